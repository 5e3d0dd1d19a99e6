/*
 * Loads a paged list of notices for one id and hands each page to the view as multitype Items.
 * load restarts at page 1 and reports through onLoadResult, while loadMore asks for the following
 * page and reports through onLoadMoreResult. Both methods share pageIndex, which initNet reads
 * when it builds the body, and the loading flag, which is set when a request starts and cleared in
 * doFinally. Each response is decrypted, checked through ResponseJson, and its "obj" payload is
 * mapped to NewsNociteBean.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.NewsNociteBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class NewsNoticePresenter extends BasePresenter<NewsNoticePresenter.View> {
    public NewsNoticePresenter(View view) {
        super(view);
    }

    /**
     * Page number sent as "curpage". load resets it to 1, and loadMore raises it and lowers it
     * again when that page fails.
     */
    int pageIndex = 1;
    //是否正在请求中
    boolean loading = false;

    /**
     * Serializes {"ecd001": id, "curpage": pageIndex} to JSON, then derives the RSA header and the
     * MD5 signature from that same string; only those two values go to getRequestBody. An
     * exception from either step is printed and the body is still built.
     */
    private RequestBody initNet(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", id);
        map.put("curpage", pageIndex + "");
        String json = HttpApi.gson.toJson(map);
        String sign = null;
        String head = null;
        try {
            head = RSAUtil.getNetHead(json);
            sign = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(sign, head);

    }

    //加载数据
    @SuppressLint("CheckResult")
    public void load(String id) {
        // Must come before initNet, which reads pageIndex; for example, after three loadMore calls
        // pageIndex goes from 4 back to 1.
        pageIndex = 1;
        loading = true;
        RequestBody reqestBody = initNet(id);
        getView().showProgress(true);
        // The call runs on the io scheduler and the callbacks run on the main thread; the position
        // of subscribeOn in the chain does not change this. bindToLifecycle disposes the call when
        // the view's lifecycle ends.
        MainHttpApi.company()
                .queryGetNoticeList(reqestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally runs after success, error or disposal, so the spinner is hidden
                    // and loading is cleared on every path.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String body = response.body();
                    // The body is decrypted with the shared public key before any JSON parsing. If
                    // decryption or parsing throws inside this consumer, RxJava passes the
                    // exception to the error consumer below.
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        // getJSONObject throws when "obj" is missing, so that case also ends in
                        // onError instead of onLoadResult.
                        JSONObject obj = jsonObject.getJSONObject("obj");

                        NewsNociteBean ic = new Gson().fromJson(obj.toString(), NewsNociteBean.class);
                        Items list = new Items();
                        list.addAll(ic.list);
                        // isLastPage is passed through unchanged so the view can decide whether to
                        // offer more pages.
                        getView().onLoadResult(list, ic.isLastPage);
                    } else {
                        // The server reported a failure, so only its message is shown and no list
                        // is delivered.
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }

    //加载更多数据
    @SuppressLint("CheckResult")
    public void loadMore(String id) {
        loading = true;
        // Raised before initNet so the body asks for the next page; after a first load, curpage
        // goes from 1 to 2.
        pageIndex++;
        RequestBody reqestBody = initNet(id);
        MainHttpApi.company()
                .queryGetNoticeList(reqestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String body = response.body();
                    String info = RSAUtil.decryptByAesAndRsaPublickey(body, HttpUtils.PUBLIC_KEY_STR);

                    JSONObject jsonObject = new JSONObject(info);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");

                        NewsNociteBean ic = new Gson().fromJson(obj.toString(), NewsNociteBean.class);
                        Items list = new Items();
                        list.addAll(ic.list);
                        getView().onLoadMoreResult(list, ic.isLastPage);
                    } else {
                        // Rolls back the increment so a retry asks for the same page: a failed
                        // page 2 leaves pageIndex at 1, and the next loadMore sends 2 again.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    // Network, decryption and parsing errors roll back the page the same way.
                    // getMessage may be null for exceptions that carry no message.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * A caller can check this to avoid starting another request while one is running. Only
     * doFinally or setLoading clears it.
     */
    public boolean isLoading() {
        return loading;
    }


    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks the presenter calls on the main thread: onLoadResult carries page 1,
     * onLoadMoreResult later pages, onError thrown errors, and onErrorResult server-reported
     * failures.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items list, boolean isLastPaged);

        void onLoadMoreResult(Items list, boolean isLastPaged);

        void onError(String message);

        void onErrorResult(String message);
    }
}
