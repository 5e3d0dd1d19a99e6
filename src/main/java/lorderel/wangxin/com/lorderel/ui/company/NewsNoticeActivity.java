/*
 * Shows a paged list of news notices for the account id stored in shared preferences, in a
 * pull-to-refresh RecyclerView that loads more as it scrolls. NewsNoticePresenter fetches the data
 * and calls back onLoadResult for the first page and onLoadMoreResult for later pages; failures
 * come back through onError or onErrorResult. A single Items list, itemBaens, backs the adapter,
 * so each callback edits that list and then notifies the adapter. While a page is loading, a
 * Footer row is appended; each result or error path takes it out again.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.NewsNociteBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.NewsNociteBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.NewsNoticePresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

@ContentView(R.layout.activity_share_recyclerview)
public class NewsNoticeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        NewsNoticePresenter.View{
    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;


    /**
     * Created in initView after the adapter is wired, so its callbacks always find the adapter and
     * list ready.
     */
    private NewsNoticePresenter presenter;
    private NewsNociteBinder received;
    private String baseinfoid;
    private LinearLayoutManager mLayoutManager;
    private MultiTypeAdapter adapter;
    /**
     * One Footer instance is reused for every load-more, so remove(footer) in the callbacks finds
     * the same object that onLoadMore appended.
     */
    private Footer footer;
    /**
     * The adapter holds this exact list (setItems), so clearing or adding here changes what is
     * drawn once notify is called.
     */
    private Items itemBaens = new Items();

    /**
     * Set only from presenter results; once true, onLoadMore stops requesting pages until a
     * refresh returns a page that is not the last.
     */
    boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.news_notice));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        // Falls back to an empty id when nothing is saved; the same id is passed to every load and
        // loadMore call.
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        adapter = new MultiTypeAdapter();
        // Pushes the refresh spinner's end position down by 24dp in pixels, for example 48px on a
        // screen with density 2.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        received = new NewsNociteBinder();
        adapter.register(NewsNociteBean.ListBean.class, received);
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);
        receivedListView.setLayoutManager(mLayoutManager);
        receivedListView.setAdapter(adapter);

        presenter = new NewsNoticePresenter(this);
        // The first page is requested before the load-more delegate is attached, so the initial
        // fill is not counted as a scroll-triggered load.
        presenter.load(baseinfoid);

        LoadMoreDelegate loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The loading flag is set before the footer is added, so repeated scroll callbacks
                // during the same request pass this guard only once.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // The footer is the last entry: with 10 rows it lands at index 10 and the
                        // size becomes 11, so size - 1 is its position.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the loading row is visible while the next page is
                    // fetched.
                    receivedListView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(baseinfoid);
                }
            }
        });
        loadMoreDelegate.attach(receivedListView);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the reload finishes.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(baseinfoid);
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page swaps the list for the empty-state view; the old rows and
        // isEnd are left as they were.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New rows are appended first and the footer is then removed by identity, so the footer
        // does not end up between old and new rows.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onError(String errpr) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if a load-more footer was still showing, so the adapter is
        // refreshed only when the list actually changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(errpr);
    }

    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }
}
