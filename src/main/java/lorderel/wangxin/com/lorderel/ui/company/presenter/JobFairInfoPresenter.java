/*
 * Drives a company's job-fair list screen. load fetches page 1 and loadMore the next page through
 * getJobFairList, while loadCancel posts a booth cancellation through boothCancel. Each request
 * serializes a parameter map once and derives both a header and an MD5 digest from that same JSON
 * for the request body. It then decrypts the reply and checks the success flag before calling the
 * view. pageIndex and loading are shared between load and loadMore. pageIndex is sent as
 * "curpage", so it must be updated before the body is built. getCommonList separately reads a
 * code/name list from a JSON asset.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.company.JobFairInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.CompanyFairInfoActivity;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class JobFairInfoPresenter extends BasePresenter<JobFairInfoPresenter.View> {

    /**
     * Page sent as curpage. load sets it to 1 and loadMore raises it before building the body. A
     * failed loadMore lowers it again, so a retry asks for the same page: 1, then 2 failing, back
     * to 1, and the retry sends 2 again.
     */
    int pageIndex = 1;
    /**
     * Set true before load or loadMore sends and cleared in doFinally. loadCancel never touches
     * it.
     */
    boolean loading = false;

    public JobFairInfoPresenter(View view) {
        super(view);
    }

    /**
     * Reads pageIndex at call time, so "" + pageIndex turns a value of 2 into the string "2" for
     * curpage. The digest and header both come from the same JSON string.
     */
    private RequestBody initNet(String companyId) {
        Map<String, String> params = new HashMap<>();
        params.put("ecd001", companyId);
        params.put("curpage", "" + pageIndex);
        String str_json = HttpApi.gson.toJson(params); //map转json

        String aepData = null;
        String rsaData = null;
        try {
            aepData = RSAUtil.getNetHead(str_json);
            rsaData = MD5Util.MD5Encode(str_json);
        } catch (Exception e) {
            // On an exception the stack trace is printed and the null value is still passed on to
            // getRequestBody.
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(rsaData, aepData);
    }

    /**
     * Body for boothCancel, with companyId under ecd001, id under ecd031 and uid under aae011.
     */
    private RequestBody initNetCancel(String companyId, String id, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("ecd001", companyId);
        params.put("ecd031", id);
        params.put("aae011", uid);
        String str_json = HttpApi.gson.toJson(params); //map转json

        String aepData = null;
        String rsaData = null;
        try {
            aepData = RSAUtil.getNetHead(str_json);
            rsaData = MD5Util.MD5Encode(str_json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(rsaData, aepData);
    }

    /**
     * Opens the asset filePath plus ".json", so a filePath of "area" opens "area.json". It reads
     * the asset as UTF-8 through LogUtils.getString and parses it into a list with Gson.
     */
    public List<CodeNameAndCodeValueBean> getCommonList(CompanyFairInfoActivity context, String filePath) throws IOException {

        AssetManager asset = context.getAssets();
        // A missing asset throws IOException, which propagates to the caller.
        InputStream input = asset.open(filePath + ".json");
        String result = LogUtils.getString(input, "utf-8");
        Gson gson = new Gson();
        // An anonymous TypeToken subclass keeps the generic List element type, which a plain
        // List.class would lose to erasure.
        Type typeOf = new TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType();
        List<CodeNameAndCodeValueBean> questionBean = gson.fromJson(result, typeOf);
        return questionBean;
    }

    public boolean isLoading() {

        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String companyId) {
        // The reset must happen before initNet, because the body reads pageIndex.
        pageIndex = 1;
        loading = true;
        RequestBody requestBody = initNet(companyId);
        getView().showProgress(true);
        // subscribeOn still runs the call on io despite coming after observeOn, and everything
        // downstream of observeOn runs on the main thread. bindToLifecycle disposes with the view,
        // which also fires doFinally.
        MainHttpApi.company()
                .getJobFairList(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(resultResponse -> {
                    String result = resultResponse.body();
                    // A decryption or JSON exception thrown in this consumer is routed by RxJava
                    // to the throwable consumer, so the view gets onError.
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        JSONObject obj = jsonObject.getJSONObject("obj");
                        JobFairInfoBean bean = new Gson().fromJson(obj.toString(), JobFairInfoBean.class);
                        Items data = new Items();
                        data.addAll(bean.list);
                        // bean.list is copied into a new Items. isLastPage tells the view whether
                        // loadMore has anything left to fetch.
                        getView().onLoadResult(data, bean.isLastPage);
                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadCancel(String companyId, String id, String uid) {
        // Shows progress and hides it in doFinally, but leaves pageIndex and loading untouched, so
        // it can run alongside a list load.
        RequestBody requestBody = initNetCancel(companyId, id, uid);
        getView().showProgress(true);
        MainHttpApi.company()
                .boothCancel(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(resultResponse -> {
                    String result = resultResponse.body();
                    String json = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(json);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (responseJson.isSuccess()) {
                        // The view gets the server's message, not the id that was cancelled. Both
                        // failure paths report through onErrorCancel.
                        getView().onLoadResultCancel(responseJson.message);
                    } else {
                        getView().onErrorCancel(responseJson.message);
                    }
                }, throwable -> {
                    getView().onErrorCancel(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String companyId) {
        // pageIndex is raised before initNet so the body asks for the new page.
        loading = true;
        pageIndex++;
        RequestBody requestBody = initNet(companyId);
        getView().showProgress(true);
        MainHttpApi.company()
                .getJobFairList(requestBody)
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
                        JobFairInfoBean bean = new Gson().fromJson(obj.toString(), JobFairInfoBean.class);
                        Items data = new Items();
                        data.addAll(bean.list);
                        getView().onLoadMoreResult(data, bean.isLastPage);
                    } else {
                        // Restores the previous page after a server-side failure. The throwable
                        // handler does the same for transport and parsing errors.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }


    /**
     * Lets the caller overwrite the flag outside a request's lifetime. The next doFinally will set
     * it to false again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public interface View extends IBaseView {
        void onLoadResult(Items companyList, boolean isLastPage);

        void onLoadMoreResult(Items companyList, boolean isLastPage);

        void onErrorResult(String errorMessage);

        void onError(String errorMessage);

        void onLoadResultCancel(String ecd031);

        void onErrorCancel(String errorMessage);

    }

}
