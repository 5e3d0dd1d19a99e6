/*
 * Runs a filtered position search and pages through its results. onCreate creates the presenter
 * first, because initData uses it to load the salary, experience and job-nature lists; it then
 * builds the views, subscribes to filter taps on the RxBus and starts the search. Each tap posted
 * by a filter row changes one of cityId, acb21i, eec103 or ecc06z, closes the filter panel and
 * runs the search again; load-more and refresh reuse the same parameters. The bus subscription is
 * dropped in onDestroy, and leaving the screen hands the current city back.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CityPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ExpPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FilterPanel;
import lorderel.wangxin.com.lorderel.adapter.company.SalaryPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.WorkTypePostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.UserSearchPositionBinder;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.CompanyRecruitInfoBean;
import lorderel.wangxin.com.lorderel.bean.JobSearchAvgBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.UserSearchPositionPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.PagedList;

/**
 * 职位搜索结果: the positions found for the keyword and city from JobSearchActivity, narrowed by
 * the city, salary, experience and job-nature filters. The city in use goes back to the caller.
 */
@ContentView(R.layout.activity_job_list_info)
public class JobListInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UserSearchPositionPresenter.View {

    @ViewInject(R.id.tv_filter_city)
    TextView tv_filter_city;
    @ViewInject(R.id.tv_avg)
    TextView tv_avg;
    @ViewInject(R.id.rv_filter)
    RecyclerView rv_filter;
    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private UserSearchPositionPresenter presenter;
    private PagedList page;

    private String keyword;
    private String cityName;
    private String cityId;
    /**
     * These are the filter codes sent with every search, for job nature, salary and experience.
     * Each stays "" until a row is chosen, and goes back to "" when that row is tapped again.
     */
    private String ecc06z = "";
    private String acb21i = "";
    private String eec103 = "";

    /**
     * The city list is built from the raw province file in initData. The other three lists start
     * empty and are filled from the presenter, so they stay empty if that read fails.
     */
    private Items cityList;
    private Items salaryList = new Items();
    private Items expList = new Items();
    private Items typeList = new Items();
    private FilterPanel filter;

