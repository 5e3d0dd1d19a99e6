/*
 * Shows CodeNameAndCodeValueBean options as selectable item_salary_edu_exp_post rows. setData
 * copies the bean's checked state onto ll_chiose's selected state and hides the tip text. A
 * throttled click subscription, set up once in the constructor, flips the shown selection, stamps
 * the bean with a code_count of 1 and posts it through RxBus. SexPostViewBinder uses the same
 * layout and flow but stamps 5.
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

public class SalaryPostViewBinder extends ItemViewBinder<CodeNameAndCodeValueBean, SalaryPostViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CodeNameAndCodeValueBean expectPost) {
        holder.setData(expectPost);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new ViewHolder(root);
    }


    static
    class ViewHolder extends RecyclerView.ViewHolder {

        CodeNameAndCodeValueBean expectPost;
        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            tv_chiose_tip = itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose = itemView.findViewById(R.id.ll_chiose);
            // throttleFirst passes the first click and drops any further clicks within 200 ms, so
            // a quick double tap posts only once. The handler reads expectPost at click time,
            // which is the bean from the latest bind.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        // The shown selection becomes the opposite of the bean's isChecked, so a
                        // bean with isChecked false turns the row selected.
                        ll_chiose.setSelected(!expectPost.isChecked());
                        expectPost.setChecked(expectPost.isChecked());
                        // code_count 1 marks beans posted from this binder; SexPostViewBinder
                        // posts the same bean type with 5.
                        expectPost.code_count = 1;
                        RxBus.singleton().post(expectPost);
                    });
        }

        void setData(CodeNameAndCodeValueBean expectPost) {
            this.expectPost = expectPost;
            // Selection is taken from the bean on every bind, so a recycled row does not keep the
            // previous option's highlight.
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPost.code_name);
            // The tip view is hidden on every bind, since this list never uses it.
            tv_chiose_tip.setVisibility(View.GONE);
        }
    }
}
