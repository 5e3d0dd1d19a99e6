/*
 * Asks getVerificationCompanyInfo for a code of the given type and passes it to the View. load
 * wraps the type in an encoded body with initNet and sends it on the io scheduler. It decrypts the
 * reply on the main thread and, on success, reads the obj payload as VerificationCodeBean,
 * forwarding only its eae052 field.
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

import lorderel.wangxin.com.lorderel.bean.company.VerificationCodeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class VerificationCodePresenter extends BasePresenter<VerificationCodePresenter.View> {
    public VerificationCodePresenter(View view) {
        super(view);
    }

    /**
     * Uses a single key, type. The header comes from the plain JSON before MD5Util.MD5Encode
     * overwrites it, and an exception leaves content null while the body is still built.
     */
    private RequestBody initNet(String type) {
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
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
    public void load(String type) {
        RequestBody requestBody = initNet(type);
        getView().showProgress(true);
        MainHttpApi.company()
                .getVerificationCompanyInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Hides the indicator after success, error or disposal.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        VerificationCodeBean verificationCodeBean = new Gson().fromJson(obj.toString(), VerificationCodeBean.class);
                        // Only eae052 leaves the presenter; the bean's other fields are dropped
                        // here.
                        getView().onLoadResult(verificationCodeBean.eae052);
                    } else {
                        // Server failures and transport errors both arrive at onLoadError,
                        // carrying the server message or the throwable's message respectively.
                        getView().onLoadError(bean.message);
                    }
                }, throwable -> {
                    getView().onLoadError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(String code);

        void onLoadError(String msg);
    }
}
