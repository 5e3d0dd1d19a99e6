/*
 * Main training list screen. initView wires three presenters: the sign-up presenter's loadNews
 * result puts a count in tv_infoNums, the banner presenter fills the rolling pager, and the main
 * presenter loads the first page into itemBaens through onLoadMain. Scrolling near the end
 * triggers LoadMoreDelegate, which adds a footer row and calls presenter.loadMore.
 * onLoadMoreResult or an error callback then removes the footer. The presenter's loading flag and
 * isEnd together stop duplicate or surplus page requests, and onRestart reloads the first page.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TestLoopAdapter;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.train.TrainMainBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.train.TrainBannerBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainMainBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainBannerPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainMainPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainSignUpPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_tarin_main)
public class TrainMainActivity extends BaseActivity implements TrainBannerPresenter.View,TrainMainPresenter.View,TrainSignUpPresenter.View{

    @ViewInject(R.id.trainRecyclerView)
    RecyclerView trainRecyclerView;
    @ViewInject(R.id.trainPagerView)
    RollPagerView mLoopViewPager;
    @ViewInject(R.id.tv_infoNums)
    TextView tv_infoNums;
    private TrainMainPresenter presenter;
    private TrainSignUpPresenter signPresenter;
    private TestLoopAdapter mLoopAdapter;
    private TrainBannerPresenter bannerPresenter;
    private LinearLayoutManager mLayoutManager;
    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;
    private TrainMainBinder binder;
    private Items itemBaens = null;
    private Footer footer;
    /**
     * Set from each page result; once true, onLoadMore requests no more pages until onLoadMain
     * stores a false value.
     */
    boolean isEnd = false;
    private String userId;

    private void initView() {
        signPresenter = new TrainSignUpPresenter(this);
        bannerPresenter = new TrainBannerPresenter(this);
        // An empty string when no user id is stored; it is still sent to all three presenters.
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        itemBaens = new Items();
        signPresenter.loadNews(userId);
        bannerPresenter.load();
        adapter = new MultiTypeAdapter();
        footer = new Footer(getResources().getString(R.string.load_more));
        // The footer type must be registered, or adding the placeholder row would have no binder
        // to render it.
        adapter.register(Footer.class,new FooterViewBinder());
        binder = new TrainMainBinder(this);
        adapter.register(TrainMainBean.ListBean.class,binder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        trainRecyclerView.setLayoutManager(mLayoutManager);
        trainRecyclerView.setHasFixedSize(true);
        trainRecyclerView.setNestedScrollingEnabled(false);
        trainRecyclerView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        trainRecyclerView.setAdapter(adapter);

        presenter = new TrainMainPresenter(this);
        presenter.load(this,userId);
        // isLoading reads the presenter's flag, so the delegate and onLoadMore check the same
        // state.
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                if (!presenter.isLoading() && !isEnd) {
                    // Set before the footer is added, so scroll callbacks that arrive during the
                    // request fail the check above and add no second footer.
                    presenter.setLoading(true);
                    // The footer is a placeholder row shown while the next page loads. It is
                    // removed in onLoadMoreResult when a non-null page arrives, or on an error.
                    itemBaens.add(footer);
                    // An exception here is only printed; the footer stays in itemBaens either way.
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the loading row can be seen.
                    trainRecyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userId);
                }
            }
        });
        loadMoreDelegate.attach(trainRecyclerView);
    }
    @Event(value = {R.id.iv_back,R.id.ll_trainSearch,R.id.iv_news})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_trainSearch:
                intent.setClass(this,TrainSearchActivity.class);
                startActivity(intent);
                break;
            // The news screen needs a login; a missing login key counts as logged out.
            case R.id.iv_news:
                if (sp.getBoolean(getString(R.string.sp_save_islogin),false)) {
                    intent.setClass(this,TrainNewsActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(this,LoginActivity.class);
                    intent.putExtra("isNotLoginOrIsOutLogin",1);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    public void onApply(String result) {

    }

    @Override
    public void onBannerResult(List<TrainBannerBean> listResult) {
        // A null list leaves the pager as it was; each non-null result gets a new adapter.
        if (listResult == null) return;

        mLoopAdapter = new TestLoopAdapter(mLoopViewPager, this,listResult);
        // Banners advance on their own every 3000 ms.
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new IconHintView(this, R.drawable.shape_oval_blue, R.drawable.shape_oval_white));

    }

    @Override
    public void onError(String result) {
        // remove returns true only if the footer was present, so the list is refreshed only when
        // it changed; this also covers errors from the first load.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(result);
    }

    @Override
    public void onLoadError(String falg) {
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(falg);
    }

    @Override
    public void onLoadMain(Items items, boolean isEnd) {
        // A null or empty page leaves the current rows and isEnd unchanged.
        if (items == null || items.size() == 0) {
            return;
        }
        // The rows are replaced, so after onRestart any pages appended earlier are dropped in
        // favour of this result.
        itemBaens.clear();
        itemBaens.addAll(items);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        if (items == null) {
            return;
        }
        // New rows go in first and the footer is removed afterwards; remove drops it wherever it
        // now sits.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        presenter.load(this,userId);
    }

    @Override
    public void onLoadResult(String message, String isFlag) {
        // isFlag must be numeric text, or parseInt throws. Example: "3" shows the badge with "3";
        // "0" or empty leaves the badge as it was, and it is never hidden again here.
        if (!TextUtils.isEmpty(isFlag) && Integer.parseInt(isFlag) != 0) {
            tv_infoNums.setVisibility(View.VISIBLE);
            tv_infoNums.setText(isFlag);
        }
    }
}
