/*
 * Shows one selectable code option per row and reports taps on the RxBus singleton. setData stores
 * the option and sets the row's selected state from its checked flag. The click subscription made
 * in the constructor reads that stored option, so a row must be bound before it is tapped. Each
 * accepted tap sets the row's selection to the opposite of the checked flag, stamps code_count
 * with 2, and posts the option object itself.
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

public class EduPostViewBinder extends ItemViewBinder<CodeNameAndCodeValueBean, EduPostViewBinder.ViewHolder> {

    /**
     * 实现绑定holder以及提供创建holder的方法
     */
    @Override
    protected void onBindViewHolder(@NonNull EduPostViewBinder.ViewHolder holder, @NonNull CodeNameAndCodeValueBean eduBean) {
        holder.setData(eduBean);
    }

    @NonNull
    @Override
    protected EduPostViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The same item layout is inflated by the Exp, InTime and Light binders.
        View eduItem = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        return new EduPostViewBinder.ViewHolder(eduItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CodeNameAndCodeValueBean expectPost;
        TextView textView;
        TextView tv_chiose_tip;
        LinearLayout ll_chiose;

        public ViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
            tv_chiose_tip= itemView.findViewById(R.id.tv_chiose_tip);
            ll_chiose=itemView.findViewById(R.id.ll_chiose);

            //点击事件
            RxView .clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)//防止重复点击
                    .subscribe(aVoid -> {
                        // throttleFirst passes the first click and drops further ones for 200 ms;
                        // clicks at 0, 150 and 250 ms give events at 0 and 250.
                        ll_chiose.setSelected(!expectPost.isChecked());
                        expectPost.setChecked(expectPost.isChecked());
                        // The value 2 is written onto the bound option object itself before it is
                        // posted, so anything else holding that object sees it too.
                        expectPost.code_count=2;
                        RxBus.singleton().post(expectPost);
                    });
        }
        /**
         * 给View设置数据
         */
        void setData(CodeNameAndCodeValueBean expectPostChiose) {
          // The stored option is what the click subscription posts, so rebinding a recycled row
          // redirects later taps to the new option.
          this.expectPost=expectPostChiose;

            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPostChiose.code_name);
            // The hint view is hidden on every bind, so rows from this binder never show it.
            tv_chiose_tip.setVisibility(View.GONE);

        }
    }
}
