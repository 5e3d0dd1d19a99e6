/*
 * Supplies banner images to a looping RollPagerView for four screens. Each constructor stores one
 * activity and its image list. The first non-null activity, checked in the order act, info, pia,
 * train, decides both the page count and where getView reads the image path. Every page is a fresh
 * ImageView filled by Glide, with a placeholder shown until the image loads.
 */
package lorderel.wangxin.com.lorderel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.util.List;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CompanyImgBean;
import lorderel.wangxin.com.lorderel.bean.MapCompanyInfo;
import lorderel.wangxin.com.lorderel.bean.train.TrainBannerBean;
import lorderel.wangxin.com.lorderel.bean.users.CompanyInfosBean;
import lorderel.wangxin.com.lorderel.ui.CompanyDepActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainMainActivity;
import lorderel.wangxin.com.lorderel.ui.users.presenter.CompanyNewInfoActivity;

public class TestLoopAdapter extends LoopPagerAdapter {

    /**
     * Only one list and its matching activity are set per instance; the rest stay null.
     */
    private List<CompanyImgBean> json = null;
    private List<CompanyInfosBean.ImagesBean> imagesBean = null;
    private List<MapCompanyInfo.ImagesBean> mapBean = null;
    private List<TrainBannerBean> objBean = null;
    private MainActivity act;
    private CompanyDepActivity pia;
    private CompanyNewInfoActivity info;
    private TrainMainActivity train;

    /**
     * Used from the main screen with CompanyImgBean entries, whose imgPath getView loads.
     */
    public TestLoopAdapter(RollPagerView viewPager, MainActivity act, List<CompanyImgBean> json) {
        super(viewPager);
        this.act = act;
        this.json = json;
    }

    public TestLoopAdapter(RollPagerView viewPager, CompanyNewInfoActivity info, List<CompanyInfosBean.ImagesBean> imagesBean) {
        super(viewPager);
        this.info = info;
        this.imagesBean = imagesBean;
    }

    public TestLoopAdapter(RollPagerView viewPager, CompanyDepActivity pia, List<MapCompanyInfo.ImagesBean> mapBean) {
        super(viewPager);
        this.pia = pia;
        this.mapBean = mapBean;
    }

    public TestLoopAdapter(RollPagerView viewPager, TrainMainActivity train, List<TrainBannerBean> objBean) {
        super(viewPager);
        this.train = train;
        this.objBean = objBean;
    }

    @Override
    public int getRealCount() {
        // Returns the size of the list tied to whichever activity is set, or 0 when none is, which
        // leaves the pager with nothing to show.
        if (act != null) {
            return json.size();
        } else if (info != null) {
            return imagesBean.size();
        } else if (pia != null) {
            return mapBean.size();
        } else if (train != null) {
            return objBean.size();
        } else {
            return 0;
        }
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // A new ImageView per page, stretched with FIT_XY to fill the whole page whatever the
        // image's aspect ratio.
        ImageView view = new ImageView(container.getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (act != null) {
            String img_path = json.get(position).imgPath;
            // Glide is tied to the activity, so loads follow that activity's lifecycle; the
            // placeholder shows until the path loads.
            Glide.with(act)
                    .load(img_path)
                    .placeholder(R.drawable.load_banner)
                    .into(view);
        } else if (info != null) {
            // Returns an empty ImageView instead of indexing into an empty list.
            if (imagesBean == null || imagesBean.size() <= 0) {
                return view;
            }
            String img_path = imagesBean.get(position).file_path;
            Glide.with(info)
                    .load(img_path)
                    .placeholder(R.drawable.loading_imagebig)
                    .into(view);
        } else if (pia != null) {
            if (mapBean == null || mapBean.size() <= 0) {
                return view;
            }
            String img_path = mapBean.get(position).file_path;
            Glide.with(pia)
                    .load(img_path)
                    .placeholder(R.drawable.loading_imagebig)
                    .into(view);
        } else if (train != null) {
            // A null list leaves the page as an empty ImageView.
            if (objBean != null) {
                String img_path = objBean.get(position).imgPath;
                Glide.with(train)
                        .load(img_path)
                        .placeholder(R.drawable.loading_imagebig)
                        .into(view);
            }
        }
        return view;
    }
}
