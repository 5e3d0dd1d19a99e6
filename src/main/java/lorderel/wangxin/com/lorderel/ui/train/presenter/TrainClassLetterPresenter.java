/*
 * Fetches a single TrainClassLetterBean by id through getMyDetailPlan and gives it to the view,
 * with progress shown until the stream ends. Failures the server reports and thrown errors both
 * reach onError as message text.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.bean.train.TrainClassLetterBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainClassLetterPresenter extends BasePresenter<TrainClassLetterPresenter.View> {

    public TrainClassLetterPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void loadNo(String id) {
        getView().showProgress(true);
        // Network work runs on the io scheduler, results come back on the main thread, and the
        // view's bindToLifecycle transformer is applied.
        MainHttpApi.train().getMyDetailPlan(id)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        // result.obj is handed on as is; the view receives whatever the server
                        // returned as the bean.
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
