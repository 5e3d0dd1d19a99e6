/*
 * Requests the banner list from getBannerList and hands it to the view, with progress shown until
 * the stream ends either way. A failure the server reports and a thrown error both reach onError
 * with their message text.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import lorderel.wangxin.com.lorderel.bean.train.TrainBannerBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainBannerPresenter extends BasePresenter<TrainBannerPresenter.View> {

    public TrainBannerPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load() {
        getView().showProgress(true);
        // No arguments are sent. The io scheduler does the network work, the main thread delivers
        // results, and the view's bindToLifecycle transformer is applied.
        MainHttpApi.train().getBannerList()
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // The list is forwarded unchanged, including when it is empty.
                        List<TrainBannerBean> list = result.obj;
                        getView().onBannerResult(list);
                    } else {
                        getView().onError(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onBannerResult(List<TrainBannerBean> banners);

        void onError(String text);
    }
}
