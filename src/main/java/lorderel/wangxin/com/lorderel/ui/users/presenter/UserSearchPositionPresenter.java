/*
 * Runs job searches from eight filter values plus a page number, and fetches a JobSearchAvgBean
 * for the same filters. It can also read code lists from the app's assets. load and loadMore share
 * pageIndex and the loading flag with initNet, which adds curpage to the filters. load restarts at
 * page 1, and loadMore steps forward and rolls back when a page fails. loadAvg uses initAvgNet,
 * which omits curpage, and delivers its bean through onLoadAvgResult.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.CompanyRecruitInfoBean;
import lorderel.wangxin.com.lorderel.bean.JobSearchAvgBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.JobListInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class UserSearchPositionPresenter extends BasePresenter<UserSearchPositionPresenter.View> {
    /**
     * The presenter calls these on the main thread. onErrorResult receives the message of an
     * unsuccessful reply, and onError receives the message of a thrown error, for the search, its
     * next pages and loadAvg.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items list, boolean isLastPage);

        void onLoadAvgResult(JobSearchAvgBean avg);

        void onLoadMoreResult(Items list, boolean isLastPage);

        void onError(String msg);

        void onErrorResult(String msg);
    }

    /**
     * Only initNet sends this value as curpage; initAvgNet does not use it.
     */
    int pageIndex = 1;
    boolean loading = false;

    public UserSearchPositionPresenter(View view) {
        super(view);
    }

    /**
     * Builds the body for loadAvg from the same eight filters as initNet but without curpage, so
     * the reply does not depend on pageIndex.
     */
    private RequestBody initAvgNet(String ecc06z,
                                   String keyword,
                                   String aab019,
                                   String ecd211,
                                   String ecc621,
                                   String ecc060,
                                   String acb21i,
                                   String eec103) {
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("ecc06z", ecc06z);
        objectMap.put("keyword", keyword);
        objectMap.put("aab019", aab019);
        objectMap.put("ecd211", ecd211);
        objectMap.put("ecc621", ecc621);
        objectMap.put("ecc060", ecc060);
        objectMap.put("acb21i", acb21i);
        objectMap.put("eec103", eec103);

        String jsonStr = HttpApi.gson.toJson(objectMap);
        String headStr = null;
        String bodyStr = null;
        try {
            headStr = RSAUtil.getNetHead(jsonStr);
            bodyStr = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(bodyStr, headStr);
        return requestBody;
    }

    /**
     * Body for the paged search. curpage is read from pageIndex at call time, so callers must set
     * pageIndex first. The JSON is logged under the jsonString tag before it is encoded.
     */
    private RequestBody initNet(String ecc06z,
                                String keyword,
                                String aab019,
                                String ecd211,
                                String ecc621,
                                String ecc060,
                                String acb21i,
                                String eec103) {
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("ecc06z", ecc06z);
        objectMap.put("keyword", keyword);
        objectMap.put("aab019", aab019);
        objectMap.put("ecd211", ecd211);
        objectMap.put("ecc621", ecc621);
        objectMap.put("ecc060", ecc060);
        objectMap.put("acb21i", acb21i);
        objectMap.put("eec103", eec103);
        objectMap.put("curpage", pageIndex + "");

        String jsonStr = HttpApi.gson.toJson(objectMap);
        Log.e("jsonString", jsonStr);
        String headStr = null;
        String bodyStr = null;
        // If getNetHead or MD5Encode throws, the trace is printed and the still-null string is
        // handed to HttpUtils.getRequestBody.
        try {
            headStr = RSAUtil.getNetHead(jsonStr);
            bodyStr = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(bodyStr, headStr);
        return requestBody;
    }

    /**
     * Opens the asset named after code plus .json, so code abc opens abc.json. It reads the text
     * with LogUtils.getString using utf-8 and parses it as a JSON array of
     * CodeNameAndCodeValueBean. A missing asset raises IOException to the caller.
     */
    public List<CodeNameAndCodeValueBean> getCommonList(JobListInfoActivity activity, String code) throws IOException {
        InputStream inputStream = activity.getAssets().open(code + ".json");
        Gson gson = new Gson();
        String content = LogUtils.getString(inputStream, "utf-8");

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CodeNameAndCodeValueBean objects rather than maps.
        List<CodeNameAndCodeValueBean> list = gson.fromJson(content, new TypeToken<List<CodeNameAndCodeValueBean>>() {}.getType());

        return list;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Starts a fresh search at page 1. pageIndex is reset before initNet because initNet reads it.
     * The Disposable returned by subscribe is not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    public void load(String ecc06z,
                     String keyword,
                     String aab019,
                     String ecd211,
                     String ecc621,
                     String ecc060,
                     String acb21i,
                     String eec103) {
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(ecc06z, keyword, aab019, ecd211, ecc621, ecc060, acb21i, eec103);
        getView().showProgress(true);
        // subscribeOn applies upstream wherever it sits in the chain, so the request runs on the
        // io scheduler and results reach the main thread through observeOn.
        MainHttpApi.users()
                .getSeachJobInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Cleared after success, failure or disposal, so isLoading turns false even
                    // when the reply reports an error.
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(u -> {
                    // An exception thrown while decrypting or parsing in this consumer is passed
                    // by RxJava to the error consumer below, so it reaches onError.
                    String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(u.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject result = new JSONObject(decodeJson);
                    ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
                    if (json.isSuccess()) {
                        // getJSONObject throws when obj is absent, and that failure also ends up
                        // in onError.
                        JSONObject obj = result.getJSONObject("obj");
                        CompanyRecruitInfoBean info = (CompanyRecruitInfoBean) new Gson().fromJson(obj.toString(), CompanyRecruitInfoBean.class);
                        Items infos = new Items();
                        infos.addAll(info.list);
                        getView().onLoadResult(infos, info.isLastPage);
                    } else {
                        getView().onErrorResult(json.message);
                    }
                }, err -> {
                    getView().onError(err.getMessage());
                });
    }

    /**
     * Fetches a JobSearchAvgBean for the given filters. It leaves pageIndex untouched, but it
     * shares the progress indicator with the list calls, and its doFinally sets loading to false.
     */
    @SuppressLint("CheckResult")
    public void loadAvg(String ecc06z,
                        String keyword,
                        String aab019,
                        String ecd211,
                        String ecc621,
                        String ecc060,
                        String acb21i,
                        String eec103) {
        getView().showProgress(true);
        RequestBody requestBody = initAvgNet(ecc06z, keyword, aab019, ecd211, ecc621, ecc060, acb21i, eec103);
        MainHttpApi.users()
                .getJobSearchAvg(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(u -> {
            String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(u.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject result = new JSONObject(decodeJson);
            ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
            if (json.isSuccess()) {
                JSONObject obj = result.getJSONObject("obj");
                JobSearchAvgBean info = (JobSearchAvgBean) new Gson().fromJson(obj.toString(), JobSearchAvgBean.class);
                // The single bean goes straight to onLoadAvgResult, with no Items wrapping.
                getView().onLoadAvgResult(info);
            } else {
                getView().onErrorResult(json.message);
            }
        }, err -> {
            getView().onError(err.getMessage());
        });
    }

    /**
     * Loads the page after the current one. The caller must pass the same filters again, because
     * none are stored here. Progress is not shown first, but doFinally still hides it.
     */
    public void loadMore(String ecc06z,
                         String keyword,
                         String aab019,
                         String ecd211,
                         String ecc621,
                         String ecc060,
                         String acb21i,
                         String eec103) {
        loading = true;
        // Incremented before initNet so that curpage carries the new value; after load, pageIndex
        // goes from 1 to 2.
        pageIndex++;
        RequestBody requestBody = initNet(ecc06z, keyword, aab019, ecd211, ecc621, ecc060, acb21i, eec103);

        MainHttpApi.users()
                .getSeachJobInfo(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(s -> {
                    String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(s.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject result = new JSONObject(decodeJson);
                    ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
                    if (json.isSuccess()) {
                        JSONObject obj = result.getJSONObject("obj");
                        CompanyRecruitInfoBean info = (CompanyRecruitInfoBean) new Gson().fromJson(obj.toString(), CompanyRecruitInfoBean.class);
                        Items infos = new Items();
                        infos.addAll(info.list);
                        getView().onLoadMoreResult(infos, info.isLastPage);
                    } else {
                        // Rolls back so the same page is requested next time. A failed request for
                        // page 3 leaves pageIndex at 2, and the next loadMore retries page 3.
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, err -> {
                    // Thrown errors, including parse failures in the success consumer, roll the
                    // page back the same way.
                    pageIndex--;
                    getView().onError(err.getMessage());
                });

    }
}
