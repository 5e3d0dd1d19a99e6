/*
 * Declares the Retrofit endpoints for the training service: banners, training plans and their
 * details, sign-up and application, the trainee's profile, nearby institutions, the user's plans
 * and courses, notices, attendance, saved plans and search. Apart from getBannerList, each call is
 * form-encoded and sends its arguments as named fields. Most decode the body into a ResponseJson
 * wrapper around a bean from the train package, using the shared Gson with its underscore naming
 * policy. getMyDetailCurr instead returns the raw Response<JsonElement>. The proxy is created in
 * MainRetrofit and reached through MainHttpApi.train().
 */
package lorderel.wangxin.com.lorderel.http;

import io.reactivex.Observable;

import com.google.gson.JsonElement;

import java.util.List;

import lorderel.wangxin.com.lorderel.bean.train.AlreadyTrainBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainBannerBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainCheckWorkInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainClassLetterBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainCollectionBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainComInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainCourseInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainMainBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainMapComBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainNewsBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainPersonInfoBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSearchResultBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainSignUpBean;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ResponseJson;
import lorderel.wangxin.com.lorderel.utils.HttpResponse;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TrainHttpService {
    /**
     * A root path of its own on the same host as the company service. The leading slash resolves
     * it against the host root of MainRetrofit.ENDPOINT, so requests go to /wxjy-pxjd-api/api/...
     * whatever path the base URL has. Calls typed as ResponseJson deliver an HTTP error status to
     * onError as an HttpException. getMyDetailCurr differs here: its Response wrapper passes the
     * error status to onNext, where the caller must check it.
     */
    String PROJECT = "/wxjy-pxjd-api";


    @POST(PROJECT + "/api/index/getBannerList")
    Observable<ResponseJson<List<TrainBannerBean>>> getBannerList();

    /**
     * 活动列表
     *
     * @param userId 用户id
     * @param begNum 起始位'
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/index/getAllPlan")
    Observable<ResponseJson<TrainMainBean>> getAllTrain(@Field("userid") String userId, @Field("curpage") int begNum);


    /**
     * 活动详情
     *
     * @param chb055 计划编号
     * @param userId 用户id
     * @param aab001 培训机构代码
     * @param aca111 工种职业代码
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/index/getDetailPlan")
    Observable<ResponseJson<TrainInfoBean>> getDetailPlan(@Field("userid") String userId
            , @Field("chb055") String chb055
            , @Field("aab001") String aab001
            , @Field("aca111") String aca111);

    /**
     * 报名
     *
     * @param userId 用户id
     * @param chb055 计划编号
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/personMgmt/signup")
    Observable<ResponseJson<TrainSignUpBean>> getSignUp(@Field("userid") String userId, @Field("chb055") String chb055);

    /**
     * 申请培训
     *
     * @param chb055 计划编号
     * @param chc111 报名编号
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/personMgmt/apply")
    Observable<ResponseJson<HttpResponse>> getApply(@Field("chc111") String chc111, @Field("userid") String userId, @Field("chb055") String chb055);

    /**
     * 查询个人信息
     *
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/personMgmt/getPersonInfo")
    Observable<ResponseJson<TrainPersonInfoBean>> getPersonInfo(@Field("userid") String userId);

    /**
     * 保存更新个人信息信息
     *
     * @param userId              用户id
     * @param chc111              报名编号
     * @param aac003              姓名
     * @param aac004              性别
     * @param aac006_string       出生年月
     * @param aac002              身份证号码
     * @param aac005              户口性质
     * @param aac011              文化程度
     * @param aae005              手机号
     * @param aae015              工种级别
     * @param chc002              民族
     * @param chc003              所学专业
     * @param chc008              其他专业
     * @param eec357              残疾终止日期
     * @param eec358              退伍终止日期
     * @param aac026              最高学历
     * @param aae013              目前状态
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/personMgmt/saveStudent")
    Observable<ResponseJson<TrainSignUpBean>> saveStudent(@Field("userid") String userId, @Field("chc111") String chc111
            , @Field("aac003") String aac003, @Field("aac004") String aac004
            , @Field("aac006_string") String aac006_string, @Field("aac002") String aac002
            , @Field("aac005") String aac005, @Field("aac011") String aac011, @Field("aae005") String aae005
            , @Field("aae015") String aae015, @Field("chc002") String chc002, @Field("chc003") String chc003
            , @Field("chc008") String chc008, @Field("eec357") String eec357, @Field("eec358") String eec358
            , @Field("aac026") String aac026, @Field("aae013") String aae013

    );

    /**
     * 获取周边相关信息
     *
     * @param gps_lon 经度
     * @param gps_lat 纬度
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/nearby/getNearbyInst")
    Observable<ResponseJson<List<TrainMapComBean>>> getNearbyInst(@Field("gps_lon") String gps_lon, @Field("gps_lat") String gps_lat);

    /**
     * 查询我的报名
     *
     * @param userId 用户id
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/myPlan/getMyPlans")
    Observable<ResponseJson<AlreadyTrainBean>> getMyPlans(@Field("userid") String userId, @Field("curpage") int begNum);

    /**
     * 查询我的报名详情
     *
     * @param chc111 报名编号
     * @param chb055 班级编号
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/myPlan/getMyDetailClass")
    Observable<ResponseJson<TrainCourseInfoBean>> getMyDetailClass(@Field("chb068") String chb055, @Field("chc111") String chc111);

    /**
     * 我的课程
     *
     * @param chb068 班级 22位编号
     * @param chc111 报名编号
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/myPlan/getMyDetailCurr")
    Observable<Response<JsonElement>> getMyDetailCurr(@Field("chb068") String chb068, @Field("chc111") String chc111, @Field("curpage") int begNum);

    /**
     * 查询我的通知
     *
     * @param userId 用户id
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/Message/getInfoS")
    Observable<ResponseJson<TrainNewsBean>> getInfoS(@Field("userid") String userId, @Field("curpage") int begNum);

    /**
     * 查询己读消息
     *
     * @param info_code 接收主键（消息id）集合
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/Message/readInfo")
    Observable<ResponseJson<HttpResponse>> getReadInfo(@Field("infocode") String info_code);

    /**
     * 查询未读通知数
     *
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/Message/getInfoNum")
    Observable<ResponseJson<TrainSignUpBean>> getInfoNum(@Field("userid") String userId);

    /**
     * 查询考勤打卡信息
     *
     * @param userId 用户id
     * @param date   月份
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/AttendancePer/getAttendanceList")
    Observable<ResponseJson<TrainCheckWorkBean>> getAttendanceList(@Field("userid") String userId, @Field("param") String date, @Field("curpage") int begNum);

    /**
     * 查询计划收藏
     *
     * @param userId 用户id
     * @param plan   状态 1.报名中2.培训中3.已结束
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/collection/getCollectionList")
    Observable<ResponseJson<TrainCollectionBean>> getCollectionList(@Field("userid") String userId, @Field("param") String plan, @Field("curpage") int begNum);

    /**
     * 计划收藏
     *
     * @param userId 用户id
     * @param chb055 培训计划编号
     * @param flag   判断编号 1收藏 0取消
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/collection/doCollect")
    Observable<ResponseJson<HttpResponse>> doCollect(@Field("userid") String userId, @Field("chb055") String chb055, @Field("flag") String flag);

    /**
     * 获取计划信息
     *
     * @param chb055 计划编号
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/collection/getPlanInfo")
    Observable<ResponseJson<TrainClassLetterBean>> getPlanInfo(@Field("chb055") String chb055);

    /**
     * Takes the same chb055 field and returns the same bean type as getPlanInfo, but posts to the
     * myPlan path instead of the collection path. Switching between the two still compiles but
     * reaches a different endpoint.
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/myPlan/getMyDetailPlan")
    Observable<ResponseJson<TrainClassLetterBean>> getMyDetailPlan(@Field("chb055") String chb055);

    /**
     * 检索
     *
     * @param userId 用户id
     * @param info   检索条件
     * @param begNum 起始页
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/search/getSearchResult")
    Observable<ResponseJson<TrainSearchResultBean>> getSearchResult(@Field("userid") String userId, @Field("param") String info, @Field("curpage") int begNum);

    /**
     * 查询培训机构详情
     *
     * @param userId 培训机构代码
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/index/getDetailInst")
    Observable<ResponseJson<TrainComInfoBean>> getDetailInst(@Field("aab001") String userId);

    /**
     * 查询签到人员的学员信息
     *
     * @param aac001
     * @param chc001
     * @param begNum
     */
    @FormUrlEncoded
    @POST(PROJECT + "/api/AttendancePer/getClassAttendanceList")
    Observable<ResponseJson<TrainCheckWorkInfoBean>> getClassAttendanceList(@Field("chc001") String aac001, @Field("chb068") String chc001, @Field("curpage") int begNum);
}
