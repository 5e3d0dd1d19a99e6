/*
 * Fetches a user's opinion list one page at a time and hands each page to a View. load starts over
 * at page 1 and loadMore asks for the following page. Both share pageIndex, which initNet reads
 * when it builds the request body. Both also share the loading flag, which is set before a request
 * and cleared in doFinally. Each reply is decrypted and checked through ResponseJson, and its obj
 * payload is parsed into an OpinionListBean whose list and isLastPage go to onLoadResult or
 * onLoadMoreResult.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

public class OpinionListPresenter extends BasePresenter<OpinionListPresenter.View> {
    /**
     * The presenter calls these after observeOn(mainThread). onErrorResult carries the message of
     * an unsuccessful reply, and onError carries the message of a thrown error.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items list, boolean isLastPage);

        void onLoadMoreResult(Items list, boolean isLastPage);

        void onError(String msg);

        void onErrorResult(String msg);
    }

    /**
     * Sent as curpage by initNet. load resets it to 1 and loadMore steps it forward.
     */
    int pageIndex = 1;
    /**
     * True while a request is in flight. load and loadMore never check it themselves, so callers
     * use isLoading to avoid starting a second request.
     */
    boolean loading = false;

    public OpinionListPresenter(OpinionListPresenter.View view) {
        super(view);
    }

    /**
     * Serialises userid and the current pageIndex to JSON. RSAUtil.getNetHead and
     * MD5Util.MD5Encode each turn that JSON into a string, and HttpUtils.getRequestBody wraps both
     * strings. If either call throws, the trace is printed and the still-null string is passed on.
     */
    private RequestBody initNet(String userId) {
        Map<String, String> objectMap = new HashMap<>();
        objectMap.put("userid", userId);
        objectMap.put("curpage", pageIndex + "");
        String jsonStr = HttpApi.gson.toJson(objectMap);
        String headStr = null;
        String bodyStr = null;
        try {
            headStr = RSAUtil.getNetHead(jsonStr);
            bodyStr = MD5Util.MD5Encode(jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody requestBody = HttpUtils.getRequestBody(bodyStr, headStr);
        return requestBody;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void load(String userId) {
        // Reset before initNet, which reads pageIndex, so a reload requests page 1 even after
        // several loadMore calls.
        pageIndex = 1;
        loading = true;
        getView().showProgress(true);
        RequestBody requestBody = initNet(userId);

        MainHttpApi.users()
                .getSecretaryMailListIphone(requestBody)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // doFinally runs once the request succeeds, fails or is disposed, so progress
                    // and the loading flag are cleared on every path.
                    getView().showProgress(false);
                    loading = false;
                }).subscribe(u -> {
            // Any exception thrown in this consumer, such as a JSONException from the decrypted
            // text, is routed by RxJava to the error consumer below.
            String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(u.body(), HttpUtils.PUBLIC_KEY_STR);
            JSONObject result = new JSONObject(decodeJson);
            ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
            if (json.isSuccess()) {
                JSONObject obj = result.getJSONObject("obj");
                OpinionListBean info = (OpinionListBean) new Gson().fromJson(obj.toString(), OpinionListBean.class);
                Items infos = new Items();
                // Copies the page's entries into Items, the list type the View accepts.
                infos.addAll(info.list);
                getView().onLoadResult(infos, info.isLastPage);
            } else {
                getView().onErrorResult(json.message);
            }
        }, err -> {
            getView().onError(err.getMessage());
        });
    }

    public void loadMore(String userId) {
        loading = true;
        // Incremented before initNet so that curpage names the next page.
        pageIndex++;
        getView().showProgress(true);
        RequestBody requestBody = initNet(userId);

        MainHttpApi.users()
                .getSecretaryMailListIphone(requestBody)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(s -> {
                    String decodeJson = RSAUtil.decryptByAesAndRsaPublickey(s.body(), HttpUtils.PUBLIC_KEY_STR);
                    JSONObject result = new JSONObject(decodeJson);
                    ResponseJson json = new Gson().fromJson(result.toString(), ResponseJson.class);
                    if (json.isSuccess()) {
                        JSONObject obj = result.getJSONObject("obj");
                        OpinionListBean info = (OpinionListBean) new Gson().fromJson(obj.toString(), OpinionListBean.class);
                        Items infos = new Items();
                        infos.addAll(info.list);
                        getView().onLoadMoreResult(infos, info.isLastPage);
                    } else {
                        // Undoes the increment so the same page is retried. After page 3 has
                        // loaded, a failed request for page 4 leaves pageIndex at 3, and the next
                        // loadMore asks for page 4 again.
                        pageIndex--;
                        getView().onErrorResult(json.message);
                    }
                }, err -> {
                    // Thrown errors, including parse failures in the success consumer, roll the
                    // page back the same way.
                    pageIndex--;
                    getView().onError(err.getMessage());
                });

    }
}
