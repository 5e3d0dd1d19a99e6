/*
 * Binds each feedback entry to a row of opinion_item_list. The row shows eec045 and eec049_name,
 * and passes aae036 with tv_work_count to AppStatusManager.TimeCompare. Tapping a row opens
 * OpinionFeedbackWeActivity with the whole entry as the extra "postInfoBean". setData stores the
 * entry in the holder so the listener built in the constructor sends whichever entry is bound at
 * tap time.
 */
package lorderel.wangxin.com.lorderel.adapter.users;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.ui.OpinionFeedbackWeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;

/**
 * 反馈意见
 */
public class OpinionListBinder extends ItemViewBinder<OpinionListBean.ListBean,OpinionListBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull OpinionListBean.ListBean newListBean) {
        holder.setData(newListBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so RecyclerView attaches the row itself, while the parent still
        // supplies its layout params.
        View root = inflater.inflate(R.layout.opinion_item_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_work_child;
        private TextView tv_work_count;
        private TextView tv_style;
        OpinionListBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_work_child = itemView.findViewById(R.id.tv_work_child) ;
            tv_work_count = itemView.findViewById(R.id.tv_work_count);
            tv_style = itemView.findViewById(R.id.tv_style);

            itemView.setOnClickListener(v->{
                Intent intent = new Intent();
                intent.setClass(v.getContext(), OpinionFeedbackWeActivity.class);
                // For putExtra to accept the bean itself, ListBean must be Serializable or
                // Parcelable. The receiving activity has to read it back under the same key
                // "postInfoBean".
                intent.putExtra("postInfoBean",postInfoBean);
                v.getContext().startActivity(intent);
            });
        }

        void setData(OpinionListBean.ListBean newListBean) {
            this.postInfoBean = newListBean;

            // Both texts are set on every bind, so a recycled row always shows the current entry's
            // values.
            tv_work_child.setText(postInfoBean.eec045);

            tv_style.setText(postInfoBean.eec049_name);

            // TimeCompare decides the text in tv_work_count from the raw aae036 value.
            AppStatusManager.getInstance().TimeCompare(postInfoBean.aae036, tv_work_count);
        }
    }
}
