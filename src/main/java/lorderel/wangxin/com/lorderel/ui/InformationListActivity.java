/*
 * Shows news or notice items in a RecyclerView, with the category chosen by the "noteId" extra, an
 * optional keyword search, pull-to-refresh and load-more near the bottom. onCreate sets up the
 * title bar, then the search box and a NewAllPresenter, then initNet maps noteId to a category
 * value, registers item binders on a MultiTypeAdapter and asks the presenter for the first page.
 * The presenter answers through the View callbacks: onLoadResult replaces the shared itemBaens
 * list when results are non-empty, onLoadMoreResult appends to it, and the error callbacks stop
 * the spinner and drop the footer. The footer row is present while a load-more is pending, and
 * isEnd, set from each result, blocks further load-more requests.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Context;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.users.NewsAllBinder;
import lorderel.wangxin.com.lorderel.adapter.users.NoticeAllBinder;
import lorderel.wangxin.com.lorderel.bean.NewListBean;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.ui.users.presenter.NewAllPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;

/**
 * <p>
 * Description: 新闻咨询
 */
@ContentView(R.layout.activity_newlist)
public class InformationListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, NewAllPresenter.View {
    @ViewInject(R.id.listview_new) RecyclerView listView;
    @ViewInject(R.id.srl_postslist) SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null) LinearLayout ll_notListId;
    @ViewInject(R.id.ll_search) LinearLayout ll_search;
    @ViewInject(R.id.ll_del)
    LinearLayout ll_del;
    @ViewInject(R.id.tv_cancle)
    TextView tv_cancle;
    @ViewInject(R.id.et_seach)
    EditText et_seach;

    /**
     * Watches the RecyclerView scroll and calls onLoadMore; attached at the end of initNet.
     */
    private LoadMoreDelegate loadMoreDelegate;
    private LinearLayoutManager mLayoutManager;
    private MultiTypeAdapter adapter;
    private NewsAllBinder newsAll;
    private NoticeAllBinder noticeAll;
    private SensorManager sensorManager;
    private NewAllPresenter presenter;
    /**
     * Category string sent with every presenter call; set only in initNet and left null when
     * noteId is outside 0 to 5.
     */
    private String value = null;
    /**
     * Search text sent with every presenter call; null until a key event reaches the search box,
     * so the first load sends null.
     */
    private String keyword = null;
    private InputMethodManager imm = null;

    /**
     * The one Items list the adapter displays; every callback edits it in place and then notifies
     * the adapter.
     */
    private Items itemBaens = new Items();

    /**
     * "Load more" row, added while a load-more is pending and removed by each result or error.
     */
    private Footer footer;

    private void headBarShow() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        titleLefttv.setOnClickListener(v -> InformationListActivity.this.finish());

        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * Creates the presenter, so this must run before initNet, which calls presenter.load.
     */
    private void initLayout() {
        ll_del.setVisibility(View.GONE);
        presenter = new NewAllPresenter(this);

        et_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // The cancel button appears on the first edit and stays visible until it is
                // pressed.
                if (!tv_cancle.isShown()) {
                    tv_cancle.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows when the box has text and turns INVISIBLE, keeping its
                // space, when it is empty; it starts GONE.
                boolean flag = et_seach.getText().length() > 0 ? true : false;
                ll_del.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every key event refreshes keyword and is consumed by returning true; Enter starts a
        // fresh first-page load with the trimmed text, Delete clears the whole box instead of one
        // character, and Back closes the screen.
        et_seach.setOnKeyListener((v, kCode, k) -> {
            keyword = et_seach.getText().toString().trim();
            if (kCode == KeyEvent.KEYCODE_ENTER) {
                presenter.load(value, keyword);
            } else if (kCode == KeyEvent.KEYCODE_DEL) {
                et_seach.setText("");
            } else if (kCode == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return true;
        });

    }

    /**
     * xUtils binds this handler to both views. Cancel hides the keyboard, clears focus and text
     * and hides itself; the next edit shows it again through beforeTextChanged.
     */
    @Event(value = {R.id.ll_del, R.id.tv_cancle})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.ll_del:
                et_seach.setText("");
                break;
            case R.id.tv_cancle:
                imm = (InputMethodManager) InformationListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                et_seach.clearFocus();
                et_seach.setText("");
                v.setVisibility(View.GONE);
                tv_cancle.setVisibility(View.GONE);
                break;
        }
    }

    private void initNet() {

        // Defaults to 0 when the extra is absent, which selects the first category.
        int noteId = getIntent().getIntExtra("noteId", 0);

        // Cases 0, 2 and 4 show the search bar with a matching hint; cases 1, 3 and 5 hide it, so
        // their keyword stays null.
        switch (noteId) {
            case 0://政策法规
                value = "2";
                titleCentertv.setText(getString(R.string.information_zc_list));
                ll_search.setVisibility(View.VISIBLE);
                et_seach.setHint("搜索政策法规");
                break;
            case 1:
                value = "5";
                titleCentertv.setText(getString(R.string.information_xw_list));
                ll_search.setVisibility(View.GONE);
                break;
            case 2://创业服务
                value = "13";
                titleCentertv.setText(getString(R.string.information_fw_list));
                ll_search.setVisibility(View.VISIBLE);
                et_seach.setHint("搜索创业服务");
                break;
            case 3:
                value = "27";
                titleCentertv.setText(getString(R.string.information_zd_list));
                ll_search.setVisibility(View.GONE);
                break;
            case 4://就业创业培训
                value = "96";
                titleCentertv.setText(getString(R.string.information_px_list));
                ll_search.setVisibility(View.VISIBLE);
                et_seach.setHint("搜索就业创业培训");
                break;
            case 5:
                value = "97";
                titleCentertv.setText(getString(R.string.information_yz_list));
                ll_search.setVisibility(View.GONE);
                break;
        }
        // Both binders are built, but only one is registered below for the list item type.
        newsAll = new NewsAllBinder();
        noticeAll = new NoticeAllBinder(this);

        // Also sets the refresh circle 24dp lower, converted to pixels from display metrics, e.g.
        // 48 px at density 2.0.
        adapter = new MultiTypeAdapter();
        // 设置刷新进度圈的显示位置
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //设置下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(this);

        //初始化“加载更多”
        footer = new Footer(getResources().getString(R.string.load_more));

        // Registering Footer lets the "load more" row live in the same list as the content items.
        adapter.register(Footer.class, new FooterViewBinder());

        // Values "2", "27" and "97" (noteId 0, 3 and 5) use NewsAllBinder; every other value,
        // including null, uses NoticeAllBinder.
        if ("2".equals(value) || "27".equals(value) || "97".equals(value)) {
            adapter.register(NewListBean.ListBean.class, newsAll);

        } else {
            adapter.register(NewListBean.ListBean.class, noticeAll);

        }

        // The callbacks edit itemBaens and only notify, so the adapter must display this same list
        // object.
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);

        //给recyclerview加载布局
        listView.setLayoutManager(mLayoutManager);

        listView.setAdapter(adapter);
        // The first page is requested before load-more is attached, with the keyword still null.
        presenter.load(value, keyword);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public void onLoadMore() {
                // Runs only when no load is pending and the last result did not report the end;
                // setLoading(true) blocks repeat triggers, and the footer is appended and scrolled
                // into view before the request.
                if (!presenter.isLoading() && !isEnd) {

                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    listView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(value, keyword);
                }
            }

            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }
        });

        loadMoreDelegate.attach(listView);
    }

    /**
     * False until a result reports the end; a non-empty fresh load overwrites it with that load's
     * flag.
     */
    boolean isEnd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        initLayout();
        initNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar home item closes the screen, and the event still reaches super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * The spinner is hidden at once rather than when the result arrives; a non-empty result then
     * replaces the items.
     */
    @Override
    public void onRefresh() {

        swipeRefreshLayout.setRefreshing(false);
        presenter.load(value, keyword);

    }

    /**
     * remove returns true only when the footer was in the list, so the adapter is notified only
     * when a row actually disappeared; no toast is shown here.
     */
    @Override
    public void onErrorResult(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same cleanup as onErrorResult, plus the error text as a toast.
     */
    @Override
    public void onError(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onLoadResult(final Items newItems, final boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);

        if (newItems == null || newItems.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(newItems);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onLoadMoreResult(final Items newItems, final boolean isEnd) {

        itemBaens.addAll(newItems);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }
}
