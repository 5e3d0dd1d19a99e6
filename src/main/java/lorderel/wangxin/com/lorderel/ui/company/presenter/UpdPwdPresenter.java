/*
 * Submits a password change to saveComPassword and reports the server's message to the View. load
 * shows progress, builds an encoded body from the user id and both passwords, and sends it on the
 * io scheduler. Once the reply is decrypted and read as ResponseJson, it calls onLoadResult or
 * onError on the main thread.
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

public class UpdPwdPresenter extends BasePresenter<UpdPwdPresenter.View> {
    public UpdPwdPresenter(View view) {
        super(view);
    }

    /**
     * The parameter passwod is sent under the key password and passwodold under oldpassword. The
     * JSON feeds the header before MD5Util.MD5Encode replaces it, and a thrown exception leaves
     * content null.
     */
    private RequestBody initNet(String userid,String passwod,String passwodold) {
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("password", passwod);
        params.put("oldpassword", passwodold);

        content = HttpApi.gson.toJson(params);
        try {
            head = RSAUtil.getNetHead(content);
            content = MD5Util.MD5Encode(content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        requestBody = HttpUtils.getRequestBody(content, head);
        return requestBody;
    }

    @SuppressLint("CheckResult")
    public void load(String userid,String passwod,String passwodold) {
        getView().showProgress(true);
        RequestBody requestBody = initNet(userid, passwod, passwodold);
        MainHttpApi.company()
                .saveComPassword(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(()->{
                    // Runs on success, error or disposal, hiding the indicator shown at the start
                    // on each exit path.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        // The success result carries only the server message; no obj payload is
                        // read.
                        getView().onLoadResult(bean.message);
                    } else {
                        getView().onError(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(String msg);

        void onError(String msg);
    }
}
