/*
 * Sends a collect request through doCollect with the three given identifiers and reports the
 * outcome to the view as text. Progress is shown before the call and hidden in doFinally whatever
 * the outcome.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainConllectionIsFlagPresenter extends BasePresenter<TrainConllectionIsFlagPresenter.View> {

    /**
     * onLoadResult and onError both receive the server message, chosen by the success flag;
     * onError also receives the error message when the request itself fails.
     */
    public interface View extends IBaseView {
        void onLoadResult(String message);
        void onError(String message);
    }

    public TrainConllectionIsFlagPresenter(View view) {
        super(view);
    }


    @SuppressLint("CheckResult")
    public void load(String id,String ecq001,String hst090) {
        getView().showProgress(true);
        // Subscribed on the io scheduler and observed on the main thread, so both View callbacks
        // run on the UI thread.
        MainHttpApi
                .train()
                .doCollect(id, ecq001, hst090)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(json -> {
                    if(json.isSuccess()){
                        getView().onLoadResult(json.message);
                    }else {
                        getView().onError(json.message);
                    }
                }, throwable -> getView().onError(throwable.getMessage()));
    }
}
