/*
 * Fetches the list getNearbyInst returns for a longitude and latitude and passes it to the view,
 * with a progress indicator around the call. A failure the server reports and a thrown error both
 * reach onError as plain text, so the view sees them the same way. initNet builds a request body
 * from six values through RSAUtil and MD5Util.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainMapComBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class MapTrainComPresenter extends BasePresenter<MapTrainComPresenter.View> {

    public MapTrainComPresenter(View view) {
        super(view);
    }

    /**
     * Maps each argument to a request key (aaa130 under ecd001, aaa036 under ecd031, and so on)
     * and serializes the map with the shared Gson. It then hands the RSAUtil and MD5Util results
     * of that JSON to HttpUtils. An exception in either step is printed and leaves the values not
     * yet computed as null.
     */
    private RequestBody initNet(String aaa130, String aaa036, String aaf030, String aaa027, String aaE070, String aab034) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", aaa130);
        map.put("ecd031", aaa036);
        map.put("ecd030", aaf030);
        map.put("aae011", aaa027);
        map.put("floor", aaE070);
        map.put("acb320", aab034);
        String json = HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            data = RSAUtil.getNetHead(json);
            key = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(key, data);
    }

    @SuppressLint("CheckResult")
    public void load(String Longitude, String Latitude) {
        getView().showProgress(true);
        // Work runs on the io scheduler and results arrive on the Android main thread. The view's
        // bindToLifecycle transformer is applied to the stream.
        MainHttpApi.train().getNearbyInst(Longitude, Latitude)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // result.obj is forwarded as is, so an empty list reaches the view
                        // unchanged.
                        List<TrainMapComBean> list = result.obj;
                        getView().onLoadResult(list);
                    } else {
                        getView().onError(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(List<TrainMapComBean> list);

        void onError(String text);
    }
}
