/*
 * Binds each TrainCheckWorkBean.ListBean to an item_chuqin_list row that shows a class name, its
 * dates, a styled class number and five attendance counts. The ViewHolder sets up its click stream
 * once in its constructor, and setData stores the bound item in expectPost for it. A click opens
 * TrainCheckWorkInfoActivity with that item's chc001 and chb068.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainCheckWorkInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainCheckWorkBinder extends ItemViewBinder<TrainCheckWorkBean.ListBean, TrainCheckWorkBinder.ViewHolder> {
    /**
     * Context handed to setData on every bind.
     */
    private Context mContext;

    public TrainCheckWorkBinder(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainCheckWorkBean.ListBean item) {
        holder.setData(item, mContext);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chuqin_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Item last bound by setData. The click handler reads it, so setData must run before a
         * click is handled.
         */
        TrainCheckWorkBean.ListBean expectPost;
        TextView trainname, traintime, trainclass, tv_cq, tv_cd, tv_zt, tv_qq, tv_qj;

        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            trainname = itemView.findViewById(R.id.trainname);
            traintime = itemView.findViewById(R.id.traintime);
            trainclass = itemView.findViewById(R.id.trainclass);
            tv_cq = itemView.findViewById(R.id.tv_cq);
            tv_cd = itemView.findViewById(R.id.tv_cd);
            tv_zt = itemView.findViewById(R.id.tv_zt);
            tv_qq = itemView.findViewById(R.id.tv_qq);
            tv_qj = itemView.findViewById(R.id.tv_qj);

            // throttleFirst passes the first click of each 200 ms window and drops the rest, so a
            // double tap opens only one detail screen.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        Intent intent = new Intent();
                        intent.putExtra("chc001", expectPost.chc001);
                        intent.putExtra("chb068", expectPost.chb068);
                        intent.setClass(itemView.getContext(), TrainCheckWorkInfoActivity.class);
                        itemView.getContext().startActivity(intent);
                    });

        }
        void setData(TrainCheckWorkBean.ListBean item, Context mContext){
            this.expectPost = item;
            // The label 班级编号： is five characters, so the span starts at index 5 and ends at 5 plus
            // the value's length, covering only the value; for a chb100 of "A12" it spans 5 to 8.
            String s1 ="班级编号："+expectPost.chb100;
            // The styled text is built and set only when chb100 is non-null and non-empty.
            if(!TextUtils.isEmpty(expectPost.chb100)){
                int end = 5 + expectPost.chb100.length();
                SpannableStringBuilder builder = new MySpannableStringBuilder()
                        .MySpannableStringBuilder(s1, 5, end, "#1b1b1b", 1.0F);
                trainclass.setText(builder);
            }
            trainname.setText(expectPost.aca111);
            // Shows chb107 and chb108 joined by a hyphen, with no reformatting.
            traintime.setText(expectPost.chb107+"-"+expectPost.chb108);
            // Each count falls back to a hyphen when it is null or empty, since TextUtils.isEmpty
            // accepts both. A null cqnum shows 出勤：-, and a cqnum of "12" shows 出勤：12.
            if(TextUtils.isEmpty(expectPost.cqnum)){
                tv_cq.setText("出勤："+"-");
            }else {
                tv_cq.setText("出勤："+expectPost.cqnum );
            }
            if(TextUtils.isEmpty(expectPost.cdnum)){
                tv_cd.setText("迟到："+"-");
            }else {
                tv_cd.setText("迟到："+expectPost.cdnum );
            }
            if(TextUtils.isEmpty(expectPost.ztnum)){
                tv_zt.setText("早退："+"-");
            }else {
                tv_zt.setText("早退："+expectPost.ztnum );
            }
            if(TextUtils.isEmpty(expectPost.qqnum)){
                tv_qq.setText("缺勤："+"-");
            }else {
                tv_qq.setText("缺勤："+expectPost.qqnum );
            }
            if(TextUtils.isEmpty(expectPost.qjnum)){
                tv_qj.setText("请假："+"-");
            }else {
                tv_qj.setText("请假："+expectPost.qjnum);
            }


        }
    }
}
