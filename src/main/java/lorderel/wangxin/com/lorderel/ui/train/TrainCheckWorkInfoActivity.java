/*
 * Shows a pageable list of check-work detail records selected by the chc001 and chb068 values in
 * the launching Intent, with no search box. initView reads both extras, sets the title and toolbar
 * navigation, then initNet registers the row and footer binders over itemBaens and starts the
 * first load. Full loads and pull-to-refresh replace the list in onLoadResult. When the
 * LoadMoreDelegate calls onLoadMore, a Footer is appended and the next page requested, and
 * onLoadMoreResult swaps the footer for the new rows. isEnd stops page requests once a result
 * reports the end.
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
import android.widget.TextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainCheckWorkInfoBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCheckWorkInfoPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_already_train)
public class TrainCheckWorkInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainCheckWorkInfoPresenter.View {

    @ViewInject(R.id.toolbar)
    Toolbar toolbar;

    @ViewInject(R.id.tv_share)
    TextView tv_share;

    @ViewInject(R.id.newsView)
    RecyclerView newsView;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MultiTypeAdapter adapter;
    private TrainCheckWorkInfoBinder received;
    private LoadMoreDelegate loadMoreDelegate;
    private Footer footer;
    private LinearLayoutManager mLayoutManager;
    private TrainCheckWorkInfoPresenter presenter;
    private String chc001;
    /**
     * The empty default is overwritten in initView by getStringExtra, which returns null when the
     * Intent lacks that extra.
     */
    private String chb068 = "";

    /**
     * Shared list the adapter renders; every change below is followed by a notify call so the
     * RecyclerView redraws.
     */
    private Items itemBaens = new Items();
    boolean isEnd = false;       //标记请求的数据是否已经是最后数据

    private void initNet() {
        adapter = new MultiTypeAdapter();
        // 24dp converted to pixels for the spinner's end offset, e.g. 72px at density 3.0; the int
        // cast drops any fraction.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        received = new TrainCheckWorkInfoBinder(this);
        adapter.register(TrainCheckWorkInfoBean.ListBean.class , received);

        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        newsView.addItemDecoration(new SimpleDividerDecoration(this,10));

        // First full load using the extras read in initView; an absent extra is passed as null.
        presenter.load(chc001, chb068);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {

                // Requests a page only when none is in flight and the last result was not flagged
                // end; setting loading first stops a repeat trigger from adding a second footer.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);

                    // The footer is appended as the last row and scrolled to; the result or error
                    // callbacks take it out again.
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);

                    presenter.loadMore(chc001,chb068);
                }
            }
        });
        loadMoreDelegate.attach(newsView);
    }

    private void initView() {
        presenter = new TrainCheckWorkInfoPresenter(this);
        tv_share.setText(getResources().getString(R.string.checkworkinfo));
        // Read here so both values are set before initNet issues the first load.
        chc001 = getIntent().getStringExtra("chc001");
        chb068 = getIntent().getStringExtra("chb068");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish runs before super.onBackPressed, whose default behaviour also finishes the
        // activity.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initNet calls load on the presenter and uses the extras, both set in
        // initView.
        initView();
        initNet();
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Only notifies when a footer was actually removed, i.e. a page request failed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(Items data, boolean end) {
        // New rows go after the footer, then the footer's removal shifts them up: with five rows
        // and the footer at index 5, a page of five at 6 to 10 ends at 5 to 9.
        itemBaens.addAll(data);      //数据的整合
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = end;

        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items data, boolean end) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result swaps in the empty-state view but keeps the old rows and isEnd.
        if (data == null || data.size() == 0) {
            //加载不出来数据
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing first discards earlier pages so the list holds only this result.
            itemBaens.clear();
            itemBaens.addAll(data);
            adapter.notifyDataSetChanged();
            isEnd = end;
        }
    }

    @Override
    public void onRefresh() {
        // Hides the spinner immediately; the reload's outcome arrives later through the callbacks.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(chc001, chb068);
    }
}
