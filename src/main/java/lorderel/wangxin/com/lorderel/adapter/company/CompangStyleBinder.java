/*
 * Binds company-showcase rows for a MultiType RecyclerView list, showing type, description, date
 * and an optional picture from CompanyStyleBean.ListBean. Tapping the row opens WebStringActivity
 * with the bean's file_app_path under the key "url". Tapping the ll_delStyle area posts the bound
 * bean on the app-wide RxBus for a subscriber to act on. Both click paths read the bean stored by
 * the last setData call.
 */
package lorderel.wangxin.com.lorderel.adapter.company;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.CompanyStyleBean;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;
import lorderel.wangxin.com.lorderel.utils.RxBus;

/**
 * 公司风采
 */

public class CompangStyleBinder
        extends ItemViewBinder<CompanyStyleBean.ListBean, CompangStyleBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull CompangStyleBinder.ViewHolder holder, @NonNull CompanyStyleBean.ListBean person) {
        holder.setData(person);
    }

    @Override
    protected CompangStyleBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_compang_style, parent, false);
        return new CompangStyleBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_styleName;
        TextView tv_styleContext;
        TextView tv_styleTime;
        LinearLayout ll_delStyle;
        ImageView tv_examine;
        FrameLayout fl_out;
        ImageView iv_style;
        CompanyStyleBean.ListBean postInfoBean;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_styleName = itemView.findViewById(R.id.tv_styleName);
            tv_styleContext = itemView.findViewById(R.id.tv_styleContext);
            tv_styleTime = itemView.findViewById(R.id.tv_styleTime);
            ll_delStyle = itemView.findViewById(R.id.ll_delStyle);
            tv_examine = itemView.findViewById(R.id.tv_examine);
            fl_out = itemView.findViewById(R.id.fl_out);
            iv_style = itemView.findViewById(R.id.iv_style);


            // Registered once per holder, and it reads postInfoBean when tapped, so it follows
            // rebinding.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.putExtra("url", postInfoBean.file_app_path);
                intent.setClass(itemView.getContext(), WebStringActivity.class);
                itemView.getContext().startActivity(intent);
            });

        }

        void setData(CompanyStyleBean.ListBean person) {
            this.postInfoBean = person;
            tv_styleName.setText(postInfoBean.file_type);
            tv_styleContext.setText(postInfoBean.file_bus_description);
            tv_styleTime.setText(postInfoBean.file_addtime_date);
            String path = postInfoBean.path;
            // A non-empty path is loaded through xUtils; otherwise the image is cleared, so a
            // recycled row does not show the picture of the item it held before.
            if (!TextUtils.isEmpty(postInfoBean.path)) {
                x.image().bind(iv_style, path);

            } else {
                iv_style.setImageDrawable(null);
            }
            // Set again on every bind. The lambda reads the holder's postInfoBean field when
            // tapped, so the bean posted is always the one currently bound.
            ll_delStyle.setOnClickListener(view ->
                    RxBus.singleton().post(postInfoBean)
            );

        }
    }
}
