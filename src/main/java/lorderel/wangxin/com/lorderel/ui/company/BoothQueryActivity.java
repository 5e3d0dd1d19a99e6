/*
 * Lists the booths for the job fair id from the "ecd001" extra, acting as the View that
 * BoothQueryPresenter reports to. load fills the list from the first page, and loadMore appends
 * further pages while a footer row marks the pending request. isEnd stops paging once the
 * presenter reports the end. An empty first page swaps the list for the empty-list layout.
 * Pull-to-refresh and onResume both load the first page again.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import lorderel.wangxin.com.lorderel.adapter.company.BoothInfoBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BoothQueryPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

@ContentView(R.layout.activity_tanwei_list)
public class BoothQueryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BoothQueryPresenter.View {
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private String userId;
    private String ecd001;//招聘会id

    @ViewInject(R.id.tanweiListView)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_tanweiLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private BoothQueryPresenter presenter;
    private Footer footer;
    /**
     * Set from each load or loadMore result; while true, onLoadMore does nothing.
     */
    boolean isEnd = false;
    private BoothInfoBinder boothInfoBinder = null;

    /**
     * Backing list shared with the adapter; each change is followed by a notify call, and the
     * footer is added and removed like any row.
     */
    private Items itemBaens = new Items();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    /**
     * 头部选项卡
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText("已选择摊位");
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {

        ecd001 = getIntent().getStringExtra("ecd001");
        userId = sp.getString(BoothQueryActivity.this.getString(R.string.sp_save_userId), "");
        adapter = new MultiTypeAdapter();
        // The refresh spinner ends 24dp from the top, converted to pixels; at density 2.0 that is
        // 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        boothInfoBinder = new BoothInfoBinder();
        adapter.register(JobFairInfoBean.ListBean.class, boothInfoBinder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        presenter = new BoothQueryPresenter(this);
        presenter.load(ecd001);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Runs only with no request in flight and more pages left. setLoading(true) comes
                // first so repeated scroll callbacks are ignored; the footer is then appended,
                // shown and scrolled to before the next page is requested.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(ecd001);
                }
            }
        }).attach(recyclerView);

    }

    @Override
    public void onError(String err) {
        // The spinner is stopped and the footer dropped; the rest of the list is left as it is.
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if the footer was in the list, so the adapter is refreshed only
        // when something changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResult(String err) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        // Same clean-up as onError, plus a toast showing err.
        ToastUtils.getInstans(this).show(err);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New rows land after the footer, which is then removed from the middle: [A, B, footer]
        // plus [C, D] gives [A, B, footer, C, D], then [A, B, C, D].
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        BoothQueryActivity.this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty page shows the empty-list layout and returns without touching itemBaens
        // or isEnd.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);//ListView控制
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        // clear also drops any footer left from paging.
        itemBaens.clear();
        itemBaens.addAll(items);
        adapter.notifyDataSetChanged();
        BoothQueryActivity.this.isEnd = isEnd;
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once; onLoadResult stops it again when data arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(ecd001);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page each time the screen comes to the foreground, replacing the list.
        presenter.load(ecd001);
    }
}
