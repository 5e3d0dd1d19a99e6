/*
 * Binds city options for a MultiType RecyclerView list, showing each bean's code_name. A tap sets
 * the bound bean's code_count to 7 and posts that bean on the app-wide RxBus, where a subscriber
 * elsewhere reacts to the choice. Each holder subscribes to its click stream once, when it is
 * created, and reads whatever bean setData bound last. Taps within 200 ms of an accepted tap are
 * dropped.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * 城市选项
 */

public class CityPostViewBinder extends ItemViewBinder<CodeNameAndCodeValueBean, CityPostViewBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull CityPostViewBinder.ViewHolder holder, @NonNull CodeNameAndCodeValueBean person) {
        holder.setData(person);
    }

    @NonNull
    @Override
    protected CityPostViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_position_city, parent, false);
        return new CityPostViewBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CodeNameAndCodeValueBean expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_city);
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(i -> {


                        // Writes into the shared bean itself before posting, so the list item and
                        // the subscriber see the same changed code_count.
                        expectPost.code_count = 7;
                        RxBus.singleton().post(expectPost);

                    });

        }

        /**
         * Only stores the bean and sets the label; the posting on click depends on this having run
         * at least once.
         */
        void setData(CodeNameAndCodeValueBean person) {
            this.expectPost = person;
            textView.setText(person.code_name);
        }
    }
}
