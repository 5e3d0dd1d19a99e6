/*
 * Pages through the collected positions for a user and company and reports each page to a view.
 * load restarts at page 1 and loadMore advances one page. Both build the request body with initNet
 * from the shared pageIndex, decrypt the response and, on a successful envelope, copy the "obj"
 * bean's list into a MultiType Items list along with its isLastPage flag. pageIndex and loading
 * are the shared state: loading is true while a request runs, and pageIndex steps back when a
 * later page fails.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.users.CollectionPositionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class CollectionPositionPresenter extends BasePresenter<CollectionPositionPresenter.View> {
    /**
     * Page sent as "curpage"; load resets it to 1 and loadMore raises it before each request.
     */
    int pageIndex = 1;
    /**
     * Set true when load or loadMore starts and false in their doFinally; readable through
     * isLoading.
     */
    boolean loading = false;

    public CollectionPositionPresenter(View v) {
        super(v);
    }

    // request body built from the MD5 of the parameters and their RSA net head
    private RequestBody initNet(String userid, String companyId) {
        // Keys "aab004", "eec001" and "curpage" carry the user id, company id and pageIndex as
        // text, so pageIndex must already hold the wanted page.
        Map<String, String> map = new HashMap<>();
        map.put("aab004", userid);
        map.put("eec001", companyId);
        map.put("curpage", "" + pageIndex);
        String json = HttpApi.gson.toJson(map);
        String netHead = null;
        try {
            netHead = RSAUtil.getNetHead(json);
            json = MD5Util.MD5Encode(json);

        } catch (Exception e) {
            // If signing or hashing throws, json becomes null and netHead keeps whatever it held,
            // possibly null, and the body is still built from them.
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
    public void load(String userid, String compayid) {
        // Reset before initNet so the first request asks for page 1.
        this.pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(userid, compayid);
        getView().showProgress(true);
        MainHttpApi.users().getJobCollectionInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                        getView().showProgress(false);
                        loading = false;
                }).subscribe(response -> {
            String jsonStr = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject jsonObject = new JSONObject(jsonStr);
            ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                jsonObject = jsonObject.getJSONObject("obj");

                CollectionPositionBean collectionPositionBean = new Gson().fromJson(jsonObject.toString(), CollectionPositionBean.class);
                Items positionBeans = new Items();

                // Each page goes into a fresh Items, so the view gets only this page's entries; a
                // null list would throw inside the consumer and end in onError.
                positionBeans.addAll(collectionPositionBean.list);

                // onLoadResult is for a first page, onLoadMoreResult for later ones, letting the
                // view replace or append.
                getView().onLoadResult(positionBeans, collectionPositionBean.isLastPage);

            } else {
                getView().onErrorResult(responseJson.message);
            }
        }, throwable -> getView().onError(throwable.getMessage()));

    }

    @SuppressLint("CheckResult")
    public void loadMore(String userid, String companyId) {
        loading = true;
        // Incremented before initNet so the request names the next page: after load (page 1) this
        // sends curpage 2.
        this.pageIndex++;
        RequestBody requestBody = initNet(userid, companyId);
        getView().showProgress(true);
        MainHttpApi.users().getJobCollectionInfo(requestBody)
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

                CollectionPositionBean collectionPositionBean = new Gson().fromJson(jsonObject.toString(), CollectionPositionBean.class);
                Items collectionPositionBeans = new Items();

                collectionPositionBeans.addAll(collectionPositionBean.list);

                getView().onLoadMoreResult(collectionPositionBeans, collectionPositionBean.isLastPage);
            } else {
                // Undo the increment so the next loadMore asks for the same page again: after a
                // failed page 2, pageIndex is back to 1 and the retry sends curpage 2.
                pageIndex--;
                getView().onErrorResult(responseJson.message);
            }
        }, throwable -> {
            // Same rollback for transport or parsing failures.
            pageIndex--;
            getView().onError(throwable.getMessage());
        });

    }


    public interface View extends IBaseView {
        void onLoadResult(Items positionBeans, boolean isLastPage);

        void onLoadMoreResult(Items positionBeans, boolean isLastPage);

        void onError(String error);

        void onErrorResult(String error);
    }


}
