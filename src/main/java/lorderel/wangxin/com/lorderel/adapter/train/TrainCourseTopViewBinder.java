package lorderel.wangxin.com.lorderel.adapter.train;

import android.support.annotation.af;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.a.a.f;
import me.a.a.g;
import me.a.a.i;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusInfoBean;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 * Binds one date group: the date as a header, and that day's records in a nested list drawn by
 * TrainCourseContextBinder.
 */
public class TrainCourseTopViewBinder extends f<TrainSyllabusBean, TrainCourseTopViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@af TrainCourseTopViewBinder.ViewHolder holder, @af TrainSyllabusBean esp) {
        holder.setData(esp);

    }

    @af
    @Override
    protected TrainCourseTopViewBinder.ViewHolder onCreateViewHolder(@af LayoutInflater layoutInflater, @af ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_course_content_group,viewGroup,false);
        return new TrainCourseTopViewBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.z {
        TrainSyllabusBean esp;
        TextView textView;
        RecyclerView courseView;
        g items = new g();
        i adapter;
        LinearLayoutManager mLayoutManager;
        /**
         * Adapter, layout manager and divider are set up once per holder. Item decorations
         * accumulate, so adding the divider in setData would stack one more per bind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.group);
            courseView = itemView.findViewById(R.id.courseView);
            adapter = new i();
            adapter.a(TrainSyllabusInfoBean.class, new TrainCourseContextBinder());
            mLayoutManager = new LinearLayoutManager(itemView.getContext());
            courseView.addItemDecoration(new SimpleDividerDecoration(itemView.getContext(),5));
            courseView.setLayoutManager(mLayoutManager);
            adapter.a(items);
            courseView.setAdapter(adapter);


        }

        void setData(TrainSyllabusBean data ) {
            this.esp = data;
            textView.setText(esp.date);
            // Clearing first keeps rows of the group previously bound to this recycled holder out
            // of the list. notifyDataSetChanged then redraws the nested list in full.
            items.clear();
            items.addAll(esp.records);
            adapter.notifyDataSetChanged();
        }
    }
}
