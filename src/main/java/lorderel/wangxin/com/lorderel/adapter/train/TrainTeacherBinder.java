/*
 * Binds a teacher row showing name, sex, education, title, a joined list of a_aca111 values and a
 * photo. The holder only looks up its views in the constructor and wires no click. setData copies
 * the text fields first, then builds the joined text and loads the photo through Picasso with the
 * binder's context.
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

import com.squareup.picasso.Picasso;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainCourseInfoBean;

public class TrainTeacherBinder extends ItemViewBinder<TrainCourseInfoBean.Hb61ListBean,TrainTeacherBinder.ViewHolder>{

    /**
     * Held for the Picasso call at the end of setData.
     */
    private Context mContext;
    public TrainTeacherBinder(Context context) {
        this.mContext = context;
    }
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull TrainCourseInfoBean.Hb61ListBean item) {
        holder.setData(item,mContext);
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_tarin_teacher, parent, false);
        return new ViewHolder(view);
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        TrainCourseInfoBean.Hb61ListBean expectPost;
        TextView tv_name;
        TextView tv_sex;
        TextView tv_edu;
        TextView tv_zhichen;
        TextView tv_zhizi;
        ImageView iv_user_head;
        @SuppressLint("CheckResult")
        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sex = itemView.findViewById(R.id.tv_sex);
            tv_edu = itemView.findViewById(R.id.tv_edu);
            tv_zhichen = itemView.findViewById(R.id.tv_zhichen);
            tv_zhizi = itemView.findViewById(R.id.tv_zhizi);
            iv_user_head = itemView.findViewById(R.id.iv_user_head);
        }

        void setData(TrainCourseInfoBean.Hb61ListBean item,Context mContext) {
            this.expectPost = item;
            // Collects each a_aca111 entry followed by the 、 separator; the trailing separator is
            // trimmed when the text is set.
            StringBuilder sb=new StringBuilder();
            tv_name.setText(expectPost.aac003);
            tv_sex.setText(item.aac004);
            tv_edu.setText(item.aac011);
            tv_zhichen.setText(item.ecd296);
            List<String> a_aca111 = item.a_aca111;
            if(a_aca111 == null){
                return;
            }
            for(String sss : a_aca111){
                sb.append(sss+"、");
            }
            // 去掉末尾的分隔符
            String zhizi = sb.toString();
            // For ["A","B"] the builder holds "A、B、" and the view gets "A、B". An empty list leaves
            // an empty string, and the isEmpty test keeps substring from being called with an end
            // of -1, which would throw.
            tv_zhizi.setText(zhizi.isEmpty() ? zhizi : zhizi.substring(0,zhizi.length()-1));

            String url = item.photo_url;
            // Loads the teacher's photo asynchronously into iv_user_head.
            Picasso.with(mContext)
                    .load(url)
                    .into(iv_user_head);
        }
    }
}
