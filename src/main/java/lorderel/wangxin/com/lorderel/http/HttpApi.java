/*
 * Static client for the app's server API. Most endpoint methods pair a path from string resources
 * with a success and a failure what code and hand both to HttpUtils. HttpUtils or the callbacks
 * here report the outcome to the caller's Handler as a Message: what holds one of the int
 * constants below and obj holds the payload or an error text. The two code-value lookups build and
 * send their own request through HttpUtils.doPostReq, decrypt the reply, and map code_type to its
 * success or failure pair. The avatar upload uses an xUtils multipart post instead. Shared state
 * is the static token, which loadUserCache fills and the upload's Authorization header reads, and
 * one shared Gson.
 */
package lorderel.wangxin.com.lorderel.http;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * The class is used only through its static members. A handler that serves several requests tells
 * the replies apart solely by Message.what. Because the constant declarations are scattered
 * through the file, a new pair needs a value not already taken anywhere in the class.
 */
public class HttpApi {

    //=================成功和失败的标识=================
    public static final int NET_FAIL = 10;
    public static final int LOGIN_SUCCESSFUL = 100;//登录成功
    public static final int LOGIN_ERROR = 101;//登录失败
    public static final int LOGIN_FAIL = 102;//登录失败
    public static final int SEND_SMS_SUCCESSFUL = 103;//验证码发送成功
    public static final int SEND_SMS_FAIL = 104;//验证码发送失败
    public static final int POSITION_INFO_SUCCESSFUL = 105;//职位（标签）信息获取成功
    public static final int POSITION_INFO_FAIL = 106;//职位（标签）信息获取失败
    public static final int REGISTER_SUCCESSFUL = 107;//注册成功
    public static final int REGISTER_FAIL = 108;//注册失败
    public static final int UPADATAMIMA_SUCCESSFUL = 109;//修改密码成功
    public static final int UPADATAMIMA_FAIL = 110;//修改密码失败
    public static final int CREATE_PERSON_CARD_SUCCESSFUL = 111;//创建名片成功
    public static final int CREATE_PERSON_CARD_FAIL = 112;//创建名片失败
    public static final int SELECT_PONSTER_INFO_SUCCESSFUL = 113;//查询海报成功
    public static final int SELECT_PONSTER_INFO_FAIL = 114;//查询海报失败
    public static final int SELECT_JOB_INFO_SUCCESSFUL = 115;//查询职位成功
    public static final int SELECT_JOB_INFO_FAIL = 116;//查询职位失败
    public static final int PERSON_RESUME_INFO_SUCCESSFUL = 119;//获取个人基本信息成功
    public static final int PERSON_RESUME_INFO_FAIL = 120;//获取个人基本信息失败
    public static final int PERSON_RESUME_EDU_SUCCESSFUL = 121;//获取个人简历教育经历成功
    public static final int PERSON_RESUME_EDU_FAIL = 122;//获取个人简历教育经历失败
    public static final int PERSON_RESUME_JOB_EXP_SUCCESSFUL = 123;//获取个人简历工作经历成功
    public static final int PERSON_RESUME_JOB_EXP_FAIL = 124;//获取个人简历工作经历失败
    public static final int PERSON_RESUME_LANGUAGE_SUCCESSFUL = 201;//获取个人简历语言能力成功
    public static final int PERSON_RESUME_LANGUAGE_FAIL = 202;//获取个人简历语言能力失败
    /**
     * InitCodeValueJson posts this pair for code_type "ACC335", either way round.
     */
    public static final int CHENGDU_SUCCESSFUL = 175;
    public static final int CHENGDU_FAIL = 176;

    /**
     * Starts empty and is set only by loadUserCache from saved preferences. getUpaPersonHead reads
     * it for the bearer header. The many methods with a parameter also named token use that
     * parameter, not this field.
     */
    public static String token = "";
    /**
     * Gson instances are thread-safe, so this one instance serves both the caller's thread and
     * OkHttp's callback threads.
     */
    public static Gson gson = new Gson();

    //=================接口标识=================
    /**
     * 保存简历附加信息
     **/
    public static final int SAVE_ADDITIONAL_SUCCESSFUL = 211;
    public static final int SAVE_ADDITIONAL_FAIL = 212;

    public static void saveResumeAdditional(Context mContext, String token, String body, Handler handler) {
        // Only the path resource is passed, so HttpUtils receives it as is; getUpaPersonHead, by
        // contrast, prepends R.string.url itself. The false flag is passed on unchanged, as in
        // every OKHttpContextMsg call here except createPersonCard.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeOther), token, body, SAVE_ADDITIONAL_SUCCESSFUL, SAVE_ADDITIONAL_FAIL, handler,false);
    }

    /**
     * 公共广告图信息
     **/
    public static final int COMMON_BANNER_SUCCESSFUL = 209;
    public static final int COMMON_BANNER_FAIL = 210;

