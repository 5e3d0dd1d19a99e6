/*
 * Lists notices, showing each entry's noticetitle, sfcode and sddate, and opens the entry's path
 * in WebStringActivity when its row is tapped. The click listener is created once per holder and
 * reads the entry stored by the latest setData. The page opened therefore follows whatever entry
 * the row currently shows, and a row must be bound before a tap.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.NewsNociteBean;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;

public class NewsNociteBinder  extends ItemViewBinder<NewsNociteBean.ListBean, NewsNociteBinder.ViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull  NewsNociteBinder.ViewHolder holder, @NonNull NewsNociteBean.ListBean postInfoBean) {
        holder.setData(postInfoBean);
    }

    @Override
    protected NewsNociteBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View viewResumeItem = inflater.inflate(R.layout.item_notice_info, parent, false);
        return new NewsNociteBinder.ViewHolder(viewResumeItem);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * This is null until setData runs and is replaced on each bind of a recycled row.
         */
        NewsNociteBean.ListBean postInfoBean;
        TextView tv_noticeName;
        TextView tv_job_addr;
        TextView tv_noicteTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_noticeName = itemView.findViewById(R.id.tv_noticeName);
            tv_job_addr = itemView.findViewById(R.id.tv_job_addr);
            tv_noicteTime = itemView.findViewById(R.id.tv_noicteTime);

            /**
             * 点击打开公告网页
             */

            itemView.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(v.getContext(), WebStringActivity.class);
                // Only the path is sent, under "url"; no other field of the notice goes to the
                // page.
                intent.putExtra("url", postInfoBean.path);//为H5网页传值用
                v.getContext().startActivity(intent);
            });
        }

        void setData(NewsNociteBean.ListBean postInfoBean) {
            this.postInfoBean = postInfoBean;

            // The three texts are set without checks, so an empty value leaves its view blank but
            // still visible.
            tv_noticeName.setText(this.postInfoBean.noticetitle);
            tv_job_addr.setText(this.postInfoBean.sfcode);
            tv_noicteTime.setText(this.postInfoBean.sddate);

        }
    }
}
