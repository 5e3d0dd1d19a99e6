/*
 * Searches resumes for the company by keyword and seven filters. onCreate builds the presenter
 * first because initData reads the filter choices through it. It then wires the list, the search
 * box and the RxBus listener for filter picks, and runs an initial search with everything empty.
 * Every search and every next page send the same ecd001, keyword and filter fields, so paging
 * continues the query last searched. A filter header opens FilterPanel with its list and binder,
 * and a pick comes back as an RxBus event that updates one field and restarts the search.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CityPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.CompanySearchResumeBinder;
import lorderel.wangxin.com.lorderel.adapter.company.EduPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ExpPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FilterPanel;
import lorderel.wangxin.com.lorderel.adapter.company.InTimePostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.SalaryPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.SexPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.WorkTypePostViewBinder;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanySearchResumePresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.PagedList;

/**
 * 人才搜索: resumes found by keyword (Enter in the search box) and the filters city, salary,
 * education, experience, job nature, sex and arrival time.
 */
@ContentView(R.layout.activity_company_search_resume)
public class CompanySearchResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CompanySearchResumePresenter.View {

    @ViewInject(R.id.et_search)
    EditText et_search;
    @ViewInject(R.id.rv_filter)
    RecyclerView rv_filter;
    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private CompanySearchResumePresenter presenter;
    private PagedList page;

    private String ecd001;
    /**
     * The keyword and every filter code start empty, and an empty value is sent as is while that
     * filter is unset.
     */
    private String keyword = "";
    private String acb21i = "";
    private String ecc060 = "";
    private String acc345 = "";
    private String eec103 = "";
    private String aac004 = "";
    private String aac011 = "";
    private String ecc06z = "";

    /**
     * Filled by FilterPanel.cities; the other six lists are filled from presenter.getCommonList in
     * initData.
     */
    private Items cityList;
    private Items salaryList = new Items();
    private Items eduList = new Items();
    private Items expList = new Items();
    private Items typeList = new Items();
    private Items sexList = new Items();
    private Items inTimeList = new Items();
    private FilterPanel filter;

    private Observable<CodeNameAndCodeValueBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_search_resume_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        // The company id is read from the baseinfoid preference, with an empty string if none is
        // stored.
        ecd001 = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        cityList = FilterPanel.cities(this);
        // One IOException stops the remaining lookups, so the lists after the failing one stay
        // empty while the earlier ones keep their entries; e.g. a failure on "workAge" leaves
        // experience, job nature, sex and arrival time empty.
        try {
            salaryList.addAll(presenter.getCommonList(this, "salary"));
            eduList.addAll(presenter.getCommonList(this, "education"));
            expList.addAll(presenter.getCommonList(this, "workAge"));
            typeList.addAll(presenter.getCommonList(this, "workType"));
            sexList.addAll(presenter.getCommonList(this, "sexType"));
            inTimeList.addAll(presenter.getCommonList(this, "inTime"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        page = new PagedList(receivedListView, swipeRefreshLayout, ll_notListId);
        page.adapter.register(CompanySearchResumeBean.ListBean.class, new CompanySearchResumeBinder());
        filter = new FilterPanel(rv_filter);

        et_search.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down half of Enter searches, so one press searches once; returning true
            // consumes the Enter, while other keys pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideSoftKeyMap(et_search);
                // Surrounding spaces are trimmed; an empty box searches with an empty keyword.
                keyword = et_search.getText().toString().trim();
                search();
                return true;
            }
            return false;
        });

        page.attach(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The loading flag is set before the request so isLoading can hold back repeat
                // triggers; the next page is asked for with the current keyword and filters.
                presenter.setLoading(true);
                presenter.loadMore(ecd001, keyword, acb21i, "", "", ecc060, acc345, eec103, aac004, aac011, ecc06z);
            }
        });
    }

    private void search() {
        // Arguments are positional: the fourth and fifth are always sent empty, and the order here
        // must match the loadMore call.
        presenter.load(ecd001, keyword, acb21i, "", "", ecc060, acc345, eec103, aac004, aac011, ecc06z);
    }

    /**
     * Each filter row posts its bean with code_count telling the list: 1 salary, 2 education,
     * 3 experience, 4 job nature, 5 sex, 6 arrival time, 7 city. A tapped row becomes the only
     * checked one of its list (tapping a checked row clears that filter), then the search
     * restarts.
     */
    @SuppressLint("CheckResult")
    private void eventPost() {
        observable = RxBus.singleton().register(CodeNameAndCodeValueBean.class);
        // Events are handled on the main thread, where the filter lists and views are touched.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            switch (bean.code_count) {
                case 1:
                    // The returned code replaces acb21i, which every later search and page then
                    // sends.
                    acb21i = FilterPanel.choose(salaryList, bean);
                    break;
                case 2:
                    aac011 = FilterPanel.choose(eduList, bean);
                    break;
                case 3:
                    eec103 = FilterPanel.choose(expList, bean);
                    break;
                case 4:
                    ecc06z = FilterPanel.choose(typeList, bean);
                    break;
                case 5:
                    aac004 = FilterPanel.choose(sexList, bean);
                    break;
                case 6:
                    acc345 = FilterPanel.choose(inTimeList, bean);
                    break;
                case 7:
                    ecc060 = FilterPanel.choose(cityList, bean);
                    break;
                default:
                    // Beans with any other code_count leave the filters alone and start no search.
                    return;
            }
            // The panel is handed no list before the new search runs.
            filter.show(null, null);
            search();
        });
    }

    @Event(value = {R.id.ll_filter_city, R.id.ll_filter_salary, R.id.ll_filter_edu, R.id.ll_filter_exp,
            R.id.ll_filter_type, R.id.ll_filter_sex, R.id.ll_filter_intime}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_city:
                // Each tap pairs the header's own list with a new binder instance.
                filter.show(cityList, new CityPostViewBinder());
                break;
            case R.id.ll_filter_salary:
                filter.show(salaryList, new SalaryPostViewBinder());
                break;
            case R.id.ll_filter_edu:
                filter.show(eduList, new EduPostViewBinder());
                break;
            case R.id.ll_filter_exp:
                filter.show(expList, new ExpPostViewBinder());
                break;
            case R.id.ll_filter_type:
                filter.show(typeList, new WorkTypePostViewBinder());
                break;
            case R.id.ll_filter_sex:
                filter.show(sexList, new SexPostViewBinder());
                break;
            case R.id.ll_filter_intime:
                filter.show(inTimeList, new InTimePostViewBinder());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, which calls presenter.getCommonList.
        presenter = new CompanySearchResumePresenter(this);
        headBarShow();
        initData();
        initView();
        eventPost();
        // The first search runs with an empty keyword and every filter unset.
        search();
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            RxBus.singleton().unregister(CodeNameAndCodeValueBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        search();
    }

    @Override
    public void onLoadResult(Items lists, boolean isLast) {
        page.first(lists, isLast);
    }

    @Override
    public void onLoadMoreResult(Items lists, boolean isLast) {
        page.more(lists, isLast);
    }

    @Override
    public void onError(String msg) {
        page.error(msg);
    }

    @Override
    public void onErrorResult(String code) {
        page.error(code);
    }
}
