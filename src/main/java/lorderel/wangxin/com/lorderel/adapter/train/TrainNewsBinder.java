/*
 * Binds news rows that show one line of text and, on tap, report unread items on the RxBus before
 * opening one of two screens. Each holder subscribes its throttled click stream once in the
 * constructor, while setData only swaps the stored item and the text, so the handler acts on the
 * item bound most recently.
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
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainNewsBean;
import lorderel.wangxin.com.lorderel.ui.train.ClassCourseContentActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainNoClassActivity;
import lorderel.wangxin.com.lorderel.utils.RxBus;

public class TrainNewsBinder extends ItemViewBinder<TrainNewsBean.ListBean,TrainNewsBinder.ViewHolder>{

    private Context mContext;
    public TrainNewsBinder(Context context) {
        this.mContext = context;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainNewsBean.ListBean item) {
        holder.setData(item,mContext);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tarin_news, parent, false);
        return new ViewHolder(view);
    }



    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainNewsBean.ListBean expectPost;
        TextView tv_name;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_newsName);
            // Clicks that arrive within 200 ms of an accepted click are dropped, so one double tap
            // cannot open two screens.
            RxView.clicks(itemView).throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe( o -> {
                        // The literal is on the left, so a null is_read just skips the post; only
                        // items whose flag is "0" are sent, and the post happens before the new
                        // screen is started.
                        if("0".equals(expectPost.is_read)) {
                            RxBus.singleton().post(expectPost);
                        }

                        Intent intent=new Intent();
                        // A null infotype falls to the else branch. The "0121" case passes only
                        // chb055 to TrainNoClassActivity; every other type passes chb068 and
                        // chc111 to ClassCourseContentActivity.
                        if("0121".equals(expectPost.infotype)){
                            intent.putExtra("chb055",expectPost.chb055);
                            intent.setClass(itemView.getContext(), TrainNoClassActivity.class);
                        }else{
                            intent.putExtra("chb068",expectPost.chb068);
                            intent.putExtra("chc111",expectPost.chc111);
                            intent.setClass(itemView.getContext(), ClassCourseContentActivity.class);
                        }

                            itemView.getContext().startActivity(intent);
                    });
        }

        void setData(TrainNewsBean.ListBean item,Context mContext) {
                expectPost = item;
                tv_name.setText(expectPost.infocontent);
        }
    }
}
