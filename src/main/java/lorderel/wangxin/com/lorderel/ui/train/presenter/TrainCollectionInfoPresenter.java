/*
 * Fetches a TrainClassLetterBean by id through getPlanInfo and passes it to the view.
 * Server-reported failures and thrown errors both go to onError as message text.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.bean.train.TrainClassLetterBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainCollectionInfoPresenter extends BasePresenter<TrainCollectionInfoPresenter.View> {

    public TrainCollectionInfoPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load(String id) {
        // load never shows progress itself; doFinally only hides it when the stream ends. The
        // request runs on the io scheduler, and results are delivered on the main thread.
        MainHttpApi.train().getPlanInfo(id)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // The returned bean is forwarded unchanged to onLoadResult.
                        TrainClassLetterBean letterClass = result.obj;
                        getView().onLoadResult(letterClass);
                    } else {
                        getView().onError(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    public interface View extends IBaseView {
        void onLoadResult(TrainClassLetterBean letter);

        void onError(String text);
    }
}
