/*
 * Sends one-off actions on a single position to the server: refresh, top, release, offline and
 * delete, each keyed by one id. Every action builds its body through initNet, shows progress,
 * calls its own endpoint, and reports back through its own pair of success and error callbacks in
 * View. There is no paging and no loading flag, and each call stands alone. Responses are
 * decrypted and checked with ResponseJson, but only the message is read, never a data payload.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class PositionTopAndRefreshPresenter extends BasePresenter<PositionTopAndRefreshPresenter.View> {
    public PositionTopAndRefreshPresenter(View view) {
        super(view);
    }

    /**
     * Unlike the list presenters, this body carries only {"ecd200": id}. The RSA header and the
     * MD5 signature are both computed from that JSON; an exception in either step is printed and
     * the body is still built. All five actions use this method, so changing its keys changes
     * every request here.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd200", id);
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

    //刷新
    @SuppressLint("CheckResult")
    public void loadRefresh(String id) {

        // The body is built before the spinner appears. This request differs from the others only
        // in its endpoint, getPositionRefresh.
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // The call runs on the io scheduler and the callbacks on the main thread. bindToLifecycle
        // disposes the call with the view.
        MainHttpApi.company()
                .getPositionRefresh(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Hides the spinner after success, failure or disposal.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String body = response.body();
                    // Decryption and JSON errors thrown in this consumer are routed by RxJava to
                    // the error consumer, so they surface through onErrorRefresh.
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // Only the success flag and the message are used. A successful refresh passes
                    // the server's message text, not any data.
                    if (responseJson.isSuccess()) {
                        getView().onLoadResultResfresh(responseJson.message);
                    } else {
                        getView().onErrorRefresh(responseJson.message);
                    }
                }, throwable -> getView().onErrorRefresh(throwable.getMessage()));
    }

    //置顶
    @SuppressLint("CheckResult")
    public void loadTop(String id) {

        // Sends the same {"ecd200": id} body as refresh, but to getPositionTop.
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // Same threading and lifecycle handling as refresh; doFinally hides the spinner on every
        // outcome.
        MainHttpApi.company()
                .getPositionTop(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // On success the view receives onLoadResultTop with the server message.
                    // Otherwise, and for thrown errors, it receives onErrorTop.
                    if (responseJson.isSuccess()) {
                        getView().onLoadResultTop(responseJson.message);
                    } else {
                        getView().onErrorTop(responseJson.message);
                    }
                }, throwable -> getView().onErrorTop(throwable.getMessage()));
    }


    //上架/下架
    @SuppressLint("CheckResult")
    public void loadRelease(String id) {

        // loadRelease and loadOffline send an identical body. The action taken depends only on the
        // endpoint, getPositionRelease here and getPositionOffline below.
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // Network work on io, results on the main thread, and the call is tied to the view's
        // lifecycle.
        MainHttpApi.company()
                .getPositionRelease(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // Success and failure of this action go to the Release callback pair only.
                    if (responseJson.isSuccess()) {
                        getView().onLoadResultRelease(responseJson.message);
                    } else {
                        getView().onErrorRelease(responseJson.message);
                    }
                }, throwable -> getView().onErrorRelease(throwable.getMessage()));
    }

    //上架/下架
    @SuppressLint("CheckResult")
    public void loadOffline(String id) {

        // Builds the same body and sends it to getPositionOffline. Results come back through
        // onLoadResultOffline or onErrorOffline.
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        MainHttpApi.company()
                .getPositionOffline(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // Decryption and parse failures thrown above reach onErrorOffline through the
                    // error consumer, just as a false success flag does.
                    if (responseJson.isSuccess()) {
                        getView().onLoadResultOffline(responseJson.message);
                    } else {
                        getView().onErrorOffline(responseJson.message);
                    }
                }, throwable -> getView().onErrorOffline(throwable.getMessage()));
    }

    //删除
    @SuppressLint("CheckResult")
    public void loadDel(String id) {

        // Delete uses the same id body and the getPositionDel endpoint. Progress is shown until
        // doFinally runs.
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        MainHttpApi.company()
                .getPositionDel(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // A successful delete reports only the server message. Failures, whether
                    // reported or thrown, go to onErrorDel.
                    if (responseJson.isSuccess()) {
                        getView().onLoadResultDel(responseJson.message);
                    } else {
                        getView().onErrorDel(responseJson.message);
                    }
                }, throwable -> getView().onErrorDel(throwable.getMessage()));
    }


    /**
     * Each action has a success callback that carries the server message and an error callback
     * that receives either the server message or a thrown error's message. All of them are called
     * on the main thread.
     */
    public interface View extends IBaseView {


        /**
         * Called when loadTop succeeds, with the server's message.
         */
        void onLoadResultTop(String message);

        //加载报错
        void onErrorTop(String message);

        //刷新
        void onLoadResultResfresh(String message);

        //加载报错
        void onErrorRefresh(String message);

        //上下架
        void onLoadResultRelease(String message);

        //加载报错
        void onErrorRelease(String message);

        //上下架
        void onLoadResultOffline(String message);

        //加载报错
        void onErrorOffline(String message);

        //删除
        void onLoadResultDel(String message);

        //加载报错
        void onErrorDel(String message);

    }


}
