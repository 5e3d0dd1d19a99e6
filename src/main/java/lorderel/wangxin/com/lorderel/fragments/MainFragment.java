/*
 * Builds the home tab. It reads the stored user id, city and user type from the host activity's
 * preferences and loads a banner carousel. It then shows either the personal layout, a training
 * list, or the company layout, a resume search list with a lookup of the company's status.
 * onViewCreated runs initShow, initLaod and initNet in that order, because initNet branches on
 * userType and uses ids that initShow sets. Presenter callbacks refill shared Items lists in place
 * and notify their adapters. The codeType from the company info result decides, through isStatus,
 * whether the company resume search can open.
 */
package lorderel.wangxin.com.lorderel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TestLoopAdapter;
import lorderel.wangxin.com.lorderel.adapter.company.CompanyMainResumeBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainMainBinder;
import lorderel.wangxin.com.lorderel.bean.CompanyImgBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainMainBean;
import lorderel.wangxin.com.lorderel.ui.InformationListActivity;
import lorderel.wangxin.com.lorderel.ui.JobSearchActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.ProvinceActivity;
import lorderel.wangxin.com.lorderel.ui.company.CompanySearchResumeActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanySearchResumePresenter;
import lorderel.wangxin.com.lorderel.ui.train.TrainMainActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainMainPresenter;
import lorderel.wangxin.com.lorderel.ui.users.presenter.BannerPresenter;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.DialogUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 *    主页界面
 */
