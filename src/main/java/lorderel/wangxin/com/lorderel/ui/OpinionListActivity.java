/*
 * Shows a paged list of opinion entries for the stored user id, with pull-to-refresh and loading
 * of further pages when the list is scrolled near its end. onCreate calls initNet, which wires a
 * MultiTypeAdapter over the shared itemBaens list, registering binders for list entries and for a
 * Footer placeholder, then asks OpinionListPresenter for the first page. The presenter answers
 * through the View callbacks: onLoadResult replaces the list or shows the empty layout,
 * onLoadMoreResult appends a page and drops the footer, and both error callbacks remove the footer
 * if it is present. isEnd, taken from each result, stops further load-more requests once the last
 * page has arrived.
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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.OpinionListBinder;
import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.ui.users.presenter.OpinionListPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_opinion_recyclerview)
public class OpinionListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OpinionListPresenter.View {
    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown in place of the refresh layout when the first load returns null or no items.
     */
    @ViewInject(R.id.ll_list_null)//列表无数据时
    LinearLayout ll_notListId ;
    private MultiTypeAdapter adapter;
    /**
     * The one list the adapter reads; every add, remove or clear here must be followed by a notify
     * call before the RecyclerView shows it.
     */
    private Items itemBaens=new Items();
    private LinearLayoutManager mLayoutManager;
    private OpinionListBinder received;
    private OpinionListPresenter presenter;
    private Footer footer;
    /**
     * Set only from load results, so a refresh that returns items can turn load-more back on after
     * the last page was reached.
     */
    boolean isEnd = false;
    private LoadMoreDelegate loadMoreDelegate;
    private String eec001;
    private OpinionListBean.ListBean postInfoBean=null;

    /**
     * Back closes the screen; the other button opens the feedback screen with postInfoBean, which
     * nothing in this class assigns, so the extra is null.
     */
    @Event(value = {R.id.iv_back,R.id.propose_opinion})
    private void onClick(View view){
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.propose_opinion:
                intent.setClass(OpinionListActivity.this,OpinionFeedbackWeActivity.class);
                intent.putExtra("postInfoBean",postInfoBean);
                startActivity(intent);
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNet();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initNet() {
        // Falls back to an empty string when no user id is stored, and that value is still sent to
        // the presenter.
        eec001 = sp.getString(getString(R.string.sp_save_userId), "");
        // 数据源
        adapter = new MultiTypeAdapter();
        // The spinner's end offset is 24dp converted to pixels, for example 72px on a screen with
        // density 3.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        //加载中页脚
        footer = new Footer(getResources().getString(R.string.load_more));
        // 注册页脚Binder
        adapter.register(Footer.class, new FooterViewBinder());
        // 注册列表条目Binder

        received = new OpinionListBinder();
        // Each class put into itemBaens needs a registered binder, so both registrations come
        // before any data arrives.
        adapter.register(OpinionListBean.ListBean.class, received);
        // The adapter holds this same list object, so later changes to itemBaens are what it
        // displays.
        adapter.setItems(itemBaens);
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(OpinionListActivity.this);
        receivedListView.setLayoutManager(mLayoutManager);
        receivedListView.setAdapter(adapter);
        // 设置分割线
        receivedListView.addItemDecoration(new SimpleDividerDecoration(this));
        // The presenter gets this activity as its View, so its results come back through the
        // callbacks below.
        presenter = new OpinionListPresenter(this);
        // 第一次发起加载
        presenter.load(eec001);
        // 监听列表滑动（即将到底部），发起上拉加载更多
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // 列表即将到底部，需要上拉加载更多
                if (!presenter.isLoading() && !isEnd) {
                    // 设置状态为：加载中
                    presenter.setLoading(true);
                    // 添加页脚元素，以使页脚ViewHolder显示出来
                    itemBaens.add(footer);
                   try {
                       // The footer is the last element, e.g. with 10 entries the list grows to 11
                       // and position 10 is reported as inserted.
                       adapter.notifyItemInserted(itemBaens.size() - 1);
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                    // 滚到页脚
                    receivedListView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    // 发起加载
                    presenter.loadMore(eec001);
                }
            }
        });
        loadMoreDelegate.attach(receivedListView);
    }


    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of staying up for the whole request.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(eec001);
    }

    @Override
    public void onError(String s) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when a load-more footer was in the list, so the adapter is
        // refreshed only then.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(OpinionListActivity.this).show(s);
    }

    @Override
    public void onErrorResult(String s) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // A non-empty result replaces the whole list, which also drops any footer; an empty or
        // null one leaves the old items and isEnd unchanged and only switches to the empty layout.
        if(items!=null&&items.size()!=0) {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }else {//列表无数据时
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }


    }
    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // 添加新数据，然后移除页脚，以便隐藏页脚ViewHolder
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        // Tells the user when the page just added was the last one.
        if (isEnd) {
            ToastUtils.getInstans(OpinionListActivity.this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }
}
