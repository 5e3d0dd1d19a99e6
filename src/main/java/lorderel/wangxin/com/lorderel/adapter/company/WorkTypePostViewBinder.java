/*
 * Renders CodeNameAndCodeValueBean items as selectable rows that show code_name. A tap, throttled
 * in the constructor, flips the row's selected look, sets code_count on the bean and posts the
 * bean on the RxBus singleton. setData redraws the selection from the bean's checked state.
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

public class WorkTypePostViewBinder extends ItemViewBinder<CodeNameAndCodeValueBean, WorkTypePostViewBinder.ViewHolder> {

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull CodeNameAndCodeValueBean expectPost) {
		holder.setData(expectPost);
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
		return new ViewHolder(view);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		CodeNameAndCodeValueBean expectPost;
		TextView textView;
		TextView tv_chiose_tip;
		LinearLayout ll_chiose;

		public ViewHolder(View view) {
			super(view);
			textView = view.findViewById(R.id.textView);
			tv_chiose_tip = view.findViewById(R.id.tv_chiose_tip);
			ll_chiose = view.findViewById(R.id.ll_chiose);
			// ignore repeated taps within 200 ms
			RxView.clicks(view)
					.throttleFirst(200, TimeUnit.MILLISECONDS)
					.subscribe(click -> {
						// The subscription is made once per holder and reads expectPost at tap
						// time, so it acts on the item of the latest bind. On a tap, the row shows
						// the opposite of isChecked() at that moment.
						ViewHolder.this.ll_chiose.setSelected(!ViewHolder.this.expectPost.isChecked());
						ViewHolder.this.expectPost.setChecked(ViewHolder.this.expectPost.isChecked());
						// code_count is set to 4 on every tap before the post, so subscribers
						// always receive that value.
						ViewHolder.this.expectPost.code_count = 4;
						RxBus.singleton().post(ViewHolder.this.expectPost);
					});
		}

		void setData(CodeNameAndCodeValueBean expectPost) {
			this.expectPost = expectPost;
			ll_chiose.setSelected(this.expectPost.isChecked());
			textView.setText(expectPost.code_name);
			// The tip view is hidden for every item.
			tv_chiose_tip.setVisibility(View.GONE);
		}
	}
}
