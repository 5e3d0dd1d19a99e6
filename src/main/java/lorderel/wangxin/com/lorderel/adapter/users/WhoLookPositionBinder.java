/*
 * Shows one WhoLookPositionBean.ListBean per RecyclerView row from item_look_resume_job_list.
 * onBindViewHolder passes the bean to ViewHolder.setData, which sets the company name, shows or
 * hides the aae006 line, and hands eec112 together with tv_time to AppStatusManager.TimeCompare. A
 * tap posts the bound bean to the RxBus singleton rather than opening a screen, so the bus
 * subscribers decide what happens next.
 */
package lorderel.wangxin.com.lorderel.adapter.users;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.users.WhoLookPositionBean;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * Description 个人用户查看我谁看了简历 职位数据适配器
 */
public class WhoLookPositionBinder extends ItemViewBinder<WhoLookPositionBean.ListBean, WhoLookPositionBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull WhoLookPositionBean.ListBean postInfoBean) {
        holder.setData(postInfoBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_look_resume_job_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView  tv_companyName, tv_jobexp, tv_time;

        WhoLookPositionBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = itemView.findViewById(R.id.tv_companyName);
            // tv_jobexp is looked up by the id tv_jobAddres as it stands.
            tv_jobexp = itemView.findViewById(R.id.tv_jobAddres);
            tv_time = itemView.findViewById(R.id.tv_time);
            // The lambda reads postInfoBean at tap time, so it posts the bean bound most recently.
            itemView.setOnClickListener(v -> RxBus.singleton().post(postInfoBean));
        }

        void setData(WhoLookPositionBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;
            // Visibility is set in both branches because a recycled row keeps the previous bean's
            // state; a null or empty aae006 hides the view.
            if (TextUtils.isEmpty(this.postInfoBean.aae006)) {
                tv_jobexp.setVisibility(View.GONE);
            } else {
                tv_jobexp.setVisibility(View.VISIBLE);
                tv_jobexp.setText(this.postInfoBean.aae006);
            }
            tv_companyName.setText(this.postInfoBean.aab004);
            // setData never sets tv_time's text directly; it passes the view and eec112 to
            // TimeCompare.
            AppStatusManager.getInstance().TimeCompare(this.postInfoBean.eec112, tv_time);
        }
    }
}
