/*
 * Shows a company's collected resumes and the resumes delivered to it as two tabs on one
 * RecyclerView. Each tab has its own PagedList and presenter. getInitNet swaps the view's adapter
 * to the tab isFlag selects and starts its first page, and one LoadMoreDelegate routes
 * scroll-triggered paging to whichever tab is current. Collection results arrive through
 * onLoadResult and onLoadMoreResult and delivery results through onResult and onMoreResult, while
 * both error callbacks go to the tab showing at the time.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CollectionResumeBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ReceivedResumeBinder;
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CollectionResumePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.DeliveryResumePresenter;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.PagedList;

/**
 * 简历收藏夹 with two tabs sharing one RecyclerView: 收藏的简历 (isFlag true: collection, cList)
 * and 投递的简历 (isFlag false: delivery, dList).
 */
@ContentView(R.layout.activity_collection_resume)
public class CollectionResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener
        , CollectionResumePresenter.View
        , DeliveryResumePresenter.View {

    @ViewInject(R.id.ll_collection)
    LinearLayout ll_collection;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.ll_delivery)
    LinearLayout ll_delivery;
    @ViewInject(R.id.tv_right)
    TextView tv_right;
    @ViewInject(R.id.fl_addPosition)
    View fl_addPosition;
    @ViewInject(R.id.collectionListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_collectionLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private CollectionResumePresenter collection;
    private DeliveryResumePresenter delivery;
    /**
     * Both lists wrap the same RecyclerView, SwipeRefreshLayout and empty view; only the adapter
     * currently set on the view is visible.
     */
    private PagedList cList;
    private PagedList dList;
    /**
     * The company's id from preferences, or an empty string if none is stored; both tabs query
     * with it.
     */
    private String baseinfoid;
    /**
     * Page sent as "curpage" to the delivery list, whose request body is built here.
     */
    private int dPage = 1;
    // true: the 收藏的简历 tab is shown
    boolean isFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.collection_resume_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        tv_left.setText(getString(R.string.collection_resume_left));
        tv_right.setText(getString(R.string.collection_resume_right));
        fl_addPosition.setVisibility(View.GONE);
        ll_collection.setSelected(true);
        swipeRefreshLayout.setOnRefreshListener(this);
        cList = new PagedList(receivedListView, swipeRefreshLayout, ll_notListId);
        cList.adapter.register(ReceivedResumeBean.ListBean.class, new CollectionResumeBinder());
        dList = new PagedList(receivedListView, swipeRefreshLayout, ll_notListId);
        dList.adapter.register(ReceivedResumeBean.ListBean.class, new ReceivedResumeBinder());

        collection = new CollectionResumePresenter(this);
        delivery = new DeliveryResumePresenter(this);

        // Attached once; its two callbacks read isFlag on each call, so switching tabs needs no
        // new delegate.
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return isFlag ? collection.isLoading() : delivery.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Paging happens only when the current tab's list says another page may be
                // requested; setLoading(true) comes before the request so isLoading answers true
                // from then on and holds back further scroll triggers.
                if (isFlag && cList.next(collection.isLoading())) {
                    collection.setLoading(true);
                    collection.loadMore(baseinfoid);
                } else if (!isFlag && dList.next(delivery.isLoading())) {
                    delivery.setLoading(true);
                    // The delivery page counter is raised before the request, e.g. from 1 to 2, so
                    // loadMore asks for the second page; the collection presenter is handed no
                    // page number.
                    dPage++;
                    loadDelivery(false);
                }
            }
        }).attach(receivedListView);
        getInitNet();
    }

    /**
     * Shows the tab isFlag selects and loads its first page.
     */
    private void getInitNet() {
        if (isFlag) {
            receivedListView.setAdapter(cList.adapter);
            collection.load(baseinfoid);
        } else {
            receivedListView.setAdapter(dList.adapter);
            // Every first load, refresh or switch back to the delivery tab restarts at page 1.
            dPage = 1;
            loadDelivery(true);
        }
    }

    private void loadDelivery(boolean first) {
        // The request is built from a two-entry map, e.g. {"ecd001": baseinfoid, "curpage": "2"},
        // turned into JSON; getNetHead makes the header from that JSON, and the body sent is its
        // MD5.
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", baseinfoid);
        map.put("curpage", "" + dPage);
        String json = HttpApi.gson.toJson(map);
        String head = null;
        String body = null;
        try {
            head = RSAUtil.getNetHead(json);
            body = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first) {
            delivery.load(body, head);
        } else {
            delivery.loadMore(body, head);
        }
    }

    @Event(value = {R.id.ll_collection, R.id.ll_delivery}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // The tab follows the clicked view: ll_collection sets isFlag true, ll_delivery sets it
        // false, and the two selected states follow.
        isFlag = v.getId() == R.id.ll_collection;
        ll_collection.setSelected(isFlag);
        ll_delivery.setSelected(!isFlag);
        getInitNet();
    }

    @Override
    public void onRefresh() {
        // The pull indicator is stopped at once and the current tab reloads from its first page.
        swipeRefreshLayout.setRefreshing(false);
        getInitNet();
    }

    //========================收藏的简历===========================
    @Override
    public void onLoadResult(Items list, boolean isLastPage) {
        cList.first(list, isLastPage);
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isLastPage) {
        cList.more(list, isLastPage);
    }

    //========================投递的简历===========================
    @Override
    public void onResult(Items list, boolean isLast) {
        dList.first(list, isLast);
    }

    @Override
    public void onMoreResult(Items list, boolean isLast) {
        dList.more(list, isLast);
    }

    @Override
    public void onError(String message) {
        (isFlag ? cList : dList).error(message);
    }

    @Override
    public void onErrorResult(String message) {
        (isFlag ? cList : dList).error(message);
    }
}