    /**
     * Kept so that onDestroy can unregister the same stream; it is null until eventPost runs.
     */
    private Observable<CodeNameAndCodeValueBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> onBackPressed());
        // keyword is read in initData, which onCreate runs before this, so the title shows the
        // searched keyword, or the default title when none came in.
        titleCentertv.setText(TextUtils.isEmpty(keyword) ? getString(R.string.job_list_title) : keyword);
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        // Without a city extra, cityId stays null and is passed to the presenter as it is.
        keyword = getIntent().getStringExtra("keyword");
        cityName = getIntent().getStringExtra("cityName");
        cityId = getIntent().getStringExtra("cityId");
        tv_filter_city.setText(TextUtils.isEmpty(cityName) ? getString(R.string.filter_city) : cityName);

        cityList = FilterPanel.cities(this);
        // An IOException stops at the list that failed, leaving it and the lists after it empty;
        // the search still runs without them.
        try {
            salaryList.addAll(presenter.getCommonList(this, "salary"));
            expList.addAll(presenter.getCommonList(this, "workAge"));
            typeList.addAll(presenter.getCommonList(this, "workType"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        page = new PagedList(receivedListView, swipeRefreshLayout, ll_notListId);
        page.adapter.register(CompanyRecruitInfoBean.ListBean.class, new UserSearchPositionBinder());
        filter = new FilterPanel(rv_filter);

        page.attach(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                presenter.setLoading(true);
                // Apart from paging, this call takes exactly the arguments search uses, so later
                // pages follow the same filters as the first one.
                presenter.loadMore(ecc06z, keyword, "", "", "", cityId, acb21i, eec103);
            }
        });
    }

    private void search() {
        // Each search asks for the first page and for the salary average; the answers arrive
        // separately, in onLoadResult and onLoadAvgResult.
        presenter.load(ecc06z, keyword, "", "", "", cityId, acb21i, eec103);
        presenter.loadAvg(ecc06z, keyword, "", "", "", cityId, acb21i, eec103);
    }

    /**
     * Each filter row posts its bean with code_count telling the list: 7 city, 1 salary,
     * 3 experience, 4 job nature. A tapped row becomes the only checked one of its list (tapping
     * a checked row clears that filter), then the search restarts.
     */
    @SuppressLint("CheckResult")
    private void eventPost() {
        observable = RxBus.singleton().register(CodeNameAndCodeValueBean.class);
        // observeOn moves handling to the main thread, since the handler sets view text and
        // restarts the search.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            switch (bean.code_count) {
                // The city does not go through choose: a tapped city always becomes the filter and
                // its name replaces the bar label, and no checked state is kept for city rows
                // here.
                case 7:
                    cityId = bean.code_value;
                    cityName = bean.code_name;
                    tv_filter_city.setText(cityName);
                    break;
                case 1:
                    // Example: with salary row A checked, tapping row B unchecks A, checks B and
                    // sets acb21i to B's code_value; tapping B again clears all rows and sets
                    // acb21i to "".
                    acb21i = FilterPanel.choose(salaryList, bean);
                    break;
                case 3:
                    eec103 = FilterPanel.choose(expList, bean);
                    break;
                case 4:
                    ecc06z = FilterPanel.choose(typeList, bean);
                    break;
                default:
                    // Any other code_count is ignored, without closing the panel or searching
                    // again.
                    return;
            }
            // Passing null always closes the panel, whatever list it was showing.
            filter.show(null, null);
            search();
        });
    }

    @Event(value = {R.id.ll_filter_city, R.id.ll_filter_salary, R.id.ll_filter_exp, R.id.ll_filter_type}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_city:
                // Tapping the same bar item again closes the panel, because show compares against
                // the list already shown; a new binder is created on each tap.
                filter.show(cityList, new CityPostViewBinder());
                break;
            case R.id.ll_filter_salary:
                filter.show(salaryList, new SalaryPostViewBinder());
                break;
            case R.id.ll_filter_exp:
                filter.show(expList, new ExpPostViewBinder());
                break;
            case R.id.ll_filter_type:
                filter.show(typeList, new WorkTypePostViewBinder());
                break;
        }
    }

    /**
     * JobSearchActivity reads the city back from the result data, so it is always returned.
     */
    @Override
    public void onBackPressed() {
        // Both the title's left button and the system back key end here, so the city chosen on
        // this screen always goes back under SEARCH_NEW in the cityId and cityName extras.
        Intent intent = new Intent();
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        setResult(JobSearchActivity.SEARCH_NEW, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to exist before initData, which calls getCommonList on it.
        presenter = new UserSearchPositionPresenter(this);
        initData();
        headBarShow();
        initView();
        eventPost();
        search();
    }

    @Override
    protected void onDestroy() {
        // Unregistering this stream stops later bus posts from reaching a destroyed screen and its
        // views.
        if (observable != null) {
            RxBus.singleton().unregister(CodeNameAndCodeValueBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Refresh runs the whole search again with the current filters, so the average is fetched
        // again too.
        swipeRefreshLayout.setRefreshing(false);
        search();
    }

    @Override
    public void onLoadResult(Items list, boolean isLastPage) {
        page.first(list, isLastPage);
    }

    @Override
    public void onLoadAvgResult(JobSearchAvgBean avg) {
        // The string resource takes the minimum and the maximum average salary as its two format
        // arguments, in that order.
        tv_avg.setText(getString(R.string.job_list_avg, avg.salaryavgmin, avg.salaryavgmax));
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isLastPage) {
        page.more(list, isLastPage);
    }

    @Override
    public void onError(String msg) {
        page.error(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        page.error(msg);
    }
}
