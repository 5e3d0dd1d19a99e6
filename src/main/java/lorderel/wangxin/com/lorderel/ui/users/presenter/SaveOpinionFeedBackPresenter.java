/*
 * Submits an opinion feedback entry for a user and reports the server's reply to a View. load
 * builds a request body from the user id and four field values through initNet and sends it with
 * saveSecretaryMailIphone. It then decrypts the reply and passes its message to onLoadResult on
 * success, or to onError otherwise.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class SaveOpinionFeedBackPresenter extends BasePresenter<SaveOpinionFeedBackPresenter.View> {
    public interface View extends IBaseView {
        void onLoadResult(String msg);

        void onError(String msg);
    }

    public SaveOpinionFeedBackPresenter(View view) {
        super(view);
    }

    /**
     * The values are put under the server's keys as given. RSAUtil.getNetHead and
     * MD5Util.MD5Encode derive the head and body strings from the JSON. If either throws, the
     * trace is printed and the null string still goes to HttpUtils.getRequestBody.
     */
    private RequestBody initNet(String userId,String eec045,String eec046,String acc302,String aae005) {
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("userid", userId);
        objectMap.put("eec045", eec045);
        objectMap.put("eec046", eec046);
        objectMap.put("acc302", acc302);
        objectMap.put("aae005", aae005);

        String jsonStr = HttpApi.gson.toJson(objectMap);
        String bodyStr = null;
        String headStr = null;
        try {
            headStr = RSAUtil.getNetHead(jsonStr);
            bodyStr = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(bodyStr, headStr);
        return requestBody;
    }

    /**
     * No busy flag is kept here, so two calls send two separate requests.
     */
    public void load(String userId,String eec045,String eec046,String acc302,String aae005) {
        getView().showProgress(true);
        RequestBody requestBody = initNet(userId,eec045,eec046,acc302,aae005);

        MainHttpApi.users()
                .saveSecretaryMailIphone(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Hides progress after success, failure or disposal alike.
                    getView().showProgress(false);
                }).subscribe(u -> {
            String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(u.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject result = new JSONObject(decodeJson);
            // The reply is parsed twice: once into a JSONObject, and then from its string form
            // into ResponseJson for isSuccess and message.
            ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
            if (json.isSuccess()) {
                // On success the View receives only the server's message, not a payload.
                getView().onLoadResult(json.message);
            } else {
                getView().onError(json.message);
            }
        }, err -> {
            // Network errors and exceptions thrown in the success consumer above, such as a
            // decryption or JSON failure, both arrive here.
            getView().onError(err.getMessage());
        });
    }
}
