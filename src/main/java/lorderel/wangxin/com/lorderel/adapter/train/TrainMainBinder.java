/*
 * Binds TrainMainBean.ListBean rows into item_tarin_main_list, showing title, name, tag,
 * registration count, the chb107 to chb108 range, a photo and two status icons. onCreateViewHolder
 * finds the views and subscribes once to throttled row clicks. onBindViewHolder passes each item
 * and the Context stored at construction into setData. setData records the item in expectPost, and
 * the click handler reads it to start TrainInfoActivity with chb055, aab001 and aca111 extras.
 * Every view is set on each bind, so recycled rows carry no state from their previous item.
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
import lorderel.wangxin.com.lorderel.bean.train.TrainMainBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainMainBinder extends ItemViewBinder<TrainMainBean.ListBean, TrainMainBinder.ViewHolder> {
    private Context mContext;

    public TrainMainBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull TrainMainBinder.ViewHolder holder, @NonNull TrainMainBean.ListBean esp) {
        holder.setData(esp,mContext);

    }

    @NonNull
    @Override
    protected TrainMainBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_tarin_main_list,viewGroup,false);
        return new TrainMainBinder.ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TrainMainBean.ListBean expectPost;
        TextView tv_trainName;//标题
        TextView tv_trainjigouName;//机构名称
        TextView tv_companyProdurt;
        TextView tv_companyNumber;//已报 234 共 500人
        TextView tv_companyJuLi;
        TextView tv_gz;//工种标签
        ImageView companyImg;
        ImageView iv_trainNew;
        ImageView iv_sc;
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
            iv_sc = itemView.findViewById(R.id.iv_sc);
            // Only the first click in any 200 ms window gets through, so a double tap opens
            // TrainInfoActivity once. Unlike TrainInfoBinder and TrainComInfoBinder, this handler
            // also passes aca111.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(click -> {
                Intent intent = new Intent();
                intent.putExtra("chb055",expectPost.chb055);
                intent.putExtra("aab001",expectPost.aab001);
                intent.putExtra("aca111",expectPost.aca111);
                intent.setClass(itemView.getContext(),TrainInfoActivity.class);
                itemView.getContext().startActivity(intent);
            });

        }

        void setData(TrainMainBean.ListBean data, Context mContext) {
            this.expectPost = data;
            String str = "已报" + data.total + "  共" + data.chb106;
            if (!TextUtils.isEmpty(data.total)) {
                // l marks the end of the total digits after the two-character prefix. For example,
                // total "234" and chb106 "500" build "已报234  共500", so l = 5 and indices 2 to 5
                // cover "234". This call also passes 1.0F to the helper's five-argument form.
                int l = 2 + data.total.length();
                SpannableStringBuilder builder = new MySpannableStringBuilder().MySpannableStringBuilder(str, 2, l, "#f00000", 1.0F);
                tv_companyNumber.setText(builder);
            } else {
                // Cleared explicitly so a recycled row does not keep the count shown for its
                // previous item.
                tv_companyNumber.setText("");
            }
            tv_gz.setText(data.aca111_name);
            tv_trainName.setText(data.chb130);
            tv_trainjigouName.setText(data.name);
            tv_companyProdurt.setText(data.aca11a);
            // Plain concatenation: chb107 "a" and chb108 "b" show "a~b", and a null field appears
            // as the text "null".
            tv_companyJuLi.setText(data.chb107 + "~" + data.chb108);    //招生时间
            // Comparing from the literal side keeps a null flag from throwing. Only the exact
            // string "true" shows the icon; any other value, including null, hides it with GONE.
            if ("true".equals(data.flag)) {
                iv_trainNew.setVisibility(View.VISIBLE);
            } else {
                iv_trainNew.setVisibility(View.GONE);
            }

            // 收藏
            if ("1".equals(data.collected)) {
                // Only the exact string "1" in collected shows iv_sc; null or any other value
                // leaves it GONE through the else branch.
                iv_sc.setVisibility(View.VISIBLE);
            } else {
                iv_sc.setVisibility(View.GONE);
            }
            Picasso.with(mContext).load(data.photo_url).into(companyImg);//头像
        }


    }

}
