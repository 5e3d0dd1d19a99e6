/*
 * Shows a searchable, pageable list of check-work records for the stored user, with a presenter
 * reporting back through the View callbacks implemented here. onCreate builds the presenter and
 * input listeners first, then initNet wires the adapter over the shared itemBaens list and starts
 * the first load. A full load, whether at start, from pull-to-refresh or from Enter in the search
 * box, replaces the list in onLoadResult. When the LoadMoreDelegate calls onLoadMore, a Footer
 * placeholder is appended and the next page is requested; onLoadMoreResult then swaps the footer
 * for the new rows. isEnd, taken from each result, stops further page requests.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainCheckWorkBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCheckWorkPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_search_train)
public class TrainCheckWorkActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainCheckWorkPresenter.View {

    @ViewInject(R.id.et_seach)
    EditText et_seach;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    @ViewInject(R.id.iv_out)
    ImageView iv_back;

    @ViewInject(R.id.newsView)
    RecyclerView newsView;

    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private MultiTypeAdapter adapter;
    private TrainCheckWorkBinder received;
    private LoadMoreDelegate loadMoreDelegate;
    private Footer footer;
    private LinearLayoutManager mLayoutManager;
    private TrainCheckWorkPresenter presenter;
    private String userId;
    /**
     * Starts empty, so the first load in initNet, and any refresh before a search, sends an empty
     * keyword.
     */
    private String keyword = "";

    /**
     * Passed to the adapter in setItems and then changed in place by the callbacks below, each
     * change followed by a notify call so the RecyclerView redraws.
     */
    private Items itemBaens = new Items();
    boolean isEnd = false;       //标记请求的数据是否已经是最后数据

    private void initNet() {
        // The key is a string resource; when nothing is stored under it, the id is an empty
        // string.
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        adapter = new MultiTypeAdapter();
        // Converts 24dp to pixels for the spinner's end offset; at density 2.0 this is 48px, and
        // the int cast drops any fraction.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        received = new TrainCheckWorkBinder(this);
        adapter.register(TrainCheckWorkBean.ListBean.class , received);

        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        newsView.addItemDecoration(new SimpleDividerDecoration(this,20));

        // First full load with the stored id and the current keyword; its outcome is expected back
        // through onLoadResult or one of the error callbacks.
        presenter.load(userId, keyword);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {

                // Skips the request while one is in flight or after a result flagged end; marking
                // loading before the call keeps a second trigger from adding another footer.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);

                    // The footer becomes the last item, e.g. index 10 after ten rows, and is
                    // scrolled into view; onLoadMoreResult or an error callback removes it again.
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);

                    presenter.loadMore(userId,keyword);
                }
            }
        });
        loadMoreDelegate.attach(newsView);
    }

    private void initView() {
        presenter = new TrainCheckWorkPresenter(this);

        et_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The trimmed text is captured on every key, so Enter, refresh and later pages all
                // use the latest keyword.
                keyword = et_seach.getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    presenter.load(userId,keyword);
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete empties the whole field instead of removing one character.
                    et_seach.setText("");
                }else if (keyCode ==KeyEvent.KEYCODE_BACK){
                    finish();
                }
                // Returning true reports every key event seen here as handled.
                return true;
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run first because it creates the presenter that initNet calls load on.
        initView();
        initNet();
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns false when no footer was added, so after a failed full load only the
        // spinner is hidden and the message shown.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        // Same cleanup as onError, without a toast.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(Items data, boolean end) {
        // Rows are appended after the footer, which is then removed, so they shift up one place:
        // with ten rows and the footer at index 10, a page of ten lands at 11 to 20 and ends at 10
        // to 19.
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
        // A null or empty result shows the empty-state view and hides the list, but leaves
        // itemBaens and isEnd unchanged.
        if (data == null || data.size() == 0) {
            //加载不出来数据
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Replacing instead of appending drops earlier pages and any leftover footer.
            itemBaens.clear();
            itemBaens.addAll(data);
            adapter.notifyDataSetChanged();
            isEnd = end;
        }
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is hidden at once rather than when the result arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId,keyword);
    }
}
