/*
 * Handles the interview-invitation form. loadShow and loadPosition fetch data to fill it, and load
 * submits the filled form to saveInterview. Each request builds a map of string parameters,
 * serializes it once, and derives both a header and an MD5 digest from that same JSON. It posts
 * the result on the io scheduler and decrypts the reply on the main thread. The view receives
 * results through three overloads of onLoadResult, chosen by the argument type: the saved message,
 * an InterViewPositionBean, or an InterViewPositionChioseBean. Every failure goes to onError.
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

import lorderel.wangxin.com.lorderel.bean.company.InterViewPositionBean;
import lorderel.wangxin.com.lorderel.bean.company.InterViewPositionChioseBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class InvitationInterViewPresenter extends BasePresenter<InvitationInterViewPresenter.View> {


    public InvitationInterViewPresenter(InvitationInterViewPresenter.View view) {
        super(view);
    }

    /**
     * Puts all eleven arguments into the map under their own keys. A null argument is placed as a
     * null value, and how it is written depends on HttpApi.gson's settings.
     */
    private RequestBody initNet(String eec033, String ecd200, String ecd001, String eec001, String eec002, String ecc009, String aae004, String aae005, String aae006, String ecc008, String aae011) {
        Map<String, String> params = new HashMap<>();
        params.put("eec033", eec033);
        params.put("ecd200", ecd200);
        params.put("ecd001", ecd001);
        params.put("eec001", eec001);
        params.put("eec002", eec002);
        params.put("ecc009", ecc009);
        params.put("aae004", aae004);
        params.put("aae005", aae005);
        params.put("aae006", aae006);
        params.put("ecc008", ecc008);
        params.put("aae011", aae011);

        String str_json = HttpApi.gson.toJson(params); //map转json

        // A failure in either step prints its stack trace and leaves that value null. The null
        // still goes into getRequestBody as the first (digest) or second (header) argument.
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

    /**
     * Body for getInitInterview2, carrying only the id under "id".
     */
    private RequestBody initNetPosition(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);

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

    /**
     * Body for getInitInterview, carrying the id under "id" and ecd001 under its own key.
     */
    private RequestBody initNetShow(String id, String ecd001) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("ecd001", ecd001);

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
    public void load(String eec033, String ecd200, String ecd001, String eec001, String eec002, String ecc009, String aae004, String aae005, String aae006, String ecc008, String aae011) {
        RequestBody requestBody = initNet(eec033, ecd200, ecd001, eec001, eec002, ecc009, aae004, aae005, aae006, ecc008, aae011);

        // subscribeOn comes after observeOn yet still runs the call on io, while the result
        // consumers and doFinally run on the main thread. bindToLifecycle disposes the request
        // with the view, which also triggers doFinally.
        MainHttpApi.company()
                .saveInterview(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result = stringResponse.body();
                    // The reply is encrypted and is decrypted with HttpUtils.PUBLIC_KEY_STR before
                    // parsing. An exception here or in parsing is sent by RxJava to the throwable
                    // consumer and so ends in onError.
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
    public void loadPosition(String id) {
        RequestBody requestBody = initNetPosition(id);

        MainHttpApi.company()
                .getInitInterview2(requestBody)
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
                        // "obj" must be a JSON object. If it is missing or of another type,
                        // getJSONObject throws and the view gets onError with the exception's
                        // message.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        InterViewPositionChioseBean bean = new Gson().fromJson(obj.toString(), InterViewPositionChioseBean.class);
                        // The bean's static type selects the InterViewPositionChioseBean overload
                        // of onLoadResult.
                        getView().onLoadResult(bean);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadShow(String id, String ecd001) {
        RequestBody requestBody = initNetShow(id, ecd001);

        MainHttpApi.company()
                .getInitInterview(requestBody)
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
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        InterViewPositionBean bean = new Gson().fromJson(obj.toString(), InterViewPositionBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * The three onLoadResult overloads differ only by parameter type, so an implementation must
     * tell them apart by that type.
     */
    public interface View extends IBaseView {
        void onLoadResult(String ecd001);

        void onLoadResult(InterViewPositionBean interViewPositionBean);

        void onLoadResult(InterViewPositionChioseBean interViewPositionBeans);

        void onError(String errorMessage);
    }

}
