/*
 * Loads a paged timetable and regroups it by heading. In each page's JSON, obj.pageinfo carries a
 * list of heading strings and the isLastPage flag, and obj.hb69Map maps each heading to an array
 * of records. load fetches page 1 and loadMore fetches the next page through getMyDetailCurr; both
 * share pageIndex and the loading flag and follow the same reset, advance and rollback rules. The
 * raw body is parsed again with org.json, and each heading becomes a TrainSyllabusBean holding
 * that heading as date and its parsed records, in the order given by pageinfo.list.
 */
package lorderel.wangxin.com.lorderel.ui.train.presenter;

import android.annotation.SuppressLint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.bean.train.TrainHeadBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSyllabusInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.company.presenter.BasePresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.IBaseView;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;

//培训课程的再次封装
public class TrainCourseInfoPresenter extends BasePresenter<TrainCourseInfoPresenter.View> {

    /**
     * onLoadResult carries page 1 and onLoadMoreResult carries later pages; onErrorResult is
     * called only from loadMore when its success flag is false, and onError receives the message
     * of any thrown error.
     */
    public interface View extends IBaseView {
        void onLoadResult(Items itemList, boolean isLastPage);
        void onLoadMoreResult(Items itemList, boolean isLastPage);
        void onErrorResult(String message);
        void onError(String throwable);
    }
    /**
     * Page number of the last request; load sets it to 1, loadMore raises it before the request
     * and lowers it again on failure.
     */
    int pageIndex = 1;
    /**
     * Set true when a request starts and cleared in doFinally.
     */
    boolean loading = false;
    public TrainCourseInfoPresenter(View view) {
        super(view);
    }


    /**
     * Serializes eec001 and the current curpage, signs the JSON with RSAUtil.getNetHead and
     * MD5Util.MD5Encode, and builds the body through HttpUtils.getRequestBody; after a caught
     * exception, the value not yet computed stays null.
     */
    private RequestBody initNet(String ec001){
        final String strGson;
        Map map = new HashMap<>();
        map.put("eec001", ec001);
        map.put("curpage",""+pageIndex);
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

    public boolean isLoading() {
        return loading;
    }

    @SuppressLint("CheckResult")
    public void load(String id,String ec001) {
        // Starting at page 1 makes load a full refresh.
        pageIndex =1;
        loading = true;
        getView().showProgress(true);
        MainHttpApi
                .train()
                .getMyDetailCurr(id,ec001,pageIndex)
                .compose(getView().bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(() -> {
                    // Runs after success, error or disposal, so progress and the loading flag are
                    // reset on each of those outcomes.
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    // This path reads no success flag: if obj, pageinfo, isLastPage or hb69Map is
                    // missing from the body, the org.json getter throws JSONException, and RxJava
                    // sends that exception from the success consumer to the error consumer below,
                    // so the view gets onError with its message.
                    List<TrainSyllabusBean> trainCourseInfoBeans = new ArrayList<>();
                    // The body is taken as a Gson JSON object and written back to text so that
                    // org.json can walk it key by key.
                    String data = response.body().getAsJsonObject().toString();
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                    JSONObject pageinfo = jsonObject1.getJSONObject("pageinfo");
                    boolean isLastPage = pageinfo.getBoolean("isLastPage");
                    JSONObject hb69Map = jsonObject1.getJSONObject("hb69Map");
                    // TypeToken captures the generic List<TrainSyllabusInfoBean> type, which a
                    // plain class literal cannot carry after erasure; it is built once and reused
                    // for every heading.
                    Type listtype = new TypeToken<List<TrainSyllabusInfoBean>>(){}.getType();
                    // pageinfo is parsed a second time with Gson, only to read its heading strings
                    // as TrainHeadBean.list.
                    TrainHeadBean trainHeadBean = new Gson().fromJson(pageinfo.toString(), TrainHeadBean.class);
                    // Example: list ["A","B"] with hb69Map {"A":[r1,r2],"B":[r3]} gives two beans,
                    // A holding two records and B holding one; a heading missing from hb69Map
                    // makes getJSONArray throw, and the result is onError.
                    for(String head : trainHeadBean.list){
                        JSONArray jsonArray = hb69Map.getJSONArray(head);
                        List<TrainSyllabusInfoBean> list = HttpApi.gson.fromJson(jsonArray.toString(), listtype);
                        TrainSyllabusBean trainSyllabusBean = new TrainSyllabusBean();
                        trainSyllabusBean.date = head;
                        trainSyllabusBean.records = list;
                        trainCourseInfoBeans.add(trainSyllabusBean);
                    }
                    // The Items list holds only the grouped beans, one per heading, not the
                    // individual records.
                    Items itemList = new Items();
                    itemList.addAll(trainCourseInfoBeans);
                    getView().onLoadResult(itemList, isLastPage);
                }, throwable -> {
                    getView().onError(throwable.getMessage());
                });
    }

    @SuppressLint("CheckResult")
    public void loadMore(String id,String ec001) {
        loading = true;
        // Advances before the request, so the first loadMore after load asks for page 2.
        pageIndex = pageIndex + 1;
        MainHttpApi
                .train()
                .getMyDetailCurr(id,ec001,pageIndex)
                .compose(getView().bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    getView().showProgress(false);
                    loading = false;
                })
                .subscribe(response -> {
                    List<TrainSyllabusBean> trainCourseInfoBeans = new ArrayList<>();
                    String data = response.body().getAsJsonObject().toString();
                    JSONObject jsonObject = new JSONObject(data);
                    // Here the success flag is checked before obj is touched, and a false flag
                    // takes the rollback branch.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if(isSuccess){
                        JSONObject jsonObject1 = jsonObject.getJSONObject("obj");
                        JSONObject pageinfo = jsonObject1.getJSONObject("pageinfo");
                        boolean isLastPage = pageinfo.getBoolean("isLastPage");
                        JSONObject hb69Map = jsonObject1.getJSONObject("hb69Map");
                        Type listtype = new TypeToken<List<TrainSyllabusInfoBean>>(){}.getType();
                        TrainHeadBean trainHeadBean = new Gson().fromJson(pageinfo.toString(), TrainHeadBean.class);
                        for(String head : trainHeadBean.list){
                            JSONArray jsonArray = hb69Map.getJSONArray(head);
                            List<TrainSyllabusInfoBean> list = HttpApi.gson.fromJson(jsonArray.toString(), listtype);
                            TrainSyllabusBean trainSyllabusBean = new TrainSyllabusBean();
                            trainSyllabusBean.date = head;
                            trainSyllabusBean.records = list;
                            trainCourseInfoBeans.add(trainSyllabusBean);
                        }
                        Items itemList = new Items();
                        itemList.addAll(trainCourseInfoBeans);
                        getView().onLoadMoreResult(itemList, isLastPage);
                    }else {
                        // Rollback example: if page 4 fails, pageIndex returns to 3 and the next
                        // loadMore asks for page 4 again.
                        pageIndex = pageIndex - 1;
                        getView().onErrorResult(jsonObject.getString("message"));
                    }
                }, throwable -> {
                    // A thrown error, including a JSONException from the parsing above, also rolls
                    // the page back.
                    pageIndex = pageIndex - 1;
                    getView().onError(throwable.getMessage());
                });
    }

    /**
     * Lets a caller set the flag directly, without a request.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
