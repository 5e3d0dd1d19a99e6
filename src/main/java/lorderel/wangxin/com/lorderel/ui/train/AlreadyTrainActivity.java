/*
 * Shows a paged list of training records for the stored user id, with pull-to-refresh and further
 * pages loaded when the list is scrolled. onCreate wires the toolbar, then initNet reads the user
 * id from shared preferences, builds a MultiTypeAdapter over the shared itemBaens list and asks
 * AlreadyTrainPresenter for the first page. The presenter answers through the View callbacks:
 * onLoadResult replaces the list or shows the empty layout, onLoadMoreResult appends a page and
 * drops the loading footer, and both error callbacks drop the footer. isEnd is set from each
 * successful result and stops further page requests once the presenter reports the last page.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.AlreadyTrainBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.AlreadyTrainBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.AlreadyTrainPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_already_train)
public class AlreadyTrainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AlreadyTrainPresenter.View {

    private MultiTypeAdapter adapter;
    /**
     * One Footer instance is reused: it is appended while a page loads and the same object is
     * later removed, so remove(footer) finds it.
     */
    private Footer footer;
    @ViewInject(R.id.newsView)
    RecyclerView newsView;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list handed to the adapter through setItems and changed in place, so every change
     * here must be followed by a notify call on the adapter.
     */
    private Items itemBaens = new Items();
    private LoadMoreDelegate loadMoreDelegate;
    private LinearLayoutManager mLayoutManager;
    private AlreadyTrainPresenter presenter;
    private AlreadyTrainBinder received;
    private String userId;
    boolean isEnd = false;

    private void initNet() {
        // An empty string is used when no id was saved and is passed to the presenter unchanged.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        adapter = new MultiTypeAdapter();
        // Converts 24dp to pixels for the spinner's end offset; at a display density of 2.0 this
        // gives 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        received = new AlreadyTrainBinder(this);
        // The adapter picks a binder by each item's class, which lets the list mix Footer rows and
        // ListBean rows.
        adapter.register(AlreadyTrainBean.ListBean.class, received);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        newsView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        presenter = new AlreadyTrainPresenter(this);
        presenter.load(userId);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Guards against the delegate firing again while a page request is running or
                // after the last page.
                if (!presenter.isLoading() && !isEnd) {
                    // Loading is marked before the request starts so scroll events that arrive
                    // meanwhile are ignored by the check above.
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // The footer is the last entry, so with 10 rows it is inserted at position
                        // 10; any exception from the notification is printed instead of stopping
                        // the load.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the "load more" row is visible while the page is
                    // fetched.
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userId);
                }
            }
        });
        loadMoreDelegate.attach(newsView);
    }

    private void initView() {
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initNet();
    }

    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if the footer was in the list, so the adapter is refreshed only
        // when something changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New items land after the footer: [r0..r9, footer] plus ten rows gives [r0..r9, footer,
        // r10..r19], and the next line removes the footer from the middle.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page hides the list and shows the empty layout; itemBaens and
        // isEnd are left as they were.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing before adding makes a reload replace the rows instead of appending to them.
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, so the reload runs without a visible indicator and its
        // rows arrive through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId);
    }

}
