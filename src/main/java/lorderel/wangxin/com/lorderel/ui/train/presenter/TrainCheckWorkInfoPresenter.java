/*
 * Pages through the records getClassAttendanceList returns for a classId and kcd001, passing each
 * page to the view as Items with a last-page flag. load resets paging to page one; loadMore
 * requests the next page and steps pageIndex back on failure. The loading flag is raised at the
 * start of each request and lowered in doFinally. Reported failures go to onErrorResult and thrown
 * errors to onError.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TrainCheckWorkInfoPresenter extends BasePresenter<TrainCheckWorkInfoPresenter.View> {

    /**
     * Page last requested, starting at 1. load resets it and loadMore increments it before each
     * call.
     */
    int pageIndex = 1;
    /**
     * Set while a page request is running and cleared when its stream ends. It can also be set
     * directly through setLoading.
     */
    boolean loading = false;

    public TrainCheckWorkInfoPresenter(View view) {
        super(view);
    }

    /**
     * Builds a body from aaa130 (stored under eec001) and the current pageIndex, serialized with
     * the shared Gson and passed through RSAUtil and MD5Util. Exceptions are printed, and the
     * affected values stay null.
     */
    private RequestBody initNet(String aaa130) {
        Map<String, String> map = new HashMap<>();
        map.put("eec001", aaa130);
        map.put("curpage", "" + pageIndex);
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

    public boolean isLoading() {
        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String classId, String kcd001) {
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        // classId and kcd001 pass straight through to the API together with the page number. Here
        // the page is always 1.
        MainHttpApi.train().getClassAttendanceList(classId, kcd001, pageIndex)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs on success, error or disposal, so the progress indicator and the
                    // loading flag are reset however the request ends.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Items items = new Items();
                        items.addAll(result.obj.list);
                        getView().onLoadResult(items, result.obj.isLastPage);
                    } else {
                        getView().onErrorResult(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String classId, String kcd001) {
        loading = true;
        // With pageIndex at 1 after load, this asks for page 2. Each further call moves up one
        // more page.
        pageIndex++;
        MainHttpApi.train().getClassAttendanceList(classId, kcd001, pageIndex)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // Progress was not shown at the start of loadMore, but it is still hidden
                    // here.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Items items = new Items();
                        items.addAll(result.obj.list);
                        getView().onLoadMoreResult(items, result.obj.isLastPage);
                    } else {
                        // Rolled back so a retry requests the same page. For example, a failed
                        // request for page 3 leaves pageIndex at 2.
                        pageIndex--;
                        getView().onErrorResult(result.message);
                    }
                }, throwable -> {
                    pageIndex--;
                    getView().onError(throwable.getMessage());
                });
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }


    public interface View extends IBaseView {
        void onLoadResult(Items items, boolean isLast);

        void onLoadMoreResult(Items items, boolean isLast);

        void onError(String text);

        void onErrorResult(String text);
    }
}
