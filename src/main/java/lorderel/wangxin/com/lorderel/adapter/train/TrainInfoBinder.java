/*
 * Binds TrainInfoBean.ListBean rows using the same item_tarin_info_list layout as
 * TrainComInfoBinder, but also fills tv_gz with aca111_name and shows chb130 as the title.
 * onCreateViewHolder finds the views and subscribes to throttled clicks once per holder.
 * onBindViewHolder passes each item plus the construction-time Context to setData. setData stores
 * the item in expectPost, which the click handler reads to start TrainInfoActivity with the chb055
 * and aab001 extras of whatever row is currently shown.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainInfoBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainInfoBinder extends ItemViewBinder<TrainInfoBean.ListBean, TrainInfoBinder.ViewHolder> {
    private Context mContext;

    public TrainInfoBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TrainInfoBinder.ViewHolder holder, @NonNull TrainInfoBean.ListBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainInfoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false so RecyclerView can attach the inflated row itself.
        View view = layoutInflater.inflate(R.layout.item_tarin_info_list,viewGroup,false);
        return new TrainInfoBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TrainInfoBean.ListBean expectPost;
        TextView tv_trainName;
        TextView tv_trainjigouName;
        TextView tv_companyProdurt;
        TextView tv_companyNumber;
        TextView tv_gz;
        ImageView companyImg;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_trainName = itemView.findViewById(R.id.tv_trainName);
            tv_trainjigouName = itemView.findViewById(R.id.tv_trainjigouName);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_companyNumber = itemView.findViewById(R.id.tv_companyNumber);
            tv_gz = itemView.findViewById(R.id.tv_gz);
            companyImg = itemView.findViewById(R.id.companyImg);
            // throttleFirst passes the first click and ignores any others during the following 200
            // ms, so a quick double tap opens one TrainInfoActivity. The subscription is not
            // stored, hence the CheckResult suppression.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(click -> {
                Intent intent = new Intent();
                intent.putExtra("chb055",expectPost.chb055);
                intent.putExtra("aab001",expectPost.aab001);
                intent.setClass(itemView.getContext(),TrainInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });

        }

        void setData(TrainInfoBean.ListBean data, Context mContext) {
            // Kept so the click handler opens the item this holder currently displays, not one
            // bound earlier.
            this.expectPost = data;
            String str = "已报" + data.total + "  共" + data.chb106;
            // A null or empty total skips the span and clears tv_companyNumber.
            if (!TextUtils.isEmpty(data.total)) {
                // The span runs from index 2, just past the two-character prefix, to the end of
                // the total digits. For example, total "12" with chb106 "40" builds "已报12  共40",
                // giving l = 4 and covering "12".
                int l = 2 + data.total.length();
                SpannableStringBuilder builder = new MySpannableStringBuilder().MySpannableStringBuilder(str, 2, l, "#f00000");
                tv_companyNumber.setText(builder);
            } else {
                tv_companyNumber.setText("");
            }
            tv_gz.setText(data.aca111_name);
            tv_trainName.setText(data.chb130);
            tv_gz.setText(data.aca111_name);    //标签
            tv_trainjigouName.setText(data.name);
            tv_companyProdurt.setText(data.aca11a);
            Picasso.with(mContext).load(data.photo_url).into(companyImg);//头像
        }


    }

}
