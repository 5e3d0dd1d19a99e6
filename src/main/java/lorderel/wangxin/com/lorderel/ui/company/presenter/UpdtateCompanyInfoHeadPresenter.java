/*
 * Uploads an image file as a multipart form to uploadComInfoLogo and reports the decrypted server
 * reply to the View. Unlike the JSON bodies built elsewhere in these presenters, the form goes out
 * without a header or encoding step. The reply still passes through
 * RSAUtil.decryptByAesAndRsaPublickey.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class UpdtateCompanyInfoHeadPresenter extends BasePresenter<UpdtateCompanyInfoHeadPresenter.View> {
    public UpdtateCompanyInfoHeadPresenter(View view) {
        super(view);
    }


    public void load(File file, String bus_id) {
        // The form has three parts: file_bus_id from the caller, file_name fixed to companylogo,
        // and uploadFile, which carries the file's content under the fixed name uploadImage.png
        // whatever the file is actually called.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file_bus_id", bus_id)
                .addFormDataPart("file_name", "companylogo")
                .addFormDataPart("uploadFile", "uploadImage.png",
                        RequestBody.create(MediaType.parse("multipart/form-data"), file))
                .build();
        MainHttpApi.company()
                .uploadComInfoLogo(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                })
                .subscribe(response -> {
                    String data = RSAUtil.decryptByAesAndRsaPublickey(response.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsonObject = new JSONObject(data);
                    ResponseJson bean = new Gson().fromJson(jsonObject.toString(), ResponseJson.class);
                    if (bean.isSuccess()) {
                        // On success only the server message goes to onLoadResultImage.
                        getView().onLoadResultImage(bean.message);
                    } else {
                        // On failure the success field is turned into a string and passed along
                        // with the message, so the view receives two strings.
                        getView().onLoadResult(bean.success + "", bean.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(String success, String url);

        void onError(String msg);

        void onLoadResultImage(String msg);
    }
}
