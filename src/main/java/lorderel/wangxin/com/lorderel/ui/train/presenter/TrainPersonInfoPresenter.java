/*
 * Fetches one person's training information by id and hands it to its View. load shows progress,
 * runs the request on the io scheduler with results on the main thread, binds it to the view's
 * lifecycle, and hides progress in doFinally whatever the outcome. A successful response's obj is
 * cast to TrainPersonInfoBean and passed to onLoadResult. A failure response and a thrown error
 * both go to onError, with the server's message or the throwable's message.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.bean.train.TrainPersonInfoBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainPersonInfoPresenter extends BasePresenter<TrainPersonInfoPresenter.View> {
    public interface View extends IBaseView {
        void onLoadResult(TrainPersonInfoBean info);

        void onError(String error);
    }

    public TrainPersonInfoPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load(String id) {
        getView().showProgress(true);
        TrainPersonInfoPresenter presenter = this;
        MainHttpApi.train().getPersonInfo(id)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    presenter.getView().showProgress(false);
                })
                .subscribe(json -> {
                    if (json.isSuccess()) {
                        TrainPersonInfoBean obj = (TrainPersonInfoBean) json.obj;
                        presenter.getView().onLoadResult(obj);
                    } else {
                        presenter.getView().onError(json.message);
                    }
                }, throwable -> {
                    presenter.getView().onError(throwable.getMessage());
                });
    }
}
