package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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
import lorderel.wangxin.com.lorderel.adapter.company.CompanySearchResumeBinder;
import lorderel.wangxin.com.lorderel.adapter.company.EduPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ExpPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.InTimePostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.SalaryPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.SexPostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.WorkTypePostViewBinder;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanySearchResumePresenter;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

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
    private MultiTypeAdapter adapter;
    private Items itemBaens = new Items();
    private Footer footer;
    boolean isEnd = false;

    private String ecd001;
    private String keyword = "";
    private String acb21i = "";
    private String ecc060 = "";
    private String acc345 = "";
    private String eec103 = "";
    private String aac004 = "";
    private String aac011 = "";
    private String ecc06z = "";

    private Items cityList = new Items();
    private Items salaryList = new Items();
    private Items eduList = new Items();
    private Items expList = new Items();
    private Items typeList = new Items();
    private Items sexList = new Items();
    private Items inTimeList = new Items();
    /**
     * The filter list shown in rv_filter, or null while the panel is closed.
     */
    private Items showList = null;

    private Observable<CodeNameAndCodeValueBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_search_resume_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        ecd001 = sp.getString(getString(R.string.sp_save_baseinfoid), "");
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
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(CompanySearchResumeBean.ListBean.class, new CompanySearchResumeBinder());
        adapter.setItems(itemBaens);
        receivedListView.setLayoutManager(new LinearLayoutManager(this));
        receivedListView.setAdapter(adapter);
        rv_filter.setLayoutManager(new GridLayoutManager(this, 3));

        et_search.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideSoftKeyMap(et_search);
                keyword = et_search.getText().toString().trim();
                search();
                return true;
            }
            return false;
        });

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
                    presenter.loadMore(ecd001, keyword, acb21i, "", "", ecc060, acc345, eec103, aac004, aac011, ecc06z);
                }
            }
        }).attach(receivedListView);
    }

    private void search() {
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
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(bean -> {
            switch (bean.code_count) {
                case 1:
                    acb21i = choose(salaryList, bean);
                    break;
                case 2:
                    aac011 = choose(eduList, bean);
                    break;
                case 3:
                    eec103 = choose(expList, bean);
                    break;
                case 4:
                    ecc06z = choose(typeList, bean);
                    break;
                case 5:
                    aac004 = choose(sexList, bean);
                    break;
                case 6:
                    acc345 = choose(inTimeList, bean);
                    break;
                case 7:
                    ecc060 = choose(cityList, bean);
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

    @Event(value = {R.id.ll_filter_city, R.id.ll_filter_salary, R.id.ll_filter_edu, R.id.ll_filter_exp,
            R.id.ll_filter_type, R.id.ll_filter_sex, R.id.ll_filter_intime}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_filter_city:
                showFilter(cityList, new CityPostViewBinder());
                break;
            case R.id.ll_filter_salary:
                showFilter(salaryList, new SalaryPostViewBinder());
                break;
            case R.id.ll_filter_edu:
                showFilter(eduList, new EduPostViewBinder());
                break;
            case R.id.ll_filter_exp:
                showFilter(expList, new ExpPostViewBinder());
                break;
            case R.id.ll_filter_type:
                showFilter(typeList, new WorkTypePostViewBinder());
                break;
            case R.id.ll_filter_sex:
                showFilter(sexList, new SexPostViewBinder());
                break;
            case R.id.ll_filter_intime:
                showFilter(inTimeList, new InTimePostViewBinder());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new CompanySearchResumePresenter(this);
        headBarShow();
        initData();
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
    public void onLoadResult(Items lists, boolean isLast) {
        swipeRefreshLayout.setRefreshing(false);
        itemBaens.clear();
        if (lists == null || lists.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.addAll(lists);
            isEnd = isLast;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreResult(Items lists, boolean isLast) {
        itemBaens.addAll(lists);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isLast;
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
    public void onErrorResult(String code) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(code);
    }
}
