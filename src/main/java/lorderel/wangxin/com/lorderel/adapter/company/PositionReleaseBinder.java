/*
 * Binds PositionAdmBean.ListBean rows into item_position_release_post cards, with the same job
 * labels as PositionNotReleaseBinder but a different action set. A tap on the card opens
 * CompanyPositionInfoActivity with ecd200 and, unlike that binder, no typeFlag extra. setData
 * fills the job labels plus a days-left notice and a count5 label. It then wires three buttons;
 * each writes an action name ("top", "refresh" or "offline") into the bean's ischange and posts
 * the bean through RxBus. This binder has no item-click callback, so every button reports through
 * RxBus.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.PositionAdmBean;
import lorderel.wangxin.com.lorderel.ui.company.CompanyPositionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.RxBus;

public class PositionReleaseBinder extends ItemViewBinder<PositionAdmBean.ListBean, PositionReleaseBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PositionAdmBean.ListBean requirement) {
        holder.setData(requirement);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_position_release_post, parent, false);
        return new ViewHolder(root);
    }

    /**
     * postInfoBean holds the most recently bound row. The card listener set in the constructor
     * reads it at tap time, so a recycled holder opens the row it displays.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {
        PositionAdmBean.ListBean postInfoBean;
        TextView tv_count;
        TextView tv_jobName;
        TextView tv_jobMoney;
        TextView tv_jobJY;
        TextView tv_jobXL;
        TextView tv_jobType;
        TextView tv_jobAddress;
        TextView tv_jobCount;
        TextView tv_release;
        LinearLayout ll_position_top;
        LinearLayout ll_position_refresh;
        LinearLayout ll_position_offline;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_jobName = itemView.findViewById(R.id.tv_jobName);
            tv_jobMoney = itemView.findViewById(R.id.tv_jobMoney);
            tv_jobJY = itemView.findViewById(R.id.tv_jobJY);
            tv_jobXL = itemView.findViewById(R.id.tv_jobXL);
            tv_jobType = itemView.findViewById(R.id.tv_jobType);
            tv_jobAddress = itemView.findViewById(R.id.tv_jobAddress);
            tv_jobCount = itemView.findViewById(R.id.tv_jobCount);
            tv_release = itemView.findViewById(R.id.tv_release);
            ll_position_top = itemView.findViewById(R.id.ll_position_top);
            ll_position_refresh = itemView.findViewById(R.id.ll_position_refresh);
            ll_position_offline = itemView.findViewById(R.id.ll_position_offline);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("ecd200",postInfoBean.ecd200);
                intent.setClass(itemView.getContext(), CompanyPositionInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });
        }

        /**
         * Must run before any card tap, since the constructor's listener dereferences
         * postInfoBean.
         */
        @SuppressLint("SetTextI18n")
        void setData(PositionAdmBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;
            // Optional labels follow one pattern: hidden when the string is null or empty,
            // otherwise made VISIBLE and filled. Resetting to VISIBLE undoes a GONE left by an
            // earlier row in a recycled holder.
            if (TextUtils.isEmpty(this.postInfoBean.acb21i))
                tv_jobMoney.setVisibility(View.GONE);
            else { tv_jobMoney.setVisibility(View.VISIBLE); tv_jobMoney.setText(this.postInfoBean.acb21i); }
            if (TextUtils.isEmpty(this.postInfoBean.eec103))
                tv_jobJY.setVisibility(View.GONE);
            else { tv_jobJY.setVisibility(View.VISIBLE); tv_jobJY.setText(this.postInfoBean.eec103); }
            if (TextUtils.isEmpty(this.postInfoBean.aac011))
                tv_jobXL.setVisibility(View.GONE);
            else { tv_jobXL.setVisibility(View.VISIBLE); tv_jobXL.setText(this.postInfoBean.aac011); }
            if (TextUtils.isEmpty(this.postInfoBean.ecc06z_name))
                tv_jobType.setVisibility(View.GONE);
            else { tv_jobType.setVisibility(View.VISIBLE); tv_jobType.setText(this.postInfoBean.ecc06z_name); }
            if (TextUtils.isEmpty(this.postInfoBean.aab301))
                tv_jobAddress.setVisibility(View.GONE);
            else { tv_jobAddress.setVisibility(View.VISIBLE); tv_jobAddress.setText(this.postInfoBean.aab301); }
            // ecc07n is shown with "人" appended, so 12 becomes "12人".
            if (TextUtils.isEmpty(this.postInfoBean.ecc07n + ""))
                tv_jobCount.setVisibility(View.GONE);
            else tv_jobCount.setText(this.postInfoBean.ecc07n + "人");
            // floag is wrapped as "距离结束" + floag + "天", so a value of "5" shows "距离结束5天". A null
            // or empty floag hides the label instead.
            if (TextUtils.isEmpty(this.postInfoBean.floag))
                tv_release.setVisibility(View.GONE);
            else { tv_release.setVisibility(View.VISIBLE); tv_release.setText("距离结束" + this.postInfoBean.floag + "天"); }
            tv_jobName.setText(this.postInfoBean.aaq001);
            // count5 is set directly with no empty check, so an empty value leaves the label
            // visible but blank rather than hiding it.
            tv_count.setText(this.postInfoBean.count5);

            // Each button handler is rebuilt on every bind and reads this.postInfoBean at click
            // time. It overwrites ischange on the bean itself, so the action name stays on that
            // list item until another button replaces it.
            ll_position_top.setOnClickListener(view -> {
                this.postInfoBean.ischange = "top";
                RxBus.singleton().post(this.postInfoBean);
            });

            ll_position_refresh.setOnClickListener(view -> {
                this.postInfoBean.ischange = "refresh";
                RxBus.singleton().post(this.postInfoBean);
            });

            // Offline follows the same route as top and refresh, differing only in the string
            // written to ischange.
            ll_position_offline.setOnClickListener(view -> {
                this.postInfoBean.ischange = "offline";
                RxBus.singleton().post(this.postInfoBean);
            });
        }
    }
}
