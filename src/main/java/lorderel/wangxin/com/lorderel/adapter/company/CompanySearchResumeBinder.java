/*
 * Binds resume search results to the resume row layout and opens the resume web page on tap.
 * onBindViewHolder hands each entry to its holder's setData, which stores it and fills the views.
 * The click listener, attached once when the holder is created, reads whichever entry was bound
 * last. No fragment is involved, so unlike CompanyMainResumeBinder there is no status check and
 * every tap on a bound row navigates.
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
import lorderel.wangxin.com.lorderel.ui.company.WebResumeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;

public class CompanySearchResumeBinder extends ItemViewBinder<CompanySearchResumeBean.ListBean, CompanySearchResumeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull CompanySearchResumeBinder.ViewHolder holder, @NonNull CompanySearchResumeBean.ListBean postInfoBean) {
        // This runs again when a recycled holder is reused, replacing the entry that the row's
        // click listener will send.
        holder.setData(postInfoBean);
    }

    @Override
    protected CompanySearchResumeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View viewResumeItem = inflater.inflate(R.layout.item_resume_info_img_list, parent, false);
        return new CompanySearchResumeBinder.ViewHolder(viewResumeItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This stays null until the first setData, and the click listener dereferences it on every
         * tap.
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
                // The listener reads the field at tap time instead of capturing an entry, so a
                // recycled row sends its current entry. The extras are base_url under "url", the
                // entry itself under "postInfoBean", and "0" under "type".
                Intent intent = new Intent();
                intent.putExtra("url", postInfoBean.base_url);//为H5网页传值用
                intent.putExtra("postInfoBean", postInfoBean);
                intent.putExtra("type", "0");
                intent.setClass(v.getContext(), WebResumeActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        /**
         * Each of the four optional texts is hidden when empty or null and otherwise shown and
         * set. The explicit VISIBLE is needed because holders are reused; e.g. a row that hid
         * tv_workExp for an entry without eec103 must show it again for one that has it.
         */
        void setData(CompanySearchResumeBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;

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
            // These two are set unconditionally, so the views stay visible and an empty value just
            // leaves them blank.
            tv_positionName.setText(this.postInfoBean.ecc024);
            tv_workName.setText(this.postInfoBean.aac003);

            String file_rel_path = this.postInfoBean.file_rel_path;
            // An empty path shows the default head icon, so a recycled row shows no previous photo.
            if (!TextUtils.isEmpty(this.postInfoBean.file_rel_path)) {
                // The photo is loaded into the view through xUtils with the shared head options
                // from BitmapUtils.
                x.image().bind(iv_userHead, file_rel_path, BitmapUtils.headOptions);

            } else {
                iv_userHead.setImageResource(R.drawable.resume_head_icon);
            }


            // The ecc063 value and the time view are passed together to AppStatusManager's
            // TimeCompare, which decides what tv_resumeTime shows.
            AppStatusManager.getInstance().TimeCompare(this.postInfoBean.ecc063, tv_resumeTime);
        }
    }
}
