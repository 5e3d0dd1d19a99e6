/*
 * Loads the banner image list for a view. load shows progress, requests the banners, decrypts the
 * body and checks the envelope's success flag. On success the "obj" array is mapped to a list of
 * CompanyImgBean and passed to onBannerResult. Otherwise the server message, or the throwable's
 * message, goes to onError. The loading flag is cleared whenever a request ends and can also be
 * read or set from outside.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.annotation.SuppressLint;
import android.util.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.CompanyImgBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class BannerPresenter extends BasePresenter<BannerPresenter.View> {
    /**
     * Reset to false in doFinally whenever a request finishes, whatever its outcome; load itself
     * does not set it to true.
     */
    boolean loading = false;


    public BannerPresenter(View v) {
        super(v);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @SuppressLint("CheckResult")
    public void load() {
        getView().showProgress(true);
        MainHttpApi.users().getBanner()
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(response -> {
            String jsonStr = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
            // Logs the decrypted body at error level under the tag "httpbanner".
            Log.e("httpbanner",""+ jsonStr);
            JSONObject jsonObject = new JSONObject(jsonStr);
            ResponseJson responseJson = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);

            if (responseJson.isSuccess()) {
                JSONArray jsonArray = jsonObject.getJSONArray("obj");

                // The payload is a JSON array, so a TypeToken supplies the generic
                // List<CompanyImgBean> type that Gson cannot take from a class literal.
                Type type = new TypeToken<List<CompanyImgBean>>() {
                }.getType();

                List<CompanyImgBean> data = HttpApi.gson.fromJson(jsonArray.toString(), type);

                getView().onBannerResult(data);

            } else {
                // A failed envelope and a transport failure both end in onError, so the view
                // cannot tell them apart.
                getView().onError(responseJson.message);
            }

        }, throwable -> getView().onError(throwable.getMessage()));


    }

    public interface View extends IBaseView {
        void onBannerResult(List<CompanyImgBean> banners);

        void onError(String error);
    }


}
