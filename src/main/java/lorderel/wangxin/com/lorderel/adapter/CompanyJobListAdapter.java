/*
 * Adapts a list of PositionInfoBean records into rows of a list view for the activity it is given,
 * filling six text views per row from six fields of each bean. Rows are recycled through a
 * ViewHolder kept in each row's tag, so a row layout is inflated and its views looked up only once
 * per row view. The adapter also dims the activity window through backgroundAlpha and holds a
 * popup whose dismiss listener restores full opacity.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.PositionInfoBean;
import lorderel.wangxin.com.lorderel.ui.CompanyJobActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * 类描述：企业招聘页面岗位列表展示
 */
public class CompanyJobListAdapter extends BaseAdapter{

    /**
     * May be null; getCount then reports zero rows, so getView, which reads the list without a
     * check, is not reached.
     */
    private List<PositionInfoBean> json=null;
    private CompanyJobActivity act;
    private PopupWindow popupWindow;

    public CompanyJobListAdapter(List<PositionInfoBean> json, CompanyJobActivity act) {
        this.json = json;
        this.act = act;
    }


    private void JobDialog(){
        View view = act.getLayoutInflater().inflate(R.layout.dialog_job_chiose, null);
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);//设置半透明
        backgroundAlpha(0.5f);//设置屏幕透明度
        popupWindow.setOnDismissListener(new popupDismissListener());
        View rootView = act.getLayoutInflater().inflate(R.layout.fragment_main, null);
        popupWindow.showAtLocation(rootView, Gravity.CENTER,0,0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        TextView tv_shoucang = view.findViewById(R.id.tv_shoucang);
        tv_shoucang.setOnClickListener((checkrs) ->{
                ToastUtils.getInstans(act).show("收藏成功");
                popupWindow.dismiss();
            }
        );

        TextView tv_qiuzhi = view.findViewById(R.id.tv_qiuzhi);
        tv_qiuzhi.setOnClickListener((checkrs) -> {
                ToastUtils.getInstans(act).show("简历投递成功");
                popupWindow.dismiss();
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha)
    {
        // Changing alpha on the activity's window attributes dims the whole window, not a single
        // view, and the attributes must be set back on the window for the change to take effect.
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        act.getWindow().setAttributes(lp);
    }

    /**
     * Undoes the dimming when the popup closes by putting the window alpha back to 1; without it
     * the screen would stay at 0.5 after dismissal.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    @Override
    public int getCount() {
        return json==null?0:json.size();
    }

    @Override
    public Object getItem(int arg0) {
        return json==null?null:json.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag; otherwise the holder saved in the tag is reused.
        if(convertView==null){
            convertView = View.inflate(act, R.layout.item_company_all_job_info_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled row still shows the values of the
        // position it last displayed.
        holder.tv_jobAddress.setText(json.get(position).aab301);
        holder.tv_jobJY.setText(json.get(position).eec103);
        holder.tv_jobMoney.setText(json.get(position).ecd217);
        holder.tv_jobName.setText(json.get(position).aaq001);
        holder.tv_jobTime.setText(json.get(position).ecd210);
        holder.tv_jobXL.setText(json.get(position).aac011);

        return convertView;
    }

    /**
     * Caches the six text views of one row layout so getView does not look them up again on reuse.
     */
    public class ViewHolder {
        private TextView tv_jobName;//职位名称
        private TextView tv_jobMoney;//薪资
        private TextView tv_jobTime;//岗位发布时间
        private TextView tv_jobAddress;//工作地点
        private TextView tv_jobXL;//学历
        private TextView tv_jobJY;//经验

        public ViewHolder(View view) {
            tv_jobAddress = view.findViewById(R.id.tv_jobAddress);
            tv_jobJY  = view.findViewById(R.id.tv_jobJY);
            tv_jobMoney= view.findViewById(R.id.tv_jobMoney);
            tv_jobName = view.findViewById(R.id.tv_jobName);
            tv_jobTime = view.findViewById(R.id.tv_jobTime);
            tv_jobXL = view.findViewById(R.id.tv_jobXL);
        }
    }
}
