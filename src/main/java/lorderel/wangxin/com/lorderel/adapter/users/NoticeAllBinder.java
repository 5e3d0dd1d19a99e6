/*
 * Binds each announcement entry to a row of item_information_img_list, which holds three
 * alternative layouts. ll_new1 shows a single picture, ll_new2 shows three pictures and ll_new3
 * shows a video player. setData picks the layout from the entry: a non-empty video_urlX selects
 * the video layout; otherwise the size of imageListX chooses between the single-picture and
 * three-picture layouts. Pictures load through xUtils' x.image().bind, and the video thumbnail
 * loads through Picasso using the activity given to the binder's constructor. Tapping any row
 * opens WebStringActivity with the entry's urlX.
 */
package lorderel.wangxin.com.lorderel.adapter.users;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.NewListBean;
import lorderel.wangxin.com.lorderel.ui.InformationListActivity;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;

/**
 * 公告
 */
public class NoticeAllBinder extends ItemViewBinder<NewListBean.ListBean,NoticeAllBinder.ViewHolder>{

    /**
     * The host activity is kept by the binder and handed to every setData call. There it serves as
     * the context Picasso needs for the video thumbnail.
     */
    private InformationListActivity context;

    public NoticeAllBinder(InformationListActivity context) {
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull NewListBean.ListBean newListBean) {
        // Passes both the entry and the stored activity, so the holder itself keeps no reference
        // to the activity.
        holder.setData(newListBean,context);
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_information_img_list, parent, false);
        return new ViewHolder(root);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
         private TextView tv_content;
        private TextView tv_content1;
        private TextView tv_content2;
         private TextView tv_contentCount;
         private TextView tv_contentCount1;
        private TextView tv_contentCount2;
         private TextView tv_time_list,tv_time_list1,tv_time_list2;
         private ImageView companyImg,companyImg1,companyImg2,companyImg3;
        private LinearLayout ll_new1;
        private LinearLayout ll_new2;
        private LinearLayout ll_new3;
        private JZVideoPlayerStandard mJcVideoPlayerStandard;
        private  LinearLayout ll_img;
         NewListBean.ListBean postInfoBean;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_content = itemView.findViewById(R.id.tv_content);
            // Each of the three layouts has its own title, count and date views. tv_content1 and
            // tv_content2 map to the layout ids tv_content2 and tv_content3.
            tv_content1 = itemView.findViewById(R.id.tv_content2);
            tv_content2 = itemView.findViewById(R.id.tv_content3);
            tv_contentCount = itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = itemView.findViewById(R.id.tv_time_list);

            tv_contentCount1 = itemView.findViewById(R.id.tv_contentCount1);
            tv_time_list1 = itemView.findViewById(R.id.tv_time_list1);
            tv_contentCount2 = itemView.findViewById(R.id.tv_contentCount2);
            tv_time_list2 = itemView.findViewById(R.id.tv_time_list2);

            tv_contentCount = itemView.findViewById(R.id.tv_contentCount);
            tv_time_list = itemView.findViewById(R.id.tv_time_list);

            companyImg = itemView.findViewById(R.id.companyImg);
            companyImg1 = itemView.findViewById(R.id.companyImg1);
            companyImg2 = itemView.findViewById(R.id.companyImg2);
            companyImg3 = itemView.findViewById(R.id.companyImg3);
            ll_new1 = itemView.findViewById(R.id.ll_new1);
            ll_new2 = itemView.findViewById(R.id.ll_new2);
            ll_new3 = itemView.findViewById(R.id.ll_new3);
            ll_img = itemView.findViewById(R.id.ll_img);
            mJcVideoPlayerStandard = itemView.findViewById(R.id.jc_video);


            if(itemView!=null) {
                if (itemView.getTag() != null && itemView.getTag() instanceof ViewHolder) {
                    mJcVideoPlayerStandard.onStateAutoComplete();
                }
            }

