/*
 * Renders job-fair booth rows for JobFairInfoBean.ListBean items and routes taps from three
 * places. A tap on the whole row opens TanWeiInfoActivity, and the left panel opens
 * TanWeiAdmActivity. The right panel either opens ChangeTanweiActivity or posts the item on the
 * RxBus singleton, depending on the text isShow() returns. setData styles the row in three passes:
 * by finish, then by statusflag, then by isTimes(). A later pass overrides what an earlier one set
 * for the same view.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.ui.company.ChangeTanweiActivity;
import lorderel.wangxin.com.lorderel.ui.company.TanWeiAdmActivity;
import lorderel.wangxin.com.lorderel.ui.company.TanWeiInfoActivity;
import lorderel.wangxin.com.lorderel.utils.RxBus;

public class TanWeiInfoBinder extends ItemViewBinder<JobFairInfoBean.ListBean, TanWeiInfoBinder.ViewHolder> {

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull JobFairInfoBean.ListBean jobFairInfoBean) {
		holder.setData(jobFairInfoBean);
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_tanwei_info, parent, false);
		return new ViewHolder(view);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		JobFairInfoBean.ListBean postInfoBean;
		LinearLayout ll_tanwei_left, ll_tanwei_right, ll_tanwei;
		TextView tv_tanweiName, tv_job_city, tv_count, tv_time, tv_right, tv_left;
		ImageView iv_left, iv_right;
		FrameLayout fl_out;
		/**
		 * Default text colours are captured once from the inflated layout, so the unfinished
		 * branch can restore them on a recycled holder that was greyed out.
		 */
		ColorStateList tv_right_colors, tv_count_colors;

		public ViewHolder(View view) {
			super(view);
			tv_tanweiName =
					(TextView) view.findViewById(R.id.tv_tanweiName);
			tv_job_city = view.findViewById(R.id.tv_job_city);
			tv_count = view.findViewById(R.id.tv_count);
			tv_time = view.findViewById(R.id.tv_time);
			tv_right = view.findViewById(R.id.tv_right);
			tv_left = view.findViewById(R.id.tv_left);
			ll_tanwei_left = view.findViewById(R.id.ll_tanwei_left);
			ll_tanwei_right = view.findViewById(R.id.ll_tanwei_right);
			iv_left = view.findViewById(R.id.iv_left);
			iv_right = view.findViewById(R.id.iv_right);
			fl_out = view.findViewById(R.id.fl_out);
			ll_tanwei = view.findViewById(R.id.ll_tanwei);
			tv_right_colors = tv_right.getTextColors();
			tv_count_colors = tv_count.getTextColors();
			// Set once per holder; it reads postInfoBean at tap time, so it always sends the item
			// of the latest bind. The "type" extra here is the String "0".
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("ecd031", ViewHolder.this.postInfoBean.ecd031);
					intent.putExtra("finish", ViewHolder.this.postInfoBean.finish);
					intent.putExtra("statusflag", ViewHolder.this.postInfoBean.statusflag);
					intent.putExtra("isShow", ViewHolder.this.postInfoBean.isShow());
					intent.putExtra("type", "0");
					intent.setClass(v.getContext(), TanWeiInfoActivity.class);
					v.getContext().startActivity(intent);
				}
			});

		}

		void setData(JobFairInfoBean.ListBean postInfoBean) {
			this.postInfoBean = postInfoBean;

			// Both panel listeners of this bind share one Intent; each tap sets its own target
			// class and extras on it, and extras from an earlier tap stay on it.
			final Intent intent = new Intent();
			tv_tanweiName.setText(this.postInfoBean.acb304);
			tv_job_city.setText(this.postInfoBean.acb30g);

			// When finish equals "1", the side labels and the count turn grey, the labels are
			// disabled and the fl_out overlay is shown.
			if ("1".equals(this.postInfoBean.finish)) {
				tv_left.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.line));
				tv_left.setEnabled(false);

				tv_right.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.line));
				tv_right.setEnabled(false);

				fl_out.setVisibility(View.VISIBLE);
				tv_count.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.line));
			} else {
				tv_left.setEnabled(true);
				tv_right.setTextColor(tv_right_colors);
				tv_right.setEnabled(true);
				tv_count.setTextColor(tv_count_colors);
			}

			// Runs after the finish check and sets tv_left's colour in both branches, so this
			// colour wins. For example, with finish "1" and statusflag "2", tv_left ends up blue
			// but stays disabled.
			if ("0".equals(this.postInfoBean.statusflag)) {
				tv_left.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.line));
				iv_left.setImageResource(R.drawable.tanwei_weihu_no);
				ll_tanwei_left.setEnabled(false);
			} else {
				tv_left.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.blue_shen));
				iv_right.setImageResource(R.drawable.tanwei_back);
				iv_left.setImageResource(R.drawable.tanwei_weihu);
				ll_tanwei_left.setEnabled(true);
			}

			tv_right.setText(this.postInfoBean.isShow());

			tv_count.setText(this.postInfoBean.leftnum);
			tv_time.setText(this.postInfoBean.acb30b_a + " - " + this.postInfoBean.acb30e_a);

			ll_tanwei_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An isShow() text of "申请" starts the apply screen. Here the "type" extra is
					// the int 0, unlike the String "0" sent by the row tap, so the receiver must
					// read it with the matching type.
					if ("申请".equals(ViewHolder.this.postInfoBean.isShow())) {
						intent.setClass(itemView.getContext(), ChangeTanweiActivity.class);
						intent.putExtra("ecd031", ViewHolder.this.postInfoBean.ecd031);
						intent.putExtra("rest", ViewHolder.this.postInfoBean.leftnum);
						intent.putExtra("total", ViewHolder.this.postInfoBean.acb30i);
						intent.putExtra("type", 0);
						itemView.getContext().startActivity(intent);
					} else {
						// Any other isShow() text marks the item with ischange "che" and posts it
						// to RxBus subscribers instead of opening a screen.
						ViewHolder.this.postInfoBean.ischange = "che";
						RxBus.singleton().post(ViewHolder.this.postInfoBean);
					}
				}
			});
			ll_tanwei_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Context context = itemView.getContext();
					intent.setClass(context, TanWeiAdmActivity.class);
					intent.putExtra("ecd031", ViewHolder.this.postInfoBean.ecd031);
					intent.putExtra("ecd021", ViewHolder.this.postInfoBean.ecd021);
					itemView.getContext().startActivity(intent);
				}
			});

			// This is the last pass and the only one that sets fl_out in both branches, so the
			// overlay shown for finish "1" is hidden again when isTimes() is false. Disabling
			// itemView stops the row tap from opening TanWeiInfoActivity, because a disabled view
			// does not perform clicks.
			if (this.postInfoBean.isTimes()) {
				fl_out.setVisibility(View.VISIBLE);
				iv_right.setImageResource("申请".equals(this.postInfoBean.isShow()) ? R.drawable.tanwei_shen_no : R.drawable.tanwei_back_no);
				iv_left.setImageResource(R.drawable.tanwei_weihu_no);

				tv_left.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.line));

				iv_right.setEnabled(false);
				iv_left.setEnabled(false);

				ll_tanwei.setEnabled(false);
				itemView.setEnabled(false);
			} else {
				fl_out.setVisibility(View.GONE);
				iv_right.setEnabled(true);
				iv_left.setEnabled(true);
				ll_tanwei.setEnabled(true);
				itemView.setEnabled(true);
			}

		}
	}
}
