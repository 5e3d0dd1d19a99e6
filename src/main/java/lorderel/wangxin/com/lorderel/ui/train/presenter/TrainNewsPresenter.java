/*
 * Loads a paged list of training news entries for a given flag and passes each page to its View;
 * it can also send a read request for a single entry. load resets the page counter to 1 and
 * delivers the first page through onLoadResult. loadMore advances the counter and delivers the
 * next page through onLoadMoreResult, and steps the counter back if that request fails. Both
 * methods share pageIndex and loading, and each request's doFinally clears loading. Every request
 * runs on the io scheduler, reports back on the main thread and is bound to the view's lifecycle.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainNewsBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class TrainNewsPresenter extends BasePresenter<TrainNewsPresenter.View> {
    /**
     * Page number of the last request. It starts at 1, so a loadMore with no prior load asks for
     * page 2.
     */
    int pageIndex = 1;
    /**
     * Set when load or loadMore starts and cleared in their doFinally, so it is true only while
     * one of those requests is in flight.
     */
    boolean loading = false;

    /**
     * onErrorResult receives the server's message when the response reports failure; onError
     * receives the throwable's message when the request itself errors.
     */
    public interface View extends IBaseView {
        void onErrorResult(String message);

        void onLoadResult(Items items, boolean isLastPage);

        void onLoadMoreResult(Items items, boolean isLastPage);

        void onError(String error);
    }

    public TrainNewsPresenter(View view) {
        super(view);
    }

    /**
     * Lets a caller check for a request in flight before starting another loadMore, since each
     * loadMore moves pageIndex.
     */
    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @SuppressLint("CheckResult")
    public void load(String flag) {
        // Resetting to page 1 discards any paging from earlier loadMore calls, so a reload always
        // starts from the top.
        pageIndex = 1;
        loading = true;
        TrainNewsPresenter presenter = this;
        getView().showProgress(true);
        // subscribeOn affects the whole chain wherever it is placed, so the call runs on io while
        // observeOn delivers doFinally and the subscribe callbacks on the main thread.
        MainHttpApi.train().getInfoS(flag, pageIndex)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                    presenter.loading = false;
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        Items items = new Items();
                        // The cast expects getInfoS to put a TrainNewsBean in obj; that page's
                        // list is copied into a new Items for the view.
                        items.addAll(((TrainNewsBean) json.obj).list);
                        presenter.getView().onLoadResult(items, ((TrainNewsBean) json.obj).isLastPage);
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
    public void loadMore(String flag) {
        // No progress indicator is shown for paging, but doFinally still calls
        // showProgress(false).
        loading = true;
        // The counter moves before the request is made. After load it is 1, so the first loadMore
        // fetches page 2.
        pageIndex++;
        TrainNewsPresenter presenter = this;
        MainHttpApi.train().getInfoS(flag, pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                    presenter.loading = false;
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        Items items = new Items();
                        items.addAll(((TrainNewsBean) json.obj).list);
                        presenter.getView().onLoadMoreResult(items, ((TrainNewsBean) json.obj).isLastPage);
                    } else {
                        // Rolling back lets a retry ask for the same page: a failed request for
                        // page 3 leaves pageIndex at 2, so the next loadMore asks for 3 again.
                        presenter.pageIndex--;
                        presenter.getView().onErrorResult(json.message);
                    }
                }, e -> {
                    presenter.pageIndex--;
                    presenter.getView().onError(e.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadRead(String id) {
        TrainNewsPresenter presenter = this;
        MainHttpApi.train().getReadInfo(id)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                })
                .subscribe(json -> {
                }, e -> {
                    presenter.getView().onError(e.getMessage());
                });
    }
}
