/*
 * Binds booth-choice items of a MultiType RecyclerView list, styling each row by the bean's
 * checked flag and its isSelected() text. Each holder subscribes to its own throttled click stream
 * once, when it is created. Every click reads the bean most recently bound through setData. A
 * click on a bean whose isChiose() is true only shows a toast. Any other click posts the bean on
 * the app-wide RxBus for whichever subscriber handles the choice.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.AddTanweiBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

public class AddTanweiPostViewBinder
        extends ItemViewBinder<AddTanweiBean.Cd36Bean, AddTanweiPostViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull AddTanweiPostViewBinder.ViewHolder holder, @NonNull AddTanweiBean.Cd36Bean person) {
        holder.setData(person);
    }

    @NonNull
    @Override
    protected AddTanweiPostViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_change_tanwei_post, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        AddTanweiBean.Cd36Bean expectPost;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            tv_chiose_tip = itemView.findViewById(R.id.textchiose);
            ll_chiose = itemView.findViewById(R.id.ll_chiose);
            // throttleFirst passes the first tap and drops further taps within the next 200 ms, so
            // a double tap posts only once.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(i -> {
                        if (expectPost.isChiose()) {
                            ToastUtils.getInstans(itemView.getContext()).show("不能选择已选摊位");
                            return;
                        }
                        // The bean posted is the one the holder still points to, so a subscriber
                        // that changes it and rebinds the list sees the same object.
                        expectPost.setChecked(expectPost.isChecked());
                        RxBus.singleton().post(expectPost);
                    });

        }

        /**
         * Called on every bind, so each branch below must reset what the other branch may have set
         * on a recycled row.
         */
        void setData(AddTanweiBean.Cd36Bean person) {
            this.expectPost = person;
            // Restores the booth text first, because the checked branch below replaces it with a
            // tick mark, and a recycled row would otherwise keep it.
            textView.setText(person.acb320);
            tv_chiose_tip.setText(person.isSelected());
            if (expectPost.isChecked()) {
                ll_chiose.setBackgroundResource(R.drawable.shape_yellow_record_bg);
                tv_chiose_tip.setText("选择");
                textView.setText("√");
                textView.setTextColor(Color.parseColor("#ffffff"));
                tv_chiose_tip.setTextColor(Color.parseColor("#f39700"));
            } else {
                ll_chiose.setBackgroundResource(R.drawable.shape_hui_line_bg);
                textView.setTextColor(Color.parseColor("#757575"));
                tv_chiose_tip.setTextColor(Color.parseColor("#757575"));
            }
            // Runs after the checked branch, so the "已选择" styling wins over the checked styling.
            // Its tip color comes from the bean's isColor() string, and Color.parseColor throws
            // IllegalArgumentException on a string it cannot parse.
            if ("已选择".equals(person.isSelected())) {
                ll_chiose.setBackgroundResource(R.drawable.shape_blue_btn_selected);
                tv_chiose_tip.setTextColor(Color.parseColor(person.isColor()));
                textView.setTextColor(Color.parseColor("#ffffff"));

            }
        }
    }
}
