/*
 * Runs a paged resume search: load fetches the first page for a set of filters and loadMore
 * fetches the next page for the same filters. pageIndex is shared by the builder and both calls.
 * It is written into each request as "curpage", reset to 1 by load, advanced by loadMore and
 * stepped back when loadMore fails. loading is set when a request starts and cleared in doFinally,
 * so isLoading reports whether one is in flight. Results reach the View as multitype Items
 * together with the server's isLastPage flag.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.CompanySearchResumeActivity;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CompanySearchResumePresenter extends BasePresenter<CompanySearchResumePresenter.View> {
    /**
     * Number of the page most recently requested, starting at 1; initNet sends it as "curpage".
     */
    int pageIndex = 1;
    /**
     * True from the start of load or loadMore until that request's doFinally runs.
     */
    boolean loading = false;

    public CompanySearchResumePresenter(CompanySearchResumePresenter.View view) {
        super(view);
    }

    /**
     * Reads pageIndex at call time and sends it as a decimal string, so load and loadMore must set
     * it before calling here. For example, pageIndex 3 becomes "curpage": "3". The same null-body
     * rule on exception applies as in the other builders.
     */
    private RequestBody initNet(String ecd001, String keyword, String acb21i, String acc343, String ecc621, String ecc060, String acc345, String eec103, String aac004, String aac011, String ecc06z) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("ecd001", ecd001);
        params.put("keyword", keyword);
        params.put("acb21i", acb21i);
        params.put("acc343", acc343);
        params.put("ecc621", ecc621);
        params.put("ecc060", ecc060);
        params.put("acc345", acc345);
        params.put("eec103", eec103);
        params.put("aac004", aac004);
        params.put("aac011", aac011);
        params.put("ecc06z", ecc06z);
        params.put("curpage", pageIndex + "");

        body = HttpApi.gson.toJson(params);

        try {
            headerType = RSAUtil.getNetHead(body);
            body = MD5Util.MD5Encode(body);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        return HttpUtils.getRequestBody(body, headerType);
    }

    /**
     * Reads "<codeliststr>.json" from the activity's assets as UTF-8 and parses it into code
     * name/value pairs. A missing asset throws IOException.
     */
    public List<CodeNameAndCodeValueBean> getCommonList(CompanySearchResumeActivity activity, String codeliststr) throws IOException {
        String str = LogUtils.getString(activity.getAssets().open(codeliststr + ".json"), "utf-8");
        List<CodeNameAndCodeValueBean> typeList = new Gson().fromJson(str, new TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType());
        return typeList;
    }

    /**
     * Resets pageIndex to 1 before building the body, so a new search starts from the first page
     * however far loadMore had gone. A failure here needs no rollback.
     */
    @SuppressLint("CheckResult")
    public void load(String ecd001, String keyword, String acb21i, String acc343, String ecc621, String ecc060, String acc345, String eec103, String aac004, String aac011, String ecc06z) {
        pageIndex = 1;
        loading = true;
        RequestBody params = initNet(ecd001, keyword, acb21i, acc343, ecc621, ecc060, acc345, eec103, aac004, aac011, ecc06z);
        getView().showProgress(true);
        MainHttpApi.company().getSearchResumeList(params)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        CompanySearchResumeBean bean = new Gson().fromJson(obj.toString(), CompanySearchResumeBean.class);
                        // Copies bean.list into a fresh Items. A null list makes addAll throw, and
                        // the exception then reaches onError.
                        Items resultList = new Items();
                        resultList.addAll(bean.list);
                        getView().onLoadResult(resultList, bean.isLastPage);
                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Increments pageIndex before initNet so the body carries the next page: after load it goes
     * from 1 to 2 and sends "2". It does not consult loading itself.
     */
    @SuppressLint("CheckResult")
    public void loadMore(String ecd001, String keyword, String acb21i, String acc343, String ecc621, String ecc060, String acc345, String eec103, String aac004, String aac011, String ecc06z) {
        loading = true;
        pageIndex++;
        RequestBody params = initNet(ecd001, keyword, acb21i, acc343, ecc621, ecc060, acc345, eec103, aac004, aac011, ecc06z);
        getView().showProgress(true);
        MainHttpApi.company().getSearchResumeList(params)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        CompanySearchResumeBean bean = new Gson().fromJson(obj.toString(), CompanySearchResumeBean.class);
                        Items resultList = new Items();
                        resultList.addAll(bean.list);
                        getView().onLoadMoreResult(resultList, bean.isLastPage);
                    } else {
                        // Undoes the increment so a retry asks for the same page. A failed page 2
                        // leaves pageIndex at 1, and the next loadMore sends "2" again.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    // Same rollback for transport errors and for exceptions thrown while handling
                    // the reply.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Reports requests started by load or loadMore until their doFinally clears the flag.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Overwrites the flag directly; a request still running will set it back to false in its
     * doFinally.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * onLoadResult receives first-page results and onLoadMoreResult receives later pages, each
     * with the server's isLastPage value. onErrorResult gets server messages and onError gets
     * throwable messages.
     */
    public interface View extends IBaseView {

        void onLoadResult(Items lists, boolean isLast);

        void onLoadMoreResult(Items lists, boolean isLast);

        void onError(String msg);

        void onErrorResult(String code);

    }
}