            // Logs urlX at error level under the tag "httpurl" before launching. Since the
            // listener reads the holder's current entry, a recycled row opens the newly bound
            // address.
            itemView.setOnClickListener(v->{
                Intent intent = new Intent();
                Log.e("httpurl", postInfoBean.urlX);
                intent.putExtra("url", postInfoBean.urlX);
                intent.setClass(v.getContext(), WebStringActivity.class);
                v.getContext().startActivity(intent);
            });
        }

        /**
         * Configures the list player with the video address, then loads videoImg into the player's
         * thumbImageView. It is called only from the video branch of setData.
         */
        private void initVideo(JZVideoPlayerStandard jcv, String video_urlX, String videoImg, InformationListActivity context) {
            // screen mode 1: list item player
            jcv.setUp(video_urlX,
                                    1, new Object[]{""});
            Picasso.with(context).load(videoImg).into(jcv.thumbImageView);
        }

        void setData(NewListBean.ListBean newListBean, InformationListActivity context) {
            this.postInfoBean = newListBean;


            String video_urlX = postInfoBean.video_urlX;
            String videoImg = postInfoBean.video_url_jpgX;
            // The ll_new1 title, date and count are filled for every entry, even when another
            // layout is shown. The ll_new2 and ll_new3 copies are filled only in their own
            // branches.
            tv_content.setText(postInfoBean.f_titleX);
            tv_time_list.setText(postInfoBean.f_publish_dateX);
            tv_contentCount.setText(postInfoBean.f_viewsX + "阅读量");
            // A null video_urlX and an empty one are treated the same, so both fall through to the
            // picture layouts.
            if(TextUtils.isEmpty(video_urlX)){

               List<String> urlList = postInfoBean.imageListX;
               // With no pictures, the single-picture layout is shown with its picture area ll_img
               // hidden, which leaves a text-only row.
               if(urlList.size()==0){

                   ll_new1.setVisibility(View.VISIBLE);
                   ll_new2.setVisibility(View.GONE);
                   ll_new3.setVisibility(View.GONE);
                   ll_img.setVisibility(View.GONE);

               }

                // The loop only acts at index 0 and index 2, so the outcome depends on the list
                // size. With 1 or 2 pictures, only index 0 runs and the row shows ll_new1 with the
                // first picture. With 3 or more, index 2 overrides that and shows ll_new2 with the
                // first three pictures. For example, a list of 5 ends on ll_new2, and pictures 4
                // and 5 are not shown.
                for (int i = 0; i < urlList.size(); i++) {

                    if (i == 0) {
                        String img = "" + urlList.get(0);
                        x.image().bind(companyImg, img );
                        ll_img.setVisibility(View.VISIBLE);
                        ll_new1.setVisibility(View.VISIBLE);
                        ll_new2.setVisibility(View.GONE);
                        ll_new3.setVisibility(View.GONE);
                    }

                    // Reached only when the list has at least three entries, so get(1) and get(2)
                    // are in range.
                    if (i == 2) {
                        x.image().bind(companyImg1, "" + urlList.get(0));
                        x.image().bind(companyImg2, "" + urlList.get(1));
                        x.image().bind(companyImg3, "" + urlList.get(2));
                        tv_content1.setText(postInfoBean.f_titleX);
                        tv_time_list1.setText(postInfoBean.f_publish_dateX);
                        tv_contentCount1.setText(postInfoBean.f_viewsX + "阅读量");
                        ll_new2.setVisibility(View.VISIBLE);
                        ll_new1.setVisibility(View.GONE);
                        ll_new3.setVisibility(View.GONE);

                    }
                }

            } else {
                // The video layout replaces both picture layouts. Every branch sets each layout's
                // visibility because a recycled holder may still show the layout chosen for its
                // previous entry.
                ll_new3.setVisibility(View.VISIBLE);
                ll_new1.setVisibility(View.GONE);
                ll_new2.setVisibility(View.GONE);
                tv_content2.setText(postInfoBean.f_titleX);
                tv_time_list2.setText(postInfoBean.f_publish_dateX);
                tv_contentCount2.setText(postInfoBean.f_viewsX + "阅读量");

                initVideo( mJcVideoPlayerStandard,video_urlX,videoImg,context);


            }

        }
    }
}
