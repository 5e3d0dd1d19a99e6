/*
 * Queries a paged list for a hall code and delivers each page to the view as MultiType Items with
 * the isLastPage flag. load starts over at page 1 and reports through onLoadResult, while loadMore
 * asks for the next page and reports through onLoadMoreResult. The two share pageIndex, which
 * initNet reads when it builds each body, and loading, which is true from the start of a request
 * until its doFinally. Each reply is decrypted, checked through ResponseJson, and its "obj" parsed
 * into a JobFairInfoBean.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 根据会场编码查询摊位 Presenter
 *
 */
public class BoothQueryPresenter extends BasePresenter<BoothQueryPresenter.View> {
    /**
     * Page number sent as "curpage"; load resets it to 1 and loadMore moves it forward.
     */
    int pageIndex = 1;
    /**
     * True from the start of a load or loadMore call until that request's doFinally; read through
     * isLoading.
     */
    boolean loading = false;
    public BoothQueryPresenter(View view) {
        super(view);
    }

    /**
     * Sends the hall code under "ecd001" and pageIndex as decimal text under "curpage", so the
     * page requested is whatever pageIndex holds when this runs.
     */
    private RequestBody initNet(String hallCode) {
        Map<String, String> values = new HashMap<>();
        values.put("ecd001",hallCode);
        values.put("curpage",""+pageIndex);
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

    public boolean isLoading() {
        return loading;
    }

    /**
     * Setting pageIndex to 1 before initNet makes a refresh request page 1 again after any number
     * of loadMore calls. A non-success status goes to onErrorResult and a failed request to
     * onError.
     */
    @SuppressLint({"CheckResult"})
    public void load(String hallcode) {
        pageIndex = 1;
        loading = true;
        RequestBody body = initNet(hallcode);
        getView().showProgress(true);
        // The request is still subscribed on an I/O thread even though subscribeOn comes after
        // observeOn; observeOn puts the callbacks below on the main thread.
        MainHttpApi.company()
                .getBoothSearchList(body)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .doFinally(() -> {
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe((rsp) -> {
                    String enDatas = rsp.body();
                    String rel = RSAUtil.decryptByAesAndRsaPublickey(enDatas, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(rel);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JobFairInfoBean data = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), JobFairInfoBean.class);
                        Items list = new Items();
                        list.addAll(data.list);
                        getView().onLoadResult(list,data.isLastPage);
                    }else{
                        getView().onErrorResult(responseJson.message);
                    }
                }, (err) -> {
                    getView().onError(err.getMessage());
                });
    }


    /**
     * Increments pageIndex before building the body, so the request asks for the next page, and
     * failures undo that step. Example: after load, pageIndex is 1 and this sends "2"; if the
     * status is not success or the request fails, pageIndex returns to 1 and the next call asks
     * for "2" again.
     */
    public void loadMore(String hallcode) {
        loading = true;
        pageIndex++;
        RequestBody body = initNet(hallcode);
        getView().showProgress(true);
        MainHttpApi.company()
                .getBoothSearchList(body)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe((rsp) -> {
                    String enDatas = rsp.body();
                    String rel = RSAUtil.decryptByAesAndRsaPublickey(enDatas, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(rel);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JobFairInfoBean data = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), JobFairInfoBean.class);
                        Items list = new Items();
                        list.addAll(data.list);
                        getView().onLoadMoreResult(list,data.isLastPage);
                    }else{
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, (err) -> {
                    pageIndex--;
                    getView().onError(err.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onError(String message);
        void onErrorResult(String message);
        void onLoadResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);

    }

    /**
     * Sets the flag directly; a running request's doFinally still resets it to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
