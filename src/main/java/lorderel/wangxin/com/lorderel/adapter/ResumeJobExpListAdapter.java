/*
 * Shows work-history rows in a read-only or an editing mode and deletes entries through HttpApi.
 * Each delete tap queues the tapped bean in pendingDel and sends a request, so several deletes may
 * be pending at once. The handler pairs each reply with the oldest queued bean, removing it from
 * the list on success and dropping it from the queue on failure.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.ResumeWorkListBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeJobExpActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class ResumeJobExpListAdapter extends BaseAdapter {

    private List<ResumeWorkListBean> json = null;
    private ResumeAllActivity act;
    private ResumeJobExpActivity work;
    private int dex = 0;
    /**
     * FIFO of beans whose delete requests are outstanding; replies are matched by order, so
     * replies must arrive in the order the requests were sent.
     */
    private final LinkedList<ResumeWorkListBean> pendingDel = new LinkedList<>();
    private onItemDeleteListener mOnItemDeleteListener;

    public ResumeJobExpListAdapter(List<ResumeWorkListBean> json, ResumeAllActivity act, ResumeJobExpActivity work, int dex) {
        this.json = json;
        this.act = act;
        this.work = work;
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
            if (act!=null) {
                convertView = View.inflate(act, R.layout.item_job_exp, null);
            } else {
                // The editing mode reuses the education list row layout, which is why ViewHolder
                // looks its fields up by tv_edu_* ids.
                convertView = View.inflate(work, R.layout.item_edu_exp_list, null);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        String era = "至今";
        // A null acc322 gives the end label 至今; e.g. acc321 "2018.03" shows "2018.03 - 至今",
        // otherwise acc322 replaces the label.
        if (json.get(position).acc322 == null) {
            era += "";
        } else {
            era = json.get(position).acc322 + "";
        }
        if (act != null) {
            holder.tv_companyname.setText(json.get(position).aab004);
            holder.tv_job_time.setText(json.get(position).acc321 + " - " + era);
            holder.tv_softName.setText(json.get(position).acc325);
        } else {
            holder.tv_companyname.setText(json.get(position).aab004);
            holder.tv_edu_zy.setText(json.get(position).acc325);
            holder.tv_job_time.setText(json.get(position).acc321 + " - " + era);
            // dex 0 hides the delete icon and shows the arrow; any other value does the reverse.
            if (dex == 0) {
                holder.iv_del.setVisibility(View.GONE);
                holder.iv_right.setVisibility(View.VISIBLE);
            } else {
                holder.iv_del.setVisibility(View.VISIBLE);
                holder.iv_right.setVisibility(View.GONE);
            }
            holder.iv_del.setOnClickListener(v -> {
                // Queued before initNet so that initNet's exception path can take it back with
                // pollLast; there is no guard, so repeated taps queue the same bean again.
                pendingDel.add(json.get(position));
                initNet(json.get(position).eec004 + "");
            });
        }
        return convertView;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.DELETE_WORK_LIST_SUCCESSFUL:
                    ToastUtils.getInstans(work).show("删除成功");
                    // Takes the oldest pending bean and removes it by equality rather than
                    // position, so earlier removals do not shift which entry goes; e.g. taps on A
                    // then B followed by two successes remove A, then B.
                    ResumeWorkListBean delBean = pendingDel.poll();
                    if (json != null && delBean != null) {
                        json.remove(delBean);
                    }
                    notifyDataSetChanged();
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.DELETE_WORK_LIST_FAIL:
                    // Discards the oldest pending bean so the queue stays aligned with the
                    // remaining replies.
                    pendingDel.poll();
                    ToastUtils.getInstans(work).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void initNet(String eec004) {
        // The ids are read from work's preferences, so this path needs the work activity and is
        // reached only from its row mode.
        String userId = work.sp.getString(work.getString(R.string.sp_save_userId), "");
        String baseInfoId = work.sp.getString(work.getString(R.string.sp_save_baseinfoid), "");
        Map<String, Object> map = new HashMap<>();
        map.put("userid", userId);
        map.put("baseinfoid", baseInfoId);
        map.put("eec004", eec004);
        String msg = HttpApi.gson.toJson(map);
        try {
            String ReqcText = RSAUtil.getNetHead(msg);
            // Signs the same JSON string that getNetHead receives.
            String sign = MD5Util.MD5Encode(msg);
            HttpApi.delResumeJobExpInfo(work, sign, ReqcText, handler);
        } catch (Exception e1) {
            // The failing request was the last one queued, so the tail is removed, leaving older
            // pending requests matched to their replies.
            pendingDel.pollLast();
            e1.printStackTrace();
        }
    }

    public class ViewHolder {

        private TextView tv_job_time, tv_companyname, tv_softName, tv_edu_zy;
        private ImageView iv_del, iv_right;

        public ViewHolder(View convertView) {
            // Ids follow the education layout names: tv_job_time binds R.id.tv_edu_time and
            // tv_companyname binds R.id.tv_edu_school.
            tv_job_time = convertView.findViewById(R.id.tv_edu_time);
            tv_companyname = convertView.findViewById(R.id.tv_edu_school);
            tv_softName = convertView.findViewById(R.id.tv_softName);
            tv_edu_zy = convertView.findViewById(R.id.tv_edu_zy);
            iv_del = convertView.findViewById(R.id.iv_del);
            iv_right = convertView.findViewById(R.id.iv_right);
        }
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
