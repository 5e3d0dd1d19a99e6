/*
 * Loads and saves one company's profile through MainHttpApi.company() and hands the decoded
 * results to a View. Each public call follows the same path. A private builder puts its arguments
 * into a map and serializes it with HttpApi.gson, then derives a header from that JSON with
 * RSAUtil.getNetHead. The body is then replaced by MD5Util.MD5Encode's result, and
 * HttpUtils.getRequestBody wraps both. Replies are decrypted with RSAUtil and
 * HttpUtils.PUBLIC_KEY_STR, judged by ResponseJson.isSuccess and routed to one View callback. The
 * progress indicator is switched on before each request and off again in doFinally.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class CompanyInfoPresenter extends BasePresenter<CompanyInfoPresenter.View> {
    public CompanyInfoPresenter(CompanyInfoPresenter.View view) {
        super(view);
    }

    /**
     * Puts all eighteen profile arguments into the map under keys spelled exactly like the
     * parameters, so renaming a parameter does not change the wire key, but editing a string
     * literal does.
     */
    private RequestBody initNet(String ecd001, String aab004, String edc423, String ecc106, String edc325, String acb329, String aae004, String aae005, String aae007, String aae159, String aae045, String aae046, String eac153, String aae006, String aae013, String gps_lon, String gps_lat, String aab003) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("ecd001", ecd001);
        params.put("aab004", aab004);
        params.put("edc423", edc423);
        params.put("ecc106", ecc106);
        params.put("edc325", edc325);
        params.put("acb329", acb329);
        params.put("aae004", aae004);
        params.put("aae005", aae005);
        params.put("aae007", aae007);
        params.put("aae159", aae159);
        params.put("aae045", aae045);
        params.put("aae046", aae046);
        params.put("eac153", eac153);
        params.put("aae006", aae006);
        params.put("aae013", aae013);
        params.put("gps_lon", gps_lon);
        params.put("gps_lat", gps_lat);
        params.put("aab003", aab003);
        body = HttpApi.gson.toJson(params);
        // The header is computed from the plain JSON before the body is overwritten; swapping
        // these two lines would feed getNetHead the encoded text instead. On any exception the
        // body becomes null, and headerType also stays null if getNetHead threw; both are still
        // passed to getRequestBody.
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
     * Same pipeline as initNet with only userid and baseinfoid, used by load.
     */
    private RequestBody initNetLook(String userid, String baseinfoid) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userid);
        params.put("baseinfoid", baseinfoid);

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
     * Requests the stored profile for userid and baseinfoid. The call runs on the io scheduler and
     * the callbacks run on the main thread. bindToLifecycle disposes the subscription with the
     * view, and doFinally hides the progress on success, error or disposal.
     */
    @SuppressLint("CheckResult")
    public void load(String userid, String baseinfoid) {
        RequestBody params = initNetLook(userid, baseinfoid);
        getView().showProgress(true);
        MainHttpApi.company().getCompanyInfo(params)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    // If decryption or JSON parsing throws here, RxJava's lambda subscriber passes
                    // the exception to the error consumer below, so it reaches onError rather than
                    // escaping.
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    Log.e("company==obj", json + "");
                    // ResponseJson is read from the same JSON only for its success flag and
                    // message. The payload sits under "obj", which must be a JSON object or
                    // getJSONObject throws, again ending in onError.
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        MeCompanyInfoBean bean = new Gson().fromJson(obj.toString(), MeCompanyInfoBean.class);
                        getView().onLoadResult(bean);
                    } else {
                        getView().onLoadError(responseJson.message);
                    }
                }, throwable -> {
                    // Receives both transport failures and exceptions thrown in the success
                    // handler; the throwable's message may be null.
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Sends the profile fields built by initNet. On server success responseJson.message goes to
     * onSaveResult. A server failure reuses onLoadError, so the view gets the same callback for
     * failed loads and failed saves.
     */
    @SuppressLint("CheckResult")
    public void save(String ecd001, String aab004, String edc423, String ecc106, String edc325, String acb329, String aae004, String aae005, String aae007, String aae159, String aae045, String aae046, String eac153, String aae006, String aae013, String gps_lon, String gps_lat, String aab003) {
        RequestBody params = initNet(ecd001, aab004, edc423, ecc106, edc325, acb329, aae004, aae005, aae007, aae159, aae045, aae046, eac153, aae006, aae013, gps_lon, gps_lat, aab003);
        getView().showProgress(true);
        MainHttpApi.company().saveCompanyInfo(params)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        getView().onSaveResult(responseJson.message);
                    } else {
                        getView().onLoadError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * All callbacks arrive on the main thread because of observeOn. onError carries throwable
     * messages, while onLoadError carries server messages for both load and save.
     */
    public interface View extends IBaseView {

        void onLoadResult(MeCompanyInfoBean bean);

        void onError(String msg);

        void onLoadError(String code);

        void onSaveResult(String msg);

    }
}
