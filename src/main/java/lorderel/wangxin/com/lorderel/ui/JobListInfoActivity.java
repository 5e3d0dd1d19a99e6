package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CityPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ExpPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.SalaryPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.WorkTypePostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.UserSearchPositionBinder;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.CompanyRecruitInfoBean;
import lorderel.wangxin.com.lorderel.bean.JobSearchAvgBean;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.users.presenter.UserSearchPositionPresenter;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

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
    private MultiTypeAdapter adapter;
    private Items itemBaens = new Items();
    private Footer footer;
    boolean isEnd = false;

    private String keyword;
    private String cityName;
    private String cityId;
    private String ecc06z = "";
    private String acb21i = "";
    private String eec103 = "";

    private Items cityList = new Items();
    private Items salaryList = new Items();
    private Items expList = new Items();
    private Items typeList = new Items();
    /**
     * The filter list shown in rv_filter, or null while the panel is closed.
     */
    private Items showList = null;

    private Observable<CodeNameAndCodeValueBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(TextUtils.isEmpty(keyword) ? getString(R.string.job_list_title) : keyword);
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        keyword = getIntent().getStringExtra("keyword");
        cityName = getIntent().getStringExtra("cityName");
        cityId = getIntent().getStringExtra("cityId");
        tv_filter_city.setText(TextUtils.isEmpty(cityName) ? getString(R.string.filter_city) : cityName);

        String str = LogUtils.getString(getResources().openRawResource(R.raw.province), "utf-8");
        for (ProvinceAndCityBean.ObjBean province : HttpApi.gson.fromJson(str, ProvinceAndCityBean.class).obj) {
            for (ProvinceAndCityBean.ObjBean.ChildredBeanX city : province.childred) {
                CodeNameAndCodeValueBean bean = new CodeNameAndCodeValueBean();
                bean.code_name = city.code_name;
                bean.code_value = city.code_value;
                cityList.add(bean);
            }
        }
        try {
            salaryList.addAll(presenter.getCommonList(this, "salary"));
            expList.addAll(presenter.getCommonList(this, "workAge"));
            typeList.addAll(presenter.getCommonList(this, "workType"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(CompanyRecruitInfoBean.ListBean.class, new UserSearchPositionBinder());
        adapter.setItems(itemBaens);
        receivedListView.setLayoutManager(new LinearLayoutManager(this));
        receivedListView.setAdapter(adapter);
        rv_filter.setLayoutManager(new GridLayoutManager(this, 3));

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    adapter.notifyItemInserted(itemBaens.size());
                    receivedListView.getLayoutManager().scrollToPosition(itemBaens.size());
                    presenter.loadMore(ecc06z, keyword, "", "", "", cityId, acb21i, eec103);
                }
            }
        }).attach(receivedListView);
    }

    private void search() {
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
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            switch (bean.code_count) {
                case 7:
                    cityId = bean.code_value;
                    cityName = bean.code_name;
                    tv_filter_city.setText(cityName);
                    break;
                case 1:
                    acb21i = choose(salaryList, bean);
                    break;
                case 3:
                    eec103 = choose(expList, bean);
                    break;
                case 4:
                    ecc06z = choose(typeList, bean);
                    break;
                default:
                    return;
            }
            showFilter(null, null);
            search();
        });
    }

    private String choose(Items list, CodeNameAndCodeValueBean bean) {
        boolean checked = !bean.isChecked();
        for (Object item : list) {
            ((CodeNameAndCodeValueBean) item).setChecked(false);
        }
        bean.setChecked(checked);
        return checked ? bean.code_value : "";
    }

    /**
     * Opens the panel with the given list, or closes it when that list is already shown or
     * list is null.
     */
    private void showFilter(Items list, ItemViewBinder<CodeNameAndCodeValueBean, ?> binder) {
        if (list == null || list == showList) {
            showList = null;
            rv_filter.setVisibility(View.GONE);
            return;
        }
        showList = list;
        MultiTypeAdapter filterAdapter = new MultiTypeAdapter(list);
        filterAdapter.register(CodeNameAndCodeValueBean.class, binder);
        rv_filter.setAdapter(filterAdapter);
        rv_filter.setVisibility(View.VISIBLE);
    }

    @Event(value = {R.id.ll_filter_city, R.id.ll_filter_salary, R.id.ll_filter_exp, R.id.ll_filter_type}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_city:
                showFilter(cityList, new CityPostViewBinder());
                break;
            case R.id.ll_filter_salary:
                showFilter(salaryList, new SalaryPostViewBinder());
                break;
            case R.id.ll_filter_exp:
                showFilter(expList, new ExpPostViewBinder());
                break;
            case R.id.ll_filter_type:
                showFilter(typeList, new WorkTypePostViewBinder());
                break;
        }
    }

    /**
     * JobSearchActivity reads the city back from the result data, so it is always returned.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("cityId", cityId);
        intent.putExtra("cityName", cityName);
        setResult(JobSearchActivity.SEARCH_NEW, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserSearchPositionPresenter(this);
        initData();
        headBarShow();
        initView();
        eventPost();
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
    public void onLoadResult(Items list, boolean isLastPage) {
        swipeRefreshLayout.setRefreshing(false);
        itemBaens.clear();
        if (list == null || list.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.addAll(list);
            isEnd = isLastPage;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadAvgResult(JobSearchAvgBean avg) {
        tv_avg.setText(getString(R.string.job_list_avg, avg.salaryavgmin, avg.salaryavgmax));
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isLastPage) {
        itemBaens.addAll(list);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isLastPage;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(msg);
    }
}
