/*
 * Fetches a paged list of positions for one id from the getNotRelase endpoint and passes each page
 * to the view as Items. load restarts at page 1 and delivers through onResult; loadMore requests
 * the following page and delivers through onMoreResult. Both methods share pageIndex, which
 * initNet reads into the body, and the loading flag, which is set at the start and cleared in
 * doFinally. Each response is decrypted, checked with ResponseJson, and its "obj" is mapped to
 * PositionAdmBean.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.PositionAdmBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class PositionAdmNotPresenter extends BasePresenter <PositionAdmNotPresenter.View>{

    public PositionAdmNotPresenter(PositionAdmNotPresenter.View view) {
        super(view);
    }

    /**
     * Current page, sent as "curpage". It stays raised only when a loadMore succeeds.
     */
    int pageIndex = 1;
    //是否正在请求中
    boolean loading = false;

    /**
     * Builds the JSON {"ecd001": id, "curpage": pageIndex}. The header comes from RSAUtil and the
     * signature from an MD5 of the same string, and only those two values are handed to
     * getRequestBody. An exception in either step is printed and the body is still built.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", id);
        map.put("curpage", pageIndex + "");
        String json = HttpApi.gson.toJson(map);
        String sign = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            sign = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(sign, head);

    }


    //未上架已拒绝
    @SuppressLint("CheckResult")
    public void load(String id) {
        // Must precede initNet, because initNet copies pageIndex into the body.
        pageIndex = 1;
        loading = true;
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // Network work runs on the io scheduler and callbacks on the main thread. bindToLifecycle
        // ends the call together with the view.
        MainHttpApi.company()
                .getNotRelase(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs on success, error and disposal, so progress and loading are reset
                    // whatever the outcome.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String body = response.body();
                    // Decryption comes first. Any exception thrown in this consumer is routed by
                    // RxJava to the error consumer, so a malformed payload reaches onError.
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // isSuccess separates server-reported failures, which go to onErrorResult,
                    // from data results.
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");

                        PositionAdmBean ic = new Gson().fromJson(obj.toString(), PositionAdmBean.class);
                        Items list = new Items();
                        // Copies the bean's list into a fresh Items. isLastPage reaches the view
                        // unchanged.
                        list.addAll(ic.list);
                        getView().onResult(list, ic.isLastPage);
                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }

    //加载更多数据
    @SuppressLint("CheckResult")
    public void loadMore(String id) {
        loading = true;
        // Raised before the body is built, so after load the first loadMore sends curpage 2.
        pageIndex++;
        RequestBody reqestBody = initNet(id);
        // Unlike a first load, this request also shows progress, and doFinally hides it again.
        getView().showProgress(true);
        MainHttpApi.company().getNotRelase(reqestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        PositionAdmBean ic = new Gson().fromJson(obj.toString(), PositionAdmBean.class);
                        Items list = new Items();
                        list.addAll(ic.list);
                        getView().onMoreResult(list, ic.isLastPage);
                    } else {
                        // Undoes the advance so the failed page is requested next time; a failed
                        // page 3 puts pageIndex back to 2.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    // Network and parsing failures undo the advance the same way before the
                    // message is reported.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Lets a caller test for a request in flight before starting another one. setLoading overrides
     * the flag directly.
     */
    public boolean isLoading() {
        return loading;
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Main-thread callbacks: onResult carries page 1, onMoreResult later pages, onError the
     * message of a thrown error, and onErrorResult the server's failure message.
     */
    public interface View extends IBaseView {

        void onMoreResult(Items list, boolean isLastPaged);

        void onResult(Items list, boolean isLastPaged);
        //加载报错
        void onError(String message);
        //网络请求报错返回信息
        void onErrorResult(String message);
    }


}
