/*
 * Renders rows for TanWeiAdmBean.ListBean items, hiding each optional detail field when it is
 * empty and filling in the rest. One boolean flag, given to the constructor, decides the button
 * text and is written into the item when either clickable area is tapped. A button tap sets the
 * item's ischange to the flag and posts the item on the RxBus singleton. A tap on the pay-change
 * area sets isType and hands the item to the registered listener, if there is one.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.TanWeiAdmBean;
import lorderel.wangxin.com.lorderel.utils.RxBus;

public class TanWeiAdmBinder extends ItemViewBinder<TanWeiAdmBean.ListBean, TanWeiAdmBinder.ViewHolder> {

	public TanWeiAdmBinder(boolean isFlag) {
		this.isFlag = isFlag;
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TanWeiAdmBean.ListBean jobFairInfoBean) {
		holder.setData(jobFairInfoBean, isFlag, mOnItemClickListener);
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_tanwei_adm_post, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Public and read on every bind, so a change takes effect only for rows bound after it, not
	 * for rows already on screen.
	 */
	public boolean isFlag = false;

	static class ViewHolder extends RecyclerView.ViewHolder {
		boolean isFlag;
		TanWeiAdmBean.ListBean postInfoBean;
		LinearLayout ll_pay_change;
		TextView tv_jobName, tv_jobMoney, tv_jobJY, tv_jobXL, tv_jobType, tv_jobAddress, tv_jobCount;
		Button stick;

		public ViewHolder(View view) {
			super(view);

			tv_jobName = view.findViewById(R.id.tv_jobName);
			tv_jobMoney = view.findViewById(R.id.tv_jobMoney);
			tv_jobJY = view.findViewById(R.id.tv_jobJY);
			tv_jobXL = view.findViewById(R.id.tv_jobXL);
			tv_jobType = view.findViewById(R.id.tv_jobType);
			tv_jobAddress = view.findViewById(R.id.tv_jobAddress);
			tv_jobCount = view.findViewById(R.id.tv_jobCount);
			stick = view.findViewById(R.id.stick);
			ll_pay_change = view.findViewById(R.id.ll_pay_change);

		}

		/**
		 * The listener arrives as an argument, so a holder keeps the listener that was set when it
		 * was last bound; a later setOnItemClickListener call reaches a row only after that row is
		 * rebound.
		 */
		void setData(final TanWeiAdmBean.ListBean postInfoBean, boolean isFlag, final OnRecyclerViewItemClickListener mOnItemClickListener) {
			this.postInfoBean = postInfoBean;
			this.isFlag = isFlag;
			this.isFlag = isFlag;

			// A true flag shows "增加" and a false flag shows "删除".
			stick.setText(isFlag ? "增加" : "删除");

			// The first five optional fields set visibility in both branches because holders are
			// recycled, so a view hidden for one item does not stay hidden for the next; both null
			// and "" hide the view.
			if (TextUtils.isEmpty(this.postInfoBean.acb21i)) {
				tv_jobMoney.setVisibility(View.GONE);
			} else {
				tv_jobMoney.setVisibility(View.VISIBLE);
				tv_jobMoney.setText(this.postInfoBean.acb21i);
			}
			if (TextUtils.isEmpty(this.postInfoBean.eec103_name)) {
				tv_jobJY.setVisibility(View.GONE);
			} else {
				tv_jobJY.setVisibility(View.VISIBLE);
				tv_jobJY.setText(this.postInfoBean.eec103_name);
			}
			if (TextUtils.isEmpty(this.postInfoBean.aac011)) {
				tv_jobXL.setVisibility(View.GONE);
			} else {
				tv_jobXL.setVisibility(View.VISIBLE);
				tv_jobXL.setText(this.postInfoBean.aac011);
			}
			if (TextUtils.isEmpty(this.postInfoBean.ecc06z_name)) {
				tv_jobType.setVisibility(View.GONE);
			} else {
				tv_jobType.setVisibility(View.VISIBLE);
				tv_jobType.setText(this.postInfoBean.ecc06z_name);
			}
			if (TextUtils.isEmpty(this.postInfoBean.aab301)) {
				tv_jobAddress.setVisibility(View.GONE);
			} else {
				tv_jobAddress.setVisibility(View.VISIBLE);
				tv_jobAddress.setText(this.postInfoBean.aab301);
			}
			if (TextUtils.isEmpty(this.postInfoBean.ecc07n + "")) {
				tv_jobCount.setVisibility(View.GONE);
			} else {
				tv_jobCount.setText(this.postInfoBean.ecc07n + "人");
			}

			tv_jobName.setText(this.postInfoBean.aaq001);


			// Both listeners are replaced on every bind, so each click acts on the bean and flag
			// of the latest bind.
			stick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder.this.postInfoBean.ischange = isFlag;
					RxBus.singleton().post(ViewHolder.this.postInfoBean);
				}
			});
			ll_pay_change.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A true flag yields isType "no" and a false flag yields "yes".
					if (isFlag) {
						ViewHolder.this.postInfoBean.isType = "no";
					} else {
						ViewHolder.this.postInfoBean.isType = "yes";
					}
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onOnClick(ViewHolder.this.postInfoBean);
					}
				}
			});
		}
	}

	/**
	 * Stays null until setOnItemClickListener is called; the click handler checks for null, so
	 * with no listener the tap is dropped.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	public static interface OnRecyclerViewItemClickListener {
		void onOnClick(TanWeiAdmBean.ListBean postInfoBean);
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
}
