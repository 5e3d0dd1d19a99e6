/*
 * Searches a paged list by f_node_id and keyword, parses each page as NewListBean and gives the
 * View its items with the last-page flag. load and loadMore share pageIndex and loading. load
 * resets the page to 1 and loadMore advances it before the request, stepping back on failure. Both
 * show progress before sending and hide it in doFinally, where loading is cleared too. Replies are
 * decrypted with the public key and checked through ResponseJson before the obj object is read.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.NewListBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

import retrofit2.Response;

public class NewAllPresenter extends BasePresenter<NewAllPresenter.View> {
    /**
     * Page sent as curpage; load resets it to 1.
     */
    int pageIndex=1;
    /**
     * True from the start of load or loadMore until its doFinally, unless setLoading changes it.
     */
    boolean loading=false;

    public NewAllPresenter(View v) {
        super(v);
    }

    /**
     * Body holds f_node_id, keyword and curpage. The page is read when the body is built, so the
     * counter is set before this call.
     */
    private RequestBody initNet(String node_id,String keyword){
        Map map=new HashMap();
        map.put("f_node_id",node_id);
        map.put("keyword",keyword);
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
     * Starts a new search at page 1. A failed reply goes to onErrorResult and leaves the counter
     * at 1, since only loadMore decrements.
     */
    public void load(String node_id,String keyword) {
        pageIndex=1;
        loading=true;
        RequestBody body=initNet( node_id,keyword);
        getView().showProgress(true);
        MainHttpApi.users().getInformationSearchList(body)
                .compose(getView().<Response<String>>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading=false;
                })
                .subscribe(s -> {
                    String str= RSAUtil.decryptByAesAndRsaPublickey(s.body(),HttpUtils.PUBLIC_KEY_STR);
                    // Logs the decrypted text under httpurl before parsing, so it is logged even
                    // when parsing then fails.
                    Log.e("httpurl",""+str);
                    JSONObject object=new JSONObject(str);
                    ResponseJson json=new Gson().fromJson(object.toString(),ResponseJson.class);
                    if (json.isSuccess()){
                        // Page data sits under obj. If obj is missing, getJSONObject throws and
                        // the result goes to onError.
                        JSONObject jsonObject=object.getJSONObject("obj");
                        NewListBean bean=new Gson().fromJson(jsonObject.toString(),NewListBean.class);
                        Items  list=new Items();
                        list.addAll(bean.list);
                        getView().onLoadResult( list,bean.isLastPage);
                    }else {
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }
    /**
     * Fetches the next page with the same node and keyword. For example, after load the counter is
     * 1 and this call sends curpage 2. A failed reply or a thrown error returns the counter to 1,
     * so a retry asks for page 2 again.
     */
    @SuppressLint("CheckResult")
    public void loadMore(String node_id,String keyword){
        loading=true;
        pageIndex++;
        RequestBody body=initNet(node_id,keyword);
        getView().showProgress(true);
        MainHttpApi.users().getInformationSearchList(body)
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
                        NewListBean bean=new Gson().fromJson(jsonObject.toString(),NewListBean.class);
                        Items  list=new Items();
                        list.addAll(bean.list);
                        getView().onLoadMoreResult(list,bean.isLastPage);
                    }else {
                        // Undoes the increment so the failed page is retried, not skipped.
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, throwable -> {
                    // Thrown errors restore the counter the same way before calling onError.
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }
    /**
     * Sets the in-flight flag directly, without starting a request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * First-page and next-page results arrive separately with the last-page flag, and failures
     * arrive as messages.
     */
    public interface View extends IBaseView{
        void onLoadResult(Items list,boolean isLastPage);
        void onLoadMoreResult(Items list,boolean isLastPage);
        void onError(String message);
        void onErrorResult(String message);
    }
}
