/*
 * Fills an item_person_show row from a TrainComInfoBean.TeaListBean: aac003 goes into tv_newsName,
 * the photo is cropped by CircleTransform into teacherHead, and up to the first two entries of
 * a_aca111 go into tv_showCom and tv_showJob. onBindViewHolder hands each item and the Context
 * stored at construction to setData. These rows have no click handling.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.utils.CircleTransform;

public class TrainComTeacherBinder extends ItemViewBinder<TrainComInfoBean.TeaListBean, TrainComTeacherBinder.ViewHolder> {
    private Context mContext;

    public TrainComTeacherBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TrainComTeacherBinder.ViewHolder holder, @NonNull TrainComInfoBean.TeaListBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainComTeacherBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_person_show,viewGroup,false);
        return new TrainComTeacherBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TrainComInfoBean.TeaListBean expectPost;
        TextView tv_newsName;
        TextView tv_showCom;
        TextView tv_showJob;
        ImageView teacherHead;
        StringBuilder builder = new StringBuilder();
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_newsName = itemView.findViewById(R.id.tv_newsName);
            tv_showCom = itemView.findViewById(R.id.tv_showCom);
            tv_showJob = itemView.findViewById(R.id.tv_showJob);
            teacherHead = itemView.findViewById(R.id.teacherHead);


        }

        void setData(TrainComInfoBean.TeaListBean data, Context mContext) {
            this.expectPost = data;
            tv_newsName.setText(data.aac003);    //姓名
            // The image request is issued before the a_aca111 checks, so the photo loads even when
            // that list is missing or short.
            Picasso.with(mContext).load(data.photo_url).transform(new CircleTransform()).into(teacherHead);//头像
            List<String> a_aca111 = data.a_aca111;
            // A null or empty list returns here, so this call sets neither tv_showCom nor
            // tv_showJob.
            if (a_aca111==null||a_aca111.size() == 0){
                return;
            }
            // Index 0 gets the "讲师：" prefix, and index 1, if present, goes to tv_showJob without
            // one. For example, ["A", "B"] gives "讲师：A" and "B", while ["A"] sets only the first
            // and stops at the next check.
            tv_showCom.setText("讲师："+a_aca111.get(0));
            if (a_aca111.size()<2){
                return;
            }
            tv_showJob.setText(a_aca111.get(1));

        }


    }

}
