package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.drakeet.multitype.ItemViewBinder;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.Footer;

/**
 * Shows Footer.value in an item_footer row. The row has no click handling.
 */
public class FooterViewBinder extends ItemViewBinder<Footer, FooterViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@NonNull FooterViewBinder.ViewHolder holder, @NonNull Footer footer) {
        // The text is replaced on every bind, so a recycled footer shows only the current value.
        holder.infoTv.setText(footer.value);
    }

    @NonNull
    @Override
    protected FooterViewBinder.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_footer, parent, false);
        return new FooterViewBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        private TextView infoTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.tv_info);
        }
    }
}
