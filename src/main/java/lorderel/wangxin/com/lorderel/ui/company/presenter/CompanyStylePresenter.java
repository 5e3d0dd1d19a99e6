/*
 * Manages a company's media gallery: paged listing, deleting an item by its id, and uploading an
 * image or a video. Listing uses the pageIndex and loading pair: load resets to page 1, and
 * loadMore advances the page and steps it back on failure. initNet sends the current page as
 * "curpage" next to file_bus_id. Deletion sends initNetCancel's encoded JSON body, while uploads
 * send a plain multipart form holding the file and a timestamp-based name. Every reply, upload
 * replies included, is decrypted with RSAUtil and judged by ResponseJson.isSuccess before a View
 * callback runs on the main thread.
 */
package lorderel.wangxin.com.lorderel.ui.company.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.company.CompanyStyleBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class CompanyStylePresenter extends BasePresenter<CompanyStylePresenter.View> {
    /**
     * Page most recently requested, starting at 1; initNet reads it into "curpage".
     */
    int pageIndex = 1;
    /**
     * Set when load or loadMore starts and cleared in their doFinally; delete and upload calls
     * leave it alone.
     */
    boolean loading = false;

    public CompanyStylePresenter(CompanyStylePresenter.View view) {
        super(view);
    }

    /**
     * Reads pageIndex when called, so callers adjust it first. The header comes from the plain
     * JSON and the body from MD5Encode, and the body becomes null on exception.
     */
    private RequestBody initNet(String file_bus_id) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("file_bus_id", file_bus_id);
        params.put("curpage", pageIndex + "");

        body = HttpApi.gson.toJson(params);

        try {
            headerType = RSAUtil.getNetHead(body);
            body = MD5Util.MD5Encode(body);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        return HttpUtils.getRequestBody(body, headerType);
    }

    /**
     * Single-key body holding bus_uuid, encoded the same way as initNet.
     */
    private RequestBody initNetCancel(String bus_uuid) {
        String headerType = null;
        String body = null;
        Map<String, Object> params = new HashMap<>();
        params.put("bus_uuid", bus_uuid);
        body = HttpApi.gson.toJson(params);

        try {
            headerType = RSAUtil.getNetHead(body);
            body = MD5Util.MD5Encode(body);
        } catch (Exception e) {
            e.printStackTrace();
            body = null;
        }
        return HttpUtils.getRequestBody(body, headerType);
    }

    /**
     * Resets to page 1 before building the body, so a reload always lists from the start.
     */
    @SuppressLint("CheckResult")
    public void load(String file_bus_id) {
        pageIndex = 1;
        loading = true;
        RequestBody params = initNet(file_bus_id);
        getView().showProgress(true);
        MainHttpApi.company().getCompanyStyle(params)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;

                })
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        CompanyStyleBean bean = new Gson().fromJson(obj.toString(), CompanyStyleBean.class);
                        Items resultList = new Items();
                        // A null bean.list makes addAll throw, and the exception goes to onError.
                        resultList.addAll(bean.list);
                        getView().onLoadResult(resultList, bean.isLastPage);
                    } else {
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Advances pageIndex before initNet so the request asks for the next page, 1 becomes 2 after a
     * load. It does not switch progress on, though doFinally still calls showProgress(false).
     */
    @SuppressLint("CheckResult")
    public void loadMore(String file_bus_id) {
        loading = true;
        pageIndex++;
        RequestBody params = initNet(file_bus_id);
        MainHttpApi.company().getCompanyStyle(params)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        CompanyStyleBean bean = new Gson().fromJson(obj.toString(), CompanyStyleBean.class);
                        Items resultList = new Items();
                        resultList.addAll(bean.list);
                        getView().onLoadMoreResult(resultList, bean.isLastPage);
                    } else {
                        // Restores the page number so the next loadMore asks for the same page
                        // again.
                        pageIndex--;
                        getView().onErrorResult(responseJson.message);
                    }
                }, throwable -> {
                    // Same rollback when the request fails or handling the reply throws.
                    pageIndex--;
                    getView().onError(throwable.getMessage());

                });
    }

    /**
     * A server success passes its message to onLoadDel. Server-reported failures and thrown errors
     * both go to onError, so the view cannot tell them apart by callback. Progress is hidden at
     * the end but is not shown here at the start.
     */
    @SuppressLint("CheckResult")
    public void loadDel(String bus_uuid) {
        RequestBody params = initNetCancel(bus_uuid);
        MainHttpApi.company().delCompanyStyle(params)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        getView().onLoadDel(responseJson.message);
                    } else {
                        getView().onError(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());

                });
    }


    /**
     * Names the upload after the current local time, formatted as 14 digits with resolution down
     * to the second. That string is sent as file_name and, with ".png" appended, as the file
     * part's filename, whatever the file's real format; desc is sent empty. The form goes out as
     * it is, without getNetHead or MD5Encode, but the reply is still decrypted.
     */
    public void loadImg(File uploadFile, String fileBusId) {
        String ds = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        // OkHttp reads the file only when it writes the request on the io thread, so the file must
        // still exist until the upload has started.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file_bus_id", fileBusId)
                .addFormDataPart("file_name", ds)
                .addFormDataPart("desc", "")
                .addFormDataPart("uploadFile", ds + ".png", requestFile);
        MultipartBody body = builder.build();
        MainHttpApi.company().companyStyleLogo(body)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        // On success the server message goes to onLoadResultImage; a
                        // server-reported failure goes to onErrorImgAndVideo, and a thrown error
                        // goes to onError.
                        getView().onLoadResultImage(responseJson.message);
                    } else {
                        getView().onErrorImgAndVideo(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());

                });
    }

    /**
     * Builds the same form as loadImg with ".mp4" as the part's extension, and shows progress
     * before sending.
     */
    public void loadVideo(File uploadFile, String fileBusId) {
        String ds = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file_bus_id", fileBusId)
                .addFormDataPart("file_name", ds)
                .addFormDataPart("desc", "")
                .addFormDataPart("uploadFile", ds + ".mp4", requestFile);
        MultipartBody body = builder.build();
        getView().showProgress(true);
        MainHttpApi.company().companyStyleVideo(body)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(stringResponse -> {
                    String result;
                    result = RSAUtil.decryptByAesAndRsaPublickey(stringResponse.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject json = new JSONObject(result);
                    ResponseJson responseJson = new Gson().fromJson(json.toString(), ResponseJson.class);
                    boolean success = responseJson.isSuccess();
                    if (success) {
                        getView().onLoadResultVideo(responseJson.message);
                    } else {
                        getView().onErrorImgAndVideo(responseJson.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());

                });
    }

    /**
     * True only while a listing request from load or loadMore is running.
     */
    public boolean isLoading() {
        return loading;
    }

    /**
     * Overwrites the flag; a running listing request still clears it in doFinally.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * onLoadResult carries the first page and onLoadMoreResult later pages, each with the server's
     * isLastPage value. onErrorResult carries listing failures from the server, and onError
     * carries thrown errors plus delete failures.
     */
    public interface View extends IBaseView {

        void onLoadResult(Items lists, boolean isLast);

        void onLoadMoreResult(Items lists, boolean isLast);

        void onError(String msg);

        void onErrorResult(String code);

        void onLoadResultImage(String msg);

        void onLoadResultVideo(String msg);

        /**
         * Receives the server's failure message from loadImg and loadVideo.
         */
        void onErrorImgAndVideo(String msg);

        void onLoadDel(String msg);
    }
}
