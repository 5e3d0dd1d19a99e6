/*
 * Submits seventeen string fields through saveStudent, showing progress around the call. On
 * success it gives the view the server's message together with the chc111 field of the returned
 * TrainSignUpBean. getCommonList is a synchronous helper that parses a list of
 * CodeNameAndCodeValueBean from an asset file named after its type argument. initNet builds a
 * request body from six of the same values.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSignUpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.train.TrainPeopleInfoActivity;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SavePeopleInfoPresenter extends BasePresenter<SavePeopleInfoPresenter.View> {

    public SavePeopleInfoPresenter(View view) {
        super(view);
    }

    /**
     * Stores the six arguments under their request keys, serializes them with the shared Gson, and
     * passes the RSAUtil and MD5Util results of that JSON to HttpUtils. A failure in either call
     * is printed, and the value it would have set stays null.
     */
    private RequestBody initNet(String aaa130, String aaa036, String aaf030, String aaa027, String aaE070, String aab034) {
        Map<String, String> map = new HashMap<>();
        map.put("ecd001", aaa130);
        map.put("ecd031", aaa036);
        map.put("ecd030", aaf030);
        map.put("aae011", aaa027);
        map.put("floor", aaE070);
        map.put("acb320", aab034);
        String json = HttpApi.gson.toJson(map);
        String key = null;
        String data = null;
        try {
            data = RSAUtil.getNetHead(json);
            key = MD5Util.MD5Encode(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HttpUtils.getRequestBody(key, data);
    }

    @SuppressLint("CheckResult")
    public void load(String aaa130, String aaa036, String aaf030, String aaa027, String aaE070,
                     String aab034, String aac002, String aac001, String aac003, String eae011,
                     String eae028, String ecf001, String c11, String c12, String c13,
                     String c14, String classId) {
        getView().showProgress(true);
        // Arguments are passed to saveStudent in the order load receives them, so the two
        // parameter lists must stay aligned position by position.
        MainHttpApi.train().saveStudent(aaa130, aaa036, aaf030, aaa027, aaE070, aab034, aac002,
                aac001, aac003, eae011, eae028, ecf001, c11, c12, c13, c14, classId)
                .compose(getView().bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> getView().showProgress(false))
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        TrainSignUpBean stl = result.obj;
                        // The view gets the server message as its first argument and chc111 as the
                        // second, which the View interface names aae140.
                        getView().onLoadResult(result.message, stl.chc111);
                    } else {
                        // A failure the server reports carries its own message; thrown errors
                        // below pass the exception's message instead.
                        getView().onError(result.message);
                    }
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }


    /**
     * Opens "<type>.json" from the activity's assets and reads it as UTF-8 through
     * LogUtils.getString, then parses it as a JSON array. For example, type "x" reads x.json. It
     * runs on the caller's thread and throws IOException when the asset cannot be opened.
     */
    public List<CodeNameAndCodeValueBean> getCommonList(TrainPeopleInfoActivity activity, String type) throws IOException {
        List<CodeNameAndCodeValueBean> rece_matc_list;
        Gson gson = new Gson();
        String content = LogUtils.getString(activity.getAssets().open(type + ".json"), "utf-8");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CodeNameAndCodeValueBean objects rather than generic maps.
        Type lt = new TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType();
        rece_matc_list = gson.fromJson(content, lt);
        return rece_matc_list;
    }

    public interface View extends IBaseView {
        void onLoadResult(String text, String aae140);

        void onError(String text);
    }
}