@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements
        CompanyInfoPresenter.View, CompanySearchResumePresenter.View, TrainMainPresenter.View, BannerPresenter.View {

    /**
     * Host activity whose sp preferences supply every stored user and city value. It is set in
     * onCreate, and set again by currentShowing if it is still null.
     */
    private MainActivity act;
    private TestLoopAdapter mLoopAdapter;

    @ViewInject(R.id.tv_citys)
    TextView tv_citys;
    /**
     * Display name of the current city, shown in tv_citys. initShow reads it from the new_city
     * key, and onActivityResult reads it from the sp_save_cityName key.
     */
    private String cityName;
    /**
     * Compared with AppStatusManager.loginUserType and loginCompanyType in initNet. Any other
     * value, including the empty default when nothing is stored, takes the final else branch.
     */
    private String userType;
    private TrainMainPresenter trainMainPresenter;
    @ViewInject(R.id.trainRecyclerView)
    RecyclerView listView;
    /**
     * Adapter for resumeRecycler, which only the company layout makes visible. Its item list is
     * itemBaens.
     */
    private MultiTypeAdapter adapter;
    /**
     * Shared by both lists. initLaod assigns it for resumeRecycler, then TrainAdpter replaces it,
     * so after initNet it refers to the training list's manager.
     */
    private LinearLayoutManager mLayoutManager;

    /**
     * 用户界面
     */
    @ViewInject(R.id.ll_mainRrain)
    LinearLayout ll_mainRrain;

    @ViewInject(R.id.main_view)
    View main_view;

    @ViewInject(R.id.rl_tip)
    RelativeLayout rl_tip;

    @ViewInject(R.id.rl_appbar)
    RelativeLayout rl_appbar;

    /**
     *  公司界面
     */
    @ViewInject(R.id.resumeRecycler)
    RecyclerView resumeRecycler;

    @ViewInject(R.id.ll_company_search)
    LinearLayout ll_company_search;

    //公司主页搜索简历
    private CompanySearchResumePresenter presenter;
    private CompanyMainResumeBinder resumeBinder = null;
    /**
     * The adapter holds this same instance, so onLoadResult clears and refills it rather than
     * replacing it.
     */
    private Items itemBaens = new Items();
    private String baseinfoid;
    private String userId;
    private String cityId;


    @ViewInject(R.id.rollPagerView)
    RollPagerView mLoopViewPager;

    //主页banner 条
    private BannerPresenter banners;
    private List<CompanyImgBean> banner = null;

    /**
     * Created only in the company branch of initNet.
     */
    private CompanyInfoPresenter info = null; //单位名称信息查询
    private MeCompanyInfoBean companyBean = null;
    /**
     * Status code copied from the company info result. It stays null until that result arrives, so
     * isStatus returns false before then.
     */
    private String codeType = null; //单位状态

    private MultiTypeAdapter adapterTrain;
    private TrainMainBinder binder;
    /**
     * Backing list of adapterTrain, refilled in place by onLoadMain.
     */
    private Items itemTrain = new Items();

    /**
     * 设置banner条 轮播
     */
    private void ImageViewPage(List<CompanyImgBean> beans) {
        // A new TestLoopAdapter is built on every banner result. The list is kept in banner and
        // also given to the adapter.
        banner = beans;
        mLoopAdapter = new TestLoopAdapter(mLoopViewPager, act,banner);
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new IconHintView(getActivity(), R.drawable.shape_oval_blue, R.drawable.shape_oval_white));
    }

    /**
     * 培训中心的适配器
     */
    private void TrainAdpter() {
        // Creates a fresh adapter and layout manager on each call. The divider decoration is added
        // to listView each time this runs.
        adapterTrain = new MultiTypeAdapter();
        binder = new TrainMainBinder(act);
        adapterTrain.register(TrainMainBean.ListBean.class, binder);
        adapterTrain.setItems(itemTrain);
        mLayoutManager = new LinearLayoutManager(act);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        listView.setLayoutManager(mLayoutManager);
        listView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not scroll on its own inside its
        // enclosing scrolling layout.
        listView.setNestedScrollingEnabled(false);
        listView.addItemDecoration(new SimpleDividerDecoration(act, 20));
        listView.setAdapter(adapterTrain);
    }

    /**
     * 初始化数据
     */
    private void initLaod() {
        // The banner loads for every user type, before the type-specific setup in initNet.
        banners = new BannerPresenter(this);
        banners.load();

        //搜索简历
        adapter = new MultiTypeAdapter();
        resumeBinder = new CompanyMainResumeBinder(this);
        adapter.register(CompanySearchResumeBean.ListBean.class, resumeBinder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(act);
        resumeRecycler.setLayoutManager(mLayoutManager);
        resumeRecycler.setAdapter(adapter);
    }

    /**
     * trainMainPresenter is created before the branch because onResume calls it for every user
     * type.
     */
    private void initNet() {
        trainMainPresenter = new TrainMainPresenter(this);
        if(AppStatusManager.loginUserType.equals(userType)) {
            showProgress(true);
            listView.setVisibility(View.VISIBLE);
            main_view.setVisibility(View.VISIBLE);
            rl_tip.setVisibility(View.VISIBLE);
            // Only the personal branch sets ll_mainRrain visible. The final else branch leaves it
            // as the layout defines it.
            ll_mainRrain.setVisibility(View.VISIBLE);
        } else if(AppStatusManager.loginCompanyType.equals(userType)) {
            listView.setVisibility(View.GONE);
            main_view.setVisibility(View.GONE);
            rl_tip.setVisibility(View.GONE);
            rl_appbar.setVisibility(View.GONE);
            resumeRecycler.setVisibility(View.VISIBLE);
            ll_company_search.setVisibility(View.VISIBLE);
            ll_mainRrain.setVisibility(View.GONE);

            //获得企业名称
            info = new CompanyInfoPresenter(this);
            info.load(userId, baseinfoid);

            //搜索简历
            presenter = new CompanySearchResumePresenter(this);
            // Only baseinfoid and cityId are passed. Every other search argument is an empty
            // string, so the first results come from the company and city alone.
            presenter.load(baseinfoid, "", "", "", "", cityId, "", "", "", "", "");
            //培训中心
            TrainAdpter();
            // Returning skips the shared tail below, so the company layout keeps the app bar
            // hidden and is not given a training load here.
            return;
        } else {
            showProgress(true);
            listView.setVisibility(View.VISIBLE);
            main_view.setVisibility(View.VISIBLE);
            rl_tip.setVisibility(View.VISIBLE);
        }

        rl_appbar.setVisibility(View.VISIBLE);
        resumeRecycler.setVisibility(View.GONE);
        ll_company_search.setVisibility(View.GONE);
        //培训中心
        trainMainPresenter.load(act,userId);
        TrainAdpter();
    }

    /**
     * 初始化显示
     */
    private void initShow() {
        // Every value falls back to an empty string when the key is absent.
        userId = act.sp.getString(getString(R.string.sp_save_userId),"");
        cityName = act.sp.getString(getString(R.string.new_city),"");
        cityId = act.sp.getString(getString(R.string.sp_save_cityCode),"");
        // With no stored city code, the activity's initData is asked to resolve one from the name,
        // and the code is read again. For example, an empty cityId with cityName set calls
        // initData(cityName) and rereads sp_save_cityCode.
        if(TextUtils.isEmpty(cityId)) {
            act.initData(cityName);
            cityId = act.sp.getString(getString(R.string.sp_save_cityCode),"");
        }
        tv_citys.setText(cityName);

        baseinfoid = act.sp.getString(getString(R.string.sp_save_baseinfoid),"");
        userType = act.sp.getString(getString(R.string.sp_save_usertype), "");
    }

    /**
     * OnClick
     */
    @Event({R.id.main_zcfg, R.id.main_news, R.id.main_train,
            R.id.title_rightiv_community, R.id.ll_company_ss, R.id.ll_chiose_city})
    private void onClick(View view) {
        // A single Intent serves every case. Cases that break reach startActivity at the end; the
        // city picker and unknown ids return early.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.title_rightiv_community://公司 职位搜索
                intent.setClass(act, JobSearchActivity.class);
                break;
            case R.id.main_zcfg://政策法规
                // Policy and news open the same list activity and differ only in noteId, 0 or 1.
                intent.putExtra("noteId", 0);
                intent.setClass(getActivity(), InformationListActivity.class);
                break;
            case R.id.main_news: //新闻咨询
                intent.putExtra("noteId",1);
                intent.setClass(getActivity(), InformationListActivity.class);
                break;
            case R.id.main_train: //培训中心
                // Training needs the stored login flag. Without it the user goes to login with
                // isNotLoginOrIsOutLogin set to 1.
                if (act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                    intent.setClass(getActivity(), TrainMainActivity.class);
                } else {
                    intent.setClass(getActivity(), LoginActivity.class);
                    intent.putExtra("isNotLoginOrIsOutLogin", 1);
                }
                break;
            case R.id.ll_chiose_city: //城市切换
                intent.setClass(act, ProvinceActivity.class);
                // Request code 60 is matched in onActivityResult to refresh the city label.
                startActivityForResult(intent, 60);
                return;
            case R.id.ll_company_ss: //公司主页 搜索简历
                // isStatus shows its own dialog when it blocks, so returning here is enough.
                if(isStatus()) return;
                intent.setClass(act, CompanySearchResumeActivity.class);
                break;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * 判断 现在的企业 是否能往下面进行
     */
    public boolean isStatus() {
        // Blocks only when codeType equals CompanyStatus1. It then shows a cancel dialog built
        // from companyBean and returns true so the caller stops.
        if(AppStatusManager.CompanyStatus1.equals(codeType)) {
            DialogUtils.cancelDialog(act, companyBean);
            return true;
        }
        return false;
    }

    @Override
    public void currentShowing() {
        // Fills act lazily when the tab is shown before onCreate has set it.
        if(act == null) {
            act = (MainActivity) getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShow();
        initLaod();
        initNet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is used here, which is why act can be null if this runs before the fragment
        // is attached.
        act = (MainActivity) getActivity();
    }

    /**
     * 城市切换
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 60:
                // Runs for any result code. Only the label is refreshed; cityId is not reread, so
                // the resume search is not reloaded.
                cityName = act.sp.getString(getString(R.string.sp_save_cityName),"");
                tv_citys.setText(cityName);
                break;
        }
    }

    @Override
    public void showProgress(boolean show, String message) {
    }

    /**
     * 个人用户界面 的 培训中心
     */
    @Override
    public void onLoadMain(Items items, boolean empty) {
        // The empty flag is ignored. An empty result simply leaves the training list empty.
        itemTrain.clear();
        itemTrain.addAll(items);
        adapterTrain.notifyDataSetChanged();
    }

    @Override
    public void onLoadResult(Items items, boolean empty) {
        // Refills the company resume list shown in resumeRecycler. The empty flag is ignored here
        // too.
        itemBaens.clear();
        itemBaens.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreResult(Items items, boolean empty) {

    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoadError(String message) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads training data on every resume, whatever the user type. trainMainPresenter exists
        // by then because onViewCreated runs initNet before onResume.
        trainMainPresenter.load(act, userId);
    }

    @Override
    public void onBannerResult(List<CompanyImgBean> beans) {
        ImageViewPage(beans);
    }

    @Override
    public void onLoadResult(MeCompanyInfoBean bean) {
        companyBean = bean;
        // Reads cd01 directly, so a result without cd01 would throw here.
        codeType = companyBean.cd01.eae052;
    }

    @Override
    public void onSaveResult(String message) {

    }

    @Override
    public void onErrorResult(String message) {
        // Any failure reported through onErrorResult sends the user to login with the same flag
        // that the training click uses.
        Intent intent = new Intent();
        intent.setClass(act, LoginActivity.class);
        intent.putExtra("isNotLoginOrIsOutLogin", 1);
        startActivity(intent);
    }
}
