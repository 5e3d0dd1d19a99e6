/*
 * Declares the Retrofit endpoints for the company side: registration and login, profile, the job
 * posting lifecycle, received and searched resumes, interviews, feedback, company media uploads
 * and job fair booths. Every method posts a RequestBody the caller builds and returns an
 * Observable of the raw Response<String>. Callers therefore assemble the JSON keys themselves and
 * read the status and body from the result. The proxy is created once in MainRetrofit, which adds
 * the header interceptor and subscribes on the io scheduler, and it is reached through
 * MainHttpApi.company().
 */
package lorderel.wangxin.com.lorderel.http;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Because each result is wrapped in Response, an HTTP error status such as 404 arrives in onNext
 * with isSuccessful() false. Only transport failures, such as no connection, reach onError. A
 * caller must check the status before parsing the body, or a server error page would be read as
 * data.
 */
public interface CompanyHttpService {
    /**
     * The leading slash makes Retrofit resolve every path against the host root of
     * MainRetrofit.ENDPOINT and drop any path segment the base URL has. With a base path of /app/,
     * getCompanyInfo still goes to /wxjy-api/company/index on that host.
     */
    public static final String PROJECT = "/wxjy-api";

    /**
     * 企业账户注册
     * 根据用户输入的信息，数据库中存在则不能注册相关用户信息，数据库中不存在则保存信息到数据库。
     * 根据用户是否阅读通知内容选择相应的提示框。
     * 点击注册按钮，参数校验监听
     * 参数可以为空，用户名称、统一社会信用代码、手机号、验证码通过后台判断数据是否存在并返回提示信息
     *
     * @param body 返回体{corpDto: {username[用户名称]: , idcard[统一社会信用代码]: , phoneNum[手机号]: ,vCode: }}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/companyRegister")
    Observable<Response<String>> getCompanyRegister(@Body RequestBody body);

    /**
     * 根据用户输入的信息，与手机端发送的验证码对比。
     * 前段判断手机号是否存在，验证码是否正确
     *
     * @param body [phoneNum手机号]: ,vCode: 验证码
     *             返回结果vCode: 是否成功[1:是，0:不是] , msg: 提示信息
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveComPassword")
    Observable<Response<String>> saveComPassword(@Body RequestBody body);

    /**
     * 企业使用手机号登录（验证企业用户名是否存在并密码是否正确）
     *
     * @param body 返回体{corpDto: {username: , password: }}
     *             password无法校验的原因是 因为md5
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/eae052")
    Observable<Response<String>> getVerificationCompanyInfo(@Body RequestBody body);

    /**
     * 企业用户查询和修改基本信息
     * 1.获取企业基本信息 普通企业和园区企业
     * 2.企业修改自己的基本信息，保存到数据库,普通企业和园区企业
     * 3.获取 招聘者详细信息 返回
     *
     * @param body [aab001: 企业id]: ,postId: 职位编号
     *             在编码下加载码值
     *             返回结果aab004：单位名称 , aab006：单位地址 , eaf048：联系人邮箱 , aab020：单位简介  , aab019：单位性质[代码表], aae005：联系人  , aae015：联系电话,
     *             eab214：行业分类（不用了）  , aab031：企业规模[代码表] , eac372：行业[代码表] eaf047：联系人电话
     *             regionName:所属区域[代码表] regionCode:所属区域编码
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveBaseInfo")
    Observable<Response<String>> saveCompanyInfo(@Body RequestBody body);

    /**
     * Posts JSON to /company/index. The Content-Type header replaces whatever media type the
     * RequestBody was created with, so every method carrying this header sends application/json
     * regardless of how the body was built.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/index")
    Observable<Response<String>> getCompanyInfo(@Body RequestBody body);

    /**
     * 企业保存发布的招聘信息
     * 1.1身份验证 企业首页调
     * 1.2 根据传入的json数据将相关信息存入数据库，并重新在页面上以Json数据格式显示数据，前台处理
     * 1.3 自己已发布的 未发布的 职位信息都调用" 获取企业发布职位信息 "
     *
     * @param body {postDto: {aic001: “传空”  eka101: "岗位名称" , aic003: "择业类型", aic004: "产业类型", eaa113: "现场招聘会", workNum: "招聘人数", eka112: "岗位描述", eka108: "工作经验[代码表]" ,
     *             eab165: "岗位职责" , eka110: "月薪", eka109: "学历要求[代码表]", eac009: "岗位要求", eac006: "岗位描述" , aic005: "岗位类别[代码表]," coreJob: "是否重点岗位[1:否0:是]" ,
     *             eac060: "岗位标签" , p_aab001:"所属企业", aca111: "工种类别", corpId: "企业id"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/save")
    Observable<Response<String>> savePositionInfo(@Body RequestBody body);

    /**
     * 企业获取自己发布的 已发布 未发布 职位信息
     *
     * @param body 传debug{postDto: {corpId: "企业id" , currPageNum: "当前页", pageSize: "页面数量"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/Select1")
    Observable<Response<String>> getAlreardRelase(@Body RequestBody body);

    /**
     * Counterpart of getAlreardRelase, on the neighbouring Select2 path rather than Select1. It
     * takes the same kind of JSON body and returns the raw response for the caller to parse.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/Select2")
    Observable<Response<String>> getNotRelase(@Body RequestBody body);

    /**
     * 企业发布某个自己设置的职位
     *
     * @param body {postDto: {aic001: "职位编号"}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/Release")
    Observable<Response<String>> getPositionRelease(@Body RequestBody body);

    /**
     * 企业删除某个 未发布 的自己企业的职位
     *
     * @param body {postDto: {aic001: “传空”, corpId: "企业id"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/del")
    Observable<Response<String>> getPositionDel(@Body RequestBody body);

    /**
     * 企业获取招聘职位
     *
     * @param body {postDto: {aic001: “传空”, corpId: "企业id"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/getCd20InfoNew")
    Observable<Response<String>> getPositionInfo(@Body RequestBody body);

    /**
     * 企业对推送的简历 响应的列表
     *
     * @param body [aab001: 企业id  , page: 当前页数 , size: 每页大小 , aac009: 期望薪资[代码表] , aac011: 学历要求[代码表] , aic004: 工作区域,大渔区域码表  , eka108: 工作经验[代码表] , professional: 专业类别, aca111: 工种[岗位] , policy: 社保情况[代码表]}
     *             返回后台给包含简历岗位的id需要前台处理成list形式保存
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/queryCe33list")
    Observable<Response<String>> getReceivedResume(@Body RequestBody body);

    /**
     * 把企业收获的简历 不响应简历，将简历加入暂不邀约表，并修改筛选项
     *
     * @param body [resumeid: 简历id  , aab001:  企业id]:
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveIgnore")
    Observable<Response<String>> saveIgnore(@Body RequestBody body);

    /**
     * 取消对以前 不响应简历 的操作
     *
     * @param body [aab001:  企业id} resumeid: 简历id]:
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/canceIgnore")
    Observable<Response<String>> canceIgnore(@Body RequestBody body);

    /**
     * 搜索关键词 根据条件搜索简历
     *
     * @param body {corpId: 企业id , currPage: 当前页 , pageSize: 页数, tzsearchDto: {corpId: 企业id , keyword: 关键词 优先级1. aca111: 工种[岗位] 2.aic004岗位地址[大渔区域] 3.aac011: 学历要求[代码表] 4.eka108: 工作经验[代码表] 5.aac009: 期望薪资[代码表] 6.professional: 专业类别 7.policy: 社保情况[代码表1.是2.否]}}
     *             结果简历列表
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/queryResumeList")
    Observable<Response<String>> getSearchResumeList(@Body RequestBody body);

    /**
     * 留言板 反馈信息显示
     *
     * @param body {tzfeedbackDto: {} , bookparams: {} , aab001: 企业id , currPage: 当前页, pageSize: 页数}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/resultFeedbackList")
    Observable<Response<String>> resultFeedbackList(@Body RequestBody body);

    /**
     * 留言板 意见反馈
     *
     * @param body: {tzfeedbackDto: {} , bookparams: {} , aab001: 企业id , currPage: 当前页, pageSize: 页数}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveFeedback")
    Observable<Response<String>> saveFeedback(@Body RequestBody body);

    /**
     * 设置面试  企业对被推送的简历邀约面试
     *
     * @param body 邀约方式 1: 打电话  2:短信  3：不邀约  4：微信,{{ invitDto: { aab001: 企业id  , invitWay: 邀约方式 ,aac003: 姓名 ,ece003: 联系方式备注, ,contractTel: 联系电话  , audiGuest: 面试官 , address: 面试地点, aae020: 面试时间  , interpretation: 备注  , status: 状态[1:已提交面试]  , aae027: 修改时间  , inviteDay: 创建时间  , resumeId:  简历id }, , resumeid: 简历id  , aab001:  企业id]:
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/gotoInterview2")
    Observable<Response<String>> getInitInterview2(@Body RequestBody body);

    /**
     * Reads the company's uploaded media from /company/getUploadInfo. The image, video and delete
     * calls below use the related /company/uploadInfo paths.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/getUploadInfo")
    Observable<Response<String>> getCompanyStyle(@Body RequestBody body);

    /**
     * 公司风采图片上传
     */
    @POST(PROJECT + "/company/uploadInfo/uploadImage")
    Observable<Response<String>> companyStyleLogo(@Body RequestBody body);

