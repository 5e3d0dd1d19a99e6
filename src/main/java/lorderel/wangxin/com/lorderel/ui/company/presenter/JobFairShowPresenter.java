/*
 * Fetches the details of one job fair for a company and hands the parsed JobFairShowBean to the
 * view. load serializes two ids into JSON, derives the header and MD5 digest from that same
 * string, and posts to getJobFairInfo on the io scheduler. It decrypts the reply on the main
 * thread and calls onLoadResult or onError. Progress is shown before sending and hidden in
 * doFinally.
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

import lorderel.wangxin.com.lorderel.bean.company.JobFairShowBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class JobFairShowPresenter extends BasePresenter<JobFairShowPresenter.View> {


    public JobFairShowPresenter(JobFairShowPresenter.View view) {
        super(view);
    }


    /**
     * Maps companyId to the ecd031 key and fairId to the ecd001 key, and the request is sent
     * exactly as mapped. If the digest or header step throws, that value stays null and is still
     * passed to getRequestBody.
     */
    private RequestBody initNet(String companyId, String fairId) {
        Map<String, String> params = new HashMap<>();
        params.put("ecd031", companyId);
        params.put("ecd001", fairId);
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
    public void load(String companyId, String fairId) {
        RequestBody requestBody = initNet(companyId, fairId);

        getView().showProgress(true);
        // subscribeOn before observeOn runs the call on io and delivers results and doFinally on
        // the main thread. bindToLifecycle cancels with the view and still triggers doFinally.
        MainHttpApi.company()
                .getJobFairInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(resultResponse -> {
                    String result = resultResponse.body();
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        // A missing or non-object "obj" makes getJSONObject throw. RxJava routes
                        // that, like a decryption failure, to the throwable consumer and so to
                        // onError.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        JobFairShowBean bean = new Gson().fromJson(obj.toString(), JobFairShowBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });


    }

    /**
     * onLoadResult receives the parsed bean. onError receives the server's failure message or the
     * throwable's message.
     */
    public interface View extends IBaseView {
        void onLoadResult(JobFairShowBean jobFairShowBean);

        void onError(String errorMessage);

        void onLoadError(String errorMessage);
    }

}
