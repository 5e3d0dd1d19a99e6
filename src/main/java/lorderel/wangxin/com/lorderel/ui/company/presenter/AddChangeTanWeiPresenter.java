/*
 * Fetches one record for a code and hands it to the view as an AddTanweiBean. load builds the body
 * through initNet, shows the progress indicator and runs getVenueUsedInfo on an I/O thread. The
 * reply is handled on the main thread: it is decrypted with the HttpUtils public key and read as a
 * ResponseJson, and on success its "obj" member is parsed into the bean.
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

import lorderel.wangxin.com.lorderel.bean.company.AddTanweiBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 添加/更换摊位 presenter
 *
 */
public class AddChangeTanWeiPresenter extends BasePresenter<AddChangeTanWeiPresenter.View>{


    public AddChangeTanWeiPresenter(View view) {
        super(view);
    }

    /**
     * The argument is sent under the key "ecd031" and serialized with the shared HttpApi.gson.
     * Head and body come from RSAUtil.getNetHead and MD5Util.MD5Encode over the same JSON text. If
     * either throws, the stack trace is printed and any part not yet set is passed on as null.
     */
    private RequestBody initNet(String ecd001) {
        Map<String, String> values = new HashMap<>();
        values.put("ecd031", ecd001);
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


    @SuppressLint({"CheckResult"})
    public void load(String ecd001) {
        RequestBody body = initNet(ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getVenueUsedInfo(body)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Runs whether the request succeeds, fails or is disposed, so the indicator
                    // shown above is always hidden.
                    getView().showProgress(false);
                })
                .subscribe((rsp) -> {
                    String enDatas = rsp.body();
                    String rel = RSAUtil.decryptByAesAndRsaPublickey(enDatas, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(rel);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    // A non-success status and a failed request both end in onLoadError, so the
                    // view has one error callback for both.
                    if (responseJson.isSuccess()) {
                        AddTanweiBean data = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), AddTanweiBean.class);
                        getView().onLoadResult(data);
                    }else{
                        getView().onLoadError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onLoadError(err.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadError(String message);
        void onLoadResult(AddTanweiBean addTanweiBean);
    }

}
