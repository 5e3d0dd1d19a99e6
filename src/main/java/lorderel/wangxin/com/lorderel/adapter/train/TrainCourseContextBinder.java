/*
 * Renders one TrainSyllabusInfoBean, an entry of a TrainSyllabusBean's records list, into
 * item_course_content_child. TrainCourseTopViewBinder registers it on the nested adapter inside
 * each group row, creating it with the default no-argument constructor. onBindViewHolder passes
 * each item to setData. setData copies eight of the bean's fields straight into eight TextViews,
 * with no formatting apart from the position counter.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusInfoBean;

/**
 * 培训课程的内容视图
 */

public class TrainCourseContextBinder extends ItemViewBinder<TrainSyllabusInfoBean, TrainCourseContextBinder.ViewHolder> {
    private Context mContext;


    @Override
    protected void onBindViewHolder(@NonNull TrainCourseContextBinder.ViewHolder holder, @NonNull TrainSyllabusInfoBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainCourseContextBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_course_content_child,viewGroup,false);
        return new TrainCourseContextBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Latest bound item; setData reads every displayed field through it.
         */
        TrainSyllabusInfoBean expectPost;
        TextView startTime;
        TextView endTime;
        TextView className;
        TextView courseName;
        TextView openClassTime;
        TextView classAdr;
        TextView courseNum;
        TextView tv_cq;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            startTime = itemView.findViewById(R.id.startTime);
            endTime = itemView.findViewById(R.id.endTime);
            className = itemView.findViewById(R.id.className);
            courseName = itemView.findViewById(R.id.courseName);
            openClassTime = itemView.findViewById(R.id.openClassTime);
            classAdr = itemView.findViewById(R.id.classAdr);
            courseNum = itemView.findViewById(R.id.courseNum);
            tv_cq = itemView.findViewById(R.id.tv_cq);


        }

        /**
         * Each of the eight TextViews is set on every bind, so a recycled holder shows nothing
         * left over from its previous item.
         */
        void setData(TrainSyllabusInfoBean data, Context mContext) {
            this.expectPost = data;
            startTime.setText(expectPost.chb167);
            endTime.setText(expectPost.chb186);
            className.setText(expectPost.chb158);
            courseName.setText(expectPost.chb103_name);
            openClassTime.setText(expectPost.chb100);
            classAdr.setText(expectPost.chb064);
            // Joins rownum and total with a slash, so rownum 3 and total 10 show as "3/10".
            courseNum.setText(expectPost.rownum +"/"+expectPost.total);
            tv_cq.setText(expectPost.status);
        }


    }

}
