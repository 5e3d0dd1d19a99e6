/*
 * Loads a paged list of collected training entries for a view, with load fetching the first page
 * and loadMore fetching later pages, both through getCollectionList with the shared pageIndex.
 * When a response has its success flag set, its obj.list entries are copied into an Items list and
 * passed on together with obj.isLastPage. Otherwise the server message goes to onErrorResult, and
 * a thrown error's message goes to onError. The loading flag is true from the start of each
 * request until doFinally clears it, so a scrolling view can check isLoading before asking for
 * another page.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

//培训收藏的再次封装
public class TrainCollectionPresenter extends BasePresenter<TrainCollectionPresenter.View> {

    /**
     * onLoadResult receives page 1 and onLoadMoreResult receives each later page; onErrorResult
     * gets the server message when the success flag is false, and onError gets the throwable's
     * message when the request itself fails.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items itemList, boolean isLastPage);
        void onLoadMoreResult(Items itemList, boolean isLastPage);
        void onErrorResult(String message);
        void onError(String throwable);
    }
    /**
     * Page number of the last request, starting at 1: load resets it to 1, loadMore raises it
     * before requesting, and a failed loadMore lowers it again so that the same page is asked for
     * next time.
     */
    int pageIndex = 1;
    /**
     * True from the start of a request until its doFinally runs, whether the request succeeds,
     * fails or is disposed.
     */
    boolean loading = false;
    public TrainCollectionPresenter(View view) {
        super(view);
    }


    /**
     * Serializes eec001 and the current curpage to JSON, then derives a header value from that
     * JSON with RSAUtil.getNetHead and an MD5 of the same JSON, and hands both to
     * HttpUtils.getRequestBody; if either step throws, the stack trace is printed and the value
     * not yet computed stays null when it is passed on.
     */
    private RequestBody initNet(String ec001){
        final String strGson;
        Map map = new HashMap<>();
        map.put("eec001", ec001);
        map.put("curpage",""+pageIndex);
        strGson = HttpApi.gson.toJson(map);
        String loginCode = null;
        String ower= null;
        try {
            loginCode = RSAUtil.getNetHead(strGson);
            ower = MD5Util.MD5Encode(strGson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(ower,loginCode);
    }

    public boolean isLoading() {
        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String id,String ec001) {
        // Starting again at page 1 lets a refresh discard however many loadMore calls came before.
        pageIndex =1;
        loading = true;
        getView().showProgress(true);
        // The request is subscribed on the io scheduler and its results are observed on the main
        // thread; in RxJava the position of subscribeOn in the chain does not matter, so the View
        // callbacks run on the UI thread.
        MainHttpApi
            .train()
            .getCollectionList(id,ec001,pageIndex)
            .compose(getView().bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doFinally(() -> {
                // doFinally runs on success, error or disposal, so both the progress indicator and
                // the loading flag are cleared on each of those outcomes.
                getView().showProgress(false);
                loading = false;
            })
            .subscribe(json -> {
                if(json.isSuccess()){
                    Items itemList = new Items();
                    itemList.addAll(json.obj.list);
                    getView().onLoadResult(itemList, json.obj.isLastPage);
                }else {
                    getView().onErrorResult(json.message);
                }
            }, throwable -> {
                getView().onError(throwable.getMessage());
            });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String id,String ec001) {
        loading = true;
        // The page number advances before the request goes out: after load has fetched page 1, the
        // first loadMore asks for page 2.
        pageIndex = pageIndex + 1;
        MainHttpApi
                .train()
                .getCollectionList(id,ec001,pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(json -> {
                    if(json.isSuccess()){
                        Items itemList = new Items();
                        itemList.addAll(json.obj.list);
                        getView().onLoadMoreResult(itemList, json.obj.isLastPage);
                    }else {
                        // Undoes the advance: if page 3 fails, pageIndex drops back to 2, so the
                        // next loadMore asks for page 3 again.
                        pageIndex = pageIndex -1;
                        getView().onErrorResult(json.message);
                    }

                }, throwable -> {
                    // Same rollback for a request that throws, so a failed page is not skipped.
                    pageIndex = pageIndex - 1;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Lets a caller set the flag directly, outside the request cycle.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
