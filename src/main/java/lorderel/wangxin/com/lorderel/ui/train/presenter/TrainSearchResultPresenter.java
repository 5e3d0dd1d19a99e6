/*
 * Runs a paged search for trainings by keyword and region and passes each page to its View. load
 * resets the page counter to 1 and delivers the first page through onLoadResult. loadMore
 * increments the counter, delivers the next page through onLoadMoreResult, and decrements it again
 * when the response fails or the request errors. Both methods share pageIndex and loading, and
 * doFinally clears loading after every request. Requests run on the io scheduler, report on the
 * main thread and are bound to the view's lifecycle.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainSearchResultBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TrainSearchResultPresenter extends BasePresenter<TrainSearchResultPresenter.View> {
    /**
     * Page number of the last search request, starting at 1.
     */
    int pageIndex = 1;
    /**
     * True from the start of load or loadMore until their doFinally runs.
     */
    boolean loading = false;

    public interface View extends IBaseView {
        void onErrorResult(String message);

        void onLoadResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onError(String error);
    }

    public TrainSearchResultPresenter(View view) {
        super(view);
    }

    /**
     * A caller can check this to avoid a second loadMore while one is pending, which would skip a
     * page.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @SuppressLint("CheckResult")
    public void load(String keyword, String region) {
        // A new search starts from page 1, even when the keyword or region is unchanged.
        pageIndex = 1;
        loading = true;
        TrainSearchResultPresenter presenter = this;
        getView().showProgress(true);
        MainHttpApi.train().getSearchResult(keyword, region, pageIndex)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                    presenter.loading = false;
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        Items items = new Items();
                        // The cast expects obj to hold a TrainSearchResultBean; isLastPage from
                        // the same bean tells the view whether more pages exist.
                        items.addAll(((TrainSearchResultBean) json.obj).list);
                        presenter.getView().onLoadResult(items, ((TrainSearchResultBean) json.obj).isLastPage);
                    } else {
                        presenter.getView().onErrorResult(json.message);
                    }
                }, e -> {
                    presenter.getView().onError(e.getMessage());
                });
    }

    private RequestBody initNet(String itemNum) {
        Map map = new HashMap<String, String>();
        map.put("eec001", itemNum);
        map.put("curpage", "" + pageIndex);
        String json = HttpApi.gson.toJson(map);
        String head = null, raw = null;
        RequestBody requestBody = null;
        try {
            head = RSAUtil.getNetHead(json);
            raw = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestBody = HttpUtils.getRequestBody(raw, head);
        return requestBody;
    }

    @SuppressLint("CheckResult")
    public void loadMore(String keyword, String region) {
        loading = true;
        // The counter is incremented before the call, so the request carries the new page number.
        pageIndex++;
        TrainSearchResultPresenter presenter = this;
        MainHttpApi.train().getSearchResult(keyword, region, pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                    presenter.loading = false;
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        Items items = new Items();
                        items.addAll(((TrainSearchResultBean) json.obj).list);
                        presenter.getView().onLoadMoreResult(items, ((TrainSearchResultBean) json.obj).isLastPage);
                    } else {
                        // A failure response undoes the increment: if page 4 fails, pageIndex
                        // returns to 3 and the next loadMore tries 4 again.
                        presenter.pageIndex--;
                        presenter.getView().onErrorResult(json.message);
                    }
                }, e -> {
                    // A thrown error rolls the page back the same way as a failure response.
                    presenter.pageIndex--;
                    presenter.getView().onError(e.getMessage());
                });
    }
}
