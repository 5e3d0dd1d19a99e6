/*
 * Binds resume list entries to a resume row and opens the resume web page when a row is tapped.
 * The binder keeps the MainFragment it was built with and hands it, with the entry, to the holder
 * on every bind. The holder's click listener is set up once when the row is created and reads both
 * values back. A row can therefore only navigate after its first bind, and the fragment's isStatus
 * result, checked at tap time, decides whether the tap is ignored.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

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
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.fragments.MainFragment;
import lorderel.wangxin.com.lorderel.ui.company.WebResumeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;

public class CompanyMainResumeBinder extends ItemViewBinder<CompanySearchResumeBean.ListBean, CompanyMainResumeBinder.ViewHolder> {
    /**
     * The same fragment is passed to every row this binder binds; holders read it back only when a
     * row is tapped.
     */
    private MainFragment context;

    public CompanyMainResumeBinder(MainFragment mainFragment) {
        this.context=mainFragment;
    }

    @Override
    protected void onBindViewHolder(@NonNull CompanyMainResumeBinder.ViewHolder holder, @NonNull CompanySearchResumeBean.ListBean postInfoBean) {
        // This runs again whenever a recycled holder gets a new entry, so the entry and fragment
        // the click listener uses are replaced each time.
        holder.setData(postInfoBean,context);
    }

    @Override
    protected CompanyMainResumeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself, while parent is still
        // given so the layout's params are resolved.
        View viewResumeItem = inflater.inflate(R.layout.item_resume_info_img_list, parent, false);
        return new CompanyMainResumeBinder.ViewHolder(viewResumeItem);
    }

    /**
     * Keeps one row's views plus the entry and fragment from the latest setData; those two fields
     * stay null until the first bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private MainFragment context;
        /**
         * Only setData assigns this, and the click listener reads it, so the row must be bound
         * before a tap reaches it.
         */
        CompanySearchResumeBean.ListBean postInfoBean;
        TextView tv_workName;
        TextView tv_positionName;
        TextView tv_resumeTime;
        TextView tv_workExp;
        TextView tv_schoolType;
        TextView tv_salary;
        TextView tv_address;
        ImageView iv_userHead;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_workName = itemView.findViewById(R.id.tv_workName);
            tv_positionName = itemView.findViewById(R.id.tv_positionName);
            tv_resumeTime = itemView.findViewById(R.id.tv_resumeTime);
            tv_positionName =itemView.findViewById(R.id.tv_positionName);
            tv_workExp = itemView.findViewById(R.id.tv_workExp);
            tv_schoolType = itemView.findViewById(R.id.tv_schoolType);
            tv_salary = itemView.findViewById(R.id.tv_salary);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_userHead = itemView.findViewById(R.id.iv_userHead);
            /**
             * 点击跳转到H5简历界面
             */

            itemView.setOnClickListener(v -> {
                // When the fragment reports isStatus as true, the tap does nothing and no screen
                // is opened.
                if(context.isStatus()){
                    return;
                }
                // The activity gets three extras: base_url under "url", the whole entry under
                // "postInfoBean", and the string "0" under "type".
                Intent intent = new Intent();
                intent.putExtra("url", postInfoBean.base_url);//为H5网页传值用
                intent.putExtra("postInfoBean", postInfoBean);
                intent.putExtra("type", "0");
                intent.setClass(v.getContext(), WebResumeActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        /**
         * Each optional field below follows one rule: empty or null text hides its view, otherwise
         * the view is made visible again and filled. Resetting to VISIBLE matters because a
         * recycled row may still be GONE from an earlier entry; e.g. an entry with empty acb21i
         * and a set ecc028 hides tv_salary and shows tv_address.
         */
        void setData(CompanySearchResumeBean.ListBean postInfoBean, MainFragment context) {
            this.postInfoBean = postInfoBean;
            this.context=context;

            if (TextUtils.isEmpty(this.postInfoBean.eec103)) {
                tv_workExp.setVisibility(View.GONE);
            } else {
                tv_workExp.setVisibility(View.VISIBLE);
                tv_workExp.setText(this.postInfoBean.eec103);
            }

            if (TextUtils.isEmpty(this.postInfoBean.aac011)) {
                tv_schoolType.setVisibility(View.GONE);
            } else {
                tv_schoolType.setVisibility(View.VISIBLE);
                tv_schoolType.setText(this.postInfoBean.aac011);
            }

            if (TextUtils.isEmpty(this.postInfoBean.ecc028)) {
                tv_address.setVisibility(View.GONE);
            } else {
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(this.postInfoBean.ecc028);
            }

            if (TextUtils.isEmpty(this.postInfoBean.acb21i)) {
                tv_salary.setVisibility(View.GONE);
            } else {
                tv_salary.setVisibility(View.VISIBLE);
                tv_salary.setText(this.postInfoBean.acb21i);
            }
            // Position and name are set without an emptiness check, so these views stay visible
            // even when the entry's value is empty.
            tv_positionName.setText(this.postInfoBean.ecc024);
            tv_workName.setText(this.postInfoBean.aac003);

            String file_rel_path = this.postInfoBean.file_rel_path;
            // With no path nothing is bound, and the default head icon is shown.
            if (!TextUtils.isEmpty(this.postInfoBean.file_rel_path)) {
                // The xUtils image loader puts the photo into the view with the shared
                // BitmapUtils.headOptions.
                x.image().bind(iv_userHead, file_rel_path, BitmapUtils.headOptions);

            } else {
                iv_userHead.setImageResource(R.drawable.resume_head_icon);
            }


            // The entry's ecc063 value and the time view are both handed to AppStatusManager's
            // TimeCompare, which fills in what tv_resumeTime shows.
            AppStatusManager.getInstance().TimeCompare(this.postInfoBean.ecc063, tv_resumeTime);
        }
    }
}
