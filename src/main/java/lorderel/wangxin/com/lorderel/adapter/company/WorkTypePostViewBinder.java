package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.af;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.b.o;

import java.util.concurrent.TimeUnit;

import me.a.a.f;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * Binds CodeNameAndCodeValueBean options to item_salary_edu_exp_post. Each accepted tap posts the
 * bound bean on RxBus.
 */
public class WorkTypePostViewBinder extends f<CodeNameAndCodeValueBean, WorkTypePostViewBinder.ViewHolder> {

	@Override
	protected void onBindViewHolder(@af ViewHolder holder, @af CodeNameAndCodeValueBean expectPost) {
		holder.setData(expectPost);
	}

	@af
	@Override
	protected ViewHolder onCreateViewHolder(@af LayoutInflater inflater, @af ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_salary_edu_exp_post, parent, false);
		return new ViewHolder(view);
	}

	static class ViewHolder extends RecyclerView.z {
		CodeNameAndCodeValueBean expectPost;
		TextView textView;
		TextView tv_chiose_tip;
		LinearLayout ll_chiose;

		public ViewHolder(View view) {
			super(view);
			textView = (TextView) view.findViewById(R.id.textView);
			tv_chiose_tip = (TextView) view.findViewById(R.id.tv_chiose_tip);
			// The tap handler reads expectPost when it fires, so it acts on the bean bound last
			// and relies on setData having run.
			ll_chiose = (LinearLayout) view.findViewById(R.id.ll_chiose);
			// ignore repeated taps within 200 ms
			o.d(view)
					.throttleFirst(200, TimeUnit.MILLISECONDS)
					.subscribe(click -> {
						ViewHolder.this.ll_chiose.setSelected(!ViewHolder.this.expectPost.isChecked());
						ViewHolder.this.expectPost.setChecked(ViewHolder.this.expectPost.isChecked());
						// Set on the bean before posting so subscribers receive it with the post.
						ViewHolder.this.expectPost.code_count = 4;
						RxBus.singleton().post(ViewHolder.this.expectPost);
					});
		}

		void setData(CodeNameAndCodeValueBean expectPost) {
			this.expectPost = expectPost;
			ll_chiose.setSelected(this.expectPost.isChecked());
			textView.setText(expectPost.code_name);
			// The tip is hidden for every row this binder draws.
			tv_chiose_tip.setVisibility(View.GONE);
		}
	}
}
