/*
 * Manages the positions listed for a recruitment fair, using ecd031 and ecd021 from the launching
 * intent and ecd001 from shared preferences. Two tabs choose the data source: when isFlag is true,
 * data comes from loadNo and loadMoreNo, and when it is false, from load and loadMore. initNet
 * reruns the first load and attaches paging again whenever the tab changes or the data may have
 * changed. Tapping a row opens CompanyPositionInfoActivity for a result. ListBean events received
 * on RxBus trigger an add or delete request, and a successful request reloads the list. The
 * observable field links the bus subscription to the activity's lifecycle, and each new register
 * is preceded by an unregister.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.FooterViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.TanWeiAdmBinder;
import lorderel.wangxin.com.lorderel.bean.company.Footer;
import lorderel.wangxin.com.lorderel.bean.company.TanWeiAdmBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.TanWeiAdmPresenter;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.LoadMoreDelegate;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SwipeItemLayout;

@ContentView(R.layout.activity_position_shenqing)
public class TanWeiAdmActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TanWeiAdmBinder.OnRecyclerViewItemClickListener ,TanWeiAdmPresenter.View{

    @ViewInject(R.id.ll_collection)
    LinearLayout ll_collection;

    @ViewInject(R.id.ll_delivery)
    LinearLayout ll_delivery;

    @ViewInject(R.id.collectionListView)
    RecyclerView  receivedListView;

    @ViewInject(R.id.srl_collectionLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.ll_list_null)
    LinearLayout ll_notListId;

    private MultiTypeAdapter adapter;

    private TanWeiAdmBinder received;

    private Items items = new Items();
    private Footer footer;

    private LoadMoreDelegate loadMoreDelegate;

    private TanWeiAdmPresenter presenter;
    /**
     * Serves as this list's end flag: set from each non-empty page, and while true onLoadMore asks
     * for nothing.
     */
    boolean isDnd=false;
    private String ecd001;
    private String ecd031;
    private String ecd021;
    private LinearLayoutManager mLayoutManager;
    /**
     * 是否选中第一个标签（ll_collection）
     */
    boolean isFlag=true;

    /**
     * 打开岗位详情页的请求码
     */
    public static final int TANWEIGUANLI  =48;

    /**
     * Kept so the current bus subscription can be unregistered; onStart, onActivityResult and
     * onDestroy each unregister it before registering again or leaving.
     */
    private Observable<TanWeiAdmBean.ListBean> observable=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //显示头部
        headBarShow();
        //绑定视图跟Presenter
        initView();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the activity returns to the foreground, so unregistering first
        // keeps a single subscription instead of adding one per visit.
        if(observable!=null)
            RxBus.singleton().unregister(TanWeiAdmBean.ListBean.class,observable);
        eventPost();
    }
    @Override
    protected void onDestroy() {
        if(observable!=null)
            RxBus.singleton().unregister(TanWeiAdmBean.ListBean.class,observable);
        super.onDestroy();
    }

    /**
     * 获取改变的
     */
    private void eventPost(){
        observable = RxBus.singleton().register(TanWeiAdmBean.ListBean.class);
        // Events are moved onto the main thread before the handler calls the presenter.
        observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info->{
                    //观察者逻辑处理
                    if(info.ischange){//增加
                        // When ischange is true, an add request is sent with the event's ecd200 in
                        // two argument positions plus this screen's ecd021, ecd001 and ecd031;
                        // when false, a delete request is sent with the event's ecd300.
                        presenter.loadAdd(info.ecd200,ecd021,ecd001,ecd031,info.ecd200);
                    }else{//删除
                        presenter.loadDel(info.ecd300);
                    }

                });
    }

    /**
     * 显示头部
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(view -> finish());

        titleCentertv.setText("招聘会岗位管理");
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd001 = sp.getString(this.getString(R.string.sp_save_ecd001),"");
        // getStringExtra returns null when the extra is absent, and that null is then passed to
        // every load call.
        ecd031 = getIntent().getStringExtra("ecd031");
        ecd021 = getIntent().getStringExtra("ecd021");
        ll_collection.setSelected(true);
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        receivedListView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));

        //竖直方向的分割线
        receivedListView.addItemDecoration(new DividerItemDecoration(this, 1));
        swipeRefreshLayout.setColorSchemeColors(Color.RED);
        footer = new Footer(getResources().getString(R.string.load_more));
        presenter = new TanWeiAdmPresenter(this);
        // Built with the starting tab; initNet later copies the current isFlag into the binder on
        // each reload.
        received = new TanWeiAdmBinder(isFlag);
        received.setOnItemClickListener(this);

        adapter.register(Footer.class, new FooterViewBinder());
        adapter.register(TanWeiAdmBean.ListBean.class, received);
        adapter.setItems(items);
        mLayoutManager = new LinearLayoutManager(this);

        receivedListView.setLayoutManager(mLayoutManager);

        receivedListView.setAdapter(adapter);
        initNet();

    }
    /**
     * 注册点击事件
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.ll_collection,R.id.ll_delivery})
    private void onClick(View view) {
        // Only the two bound ids reach this switch; the default case returns without reloading.
        switch (view.getId()) {
            case R.id.ll_collection:
                ll_collection.setSelected(true);
                ll_delivery.setSelected(false);
                isFlag=true;
                break;
            case R.id.ll_delivery:
                ll_collection.setSelected(false);
                ll_delivery.setSelected(true);
                isFlag=false;
                break;
            default:
                return;
        }
        initNet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the position screen, the RxBus subscription is renewed and the list is
        // reloaded.
        if(requestCode == TANWEIGUANLI ){
            // Unregisters before eventPost so that returning from the position screen does not
            // leave two subscriptions.
            if(observable!=null)
                RxBus.singleton().unregister(TanWeiAdmBean.ListBean.class,observable);
            eventPost();
            initNet();
        }
    }

    private void initNet() {
        if(isFlag){
            presenter.loadNo(ecd031,ecd001);
        }else{
            presenter.load(ecd031,ecd001);
        }
        received.isFlag=isFlag;
        // Each initNet call builds a new LoadMoreDelegate and attaches it to the same
        // RecyclerView.
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {

                if (!presenter.isLoading() && !isDnd) {
                    presenter.setLoading(true);
                    items.add(footer);
                    try {
                        adapter.notifyItemInserted(items.size() - 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    receivedListView.getLayoutManager().scrollToPosition(items.size() - 1);
                    // isFlag is read when paging fires, so the next page comes from whichever tab
                    // is selected at that moment.
                    if(isFlag){
                        presenter.loadMoreNo(ecd031,ecd001);
                    }else{
                        presenter.loadMore(ecd031,ecd001);
                    }

                }
            }
        });
        loadMoreDelegate.attach(receivedListView);
    }

    @Override public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when the footer was in the list, so the redraw follows only a
        // failed page request.
        if (items.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (items.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * For 10 rows plus the footer and a page of 10, the list goes from 11 to 21, then to 20 once
     * the footer is removed.
     */
    @Override public void onLoadMoreResult(Items data, boolean id) {
        items.addAll(data);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        isDnd = id;
        if(isDnd){
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override public void onLoadResult(Items data, boolean id) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty result keeps the old rows and isDnd; after switching to an empty tab,
        // those rows stay in the adapter but are hidden.
        if(data == null || data.size() ==0){
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else{
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            items.clear();
            items.addAll(data);

            adapter.notifyDataSetChanged();
            isDnd=id;
        }
    }

    @Override
    public void onRefresh() {

        if(isFlag){
            presenter.loadNo(ecd031,ecd001);
        }else{
            presenter.load(ecd031,ecd001);
        }
        // Hides the spinner after 2000 ms even if no result has arrived; onLoadResult and onError
        // hide it sooner if they run first.
        swipeRefreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onOnClick(TanWeiAdmBean.ListBean rlb) {
        Intent intent = new Intent();
        int typeFlag=0;
        // "no" opens the position in view mode (typeFlag 1) with ecd021, ecd031 and ecd200; "yes"
        // opens edit mode (typeFlag 2) with only ecd200. Any other value, null included, returns
        // without navigating, because the constant is the receiver of equals.
        if("no".equals(rlb.isType)){//查看
            intent.setClass(TanWeiAdmActivity.this, CompanyPositionInfoActivity.class);
            intent.putExtra("ecd021",ecd021);
            intent.putExtra("ecd031",ecd031);
            intent.putExtra("ecd200",rlb.ecd200);
            typeFlag=1;
        }else if("yes".equals(rlb.isType)){//编辑
            intent.setClass(TanWeiAdmActivity.this, CompanyPositionInfoActivity.class);
            intent.putExtra("ecd200",rlb.ecd200);
            typeFlag=2;
        }else{
            return;
        }
        intent.putExtra("typeFlag",typeFlag);
        startActivityForResult(intent,TANWEIGUANLI);
    }

    @Override
    public void onLoadDelAndAdd(String msg) {
        // The toast text follows the selected tab, with isFlag true giving the add message, and
        // then initNet reloads the list for that tab.
        ToastUtils.getInstans(TanWeiAdmActivity.this).show(isFlag?"增加成功":"删除成功");
        initNet();
    }
}
