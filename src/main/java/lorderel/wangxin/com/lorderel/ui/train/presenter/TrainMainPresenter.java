/*
 * Loads a paged list of training entries for the main training screen through getAllTrain, with
 * load fetching page 1 and loadMore fetching further pages, sharing pageIndex and loading. On
 * success, obj.list is copied into Items and passed on with obj.isLastPage; a false flag sends the
 * server message to onLoadError. In load, a resultCode of "40004" also writes false under the
 * sp_save_islogin key in the public sharedPreferences field. Callers must assign that field before
 * calling load, because the presenter does not create it.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

//培训中心页面的再次封装
public class TrainMainPresenter extends BasePresenter<TrainMainPresenter.View> {
    /**
     * Assigned from outside and read only in load's failure branch.
     */
    public SharedPreferences sharedPreferences;

    /**
     * onLoadMain carries page 1 and onLoadMoreResult carries later pages; onLoadError gets server
     * messages from both methods and thrown errors from load, while onError gets thrown errors
     * from loadMore only.
     */
    public interface View extends IBaseView {
        void onLoadMain(Items itemList, boolean isLastPage);
        void onLoadMoreResult(Items itemList, boolean isLastPage);
        void onLoadError(String message);
        void onError(String message);
    }
    /**
     * Page number of the last request; reset to 1 by load, raised by loadMore and lowered again
     * when loadMore fails.
     */
    int pageIndex = 1;
    /**
     * Set true when either method starts a request.
     */
    boolean loading = false;
    public TrainMainPresenter(View view) {
        super(view);
    }


    /**
     * Serializes ecd031, signs the JSON with RSAUtil.getNetHead and MD5Util.MD5Encode, and builds
     * the body through HttpUtils.getRequestBody; after a caught exception, the value not yet
     * computed stays null.
     */
    private RequestBody initNet(String ecd031){
        final String strGson;
        Map map = new HashMap<>();
        map.put("ecd031", ecd031);
        strGson = HttpApi.gson.toJson(map);
        String loginCode = null;
        String ower= null;
        try {
            loginCode = RSAUtil.getNetHead(strGson);
            ower = MD5Util.MD5Encode(strGson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(ower,loginCode);
    }

    public boolean isLoading() {
        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(Context context,String ecd031) {
        // Resetting to page 1 makes load a full refresh, whatever loadMore calls came before.
        pageIndex =1;
        loading = true;
        getView().showProgress(true);
        MainHttpApi
                .train()
                .getAllTrain(ecd031,pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(json -> {
                    if(json.isSuccess()){
                        Items itemList = new Items();
                        itemList.addAll(json.obj.list);
                        getView().onLoadMain(itemList, json.obj.isLastPage);
                    }else {
                        //当用户登陆失效时候，将当前登陆状态更改
                        if("40004".equals(json.resultCode)){
                            // The key string is read from resources through context, so context
                            // must be non-null on this path; apply stores the change in memory at
                            // once and writes it to disk in the background.
                            sharedPreferences.edit().putBoolean(context.getString(R.string.sp_save_islogin),false).apply();
                        }
                        getView().onLoadError(json.message);
                    }
                }, throwable -> {
                    getView().onLoadError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String ecd031) {
        loading = true;
        // Advances before the request: the first loadMore after load asks for page 2.
        pageIndex = pageIndex + 1;
        MainHttpApi
                .train()
                .getAllTrain(ecd031,pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Clears loading on success, error or disposal, so a following loadMore is not
                    // blocked.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(json -> {
                    if(json.isSuccess()){
                        Items itemList = new Items();
                        itemList.addAll(json.obj.list);
                        getView().onLoadMoreResult(itemList, json.obj.isLastPage);
                    }else {
                        // Rollback: if page 3 fails, pageIndex returns to 2 and the next loadMore
                        // asks for page 3 again.
                        pageIndex = pageIndex -1;
                        getView().onLoadError(json.message);
                    }

                }, throwable -> {
                    // Same rollback for a thrown error, which is reported through onError rather
                    // than onLoadError.
                    pageIndex = pageIndex - 1;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Lets a caller set the flag directly, without a request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
