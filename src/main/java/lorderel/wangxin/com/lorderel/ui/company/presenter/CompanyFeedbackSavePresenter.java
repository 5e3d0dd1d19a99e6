/*
 * Submits one feedback record of four string fields and reports the outcome. save builds the body
 * through initNet, shows the progress indicator, sends it with saveFeedback on an I/O thread and
 * handles the decrypted ResponseJson on the main thread. There are three outcomes: success passes
 * the server's message to onSaveResult, a non-success status passes it to onLoadError, and a
 * failed request passes the throwable's message to onError. doFinally hides the progress indicator
 * in each case.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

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
 * 企业版 保存用户反馈意见/在线咨询  Presenter
 *
 */
public class CompanyFeedbackSavePresenter extends BasePresenter<CompanyFeedbackSavePresenter.View>{

    public CompanyFeedbackSavePresenter(View view) {
        super(view);
    }

    /**
     * Each parameter is sent under a key of the same name. Head and body come from
     * RSAUtil.getNetHead and MD5Util.MD5Encode over the same JSON, and an exception there leaves
     * the unset part null.
     */
    private RequestBody initNet(String eec034,String ecc095,String ecc112,String aae011) {
        Map<String, String> values = new HashMap<>();
        values.put("eec034", eec034);
        values.put("ecc095", ecc095);
        values.put("ecc112", ecc112);
        values.put("aae011", aae011);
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

    public void save(String eec034,String ecc095,String ecc112,String aae011){
        RequestBody body = initNet(eec034,ecc095,ecc112,aae011);
        getView().showProgress(true);
        MainHttpApi.company()
                .saveFeedback(body)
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
                    // No payload is parsed; only the status and message of the reply are used.
                    if (responseJson.isSuccess()) {
                        getView().onSaveResult(responseJson.message);
                    }else{
                        getView().onLoadError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onError(String message);
        void onLoadError(String message);
        void onSaveResult(String message);
    }

}
