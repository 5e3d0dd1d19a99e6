/*
 * Sends a collect request (load) or a cancel request (loadShow) for one resume. Both build an
 * identical body through initNet and differ only in the endpoint, collectResume or
 * cancelCollectResume, and in the success callback, onLoadCollection or onLoadNotCollection. Each
 * reply is decrypted with the HttpUtils public key and read as a ResponseJson, and on success only
 * the server's message is passed on, since no payload is parsed. Non-success statuses and failed
 * requests both go to onError, and doFinally hides the progress indicator however the stream ends.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 收藏简历，不收藏简历  presenter
 *
 */
public class CollectionAndNotCollectionPresenter extends BasePresenter<CollectionAndNotCollectionPresenter.View>{

    public CollectionAndNotCollectionPresenter(View view) {
        super(view);
    }

    /**
     * Parameter names do not match the keys: ecc023 is sent as "eec001" and aac001 as "userid",
     * while ecd001 and eec002 keep their own names. All four are Strings, so callers must keep
     * this order; a swap would not be caught by the compiler.
     */
    private RequestBody initNet(String ecc023,String ecd001,String eec002,String aac001) {
        Map<String, String> values = new HashMap<>();
        values.put("eec001", ecc023);
        values.put("ecd001", ecd001);
        values.put("eec002", eec002);
        values.put("userid", aac001);
        String json = HttpApi.gson.toJson(values);
        String netHead = null;
        String netBody=null;
        try {
            netHead = RSAUtil.getNetHead(json);
            netBody = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(netBody, netHead);
    }


    /**
     * The request runs on an I/O thread and the callbacks on the main thread; subscribeOn placed
     * after observeOn still applies to the request itself.
     */
    @SuppressLint({"CheckResult"})
    public void load(String ecc023,String ecd001,String eec002,String aac001) {
        RequestBody body = initNet(ecc023,ecd001,eec002,aac001);

        MainHttpApi.company()
                .collectResume(body)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe((rsp) -> {
                    String enDatas = rsp.body();
                    String rel = RSAUtil.decryptByAesAndRsaPublickey(enDatas, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(rel);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        getView().onLoadCollection(responseJson.message);
                    }else{
                        getView().onError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }


    /**
     * Takes the same four arguments in the same order as load, so the values used to collect a
     * resume can be reused to cancel it.
     */
    public void loadShow(String ecc023,String ecd001,String eec002,String aac001) {
        RequestBody body = initNet(ecc023,ecd001,eec002,aac001);

        MainHttpApi.company()
                .cancelCollectResume(body)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe((rsp) -> {
                    String enDatas = rsp.body();
                    String rel = RSAUtil.decryptByAesAndRsaPublickey(enDatas, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(rel);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        getView().onLoadNotCollection(responseJson.message);
                    }else{
                        getView().onError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }


    public interface View extends IBaseView {
        void onError(String message);
        void onLoadCollection(String message);
        void onLoadNotCollection(String message);
    }

}
