/*
 * Binds each TrainCollectionBean.ListBean to an item_train_collection row in a MultiType list,
 * tied to TrainCollectionActivity rather than a plain Context. setData stores the item and the
 * activity in the holder, fills the texts, highlights the enrolled count and loads the photo with
 * Picasso. The click stream set up in the constructor then uses those stored fields to open
 * TrainCollectionInfoActivity for a result.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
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
import lorderel.wangxin.com.lorderel.bean.train.TrainCollectionBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainCollectionActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainCollectionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class TrainCollectionBinder extends ItemViewBinder<TrainCollectionBean.ListBean, TrainCollectionBinder.ViewHolder> {
    /**
     * Typed as the activity because the holder calls startActivityForResult on it.
     */
    private TrainCollectionActivity mContext;

    public TrainCollectionBinder(TrainCollectionActivity mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainCollectionBean.ListBean item) {
        holder.setData(item,mContext);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_train_collection, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView
                tv_trainName,//班级名称
                tv_trainjigouName,//机构名称
                tv_companyProdurt,
                tv_companyNumber,
                tv_companyJuLi,
                tv_gz,//工种
                tv_status2;
        ImageView companyImg;
        /**
         * item and mContext are both set in setData and read by the click handler, so a row must
         * be bound before a click is handled.
         */
        TrainCollectionBean.ListBean item;
        TrainCollectionActivity mContext;

        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_trainName = itemView.findViewById(R.id.tv_trainName);
            tv_trainjigouName = itemView.findViewById(R.id.tv_trainjigouName);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_companyNumber = itemView.findViewById(R.id.tv_companyNumber);
            tv_companyJuLi = itemView.findViewById(R.id.tv_companyJuLi);
            tv_gz = itemView.findViewById(R.id.tv_gz);
            tv_status2 = itemView.findViewById(R.id.tv_status2);
            companyImg = itemView.findViewById(R.id.companyImg);
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(aVoid -> {
                        Intent intent = new Intent();
                        intent.putExtra("chb055", item.chb055);
                        intent.putExtra("flag", item.flag);
                        intent.setClass(itemView.getContext(), TrainCollectionInfoActivity.class);
                        // Launching from the activity, not from the view's context, routes the
                        // result back to TrainCollectionActivity under request code 71.
                        mContext.startActivityForResult(intent, 71);

                    });
        }
        void setData(TrainCollectionBean.ListBean item,TrainCollectionActivity mContext){
            this.item = item;
            this.mContext = mContext;
            // "已报" is two characters, so the red span runs from index 2 to 2 plus the length of
            // total. A total of "12" colours indices 2 to 4 of "已报12  共" followed by chb106.
            String s1 ="已报"+this.item.total+"  共"+this.item.chb106;
            // The count text is set only when total is non-null and non-empty.
            if(!TextUtils.isEmpty(this.item.total)){
                SpannableStringBuilder builder = new MySpannableStringBuilder()
                        .MySpannableStringBuilder(s1, 2, 2 + this.item.total.length(), "#f00000");
                tv_companyNumber.setText(builder);
            }
            tv_gz.setText(this.item.aca111_s);
            tv_trainName.setText(this.item.chb130);
            tv_trainjigouName.setText(this.item.aab004);
            tv_companyProdurt.setText(this.item.aca11a_s);
            tv_companyJuLi.setText(this.item.chb107 + "~" + this.item.chb108);
            // Picasso fetches photo_url asynchronously and sets it on companyImg, using the
            // activity as its context.
            Picasso.with(mContext)
                    .load(this.item.photo_url)
                    .into(companyImg);
            tv_status2.setText(this.item.status);
        }
    }
}
