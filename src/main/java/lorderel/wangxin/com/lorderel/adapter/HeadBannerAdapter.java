/*
 * Feeds a RecyclerView with training rows, optionally preceded by one header view. Once
 * setHeaderView supplies a header, position 0 becomes TYPE_HEADER and every data row moves down by
 * one; getItemCount, getItemViewType and getRealPosition all apply that same offset.
 * onCreateViewHolder either wraps the header view as it is or inflates a row layout.
 * onBindViewHolder skips the header and passes the matching bean to ViewHolder.setData, which
 * fills the row's text and image. Tapping a row opens TrainInfoActivity with three ids from the
 * bound bean; the adapter calls no notify method when the header changes.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.TimeUnit;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainMainBean;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;

public class HeadBannerAdapter extends RecyclerView.Adapter<HeadBannerAdapter.ViewHolder> {


    private Context mContext;
    /**
     * Kept by reference rather than copied, so changes made to the caller's list show up the next
     * time rows are counted or bound.
     */
    private List<TrainMainBean.ListBean> mData;

    /**
     * Null means no header; when set, every adapter position is one greater than its data index.
     */
    private View mHeaderView;
    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_NORMAL = 1;  //说明是不带有header的

    public HeadBannerAdapter(Context context, List<TrainMainBean.ListBean> list) {
        this.mContext = context;
        this.mData = list;
        // mData.size() is called here, so a null list throws in the constructor.
        Log.e("-=================","" + mData.size());
    }

    /**
     * Converts the holder's layout position to a data index; with a header, layout position 3 maps
     * to mData index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }
    @Override
    public int getItemCount() {
        // With a header, 5 beans give 6 items, the extra one being position 0.
        return mHeaderView == null ? mData.size() : mData.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) {
            return TYPE_NORMAL;
        }
        // Only the first position is the header; every later position is a normal row.
        if (position == 0) {
//            第一个item应该加载Header
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(@NonNull  ViewHolder holder, int position) {
        // The header view arrives already built, so there is nothing to bind for it.
        if (getItemViewType(position) == TYPE_HEADER) {
            return;
        }
        // The data index comes from the holder's layout position, while setData receives the raw
        // adapter position, which still includes the header offset.
        final int pos = getRealPosition(holder);
        final TrainMainBean.ListBean data = mData.get(pos);
        holder.setData(data, mContext, position,mHeaderView);

    }


    @Override
    public  ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header View instance itself becomes the holder's item view, so no layout is inflated
        // for it.
        if (mHeaderView != null && viewType == TYPE_HEADER)
            return new ViewHolder(mHeaderView);
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tarin_main_list, parent, false);
        return new ViewHolder(viewHolder);
    }


    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    /**
     * Looks up the row widgets and installs the click handler once per created holder; setData
     * replaces Bean on every bind, so a click always uses the row currently shown.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_trainName;
        TextView tv_trainjigouName;
        TextView tv_companyProdurt;
        TextView tv_companyNumber;
        TextView tv_companyJuLi;
        TextView tv_gz;
        ImageView companyImg;
        ImageView iv_trainNew;
        TrainMainBean.ListBean Bean;
        /**
         * Stores the adapter position last passed to setData, header offset included.
         */
        int count = 0;
        private View mHeaderView;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);

            if (itemView == mHeaderView) {
                return;
            }
            tv_trainName = itemView.findViewById(R.id.tv_trainName);
            tv_trainjigouName = itemView.findViewById(R.id.tv_trainjigouName);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_companyNumber = itemView.findViewById(R.id.tv_companyNumber);
            tv_companyJuLi = itemView.findViewById(R.id.tv_companyJuLi);
            tv_gz = itemView.findViewById(R.id.tv_gz);
            companyImg = itemView.findViewById(R.id.companyImg);
            iv_trainNew = itemView.findViewById(R.id.iv_trainNew);

            // The returned Disposable is not kept, which is why CheckResult is suppressed. Because
            // clicks within 200 ms of a delivered one are dropped, a quick double tap starts only
            // one TrainInfoActivity.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS) //第一次操作距离下个操作之后的时间，这个时间内的操作都会被过滤
                    .subscribe(v -> {
                        // Bean stays null until the first setData, so a click before any bind does
                        // nothing.
                        if (Bean == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("chb055", Bean.chb055);
                        intent.putExtra("aab001", Bean.aab001);
                        intent.putExtra("aca111", Bean.aca111);
                        intent.setClass(itemView.getContext(), TrainInfoActivity.class);
                        itemView.getContext().startActivity(intent);
                    });

        }
        /**
         * Copies one bean into the row's views, replacing the values left by any earlier row this
         * recycled holder showed.
         */
        void setData(TrainMainBean.ListBean listBean, Context mContext, int position, View mHeaderView) {
            this.Bean = listBean;
            this.count = position;
            this.mHeaderView = mHeaderView;
            // With total "12" and chb106 "30", s becomes "已报12  共30"; the two-character prefix
            // puts total at index 2.
            String s = "已报" + listBean.total + "  共" + listBean.chb106;


            if (!TextUtils.isEmpty(listBean.total)) {
                int i = listBean.total.length();
                // The span covers index 2 up to 2 + total's length, so for "12" characters 2 to 4
                // are coloured #f00000.
                SpannableStringBuilder snadow = new MySpannableStringBuilder().MySpannableStringBuilder(s, 2, 2 + i, "#f00000", 1f);
                tv_companyNumber.setText(snadow);
            }
            tv_gz.setText(listBean.aca111_name);
            tv_trainName.setText(listBean.chb130);
            tv_trainjigouName.setText(listBean.name);
            tv_companyProdurt.setText(listBean.aca11a);
            // Shows the two values joined by "~", for example "3000~5000".
            tv_companyJuLi.setText(listBean.chb107 + "~" + listBean.chb108);
            // The check passes only for the exact string "true"; any other value, null included,
            // hides the badge.
            if ("true".equals(listBean.flag)) {
                iv_trainNew.setVisibility(View.VISIBLE);
            } else {
                iv_trainNew.setVisibility(View.GONE);
            }


            // Picasso loads the photo asynchronously and puts it into companyImg when it arrives.
            Picasso.with(mContext).load(listBean.photo_url).into(companyImg);
        }
    }

}
