/*
 * Shows a pull-to-refresh, paged list of training news for the user id stored in preferences, and
 * asks the presenter to mark an item read whenever one is posted on the RxBus. The presenter
 * answers each request through the View callbacks below. itemBaens is the one list shared by the
 * adapter, those callbacks and the load-more listener. A single Footer object is appended while a
 * page request is pending and removed by its result or by an error. isEnd, taken from each result,
 * stops further page requests once the last page has arrived.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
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
import lorderel.wangxin.com.lorderel.adapter.train.TrainNewsBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainNewsBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainNewsPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 * The layout named here and the ViewInject fields below are bound through xUtils annotations, and
 * onCreate uses these views straight after super.onCreate.
 */
@ContentView(R.layout.activity_train_news)
public class TrainNewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainNewsPresenter.View {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.newsView)
    RecyclerView newsView;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;  //上拉加载更多listener

    private String userId;
    private String keyword = "";
    private LinearLayoutManager mLayoutManager;
    /**
     * Handed to the adapter once in initNet; later changes edit this same instance and then notify
     * the adapter, so it must not be replaced by a new list.
     */
    private Items itemBaens = new Items();
    private TrainNewsBinder received;
    /**
     * One marker instance, created in initNet; it is taken out again with remove(Object) on
     * itemBaens, so the same object is added and removed each time.
     */
    private Footer footer;
    private TrainNewsPresenter presenter;
    /**
     * Set from every non-empty result; while true, onLoadMore does nothing until a reload reports
     * that more pages exist.
     */
    boolean isEnd = false;
    /**
     * Set by eventPost from onStart, and unregistered both in onStart before registering again and
     * in onDestroy.
     */
    private Observable<TrainNewsBean.ListBean> observable = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because it creates the presenter that initNet uses for the
        // first load.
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
        received = new TrainNewsBinder(this);
        adapter.register(TrainNewsBean.ListBean.class, received);
        // The adapter keeps this list, so later edits to itemBaens appear after a notify call.
        adapter.setItems(itemBaens);
        //设置布局layoutManager
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);

        //设置分割线
        newsView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        //获取数据
        presenter.load(userId);
        //设置加载更多listener
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while one is pending or after the last page; setting the
                // loading flag before the request stops repeated scroll events from asking for a
                // second page.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    // The footer stays in the list until onLoadMoreResult or an error removes it.
                    itemBaens.add(footer);
                    try {
                        // Index of the footer just appended: with 10 news rows it sits at 10.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the loading row is visible.
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userId);
                }
            }
        });
        loadMoreDelegate.attach(newsView);
    }

    private void initView() {
        presenter = new TrainNewsPresenter(this);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
    }

    @Override
    public void onLoadResult(Items items, boolean ISENDMARK) {
        //加载数据
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result shows the empty-state view instead of the list; rows already in
        // itemBaens stay there but are hidden, and isEnd is left unchanged.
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
        // Notifies only when the footer was really in the list, that is, when a page request was
        // pending.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(e);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of staying up until the result arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean ISENDMARK) {
        // Rows are appended before the footer is removed, and a single notifyDataSetChanged
        // redraws the final order: 10 rows plus footer, plus 10 new rows, makes 21, then 20 once
        // the footer goes.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = ISENDMARK;
        if (ISENDMARK) {
            // The last page still adds its rows; the toast only says that nothing more will load.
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

    /**
     * 监听事件
     */
    private void eventPost() {
        //监听 TrainNewsBean.ListBean事件
        observable = RxBus.singleton().register(TrainNewsBean.ListBean.class);
        // Each ListBean posted on the bus is handled on the main thread, and its infocode is
        // passed to the presenter to record it as read.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    //标记已读状态
                    presenter.loadRead(bean.infocode);
                });
    }

    //注销监听
    @Override
    protected void onDestroy() {
        // observable is set only after eventPost has run from onStart.
        if(observable!=null) {
            RxBus.singleton().unregister(TrainNewsBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen comes back to the foreground; unregistering first
        // keeps only one listener on the bus.
        if(observable!=null) {
            RxBus.singleton().unregister(TrainNewsBean.ListBean.class, observable);
        }
        //初始化时注册消息监听
        eventPost();
    }
}
