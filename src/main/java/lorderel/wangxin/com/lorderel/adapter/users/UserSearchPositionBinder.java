/*
 * Shows one job-search result, a CompanyRecruitInfoBean.ListBean, per RecyclerView row using the
 * multitype ItemViewBinder contract. onCreateViewHolder inflates item_job_info_img_list, and
 * onBindViewHolder passes each item to ViewHolder.setData, which fills seven text views and loads
 * or clears the company logo. The holder keeps the last bound bean in a field. Its click listener,
 * set once in the constructor, reads that field to open PositionInfoActivity with the bean's
 * ecd200 under the extra key "ecd200".
 */
package lorderel.wangxin.com.lorderel.adapter.users;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CompanyRecruitInfoBean;
import lorderel.wangxin.com.lorderel.ui.PositionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;

/**
 * Description 个人用户查询职位列表数据适配器
 */
public class UserSearchPositionBinder extends ItemViewBinder<CompanyRecruitInfoBean.ListBean, UserSearchPositionBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CompanyRecruitInfoBean.ListBean postInfoBean) {
        // The holder's postInfoBean field is replaced here, so a later click on a recycled row
        // uses the item now shown.
        holder.setData(postInfoBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.item_job_info_img_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        //职位标题 薪资 地点 企业名称 企业图标
        private TextView tv_companyName, tv_jobAddress, tv_jobAll, tv_jobJY, tv_jobMoney, tv_jobName, tv_jobTime, tv_jobXL;
        private ImageView companyImg;
        CompanyRecruitInfoBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_companyName = itemView.findViewById(R.id.tv_companyName);
            tv_jobAddress = itemView.findViewById(R.id.tv_jobAddress);
            tv_jobAll = itemView.findViewById(R.id.tv_jobAll);
            tv_jobJY = itemView.findViewById(R.id.tv_jobJY);
            tv_jobMoney = itemView.findViewById(R.id.tv_jobMoney);
            tv_jobName = itemView.findViewById(R.id.tv_jobName);
            tv_jobTime = itemView.findViewById(R.id.tv_jobTime);
            tv_jobXL = itemView.findViewById(R.id.tv_jobXL);
            companyImg = itemView.findViewById(R.id.companyImg);
            // The listener is built once but reads postInfoBean when tapped, so it always opens
            // the item bound most recently to this holder.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), PositionInfoActivity.class);
                intent.putExtra("ecd200", postInfoBean.ecd200);
                itemView.getContext().startActivity(intent);
            });

        }

        /**
         * Field mapping: aab004 to company name, aab301 to address, eec103 to tv_jobJY, ecd217 to
         * money, aaq001 to job name, ecd210 to time, aac011 to tv_jobXL; a null field shows empty
         * text.
         */
        void setData(CompanyRecruitInfoBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;
            tv_companyName.setText(this.postInfoBean.aab004);
            tv_jobAddress.setText(this.postInfoBean.aab301);
            tv_jobJY.setText(this.postInfoBean.eec103);
            tv_jobMoney.setText(this.postInfoBean.ecd217);
            tv_jobName.setText(this.postInfoBean.aaq001);
            tv_jobTime.setText(this.postInfoBean.ecd210);
            tv_jobXL.setText(this.postInfoBean.aac011);
            String logourl = this.postInfoBean.logo_url;
            // An empty or null logo_url skips the load and clears companyImg.
            if (!TextUtils.isEmpty(logourl)) {
                x.image().bind(companyImg, logourl, BitmapUtils.headOptions);
            } else {
                // Without this, a recycled row would keep showing the previous item's logo.
                companyImg.setImageDrawable(null);
            }

        }
    }
}
