/*
 * Binds each interview-invitation entry to a row of item_interview_invitation_list, showing
 * company, position, money and time. Tapping a row opens InterviewInvitationInfoActivity with the
 * entry's details. onBindViewHolder passes the entry to setData, which keeps it in the holder for
 * the click listener built in the constructor.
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
import lorderel.wangxin.com.lorderel.bean.users.InterViewInvertionBean;
import lorderel.wangxin.com.lorderel.ui.InterviewInvitationInfoActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;

/**
 * 面试邀请
 */
public class InvertionInterviewBinder extends ItemViewBinder<InterViewInvertionBean.ListBean,InvertionInterviewBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull InterViewInvertionBean.ListBean inviewBean) {
        holder.setData(inviewBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_interview_invitation_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_MSCompayName,tv_MSPosition,tv_MSMoney,tv_MSTime;
        InterViewInvertionBean.ListBean postInfoBean;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_MSCompayName = itemView.findViewById(R.id.tv_MSCompayName);
            tv_MSPosition = itemView.findViewById(R.id.tv_MSPosition);
            // The money view is looked up by the layout id tv_MSCompayMoney, not by an id matching
            // the field name.
            tv_MSMoney = itemView.findViewById(R.id.tv_MSCompayMoney);
            tv_MSTime = itemView.findViewById(R.id.tv_MSTime);
           // The listener reads postInfoBean at tap time, so all eight extras come from the entry
           // bound most recently. The keys are ecd200, userTime (ecc009), userAddress (aae006),
           // userName (aae004), userIphone (aae005), gps_lat, gps_lon and aab004. The receiving
           // screen must read these exact keys.
           itemView.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.setClass(v.getContext(), InterviewInvitationInfoActivity.class);
                intent.putExtra("ecd200", postInfoBean.ecd200);
                intent.putExtra("userTime", postInfoBean.ecc009);
                intent.putExtra("userAddress", postInfoBean.aae006);
                intent.putExtra("userName", postInfoBean.aae004);
                intent.putExtra("userIphone", postInfoBean.aae005);

                intent.putExtra("gps_lat", postInfoBean.gps_lat);
                intent.putExtra("gps_lon", postInfoBean.gps_lon);
                intent.putExtra("aab004", postInfoBean.aab004);
                v.getContext().startActivity(intent);
            });
        }

        void setData(InterViewInvertionBean.ListBean inviewBean) {
            this.postInfoBean = inviewBean;

            // The money row is hidden when ecd217 is null or empty. Otherwise it is made visible
            // again, because a recycled holder may have been hidden for an earlier entry.
            if(TextUtils.isEmpty(postInfoBean.ecd217)) {
                tv_MSMoney.setVisibility(View.GONE);
            }else{
                tv_MSMoney.setVisibility(View.VISIBLE);
                tv_MSMoney.setText(postInfoBean.ecd217);
            }


            // Company name and position are set on every bind, overwriting whatever a recycled
            // holder last showed.
            tv_MSCompayName.setText(postInfoBean.aab004);
            tv_MSPosition.setText(postInfoBean.aca112);
            // The invitation time ecc009, which is also sent as userTime on tap, goes to
            // AppStatusManager.TimeCompare together with tv_MSTime.
            AppStatusManager.getInstance().TimeCompare(postInfoBean.ecc009, tv_MSTime);
        }
    }
}