    /**
     * The upload methods carry no Content-Type header, unlike the JSON endpoints. The request
     * therefore goes out with the media type the supplied RequestBody itself declares, for example
     * a multipart body's own type with its boundary.
     */
    @POST(PROJECT + "/company/uploadInfo/uploadVideo")
    Observable<Response<String>> companyStyleVideo(@Body RequestBody body);

    /**
     * Logo upload to /company/uploadCompanyLogo, outside the uploadInfo paths. Like the other
     * uploads, its media type comes from the body the caller passes.
     */
    @POST(PROJECT + "/company/uploadCompanyLogo")
    Observable<Response<String>> uploadComInfoLogo(@Body RequestBody body);

    /**
     * 上传企业风采时删除
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/uploadInfo/delete")
    Observable<Response<String>> delCompanyStyle(@Body RequestBody body);


    /**
     * 招聘会相关
     */

    /**
     * 高校招聘会信息
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/boothApplyList")
    Observable<Response<String>> getJobFairList(@Body RequestBody body);

    /**
     * 根据招聘会编号 查询招聘会信息
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/jobFairInfo")
    Observable<Response<String>> getJobFairInfo(@Body RequestBody body);

    /**
     * Lives under /common like getJobFairInfo, not /company. getJobFairInfo and getTwRecruit post
     * to the very same /common/jobFairInfo path, so only the JSON body the caller builds
     * distinguishes those two.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/jobFair/venueUsedInfo")
    Observable<Response<String>> getVenueUsedInfo(@Body RequestBody body);

    /**
     * 可预约展位以每月月份分组
     *
     * @param body null
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/boothSearchList")
    Observable<Response<String>> getBoothSearchList(@Body RequestBody body);

    /**
     * 保存报名信息
     *
     * @param body [boothModel: {aab001: 企业id , venueId: null企业展位, corpId: "企业id" , venue_code: "选展位code"},,currPageNum: 当前页 , pageSize: 页面数量]
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveJobFairApplyNotInfo")
    Observable<Response<String>> saveJobFairApplyNotInfo(@Body RequestBody body);

    /**
     * 公司招聘会 取消预约
     *
     * @param body [boothModel: {aab001: 企业id ,]
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/boothCancel")
    Observable<Response<String>> boothCancel(@Body RequestBody body);

    /**
     * This and getTanWeiNoSel query the sel and unSelect paths of /company/boothMaintain.
     * addBoothMaintain and delBoothMaintain below post to separate add and delete paths.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/boothMaintain/sel")
    Observable<Response<String>> getTanWeiSel(@Body RequestBody body);

    /**
     * Differs from getTanWeiSel only in the unSelect path segment. Request and response types are
     * identical, so passing the wrong method compiles without complaint.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/boothMaintain/unSelect")
    Observable<Response<String>> getTanWeiNoSel(@Body RequestBody body);

    /**
     * 添加现场招聘会
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/addBoothMaintain")
    Observable<Response<String>> addBoothMaintain(@Body RequestBody body);

    /**
     * 取消现场招聘会
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/delBoothMaintain")
    Observable<Response<String>> delBoothMaintain(@Body RequestBody body);


    /**
     * 单位名片创建
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/ccard/save")
    Observable<Response<String>> createCardSave(@Body RequestBody body);

    /**
     * 刷新职位
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/rest")
    Observable<Response<String>> getPositionRefresh(@Body RequestBody body);

    /**
     * 下线职位
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/Offline")
    Observable<Response<String>> getPositionOffline(@Body RequestBody body);

    /**
     * 更新展位时获取数据 kind 类型 1 获取园区信息 2获取行业信息 3获得岗位列表
     * p_aab001: “园区企业id”;aab001: "企业id";kind: "类型"
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getInitCodeValueList")
    Observable<Response<String>> getInitCodeValueList(@Body RequestBody body);

    /**
     * 获取码表信息
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getChildrenByParentId")
    Observable<Response<String>> getChildrenByParentId(@Body RequestBody body);

    /**
     * 职位置顶
     * <p>
     * aic001corpId 企业id
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/postPublish/top")
    Observable<Response<String>> getPositionTop(@Body RequestBody body);

    /**
     * 根据职位id，查询收藏简历，返回收藏的简历信息
     * 正在使用（在收藏的服务中 点击某个职位进 调用）
     *
     * @param body (corpId:"", aic001: "", currPageNum: "当前页", pageSize: "页面大小")
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/compCollectResumeList")
    Observable<Response<String>> getCollectionResume(@Body RequestBody body);

    /**
     * 根据职位id，查询投递记录，返回投递的简历信息
     * 正在使用	 （在收藏的服务中 点击某个职位进 调用）
     * <p>
     * body (aic001:"",aab001:"",currPageNum:"当前页",pageSize:"页面大小")
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/personApplyList")
    Observable<Response<String>> getDeliveryResume(@Body RequestBody body);

    /**
     * 简历收藏
     *
     * @param body {userCollectModel: {aab001: "企业id", aac001: "简历id", aic001: "职位id"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/collectResume")
    Observable<Response<String>> collectResume(@Body RequestBody body);

    /**
     * 取消简历收藏
     *
     * @param body: {userCollectModel: {aab001: "企业id", aac001: "简历id", aic001: "职位id"}}
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/cancelCollectResume")
    Observable<Response<String>> cancelCollectResume(@Body RequestBody body);

    //面试邀约
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/saveInterview")
    Observable<Response<String>> saveInterview(@Body RequestBody body);

    /**
     * Posts to /company/initInterview. It is distinct from getInitInterview2, which targets
     * gotoInterview2, and from saveInterview just above, so the similar names do not make these
     * calls interchangeable.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/initInterview")
    Observable<Response<String>> getInitInterview(@Body RequestBody body);

    /**
     * 往期招聘会显示
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/jobFairInfo")
    Observable<Response<String>> getTwRecruit(@Body RequestBody body);

    /**
     * The path ends in a slash, and Retrofit sends it as written, so the request targets
     * /wxjy-api/company/queryNoticeList/ including the trailing slash.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/company/queryNoticeList/")
    Observable<Response<String>> queryGetNoticeList(@Body RequestBody body);
}
