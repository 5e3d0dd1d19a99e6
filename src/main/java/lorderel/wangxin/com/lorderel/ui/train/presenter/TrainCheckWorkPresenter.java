package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

/**
 * Pages through the records getAttendanceList returns for klc001 and aaa130, giving each page to
 * the view as Items with a last-page flag. load starts from page one and loadMore fetches the
 * following page; a failed loadMore restores the previous page number. The loading flag brackets
 * each request and is cleared in doFinally. The view separates server-reported failures
 * (onErrorResult) from thrown errors (onError).
 */
public class TrainCheckWorkPresenter extends BasePresenter<TrainCheckWorkPresenter.View> {

    /**
     * One-based index of the page most recently requested. load sets it to 1, and loadMore adds
     * one before requesting.
     */
    int pageIndex = 1;
    /**
     * Marks a request in progress. It is raised at the start of load and loadMore and lowered when
     * the stream finishes or through setLoading.
     */
    boolean loading = false;

    public TrainCheckWorkPresenter(View view) {
        super(view);
    }

    /**
     * Serializes aaa130 under eec001 plus the current pageIndex with the shared Gson. It then
     * builds the body from the RSAUtil and MD5Util results of that JSON, leaving either as null if
     * its call throws.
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
    public void load(String klc001, String aaa130) {
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        // klc001 and aaa130 go to the API in that order, followed by the page, which load always
        // sets to 1.
        MainHttpApi.train().getAttendanceList(klc001, aaa130, pageIndex)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally fires for success, error and disposal alike, so loading never
                    // stays true after the stream ends.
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
    public void loadMore(String klc001, String aaa130) {
        loading = true;
        // Incremented before the request so the call carries the next page. For example, page 1
        // becomes 2.
        pageIndex++;
        MainHttpApi.train().getAttendanceList(klc001, aaa130, pageIndex)
                .compose(getView().bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        Items items = new Items();
                        items.addAll(result.obj.list);
                        getView().onLoadMoreResult(items, result.obj.isLastPage);
                    } else {
                        // A rejected page is not kept: pageIndex returns to the last page that
                        // loaded, so the next loadMore asks for the same page again.
                        pageIndex--;
                        getView().onErrorResult(result.message);
                    }
                }, throwable -> {
                    // Same rollback for thrown errors, so paging stays in step with what the view
                    // has shown.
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
