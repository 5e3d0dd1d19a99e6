/*
 * Fetches a single course detail record through getMyDetailClass for ec001 and ecq001 and passes
 * the TrainCourseInfoBean to the view, with progress shown until doFinally runs.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import lorderel.wangxin.com.lorderel.bean.train.TrainCourseInfoBean;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;

public class TrainMyDetailClassPresenter extends BasePresenter<TrainMyDetailClassPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(TrainCourseInfoBean trainCourseInfoBean);
        void onError(String throwable);
    }

    public TrainMyDetailClassPresenter(View view) {
        super(view);
    }

    @SuppressLint("CheckResult")
    public void load(String ec001,String ecq001) {
        getView().showProgress(true);
        MainHttpApi
                .train()
                .getMyDetailClass(ec001,ecq001)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(json -> {
                    // A false success flag sends the server message to onError. A thrown request
                    // error only prints its stack trace, so the view gets no error callback in
                    // that case, though doFinally still hides the progress indicator.
                    if(json.isSuccess()){
                        TrainCourseInfoBean trainCourseInfoBean = json.obj;
                        getView().onLoadResult(trainCourseInfoBean);
                    }else {
                        getView().onError(json.message);
                    }
                }, Throwable::printStackTrace);
    }
}
