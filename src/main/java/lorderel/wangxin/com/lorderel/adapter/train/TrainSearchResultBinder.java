/*
 * Binds search result rows for trainings, with an extra range line and a hidden badge, and opens
 * TrainInfoActivity on tap. The constructor finds the views and wires a throttled click
 * subscription once per holder; each bind passes through setData, which stores the item and fills
 * the row. The click handler builds its Intent from that stored item, so it follows the holder's
 * latest bind.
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
import lorderel.wangxin.com.lorderel.bean.train.TrainSearchResultBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainSearchResultBinder extends ItemViewBinder<TrainSearchResultBean.ListBean, TrainSearchResultBinder.ViewHolder> {

    private Context mContext;
    public TrainSearchResultBinder(Context context) {
        this.mContext = context;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainSearchResultBean.ListBean item) {
        holder.setData(item,mContext);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tarin_main_list, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainSearchResultBean.ListBean expectPost;
        TextView tv_trainName;
        TextView tv_trainjigouName;
        TextView tv_companyProdurt;
        TextView tv_companyNumber;
        TextView tv_companyJuLi;
        TextView tv_gz;
        ImageView companyImg;
        ImageView iv_trainNew;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_trainName = itemView.findViewById(R.id.tv_trainName);
            tv_trainjigouName = itemView.findViewById(R.id.tv_trainjigouName);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_companyNumber = itemView.findViewById(R.id.tv_companyNumber);
            tv_companyJuLi = itemView.findViewById(R.id.tv_companyJuLi);
            tv_gz = itemView.findViewById(R.id.tv_gz);
            companyImg = itemView.findViewById(R.id.companyImg);
            iv_trainNew = itemView.findViewById(R.id.iv_trainNew);
            // throttleFirst passes the first click of each 200 ms window and drops the rest; the
            // returned Disposable is discarded, which is why CheckResult is suppressed.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe( o -> {
                        //携带数据跳转培训详情
                        Intent intent=new Intent();
                        intent.putExtra("chb055",expectPost.chb055);
                        intent.putExtra("aab001",expectPost.aab001);
                        // Besides the chb055 and aab001 extras, this row also sends aca111 to the
                        // detail screen.
                        intent.putExtra("aca111",expectPost.aca111);
                        intent.setClass(itemView.getContext(), TrainInfoActivity.class);
                        itemView.getContext().startActivity(intent);
                    });
        }

        void setData(TrainSearchResultBean.ListBean item,Context mContext) {
            expectPost = item;
            String tt = expectPost.chb108;
            // Keeps chb108 from index 5 onward, dropping its first five characters; a
            // ten-character value keeps its last five, which then appear after the "~" in
            // tv_companyJuLi.
            tt = tt.substring(5,tt.length());
            String str = "已报"+item.total + "  共" +item.chb106;
            if (!TextUtils.isEmpty(item.total)) {
                // Index 2 is where total starts, right after the two-character prefix 已报; with a
                // total of "8" the span covers 2 to 3, only that digit.
                int end = 2 + item.total.length();
                SpannableStringBuilder style = new MySpannableStringBuilder().MySpannableStringBuilder(str,2,end,"#f00000");
                tv_companyNumber.setText(style);
            }
            tv_gz.setText(item.aca111_name);
            tv_trainName.setText(item.chb130);
            tv_trainjigouName.setText(item.name);
            tv_companyProdurt.setText(item.aca11a);
            tv_companyJuLi.setText(item.chb107+"~"+tt);
            // The badge is set to GONE on every bind, so rows from this binder never show it.
            iv_trainNew.setVisibility(View.GONE);

            String url = item.photo_url;
            // Picasso loads the photo asynchronously, using the context held since the binder was
            // built.
            Picasso.with(mContext)
                    .load(url)
                    .into(companyImg);
        }
    }



}
