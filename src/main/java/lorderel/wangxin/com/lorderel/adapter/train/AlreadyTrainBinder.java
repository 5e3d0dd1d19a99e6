/*
 * Binds each AlreadyTrainBean.ListBean to an item_already_train row in a MultiType list.
 * onCreateViewHolder inflates the row, and the ViewHolder sets up its click stream once in its
 * constructor. onBindViewHolder then hands each item to setData, which stores it in expectPost,
 * colours the two status labels and fills the texts. The click handler reads expectPost, so it
 * acts on the item last bound to that holder, and chb104 decides which screen opens.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.AlreadyTrainBean;
import lorderel.wangxin.com.lorderel.ui.train.ClassCourseContentActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainNoClassActivity;

public class AlreadyTrainBinder extends ItemViewBinder<AlreadyTrainBean.ListBean, AlreadyTrainBinder.ViewHolder> {
    /**
     * Context passed to every setData call, where it is used only to resolve colour resources.
     */
    private Context mContext;

    public AlreadyTrainBinder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AlreadyTrainBean.ListBean item) {
        holder.setData(item,mContext);
    }


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent keeps
        // the layout's own params.
        View root = inflater.inflate(R.layout.item_already_train, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView
                tv_alreadyNaame,//职位名称
                tv_status1,//审核状态
                tv_status2,//缴费状态
                tv_time,//报名时间
                tv_alreadyCom,//公司名称
                tv_alreadyData,//日期
                tv_gz,//工种
                tv_companyProdurt;//产品
        /**
         * Item last bound by setData. The click handler reads it, so setData must run before any
         * click is handled.
         */
        AlreadyTrainBean.ListBean expectPost;

        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_alreadyNaame = itemView.findViewById(R.id.tv_alreadyNaame);
            tv_status1 = itemView.findViewById(R.id.tv_status1);
            tv_status2 = itemView.findViewById(R.id.tv_status2);
            tv_alreadyCom = itemView.findViewById(R.id.tv_alreadyCom);
            tv_alreadyData = itemView.findViewById(R.id.tv_alreadyData);
            tv_companyProdurt = itemView.findViewById(R.id.tv_companyProdurt);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_gz = itemView.findViewById(R.id.tv_gz);

            // throttleFirst lets the first click in each 200 ms window through and drops the rest,
            // so a quick double tap starts only one activity.
            RxView.clicks(itemView)
                    .throttleFirst(200, TimeUnit.MILLISECONDS)
                    .subscribe(o -> {
                        Intent intent = new Intent();
                        // A chb104 of "0" opens TrainNoClassActivity keyed by chb055. Any other
                        // value, null included, opens ClassCourseContentActivity with chb068 and
                        // chc111.
                        if("0".equals(expectPost.chb104)) {
                            intent.putExtra("chb055", expectPost.chb055);
                            intent.setClass(itemView.getContext(),TrainNoClassActivity.class);

                        }else {
                            intent.putExtra("chb068", expectPost.chb068);
                            intent.putExtra("chc111", expectPost.chc111);
                            intent.setClass(itemView.getContext(),ClassCourseContentActivity.class);

                        }
                        itemView.getContext().startActivity(intent);
                    });
        }
        void setData(AlreadyTrainBean.ListBean item,Context mContext){
            this.expectPost = item;
            // Drops the first five characters of chb108 and keeps the rest, so a 10-character
            // value leaves its last 5. chb108 must be non-null and at least 5 characters long, or
            // substring throws.
            String substring = item.chb108.substring(5,item.chb108.length());
            // A switch on a null String throws NullPointerException, so chb104 must be set. Values
            // other than 0, 1 and 2 leave the label's previous colour and background in place.
            switch (item.chb104){
                case "0":
                    tv_status2.setTextColor(ContextCompat.getColor(mContext, R.color.train_stutas1));
                    tv_status2.setBackgroundResource(R.drawable.shape_lu_line);
                    break;

                case "1":
                    tv_status2.setTextColor(ContextCompat.getColor(mContext, R.color.train_stutas2));
                    tv_status2.setBackgroundResource(R.drawable.shape_yellow_line);
                    break;

                case "2":
                    tv_status2.setTextColor(ContextCompat.getColor(mContext, R.color.train_stutas4));
                    tv_status2.setBackgroundResource(R.drawable.shape_danlu_line);
                    break;
            }
            // eae052 follows the same null rule, and values other than 0 and 1 keep the earlier
            // style.
            switch (item.eae052){
                //审核状态  0 未通过  1通过
                case "0":
                    tv_status1.setTextColor(ContextCompat.getColor(mContext, R.color.train_stutas3));
                    tv_status1.setBackgroundResource(R.drawable.shape_red_line);
                    break;

                case "1":
                    tv_status1.setTextColor(ContextCompat.getColor(mContext, R.color.blue_shen));
                    tv_status1.setBackgroundResource(R.drawable.shape_blue_line);
                    break;
            }


            tv_alreadyNaame.setText(item.aca111_name );
            tv_status1.setText( item.eae052_name);
            tv_status2.setText( item.chb104_name);

            tv_companyProdurt.setText(item.aca11a_name );
            tv_gz.setText(item.aca111_name );
            tv_time.setText("报名时间："+item.ecc064);


            // Shows a range: chb107, a tilde, then the trimmed chb108.
            tv_alreadyData.setText(item.chb107+"~"+ substring);
        }
    }
}
