/*
 * Shows the interview invitations page by page. initNet reads the resume id from preferences, sets
 * up a PagedList over the RecyclerView and starts the first load. Results and errors come back
 * from the presenter through the View callbacks and are passed on to the PagedList. A
 * pull-to-refresh loads the first page again, and load-more asks for the following page with the
 * same id.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.users.InvertionInterviewBinder;
import lorderel.wangxin.com.lorderel.bean.users.InterViewInvertionBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.InvitionInterviewPresenter;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.PagedList;

/**
 * 面试邀请: the interview invitations sent to the job seeker's resume (sp_save_eec001).
 */
@ContentView(R.layout.activity_share_recyclerview)
public class InterviewInvitationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, InvitionInterviewPresenter.View {

    @ViewInject(R.id.receivedListView)
    RecyclerView receivedListView;
    @ViewInject(R.id.srl_refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private PagedList page;
    private String eec001;
    private InvitionInterviewPresenter presenter;

    /**
     * Finishing is the only action of the left title item; the right-side items are hidden on this
     * screen.
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.interview_invitation_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        // Only the resume id is needed here. It is read once, and every later load uses this same
        // value.
        eec001 = sp.getString(getString(R.string.sp_save_eec001), "");
        swipeRefreshLayout.setOnRefreshListener(this);
        page = new PagedList(receivedListView, swipeRefreshLayout, ll_notListId);
        // Registering before the first load makes sure the adapter can bind the ListBean rows when
        // they arrive.
        page.adapter.register(InterViewInvertionBean.ListBean.class, new InvertionInterviewBinder());
        presenter = new InvitionInterviewPresenter(this);
        presenter.load(eec001);
        // isLoading is answered by the presenter; the flag is set to true right before loadMore,
        // so the list reports busy while that page is on its way.
        page.attach(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                presenter.setLoading(true);
                presenter.loadMore(eec001);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initNet();
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped at once instead of waiting; the new first page arrives
        // later through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(eec001);
    }

    @Override
    public void onLoadResult(Items interViewInvertionBeans, boolean isLastPage) {
        // page.first takes the first page along with isLastPage, while onLoadMoreResult adds the
        // pages after it through page.more.
        page.first(interViewInvertionBeans, isLastPage);
    }

    @Override
    public void onLoadMoreResult(Items interViewInvertionBeans, boolean isLastPage) {
        page.more(interViewInvertionBeans, isLastPage);
    }

    @Override
    public void onError(String error) {
        // onError and onErrorResult are treated alike: the text goes to the PagedList either way.
        page.error(error);
    }

    @Override
    public void onErrorResult(String error) {
        page.error(error);
    }
}
