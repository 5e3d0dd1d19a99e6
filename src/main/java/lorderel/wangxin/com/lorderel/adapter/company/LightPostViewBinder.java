/*
 * Shows position options whose selected string sets a checked flag, and reports taps over the
 * RxBus singleton. setData derives the flag from selected, with "1" meaning checked, and mirrors
 * it in the row's selected state. A tap leaves the row's look and the flag as they are, rewrites
 * selected to the opposite code, and posts the option. The new state only reaches the screen when
 * the row is bound again.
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
import lorderel.wangxin.com.lorderel.bean.company.CompanyPositionInfoBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

public class LightPostViewBinder extends ItemViewBinder<CompanyPositionInfoBean.Ecd001ListBean, LightPostViewBinder.ViewHolder> {

    /**
     * 实现绑定holder以及提供创建holder的方法
     */
    @Override
    protected void onBindViewHolder(@NonNull LightPostViewBinder.ViewHolder holder, @NonNull CompanyPositionInfoBean.Ecd001ListBean eduBean) {
        holder.setData(eduBean);
    }

    @NonNull
    @Override
    protected LightPostViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View eduItem = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
        // The row uses the same option layout as the other option binders and is attached by
        // RecyclerView.
        return new LightPostViewBinder.ViewHolder(eduItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CompanyPositionInfoBean.Ecd001ListBean expectPost;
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

                        // Trace for an option bound with selected "1": the row stays selected and
                        // the flag stays true, then selected becomes "0" and the option is posted.
                        // The next bind reads "0" and shows the row unselected.
                        ll_chiose.setSelected(expectPost.isChecked());
                        expectPost.setChecked(ll_chiose.isSelected());
                        // The checked flag maps to the opposite code: checked gives "0" and
                        // unchecked gives "1".
                        expectPost.selected=expectPost.isChecked()?"0":"1";
                        RxBus.singleton().post(expectPost);
                    });
        }
        /**
         * 给View设置数据
         */
        void setData(CompanyPositionInfoBean.Ecd001ListBean expectPostChiose) {
            this.expectPost=expectPostChiose;
            // Only the exact string "1" counts as checked; any other value, such as "0", leaves
            // the option unchecked. Because this runs on every bind, it replaces the checked flag
            // with whatever selected currently holds.
            this.expectPost.setChecked(expectPostChiose.selected.equals("1")?true:false);
            ll_chiose.setSelected(this.expectPost.isChecked());
            textView.setText(expectPostChiose.code_name);
            // The hint view is hidden for every position option.
            tv_chiose_tip.setVisibility(View.GONE);

        }
    }
}
