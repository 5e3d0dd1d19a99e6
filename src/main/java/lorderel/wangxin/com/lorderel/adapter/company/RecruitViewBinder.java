/*
 * Binds each TanWeiRecruitBean.ListBean.Cd20ListBean into an item_recruit_post row holding a
 * single line of text, with no click handling.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.TanWeiRecruitBean;

public class RecruitViewBinder extends ItemViewBinder<TanWeiRecruitBean.ListBean.Cd20ListBean, RecruitViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TanWeiRecruitBean.ListBean.Cd20ListBean recruit) {
        holder.setData(recruit);
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to parent, because the RecyclerView adds the item view
        // itself.
        View root = inflater.inflate(R.layout.item_recruit_post, parent, false);
        return new ViewHolder(root);
    }


    static
    class ViewHolder extends RecyclerView.ViewHolder {

        TanWeiRecruitBean.ListBean.Cd20ListBean expectPost;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        /**
         * Rewrites the whole text on every bind, so a recycled row never shows an earlier item.
         */
        void setData(TanWeiRecruitBean.ListBean.Cd20ListBean expectPost) {
            this.expectPost = expectPost;
            // Joins the name and the count with a slash and appends "人": an aaq001 of "X" and an
            // ecc07n of 2 give "X/2人".
            textView.setText(this.expectPost.aaq001 + "/" + this.expectPost.ecc07n + "人");
        }
    }
}
