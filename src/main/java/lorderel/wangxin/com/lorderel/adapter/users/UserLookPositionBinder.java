/*
 * Binds each job entry of the submitted-resume list to a row of item_goto_resume_job_list, and
 * opens PositionInfoActivity with the entry's ecd200 when tapped. onCreateViewHolder inflates a
 * row, and the holder looks up its text views once. onBindViewHolder passes each entry to setData,
 * which stores it in the holder for the click listener and fills the row. Four optional fields are
 * hidden when empty, and the time text is delegated to AppStatusManager.TimeCompare.
 */
package lorderel.wangxin.com.lorderel.adapter.users;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.users.UserLookPositionBean;
import lorderel.wangxin.com.lorderel.ui.PositionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;

/**
 * 投递简历
 */
public class UserLookPositionBinder extends ItemViewBinder<UserLookPositionBean.ListBean,UserLookPositionBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserLookPositionBean.ListBean interViewBean) {
        holder.setData(interViewBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflating with the parent but not attaching lets RecyclerView attach the row while it
        // keeps the parent's layout params.
        View root = inflater.inflate(R.layout.item_goto_resume_job_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_jobAll ;
        TextView tv_companyName ;
        TextView tv_time;
        TextView tv_jobMoney;
        TextView tv_jobName;
        TextView tv_collectionTime;
        TextView tv_jobXL;
        TextView tv_jobAddress;
        TextView tv_jobJY ;
        TextView tv_jobTime ;
        UserLookPositionBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = itemView.findViewById(R.id.tv_companyName) ;
            tv_time = itemView.findViewById(R.id.tv_time) ;
            tv_jobMoney = itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = itemView.findViewById(R.id.tv_jobName);
            tv_collectionTime = itemView.findViewById(R.id.tv_collectionTime);
            tv_jobXL = itemView.findViewById(R.id.tv_jobXL);
            tv_jobAddress = itemView.findViewById(R.id.tv_jobAddress);
            tv_jobJY = itemView.findViewById(R.id.tv_jobJY) ;
            tv_jobTime = itemView.findViewById(R.id.tv_jobTime) ;

            // The listener is built once but reads postInfoBean on click, so after recycling it
            // sends the ecd200 of the entry now bound, under the key "ecd200".
            itemView.setOnClickListener(v->{
                Intent Intent = new Intent();
                Intent.putExtra("ecd200",postInfoBean.ecd200);
                Intent.setClass(v.getContext(), PositionInfoActivity.class);
                v.getContext().startActivity(Intent);
            });
        }

        void setData(UserLookPositionBean.ListBean interViewBean) {
            this.postInfoBean = interViewBean;
            // Each optional field follows the same rule: it is hidden when null or empty, and
            // otherwise made visible again before its text is set. Without the VISIBLE call, a
            // recycled holder could keep a view hidden for an earlier entry.
            if(TextUtils.isEmpty(postInfoBean.aac011)){
                tv_jobXL.setVisibility(View.GONE);
            }else{
                tv_jobXL.setVisibility(View.VISIBLE);
                tv_jobXL.setText(postInfoBean.aac011);
            }

            if(TextUtils.isEmpty(postInfoBean.eec103)){
                tv_jobJY.setVisibility(View.GONE);
            }else{
                tv_jobJY.setVisibility(View.VISIBLE);
                tv_jobJY.setText(postInfoBean.eec103);
            }


            // eec310 appears in tv_collectionTime only when present. An entry without it collapses
            // that view to GONE rather than leaving a blank gap.
            if(TextUtils.isEmpty(postInfoBean.eec310)){
                tv_collectionTime.setVisibility(View.GONE);
            }else{
                tv_collectionTime.setVisibility(View.VISIBLE);
                tv_collectionTime.setText(postInfoBean.eec310);
            }


            if(TextUtils.isEmpty(postInfoBean.ecd217)){
                tv_jobMoney.setVisibility(View.GONE);
            }else{
                tv_jobMoney.setVisibility(View.VISIBLE);
                tv_jobMoney.setText(postInfoBean.ecd217);
            }

            // Company and job name are set without a check on every bind, so the previous entry's
            // names never remain on a recycled row.
            tv_companyName.setText(postInfoBean.aab004);
            tv_jobName.setText(postInfoBean.aaq001);
            // The raw eec122 value goes to TimeCompare together with tv_jobTime, which fills the
            // view's text.
            AppStatusManager.getInstance().TimeCompare(postInfoBean.eec122, tv_jobTime);



        }
    }
}
