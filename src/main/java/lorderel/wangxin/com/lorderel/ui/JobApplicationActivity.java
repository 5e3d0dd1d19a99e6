package lorderel.wangxin.com.lorderel.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.UserLookPositionBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.users.UserLookPositionBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.JobAppcationPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

/**
 * 投递记录: the positions the job seeker sent the resume to (user id and resume id sp_save_eec001).
 */
@ContentView(R.layout.activity_share_recyclerview)
public class JobApplicationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JobAppcationPresenter.View {

    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private MultiTypeAdapter adapter;
    private Footer footer;
    private Items itemBaens = new Items();
    private String userId;
    private String eec001;
    private JobAppcationPresenter presenter;
    boolean isEnd = false;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.job_application_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        eec001 = sp.getString(getString(R.string.sp_save_eec001), "");
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(UserLookPositionBean.ListBean.class, new UserLookPositionBinder());
        adapter.setItems(itemBaens);
        receivedListView.setLayoutManager(new LinearLayoutManager(this));
        receivedListView.setAdapter(adapter);
        presenter = new JobAppcationPresenter(this);
        presenter.load(userId, eec001);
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
                    presenter.loadMore(userId, eec001);
                }
            }
        }).attach(receivedListView);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initNet();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId, eec001);
    }

    @Override
    public void onLoadResult(Items list, boolean isLastPage) {
        swipeRefreshLayout.setRefreshing(false);
        if (list == null || list.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(list);
            adapter.notifyDataSetChanged();
            isEnd = isLastPage;
        }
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
    public void onError(String error) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onErrorResult(String error) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(error);
    }
}
