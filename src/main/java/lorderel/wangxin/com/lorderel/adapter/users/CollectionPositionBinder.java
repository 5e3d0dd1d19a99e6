/*
 * Binds each saved-job entry to a row of the item_collection_job_list layout, and opens
 * PositionInfoActivity for that job when the row is tapped. onCreateViewHolder inflates a new row
 * and the holder looks up its text views once. onBindViewHolder then passes each entry to setData
 * every time the row is used or reused. setData stores the entry in the holder, so the click
 * listener built in the constructor reads whichever entry is bound at the moment of the tap.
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
import lorderel.wangxin.com.lorderel.bean.users.CollectionPositionBean;
import lorderel.wangxin.com.lorderel.ui.PositionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;

/**
 * 收藏职位
 */
public class CollectionPositionBinder extends ItemViewBinder<CollectionPositionBean.ListBean,CollectionPositionBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CollectionPositionBean.ListBean newListBean) {
        holder.setData(newListBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params,
        // while leaving RecyclerView to attach the row itself.
        View root = inflater.inflate(R.layout.item_collection_job_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_companyName ;
        TextView tv_jobMoney;
        TextView tv_jobName;
        TextView tv_jobXL;
        TextView tv_jobAddress;
        TextView tv_jobJY ;
        TextView tv_jobTime ;
        CollectionPositionBean.ListBean postInfoBean;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = itemView.findViewById(R.id.tv_companyName) ;
            tv_jobMoney = itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = itemView.findViewById(R.id.tv_jobName);
            tv_jobXL = itemView.findViewById(R.id.tv_jobXL);
            tv_jobAddress = itemView.findViewById(R.id.tv_jobAddress);
            tv_jobJY = itemView.findViewById(R.id.tv_jobJY) ;
            tv_jobTime = itemView.findViewById(R.id.tv_jobTime) ;

            // The listener is created once per holder but reads postInfoBean only when clicked.
            // After the holder is recycled, it therefore sends the newly bound entry's ecd200
            // under the key "ecd200".
            itemView.setOnClickListener(v->{
                Intent Intent = new Intent();
                Intent.putExtra("ecd200", postInfoBean.ecd200);
                Intent.setClass(v.getContext(), PositionInfoActivity.class);
                v.getContext().startActivity(Intent);
            });
        }

        void setData(CollectionPositionBean.ListBean newListBean) {
            this.postInfoBean = newListBean;

            // TextUtils.isEmpty treats null and zero length the same, so either one hides the
            // view. The else branch sets VISIBLE again because a recycled holder may still have
            // GONE from an earlier entry.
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

            if(TextUtils.isEmpty(postInfoBean.ecd217)){
                tv_jobMoney.setVisibility(View.GONE);
            }else{
                tv_jobMoney.setVisibility(View.VISIBLE);
                tv_jobMoney.setText(postInfoBean.ecd217);
            }

            // Company and job name are set on every bind, so a recycled row never keeps the
            // previous entry's text in these views.
            tv_companyName.setText(postInfoBean.aab004);
            tv_jobName.setText(postInfoBean.aaq001);
            // The raw eec112 value and tv_jobTime are handed to the shared AppStatusManager
            // instance. The text shown in tv_jobTime is decided by TimeCompare, not here.
            AppStatusManager.getInstance().TimeCompare(postInfoBean.eec112, tv_jobTime);


        }
    }
}
