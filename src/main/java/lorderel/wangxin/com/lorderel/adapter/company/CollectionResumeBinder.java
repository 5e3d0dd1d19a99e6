/*
 * Binds rows of the saved-resume list for a MultiType RecyclerView list from
 * ReceivedResumeBean.ListBean data: name, applied position, optional work experience, education,
 * address and salary, a head image and a time text. Empty optional fields hide their views, and
 * filled ones show them again. Tapping a row opens WebResumeActivity with the bean's base_url, the
 * bean itself and a type of "2". The holder keeps the bean from the last bind, and the click
 * listener set in the constructor reads it.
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
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.ui.company.WebResumeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;

/**
 * 简历收藏列表
 */

public class CollectionResumeBinder
        extends ItemViewBinder<ReceivedResumeBean.ListBean, CollectionResumeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull CollectionResumeBinder.ViewHolder holder, @NonNull ReceivedResumeBean.ListBean person) {
        holder.setData(person);
    }

    @Override
    protected CollectionResumeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_resume_info_img_list, parent, false);
        return new CollectionResumeBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_workName;
        TextView tv_positionName;
        TextView tv_workExp;
        TextView tv_schoolType;
        TextView tv_salary;
        TextView tv_address;
        TextView tv_resumeTime;
        ImageView iv_userHead;
        ReceivedResumeBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_workName = itemView.findViewById(R.id.tv_workName);
            tv_positionName = itemView.findViewById(R.id.tv_positionName);
            tv_resumeTime = itemView.findViewById(R.id.tv_resumeTime);
            tv_positionName = itemView.findViewById(R.id.tv_positionName);
            tv_workExp = itemView.findViewById(R.id.tv_workExp);
            tv_schoolType = itemView.findViewById(R.id.tv_schoolType);
            tv_salary = itemView.findViewById(R.id.tv_salary);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_userHead = itemView.findViewById(R.id.iv_userHead);
            // Set once per holder, the listener reads postInfoBean when tapped, so it sends the
            // bean from the most recent bind.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("url", postInfoBean.base_url);
                // Passing the bean as an extra requires its type to be Serializable or Parcelable,
                // the only object forms Intent.putExtra accepts.
                intent.putExtra("postInfoBean", postInfoBean);
                intent.putExtra("type", "2");
                intent.setClass(itemView.getContext(), WebResumeActivity.class);
                itemView.getContext().startActivity(intent);
            });


        }

        void setData(ReceivedResumeBean.ListBean person) {
            this.postInfoBean = person;
            // Each optional field sets visibility in both branches, so a recycled row that hid a
            // view for one resume shows it again for the next. TextUtils.isEmpty treats null and
            // "" alike.
            if (TextUtils.isEmpty(postInfoBean.eec103)) {
                tv_workExp.setVisibility(View.GONE);
            } else {
                tv_workExp.setVisibility(View.VISIBLE);
                tv_workExp.setText(postInfoBean.eec103);
            }
            if (TextUtils.isEmpty(postInfoBean.aac011)) {
                tv_schoolType.setVisibility(View.GONE);
            } else {
                tv_schoolType.setVisibility(View.VISIBLE);
                tv_schoolType.setText(postInfoBean.aac011);
            }
            if (TextUtils.isEmpty(postInfoBean.eec358)) {
                tv_address.setVisibility(View.GONE);
            } else {
                tv_address.setVisibility(View.VISIBLE);
                tv_address.setText(postInfoBean.eec358);
            }
            if (TextUtils.isEmpty(postInfoBean.ecd217)) {
                tv_salary.setVisibility(View.GONE);
            } else {
                tv_salary.setVisibility(View.VISIBLE);
                tv_salary.setText(postInfoBean.ecd217);
            }
            // The position label is always shown, even when aaq001 is null, in which case the text
            // reads "应聘职位：null".
            tv_positionName.setText("应聘职位：" + postInfoBean.aaq001);
            tv_workName.setText(postInfoBean.aac003);

            String url = postInfoBean.file_rel_path;
            // A non-empty path is loaded with xUtils using BitmapUtils.headOptions; otherwise the
            // default head icon is set directly, so a recycled row does not keep a previous
            // person's photo.
            if (!TextUtils.isEmpty(postInfoBean.file_rel_path)) {
                x.image().bind(iv_userHead, url, BitmapUtils.headOptions);
            } else {
                iv_userHead.setImageResource(R.drawable.resume_head_icon);
            }
            // AppStatusManager.TimeCompare is given the eec122 value and the time view, and it is
            // the only call here that handles tv_resumeTime.
            AppStatusManager.getInstance().TimeCompare(postInfoBean.eec122, tv_resumeTime);

        }
    }
}
