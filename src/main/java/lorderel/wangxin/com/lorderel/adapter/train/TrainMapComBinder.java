/*
 * Shows one training entry per list row inside a MultiType adapter and opens its detail screen on
 * tap. onCreateViewHolder inflates the row layout, and the ViewHolder constructor looks up the
 * row's views and subscribes a throttled click stream once per holder. Each bind goes through
 * onBindViewHolder to setData, which stores the item in the holder and fills the text and image
 * views. The click handler reads that stored field when the tap happens, so on a recycled holder
 * it uses whichever item was bound last.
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
import lorderel.wangxin.com.lorderel.bean.train.TrainMapComBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainMapComBinder extends ItemViewBinder<TrainMapComBean,TrainMapComBinder.ViewHolder>{

    /**
     * Kept from construction and handed to each setData call, where Picasso uses it to load the
     * row photo.
     */
    private Context mContext;
    public TrainMapComBinder(Context context) {
        this.mContext = context;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainMapComBean item) {
        holder.setData(item,mContext);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tarin_info_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainMapComBean expectPost;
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
            // throttleFirst lets the first click in each 200 ms window through and drops the rest,
            // so a quick double tap starts TrainInfoActivity only once; the returned Disposable is
            // not kept, which is why the CheckResult lint warning is suppressed.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe( o -> {
                        //携带数据跳转培训详情
                        Intent intent=new Intent();
                        // Both extras come from the item stored by the most recent setData, not
                        // from anything captured when the holder was built.
                        intent.putExtra("chb055",expectPost.chb055);
                        intent.putExtra("aab001",expectPost.aab001);
                        intent.setClass(itemView.getContext(), TrainInfoActivity.class);
                        itemView.getContext().startActivity(intent);
                    });
        }

        void setData(TrainMapComBean item,Context mContext) {
            expectPost = item;
            String str = "已报"+item.total + "  共" +item.chb106;
            // With a null or empty total the count view is cleared.
            if (!TextUtils.isEmpty(item.total)) {
                // The text starts with the two characters 已报, so the total begins at index 2; for
                // a total of "15" the span runs from 2 to 4 and covers exactly those two digits.
                int end = 2 + item.total.length();
                SpannableStringBuilder style=new MySpannableStringBuilder().MySpannableStringBuilder(str,2,end,"#f00000");
                tv_companyNumber.setText(style);
            } else {
                tv_companyNumber.setText("");
            }
            tv_gz.setText(item.aca111_name);
            tv_trainName.setText(item.chb130);
            tv_gz.setText(item.aca111_name);
            tv_trainjigouName.setText(item.name);
            tv_companyProdurt.setText(item.aca11a);
            String url = item.photo_url;
            Picasso.with(mContext)
                    .load(url)
                    .into(companyImg);
        }
    }
}
