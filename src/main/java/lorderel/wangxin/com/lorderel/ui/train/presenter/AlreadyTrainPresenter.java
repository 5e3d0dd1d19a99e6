/*
 * Pages through the list that getMyPlans returns for a user id and hands each page to the view as
 * Items, together with the page's last-page flag. load starts again from page one, and loadMore
 * asks for the page after pageIndex. Both raise the loading flag, which doFinally lowers, and a
 * failed loadMore steps pageIndex back so the same page is asked for next time. Failures the
 * server reports go to onErrorResult; thrown errors go to onError.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.AlreadyTrainBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class AlreadyTrainPresenter extends BasePresenter<AlreadyTrainPresenter.View> {

    /**
     * One-based number of the last page requested. load resets it to 1, and loadMore moves it
     * forward before each request.
     */
    int pageIndex = 1;
    /**
     * True while a load or loadMore request is in flight. It is read through isLoading and cleared
     * in doFinally or by setLoading.
     */
    boolean loading = false;

    public AlreadyTrainPresenter(View view) {
        super(view);
    }

    /**
     * Puts the user id and the current pageIndex into a map and serializes it with the shared
     * Gson. The body is then built from an RSAUtil value and an MD5Util value of that same JSON.
     * If getNetHead throws, both values stay null; if only MD5Encode throws, just the key is null.
     */
    private RequestBody initNet(String userid) {
        Map<String, String> map = new HashMap<>();
        map.put("eec001", userid);
        map.put("curpage", "" + pageIndex);
        String json = HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            data = RSAUtil.getNetHead(json);
            key = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(key, data);
    }

    public boolean isLoading() {
        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String userid) {
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        MainHttpApi.train().getMyPlans(userid, pageIndex)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally runs however the stream ends (success, error or disposal), so
                    // progress is hidden and loading cleared in every case.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(result -> {
                    // isSuccess separates a reply the server marks as failed, which goes to
                    // onErrorResult, from a thrown error, which goes to onError.
                    if (result.isSuccess()) {
                        Items items = new Items();
                        items.addAll(result.obj.list);
                        getView().onLoadResult(items, result.obj.isLastPage);
                    } else {
                        getView().onErrorResult(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String userid) {
        loading = true;
        // The page number is advanced before the call so the request carries the new page. For
        // example, after load (page 1) this asks for page 2, and on failure the rollbacks below
        // return it to 1.
        pageIndex++;
        MainHttpApi.train().getMyPlans(userid, pageIndex)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // loadMore shows no progress when it starts, but it still hides it here, the
                    // same as load.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Items items = new Items();
                        items.addAll(result.obj.list);
                        getView().onLoadMoreResult(items, result.obj.isLastPage);
                    } else {
                        // Undo the increment so the next loadMore asks for the same page again.
                        pageIndex--;
                        getView().onErrorResult(result.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onLoadResult(Items items, boolean isLast);

        void onLoadMoreResult(Items items, boolean isLast);

        void onError(String text);

        void onErrorResult(String text);
    }
}
