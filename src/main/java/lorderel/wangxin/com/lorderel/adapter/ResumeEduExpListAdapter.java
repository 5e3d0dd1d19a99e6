/*
 * Feeds education-history rows to a list in one of two modes and, in the editing mode, deletes an
 * entry on the server before dropping it from the list. Which activity reference is non-null picks
 * the row layout and fields, and dex then picks between browsing and deleting rows. A delete tap
 * records the row index and sends a signed request through HttpApi with the private handler. On
 * success the handler removes that row and redraws. The deleting flag and index are shared between
 * the tap and the handler, so only one delete is in flight at a time.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.EduExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeEduExpActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class ResumeEduExpListAdapter extends BaseAdapter {

    private List<EduExpBean> json = null;
    /**
     * When act is non-null, rows are read-only summaries; otherwise edu supplies the inflation
     * context, the preferences read by initNet and the toast context, so edu must be set for
     * deletion to work.
     */
    private ResumeAllActivity act;
    private ResumeEduExpActivity edu;
    /**
     * 0 shows the right arrow and keeps the title row enabled; any other value shows the delete
     * icon and disables the title row.
     */
    private int dex = 0;
    private int index = 0;
    /**
     * Set on a delete tap and cleared on every outcome, including an exception before sending, so
     * further taps are ignored until the current request ends.
     */
    private boolean deleting = false;
    private onItemDeleteListener mOnItemDeleteListener;

    public ResumeEduExpListAdapter(List<EduExpBean> json, ResumeAllActivity act, ResumeEduExpActivity edu, int dex) {
        this.json = json;
        this.act = act;
        this.edu = edu;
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
                convertView = View.inflate(act, R.layout.item_edu_exp, null);
            } else {
                convertView = View.inflate(edu, R.layout.item_edu_exp_list, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The end label defaults to 至今 when acc332 is null; e.g. acc331 "2015.09" with acc332 null
        // shows "2015.09 - 至今", and with acc332 "2019.06" shows "2015.09 - 2019.06".
        String era = "至今";
        if (json.get(position).acc332 == null) {
            era += "";
        } else {
            era = json.get(position).acc332 + "";
        }
        if (act != null) {
            holder.tv_edu_school.setText(json.get(position).aac180);
            holder.tv_edu_time.setText(json.get(position).acc331 + " - " + era);
            holder.tv_schoolName.setText(json.get(position).aac011_name);
            holder.tv_school_class.setText(json.get(position).aac183_name);
        } else {
            holder.tv_edu_school.setText(json.get(position).aac180);
            holder.tv_edu_zy.setText(json.get(position).aac183_name);
            holder.tv_edu_time.setText(json.get(position).acc331 + " - " + era);

            if (dex == 0) {
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_right.setVisibility(View.VISIBLE);
                holder.ll_title.setEnabled(true);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.iv_right.setVisibility(View.GONE);
                holder.ll_title.setEnabled(false);
            }
            // Set again on every bind because rows are recycled; the lambda captures this bind's
            // position, so a reused view deletes the row it now shows.
            holder.iv_del.setOnClickListener(v -> {
                if (deleting) {
                    return;
                }
                deleting = true;
                index = position;
                initNet(json.get(position).eec003 + "");
            });
        }
        return convertView;
    }

    /**
     * Created with no Looper argument, so messages HttpApi sends to it are handled on the thread
     * that built the adapter, and that thread must have a Looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.DELETE_EDU_LIST_SUCCESSFUL:
                    deleting = false;
                    ToastUtils.getInstans(edu).show("删除成功");
                    // Removes by the stored index, not by item, so the list must keep its order
                    // between the tap and this message; the size check only guards an emptied
                    // list.
                    if (json != null && json.size() > 0) {
                        json.remove(index);
                    }
                    notifyDataSetChanged();
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.DELETE_EDU_LIST_FAIL:
                    deleting = false;
                    ToastUtils.getInstans(edu).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void initNet(String eec003) {
        // Both ids come from edu's shared preferences under keys held in string resources; a
        // missing key yields an empty string, which is still sent.
        String userId = edu.sp.getString(edu.getString(R.string.sp_save_userId), "");
        String baseInfoId = edu.sp.getString(edu.getString(R.string.sp_save_baseinfoid), "");
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("baseinfoid", baseInfoId);
        map.put("eec003", eec003);
        // The sign is the MD5 of this exact JSON string, and the same string goes through
        // RSAUtil.getNetHead, so both must come from this one serialization.
        String msg = HttpApi.gson.toJson(map);
        try {
            String ReqcText = RSAUtil.getNetHead(msg);
            String sign = MD5Util.MD5Encode(msg);
            HttpApi.delResumeEduExpInfo(edu, sign, ReqcText, handler);
        } catch (Exception e1) {
            deleting = false;
            e1.printStackTrace();
        }
    }

    public class ViewHolder {

        private TextView tv_edu_time, tv_edu_school, tv_schoolName, tv_school_class, tv_edu_zy;
        private ImageView iv_del, iv_right;
        private LinearLayout ll_title;


        public ViewHolder(View convertView) {
            tv_edu_time = convertView.findViewById(R.id.tv_edu_time);
            tv_edu_school = convertView.findViewById(R.id.tv_edu_school);
            tv_schoolName = convertView.findViewById(R.id.tv_schoolName);
            tv_school_class = convertView.findViewById(R.id.tv_school_class);
            tv_edu_zy = convertView.findViewById(R.id.tv_edu_zy);
            iv_del = convertView.findViewById(R.id.iv_del);
            iv_right = convertView.findViewById(R.id.iv_right);
            ll_title = convertView.findViewById(R.id.ll_title);
        }

    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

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
