/*
 * Fetches a single training plan record through getDetailPlan, keyed by id, ecq001, ecm010 and
 * year. It hands the TrainInfoBean to the view and shows progress until doFinally runs. A false
 * success flag or a thrown error both reach onLoadError. initData is a separate helper that
 * restyles the first character of a TextView in place.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.train.TrainInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

//培训信息的初始化
public class TrainInfoPresenter extends BasePresenter<TrainInfoPresenter.View> {

    public interface View extends IBaseView {
        void onLoadResult(TrainInfoBean trainInfoBean);
        void onLoadError(String throwable);
    }

    public TrainInfoPresenter(View view) {
        super(view);
    }


    /**
     * Puts ecd031 into a JSON map and signs it with RSAUtil.getNetHead and MD5Util.MD5Encode for
     * HttpUtils.getRequestBody; a caught exception leaves the value not yet computed null.
     */
    private RequestBody initNet(String ecd031){
        final String strGson;
        Map map = new HashMap<>();
        map.put("ecd031", ecd031);
        strGson = HttpApi.gson.toJson(map);
        String loginCode = null;
        String ower= null;
        try {
            loginCode = RSAUtil.getNetHead(strGson);
            ower = MD5Util.MD5Encode(strGson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(ower,loginCode);
    }
    //处理当前textView首个字符的显示样式
    public void initData(TextView textView) {
        // Both spans cover index 0 to 1, the first character only, so the text must not be empty:
        // an empty string has no index 1, and setSpan throws IndexOutOfBoundsException.
        String content = textView.getText().toString();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#197FEE")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置指定位置textView的样式
        // RelativeSizeSpan scales that character by 1.4 relative to the rest of the text; for
        // example, 20sp text gets a 28sp first character.
        style.setSpan(new RelativeSizeSpan(1.4f), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//设置指定位置textView的样式
        // getText().toString() drops any spans already present, so calling initData again rebuilds
        // the same styling instead of stacking a second set.
        textView.setText(style);
    }

    @SuppressLint("CheckResult")
    public void load(String id,String ecq001,String ecm010,String year) {
        getView().showProgress(true);
        MainHttpApi
            .train()
            .getDetailPlan(id,ecq001,ecm010,year)
            .compose(getView().bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally(() -> getView().showProgress(false))
            .subscribe(json -> {
                // On success json.obj goes to the view as the loaded record.
                if(json.isSuccess()){
                    TrainInfoBean trainInfoBean = json.obj;
                    getView().onLoadResult(trainInfoBean);
                }else {
                    getView().onLoadError(json.message);
                }
            }, throwable -> {
                getView().onLoadError(throwable.getMessage());
            });
    }
}
