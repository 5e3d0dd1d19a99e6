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
import lorderel.wangxin.com.lorderel.adapter.users.CollectionPositionBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.users.CollectionPositionBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.CollectionPositionPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

/**
 * 收藏的职位: the positions the job seeker collected (user id and resume id sp_save_eec001).
 */
@ContentView(R.layout.activity_share_recyclerview)
public class CollectionPositionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CollectionPositionPresenter.View {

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
    private CollectionPositionPresenter presenter;
    boolean isEnd = false;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.collection_position_title));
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
        adapter.register(CollectionPositionBean.ListBean.class, new CollectionPositionBinder());
        adapter.setItems(itemBaens);
        receivedListView.setLayoutManager(new LinearLayoutManager(this));
        receivedListView.setAdapter(adapter);
        presenter = new CollectionPositionPresenter(this);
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
    public void onLoadResult(Items positionBeans, boolean isLastPage) {
        swipeRefreshLayout.setRefreshing(false);
        if (positionBeans == null || positionBeans.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(positionBeans);
            adapter.notifyDataSetChanged();
            isEnd = isLastPage;
        }
    }

    @Override
    public void onLoadMoreResult(Items positionBeans, boolean isLastPage) {
        itemBaens.addAll(positionBeans);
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
