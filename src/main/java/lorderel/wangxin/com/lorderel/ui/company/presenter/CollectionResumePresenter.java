/*
 * Pages through collected resumes for an ecd001 value and delivers each page as MultiType Items
 * with the isLastPage flag. load restarts at page 1 and reports through onLoadResult, while
 * loadMore fetches the next page and reports through onLoadMoreResult. Both call
 * getCollectionResume and parse "obj" into a ReceivedResumeBean. They share pageIndex, which
 * initNet reads when it builds each body, and loading, which is true from the start of a call
 * until its doFinally.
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

import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * 企业收藏的简历 Presenter
 *
 */
public class CollectionResumePresenter extends BasePresenter<CollectionResumePresenter.View> {
    /**
     * Page sent as "curpage", starting at 1.
     */
    int pageIndex = 1;
    boolean loading = false;
    public CollectionResumePresenter(View view) {
        super(view);
    }

    /**
     * The body carries "ecd001" and pageIndex as text under "curpage". It must be built after
     * pageIndex is set, which is why load resets and loadMore increments before calling it.
     */
    private RequestBody initNet(String ecd001) {
        Map<String, String> values = new HashMap<>();
        values.put("ecd001",ecd001);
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
     * A non-success status goes to onErrorResult and a failed request to onError. pageIndex stays
     * 1 either way, so a later loadMore asks for page 2.
     */
    @SuppressLint({"CheckResult"})
    public void load(String ecd001) {
        pageIndex = 1;
        loading = true;
        RequestBody body = initNet(ecd001);
        getView().showProgress(true);
        MainHttpApi.company()
                .getCollectionResume(body)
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
                        ReceivedResumeBean data = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), ReceivedResumeBean.class);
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
     * Unlike load, this does not turn the progress indicator on, yet doFinally still turns it off.
     * Any failure decrements pageIndex to undo the increment: with pageIndex at 3 the request
     * sends "3", and a failure returns it to 2 so the next call retries page 3. Here both a
     * non-success status and a failed request are reported through onErrorResult.
     */
    public void loadMore(String ecd001) {
        loading = true;
        pageIndex++;
        RequestBody body = initNet(ecd001);
        MainHttpApi.company()
                .getCollectionResume(body)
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
                        ReceivedResumeBean data = new Gson().fromJson(jsonObject.getJSONObject("obj").toString(), ReceivedResumeBean.class);
                        Items list = new Items();
                        list.addAll(data.list);
                        getView().onLoadMoreResult(list,data.isLastPage);
                    }else{
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, (err) -> {
                    pageIndex--;
                    getView().onErrorResult(err.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onError(String message);
        void onErrorResult(String message);
        void onLoadResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);
    }

    /**
     * Overrides the in-flight flag; a running request's doFinally still resets it to false.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
