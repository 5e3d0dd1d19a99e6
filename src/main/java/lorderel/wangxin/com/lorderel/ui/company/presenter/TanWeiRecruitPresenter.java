/*
 * Fetches one record for a pair of filter values and hands the decoded bean to the View. load
 * builds an encoded body with initNet and sends it to getTwRecruit on the io scheduler. It
 * decrypts the reply on the main thread and, when ResponseJson reports success, maps its obj field
 * to TanWeiRecruitBean.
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

import lorderel.wangxin.com.lorderel.bean.company.TanWeiRecruitBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TanWeiRecruitPresenter extends BasePresenter<TanWeiRecruitPresenter.View> {
    public TanWeiRecruitPresenter(View view) {
        super(view);
    }

    /**
     * Puts both values under their own key names and serializes them with HttpApi.gson. The header
     * is taken from the plain JSON before MD5Util.MD5Encode overwrites content. If either call
     * throws, content is null and the body is still built.
     */
    private RequestBody initNet(String ecd031, String ecd001) {
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("ecd031", ecd031);
        params.put("ecd001", ecd001);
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
    public void load(String ecd031, String ecd001) {
        RequestBody requestBody = initNet(ecd031, ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getTwRecruit(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Clears the indicator on success, error and disposal alike.
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        TanWeiRecruitBean tanWeiRecruitBean = new Gson().fromJson(obj.toString(), TanWeiRecruitBean.class);
                        // A missing obj makes getJSONObject throw, and RxJava hands that exception
                        // to the error consumer below.
                        getView().onLoadResult(tanWeiRecruitBean);
                    } else {
                        // Server-side failures and transport errors share onError, so the view
                        // sees only message text in both cases.
                        getView().onError(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(TanWeiRecruitBean tanWeiRecruitBean);

        void onError(String msg);
    }
}
