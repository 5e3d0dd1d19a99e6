/*
 * Shows job listings in MainActivity's ListView and lets the user apply for a job or collect it
 * from a popup. getView fills each row from a JobList bean and wires the row's tv_jobAll view to
 * JobDialog with that job's ecd200 id. The popup dims the activity window to half alpha until it
 * is dismissed; its two buttons call initNet or initNet2. Both build a parameter map, serialise it
 * with Gson, encrypt it with RSAUtil, sign it with MD5Util and pass both to HttpApi along with the
 * adapter's handler. The handler shows the text of the four apply and collection results as
 * toasts.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.JobList;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.utils.AESUtils;
import lorderel.wangxin.com.lorderel.utils.DaiMaValue;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class JobInfoListAdapter extends BaseAdapter {

    private List<JobList> json = null;
    private MainActivity act;
    /**
     * Holds the popup opened most recently; each JobDialog call replaces it with a new one.
     */
    private PopupWindow popupWindow;

    /**
     * Bound to the Looper of the thread that builds the adapter, so HttpApi's result messages are
     * handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.PERSON_APPLY_POSITION_SUCCESSFUL:
                case HttpApi.PERSON_APPLY_POSITION_FAIL:
                case HttpApi.PERSON_APPLY_COLLECTION_SUCCESSFUL:
                case HttpApi.PERSON_APPLY_COLLECTION_FAIL:
                    // msg.obj is turned into toast text, so each result message must carry a
                    // non-null object.
                    ToastUtils.getInstans(act).show(msg.obj.toString());
                    break;
            }
        }
    }
            ;

    public JobInfoListAdapter(List<JobList> json, MainActivity act) {
        super();
        this.json = json;
        this.act = act;
    }


    @Override
    public int getCount() {
        return  json==null ? 0 : json.size();
    }

    @Override
    public Object getItem(int i) {
        return  json==null ? null : json;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // holder is stored in the tag.
        if(view==null){
            view= View.inflate(act, R.layout.item_job_info_img_list, null);
            holder=new ViewHolder(view);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        holder.tv_companyName.setText(json.get(i).aab004);
        holder.tv_jobAddress.setText(json.get(i).aab301);
        holder.tv_jobJY.setText(json.get(i).eec103);
        holder.tv_jobMoney.setText(json.get(i).ecd217);
        holder.tv_jobName.setText(json.get(i).aaq001);
        holder.tv_jobTime.setText(json.get(i).ecd210);
        holder.tv_jobXL.setText(json.get(i).aac011);
        // The listener is set again on every bind, so a recycled row opens the dialog for its
        // current job's ecd200, not the one it showed before.
        holder.tv_jobAll.setOnClickListener(v -> JobDialog(json.get(i).ecd200));

        String logo_url = json.get(i).logo_url;
        // The xUtils binder loads the logo asynchronously into the row's ImageView.
        x.image().bind(holder.companyImg, logo_url);

        return view;
    }

    public class ViewHolder{

        private TextView tv_companyName,tv_jobAddress,tv_jobAll,tv_jobJY,tv_jobMoney,tv_jobName,tv_jobTime,tv_jobXL;
        private ImageView companyImg;

        public ViewHolder(View view){

            tv_companyName= view.findViewById(R.id.tv_companyName);
            tv_jobAddress= view.findViewById(R.id.tv_jobAddress);
            tv_jobAll= view.findViewById(R.id.tv_jobAll);
            tv_jobJY= view.findViewById(R.id.tv_jobJY);
            tv_jobMoney= view.findViewById(R.id.tv_jobMoney);
            tv_jobName= view.findViewById(R.id.tv_jobName);
            tv_jobTime= view.findViewById(R.id.tv_jobTime);
            tv_jobXL= view.findViewById(R.id.tv_jobXL);
            companyImg= view.findViewById(R.id.companyImg);

        }

    }

    /**
     * Opens a bottom-animated popup over the whole window offering apply or collect for the job
     * with this id; the window stays dimmed until popupDismissListener restores it.
     */
    private void JobDialog(final String id) {
        final View viewInflate = act.getLayoutInflater().inflate(R.layout.dialog_job_chiose, null);
        // The final true makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(viewInflate,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //为popupWindow添加动画效果
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //点击空白处时，隐藏掉pop窗口
        popupWindow.setBackgroundDrawable(dw);
        //设置背景半透明
        backgroundAlpha(0.5f);
        //关闭事件
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Anchoring to the decor view centres the popup on the whole activity window, not on the
        // tapped row.
        View rootview = act.getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

        //设置滑动的监听
        viewInflate.setOnTouchListener((view, motionEvent) -> {

            return false;
        });

        TextView tv_quzhi = viewInflate.findViewById(R.id.tv_qiuzhi);
        TextView tv_shoucang = viewInflate.findViewById(R.id.tv_shoucang);

        // Collect sends the request and then dismisses, and the dismiss listener restores full
        // window alpha.
        tv_shoucang.setOnClickListener(v -> {
            initNet2(id);
            popupWindow.dismiss();
        });
        tv_quzhi.setOnClickListener(v -> {

            initNet(id);
            popupWindow.dismiss();
        });

    }

    /**
     * Runs on every dismissal, whether from a button, an outside tap or back, so the dim is always
     * undone.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window; 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        act.getWindow().setAttributes(lp);
    }



    /**
     * Sends the apply request for one job. userId comes from the activity's preferences and falls
     * back to "" when none is stored.
     */
    private void initNet(String id) {

        String userId = act.sp.getString(act.getString(R.string.sp_save_userId), "");
        String device_version = AESUtils.getSystemVersion();
        device_version = DaiMaValue.getInstance().iphoneVersion(device_version);

        // A null id returns before any request is built, so no toast appears.
        if (id == null) return;

        if (id == null) return;

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("ecd200", id);
        map.put("eec117", device_version);
        map.put("eec118", "98");
        map.put("eec123", "05");

        // data and sign are both derived from this one JSON string, so they match whatever key
        // order the HashMap produced.
        String beanString = HttpApi.gson.toJson(map);
        try {
            String data = RSAUtil.getNetHead(beanString);
            String sign = MD5Util.MD5Encode(beanString);
            HttpApi.getApplyPosition(act, sign, data, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the collect request; it builds the same map as initNet but without eec123, and calls
     * getCollcetionPosition.
     */
    private void initNet2(String id) {

        String userId = act.sp.getString(act.getString(R.string.sp_save_userId), "");
        String device_version = AESUtils.getSystemVersion();
        device_version = DaiMaValue.getInstance().iphoneVersion(device_version);

        // A null id returns before any request is built.
        if (id == null) return;

        /**
         * 请求头部
         */
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("ecd200", id);
        map.put("eec117", device_version);
        map.put("eec118", "98");

        String beanString = HttpApi.gson.toJson(map);
        try {
            String data = RSAUtil.getNetHead(beanString);
            String sign = MD5Util.MD5Encode(beanString);
            // The result comes back through the same handler as applying, as one of the collection
            // codes.
            HttpApi.getCollcetionPosition(act, sign, data, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
