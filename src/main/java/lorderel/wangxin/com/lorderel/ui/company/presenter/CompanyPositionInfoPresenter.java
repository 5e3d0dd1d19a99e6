/*
 * Fetches one position record by its ecd200 key and reads code lists from bundled JSON assets for
 * the position editing screen. load builds a one-key body through initNet, sends it with
 * getPositionInfo and decrypts the reply. It then passes the "obj" payload to the View as a
 * CompanyPositionInfoBean. Every failure, whether reported by the server or thrown, goes to the
 * single onLoadError callback.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanyPositionInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.AddUpdPositionInfoActivity;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompanyPositionInfoPresenter extends BasePresenter<CompanyPositionInfoPresenter.View> {
    public CompanyPositionInfoPresenter(CompanyPositionInfoPresenter.View view) {
        super(view);
    }


    /**
     * Wraps ecd200 like the other builders: JSON through HttpApi.gson, a header from getNetHead
     * over that JSON, then the body replaced by MD5Encode's result. Any exception leaves the body
     * null.
     */
    private RequestBody initNet(String ecd200) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("ecd200", ecd200);
        body = HttpApi.gson.toJson(params);
        try {
            headerType = RSAUtil.getNetHead(body);
            body = MD5Util.MD5Encode(body);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        return HttpUtils.getRequestBody(body, headerType);
    }

    /**
     * Opens the asset named codeliststr plus ".json", so "aac011" opens "aac011.json", and reads
     * it as UTF-8 through LogUtils.getString. The anonymous TypeToken subclass keeps the list's
     * element type, which erasure would otherwise lose. A missing asset throws IOException to the
     * caller, and an empty file makes Gson return null.
     */
    public List<CodeNameAndCodeValueBean> getCommonList(AddUpdPositionInfoActivity addUpdPositionInfoActivity, String codeliststr) throws IOException {
        String str = LogUtils.getString(addUpdPositionInfoActivity.getAssets().open(codeliststr + ".json"), "utf-8");
        List<CodeNameAndCodeValueBean> typeList = new Gson().fromJson(str, new TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType());
        return typeList;
    }

    /**
     * Shows progress before the request and hides it in doFinally, whichever way the call ends.
     */
    @SuppressLint("CheckResult")
    public void load(String ecd200) {
        RequestBody params = initNet(ecd200);
        getView().showProgress(true);
        MainHttpApi.company().getPositionInfo(params)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        // A missing or non-object "obj" makes getJSONObject throw, and the error
                        // consumer then reports it through onLoadError.
                        JSONObject obj = json.getJSONObject("obj");
                        CompanyPositionInfoBean bean = new Gson().fromJson(obj.toString(), CompanyPositionInfoBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onLoadError(responseJson.message);
                    }
                }, throwable -> {
                    // Thrown errors share onLoadError with server failures; the message may be
                    // null.
                    getView().onLoadError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {

        void onLoadResult(CompanyPositionInfoBean bean);

        void onLoadError(String code);

    }
}
