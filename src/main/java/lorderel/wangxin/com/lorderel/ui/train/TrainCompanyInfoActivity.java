/*
 * Shows an organization's detail page: initView reads the "acb001" extra and asks
 * TrainCompanyPresenter to load, and onLoadResult fills the header and up to three lists (training
 * plans, style files, teachers), hiding each section whose list is empty. Among the style files,
 * the last one whose isFile() is false becomes the video for the embedded player, with a frame
 * from it as thumbnail. The activity also listens to the AppBarLayout offset, maps it to EXPANDED,
 * COLLAPSED or IDLE, and shows the logo block only when the bar is fully expanded. initData runs
 * before initView so the toolbar, listener and headings exist before any result arrives.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.train.TrainComInfoBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainComStyleBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainComTeacherBinder;
import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCompanyPresenter;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 * 机构详情页面
 */
@ContentView(R.layout.activity_tarin_mec_info)
public class TrainCompanyInfoActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, TrainCompanyPresenter.View {
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_addr)
    TextView tv_addr;
    @ViewInject(R.id.tv_position_dep)
    TextView tv_position_dep;
    @ViewInject(R.id.nameIphone)
    TextView nameIphone;
    @ViewInject(R.id.major)
    TextView major;
    @ViewInject(R.id.companyImg)
    ImageView companyImg;
    @ViewInject(R.id.trainView)
    RecyclerView trainView;
    @ViewInject(R.id.styleView)
    RecyclerView styleView;
    /**
     * Each adapter is rebuilt by its helper on every onLoadResult rather than reused.
     */
    private MultiTypeAdapter trainAdapter;
    @ViewInject(R.id.fl_logo)
    FrameLayout fl_logo;
    @ViewInject(R.id.jc_video)
    JZVideoPlayerStandard jc_video;
    private TrainCompanyPresenter presenter;
    private String acb001;
    private MultiTypeAdapter comAdapter;
    private MultiTypeAdapter teacherAdapter;
    @ViewInject(R.id.ll_jgfc)
    LinearLayout ll_jgfc;
    @ViewInject(R.id.imgView)
    RecyclerView imgView;
    @ViewInject(R.id.hs_tea)
    HorizontalScrollView hs_tea;

    /**
     * Holds the ad01 part of the last loaded bean; onLoadResult reads its fields without a null
     * check, so ad01 must be present.
     */
    private TrainComInfoBean.Ad01Bean ad01Bean = null;
    private SpannableStringBuilder sbTitle;
    private SpannableStringBuilder sbJg;

    private String[] title = {"| 机构简介", "| 机构风采"};
    @ViewInject(R.id.jgjj)
    TextView jgjj;
    @ViewInject(R.id.jgfc)
    TextView jgfc;
    /**
     * Kept across calls and never cleared, so each onLoadResult appends its majors after any text
     * earlier calls left.
     */
    private StringBuilder builder = new StringBuilder();
    /**
     * Set by playVoide; still null after the loop means no video entry was found, and the player
     * is hidden.
     */
    private String video;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Starts as IDLE, so the first offset of 0 counts as a change and calls onStateChanged with
     * EXPANDED.
     */
    private State mCurrentState = State.IDLE;
    @ViewInject(R.id.ll_pxjh)
    LinearLayout ll_pxjh;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initData must run first: it sets the toolbar and headings before initView starts the
        // load whose callback fills the views.
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    /**
     * 培训计划适配器
     */
    private void TrainAdapter(List<TrainComInfoBean.Hb65ListBean> list) {
        // Lists the training plans vertically with a SimpleDividerDecoration; called only when
        // hb65List is non-empty.
        trainAdapter = new MultiTypeAdapter();
        trainAdapter.register(TrainComInfoBean.Hb65ListBean.class, new TrainComInfoBinder(TrainCompanyInfoActivity.this));
        trainAdapter.setItems(list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TrainCompanyInfoActivity.this);
        trainView.setLayoutManager(linearLayoutManager);
        trainView.addItemDecoration(new SimpleDividerDecoration(TrainCompanyInfoActivity.this, 20));
        trainView.setAdapter(trainAdapter);
    }

    /**
     * 机构风采适配器
     */
    private void CompanyAdapter(List<TrainComInfoBean.FileUrlBean> bean) {

        // The grid has as many spans as items, and every item takes one span, so all files sit in
        // a single row; e.g. 3 files give 3 columns of 1 cell each. Only called with a non-empty
        // list, since a span count of 0 is rejected by GridLayoutManager.
        comAdapter = new MultiTypeAdapter();
        comAdapter.register(TrainComInfoBean.FileUrlBean.class, new TrainComStyleBinder(TrainCompanyInfoActivity.this));
        comAdapter.setItems(bean);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, bean.size());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Elements of this list are FileUrlBean, so any non-null item gets 1 span; only a
                // null item would take the full row.
                return bean.get(position) instanceof TrainComInfoBean.FileUrlBean ? 1 : bean.size();
            }
        });
        styleView.setLayoutManager(layoutManager);
        styleView.setAdapter(comAdapter);
    }

    /**
     * 讲师风采
     */
    private void TeacherAdapter(List<TrainComInfoBean.TeaListBean> bean) {
        // Same single-row layout as CompanyAdapter: span count equals the teacher count and each
        // teacher takes one span.
        teacherAdapter = new MultiTypeAdapter();
        teacherAdapter.register(TrainComInfoBean.TeaListBean.class, new TrainComTeacherBinder(TrainCompanyInfoActivity.this));
        teacherAdapter.setItems(bean);
        final GridLayoutManager layoutManager = new GridLayoutManager(this, bean.size());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                return bean.get(position) instanceof TrainComInfoBean.TeaListBean ? 1 : bean.size();
            }
        });
        imgView.setLayoutManager(layoutManager);
        imgView.setAdapter(teacherAdapter);
    }

    private void initData() {
        /* 初始化toolbar */
        setSupportActionBar(toolbar);
        // The toolbar acts as the action bar, its navigation icon finishes the activity, and the
        // app bar reports offsets to onOffsetChanged.
        getSupportActionBar().setHomeButtonEnabled(true);
        /* 工具栏自定义图标 */
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
       /*监听*/
        appbar.addOnOffsetChangedListener(this);
        // Both section headings come from the title array; the helper takes the range 0 to 1 and
        // the colour string.
        sbTitle = new MySpannableStringBuilder().MySpannableStringBuilder(title[0], 0, 1,
                "#197FEE");
        sbJg = new MySpannableStringBuilder().MySpannableStringBuilder(title[1], 0, 1,
                "#197FEE");
        jgjj.setText(sbTitle);
        jgfc.setText(sbJg);

    }

    private void initView() {
        // Key matches the one TrainCollectionInfoActivity puts aab001 under; a missing extra
        // passes null to the presenter.
        acb001 = getIntent().getStringExtra("acb001");
        presenter = new TrainCompanyPresenter(this);
        presenter.load(acb001);
    }

    @Override
    public void onLoadError(String msg) {
    }

    @Override
    public void onLoadResult(TrainComInfoBean bean) {
        // hb65List, file_url and teaList are sized without null checks below, so the bean must
        // carry all three lists, even if empty.
        ad01Bean = bean.ad01;
        tv_name.setText(ad01Bean.name);
        tv_addr.setText(ad01Bean.address);
        tv_position_dep.setText(ad01Bean.aab018);
        nameIphone.setText(ad01Bean.linkman + "  " + ad01Bean.tel);
        List<String> majorString = ad01Bean.majorString;
        // Majors are joined with "、" and the trailing separator is cut off; e.g. ["A","B"] builds
        // "A、B、" and shows "A、B".
        if (majorString != null && !majorString.isEmpty()) {
            for (String s : majorString) {
                builder.append(s + "、");
            }
            major.setText(builder.toString().substring(0, builder.toString().length() - 1));
        }

        Picasso.with(this).load(ad01Bean.photo_url).into(companyImg);
        /*培训计划表*/
        if (bean.hb65List.size() == 0) {
            // An empty list hides the whole section; otherwise it is shown and its adapter is
            // built. The same pattern repeats for style files and teachers.
            ll_pxjh.setVisibility(View.GONE);
        } else {
            ll_pxjh.setVisibility(View.VISIBLE);
            trainView.setVisibility(View.VISIBLE);
            TrainAdapter(bean.hb65List);
        }
        /*机构风采*/
        if (bean.file_url.size() == 0) {
            ll_jgfc.setVisibility(View.GONE);
        } else {
            ll_jgfc.setVisibility(View.VISIBLE);
            CompanyAdapter(bean.file_url);
            // Runs only when file_url is non-empty, after the grid is set up from the same list.
            playVoide(bean.file_url);
        }
        /*讲师风采*/
        if (bean.teaList.size() == 0) {
            hs_tea.setVisibility(View.GONE);
        } else {
            hs_tea.setVisibility(View.VISIBLE);
            TeacherAdapter(bean.teaList);
        }
    }

    private void playVoide(List<TrainComInfoBean.FileUrlBean> bean) {
        // Keeps the last entry whose isFile() is false: for entries where that holds for the
        // second and fourth, the fourth's FILE_PATH wins.
        for (TrainComInfoBean.FileUrlBean fileUrlBean : bean) {
            if (!fileUrlBean.isFile()) {
                video = fileUrlBean.FILE_PATH;
            }
        }
        if (video == null) {
            jc_video.setVisibility(View.GONE);
        } else {
            // The retriever reads the path as a remote source with an empty header map; if it
            // throws, the player is hidden and no thumbnail is set.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video, new HashMap());
            } catch (Exception e) {
                jc_video.setVisibility(View.GONE);
                return;
            }
            // getFrameAtTime() with no argument takes a frame the retriever picks, and that bitmap
            // becomes the player thumbnail.
            Bitmap bitmap = retriever.getFrameAtTime();
            jc_video.thumbImageView.setImageBitmap(bitmap);
            jc_video.setUp(video, 1, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every JZVideoPlayer on pause, so leaving the screen always ends
        // playback.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player handles back itself and returns true, the activity stays open; only
        // otherwise does normal back run.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

/*
*  展开的状态：verticalOffset = 0
*  折叠的状态：verticalOffset = -appBarLayout.getTotalScrollRange()
* */
        if (verticalOffset == 0) {
            // onStateChanged fires only when the state actually changes; e.g. with a range of 200,
            // offset -50 gives IDLE and -200 gives COLLAPSED, each reported once.
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;

        }
    }

    /**
     * The three app bar states compared against mCurrentState in onOffsetChanged.
     */
    public enum State {
        EXPANDED,// 完全展开的状态
        COLLAPSED,// 完全折叠的状态
        IDLE// 中间状态
    }

    public void onStateChanged(AppBarLayout appBarLayout, State state) {
        // The logo frame is visible only when fully expanded; COLLAPSED and IDLE both hide it.
        if (state == State.EXPANDED) {
            //底部图片展开
            fl_logo.setVisibility(View.VISIBLE);
        } else {
            //折叠或中间状态
            fl_logo.setVisibility(View.GONE);
        }
    }
}
