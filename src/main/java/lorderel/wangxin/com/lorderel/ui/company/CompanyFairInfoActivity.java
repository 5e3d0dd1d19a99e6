/*
 * Lists the job fairs for one company and handles cancelling a booking. The company id comes from
 * the intent. JobFairInfoPresenter loads the first page on every onResume and on pull-to-refresh,
 * and PagedList shows pages and errors. A row's cancel tap reaches this screen as an RxBus event
 * carrying the row, and a successful cancel reloads the list.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.TanWeiInfoBinder;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.JobFairInfoPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.PagedList;

/**
 * 参加招聘会: the job fairs open to the company "ecd001". A row's right button applies for a booth
 * (ChangeTanweiActivity) or, once applied, cancels the booking through this screen.
 */
@ContentView(R.layout.activity_tanwei_list)
public class CompanyFairInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JobFairInfoPresenter.View {

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    @ViewInject(R.id.tanweiListView)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_tanweiLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private String userId;
    /**
     * Read from the intent under "ecd001"; every load, page and cancel sends it.
     */
    private String ecd001;//企业id
    private PagedList page;
    private JobFairInfoPresenter presenter;
    private Observable<JobFairInfoBean.ListBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_fair_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd001 = getIntent().getStringExtra("ecd001");
        // Empty string when no user id is stored.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        swipeRefreshLayout.setOnRefreshListener(this);
        page = new PagedList(recyclerView, swipeRefreshLayout, ll_notListId);
        page.adapter.register(JobFairInfoBean.ListBean.class, new TanWeiInfoBinder());
        presenter = new JobFairInfoPresenter(this);

        // onLoadMore marks the presenter loading before asking for the next page, so isLoading can
        // hold back repeat requests in the meantime.
        page.attach(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                presenter.setLoading(true);
                presenter.loadMore(ecd001);
            }
        });
    }

    /**
     * TanWeiInfoBinder posts a row tagged "che" when its 撤销 button is tapped.
     */
    @SuppressLint("CheckResult")
    private void eventPost() {
        observable = RxBus.singleton().register(JobFairInfoBean.ListBean.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(listBean -> {
            // Rows posted with any other ischange value are ignored here; the cancel sends the
            // company id, the row's ecd031 and the user id.
            if ("che".equals(listBean.ischange)) {
                presenter.loadCancel(ecd001, listBean.ecd031, userId);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
        // No load is started here, because onResume runs right after onCreate and does it.
        eventPost();
    }

    /**
     * Reloads on every return, so a booth applied for on the next screens shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.load(ecd001);
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            RxBus.singleton().unregister(JobFairInfoBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The indicator is stopped at once; the reload is the same first-page request that
        // onResume sends.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(ecd001);
    }

    @Override
    public void onLoadResult(Items companyList, boolean isLastPage) {
        page.first(companyList, isLastPage);
    }

    @Override
    public void onLoadMoreResult(Items companyList, boolean isLastPage) {
        page.more(companyList, isLastPage);
    }

    @Override
    public void onErrorResult(String errorMessage) {
        page.error(errorMessage);
    }

    @Override
    public void onError(String errorMessage) {
        // This only stops the pull indicator; the list keeps whatever it showed.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadResultCancel(String ecd031) {
        // The string handed back, named ecd031, is what the toast shows, and the first page is
        // then requested again so the rows reflect the cancel.
        ToastUtils.getInstans(this).show(ecd031);
        presenter.load(ecd001);
    }

    @Override
    public void onErrorCancel(String errorMessage) {
        // A failed cancel leaves the list untouched.
        ToastUtils.getInstans(this).show(errorMessage);
    }
}
