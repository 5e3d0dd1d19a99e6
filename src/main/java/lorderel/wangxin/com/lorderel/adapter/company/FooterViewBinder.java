package lorderel.wangxin.com.lorderel.adapter.company;

import android.support.annotation.af;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.a.a.f;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.Footer;

/**
 * Shows Footer.value in an item_footer row. The row has no click handling.
 */
public class FooterViewBinder extends f<Footer, FooterViewBinder.ViewHolder> {

    @Override
    protected void onBindViewHolder(@af FooterViewBinder.ViewHolder holder, @af Footer footer) {
        // The text is replaced on every bind, so a recycled footer shows only the current value.
        holder.infoTv.setText(footer.value);
    }

    @af
    @Override
    protected FooterViewBinder.ViewHolder onCreateViewHolder(
            @af LayoutInflater inflater, @af ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_footer, parent, false);
        return new FooterViewBinder.ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.z {
        @af
        private TextView infoTv;

        ViewHolder(@af View itemView) {
            super(itemView);
            infoTv = itemView.findViewById(R.id.tv_info);
        }
    }
}
