/*
 * For a resume id, fetches a paged list of records parsed as WhoLookPositionBean, and separately
 * fetches one company's details by id. load and loadMore share pageIndex and loading. load starts
 * at page 1, while loadMore advances the page before asking and steps it back on failure. loading
 * covers each paging request until its doFinally. loadCompanyInfo uses neither field: it posts
 * only ecd001 and passes the parsed CompanyInfosBean to onCompanyInfo. Every reply is decrypted
 * with the public key and checked through ResponseJson, and its obj object is then parsed with
 * Gson.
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

import lorderel.wangxin.com.lorderel.bean.users.CompanyInfosBean;
import lorderel.wangxin.com.lorderel.bean.users.WhoLookPositionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

import retrofit2.Response;

/**
 * 谁看过我
 **/

public class LookPositionPresenter extends BasePresenter<LookPositionPresenter.View> {
    /**
     * Page sent as curpage. It can drop to 0 when load gets a failed reply, because load
     * decrements it on that path.
     */
    int pageIndex=1;
    /**
     * True while a load or loadMore request runs; doFinally or setLoading clears it.
     */
    boolean loading=false;

    public LookPositionPresenter(View v) {
        super(v);
    }

    /**
     * Body holds eec001 and curpage. pageIndex is read here, so callers set the counter before
     * building.
     */
    private RequestBody initNet(String resumeId){
        Map map=new HashMap();
        map.put("eec001",resumeId);
        map.put("curpage",""+pageIndex);
        String str=HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            key = RSAUtil.getNetHead(str);
            data= MD5Util.MD5Encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data,key);
    }

    /**
     * Company body with only ecd001 and no page number, signed the same way as initNet.
     */
    private RequestBody initNetCompanyInfo(String companyId){
        Map map=new HashMap();
        map.put("ecd001",companyId);
        String str=HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            key = RSAUtil.getNetHead(str);
            data= MD5Util.MD5Encode(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(data,key);
    }

    public boolean isLoading() {
        return loading;
    }
    /**
     * Shows progress and asks for page 1. If the reply is not a success, the counter drops to 0,
     * and a following loadMore increments it back to 1, asking for the first page again. If the
     * call throws instead, onError runs without a decrement and the counter stays at 1.
     */
    @SuppressLint("CheckResult")
    public void load(String resumeId) {
        pageIndex=1;
        loading=true;
        RequestBody body=initNet( resumeId);
        getView().showProgress(true);
        MainHttpApi.users().getResumeLookInfo(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(s -> {
                    // Decryption and parsing happen inside the lambda, so a thrown exception
                    // reaches the error lambda and then onError.
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        JSONObject jsonObject=object.getJSONObject("obj");
                        WhoLookPositionBean bean=new Gson().fromJson(jsonObject.toString(),WhoLookPositionBean.class);
                        Items  list=new Items();
                        // Copies the page's records into a new Items for the View, passed on with
                        // the server's isLastPage flag.
                        list.addAll(bean.list);
                        getView().onLoadResult( list,bean.isLastPage);
                    }else {
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }
    /**
     * Loads one company's details. It leaves pageIndex and loading untouched and only hides
     * progress in doFinally; it never shows it.
     */
    @SuppressLint("CheckResult")
    public void loadCompanyInfo(String companyId){
        RequestBody body=initNetCompanyInfo(companyId);
        MainHttpApi.users().getCompanyInfo(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(s -> {
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        // The details come from obj. If obj is absent, getJSONObject throws and
                        // the result goes to onError, not onErrorResult.
                        JSONObject jsonObject=object.getJSONObject("obj");
                        CompanyInfosBean bean=new Gson().fromJson(jsonObject.toString(),CompanyInfosBean.class);
                        getView().onCompanyInfo(bean);
                    }else {
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));

    }
    /**
     * Fetches the next page. For example, after a successful load the counter is 1 and this call
     * sends curpage 2. A failed reply or a thrown error returns the counter to 1, so a retry asks
     * for page 2 again.
     */
    @SuppressLint("CheckResult")
    public void loadMore(String resumeId){
        loading=true;
        pageIndex++;
        RequestBody body=initNet(resumeId);
        MainHttpApi.users().getResumeLookInfo(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(s -> {
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        JSONObject jsonObject=object.getJSONObject("obj");
                        WhoLookPositionBean bean=new Gson().fromJson(jsonObject.toString(),WhoLookPositionBean.class);
                        Items  list=new Items();
                        list.addAll(bean.list);
                        getView().onLoadMoreResult(list,bean.isLastPage);
                    }else {
                        // Steps back so the page that failed is the one requested next time.
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> {
                    // A thrown error also undoes the increment, matching the failed-reply path
                    // above.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }
    /**
     * Overrides the in-flight flag directly, without any request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Receives paging results, the company details, and failures as either a server message or a
     * thrown error's message.
     */
    public interface View extends IBaseView{
        void onLoadResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);
        void onError(String message);
        void onErrorResult(String message);
        void onCompanyInfo(CompanyInfosBean info);
    }
}
