/*
 * Shows the resumes received by the account whose baseinfoid is read from shared preferences, as a
 * paged RecyclerView list. onCreate sets up the title bar and the list, then asks
 * ReceviedResumePresenter for the first page. The presenter is built with this activity as its
 * view and answers through onLoadResult, onLoadMoreResult, onError and onErrorResult.
 * Pull-to-refresh reloads the first page, and scrolling to the end adds a footer row and requests
 * the next page until the end flag is set. An empty first page replaces the list with the
 * empty-state layout.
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
import lorderel.wangxin.com.lorderel.adapter.company.ReceivedResumeBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ReceviedResumePresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

@ContentView(R.layout.activity_received_resume)
public class ReceivedResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , ReceviedResumePresenter.View {

    @ViewInject(R.id.receivedListView)
    RecyclerView  receivedListView;

    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private MultiTypeAdapter adapter;

    private ReceivedResumeBinder received;

    /**
     * Backing list handed to the adapter by setItems, so each change to it below is followed by a
     * notify call to redraw the rows.
     */
    private Items itemBaens = new Items();
    private Footer footer;

    private ReceviedResumePresenter presenter;
    /**
     * Copied from the flag delivered with each non-empty page; while true, onLoadMore requests
     * nothing more.
     */
    boolean isEnd=false;
    private String baseinfoid;

    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //显示头部

        headBarShow();

        //绑定视图跟Presenter
        initView();
    }
    /**
     * 显示头部
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(view -> finish());

        titleCentertv.setText(getString(R.string.compay_received));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }



    private void initView() {
        // Falls back to an empty string when no id is saved, and that value is still passed to
        // every load.
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");

        adapter = new MultiTypeAdapter();
        // Sets the refresh spinner's end position to 24dp converted to pixels, so with a density
        // of 2.0 it stops 48px down.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        received = new ReceivedResumeBinder();
        adapter.register(ReceivedResumeBean.ListBean.class, received);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        receivedListView.setLayoutManager(mLayoutManager);
        receivedListView.setAdapter(adapter);


        presenter = new ReceviedResumePresenter(this);

        presenter.load(baseinfoid);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override public void onLoadMore() {

                if (!presenter.isLoading() && !isEnd) {
                    // Marked as loading before the footer is added, so further scroll callbacks
                    // fail the check above and cannot add a second footer or send a second
                    // request.
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Scrolls to the new last row so the footer stays in view while the page
                    // loads.
                    receivedListView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(baseinfoid);

                }
            }
        }).attach(receivedListView);
    }
    @Override public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when the footer was in the list, so the redraw follows only a
        // failed page request.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * New rows are appended first and then the footer is removed; for 10 rows plus the footer and
     * a page of 10, the list goes from 11 to 21, then to 20.
     */
    @Override public void onLoadMoreResult(Items data, boolean isE) {
        itemBaens.addAll(data);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd=isE;
        if(isEnd){
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override public void onLoadResult(Items data, boolean isE) {
            swipeRefreshLayout.setRefreshing(false);
            // A null or empty result leaves the old items and isEnd unchanged and only hides the
            // list behind the empty-state layout.
            if(data == null || data.size() ==0){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);

            }else{

                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                itemBaens.clear();
                itemBaens.addAll(data);

                adapter.notifyDataSetChanged();
                isEnd=isE;
            }
    }

    @Override
    public void onRefresh() {
        // Hides the spinner at once rather than waiting for the result to arrive.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(baseinfoid);
    }
}
