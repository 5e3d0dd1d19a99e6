/*
 * Fetches a single detail record for ecd031 through getDetailInst and hands the resulting
 * TrainComInfoBean to the view. Progress is shown before the request and hidden again in
 * doFinally. A false success flag sends the server message to onLoadError, and a thrown error
 * sends its own message to onLoadError as well.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TrainCompanyPresenter extends BasePresenter<TrainCompanyPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(TrainComInfoBean trainInfoBean);
        void onLoadError(String throwable);
    }

    public TrainCompanyPresenter(View view) {
        super(view);
    }

    /**
     * Puts ecd031 into a JSON map, signs it with RSAUtil.getNetHead and MD5Util.MD5Encode, and
     * wraps both results through HttpUtils.getRequestBody; an exception from either call is
     * printed, and the value not yet computed stays null.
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

    @SuppressLint("CheckResult")
    public void load(String ecd031) {
        // Progress is switched on when the method is called, before subscription, and doFinally
        // switches it off after success, error or disposal.
        getView().showProgress(true);
        MainHttpApi
            .train()
            .getDetailInst(ecd031)
            .compose(getView().bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> getView().showProgress(false))
            .subscribe(json -> {
                // On success json.obj goes to the view as the loaded record.
                if(json.isSuccess()){
                    TrainComInfoBean trainInfoBean = json.obj;
                    getView().onLoadResult(trainInfoBean);
                }else {
                    getView().onLoadError(json.message);
                }
            }, throwable -> {
                getView().onLoadError(throwable.getMessage());
            });
    }
}
