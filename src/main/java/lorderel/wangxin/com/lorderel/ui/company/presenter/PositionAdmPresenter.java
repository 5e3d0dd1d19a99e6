/*
 * Loads a paged list of positions for one id from the getAlreardRelase endpoint and delivers each
 * page as Items. load resets to page 1 and reports through onLoadResult; loadMore fetches the next
 * page and reports through onLoadMoreResult. The two methods share the pageIndex counter, which
 * initNet reads, and the loading flag, which is raised at the start and lowered in doFinally.
 * Responses are decrypted, checked through ResponseJson, and their "obj" is mapped to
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

public class PositionAdmPresenter extends BasePresenter<PositionAdmPresenter.View> {
    public PositionAdmPresenter(View view) {
        super(view);
    }

    /**
     * Page sent as "curpage". It starts at 1, is reset by load, and is raised by loadMore only
     * until that page fails.
     */
    int pageIndex = 1;
    //是否正在请求中
    boolean loading = false;

    /**
     * Encodes {"ecd001": id, "curpage": pageIndex} as JSON. The RSA header and the MD5 signature
     * are both taken from that string and passed to getRequestBody. Exceptions in either step are
     * printed and the body is still returned.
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

    //加载数据
    @SuppressLint("CheckResult")
    public void load(String id) {
        // Reset before initNet so the body always asks for page 1, even after several loadMore
        // calls.
        pageIndex = 1;
        loading = true;
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // The request is subscribed on the io scheduler and observed on the main thread.
        // bindToLifecycle disposes it when the view's lifecycle ends.
        MainHttpApi.company()
                .getAlreardRelase(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally covers success, error and disposal, so the spinner and loading are
                    // reset on every path.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String body = response.body();
                    // If decryption or any later parse in this consumer throws, RxJava hands the
                    // exception to the error consumer instead of crashing.
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        // A missing "obj" throws a JSONException here, which is also reported
                        // through onError.
                        JSONObject obj = jsonObject.getJSONObject("obj");

                        PositionAdmBean ic = new Gson().fromJson(obj.toString(), PositionAdmBean.class);
                        Items list = new Items();
                        list.addAll(ic.list);
                        // The list items are copied into a new Items, and isLastPage is forwarded
                        // so the view can decide whether to offer more pages.
                        getView().onLoadResult(list, ic.isLastPage);
                    } else {
                        // A failure reported by the server carries only its message, and no list
                        // reaches the view.
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }

    //加载更多数据
    @SuppressLint("CheckResult")
    public void loadMore(String id) {
        loading = true;
        // Raised first so initNet sends the next page; if pageIndex was 1, this request asks for
        // curpage 2.
        pageIndex++;
        RequestBody reqestBody = initNet(id);
        // This request also shows progress, which doFinally hides again.
        getView().showProgress(true);
        MainHttpApi.company()
                .getAlreardRelase(reqestBody)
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
                        getView().onLoadMoreResult(list, ic.isLastPage);
                    } else {
                        // Restores the previous page so the next loadMore asks for the same page;
                        // a failed page 2 leaves pageIndex at 1.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    // Thrown errors restore the page the same way. getMessage may be null when an
                    // exception carries no message.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * A caller can check this to avoid overlapping requests. It is cleared in doFinally or through
     * setLoading.
     */
    public boolean isLoading() {
        return loading;
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks made on the main thread: onLoadResult for page 1, onLoadMoreResult for later
     * pages, onError for thrown errors, and onErrorResult for server-reported failures.
     */
    public interface View extends IBaseView {

        void onLoadMoreResult(Items list, boolean isLastPaged);

        void onLoadResult(Items list, boolean isLastPaged);
        //加载报错
        void onError(String message);
        //网络请求报错返回信息
        void onErrorResult(String message);
    }


}
