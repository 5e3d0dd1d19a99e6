/*
 * Binds ReceivedResumeBean.ListBean rows into item_resume_info_img_list entries, each with text
 * labels, a head image and a time label. The ViewHolder keeps the last bound bean. Its card tap,
 * wired once in the constructor, opens WebResumeActivity with the bean's base_url, the bean itself
 * and type "1". setData refreshes the labels on each bind and loads the head image through xUtils,
 * falling back to a bundled drawable. It then passes eec122 and the time view to AppStatusManager.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.annotation.SuppressLint;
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

public class ReceivedResumeBinder extends ItemViewBinder<ReceivedResumeBean.ListBean, ReceivedResumeBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ReceivedResumeBinder.ViewHolder holder, @NonNull ReceivedResumeBean.ListBean requirement) {
        holder.setData(requirement);
    }

    @Override
    protected ReceivedResumeBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_resume_info_img_list, parent, false);
        return new ReceivedResumeBinder.ViewHolder(root);
    }

    static
    class ViewHolder extends RecyclerView.ViewHolder {
        ReceivedResumeBean.ListBean postInfoBean;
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
            tv_workExp = itemView.findViewById(R.id.tv_workExp);
            tv_schoolType = itemView.findViewById(R.id.tv_schoolType);
            tv_salary = itemView.findViewById(R.id.tv_salary);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_userHead = itemView.findViewById(R.id.iv_userHead);

            // Reads postInfoBean at tap time, so the activity receives whichever bean was bound
            // last.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("url",postInfoBean.base_url);
                // Passes the whole bean as an extra, which compiles only if ListBean is
                // Serializable or Parcelable.
                intent.putExtra("postInfoBean",postInfoBean);
                intent.putExtra("type","1");
                intent.setClass(itemView.getContext(), WebResumeActivity.class);
                itemView.getContext().startActivity(intent);
            });
        }

        @SuppressLint("SetTextI18n")
        void setData(ReceivedResumeBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;
            // Each of the four optional labels is set GONE when its string is null or empty.
            // Otherwise VISIBLE is restored before the text is set, so a recycled row does not
            // stay hidden.
            if (TextUtils.isEmpty(this.postInfoBean.eec103))
                tv_workExp.setVisibility(View.GONE);
            else { tv_workExp.setVisibility(View.VISIBLE); tv_workExp.setText(this.postInfoBean.eec103); }
            if (TextUtils.isEmpty(this.postInfoBean.aac011))
                tv_schoolType.setVisibility(View.GONE);
            else { tv_schoolType.setVisibility(View.VISIBLE); tv_schoolType.setText(this.postInfoBean.aac011); }
            if (TextUtils.isEmpty(this.postInfoBean.eec358))
                tv_address.setVisibility(View.GONE);
            else { tv_address.setVisibility(View.VISIBLE); tv_address.setText(this.postInfoBean.eec358); }
            if (TextUtils.isEmpty(this.postInfoBean.ecd217))
                tv_salary.setVisibility(View.GONE);
            else { tv_salary.setVisibility(View.VISIBLE); tv_salary.setText(this.postInfoBean.ecd217); }
            // aaq001 gets the prefix "应聘职位：" and aac003 is set unchanged; neither value is checked
            // for empty before display.
            tv_positionName.setText("应聘职位：" + this.postInfoBean.aaq001);
            tv_workName.setText(this.postInfoBean.aac003);
            String file_rel_path = this.postInfoBean.file_rel_path;
            // When a path is present, xUtils binds it into iv_userHead using
            // BitmapUtils.headOptions. The else branch sets resume_head_icon so a recycled holder
            // does not keep the previous row's picture.
            if (!TextUtils.isEmpty(this.postInfoBean.file_rel_path))
                x.image().bind(iv_userHead, file_rel_path, BitmapUtils.headOptions);
            else iv_userHead.setImageResource(R.drawable.resume_head_icon);

            // tv_resumeTime is handed to AppStatusManager's TimeCompare along with eec122; this
            // binder writes nothing to that view itself.
            AppStatusManager.getInstance().TimeCompare(this.postInfoBean.eec122,tv_resumeTime);
        }
    }
}
