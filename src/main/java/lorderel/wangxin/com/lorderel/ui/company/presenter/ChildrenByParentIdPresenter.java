/*
 * Fetches code/name lists as CodeNameAndCodeValueBean objects from two endpoints. load sends the
 * value as "code_value" through initNetCity, calls getChildrenByParentId and delivers the list
 * wrapped in MultiType Items. loadShow sends the value as "code_type" through initNet, calls
 * getInitCodeValueList and delivers the plain List. The two results reach different overloads of
 * the view's onLoadResult, picked at compile time by the argument's static type. Both methods
 * decrypt the reply, check ResponseJson, parse the "obj" array, send failures to onError and hide
 * the progress indicator when the stream ends.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 根据父类别编码获取子类别编码 presenter
 *
 */
public class ChildrenByParentIdPresenter extends BasePresenter<ChildrenByParentIdPresenter.View>{

    public ChildrenByParentIdPresenter(View view) {
        super(view);
    }

    /**
     * Single-entry request in which the argument itself becomes the "code_type" value. If a helper
     * throws, the stack trace is printed and any unset part is passed on as null.
     */
    private RequestBody initNet(String p_code_value) {
        Map<String, String> values = new HashMap<>();
        values.put("code_type", p_code_value);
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

    /**
     * Two-entry request: "code_type" is fixed and the argument travels under "code_value". The
     * same argument string therefore means a different query here than in initNet.
     */
    private RequestBody initNetCity(String p_code_value) {
        Map<String, String> values = new HashMap<>();
        values.put("code_type", "AAB301");
        values.put("code_value", p_code_value);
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
    public void load(String p_code_value) {

        RequestBody body = initNetCity(p_code_value); //需要按照城市查询，code_type写死为AAB301

        MainHttpApi.company()
                .getChildrenByParentId(body)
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
                    if (responseJson.isSuccess()) {
                        // Here "obj" must be a JSON array, not an object; getJSONArray throws if
                        // it is not. The array is turned back into text so Gson can read it.
                        JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("obj").toString());
                        // The anonymous TypeToken subclass keeps the generic element type, which
                        // List.class would lose to erasure, so Gson builds
                        // CodeNameAndCodeValueBean objects rather than maps.
                        Type listType = new TypeToken<List<CodeNameAndCodeValueBean>>(){}.getType();
                        List<CodeNameAndCodeValueBean> list = HttpApi.gson.fromJson(jsonArray.toString(),listType);
                        Items data = new Items();
                        // Copying into Items makes the call below resolve to the
                        // onLoadResult(Items) overload; loadShow passes the List and reaches the
                        // other one.
                        data.addAll(list);
                        getView().onLoadResult(data);
                    }else{
                        getView().onError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }


    @SuppressLint({"CheckResult"})
    public void loadShow(String p_code_value) {

        RequestBody body = initNet(p_code_value);

        MainHttpApi.company()
                .getInitCodeValueList(body)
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
                    if (responseJson.isSuccess()) {
                        JSONArray jsonArray = new JSONArray(jsonObject.getJSONArray("obj").toString());
                        Type listType = new TypeToken<List<CodeNameAndCodeValueBean>>(){}.getType();
                        List<CodeNameAndCodeValueBean> list = HttpApi.gson.fromJson(jsonArray.toString(),listType);
                        getView().onLoadResult(list);
                    }else{
                        getView().onError(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onError(String message);
        void onLoadResult(List<CodeNameAndCodeValueBean> list);
        void onLoadResult(Items list);
    }

}
