/*
 * Shows a paged list of interview invitations for the ecd001 passed in the intent, with
 * swipe-to-refresh and load-more. presenter.load fetches the first page, and onLoadResult replaces
 * the whole list with it. LoadMoreDelegate calls onLoadMore near the bottom, which appends a
 * Footer row and calls presenter.loadMore. onLoadMoreResult then appends the new rows and drops
 * the footer. The presenter's loading flag keeps requests from overlapping, and isEnd stops
 * further pages.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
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
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.YaoInverViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.YaoInterViewBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.YaoInterViewPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

/**邀请面试列表*/
@ContentView(R.layout.activity_tanwei_list)
public class YaoInterViewListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, YaoInterViewPresenter.View {
    @ViewInject(R.id.tanweiListView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.srl_tanweiLayout)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    private LinearLayout ll_notListId;
    /**
     * Set by both result callbacks. While it is true, onLoadMore does nothing, until a non-empty
     * first page sets it again.
     */
    boolean isEnd = false;
    private String ecd001;
    MultiTypeAdapter adapter;
    Footer footer;
    private LinearLayoutManager mLayoutManager;
    private YaoInverViewBinder prvb=null;
    private YaoInterViewPresenter presenter;
    /**
     * The single list behind the adapter. It holds ListBean rows, plus one footer at the end while
     * a load-more is pending.
     */
    private Items itemBaens = new Items();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }


    private void headBarShow(){
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.yao_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd001=getIntent().getStringExtra("ecd001");
        adapter=new MultiTypeAdapter();
        // 24 dp converted to pixels, so a density of 2 gives 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        // Every class placed in itemBaens must be registered here for the adapter to bind it.
        adapter.register(Footer.class, new FooterViewBinder());
        prvb=new YaoInverViewBinder(this);
        adapter.register(YaoInterViewBean.ListBean.class,prvb);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        presenter=new YaoInterViewPresenter(this);
        presenter.load(ecd001);
        //------------------ 实现插入数据-----------------------
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {

            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (!presenter.isLoading()) {
                    if (!isEnd) {
                        // The loading flag is set before the footer is added, so a second scroll
                        // event does not add a second footer or send a second request.
                        presenter.setLoading(true);
                        itemBaens.add(footer);
                        try {
                            adapter.notifyItemInserted(itemBaens.size() - 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Scrolls to the footer so the loading row is visible.
                        recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                        presenter.loadMore(ecd001);
                    }
                }
            }
        }).attach(recyclerView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 61 reloads the first page, replacing the list.
        if(requestCode == 61) {
            presenter.load(ecd001);
        }
    }

    @Override
    public void onError(String msg) {
        // Stops the spinner and drops the footer; onErrorResult also shows the message.
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if a footer was present, so the adapter is refreshed only when
        // the list actually changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // The new rows are appended after the footer, which is then removed. Example: [a, b, F]
        // plus [c, d] gives [a, b, F, c, d], then [a, b, c, d].
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd=isEnd;
        if(isEnd){
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page shows the empty view and hides the list, leaving itemBaens
        // and isEnd unchanged.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd=isEnd;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once. A successful reload replaces the list through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(ecd001);
    }
}
