/*
 * Binds PositionAdmBean.ListBean rows into item_position_post cards for a multitype RecyclerView
 * list. onCreateViewHolder inflates a card, and the new ViewHolder wires a whole-card tap that
 * opens CompanyPositionInfoActivity with the row's ecd200 and a typeFlag of 0. onBindViewHolder
 * then passes each bean, together with the binder's current item listener, to ViewHolder.setData.
 * setData fills the labels and attaches three button handlers. Two of them write "release" or
 * "del" into the bean's ischange and post the bean through RxBus; the third calls the
 * OnRecyclerViewItemClickListener.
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

public class PositionNotReleaseBinder extends ItemViewBinder<PositionAdmBean.ListBean, PositionNotReleaseBinder.ViewHolder> {

    /**
     * Stays null until setOnItemClickListener is called. A holder receives it only when that
     * holder is next bound, so rows already on screen keep the old listener until they are
     * rebound.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull PositionAdmBean.ListBean requirement) {
        holder.setData(requirement, mOnItemClickListener);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_position_post, parent, false);
        return new ViewHolder(root);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Callback for the editor button; it receives the bean bound to the tapped row.
     */
    public interface OnRecyclerViewItemClickListener {
        void onOnClick(PositionAdmBean.ListBean postInfoBean);
    }

    /**
     * Keeps the bean from its latest bind in postInfoBean. The card click listener is set once, in
     * the constructor, and reads that field only when tapped, so a recycled holder opens the row
     * it currently shows.
     */
    static
    class ViewHolder extends RecyclerView.ViewHolder {
        PositionAdmBean.ListBean postInfoBean;
        OnRecyclerViewItemClickListener mOnItemClickListener;
        TextView tv_jobName;
        TextView tv_jobMoney;
        TextView tv_jobJY;
        TextView tv_jobXL;
        TextView tv_jobType;
        TextView tv_jobAddress;
        TextView tv_jobCount;
        LinearLayout ll_position_release;
        LinearLayout ll_position_editor;
        LinearLayout ll_position;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_jobName = itemView.findViewById(R.id.tv_jobName);
            tv_jobMoney = itemView.findViewById(R.id.tv_jobMoney);
            tv_jobJY = itemView.findViewById(R.id.tv_jobJY);
            tv_jobXL = itemView.findViewById(R.id.tv_jobXL);
            tv_jobType = itemView.findViewById(R.id.tv_jobType);
            tv_jobAddress = itemView.findViewById(R.id.tv_jobAddress);
            tv_jobCount = itemView.findViewById(R.id.tv_jobCount);
            ll_position_release = itemView.findViewById(R.id.ll_position_release);
            ll_position_editor = itemView.findViewById(R.id.ll_position_editor);
            ll_position = itemView.findViewById(R.id.ll_position);

            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("ecd200",postInfoBean.ecd200);
                intent.putExtra("typeFlag",0);
                intent.setClass(itemView.getContext(), CompanyPositionInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });
        }

        @SuppressLint("SetTextI18n")
        void setData(PositionAdmBean.ListBean postInfoBean, OnRecyclerViewItemClickListener mOnItemClickListener) {
            this.postInfoBean = postInfoBean;
            this.mOnItemClickListener = mOnItemClickListener;

            // Each optional label is hidden when its string is null or empty. Otherwise it is made
            // VISIBLE again before its text is set; the VISIBLE reset undoes a GONE left behind by
            // an earlier row in a recycled holder.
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
            // The count is shown with "人" appended, so an ecc07n of 3 displays as "3人".
            if (TextUtils.isEmpty(this.postInfoBean.ecc07n + ""))
                tv_jobCount.setVisibility(View.GONE);
            else tv_jobCount.setText(this.postInfoBean.ecc07n + "人");
            tv_jobName.setText(this.postInfoBean.aaq001);

            // These listeners are replaced on every bind and read this.postInfoBean at click time,
            // so they act on the row shown now. Release writes its action name into the bean
            // itself before posting, and the value stays on that list item until another action
            // overwrites it.
            ll_position_release.setOnClickListener(view -> {
                this.postInfoBean.ischange = "release";
                RxBus.singleton().post(this.postInfoBean);
            });

            // The editor tap goes to the listener passed at bind time instead of RxBus, and does
            // nothing if no listener was set.
            ll_position_editor.setOnClickListener(view -> {
                if (this.mOnItemClickListener != null)
                    this.mOnItemClickListener.onOnClick(this.postInfoBean);
            });

            // ll_position posts the "del" action by the same route the release button uses for
            // "release".
            ll_position.setOnClickListener(view -> {
                this.postInfoBean.ischange = "del";
                RxBus.singleton().post(this.postInfoBean);
            });
        }
    }
}
