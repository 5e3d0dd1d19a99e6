/*
 * Shows paged, pull-to-refresh training search results for the keyword passed in the intent and
 * the user id stored in preferences. initView creates the presenter and reads the keyword before
 * initNet sets up the adapter and makes the first load, so both calls see the keyword. itemBaens
 * is the list shared by the adapter and every callback. A single Footer is appended while a page
 * request is pending and removed by its result or by an error, and isEnd from each result stops
 * further page requests. The cancel button and Back both close the screen.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainSearchResultBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainSearchResultBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainSearchResultPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_search_train_result)
public class TrainSearchResultActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        TrainSearchResultPresenter.View {

    /**
     * Only shows the keyword passed in; the search itself uses the keyword field, not this view's
     * text.
     */
    @ViewInject(R.id.et_seach)
    TextView et_seach;

    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.relustView)
    RecyclerView newsView;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;  //上拉加载更多listener

    private String userId;
    /**
     * Replaced in initView by the intent's keyword extra, which is null if the extra is missing.
     */
    private String keyword = "";
    private LinearLayoutManager mLayoutManager;
    /**
     * Given to the adapter once; later changes edit this instance and then notify the adapter.
     */
    private Items itemBaens = new Items();
    private TrainSearchResultBinder received;
    /**
     * The same object is added before each page request and removed with remove(Object)
     * afterwards.
     */
    private Footer footer;
    private TrainSearchResultPresenter presenter;
    boolean isEnd = false;

    @Event(value = R.id.tv_cancle)
    private void onClick(View view) {
        if (view.getId() == R.id.tv_cancle) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first so that the presenter and the keyword exist for the load in
        // initNet.
        initView();
        initNet();
    }

    private void initNet() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        adapter = new MultiTypeAdapter();

        // Moves the refresh spinner's end position 24dp down, converted to pixels for the screen's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        //设置标记
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        //设置adapter
        received = new TrainSearchResultBinder(this);
        adapter.register(TrainSearchResultBean.ListBean.class, received);
        adapter.setItems(itemBaens);
        //设置布局layoutManager
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);

        //设置分割线
        newsView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        //获取数据
        presenter.load(userId, keyword);
        //设置加载更多listener
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while one is pending or after the last page; the loading flag
                // is set before the request so repeated scroll events cannot start a second one.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    // The footer stays in the list until onLoadMoreResult or an error removes it.
                    itemBaens.add(footer);
                    try {
                        // Index of the new footer: after 15 result rows it sits at 15.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    // Each page request sends the same user id and keyword and no page number, so
                    // the presenter tracks the paging position.
                    presenter.loadMore(userId, keyword);
                }
            }
        });
        loadMoreDelegate.attach(newsView);
    }

    private void initView() {
        presenter = new TrainSearchResultPresenter(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        et_seach.setText(keyword);
    }

    @Override
    public void onLoadResult(Items items, boolean ISENDMARK) {
        //加载数据
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result shows the empty-state view; earlier rows stay in itemBaens but
        // are hidden, and isEnd is left unchanged.
        if (null == items || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);//显示无数据
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);//显示有数据
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Replaces rather than appends, since a full load restarts from the first page.
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = ISENDMARK;
        }
    }

    @Override
    public void onError(String e) {
        swipeRefreshLayout.setRefreshing(false);
        // Notifies only if the footer was in the list, which means a page request was pending.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(e);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of staying up until the result arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId, keyword);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean ISENDMARK) {
        // Rows are appended before the footer is removed: 15 rows plus footer, plus 15 new rows,
        // makes 31, then 30 once the footer goes, and one notifyDataSetChanged shows the final
        // order.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = ISENDMARK;
        if (ISENDMARK) {
            // The last page still adds its rows; this toast only says that no more pages will
            // load.
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String throwable) {
        // Stops the spinner and drops the footer; unlike onError, no message is shown.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }
}
