/*
 * Binds one TrainComInfoBean.Hb65ListBean per row of a MultiType RecyclerView list, inflating
 * item_tarin_info_list and filling its four TextViews and one image. onCreateViewHolder builds a
 * ViewHolder that looks up its views and subscribes to row clicks once. onBindViewHolder then
 * hands each item and the binder's Context to setData. The holder keeps the last bound item in
 * expectPost, and the click handler reads it at click time to open TrainInfoActivity with that
 * item's chb055 and aab001 extras.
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
import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainComInfoBinder extends ItemViewBinder<TrainComInfoBean.Hb65ListBean, TrainComInfoBinder.ViewHolder> {
    /**
     * Context given at construction and passed into every setData call, where Picasso uses it to
     * load the photo.
     */
    private Context mContext;

    public TrainComInfoBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TrainComInfoBinder.ViewHolder holder, @NonNull TrainComInfoBean.Hb65ListBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainComInfoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        View view = layoutInflater.inflate(R.layout.item_tarin_info_list,viewGroup,false);
        return new TrainComInfoBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TrainComInfoBean.Hb65ListBean expectPost;
        TextView tv_trainName;
        TextView tv_trainjigouName;
        TextView tv_companyProdurt;
        TextView tv_companyNumber;
        ImageView companyImg;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_trainName = itemView.findViewById(R.id.tv_trainName);
            tv_trainjigouName = itemView.findViewById(R.id.tv_trainjigouName);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_companyNumber = itemView.findViewById(R.id.tv_companyNumber);
            companyImg = itemView.findViewById(R.id.companyImg);
            // throttleFirst lets the first click through and drops any others in the next 200 ms,
            // so a quick double tap starts TrainInfoActivity once. The Disposable returned by
            // subscribe is not kept, which is what the CheckResult suppression covers.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(click -> {
                Intent intent = new Intent();
                intent.putExtra("chb055",expectPost.chb055);
                intent.putExtra("aab001",expectPost.aab001);
                intent.setClass(itemView.getContext(),TrainInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });

        }

        void setData(TrainComInfoBean.Hb65ListBean data, Context mContext) {
            // Stored so the click listener set up in the constructor opens the item this holder
            // currently shows.
            this.expectPost = data;
            String str = "已报" + data.total + "  共" + data.chb106;
            if (!TextUtils.isEmpty(data.total)) {
                // The range starts at 2, just past the two-character prefix, and ends after the
                // digits of total. For example, total "234" and chb106 "500" build "已报234  共500",
                // so l is 5 and indices 2 to 5 cover "234".
                int l = 2 + data.total.length();
                SpannableStringBuilder builder = new MySpannableStringBuilder().MySpannableStringBuilder(str, 2, l, "#f00000");
                tv_companyNumber.setText(builder);
            }
            tv_trainName.setText(data.aca111_name);
            tv_trainjigouName.setText(data.name);
            tv_companyProdurt.setText(data.aca11a);
            Picasso.with(mContext).load(data.photo_url).into(companyImg);//头像
        }


    }

}
