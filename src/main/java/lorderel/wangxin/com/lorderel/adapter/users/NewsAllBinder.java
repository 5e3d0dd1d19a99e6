/*
 * Binds each news entry to a row of item_information_list showing its title, publish date and view
 * count. Tapping a row opens WebStringActivity with the entry's urlX. setData keeps the entry in
 * the holder, so the listener built once in the constructor uses whichever entry is currently
 * bound.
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
import lorderel.wangxin.com.lorderel.bean.NewListBean;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;

/**
 *新闻
 */
public class NewsAllBinder extends ItemViewBinder<NewListBean.ListBean,NewsAllBinder.ViewHolder>{

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewListBean.ListBean newListBean) {
        holder.setData(newListBean);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_information_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
         private TextView tv_content;
         private TextView tv_contentCount;
         private TextView tv_time_list;
         NewListBean.ListBean postInfoBean;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_contentCount = itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = itemView.findViewById(R.id.tv_time_list);
            tv_contentCount = itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = itemView.findViewById(R.id.tv_time_list);

            // Because the listener reads postInfoBean only on click, a recycled row opens the
            // address of its current entry.
            itemView.setOnClickListener(v->{
                Intent intent = new Intent();
                // WebStringActivity receives the address under the key "url".
                intent.putExtra("url", postInfoBean.urlX);
                intent.setClass(v.getContext(), WebStringActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        void setData(NewListBean.ListBean newListBean) {
            this.postInfoBean = newListBean;
            tv_content.setText(postInfoBean.f_titleX);
            tv_time_list.setText(postInfoBean.f_publish_dateX);
            // The view count is concatenated with the suffix 阅读量, so a count of 12 shows as
            // "12阅读量".
            tv_contentCount.setText(postInfoBean.f_viewsX + "阅读量");

        }
    }
}
