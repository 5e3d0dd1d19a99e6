/*
 * Loads one feedback list page by page for the id passed as ecd001, and hands each page to the
 * View. load() resets to page 1 and loadMore() asks for the next page; both share pageIndex and
 * the loading flag. Each request body is built by initNet from the id and the current page, the
 * reply is decrypted with the public key, checked for success, and its "obj" part is turned into
 * an Items list. The View gets progress updates around every request, and either a result callback
 * or an error callback.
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

import lorderel.wangxin.com.lorderel.bean.company.YaoInterViewBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class YaoInterViewPresenter extends BasePresenter<YaoInterViewPresenter.View> {

    public YaoInterViewPresenter(YaoInterViewPresenter.View view) {
        super(view);
    }

    public interface View extends IBaseView {
        void onErrorResult(String msg);
        void onLoadResult(Items list, boolean more);
        void onLoadMoreResult(Items list, boolean more);
        void onError(String message);
    }


    /**
     * Page the next request asks for, 1-based. load() resets it, loadMore() raises it before
     * building the body, and a failed loadMore lowers it again.
     */
    int pageIndex = 1;

    /**
     * Puts the id and current page into a JSON map, then passes the MD5 of that JSON and an RSA
     * header built from it to HttpUtils. If either step throws, the exception is printed and null
     * goes into the body for the value not yet set.
     */
    private RequestBody initNet(String ecd001) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", ecd001);
        map.put("curpage",pageIndex + "");

        String json = HttpApi.gson.toJson(map);
        String netHead = null;
        String encode = null;
        try {
            netHead = RSAUtil.getNetHead(json);
            encode = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(encode,netHead);
    }


    /**
     * True from the moment load or loadMore starts until its doFinally runs, so a caller can check
     * isLoading() to avoid starting overlapping requests.
     */
    boolean loading = false;
    public boolean isLoading(){
        return loading;
    }
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @SuppressLint("CheckResult")
    public void load(String ecd001) {
        pageIndex = 1;
        loading = true;

        RequestBody requestBody = initNet(ecd001);

        getView().showProgress(true);
        // bindToLifecycle ties the request to the View's lifecycle, and doFinally hides the
        // progress and clears loading after success, error or disposal.
        MainHttpApi.company().resultFeedbackList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(res -> {

            String resStr = res.body();

            // The body arrives encrypted. Once decrypted, ResponseJson supplies only the success
            // flag and message, and the real payload sits under "obj".
            String data = RSAUtil.decryptByAesAndRsaPublickey(resStr, HttpUtils.PUBLIC_KEY_STR);
            JSONObject json = new JSONObject(data);
            ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                json = json.getJSONObject("obj");
                YaoInterViewBean bean = new Gson().fromJson(json.toString(), YaoInterViewBean.class);
                Items data1 = new Items();
                data1.addAll(bean.list);
                // isLastPage from the bean is handed over as the second argument.
                getView().onLoadResult(data1, bean.isLastPage);
            } else {
                getView().onErrorResult(responseJson.message);
            }

        }, e -> {
            getView().onError(e.getMessage());
        });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String ecd001) {
        loading = true;

        // The page is raised before initNet so the body asks for the next page. Example: after
        // load() the page is 1, so this request sends curpage 2.
        pageIndex++;
        RequestBody requestBody = initNet(ecd001);

        getView().showProgress(true);
        MainHttpApi.company().resultFeedbackList(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(res -> {

            String resStr = res.body();

            String data = RSAUtil.decryptByAesAndRsaPublickey(resStr, HttpUtils.PUBLIC_KEY_STR);
            JSONObject json = new JSONObject(data);
            ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                json = json.getJSONObject("obj");
                YaoInterViewBean bean = new Gson().fromJson(json.toString(), YaoInterViewBean.class);
                Items data1 = new Items();
                data1.addAll(bean.list);
                getView().onLoadMoreResult(data1, bean.isLastPage);

            } else {
                // Lowering the page again on a server failure or a thrown error means the next
                // loadMore asks for the same page once more rather than skipping it.
                pageIndex--;
                getView().onErrorResult(responseJson.message);
            }

        }, e -> {
            pageIndex--;
            getView().onError(e.getMessage());
        });
    }
}
