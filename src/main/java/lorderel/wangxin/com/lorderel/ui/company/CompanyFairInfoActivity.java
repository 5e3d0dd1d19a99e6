package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.TanWeiInfoBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.JobFairInfoPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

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
    private String ecd001;//企业id
    private MultiTypeAdapter adapter;
    private JobFairInfoPresenter presenter;
    private Footer footer;
    boolean isEnd = false;
    private Items itemBaens = new Items();
    private Observable<JobFairInfoBean.ListBean> observable = null;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_fair_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd001 = getIntent().getStringExtra("ecd001");
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(JobFairInfoBean.ListBean.class, new TanWeiInfoBinder());
        adapter.setItems(itemBaens);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        presenter = new JobFairInfoPresenter(this);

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
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size());
                    presenter.loadMore(ecd001);
                }
            }
        }).attach(recyclerView);
    }

    /**
     * TanWeiInfoBinder posts a row tagged "che" when its 撤销 button is tapped.
     */
    @SuppressLint("CheckResult")
    private void eventPost() {
        observable = RxBus.singleton().register(JobFairInfoBean.ListBean.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(listBean -> {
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
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(ecd001);
    }

    @Override
    public void onLoadResult(Items companyList, boolean isLastPage) {
        swipeRefreshLayout.setRefreshing(false);
        if (companyList == null || companyList.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        itemBaens.clear();
        itemBaens.addAll(companyList);
        adapter.notifyDataSetChanged();
        isEnd = isLastPage;
    }

    @Override
    public void onLoadMoreResult(Items companyList, boolean isLastPage) {
        itemBaens.addAll(companyList);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isLastPage;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String errorMessage) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(errorMessage);
    }

    @Override
    public void onError(String errorMessage) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadResultCancel(String ecd031) {
        ToastUtils.getInstans(this).show(ecd031);
        presenter.load(ecd001);
    }

    @Override
    public void onErrorCancel(String errorMessage) {
        ToastUtils.getInstans(this).show(errorMessage);
    }
}
