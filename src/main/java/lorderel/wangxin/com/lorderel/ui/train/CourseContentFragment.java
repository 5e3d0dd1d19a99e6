/*
 * Shows a paged list of course syllabus entries for one class, with pull-to-refresh and further
 * pages loaded on scroll through TrainCourseInfoPresenter. onCreate captures the host activity,
 * onViewCreated adds a styled title view and reads the two ids from the arguments, and loading
 * starts only when the host calls currentShowing, which runs initNet. Each initNet call builds a
 * fresh adapter over the shared itemBaens list, requests the first page and creates a load-more
 * delegate, while decoratedView makes sure the divider and delegate are attached once per
 * RecyclerView. Results flow back through the View callbacks: onLoadResult replaces the rows,
 * onLoadMoreResult appends a page and drops the footer, and the error callbacks drop the footer.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainCourseTopViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusBean;
import lorderel.wangxin.com.lorderel.fragments.BaseFragment;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCourseInfoPresenter;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.item_course_content)
public class CourseContentFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TrainCourseInfoPresenter.View {


    @ViewInject(R.id.newsView)
    RecyclerView newsView;
    @ViewInject(R.id.ll_title)
    LinearLayout ll_title;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private MultiTypeAdapter adapter;
    private Footer footer;
    /**
     * Backing list shared with whichever adapter initNet built last; changes must be followed by a
     * notify call.
     */
    private Items itemBaens = new Items();
    private LoadMoreDelegate loadMoreDelegate;
    private LinearLayoutManager mLayoutManager;
    private TrainCourseInfoPresenter presenter;
    boolean isEnd = false;
    private ClassCourseContentActivity act;
    private String chb068;
    private String chc111;
    private String titles;
    private MySpannableStringBuilder sbTitle;
    /**
     * Remembers which RecyclerView already received the divider and the load-more listener,
     * compared by reference.
     */
    private RecyclerView decoratedView;


    private void initNet() {
        adapter = new MultiTypeAdapter();
        // 24dp converted to pixels, so on a density of 3.0 the spinner ends 72 px down.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(TrainSyllabusBean.class, new TrainCourseTopViewBinder());
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(act);
        newsView.setLayoutManager(mLayoutManager);
        newsView.setAdapter(adapter);
        // presenter is created in initView, so initNet must not run before onViewCreated.
        presenter.load(chb068, chc111);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while one is running or after the presenter reported the last
                // page.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // With 10 rows the footer is inserted at position 10; an exception from
                        // the notification is printed and the load continues.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    newsView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(chb068, chc111);
                }
            }
        });
        // A second tab visit with the same view skips this block; after the view is recreated the
        // new newsView differs, so divider and delegate are attached again.
        if (decoratedView != newsView) {
            decoratedView = newsView;
            newsView.addItemDecoration(new SimpleDividerDecoration(act, 20));
            loadMoreDelegate.attach(newsView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        titles = "| 课程内容";
        sbTitle = new MySpannableStringBuilder();
        TextView title = new TextView(act);
        // Height 95 and the margins below are raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,95);
        layoutParams.setMargins(30,0,30,10);
        title.setLayoutParams(layoutParams);
        // Only the leading "|" is coloured blue.
        title.setText(sbTitle.MySpannableStringBuilder(titles,0,1,"#197FEE"));
        title.setTextSize(15);
        title.setGravity(Gravity.LEFT|Gravity.CENTER);
        title.setPadding(10,0,10,10);
        title.setTextColor(getResources().getColor(R.color.blue_qian));
        ll_title.addView(title);
        // Reads the ids from the Bundle the host activity shares with ClassInfoFragment.
        chb068 = (String) getArguments().get("chb068");
        chc111 = (String) getArguments().get("chc111");
        presenter = new TrainCourseInfoPresenter(this);
    }

    @Override
    public void currentShowing() {
        // Every time this tab is shown, initNet runs again and reloads the first page.
        initNet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the host is any other activity.
        act = (ClassCourseContentActivity) getActivity();
    }

    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // Refreshes the adapter only when the footer was actually in the list.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(act).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // Rows are appended after the footer, so [r0..r4, footer] plus five rows becomes [r0..r9]
        // once the next line removes the footer.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(act).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty first page only hides the list; there is no empty placeholder here and
        // itemBaens is left unchanged.
        if (items == null || items.size() == 0) {
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden immediately and the reloaded rows arrive through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(chb068,chc111);
    }
}
