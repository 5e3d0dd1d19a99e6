/*
 * Binds code-value options as selectable rows for a MultiType RecyclerView list. The bean's
 * selected string ("1" or anything else) decides its checked flag on each bind, and this is
 * mirrored in the row's selected state. A throttled click posts the bean on the app-wide RxBus
 * after flipping its selected string. A subscriber must rebind the row, and so rerun setData, for
 * the new state to show.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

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
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * 代码值选项
 */

public class CodevaluePostViewBinder extends ItemViewBinder<CodeNameAndCodeValueBean, CodevaluePostViewBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull CodevaluePostViewBinder.ViewHolder holder, @NonNull CodeNameAndCodeValueBean person) {
        holder.setData(person);
    }

    @NonNull
    @Override
    protected CodevaluePostViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new CodevaluePostViewBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        CodeNameAndCodeValueBean expectPost;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            tv_chiose_tip = itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = itemView.findViewById(R.id.ll_chiose);

            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(i -> {
                        // Worked example: a bean bound with selected "1" is checked, so this keeps
                        // the row selected, the checked flag stays true, selected becomes "0", and
                        // the bean is posted.
                        ll_chiose.setSelected(expectPost.isChecked());
                        expectPost.setChecked(ll_chiose.isSelected());

                        // 点击后切换选中标记
                        expectPost.selected = (expectPost.isChecked() ? "0" : "1");
                        RxBus.singleton().post(expectPost);
                    });

        }

        /**
         * Sets the checked flag from the string on every bind, so the string is what carries the
         * choice between binds.
         */
        void setData(CodeNameAndCodeValueBean person) {

            this.expectPost = person;
            // A null selected would throw here, since equals is called on the field and not on the
            // literal.
            if (expectPost.selected.equals("1")) {
                expectPost.setChecked(true);
            } else {
                expectPost.setChecked(false);
            }
            ll_chiose.setSelected(expectPost.isChecked());
            textView.setText(person.code_name);
            // The tip text is always hidden in this list.
            tv_chiose_tip.setVisibility(View.GONE);

        }
    }
}
