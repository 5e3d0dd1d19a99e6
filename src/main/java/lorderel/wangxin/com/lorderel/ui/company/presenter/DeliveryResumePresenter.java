/*
 * Loads a paged list of received resumes for a company screen and hands each page to the view.
 * load fetches the first page and loadMore fetches further pages. Both post the caller's request
 * data to getDeliveryResume, decrypt the reply, and read a success flag before passing the "obj"
 * payload's list and last-page flag to the view. The shared loading flag is set from the start of
 * a request until it finishes. Callers can read it through isLoading to avoid starting overlapping
 * requests, or overwrite it with setLoading.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class DeliveryResumePresenter extends BasePresenter<DeliveryResumePresenter.View> {


    public DeliveryResumePresenter(View view) {
        super(view);
    }

    /**
     * Page counter. load resets it to 1, loadMore raises it by one, and a failed loadMore lowers
     * it again. So after load and then a failed loadMore it is back at 1.
     */
    int pageIndex = 1;
    /**
     * True from just before a request is sent until doFinally runs after success, error or
     * disposal.
     */
    boolean loading = false;

    public boolean isLoading() {

        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String data, String head) {
        // data and head go to HttpUtils.getRequestBody unchanged. The other presenters here pass
        // an MD5 digest of their JSON as the first argument and RSAUtil.getNetHead of it as the
        // second.
        RequestBody requestBody = HttpUtils.getRequestBody(data, head);
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        // subscribeOn still puts the network call on the io scheduler even though it comes after
        // observeOn. observeOn moves the callbacks and doFinally to the main thread.
        // bindToLifecycle ends the stream with the view's lifecycle, and doFinally runs then too.
        MainHttpApi.company()
                .getDeliveryResume(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(resultResponse -> {
                    String result = resultResponse.body();
                    // A failed decryption, bad JSON, or a missing "obj" throws inside this
                    // consumer. RxJava passes the exception to the throwable handler below.
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    // The whole decrypted object is read as ResponseJson only for its success flag
                    // and message. The payload itself is read separately from "obj".
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        ReceivedResumeBean bean = new Gson().fromJson(obj.toString(), ReceivedResumeBean.class);
                        Items data1 = new Items();
                        data1.addAll(bean.list);
                        // The first page goes to onResult while loadMore uses onMoreResult, so the
                        // view can handle a fresh first page apart from later ones.
                        getView().onResult(data1, bean.isLastPage);
                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void loadMore(String data, String head) {
        RequestBody requestBody = HttpUtils.getRequestBody(data, head);
        loading = true;
        // Incremented after the request body is built from the caller's arguments, so this request
        // is unaffected by the change.
        pageIndex++;
        getView().showProgress(true);

        MainHttpApi.company()
                .getDeliveryResume(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(resultResponse -> {
                    String result = resultResponse.body();
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        ReceivedResumeBean bean = new Gson().fromJson(obj.toString(), ReceivedResumeBean.class);
                        Items data1 = new Items();
                        data1.addAll(bean.list);
                        getView().onMoreResult(data1, bean.isLastPage);
                    } else {
                        // Roll the page back so the next loadMore asks for the same page again.
                        // The throwable handler does the same.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onResult(Items items, boolean isLast);

        void onErrorResult(String errorMessage);

        void onError(String errorMessage);

        void onMoreResult(Items items, boolean isLast);
    }

}
