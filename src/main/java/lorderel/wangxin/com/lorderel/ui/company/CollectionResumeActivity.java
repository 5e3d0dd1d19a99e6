package lorderel.wangxin.com.lorderel.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CollectionResumeBinder;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.ReceivedResumeBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CollectionResumePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.DeliveryResumePresenter;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

/**
 * 简历收藏夹 with two tabs sharing one RecyclerView: 收藏的简历 (isFlag true: collection, items,
 * isEnd) and 投递的简历 (isFlag false: delivery, dItems, isDnd).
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
    private MultiTypeAdapter adapter;
    private MultiTypeAdapter dAdapter;
    private Items items = new Items();
    private Items dItems = new Items();
    private Footer footer;
    private String baseinfoid;
    boolean isEnd = false;
    boolean isDnd = false;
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
        footer = new Footer(getResources().getString(R.string.load_more));

        adapter = new MultiTypeAdapter();
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(ReceivedResumeBean.ListBean.class, new CollectionResumeBinder());
        adapter.setItems(items);
        dAdapter = new MultiTypeAdapter();
        dAdapter.register(Footer.class, new FooterViewBinder());
        dAdapter.register(ReceivedResumeBean.ListBean.class, new ReceivedResumeBinder());
        dAdapter.setItems(dItems);
        receivedListView.setLayoutManager(new LinearLayoutManager(this));

        collection = new CollectionResumePresenter(this);
        delivery = new DeliveryResumePresenter(this);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return isFlag ? collection.isLoading() : delivery.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (isFlag && !collection.isLoading() && !isEnd) {
                    collection.setLoading(true);
                    items.add(footer);
                    adapter.notifyItemInserted(items.size());
                    receivedListView.getLayoutManager().scrollToPosition(items.size());
                    collection.loadMore(baseinfoid);
                } else if (!isFlag && !delivery.isLoading() && !isDnd) {
                    delivery.setLoading(true);
                    dItems.add(footer);
                    dAdapter.notifyItemInserted(dItems.size());
                    receivedListView.getLayoutManager().scrollToPosition(dItems.size());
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
            receivedListView.setAdapter(adapter);
            collection.load(baseinfoid);
        } else {
            receivedListView.setAdapter(dAdapter);
            dPage = 1;
            loadDelivery(true);
        }
    }

    private void loadDelivery(boolean first) {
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
        isFlag = v.getId() == R.id.ll_collection;
        ll_collection.setSelected(isFlag);
        ll_delivery.setSelected(!isFlag);
        getInitNet();
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        getInitNet();
    }

    /**
     * An empty first page shows the empty view instead of the list.
     */
    private void showFirstPage(Items list, Items data, MultiTypeAdapter listAdapter) {
        swipeRefreshLayout.setRefreshing(false);
        list.clear();
        if (data == null || data.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            list.addAll(data);
        }
        listAdapter.notifyDataSetChanged();
    }

    //========================收藏的简历===========================
    @Override
    public void onLoadResult(Items list, boolean isLastPage) {
        showFirstPage(items, list, adapter);
        isEnd = isLastPage;
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isLastPage) {
        items.addAll(list);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isLastPage;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    //========================投递的简历===========================
    @Override
    public void onResult(Items list, boolean isLast) {
        showFirstPage(dItems, list, dAdapter);
        isDnd = isLast;
    }

    @Override
    public void onMoreResult(Items list, boolean isLast) {
        dItems.addAll(list);
        dItems.remove(footer);
        dAdapter.notifyDataSetChanged();
        isDnd = isLast;
        if (isDnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(message);
    }
}
