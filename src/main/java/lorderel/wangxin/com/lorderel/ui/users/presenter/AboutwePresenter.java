/*
 * Fetches the about-us content once and hands it to a view. load sends the request and decrypts
 * the response into a JSON envelope. The envelope's success flag picks between onLoadResult with
 * the mapped "obj" bean and onErrorResult with the server message. Transport or parsing errors go
 * to onError. The progress indicator is only hidden here, when the request ends.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.AboutWeBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class AboutwePresenter extends BasePresenter<AboutwePresenter.View> {

    public AboutwePresenter(View v) {
        super(v);
    }

    @SuppressLint("CheckResult")
    public void load() {
        // The request runs on the io scheduler and results arrive on the main thread. doFinally
        // hides progress after success, error or disposal.
        MainHttpApi.users().getAboutWe()
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(response -> {
                    // An exception from decryption or JSON parsing inside this consumer is routed
                    // by RxJava to the throwable handler below, so it ends in onError.
                    String jsonStr = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);

                    if (responseJson.isSuccess()) {
                        // Only a successful envelope has its "obj" object mapped to AboutWeBean.
                        jsonObject = jsonObject.getJSONObject("obj");

                        AboutWeBean bean = new Gson().fromJson(jsonObject.toString(), AboutWeBean.class);

                        getView().onLoadResult(bean);

                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));

    }


    public interface View extends IBaseView {
        void onLoadResult(AboutWeBean aboutWeBean);

        void onError(String error);

        void onErrorResult(String error);
    }

}
