/*
 * Handles the sign-up screen for a training through three independent requests, each reporting to
 * the View. load fetches sign-up status and passes it with the server message to onLoadResult.
 * loadApply submits an application with an email and reports through onApply. loadNews fetches a
 * count and also passes it to onLoadResult. Each request shows progress, runs on the io scheduler
 * with results on the main thread, is bound to the view's lifecycle, and hides progress in
 * doFinally. Any failure response or error goes to onError.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.bean.train.TrainSignUpBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainSignUpPresenter extends BasePresenter<TrainSignUpPresenter.View> {
    public interface View extends IBaseView {
        /**
         * The second argument carries either a status or a count, depending on whether load or
         * loadNews produced it.
         */
        void onLoadResult(String message, String num);

        void onApply(String message);

        void onError(String error);
    }

    public TrainSignUpPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load(String apid, String eeb001) {
        getView().showProgress(true);
        TrainSignUpPresenter presenter = this;
        MainHttpApi.train().getSignUp(apid, eeb001)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        TrainSignUpBean obj = (TrainSignUpBean) json.obj;
                        // The bean's status field is passed in the view's num parameter.
                        presenter.getView().onLoadResult(json.message, obj.status);
                    } else {
                        presenter.getView().onError(json.message);
                    }
                }, e -> presenter.getView().onError(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void loadApply(String apid, String eeb001, String email) {
        getView().showProgress(true);
        TrainSignUpPresenter presenter = this;
        MainHttpApi.train().getApply(apid, eeb001, email)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        // Only the message is used on success; nothing is read from obj.
                        presenter.getView().onApply(json.message);
                    } else {
                        presenter.getView().onError(json.message);
                    }
                }, e -> presenter.getView().onError(e.getMessage()));
    }

    @SuppressLint("CheckResult")
    public void loadNews(String eeb001) {
        getView().showProgress(true);
        TrainSignUpPresenter presenter = this;
        // Uses the same TrainSignUpBean shape as load but reads its num field.
        MainHttpApi.train().getInfoNum(eeb001)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        TrainSignUpBean obj = (TrainSignUpBean) json.obj;
                        // The view cannot tell this call apart from load's result except by the
                        // value, since both use onLoadResult.
                        presenter.getView().onLoadResult(json.message, obj.num);
                    } else {
                        presenter.getView().onError(json.message);
                    }
                }, e -> presenter.getView().onError(e.getMessage()));
    }
}
