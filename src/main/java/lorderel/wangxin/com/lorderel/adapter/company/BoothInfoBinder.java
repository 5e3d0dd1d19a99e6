/*
 * Binds job-fair booth rows for a MultiType RecyclerView list, showing name, city, count and time
 * from the bound bean. Rows whose finish value is "1" show the fl_out overlay and a grey count.
 * Any other row returns to the look captured from the freshly inflated layout. Tapping a row opens
 * TanWeiRecruitActivity, passing the bound bean's ecd031 under the key "ecd031".
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.ui.company.TanWeiRecruitActivity;

/**
 * 摊位信息
 */

public class BoothInfoBinder
        extends ItemViewBinder<JobFairInfoBean.ListBean, BoothInfoBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull BoothInfoBinder.ViewHolder holder, @NonNull JobFairInfoBean.ListBean person) {
        holder.setData(person);
    }

    @Override
    protected BoothInfoBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_booth_info, parent, false);
        return new BoothInfoBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tanweiName;
        TextView tv_job_city;
        TextView tv_count;
        TextView tv_time;
        FrameLayout fl_out;
        JobFairInfoBean.ListBean postInfoBean;
        /**
         * Captured once from the inflated layout so unfinished rows can get back their original
         * count colors after a recycled finished row greyed them.
         */
        private ColorStateList defaultCountColors;
        /**
         * The overlay's visibility straight from the layout, restored for rows not marked
         * finished.
         */
        private int defaultOutVisibility;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_tanweiName = itemView.findViewById(R.id.tv_tanweiName);
            tv_job_city = itemView.findViewById(R.id.tv_job_city);
            tv_count = itemView.findViewById(R.id.tv_count);
            tv_time = itemView.findViewById(R.id.tv_time);
            fl_out = itemView.findViewById(R.id.fl_out);
            defaultCountColors = tv_count.getTextColors();
            defaultOutVisibility = fl_out.getVisibility();
            // The listener is set once per holder and reads postInfoBean when tapped, so it always
            // uses the bean from the latest bind.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("ecd031", postInfoBean.ecd031);
                intent.setClass(itemView.getContext(), TanWeiRecruitActivity.class);
                itemView.getContext().startActivity(intent);
            });


        }

        void setData(JobFairInfoBean.ListBean person) {
            this.postInfoBean = person;
            tv_tanweiName.setText(postInfoBean.acb304);
            tv_job_city.setText(postInfoBean.acb30g);
            // Only the exact string "1" counts as finished; null, "0" or anything else takes the
            // default branch, and equals on the literal avoids a NullPointerException for a null
            // finish.
            if ("1".equals(postInfoBean.finish)) {
                fl_out.setVisibility(View.VISIBLE);
                tv_count.setTextColor(Color.parseColor("#999999"));

            } else {
                fl_out.setVisibility(defaultOutVisibility);
                tv_count.setTextColor(defaultCountColors);
            }
            tv_count.setText(postInfoBean.acb320);
            tv_time.setText(postInfoBean.acb30b);
        }
    }

}
