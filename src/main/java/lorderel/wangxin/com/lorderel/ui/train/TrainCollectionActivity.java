/*
 * Shows a searchable, pageable list of collection records for the stored user, with a presenter
 * reporting back through the View callbacks implemented here. onCreate creates the presenter and
 * key listener, then initNet binds the adapter to the shared itemBaens list and starts the first
 * load. Full loads come from startup, pull-to-refresh, Enter in the search field or a return from
 * a screen started with request code 0x47, and they replace the list in onLoadResult. Paging
 * appends a Footer, requests the next page and swaps the footer for the rows in onLoadMoreResult.
 * isEnd halts paging once a result reports the end.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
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
import lorderel.wangxin.com.lorderel.adapter.train.TrainCollectionBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainCollectionBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCollectionPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_search_train)
public class TrainCollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainCollectionPresenter.View {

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
    private TrainCollectionBinder received;
    private LoadMoreDelegate loadMoreDelegate;
    private Footer footer;
    private LinearLayoutManager mLayoutManager;
    private TrainCollectionPresenter presenter;
    private String userId;
    /**
     * Empty until the user types, so early loads send an empty keyword.
     */
    private String keyword = "";

    /**
     * Adapter's backing list, changed in place below and followed each time by a notify call.
     */
    private Items itemBaens = new Items();
    boolean isEnd = false;       //标记请求的数据是否已经是最后数据

    private void initNet() {
        // When nothing is stored under the string-resource key, the id is an empty string.
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        adapter = new MultiTypeAdapter();
        // 24dp turned into pixels for the spinner's end offset; at density 1.5 this is 36px, with
        // the int cast truncating.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int)
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        received = new TrainCollectionBinder(this);
        adapter.register(TrainCollectionBean.ListBean.class , received);

        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        newsView.addItemDecoration(new SimpleDividerDecoration(this,20));

        // Initial full load with the stored id and empty keyword; results return through
        // onLoadResult or the error callbacks.
        presenter.load(userId, keyword);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {

                // Guards against overlapping page requests and against paging past a result
                // flagged end; loading is marked before the request so repeat triggers fall
                // through.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);

                    // Adds the footer as the last row, e.g. index 20 after twenty rows, and
                    // scrolls it into view until a result or error removes it.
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
        presenter = new TrainCollectionPresenter(this);

        et_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Captured on every key event so all later loads use the current trimmed text.
                keyword = et_seach.getText().toString().trim();
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    presenter.load(userId,keyword);
                } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // Delete clears the entire field rather than one character.
                    et_seach.setText("");
                }else if (keyCode ==KeyEvent.KEYCODE_BACK){
                    finish();
                }
                // Every key event passed to this listener is reported as handled.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with this request code reloads the list with the current keyword; resultCode
        // and data are not checked, so a cancelled return reloads too.
        if (requestCode == 0x47){
            presenter.load(userId,keyword);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must come first since initNet calls load on the presenter it creates.
        initNet();
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // Only a pending page request leaves a footer behind, so a failed full load just hides the
        // spinner and shows the message.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        // Same footer cleanup as onError but silent.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(Items data, boolean end) {
        // Appended rows follow the footer, whose removal moves them up one: twenty rows, footer at
        // 20, a page of ten at 21 to 30 ends at 20 to 29.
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
        // A null or empty result shows the empty-state view and hides the list, keeping the old
        // rows and isEnd.
        if (data == null || data.size() == 0) {
            //加载不出来数据
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Clearing drops earlier pages so only this result is shown.
            itemBaens.clear();
            itemBaens.addAll(data);
            adapter.notifyDataSetChanged();
            isEnd = end;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped straight away instead of when data arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId,keyword);
    }
}
