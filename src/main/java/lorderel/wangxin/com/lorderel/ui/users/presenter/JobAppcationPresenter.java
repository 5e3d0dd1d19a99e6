/*
 * Fetches a paged list for a company id and a resume id, parses each page as UserLookPositionBean
 * and gives the View its items plus the server's last-page flag. load fetches page 1 and loadMore
 * fetches the following pages. Both share pageIndex and loading. load resets the page to 1, while
 * loadMore advances it before asking and steps it back on failure. loading is true from the start
 * of either call until its doFinally runs. loadMore continues from whatever page the counter
 * holds, so it follows a load.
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

import lorderel.wangxin.com.lorderel.bean.users.UserLookPositionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

import retrofit2.Response;

public class JobAppcationPresenter extends BasePresenter<JobAppcationPresenter.View> {
    /**
     * Page number sent as curpage. It starts at 1 and is reset to 1 by load.
     */
    int pageIndex=1;
    /**
     * Set at the start of load or loadMore and cleared in their doFinally, or set directly through
     * setLoading.
     */
    boolean loading=false;

    public JobAppcationPresenter(View v) {
        super(v);
    }

    /**
     * Reads pageIndex when the body is built, so the counter must already hold the wanted page.
     * load sets it to 1 first and loadMore increments it first.
     */
    private RequestBody initNet(String companyId,String resumeId){
        Map map=new HashMap();
        map.put("aab004",companyId);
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

    public boolean isLoading() {
        return loading;
    }
    /**
     * Refreshes from page 1 and shows progress before the request. If the reply is not a success,
     * pageIndex stays at 1 and the message goes to onErrorResult.
     */
    @SuppressLint("CheckResult")
    public void load(String companyId,String resumeId) {
        pageIndex=1;
        loading=true;
        RequestBody body=initNet( companyId, resumeId);
        getView().showProgress(true);
        MainHttpApi.users().getGoToJianLiInfo(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs after success, error or disposal. It sits after observeOn, so it runs
                    // on the main thread, the same thread as the subscribe callbacks.
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(s -> {
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        JSONObject jsonObject=object.getJSONObject("obj");
                        UserLookPositionBean bean=new Gson().fromJson(jsonObject.toString(),UserLookPositionBean.class);
                        Items  list=new Items();
                        // The page's records are copied into a new Items so the View gets the list
                        // type it expects.
                        list.addAll(bean.list);
                        getView().onLoadResult( list,bean.isLastPage);
                    }else {
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }
    /**
     * Fetches the next page without showing progress, though doFinally hides it. For example,
     * after load the counter is 1 and this call sends curpage 2. If the reply fails or the call
     * errors, the counter goes back to 1, so the next loadMore asks for page 2 again.
     */
    @SuppressLint("CheckResult")
    public void loadMore(String companyId,String resumeId){
        loading=true;
        pageIndex++;
        RequestBody body=initNet(companyId,resumeId);
        MainHttpApi.users().getGoToJianLiInfo(body)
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
                        UserLookPositionBean bean=new Gson().fromJson(jsonObject.toString(),UserLookPositionBean.class);
                        Items  list=new Items();
                        list.addAll(bean.list);
                        getView().onLoadMoreResult(list,bean.isLastPage);
                    }else {
                        // Undoes the increment so a failed page is requested again, not skipped.
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }
    /**
     * Lets a caller set the flag directly, outside the request cycle.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Receives first-page and next-page results separately, each with the last-page flag, and
     * failures as either a server message or a thrown error's message.
     */
    public interface View extends IBaseView{
        void onLoadResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);
        void onError(String message);
        void onErrorResult(String message);
    }
}
