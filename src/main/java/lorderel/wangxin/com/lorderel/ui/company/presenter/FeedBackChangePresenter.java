/*
 * Sends two single-action requests about a resume item: load posts to saveIgnore and loadShow
 * posts to canceIgnore. Each builds its JSON parameters into a signed request body and sends it on
 * the io scheduler. It then decrypts the reply on the main thread and reports the server's message
 * through onLoadResult on success or onError otherwise. The presenter keeps no state between
 * calls.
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

public class FeedBackChangePresenter extends BasePresenter<FeedBackChangePresenter.View> {


    public FeedBackChangePresenter(FeedBackChangePresenter.View view) {
        super(view);
    }

    /**
     * Builds the body for saveIgnore from three map entries serialized with HttpApi.gson. The same
     * JSON string feeds both RSAUtil.getNetHead and MD5Util.MD5Encode, so the header and the
     * digest describe identical text.
     */
    private RequestBody initNet(String id, String ecd001, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("eec033", id);
        params.put("ecd001", ecd001);
        params.put("eec125", message);

        String str_json = HttpApi.gson.toJson(params); //map转json

        String aepData = null;
        String rsaData = null;
        // If either call throws, the stack trace is printed and that value stays null. The null is
        // still passed to getRequestBody.
        try {
            aepData = RSAUtil.getNetHead(str_json);
            rsaData = MD5Util.MD5Encode(str_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(rsaData, aepData);
    }

    /**
     * Same scheme as initNet but with only eec033, used for canceIgnore.
     */
    private RequestBody initNetShow(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("eec033", id);

        String str_json = HttpApi.gson.toJson(params); //map转json

        String aepData = null;
        String rsaData = null;
        try {
            aepData = RSAUtil.getNetHead(str_json);
            rsaData = MD5Util.MD5Encode(str_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(rsaData, aepData);
    }

    @SuppressLint("CheckResult")
    public void load(String id, String ecd001, String message) {
        RequestBody requestBody = initNet(id, ecd001, message);

        // subscribeOn comes after observeOn yet still runs the call on io, while callbacks and
        // doFinally run on the main thread. bindToLifecycle stops the request when the view's
        // lifecycle ends.
        MainHttpApi.company()
                .saveIgnore(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result = stringResponse.body();
                    // Any exception from decryption or JSON parsing is routed by RxJava to the
                    // throwable handler, which also ends in onError.
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        getView().onLoadResult(responseJson.message);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadShow(String id) {
        RequestBody requestBody = initNetShow(id);

        MainHttpApi.company()
                .canceIgnore(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result = stringResponse.body();
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        getView().onLoadResult(responseJson.message);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * onLoadResult receives the server's message. onError receives either the server's failure
     * message or the throwable's message.
     */
    public interface View extends IBaseView {
        void onLoadResult(String ecd001);

        void onError(String errorMessage);
    }

}
