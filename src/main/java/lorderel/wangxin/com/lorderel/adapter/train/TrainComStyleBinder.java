/*
 * Shows one TrainComInfoBean.FileUrlBean per row as an image in item_company_style, and opens
 * PhotosBigActivity with the item's FILE_PATH when the row is tapped. onBindViewHolder passes each
 * item and the stored Context to the holder's setData. setData records the item in expectPost for
 * the click handler and loads or clears the image depending on isFile(). Taps on items whose
 * isFile() returns false do nothing.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.ui.PhotosBigActivity;

/**
 * 机构视图
 */

public class TrainComStyleBinder extends ItemViewBinder<TrainComInfoBean.FileUrlBean, TrainComStyleBinder.ViewHolder> {
    private Context mContext;

    public TrainComStyleBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TrainComStyleBinder.ViewHolder holder, @NonNull TrainComInfoBean.FileUrlBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainComStyleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_company_style,viewGroup,false);
        return new TrainComStyleBinder.ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind and read both by setData's branch and by the click handler.
         */
        TrainComInfoBean.FileUrlBean expectPost;
        ImageView userImg;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.userImg);
            // Clicks within 200 ms of an accepted one are dropped. The handler reads expectPost at
            // click time, so it follows the most recent bind.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(click -> {
                Intent intent = new Intent();
                if (expectPost.isFile()){
                    intent.putExtra("photos",expectPost.FILE_PATH);
                    intent.setClass(itemView.getContext(),PhotosBigActivity.class);
                    itemView.getContext().startActivity(intent);
                }

            });

        }

        void setData(TrainComInfoBean.FileUrlBean data, Context mContext) {
            this.expectPost = data;
            // isFile() decides both whether the image loads here and whether a tap opens
            // PhotosBigActivity.
            if (expectPost.isFile()){
                Picasso.with(mContext).load(expectPost.FILE_PATH).into(userImg);
            } else {
                // Cancelling first stops a load still pending for the item this recycled view
                // showed before from landing in it later. Setting a null drawable then removes any
                // image already shown.
                Picasso.with(mContext).cancelRequest(userImg);
                userImg.setImageDrawable(null);
            }

        }


    }
}
