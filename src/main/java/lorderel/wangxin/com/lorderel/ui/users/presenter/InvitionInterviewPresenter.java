/*
 * Pages through interview invitations and reports each page to a view. load restarts at page 1 and
 * loadMore advances one page. Both build the request body with initNet from the shared pageIndex,
 * decrypt the response and, on a successful envelope, copy the "obj" bean's list into a MultiType
 * Items list with its isLastPage flag. loading is true while a request runs, and pageIndex steps
 * back when a later page fails, so the next loadMore retries it.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.users.InterViewInvertionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class InvitionInterviewPresenter extends BasePresenter<InvitionInterviewPresenter.View> {
    /**
     * Page sent as "curpage"; load sets it to 1 and loadMore raises it before each request.
     */
    int pageIndex = 1;
    /**
     * Set true when a request starts and false in doFinally; readable through isLoading.
     */
    boolean loading = false;

    public InvitionInterviewPresenter(View v) {
        super(v);
    }

    // request body built from the MD5 of the parameters and their RSA net head
    private RequestBody initNet(String eec001) {
        // Only "eec001" and "curpage" are sent; load and loadMore pass their userid argument as
        // the eec001 value.
        Map<String, String> map = new HashMap<>();
        map.put("eec001", eec001);
        map.put("curpage", "" + pageIndex);
        String json = HttpApi.gson.toJson(map);
        String netHead = null;
        try {
            netHead = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);

        } catch (Exception e) {
            // If signing or hashing throws, json becomes null and netHead may stay null, yet a
            // body is still built and sent.
            e.printStackTrace();
            json = null;
        }
        return HttpUtils.getRequestBody(json, netHead);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @SuppressLint("CheckResult")
    public void load(String userid) {
        // Reset before initNet so the first request asks for page 1.
        this.pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(userid);
        getView().showProgress(true);
        MainHttpApi.users().getMianShiInvitionInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(response -> {
            String jsonStr = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);


            JSONObject jsonObject = new JSONObject(jsonStr);
            // Logs the id and the decrypted response at error level under the tag "msyq".
            Log.e("msyq", userid + "==" +jsonObject);
            ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                jsonObject = jsonObject.getJSONObject("obj");

                InterViewInvertionBean interViewInvertionBean = new Gson().fromJson(jsonObject.toString(), InterViewInvertionBean.class);
                Items interViewInvertionBeans = new Items();

                // Each page goes into a fresh Items, so the view gets only this page; a null list
                // would throw inside the consumer and end in onError.
                interViewInvertionBeans.addAll(interViewInvertionBean.list);

                getView().onLoadResult(interViewInvertionBeans, interViewInvertionBean.isLastPage);
            } else {
                getView().onErrorResult(responseJson.message);
            }
        }, throwable -> getView().onError(throwable.getMessage()));

    }

    @SuppressLint("CheckResult")
    public void loadMore(String userid) {
        loading = true;
        // Raised before initNet so the request names the next page: after load (page 1) this sends
        // curpage 2.
        this.pageIndex++;
        RequestBody requestBody = initNet(userid);
        // Unlike load, this does not show progress first, but doFinally still hides it when the
        // request ends.
        MainHttpApi.users().getMianShiInvitionInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                        getView().showProgress(false);
                        loading = false;
                }).subscribe(response -> {
            String jsonStr = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject jsonObject = new JSONObject(jsonStr);
            ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                jsonObject = jsonObject.getJSONObject("obj");

                InterViewInvertionBean interViewInvertionBean = new Gson().fromJson(jsonObject.toString(), InterViewInvertionBean.class);
                Items interViewInvertionBeans = new Items();

                interViewInvertionBeans.addAll(interViewInvertionBean.list);

                getView().onLoadMoreResult(interViewInvertionBeans, interViewInvertionBean.isLastPage);
            } else {
                // Undo the increment so the next loadMore asks for the same page again: after a
                // failed page 2, pageIndex is 1 and the retry sends curpage 2.
                pageIndex--;
                getView().onErrorResult(responseJson.message);
            }
        }, throwable -> {
            // Same rollback when the request or the parsing fails, before the view gets the
            // message.
            pageIndex--;
            getView().onError(throwable.getMessage());
        });

    }


    public interface View extends IBaseView {
        void onLoadResult(Items interViewInvertionBeans, boolean isLastPage);

        void onLoadMoreResult(Items interViewInvertionBeans, boolean isLastPage);

        void onError(String error);

        void onErrorResult(String error);
    }


}
