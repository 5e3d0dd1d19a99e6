package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.af;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.a.a.b.o;

import java.util.concurrent.TimeUnit;

import me.a.a.f;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * 城市选项
 */

public class CityPostViewBinder extends f<CodeNameAndCodeValueBean, CityPostViewBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@af CityPostViewBinder.ViewHolder holder, @af CodeNameAndCodeValueBean person) {
        holder.setData(person);
    }

    @af
    @Override
    protected CityPostViewBinder.ViewHolder onCreateViewHolder(@af LayoutInflater inflater, @af ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_position_city, parent, false);
        return new CityPostViewBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.z {
        TextView textView;
        CodeNameAndCodeValueBean expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_city);
            // throttleFirst keeps the first event and ignores the rest for 200 ms.
            o.d(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(i -> {


                        // Every click writes 7 into code_count on the bound item itself. The
                        // posted object carries that value, and the list data keeps it.
                        expectPost.code_count = 7;
                        RxBus.singleton().post(expectPost);

                    });

        }

        /**
         * Kept so the click handler, built once per holder, posts the item now on screen.
         */
        void setData(CodeNameAndCodeValueBean person) {
            this.expectPost = person;
            textView.setText(person.code_name);
        }
    }
}
