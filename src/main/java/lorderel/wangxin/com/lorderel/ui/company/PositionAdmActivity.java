/*
 * Manages company job postings in two tabs: the first shows positions that are currently
 * recruiting, the second shows positions that are not released. Each tab has its own adapter,
 * backing list, presenter and end-of-data flag, and getInitNet rebuilds the RecyclerView for
 * whichever tab isFlag selects. Both list presenters report back through the same error callbacks,
 * and each has its own result callbacks. Row actions arrive as PositionAdmBean.ListBean events on
 * RxBus, which PositionTopAndRefreshPresenter carries out. After a successful top, release, delete
 * or offline action, the matching tab is reloaded. The RxBus subscription is replaced in onStart
 * and dropped in onDestroy.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.PositionNotReleaseBinder;
import lorderel.wangxin.com.lorderel.adapter.company.PositionReleaseBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.PositionAdmBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.PositionAdmNotPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.PositionAdmPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.PositionTopAndRefreshPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

@ContentView(R.layout.activity_collection_resume)
public class PositionAdmActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , PositionNotReleaseBinder.OnRecyclerViewItemClickListener
        , PositionAdmNotPresenter.View
        , PositionAdmPresenter.View
        , PositionTopAndRefreshPresenter.View {
    /**
     * Request code shared by the add button and row clicks, so onActivityResult reloads the list
     * after either screen returns.
     */
    public static final int POSITIONADD = 0x31;

    @ViewInject(R.id.ll_collection)
    LinearLayout ll_collection;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.ll_delivery)
    LinearLayout ll_delivery;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.collectionListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_collectionLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    /**
     * Presenter for the not-released tab; it is created only when that tab is first built, so it
     * is null until then.
     */
    private PositionAdmNotPresenter presenter;
    /**
     * Presenter for the recruiting tab; it is created on startup because isFlag starts out true.
     */
    private PositionAdmPresenter delivery;
    /**
     * Handles the row actions (top, refresh, release, delete, offline). It is created in initView
     * during onCreate, before onStart subscribes to events that use it.
     */
    private PositionTopAndRefreshPresenter ptarp;

    private PositionNotReleaseBinder received;
    private PositionReleaseBinder binder;


    private String baseinfoid;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter for the not-released tab, backed by itemBaens.
     */
    private MultiTypeAdapter adapter;
    /**
     * Adapter for the recruiting tab, backed by items.
     */
    private MultiTypeAdapter dAdapter;
    /**
     * A single footer object is shared by both lists; each tab adds it to and removes it from its
     * own list.
     */
    private Footer footer;
    private LoadMoreDelegate loadMoreDelegate;
    private Items itemBaens = new Items();
    private Items items = new Items();

    /**
     * End-of-data flag for the not-released tab; the recruiting tab uses isDnd.
     */
    boolean isEnd = false;
    boolean isDnd = false;

    // true: the "招聘中" tab is shown, false: the "未发布" tab
    boolean isFlag = true;

    /**
     * Holds the current RxBus registration so getUnRegister can release that same observable.
     */
    private Observable<PositionAdmBean.ListBean> observable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The previous subscription is released before a new one is made, so returning to this
        // screen does not stack a second handler for each bus event.
        getUnRegister();
        eventPost();
    }

    private void eventPost() {
        observable = RxBus.singleton().register(PositionAdmBean.ListBean.class);
        // Results are delivered on the main thread because the handlers show toasts and start
        // presenter calls from the UI.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listBean -> {
                    Log.e("count=-=-=", "12313");
                    // Routes on the ischange string; values not listed here are ignored.
                    if ("top".equals(listBean.ischange)) {
                        ptarp.loadTop(listBean.ecd200);
                    } else if ("refresh".equals(listBean.ischange)) {
                        ptarp.loadRefresh(listBean.ecd200);
                    } else if ("release".equals(listBean.ischange)) {
                        // The event's flag decides whether the release is sent at all; when it is
                        // false, only a message is shown to the user.
                        if (listBean.isFlag()) {
                            ptarp.loadRelease(listBean.ecd200);
                        } else {
                            ToastUtils.getInstans(this).show("该职位的发布截止时间小于当前时间，请修改发布截止时间后再发布。");
                        }
                    } else if ("del".equals(listBean.ischange)) {
                        ptarp.loadDel(listBean.ecd200);
                    } else if ("offline".equals(listBean.ischange)) {
                        ptarp.loadOffline(listBean.ecd200);
                    }
                });
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_me_2));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        tv_left.setText("招聘中");
        tv_right.setText("未发布");
        // Highlights the first tab so the UI matches the starting value of isFlag.
        ll_collection.setSelected(true);

        adapter = new MultiTypeAdapter();
        // Both adapters are created here, but binders and items are registered only when
        // getInitNet builds the matching tab.
        dAdapter = new MultiTypeAdapter();
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));


        ptarp = new PositionTopAndRefreshPresenter(this);

        // Called here with isFlag true, so the recruiting tab is what appears first.
        getInitNet();
    }

    /**
     * Each call swaps in a new layout manager, adapter binding, presenter and LoadMoreDelegate for
     * the chosen tab and requests its first page, so the new presenter starts with a fresh loading
     * state.
     */
    private void getInitNet() {
        if (isFlag) {
            binder = new PositionReleaseBinder();
            dAdapter.register(Footer.class, new FooterViewBinder());
            dAdapter.register(PositionAdmBean.ListBean.class, binder);
            dAdapter.setItems(items);
            mLayoutManager = new LinearLayoutManager(this);
            receivedListView.setLayoutManager(mLayoutManager);
            receivedListView.setAdapter(dAdapter);

            delivery = new PositionAdmPresenter(this);
            delivery.load(baseinfoid);

            loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return delivery.isLoading();
                }

                @Override
                public void onLoadMore() {
                    // Same guard as the other tab, but using isDnd and the delivery presenter; the
                    // loading flag is set first so repeated scroll events request only one page.
                    if (!delivery.isLoading() && !isDnd) {
                        delivery.setLoading(true);
                        items.add(footer);
                        try {
                            // The footer is the newest entry, so its position is size - 1: 20 rows
                            // become 21 entries, and index 20 is inserted.
                            dAdapter.notifyItemInserted(items.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        receivedListView.getLayoutManager().scrollToPosition(items.size() - 1);
                        delivery.loadMore(baseinfoid);
                    }
                }
            });
        } else {
            adapter.register(Footer.class, new FooterViewBinder());
            received = new PositionNotReleaseBinder();
            received.setOnItemClickListener(this);
            adapter.register(PositionAdmBean.ListBean.class, received);
            adapter.setItems(itemBaens);

            mLayoutManager = new LinearLayoutManager(this);
            receivedListView.setLayoutManager(mLayoutManager);
            receivedListView.setAdapter(adapter);

            presenter = new PositionAdmNotPresenter(this);
            presenter.load(baseinfoid);


            loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return presenter.isLoading();
                }

                @Override
                public void onLoadMore() {
                    // Uses isEnd and presenter, which are separate from the recruiting tab's flag
                    // and presenter.
                    if (!presenter.isLoading() && !isEnd) {
                        presenter.setLoading(true);
                        itemBaens.add(footer);
                        try {
                            adapter.notifyItemInserted(itemBaens.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        receivedListView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                        presenter.loadMore(baseinfoid);
                    }
                }
            });
        }
        // Attaches whichever delegate the branch above just created to the shared RecyclerView.
        loadMoreDelegate.attach(receivedListView);

    }

    /**
     * The selected state of the two tab views mirrors isFlag; each tab click sets both the
     * highlight and the flag before rebuilding.
     */
    @Event(value = {R.id.ll_collection, R.id.ll_delivery, R.id.fl_addPosition}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collection:
                ll_collection.setSelected(true);
                ll_delivery.setSelected(false);
                isFlag = true;
                getInitNet();
                break;
            case R.id.ll_delivery:
                ll_collection.setSelected(false);
                ll_delivery.setSelected(true);
                isFlag = false;
                getInitNet();
                break;
            case R.id.fl_addPosition:
                Intent intent = new Intent();
                // The add button sends an empty ecd200 and uses the same request code as editing
                // an existing row in onOnClick.
                intent.putExtra("ecd200", "");
                intent.setClass(this, AddUpdPositionInfoActivity.class);
                startActivityForResult(intent, POSITIONADD);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == POSITIONADD) {
            // Only the request code and a non-null result intent are checked; resultCode is not
            // read, and a null intent means no reload.
            if (data == null) return;
            getInitNet();
        }
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        // The tab being refreshed was built by getInitNet, so its presenter already exists.
        if (isFlag) {
            delivery.load(baseinfoid);
        } else {
            presenter.load(baseinfoid);
        }
    }

    @Override
    public void onOnClick(PositionAdmBean.ListBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, AddUpdPositionInfoActivity.class);
        // Opens the edit screen for the clicked not-released row, identified by its ecd200.
        intent.putExtra("ecd200", bean.ecd200);
        startActivityForResult(intent, POSITIONADD);
    }

    //========================未发布=========================================================
    @Override
    public void onError(String error) {
        // Both list presenters report errors here, so the footer is cleared from both lists, and
        // each adapter is notified only if its list actually changed.
        swipeRefreshLayout.setRefreshing(false);
        if (items.remove(footer)) {
            dAdapter.notifyDataSetChanged();
        }
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onErrorResult(String msg) {
        // Same cleanup as onError, without a toast.
        swipeRefreshLayout.setRefreshing(false);
        if (items.remove(footer)) {
            dAdapter.notifyDataSetChanged();
        }
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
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
    public void onMoreResult(Items items, boolean isEnd) {
        // New rows are appended and then the footer is removed, so the loading row never ends up
        // among the data rows.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }
        //========================未发布=========================================================


    //==================招聘中======================================================
    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.items.clear();
            this.items.addAll(items);
            dAdapter.notifyDataSetChanged();
            this.isDnd = isEnd;
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // The parameter shadows the field, so this.items is the recruiting tab's list and the bare
        // name is the new page.
        this.items.addAll(items);
        this.items.remove(footer);
        dAdapter.notifyDataSetChanged();
        this.isDnd = isEnd;
        if (isDnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }
    //==================招聘中======================================================


    //========================招聘中上下线删除状态改变监听====================================
    @Override
    public void onErrorTop(String errpr) {
        // Each failed row action only shows the message; neither list is touched.
        ToastUtils.getInstans(this).show(errpr);
    }

    @Override
    public void onErrorRefresh(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorRelease(String errpr) {
        ToastUtils.getInstans(this).show(errpr);
    }

    @Override
    public void onErrorDel(String errpr) {
        ToastUtils.getInstans(this).show(errpr);
    }

    @Override
    public void onErrorOffline(String errpr) {
        ToastUtils.getInstans(this).show(errpr);
    }

    @Override
    public void onLoadResultTop(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // After pinning a position to the top, isFlag is set to true and the recruiting tab is
        // rebuilt and reloaded from page one.
        isFlag = true;
        getInitNet();
    }

    @Override
    public void onLoadResultResfresh(String info) {
        // A successful refresh only shows the message; no list is reloaded.
        ToastUtils.getInstans(this).show(info);
    }

    @Override
    public void onLoadResultRelease(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // After a release, the not-released tab is rebuilt and reloaded.
        isFlag = false;
        getInitNet();
    }

    @Override
    public void onLoadResultDel(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // After a delete, the not-released tab is rebuilt and reloaded.
        isFlag = false;
        getInitNet();
    }


    @Override
    public void onLoadResultOffline(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // After taking a position offline, the recruiting tab is rebuilt and reloaded.
        isFlag = true;
        getInitNet();
    }
    //========================招聘中上下线删除状态改变监听====================================


    @Override
    protected void onDestroy() {
        // The bus subscription is released before the activity is torn down.
        getUnRegister();
        super.onDestroy();
    }

    private void getUnRegister() {
        // The guard covers the first onStart, when nothing has been registered yet.
        if (observable != null) {
            RxBus.singleton().unregister(PositionAdmBean.ListBean.class, observable);
        }
    }
}
