/*
 * Renders interview-invitation rows for YaoInterViewBean.ListBean items, showing name, phone,
 * post, gender icon, head image and a time text. The binder keeps the list activity and passes it
 * to each holder on bind. A row tap uses that activity to start YaoInterViewInfoActivity for a
 * result with request code 61, so the result comes back to the list activity.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.YaoInterViewBean;
import lorderel.wangxin.com.lorderel.ui.company.YaoInterViewInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.YaoInterViewListActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;

public class YaoInverViewBinder extends ItemViewBinder<YaoInterViewBean.ListBean, YaoInverViewBinder.ViewHolder> {

	/**
	 * Handed to every holder in setData; the row tap needs it to start the detail screen.
	 */
	public YaoInterViewListActivity context;

	public YaoInverViewBinder(YaoInterViewListActivity context) {
		this.context = context;
	}

	@Override
	protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull YaoInterViewBean.ListBean yaoInterViewBean) {
		holder.setData(yaoInterViewBean, context);
	}

	@NonNull
	@Override
	protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_yao_interview_list, parent, false);
		return new ViewHolder(view);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		YaoInterViewBean.ListBean postInfoBean;
		TextView tv_workName, tv_positionName, tv_resumeTime, tv_inter_work;
		ImageView iv_userHead, iv_man_woman;
		YaoInterViewListActivity context;

		public ViewHolder(View view) {
			super(view);

			tv_workName = view.findViewById(R.id.tv_interview_Name);
			tv_positionName = view.findViewById(R.id.tv_interview_iphone);
			tv_resumeTime = view.findViewById(R.id.tv_interview_time);
			tv_inter_work = view.findViewById(R.id.tv_inter_work);
			iv_userHead = view.findViewById(R.id.iv_interview_head);
			iv_man_woman = view.findViewById(R.id.iv_man_woman);
			// Set once per holder; it reads postInfoBean and context at tap time, and setData
			// fills both. The bean goes in as the "bean" extra, so ListBean must fit one of
			// Intent's putExtra overloads, such as Serializable or Parcelable.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("bean", ViewHolder.this.postInfoBean);
					intent.setClass(ViewHolder.this.context, YaoInterViewInfoActivity.class);
					ViewHolder.this.context.startActivityForResult(intent, 61);
				}
			});

		}

		void setData(YaoInterViewBean.ListBean postInfoBean, YaoInterViewListActivity context) {
			this.postInfoBean = postInfoBean;
			this.context = context;
			tv_positionName.setText(this.postInfoBean.aae005);
			tv_workName.setText(this.postInfoBean.aac003);
			tv_inter_work.setText(this.postInfoBean.aaq001);
			// When isMan() is true the male icon is shown, otherwise the female icon.
			iv_man_woman.setImageResource(this.postInfoBean.isMan() ? R.drawable.com_man : R.drawable.com_women);
			String file_rel_path = this.postInfoBean.file_rel_path;
			// A null or empty path shows the default head icon; setting it explicitly also
			// replaces an image left on a recycled holder by an earlier item.
			if (!TextUtils.isEmpty(this.postInfoBean.file_rel_path)) {
				x.image().bind(iv_userHead, file_rel_path, BitmapUtils.headOptions);
			} else {
				iv_userHead.setImageResource(R.drawable.resume_head_icon);
			}
			// Fills tv_resumeTime from eec122 through AppStatusManager's TimeCompare.
			AppStatusManager.getInstance().TimeCompare(this.postInfoBean.eec122, tv_resumeTime);
		}
	}
}
