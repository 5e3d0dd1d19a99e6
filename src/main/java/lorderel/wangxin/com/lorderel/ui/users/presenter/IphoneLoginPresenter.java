/*
 * Sends two kinds of phone login requests and reports the outcome to the View. One request posts
 * only a mobile number, and its reply message goes to the SMS callbacks. The other posts username
 * and mobileverifycode, and a successful reply carries a User. Each call turns a map into JSON,
 * then into a signed RequestBody. It runs the request on an IO thread tied to the view's
 * lifecycle, decrypts the reply with the public key and checks its success flag on the main
 * thread. No state is kept between calls, so the two methods may be called in any order.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

import retrofit2.Response;

public class IphoneLoginPresenter extends BasePresenter<IphoneLoginPresenter.View> {
    public IphoneLoginPresenter(View v) {
        super(v);
    }

    /**
     * Builds the login body from the JSON of username and mobileverifycode. RSAUtil.getNetHead
     * produces the key and MD5Util.MD5Encode produces the data, and both go to
     * HttpUtils.getRequestBody. If a step throws, the trace is printed and any value not yet set
     * stays null. A throwing getNetHead therefore leaves both values null, while a throwing
     * MD5Encode leaves only data null.
     */
    private RequestBody initIphoneNet(String mobileNumber,String code){
        Map map=new HashMap();
        map.put("username",mobileNumber);
        map.put("mobileverifycode",code);
        String str=HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            key = RSAUtil.getNetHead(str);
            data= MD5Util.MD5Encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data,key);
    }

    /**
     * Same signing scheme as initIphoneNet, with the single JSON field mobile.
     */
    private RequestBody initNet(String mobileNumber){
        Map map=new HashMap();
        map.put("mobile",mobileNumber);
        String str=HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            key = RSAUtil.getNetHead(str);
            data= MD5Util.MD5Encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data,key);
    }

    /**
     * Posts the number. doFinally hides the progress indicator after success, error or disposal by
     * the lifecycle binding; this method never shows it.
     */
    @SuppressLint("CheckResult")
    public void load(String number){
        RequestBody body=initNet(number);
        MainHttpApi.users().getMobileRegCord(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(s -> {
                    // The raw body must be decrypted before parsing. RxJava routes an exception
                    // thrown inside this lambda, from decryption or from JSON parsing, to the
                    // error lambda, so it ends in onError.
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    // A reply without success still carries a message, and that message goes to
                    // onSMSErrorResult instead of onSMSLoadResult.
                    if (json.isSuccess()){
                        getView().onSMSLoadResult(json.message);
                    }else {
                        getView().onSMSErrorResult(json.message);
                    }

                }, throwable -> getView().onError(throwable.getMessage()));
    }

    /**
     * Posts number and code as username and mobileverifycode. On success it hands the parsed User
     * to onLoadResult, and doFinally then hides progress.
     */
    @SuppressLint("CheckResult")
    public void loadIphoneLogin(String number,String code){
        RequestBody body=initIphoneNet(number,  code);
        MainHttpApi.users().getMobileLogin(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(s -> {
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    // Writes the whole decrypted reply to the log at error level under the tag
                    // https.
                    Log.e("https",""+object.toString());
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        // The user record sits under obj. If that key is absent, getJSONObject
                        // throws, which leads to onError rather than onErrorResult.
                        JSONObject jsonObject=object.getJSONObject("obj");
                        User user=new Gson().fromJson(jsonObject.toString(),User.class);
                        getView().onLoadResult( user);
                    }else {
                        getView().onErrorResult(json.message);
                    }

                }, throwable -> getView().onError(throwable.getMessage()));
    }

    /**
     * Callbacks the presenter uses. Login results go to onLoadResult or onErrorResult, SMS results
     * go to the SMS pair, and thrown errors go to onError.
     */
    public interface View extends IBaseView{

        void onLoadResult(User user);

        void onError(String message);

        void onErrorResult(String message);

        void onSMSLoadResult(String message);

        void onSMSErrorResult(String message);
    }
}
