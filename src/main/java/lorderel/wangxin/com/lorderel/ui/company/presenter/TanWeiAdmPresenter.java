/*
 * Drives a screen that lists, adds and deletes entries through MainHttpApi.company() and reports
 * each outcome to the nested View. Every request follows one path. A private builder puts string
 * parameters into a map and serializes it with HttpApi.gson. It derives a header with
 * RSAUtil.getNetHead, then replaces the JSON with MD5Util.MD5Encode output before
 * HttpUtils.getRequestBody wraps both. The reply is decrypted, read as ResponseJson and routed by
 * isSuccess. Two list flavours, getTanWeiSel (load/loadMore) and getTanWeiNoSel
 * (loadNo/loadMoreNo), share the pageIndex and loading fields, so a first-page call must come
 * before its matching next-page calls.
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

import lorderel.wangxin.com.lorderel.bean.company.TanWeiAdmBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TanWeiAdmPresenter extends BasePresenter<TanWeiAdmPresenter.View> {
    public TanWeiAdmPresenter(View view) {
        super(view);
    }

    /**
     * Builds the body for addBoothMaintain, putting each of the five arguments under a key spelled
     * like its parameter.
     */
    private RequestBody initNet(String ecd200, String ecd021, String ecd001, String ecd031, String ecd200s) {
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("ecd200", ecd200);
        params.put("ecd021", ecd021);
        params.put("ecd001", ecd001);
        params.put("ecd031", ecd031);
        params.put("ecd200s", ecd200s);
        content = HttpApi.gson.toJson(params);
        try {
            // The header is derived from the plain JSON first, and only afterwards is content
            // overwritten; swapping these two lines would feed the encoded value to getNetHead
            // instead.
            head = RSAUtil.getNetHead(content);
            content = MD5Util.MD5Encode(content);
        } catch (Exception e) {
            e.printStackTrace();
            // If either call throws, content becomes null while head keeps whatever was assigned
            // before the failure, and getRequestBody below still runs with those values.
            content = null;
        }
        requestBody = HttpUtils.getRequestBody(content, head);
        return requestBody;
    }


    /**
     * Builds the body for delBoothMaintain from the single ecd300 value, using the same
     * header-then-encode order as initNet.
     */
    private RequestBody initNetDel(String ecd300) {
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("ecd300", ecd300);
        content = HttpApi.gson.toJson(params);
        try {
            head = RSAUtil.getNetHead(content);
            content = MD5Util.MD5Encode(content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        requestBody = HttpUtils.getRequestBody(content, head);
        return requestBody;
    }

    /**
     * 获取需要维护展位信息
     */
    private RequestBody initNetLoadNo(String ecd031, String ecd001) {
        // pageIndex is read at call time, so load, loadMore, loadNo and loadMoreNo each set or
        // advance it before calling here; the body carries the two filter values plus curpage.
        RequestBody requestBody = null;
        String head = null;
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("ecd031", ecd031);
        params.put("ecd001", ecd001);
        // curpage is sent as text, e.g. pageIndex 3 becomes "3".
        params.put("curpage", pageIndex + "");
        content = HttpApi.gson.toJson(params);
        try {
            head = RSAUtil.getNetHead(content);
            content = MD5Util.MD5Encode(content);
        } catch (Exception e) {
            e.printStackTrace();
            content = null;
        }
        requestBody = HttpUtils.getRequestBody(content, head);
        return requestBody;
    }

    /**
     * Lets the view skip a new request while one from load, loadMore, loadNo or loadMoreNo is
     * still open; loadDel and loadAdd never touch this flag.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 1-based page of the list last requested, shared by both list flavours; first-page calls
     * reset it, next-page calls advance it and roll it back on failure.
     */
    int pageIndex = 1;
    /**
     * True from the start of a list request until its doFinally runs.
     */
    boolean loading = false;

    @SuppressLint("CheckResult")
    public void load(String ecd031, String ecd001) {
        // Reset before initNetLoadNo so the body asks for curpage "1" no matter how far earlier
        // paging went.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNetLoadNo(ecd031, ecd001);
        getView().showProgress(true);
        // The request is subscribed on the io scheduler and observed on the Android main thread,
        // so the View callbacks in the consumers below run on the main thread.
        MainHttpApi.company()
                .getTanWeiSel(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    // The body is decrypted with HttpUtils.PUBLIC_KEY_STR and parsed twice: once
                    // into ResponseJson for the success flag and message, and again below for the
                    // obj payload.
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        // getJSONObject throws if obj is missing; RxJava's lambda subscriber
                        // passes an exception thrown here to the error consumer, so the view then
                        // gets onError.
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        TanWeiAdmBean tanWeiAdmBean = new Gson().fromJson(obj.toString(), TanWeiAdmBean.class);
                        Items tw = new Items();
                        tw.addAll(tanWeiAdmBean.list);
                        // This page replaces the list through onLoadResult; isLastPage lets the
                        // view stop asking for more.
                        getView().onLoadResult(tw, tanWeiAdmBean.isLastPage);
                    } else {
                        getView().onErrorResult(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String ecd031, String ecd001) {
        loading = true;
        // Advanced before the body is built so the request names the next page: after load,
        // pageIndex 1 becomes 2 and curpage "2" is sent.
        pageIndex++;
        RequestBody requestBody = initNetLoadNo(ecd031, ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getTanWeiSel(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    loading = false;
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        TanWeiAdmBean tanWeiAdmBean = new Gson().fromJson(obj.toString(), TanWeiAdmBean.class);
                        Items tw = new Items();
                        tw.addAll(tanWeiAdmBean.list);
                        // Appended pages go to onLoadMoreResult rather than onLoadResult, so the
                        // view can add rather than replace.
                        getView().onLoadMoreResult(tw, tanWeiAdmBean.isLastPage);
                    } else {
                        // Undone so the next call asks for the same page again, e.g. 2 falls back
                        // to 1 and the following loadMore retries 2.
                        pageIndex--;
                        getView().onErrorResult(bean.message);
                    }
                }, throwable -> {
                    // Also reached when the success consumer throws, such as on a parse failure,
                    // so pageIndex is rolled back in that case too.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadDel(String ecd300) {
        // Deletion uses neither pageIndex nor loading, so it can run while a list request is open.
        RequestBody requestBody = initNetDel(ecd300);
        getView().showProgress(true);
        MainHttpApi.company()
                .delBoothMaintain(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        // The server message reaches onLoadDelAndAdd whether or not isSuccess
                        // holds, so this callback alone does not tell success from failure; only
                        // transport or parse errors go to onError.
                        getView().onLoadDelAndAdd(bean.message);
                    } else {
                        getView().onLoadDelAndAdd(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadAdd(String ecd200, String ecd021, String ecd001, String ecd031, String ecd200s) {
        // The five values go into initNet's body unchanged; as with loadDel, both server outcomes
        // report through onLoadDelAndAdd.
        RequestBody requestBody = initNet(ecd200, ecd021, ecd001, ecd031, ecd200s);
        MainHttpApi.company()
                .addBoothMaintain(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        getView().onLoadDelAndAdd(bean.message);
                    } else {
                        getView().onLoadDelAndAdd(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }


    @SuppressLint("CheckResult")
    public void loadMoreNo(String ecd031, String ecd001) {
        loading = true;
        // Same paging as loadMore, but against getTanWeiNoSel. Because pageIndex is shared, loadNo
        // must come first or the count continues from the other list.
        pageIndex++;
        RequestBody requestBody = initNetLoadNo(ecd031, ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getTanWeiNoSel(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    loading = false;
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        TanWeiAdmBean tanWeiAdmBean = new Gson().fromJson(obj.toString(), TanWeiAdmBean.class);
                        Items tw = new Items();
                        tw.addAll(tanWeiAdmBean.list);
                        getView().onLoadMoreResult(tw, tanWeiAdmBean.isLastPage);
                    } else {
                        // Rolls back the page advanced at the top, as in loadMore.
                        pageIndex--;
                        getView().onErrorResult(bean.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadNo(String ecd031, String ecd001) {
        // First page of the getTanWeiNoSel list, mirroring load, and likewise resets the shared
        // pageIndex.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNetLoadNo(ecd031, ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getTanWeiNoSel(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        TanWeiAdmBean tanWeiAdmBean = new Gson().fromJson(obj.toString(), TanWeiAdmBean.class);
                        Items tw = new Items();
                        tw.addAll(tanWeiAdmBean.list);
                        getView().onLoadResult(tw, tanWeiAdmBean.isLastPage);
                    } else {
                        getView().onErrorResult(bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Lets the view force the flag directly; the doFinally blocks of the list requests also write
     * it, and the later write wins.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Callbacks invoked from the main-thread consumers; the boolean in the two result methods is
     * the response's isLastPage.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items tw, boolean b);

        void onLoadMoreResult(Items tw, boolean b);

        void onLoadDelAndAdd(String data);

        void onError(String msg);

        void onErrorResult(String msg);
    }
}
