/*
 * Builds one group row per TrainSyllabusBean: a header TextView showing its date, and a nested
 * RecyclerView listing its records through TrainCourseContextBinder. Each ViewHolder owns its own
 * Items list, MultiTypeAdapter and LinearLayoutManager, wired together once in the constructor.
 * setData then replaces the list contents with the bound group's records and tells the nested
 * adapter to redraw.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusInfoBean;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

public class TrainCourseTopViewBinder extends ItemViewBinder<TrainSyllabusBean, TrainCourseTopViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull TrainCourseTopViewBinder.ViewHolder holder, @NonNull TrainSyllabusBean esp) {
        holder.setData(esp);

    }

    @NonNull
    @Override
    protected TrainCourseTopViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_course_content_group,viewGroup,false);
        return new TrainCourseTopViewBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TrainSyllabusBean esp;
        TextView textView;
        RecyclerView courseView;
        /**
         * Created per holder and handed to the adapter in the constructor. setData clears and
         * refills this same instance rather than assigning a new list.
         */
        Items items = new Items();
        MultiTypeAdapter adapter;
        LinearLayoutManager mLayoutManager;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.group);
            courseView = itemView.findViewById(R.id.courseView);
            adapter = new MultiTypeAdapter();
            // The nested adapter registers only TrainSyllabusInfoBean, so entries in records must
            // be of that class to be displayed.
            adapter.register(TrainSyllabusInfoBean.class, new TrainCourseContextBinder());
            mLayoutManager = new LinearLayoutManager(itemView.getContext());
            // The divider is added in the constructor, where it runs once per holder; adding it in
            // setData would stack another decoration on each rebind.
            courseView.addItemDecoration(new SimpleDividerDecoration(itemView.getContext(),5));
            courseView.setLayoutManager(mLayoutManager);
            adapter.setItems(items);
            courseView.setAdapter(adapter);


        }

        void setData(TrainSyllabusBean data ) {
            this.esp = data;
            textView.setText(esp.date);
            // Clearing before addAll keeps records of the group previously bound to this recycled
            // holder out of the list. records must not be null here.
            items.clear();
            items.addAll(esp.records);
            // A full refresh is used because the whole list is replaced on every bind.
            adapter.notifyDataSetChanged();
        }
    }
}
