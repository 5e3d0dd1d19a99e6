/*
 * Shows language entries in a read-only or editing list and deletes one entry at a time through
 * HttpApi. In the editing mode a tap stores the row position, sets the deleting flag and sends a
 * signed request whose reply reaches the private handler. Success removes the stored position and
 * redraws; any failure just clears the flag. The yuyan activity provides the inflation context,
 * preferences and toast context for that path.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.YuYanExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeProjectExpActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class ResumeYuYanExpListAdapter extends BaseAdapter {

    private List<YuYanExpBean> json = null;
    private ResumeAllActivity act;
    /**
     * Needed whenever act is null: it inflates rows and supplies initNet's preferences and the
     * handler's toasts.
     */
    private ResumeProjectExpActivity yuyan;
    private int dex = 0;
    /**
     * index and deleting are shared between the tap and the handler; a second tap while deleting
     * is true is ignored.
     */
    private int index = 0;
    private boolean deleting = false;

    public ResumeYuYanExpListAdapter(List<YuYanExpBean> json, ResumeAllActivity act, ResumeProjectExpActivity yuyan, int dex, ListView full_yuyan_exp) {
        this.json = json;
        this.act = act;
        this.yuyan = yuyan;
        this.dex = dex;
    }

    @Override
    public int getCount() {
        return json == null ? 0 : json.size();
    }

    @Override
    public Object getItem(int position) {
        return json == null ? null : json.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            if (act != null) {
                convertView = View.inflate(act, R.layout.item_yuyan_exp, null);
            } else {
                // Editing rows reuse item_edu_exp_list, so ViewHolder binds tv_job_time and
                // tv_companyname to R.id.tv_edu_time and R.id.tv_edu_school.
                convertView = View.inflate(yuyan, R.layout.item_edu_exp_list, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        if (act != null) {
            // Read-only rows also show aae013_name; editing rows show only the two name fields
            // plus the arrow or delete icon.
            holder.tv_companyname.setText(json.get(position).acc334_name);
            holder.tv_job_time.setText(json.get(position).acc335_name + "");
            holder.tv_softName.setText(json.get(position).aae013_name);
        } else {
            holder.tv_companyname.setText(json.get(position).acc334_name);
            holder.tv_job_time.setText(json.get(position).acc335_name + "");
            // dex 0 hides the delete icon and shows the arrow; any other value does the reverse.
            if (dex == 0) {
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_right.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.iv_right.setVisibility(View.GONE);
            }
            // Rebound on each getView so a recycled row deletes the position it currently shows.
            holder.iv_del.setOnClickListener(v -> {
                if (deleting) {
                    return;
                }
                deleting = true;
                index = position;
                initNet(json.get(position).eec005 + "");
            });
        }
        return convertView;
    }

    /**
     * Bound to the Looper of the thread that builds the adapter, since it is created without one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.DELETE_LANGUAGE_LIST_SUCCESSFUL:
                    deleting = false;
                    ToastUtils.getInstans(yuyan).show("删除成功");
                    if (json != null && json.size() > 0) {
                        // Removes by the position saved at tap time, so the list has to keep its
                        // order until this reply; the size check prevents removing from an empty
                        // list.
                        json.remove(index);
                    }
                    notifyDataSetChanged();
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.DELETE_LANGUAGE_LIST_FAIL:
                    deleting = false;
                    ToastUtils.getInstans(yuyan).show(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Builds the request map from the two stored ids and the entry key under "ecc005", serializes
     * it once with Gson, and uses that one string both for the MD5 sign and for
     * RSAUtil.getNetHead.
     */
    private void initNet(String ecc005) {
        String userId = yuyan.sp.getString(yuyan.getString(R.string.sp_save_userId), "");
        String baseInfoId = yuyan.sp.getString(yuyan.getString(R.string.sp_save_baseinfoid), "");
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("baseinfoid", baseInfoId);
        map.put("ecc005", ecc005);
        String msg = HttpApi.gson.toJson(map);
        try {
            String ReqcText = RSAUtil.getNetHead(msg);
            String sign = MD5Util.MD5Encode(msg);
            HttpApi.delResumeLanguageInfo(yuyan, sign, ReqcText, handler);
        } catch (Exception e1) {
            // No request went out, so the handler will never clear the flag; it is cleared here
            // instead.
            deleting = false;
            e1.printStackTrace();
        }
    }

    public class ViewHolder {

        private TextView tv_job_time, tv_companyname, tv_softName;
        private ImageView iv_del, iv_right;
        private LinearLayout ll_title;

        public ViewHolder(View convertView) {
            tv_job_time = convertView.findViewById(R.id.tv_edu_time);
            tv_companyname = convertView.findViewById(R.id.tv_edu_school);
            tv_softName = convertView.findViewById(R.id.tv_softName);
            iv_del = convertView.findViewById(R.id.iv_del);
            iv_right = convertView.findViewById(R.id.iv_right);
            ll_title = convertView.findViewById(R.id.ll_title);
        }
    }

    private onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteClickListener(onItemDeleteListener onItemDeleteListener) {
        this.mOnItemDeleteListener = onItemDeleteListener;
    }

    /**
     * 自己的点击事件
     */
    public interface onItemDeleteListener {
        public void onDeleteClick(int i);
    }
}
