/*
 * Binds each TrainCheckWorkInfoBean.ListBean to an item_chuqin_info row. The row has four labelled
 * text lines for time, course, room and teacher, plus an icon chosen by the item's flag. Rows have
 * no click handling; setData does all the work on each bind.
 */
package lorderel.wangxin.com.lorderel.adapter.train;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkInfoBean;

public class TrainCheckWorkInfoBinder extends ItemViewBinder<TrainCheckWorkInfoBean.ListBean, TrainCheckWorkInfoBinder.ViewHolder> {
    private Context mContext;

    public TrainCheckWorkInfoBinder(Context mContext) {
        this.mContext = mContext;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainCheckWorkInfoBean.ListBean item) {
        holder.setData(item,mContext);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_chuqin_info, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_course, tv_class, tv_teacher;
        /**
         * Icon whose drawable setData picks from flag.
         */
        ImageView iv_trainNew;

        TrainCheckWorkInfoBean.ListBean expectPost;

        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_course = itemView.findViewById(R.id.tv_course);
            tv_class = itemView.findViewById(R.id.tv_class);
            tv_teacher = itemView.findViewById(R.id.tv_teacher);
            iv_trainNew = itemView.findViewById(R.id.iv_trainNew);


        }

        void setData(TrainCheckWorkInfoBean.ListBean item,Context mContext){
            this.expectPost = item;
            // Two-character labels are padded with two full-width spaces so they match the
            // four-character 任课教师 and the values line up. The time line reads chb160, four spaces,
            // then chb167 and chb186 joined by a hyphen.
            tv_time.setText("时　　间：" + expectPost.chb160+
                    "    " + expectPost.chb167 + "-" + expectPost.chb186);
            tv_course.setText("课　　程：" + expectPost.chb158);
            tv_class.setText("教　　室：" + expectPost.chb063);
            tv_teacher.setText("任课教师：" + expectPost.aac003_t);
            // flag values 0 to 4 each map to one drawable, train_0 to train_4. Any other value,
            // null included, sets no image on this bind.
            if ("0".equals(expectPost.flag)) {
                iv_trainNew.setImageResource(R.drawable.train_0);
            } else if ("1".equals(expectPost.flag)) {
                iv_trainNew.setImageResource(R.drawable.train_1);
            } else if ("2".equals(expectPost.flag)) {
                iv_trainNew.setImageResource(R.drawable.train_2);
            } else if ("3".equals(expectPost.flag)) {
                iv_trainNew.setImageResource(R.drawable.train_3);
            } else if ("4".equals(expectPost.flag)) {
                iv_trainNew.setImageResource(R.drawable.train_4);
            }
        }
    }
}
