/*
 * Shows a paged list of WhoLookPositionBean.ListBean rows with pull-to-refresh, loading of further
 * pages at the list end, and a jump to a company page. initNet wires the adapter over the shared
 * itemBaens list, creates the LookPositionPresenter and requests the first page with the eec001
 * value from preferences; the presenter answers through onLoadResult, onLoadMoreResult, onError,
 * onErrorResult and onCompanyInfo. One Footer object is appended as the last row while a further
 * page loads and is removed when that page or an error arrives. A ListBean posted on RxBus
 * triggers loadCompanyInfo, whose result opens CompanyNewInfoActivity; that subscription is
 * registered in initNet and unregistered in onDestroy.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.Serializable;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.WhoLookPositionBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.users.CompanyInfosBean;
import lorderel.wangxin.com.lorderel.bean.users.WhoLookPositionBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.CompanyNewInfoActivity;
import lorderel.wangxin.com.lorderel.ui.users.presenter.LookPositionPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

/**
 * 查看谁的简历
 */
@ContentView(R.layout.activity_share_recyclerview)
public class LookPositionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LookPositionPresenter.View {

    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private Footer footer;
    private Items itemBaens = new Items();
    private LinearLayoutManager mLayoutManager;
    private String eec001;
    private WhoLookPositionBinder received;
    private LookPositionPresenter presenter;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * isEnd comes from the presenter's last result and, once true, stops onLoadMore from asking
     * for further pages.
     */
    boolean isEnd = false;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;
    private CompanyInfosBean infoBean = null;
    private Observable<WhoLookPositionBean.ListBean> observable = null;

    private void eventPost() {
        // Any ListBean posted to RxBus reaches this observable until onDestroy unregisters it; the
        // handler runs on the main thread and asks the presenter for that entry's company info.
        observable = RxBus.singleton().register(WhoLookPositionBean.ListBean.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(listBean -> {
            presenter.loadCompanyInfo(listBean.ecd001);
        });
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener((View v) -> finish());
        titleCentertv.setText(getString(R.string.me_lookme));
        titleRighttv.setVisibility(View.GONE);
        titleRighttv.setText("编辑");
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        // An unsaved value gives an empty string, which is still passed to load and loadMore.
        eec001 = sp.getString(this.getString(R.string.sp_save_eec001), "");
        adapter = new MultiTypeAdapter();
        // The refresh spinner's end offset is 24dp turned into pixels; at a screen density of 2.0
        // that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        received = new WhoLookPositionBinder();
        adapter.register(WhoLookPositionBean.ListBean.class, received);
        // The adapter holds the same Items instance that the result callbacks change, so they only
        // need to notify it afterwards.
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        receivedListView.setLayoutManager(mLayoutManager);
        receivedListView.setAdapter(adapter);
        receivedListView.addItemDecoration(new SimpleDividerDecoration(this));
        // The presenter has to exist before the load-more callbacks below can run, since they call
        // it directly.
        presenter = new LookPositionPresenter(this);
        presenter.load(eec001);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (!presenter.isLoading() && !isEnd) {
                    // Marking the presenter as loading before inserting the footer keeps further
                    // scroll events from adding a second footer or sending a duplicate request.
                    presenter.setLoading(true);
                    // The footer goes in as the last row and stays until onLoadMoreResult or an
                    // error removes it.
                    itemBaens.add(footer);
                    // This is the footer's index: with 10 rows already present the footer lands at
                    // index 10, the position scrolled to below.
                    final int adapterCount = itemBaens.size() - 1;
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    receivedListView.getLayoutManager().scrollToPosition(adapterCount);
                    presenter.loadMore(eec001);
                }
            }
        });
        loadMoreDelegate.attach(receivedListView);
        eventPost();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initNet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observable != null) {
            RxBus.singleton().unregister(WhoLookPositionBean.ListBean.class, observable);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once and the reload runs without it; the rows are replaced
        // only when onLoadResult arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(eec001);
    }

    @Override
    public void onLoadResult(Items listBeen, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty first page swaps in the empty view but leaves itemBaens and isEnd
        // unchanged.
        if (listBeen == null || listBeen.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing first makes a refresh replace the rows rather than append to them, and
            // drops any footer still in the list.
            itemBaens.clear();
            itemBaens.addAll(listBeen);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onLoadMoreResult(Items listBeen, boolean isEnd) {
        // New rows go in after the footer; removing the footer afterwards leaves them in order at
        // the end.
        itemBaens.addAll(listBeen);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only while a load-more footer is present, so the list is redrawn
        // just when it changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        // Unlike onError, this shows no message.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompanyInfo(CompanyInfosBean infoBean) {
        this.infoBean = infoBean;
        // A missing video gives empty strings for both video extras, so the next activity always
        // receives string values for them.
        String vid = "";
        String vimg = "";
        if (this.infoBean.video == null) {
            vid = "";
            vimg = "";
        } else {
            vid = this.infoBean.video.file_path;
            vimg = this.infoBean.video.file_path_jpg;
        }
        Intent intent = new Intent();
        intent.setClass(this, CompanyNewInfoActivity.class);
        // The company page gets cd01 under the key jobcd20 and the images list under banner;
        // images is cast to Serializable to fit putExtra.
        intent.putExtra("jobcd20", this.infoBean.cd01);
        intent.putExtra("banner", (Serializable) this.infoBean.images);
        intent.putExtra("video", vid);
        intent.putExtra("videoImg", vimg);
        startActivity(intent);
    }
}