    public static void getCommonBanner(Context mContext, Handler handler) {
        // No token or body is sent for the banner. The trailing 3 goes to HttpUtils unchanged, the
        // same value the three resume-list fetches pass.
        HttpUtils.OKHttpContextJSON(mContext, mContext.getString(R.string.url_common_index_banner), COMMON_BANNER_SUCCESSFUL, COMMON_BANNER_FAIL, handler,3);
    }

    /**
     * 登录
     **/
    public static void getUserLogin(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_appUserLogin), body, token, LOGIN_SUCCESSFUL, LOGIN_FAIL, handler,5);
    }

    /**
     * 获取手机验证码接口
     **/
    public static void getIphoneSMS(Context mContext, String token, String body, Handler handler) {
        // Uses SEND_SMS_SUCCESSFUL/FAIL, while forgetPwdSMS uses its own pair, so one handler can
        // serve both screens without mixing up the replies.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_verifycode_app_getCode), token, body, SEND_SMS_SUCCESSFUL, SEND_SMS_FAIL, handler,false);
    }

    /**
     * 得到海报信息
     **/
    public static void getPsonterInfo(Context mContext, String token, String body, Handler handler) {
        // The trailing int differs between the JSONObject fetches (1 here, 2 for jobs, 0 for
        // positions) and is handed to HttpUtils unchanged.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_getPersonIndexInfo), token, body, SELECT_PONSTER_INFO_SUCCESSFUL, SELECT_PONSTER_INFO_FAIL, handler,1);
    }

    /**
     * 获取到职位信息
     **/
    public static void getJobInfo(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_recommendJob), token, body, SELECT_JOB_INFO_SUCCESSFUL, SELECT_JOB_INFO_FAIL, handler,2);
    }

    /**
     * 获取到标签信息
     **/
    public static void getPositionInfo(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_common_position), token, body, POSITION_INFO_SUCCESSFUL, POSITION_INFO_FAIL, handler,0);
    }


    /**
     * 注册接口
     **/
    public static void register(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_pregist_save), token, body, REGISTER_SUCCESSFUL, REGISTER_FAIL, handler,false);
    }


    /**
     * 修改密码
     **/
    public static void UpdMima(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_saveComPassword), token, body, UPADATAMIMA_SUCCESSFUL, UPADATAMIMA_FAIL, handler,false);
    }


    /**
     * 创建名片
     **/
    public static void createPersonCard(Context mContext, String token, String body, Handler handler) {
        // This is the only OKHttpContextMsg call in the class that passes true as its last
        // argument.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_pcard_save), token, body, CREATE_PERSON_CARD_SUCCESSFUL, CREATE_PERSON_CARD_FAIL, handler,true);
    }

    /**
     * 更新图片
     **/
    public static void getUpaPersonHead(Context mContext,String Token, String file_bus_id, String file_name, File uploadFile, Handler handler) {
        // xUtils needs the full address, so the base url and the upload path are joined here. The
        // wrappers above pass the path alone.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(mContext.getString(R.string.url)+mContext.getString(R.string.url_person_uploadLogo));
        // Multipart encoding sends uploadFile as a file part next to the three text fields.
        params.setMultipart(true);
        params.addBodyParameter("file_bus_id", file_bus_id);
        params.addBodyParameter("file_name", file_name);
        params.addBodyParameter("uploadFile", uploadFile);
        // The Token parameter goes into the form as userid. The Authorization header below reads
        // the static token field, so it carries the saved token only after loadUserCache has run.
        params.addBodyParameter("userid", Token);
        params.addHeader("appkey", mContext.getString(R.string.appkey));
        params.addHeader("Authorization", "bearer " + token);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String jsone;
                try {
                    // The reply is decrypted with HttpUtils.PUBLIC_KEY_STR before it is parsed,
                    // the same step the code-value lookups take.
                    jsone = RSAUtil.decryptByAesAndRsaPublickey(result,HttpUtils.PUBLIC_KEY_STR);
                    JSONObject jsobj = new JSONObject(jsone);
                    Log.e("jsobj=====",""+jsobj);
                    // syscode is checked before success so that an expired session stops the
                    // callback. When loginIsInvalid returns true, no message reaches the handler.
                    // Both casts need mContext to be a BaseActivity; otherwise the
                    // ClassCastException lands in the catch below.
                    String syscode = jsobj.getString("syscode");
                    if(loginIsInvalid((Activity) mContext,syscode)){//判断是否是在另外一台设备登录
                        return ;
                    }
                    boolean success = jsobj.getBoolean("success");
                    String message = jsobj.getString("message");
                    if (success) {
                        // getJSONObject throws when obj is missing or is not an object, so such a
                        // reply goes to the catch and posts nothing.
                        JSONObject obj = jsobj.getJSONObject("obj");
                        // file_rel_path is read from the top level of the reply, not from obj.
                        // apply() updates the in-memory preferences at once and writes to disk
                        // later, so the handler already sees the new path when the success message
                        // arrives.
                        SharedPreferences.Editor edit = ((BaseActivity) mContext).sp.edit();
                        edit.putString(mContext.getString(R.string.sp_save_userHeda), jsobj.getString("file_rel_path")).apply();
                        sendHandle(obj,handler, UPDATA_PERSON_HEAD_SUCCESSFUL);
                    } else {
                        sendHandle(message,handler, UPDATA_PERSON_HEAD_FAIL);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors use the same what code as a server rejection, so the handler
                // can tell them apart only by obj: the connection-failure string here, the
                // server's message otherwise.
                sendHandle(mContext.getString(R.string.server_conn_failure), handler, UPDATA_PERSON_HEAD_FAIL);
            }

            // Cancellation posts nothing, and onFinished does no cleanup, so the caller gets no
            // message for a cancelled upload.
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    //============================首页接口==============================================

    /**
     * 职位推荐信息（搜索地图）
     **/
    public static final int MAP_SEARCH_JOB_SUCCESSFUL = 141;
    public static final int MAP_SEARCH_JOB_FAIL = 142;

    public static void getMapSearchJob(Context mContext, String token, String body, Handler handler) {
        // The trailing 4 is unique among the HttpUtils calls here and is passed through unchanged.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_common_mapSearchJob), token, body, MAP_SEARCH_JOB_SUCCESSFUL, MAP_SEARCH_JOB_FAIL, handler,4);
    }


    /**
     * 保存工作经历
     */
    public static final int SAVE_WORK_DEP_SUCCESSFUL = 181;
    public static final int SAVE_WORK_DEP_FAIL = 182;

    public static void saveResumeWork(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeWork), token, body, SAVE_WORK_DEP_SUCCESSFUL, SAVE_WORK_DEP_FAIL, handler,false);
    }

    //所属行业
    public static final int SSHY_SUCCESSFUL = 185;
    public static final int SSHY_FAIL = 186;

    /**
     * InitCodeValueJson posts this pair for code_type "AAC009".
     */
    public static final int HJLX_SUCCESSFUL = 155;
    public static final int HJLX_FAIL = 156;

    //企业性质
    public static final int QYXZ_SUCCESSFUL = 183;
    public static final int QYXZ_FAIL = 184;
    /**
     * InitCodeValueJson posts this pair for code_type "ACC302".
     */
    public static final int GKCD_SUCCESSFUL = 189;
    public static final int GKCD_FAIL = 190;

    ////顶岗时间
    public static final int DGSJ_SUCCESSFUL = 169;
    public static final int DGSJ_FAIL = 170;

    //期望薪资
    public static final int QWXZ_SUCCESSFUL = 171;
    public static final int QWXZ_FAIL = 172;

    /**
     * InitCodeValueJson posts this pair for "ECC06Z"; INTERNATION below is posted for "EEC360",
     * YUZHONG for "ACC334".
     */
    public static final int QIUZHI_SUCCESSFUL = 167;
    public static final int QIUZHI_FAIL = 168;

    public static final int INTERNATION_SUCCESSFUL = 219;
    public static final int INTERNATION_FAIL = 220;

    public static final int YUZHONG_SUCCESSFUL = 177;
    public static final int YUZHONG_FAIL = 178;

    //更新头像
    public static final int UPDATA_PERSON_HEAD_SUCCESSFUL = 199;
    public static final int UPDATA_PERSON_HEAD_FAIL = 200;


    /**
     * Fetches the value list for one code type. For example, code_type "AAC005" builds the body
     * {"code_type":"AAC005"}, and a successful reply reaches the handler as MINZU_SUCCESSFUL (143)
     * with a List<CodeNameAndCodeValueBean> as obj.
     */
    public static void getInitCodeValueList(final Context context, final String code_type, final Handler handler) {
        Map<String, String> m = new HashMap<>();
        m.put("code_type", code_type);//代码类型
        // The header value and the MD5 digest are both derived from this one JSON string, so it is
        // built once and reused.
        String netBody = gson.toJson(m);
        try {
            // This local token comes from RSAUtil.getNetHead of the body and shadows the static
            // field for the rest of the method.
            String token = RSAUtil.getNetHead(netBody);
            RequestBody requestBody = null;
            // doRsa receives the MD5 digest of the body together with the header value; whatever
            // it returns is posted as the request body.
            requestBody = HttpUtils.doRsa(MD5Util.MD5Encode(netBody), token);
            HttpUtils.doPostReq(context.getString(R.string.url) + context.getString(R.string.url_codetype_getInitCodeValueList), requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure posts NET_FAIL, not the failure code for this code_type.
                    Message message = new Message();
                    message.what = NET_FAIL;
                    message.obj = context.getString(R.string.server_conn_failure);
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole reply at once; an OkHttp body can be consumed only
                    // once.
                    String result = response.body().string();
                    try {
                        String api = RSAUtil.decryptByAesAndRsaPublickey(result,HttpUtils.PUBLIC_KEY_STR);
                        // code_type is forwarded so the reply is tagged with that type's success
                        // or failure pair.
                        InitCodeValueJson(api, code_type, context, handler, "code_name", "code_value");
                    } catch (Exception e) {
                        // If decryption or parsing throws, the error is only printed and the
                        // handler receives no message.
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the request from getNetHead or doRsa are printed, and no
            // request is sent and no message posted.
            e.printStackTrace();
        }
    }

    /**
     * Public, so an already decrypted reply can be fed in directly. It turns the JSON into one
     * Message for the handler.
     */
    public static void InitCodeValueJson(String response, final String code_type, final Context mContext, final Handler handler, String code_name, String code_value) {
        // Message.obtain returns a pooled message with what reset to 0. If code_type matches none
        // of the listed types, the message is still sent, with what 0.
        Message msg = Message.obtain();
        try {
            JSONObject jsobj = null;
            jsobj = new JSONObject(response);

            // getBoolean throws JSONException when success is absent; the catch at the end then
            // drops the reply without posting.
            boolean success = jsobj.getBoolean("success");
            if (success) {
                // org.json's getJSONArray throws rather than returning null when obj is missing or
                // is not an array, and such a reply ends in the catch.
                JSONArray obj = jsobj.getJSONArray("obj");
                if (obj != null) {
                    // Generic types are erased at run time, so the anonymous TypeToken subclass
                    // captures List<CodeNameAndCodeValueBean> for Gson to build a list of beans.
                    java.lang.reflect.Type type = new TypeToken<List<CodeNameAndCodeValueBean>>() {
                    }.getType();
                    msg.obj = gson.fromJson(obj.toString(), type);
                }
                // Each known code_type selects its own success constant. For example, "AAC009"
                // gives HJLX_SUCCESSFUL (155) and "ACC335" gives CHENGDU_SUCCESSFUL (175). A new
                // type has to be added to this chain and to the failure chain below.
                if (code_type.equals("AAC005")) {
                    msg.what = MINZU_SUCCESSFUL;
                }else if (code_type.equals("AAC017")) {
                    msg.what = HUNYIN_SUCCESSFUL;
                }else if (code_type.equals("AAC024")) {
                    msg.what =  ZZMM_SUCCESSFUL;
                }else if (code_type.equals("AAC027")) {
                    msg.what =  RYLX_SUCCESSFUL;
                }else if (code_type.equals("AAC011")) {
                    msg.what =  XL_SUCCESSFUL;
                }else if (code_type.equals("AAC183")) {
                    msg.what =  ZY_SUCCESSFUL;
                }else if (code_type.equals("AAC009")) {
                    msg.what =  HJLX_SUCCESSFUL;
                }else if (code_type.equals("EEC103")) {
                    msg.what =  JOBYEARS_SUCCESSFUL;
                }else if (code_type.equals("ECC06Z")) {
                    msg.what =  QIUZHI_SUCCESSFUL;
                }else if (code_type.equals("ACC345")) {
                    msg.what =  DGSJ_SUCCESSFUL;
                }else if (code_type.equals("ACB21I")) {
                    msg.what =  QWXZ_SUCCESSFUL;
                }else if (code_type.equals("ACC334")) {
                    msg.what =  YUZHONG_SUCCESSFUL;
                }else if (code_type.equals("ACC335")) {//最高学历专业分类
                    msg.what =  CHENGDU_SUCCESSFUL;
                } else if (code_type.equals("AAB019")) {
                    msg.what = QYXZ_SUCCESSFUL;
                } else if (code_type.equals("AAA115")) {
                    msg.what = SSHY_SUCCESSFUL;
                }else if(code_type.equals("ACC302")){
                    msg.what = GKCD_SUCCESSFUL;
                }else if(code_type.equals("AAC033")){
                    msg.what = HEALTHY_SUCCESSFUL;
                } else if (code_type.equals("ACC348")){
                    msg.what = LEVEL_SUCCESSFUL;
                }else if (code_type.equals("AAC016")) {
                    msg.what = COUNTRYCOMP_SUCCESSFUL;
                }else if (code_type.equals("AAC015")) {
                    msg.what = COUNTRYLEVEL_SUCCESSFUL;
                }else if (code_type.equals("EEC360")) {
                    msg.what = INTERNATION_SUCCESSFUL;
                }

            }else{
                // This chain mirrors the success chain type for type, in the same order, across
                // all 21 types. For example, "ACC335" gives CHENGDU_FAIL (176).
                if (code_type.equals("AAC005")) {
                    msg.what = MINZU_FAIL;
                }else if (code_type.equals("AAC017")) {
                    msg.what = HUNYIN_FAIL;
                }else if (code_type.equals("AAC024")) {
                    msg.what =  ZZMM_FAIL;
                }else if (code_type.equals("AAC027")) {
                    msg.what =  RYLX_FAIL;
                }else if (code_type.equals("AAC011")) {
                    msg.what =  XL_FAIL;
                }else if (code_type.equals("AAC183")) {
                    msg.what =  ZY_FAIL;
                }else if (code_type.equals("AAC009")) {
                    msg.what =  HJLX_FAIL;
                }else if (code_type.equals("EEC103")) {
                    msg.what =  JOBYEARS_FAIL;
                }else if (code_type.equals("ECC06Z")) {
                    msg.what =  QIUZHI_FAIL;
                }else if (code_type.equals("ACC345")) {
                    msg.what =  DGSJ_FAIL;
                }else if (code_type.equals("ACB21I")) {
                    msg.what =  QWXZ_FAIL;
                }else if (code_type.equals("ACC334")) {
                    msg.what =  YUZHONG_FAIL;
                }else if (code_type.equals("ACC335")) {
                    msg.what =  CHENGDU_FAIL;
                } else if (code_type.equals("AAB019")) {
                    msg.what = QYXZ_FAIL;
                } else if (code_type.equals("AAA115")) {
                    msg.what = SSHY_FAIL;
                }else if(code_type.equals("ACC302")){
                    msg.what = GKCD_FAIL;
                }else if(code_type.equals("AAC033")){
                    msg.what = HEALTHY_FAIL;
                }else if(code_type.equals("ACC348")){
                    msg.what = LEVEL_FAIL;
                }else if (code_type.equals("AAC016")) {
                    msg.what = COUNTRYCOMP_FAIL;
                }else if (code_type.equals("AAC015")) {
                    msg.what = COUNTRYLEVEL_FAIL;
                }else if (code_type.equals("EEC360")) {
                    msg.what = INTERNATION_FAIL;
                }
                // The server's own text becomes obj for the failure message. A reply without a
                // message key throws here, and nothing is posted.
                msg.obj = jsobj.getString("message");

            }
            // Both branches send through this one call. code_type must not be null: the equals
            // calls would throw a NullPointerException, which a JSONException catch does not
            // handle.
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /*根据类型得到相对应的value值
    # AAB301:区域
    # code_type   类型
    # code_value  值
    * */
    public static void getMulticodeValuebyType(final Context context, final String code_type, String code_value, final Handler handler) {
        Map<String, String> m = new HashMap<>();
        m.put("code_type", code_type);//代码类型
        m.put("code_value", code_value);
        String netBody = gson.toJson(m);
        try {
            // Again a local token derived from this body, shadowing the static field.
            String token = RSAUtil.getNetHead(netBody);
            RequestBody requestBody = null;
            requestBody = HttpUtils.doRsa(MD5Util.MD5Encode(netBody), token);
            HttpUtils.doPostReq(context.getString(R.string.url) + context.getString(R.string.url_codetype_getMulticodeValuebyType), requestBody, new Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    // Transport failures post NET_FAIL with the connection-failure text, as in
                    // getInitCodeValueList.
                    Message message = new Message();
                    message.what = NET_FAIL;
                    message.obj = context.getString(R.string.server_conn_failure);
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    String result = response.body().string();
                    try {
                        String api = RSAUtil.decryptByAesAndRsaPublickey(result,HttpUtils.PUBLIC_KEY_STR);
                        // Only the decrypted text and code_type go on; code_value is not needed to
                        // label the reply.
                        MulticodeValuebyTypeJson(api, code_type, handler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only "AAB301" has a pair (CITY_TYPE_SUCCESSFUL/FAIL). Any other type is posted with what 0
     * from the pooled message.
     */
    public static void MulticodeValuebyTypeJson(final String response, final String code_type, final Handler handler) {
        Message message = Message.obtain();
        try {
            JSONObject jsobj = null;
            jsobj = new JSONObject(response);
            boolean success = jsobj.getBoolean("success");

            if (success) {
                // getJSONArray throws when obj is absent, so such a reply ends in the catch
                // without a message.
                JSONArray obj = jsobj.getJSONArray("obj");
                if (code_type.equals("AAB301")) {
                    message.what = CITY_TYPE_SUCCESSFUL;
                }
                // obj is the raw JSONArray, not a bean list as in InitCodeValueJson, so the
                // handler reads its fields itself.
                message.obj = obj;
            } else {
                if (code_type.equals("AAB301")) {
                    message.what = CITY_TYPE_FAIL;
                }
                // A failed lookup sends the server's message text; a missing key throws here and
                // nothing is posted.
                message.obj = jsobj.getString("message");
            }
            handler.sendMessage(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * InitCodeValueJson posts these pairs. For example, "AAC017" gives 145 or 146 and "AAC005"
     * gives 143 or 144.
     */
    public static final int HUNYIN_SUCCESSFUL = 145;
    public static final int HUNYIN_FAIL = 146;
    public static final int MINZU_SUCCESSFUL = 143;
    public static final int MINZU_FAIL = 144;
    public static final int RYLX_SUCCESSFUL = 149;
    public static final int RYLX_FAIL = 150;
    public static final int ZZMM_SUCCESSFUL = 147;//政治面貌
    public static final int ZZMM_FAIL = 148;
    public static final int XL_SUCCESSFUL = 151;//学历
    public static final int XL_FAIL = 152;
    public static final int ZY_SUCCESSFUL = 153;
    public static final int ZY_FAIL = 154;
    public static final int JOBYEARS_SUCCESSFUL = 157;// 工作经验
    public static final int JOBYEARS_FAIL = 158;
    public static final int HEALTHY_SUCCESSFUL = 195;
    public static final int HEALTHY_FAIL = 196;
    public static final int LEVEL_SUCCESSFUL = 213;
    public static final int LEVEL_FAIL = 214;
    public static final int COUNTRYCOMP_SUCCESSFUL = 215;
    public static final int COUNTRYCOMP_FAIL = 216;
    public static final int COUNTRYLEVEL_SUCCESSFUL = 217;
    public static final int COUNTRYLEVEL_FAIL = 218;
    /**
     * Only MulticodeValuebyTypeJson posts this pair, for code_type "AAB301".
     */
    public static final int CITY_TYPE_SUCCESSFUL = 193;//区域
    public static final int CITY_TYPE_FAIL = 194;


    /**
     * 公司信息
     **/
    public static void getCompanyInfo(Context mContext, String token, String body, Handler handler) {
        // The constants are declared after this method; Java allows that inside method bodies.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_common_company), token, body, COMPANY_INFO_SUCCESSFUL, COMPANY_INFO_FAIL, handler,0);
    }

    public static final int COMPANY_INFO_SUCCESSFUL = 225;
    public static final int COMPANY_INFO_FAIL = 226;

    //============================公司===============================================


    /**
     * 忘记密码发送短信验证码
     **/
    public static void forgetPwdSMS(Context mContext, String token, String body, Handler handler) {
        // Uses its own pair (229/230), so a handler can tell it apart from getIphoneSMS.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_common_verifyCode_getMobilePwdBackCord), token, body, SMS_FORGET_PWD_SUCCESSFUL, SMS_FORGET_PWD_FAIL, handler,false);
    }

    public static final int SMS_FORGET_PWD_SUCCESSFUL = 229;
    public static final int SMS_FORGET_PWD_FAIL = 230;

    /**
     * 校验手机号
     **/
    public static void isCheckIphone(Context mContext, String token, String body, Handler handler) {
        // The check result arrives as CHECK_IPHONE_SUCCESSFUL or CHECK_IPHONE_FAIL.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_common_pregist_checkmobile), token, body, CHECK_IPHONE_SUCCESSFUL, CHECK_IPHONE_FAIL, handler,false);
    }

    public static final int CHECK_IPHONE_SUCCESSFUL = 223;
    public static final int CHECK_IPHONE_FAIL = 224;

    /**
     * 忘记密码
     **/
    public static void forgetMima(Context mContext, String token, String body, Handler handler) {
        // Completes the forgotten-password flow after forgetPwdSMS; the reply comes as 221 or 222.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_common_appPwdBackSave), token, body, FORGET_PWD_SUCCESSFUL, FORGET_PWD_FAIL, handler,false);
    }

    public static final int FORGET_PWD_SUCCESSFUL = 221;
    public static final int FORGET_PWD_FAIL = 222;


    /**
     * 删除工作经验列表
     **/

    public static final int DELETE_WORK_LIST_SUCCESSFUL = 207;
    public static final int DELETE_WORK_LIST_FAIL = 208;

    /**
     * 删除教育经历列表
     **/

    public static final int DELETE_EDU_LIST_SUCCESSFUL = 203;
    public static final int DELETE_EDU_LIST_FAIL = 204;

    /**
     * 删除语言能力列表
     **/

    public static final int DELETE_LANGUAGE_LIST_SUCCESSFUL = 205;
    public static final int DELETE_LANGUAGE_LIST_FAIL = 206;


    //从缓存中读取用户信息和token
    public static void loadUserCache(BaseActivity mContext) {
        // Every field is read with an empty-string default, so missing preferences give empty
        // values, not nulls.
        User user = new User();
        user.baseinfoid = mContext.sp.getString(mContext.getString(R.string.sp_save_baseinfoid), "");
        user.email = mContext.sp.getString(mContext.getString(R.string.sp_save_email), "");
        user.nickname = mContext.sp.getString(mContext.getString(R.string.sp_save_nickname), "");
        user.isblacklist = mContext.sp.getString(mContext.getString(R.string.sp_save_isblacklist), "");
        user.lastlogintime = mContext.sp.getString(mContext.getString(R.string.sp_save_lastlogintime), "");
        user.tel = mContext.sp.getString(mContext.getString(R.string.sp_save_tel), "");
        user.usertype = mContext.sp.getString(mContext.getString(R.string.sp_save_usertype), "");
        user.userid = mContext.sp.getString(mContext.getString(R.string.sp_save_userId), "");
        user.token = mContext.sp.getString(mContext.getString(R.string.sp_save_token), "");
        // Also copies the saved token into the static field, which the upload's Authorization
        // header reads.
        token = mContext.sp.getString(mContext.getString(R.string.sp_save_token), "");
    }

    /**
    * 检查版本号是否有更新
     **/
    public static final int FIND_APP_VERSION_NOW_SUCCESSFUL = 235;
    public static final int FIND_APP_VERSION_NOW_FAIL = 236;
    public static void checkUpdate(Context mContext, String token, String body, Handler handler) {
        // The version check uses the JSONObject helper with trailing 0, like the company and
        // position fetches.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_common_app_version), token, body, FIND_APP_VERSION_NOW_SUCCESSFUL, FIND_APP_VERSION_NOW_FAIL, handler, 0);
    }

    /**
    * 发送简历到邮箱
     **/
    public static final int SEND_EMAIL_RESUME_SUCCESSFUL = 233;
    public static final int SEND_EMAIL_RESUME_FAIL = 234;

    public static void sendEmailResume(Context mContext, String token, String body, Handler handler) {
        // The reply arrives under SEND_EMAIL_RESUME_SUCCESSFUL or SEND_EMAIL_RESUME_FAIL.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_sendEmailResume), token, body, SEND_EMAIL_RESUME_SUCCESSFUL, SEND_EMAIL_RESUME_FAIL, handler,false);
    }


    //====================================简历接口=========================================

    /**
     * 个人简历中的基本信息
     **/

    public static void getResumePersonInfo(Context mContext, String token, String body, Handler handler) {
        // The resume's base info comes back as 119 or 120 via the JSONObject helper.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_resume), token, body, PERSON_RESUME_INFO_SUCCESSFUL, PERSON_RESUME_INFO_FAIL, handler,0);
    }


    /**
     * 获取简历里面的教育经历
     **/
    public static void getResumeEduExpInfo(Context mContext, String token, String body, Handler handler) {

        // The education, work and language list fetches all pass trailing 3 and differ only in
        // path and codes.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_resume_getResumeEdu), token, body, PERSON_RESUME_EDU_SUCCESSFUL, PERSON_RESUME_EDU_FAIL, handler,3);

    }

    /**
     * 获取简历里面的工作经历
     **/
    public static void getResumeJobExpInfo(Context mContext, String token, String body, Handler handler) {

        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_resume_getResumeWork), token, body, PERSON_RESUME_JOB_EXP_SUCCESSFUL, PERSON_RESUME_JOB_EXP_FAIL, handler,3);

    }

    /**
     * 根据简历获取语言
     **/
    public static void getResumeLanguageInfo(Context mContext, String token, String body, Handler handler) {

        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_resume_getResumeLanguage), token, body, PERSON_RESUME_LANGUAGE_SUCCESSFUL, PERSON_RESUME_LANGUAGE_FAIL, handler,3);

    }

    /**
     * 保存语言
     **/
    public static final int SAVE_YUYAN_SUCCESSFUL = 179;
    public static final int SAVE_YUYAN_FAIL = 180;

    public static void saveResumeLanguage(Context mContext, String token, String body, Handler handler) {
        // The language save's reply arrives as SAVE_YUYAN_SUCCESSFUL (179) or SAVE_YUYAN_FAIL
        // (180).
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeLanguage), token, body, SAVE_YUYAN_SUCCESSFUL, SAVE_YUYAN_FAIL, handler,false);
    }


    /**
     * 保存教育经历
     **/
    public static final int SAVE_RESUME_EDU_SUCCESSFUL = 173;
    public static final int SAVE_RESUME_EDU_FAIL = 174;

    public static void saveEduDep(Context mContext, String token, String body, Handler handler) {
        // The education save's reply arrives as 173 or 174.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeEdu), token, body, SAVE_RESUME_EDU_SUCCESSFUL, SAVE_RESUME_EDU_FAIL, handler,false);
    }

    /**
     * 删除教育经历
     **/
    public static void delResumeEduExpInfo(Context mContext, String token, String body, Handler handler) {

        // The three delete calls use pairs declared earlier in the class (203 to 208), one pair
        // per list.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_deleteResumeEdu), token, body, DELETE_EDU_LIST_SUCCESSFUL, DELETE_EDU_LIST_FAIL, handler,false);
    }

    /**
     * 删除语言能力
     **/
    public static void delResumeLanguageInfo(Context mContext, String token, String body, Handler handler) {

        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_deleteResumeLanguage), token, body, DELETE_LANGUAGE_LIST_SUCCESSFUL, DELETE_LANGUAGE_LIST_FAIL, handler,false);
    }

    /**
     * 删除工作经验列表
     **/
    public static void delResumeJobExpInfo(Context mContext, String token, String body, Handler handler) {

        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_deleteResumeWork), token, body, DELETE_WORK_LIST_SUCCESSFUL, DELETE_WORK_LIST_FAIL, handler,false);
    }

    /**
     * 个人基本信息提交或修改
     **/
    public static void getSavePersonBaseInfo(Context mContext, String token, String body, Handler handler) {
        // The constants for this save are declared just below (159/160).
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_saveBaseInfo), token, body, PERSON_SAVE_BASE_INFO_SUCCESSFUL, PERSON_SAVE_BASE_INFO_FAIL, handler,false);
    }

    public static final int PERSON_SAVE_BASE_INFO_SUCCESSFUL = 159;//个人基本信息提交或修改
    public static final int PERSON_SAVE_BASE_INFO_FAIL = 160;


    /**
     * 获取自我描述接口
     **/
    public static final int RESUME_SELF_DESC_SUCCESSFUL = 161;
    public static final int RESUME_SELF_DESC_FAIL = 162;

    public static void getResumeSelfDesc(Context mContext, String token, String body, Handler handler) {
        // Fetching and saving the self description use separate pairs (161/162 and 163/164).
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_person_resume_getResumeSelfDesc), token, body, RESUME_SELF_DESC_SUCCESSFUL, RESUME_SELF_DESC_FAIL, handler,0);
    }

    /**
     * 保存自我描述接口
     **/
    public static final int SAVE_RESUME_SELF_DESC_SUCCESSFUL = 163;
    public static final int SAVE_RESUME_SELF_DESC_FAIL = 164;

    public static void saveResumeSelfDesc(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeSelfDesc), token, body, SAVE_RESUME_SELF_DESC_SUCCESSFUL, SAVE_RESUME_SELF_DESC_FAIL, handler,false);
    }

    /**
     * 保存期望职位接口
     **/
    public static final int SAVE_RESUME_WANT_SUCCESSFUL = 165;
    public static final int SAVE_RESUME_WANT_FAIL = 166;

    public static void saveResumeWant(Context mContext, String token, String body, Handler handler) {
        // The desired-job save replies under 165 or 166.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_saveResumeWant), token, body, SAVE_RESUME_WANT_SUCCESSFUL, SAVE_RESUME_WANT_FAIL, handler,false);
    }

    /**
     * 刷新简历接口
     **/

    public static void getResumeRefresh(Context mContext, String token, String body, Handler handler) {
        // Refreshing the resume replies under 187 or 188.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_refresh), token, body, RESUME_REFRESH_SUCCESSFUL, RESUME_REFRESH_FAIL, handler,false);
    }

    public static final int RESUME_REFRESH_SUCCESSFUL = 187;
    public static final int RESUME_REFRESH_FAIL = 188;

    /**
     * 改变简历状态接口
     **/

    public static void getChangeResumeStatus(Context mContext, String token, String body, Handler handler) {
        // The status change replies under 191 or 192.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_resume_changeResumeStatus), token, body, CHANGE_RESUME_STATUS_SUCCESSFUL, CHANGE_RESUME_STATUS_FAIL, handler,false);
    }

    public static final int CHANGE_RESUME_STATUS_SUCCESSFUL = 191;
    public static final int CHANGE_RESUME_STATUS_FAIL = 192;

    /**
     * 收藏职位接口
     **/

    public static void getCollcetionPosition(Context mContext, String token, String body, Handler handler) {
        // Collecting a position replies under 139 or 140; applying replies under 137 or 138.
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_collectPosition), token, body, PERSON_APPLY_COLLECTION_SUCCESSFUL, PERSON_APPLY_COLLECTION_FAIL, handler,false);
    }

    public static final int PERSON_APPLY_COLLECTION_SUCCESSFUL = 139;
    public static final int PERSON_APPLY_COLLECTION_FAIL = 140;

    /**
     * 申请职位接口
     **/
    public static void getApplyPosition(Context mContext, String token, String body, Handler handler) {
        HttpUtils.OKHttpContextMsg(mContext, mContext.getString(R.string.url_person_applyPosition), token, body, PERSON_APPLY_POSITION_SUCCESSFUL, PERSON_APPLY_POSITION_FAIL, handler,false);
    }

    public static final int PERSON_APPLY_POSITION_SUCCESSFUL = 137;
    public static final int PERSON_APPLY_POSITION_FAIL = 138;

    //根据企业获取招聘职位
    public static void getPositionsByEid(Context mContext, String token, String body, Handler handler) {
        // The company's postings come back as 227 or 228; the trailing 0 is passed through
        // unchanged.
        HttpUtils.OKHttpContextJSONObject(mContext, mContext.getString(R.string.url_common_company_getPositionsByEid), token, body, COMPANY_JOB_RECRUIT_SUCCESSFUL, COMPANY_JOB_RECRUIT_FAIL, handler,0);
    }

    public static final int COMPANY_JOB_RECRUIT_SUCCESSFUL = 227;
    public static final int COMPANY_JOB_RECRUIT_FAIL = 228;

    /**
     * Wraps a payload and what code in a pooled Message and queues it on the handler's looper.
     * Only getUpaPersonHead uses it.
     */
    private static void sendHandle(Object obj, Handler handler, int succes) {
        Message message = Message.obtain();
        message.what = succes;
        message.obj = obj;
        handler.sendMessage(message);
    }

    //syscode为40004时登录已失效，跳转到登录页并关闭所有页面
    public static boolean loginIsInvalid(Activity mContext, String syscode){
        if ("40004".equals(syscode)) {
            ((BaseActivity) mContext).disMisLoad();
            Intent i = new Intent(mContext,LoginActivity.class);///跳到登录
            ToastUtils.getInstans(mContext).show(mContext.getString(R.string.login_again));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The extra isNotLoginOrIsOutLogin=1 goes with the intent to LoginActivity.
            i.putExtra("isNotLoginOrIsOutLogin", 1);
            mContext.startActivity(i);
            // The login screen is started first, and then every activity tracked by
            // MyActivityManager is finished.
            MyActivityManager.getMyActivityManager().exitAllActivity();
            return true;
        }else {
            return false;
        }
    }

}
