/*
 * Sends every API call through one shared OkHttpClient and turns each encrypted reply into a
 * Handler message. A public helper builds the JSON body and passes a type code to post. post
 * enqueues the call, then decrypts the reply on OkHttp's worker thread and checks the session and
 * the success flag. result shapes obj by the type code, and send delivers it to the caller's
 * Handler thread. The negative type codes mark message-only replies, so they cannot clash with the
 * object shapes 0 to 5.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.JobList;
import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.http.HttpApi;

/**
 * The app's HTTP gateway. A request body is the JSON object {"head":<encrypted head>,"body":<MD5
 * digest>}; a reply is "<AES part>@<RSA part>", decrypted with PUBLIC_KEY_STR. The OKHttpContext*
 * helpers get only the path, add the server root of R.string.url and post the result to the
 * caller's Handler: okWhat or failWhat (obj = the server message on failure), or
 * HttpApi.NET_FAIL when the server cannot be reached.
 */
public class HttpUtils {

    /** The server's RSA public key, Base64 of the X.509 SubjectPublicKeyInfo. */
    public static final String PUBLIC_KEY_STR = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw7o8b/3bypzHNdavVZG5vBOHjAD2KRcCmM2l51mIy/vhzZqeUjehc61kKEbOLo6uxDLL5cRIgqPr2qSA/TZSJ1oEctAx+d/z7JGfGg822Rqoy47S+FNU8tOKFbDR/Av3e1caYucNiBqrwvpLindbGAQ7m7zdM79pwaB57u3xMOBGOVtp+k8pb6xPEgnA8s3Yu0RIOmJYNoi+0KbOm09JBPZbtw7kyQefMZkTRlI0vb8cVnBr+Y/4vzqOnu3xkvjCQ3tOxCZxQ9RM4FboEl4sgfTXV/Vnb1uzGh/047BoybdaXPacVOkQADxo5Z/26pBV6XOjjGdzixDn/FLwlktpUwIDAQAB";

    /**
     * One client serves the whole app, so connections and threads are shared between requests.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    /** Reply delivered as the server message only; with the card flag obj.baseinfoid is saved too. */
    private static final int TYPE_MSG = -1;
    private static final int TYPE_MSG_CARD = -2;

    /** The body of an encrypted request: the digest first, the head second; either may be null. */
    public static RequestBody getRequestBody(String digest, String head) {
        // LinkedHashMap keeps insertion order, so the JSON always has head before body.
        Map<String, String> m = new LinkedHashMap<>();
        m.put("head", head);
        m.put("body", digest);
        return RequestBody.create(JSON, HttpApi.gson.toJson(m));
    }

    /**
     * Builds the same body as getRequestBody and adds no step of its own.
     */
    public static RequestBody doRsa(String digest, String head) {
        return getRequestBody(digest, head);
    }

    /** Posts the body to the full url; the callback runs on an OkHttp worker thread. */
    public static void doPostReq(String url, RequestBody body, Callback callback) {
        // enqueue returns at once; the caller learns the outcome only through the callback.
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /** Success: obj = the server message. flag true (person card) also stores obj.baseinfoid. */
    public static void OKHttpContextMsg(Context ctx, String path, String digest, String head, int okWhat, int failWhat, Handler handler, boolean flag) {
        // flag only chooses between the two message-only type codes.
        post(ctx, path, getRequestBody(digest, head), okWhat, failWhat, handler, flag ? TYPE_MSG_CARD : TYPE_MSG);
    }

    /**
     * Success: obj by type. 0 the "obj" JSONObject, 1 a UserInfo, 2 the List&lt;JobList&gt; of obj.list,
     * 3 the "obj" JSONArray, 4 the JSONArray obj.list, 5 the logged-in User, saved first to the
     * app's SharedPreferences as LoginActivity.onLoadResult does.
     */
    public static void OKHttpContextJSONObject(Context ctx, String path, String digest, String head, int okWhat, int failWhat, Handler handler, int type) {
        post(ctx, path, getRequestBody(digest, head), okWhat, failWhat, handler, type);
    }

    /** A request with an empty body, reported as OKHttpContextJSONObject does. */
    public static void OKHttpContextJSON(Context ctx, String path, int okWhat, int failWhat, Handler handler, int type) {
        // A zero-length body with no media type, so the path alone defines the request.
        post(ctx, path, RequestBody.create(null, new byte[0]), okWhat, failWhat, handler, type);
    }

    private static void post(final Context ctx, String path, RequestBody body, final int okWhat, final int failWhat, final Handler handler, final int type) {
        doPostReq(ctx.getString(R.string.url) + path, body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure goes out under NET_FAIL rather than failWhat, with a fixed
                // message.
                send(handler, HttpApi.NET_FAIL, ctx.getString(R.string.server_conn_failure));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body once and closes it.
                String text = response.body().string();
                try {
                    // The whole reply is decrypted into a JSON object before any field is read.
                    JSONObject jsobj = new JSONObject(RSAUtil.decryptByAesAndRsaPublickey(text, PUBLIC_KEY_STR));
                    final String syscode = jsobj.optString("syscode");
                    // Only an Activity can be sent to login; with any other Context the reply
                    // falls through to the normal success check.
                    if ("40004".equals(syscode) && ctx instanceof Activity) {
                        // The session ended: back to the login screen on the main thread.
                        handler.post(() -> HttpApi.loginIsInvalid((Activity) ctx, syscode));
                        // In this case no message reaches the caller's Handler.
                        return;
                    }
                    String message = jsobj.optString("message");
                    // getBoolean throws when "success" is missing, which lands in the catch below
                    // as failWhat.
                    if (jsobj.getBoolean("success")) {
                        send(handler, okWhat, result(ctx, jsobj, message, type));
                    } else {
                        send(handler, failWhat, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any decryption, parsing or result-shaping error reaches the caller as
                    // failWhat with the connection-failure text.
                    send(handler, failWhat, ctx.getString(R.string.server_conn_failure));
                }
            }
        });
    }

    /**
     * Any getJSONObject or getJSONArray on a missing key throws, and post's catch turns that into
     * failWhat.
     */
    private static Object result(Context ctx, JSONObject jsobj, String message, int type) throws Exception {
        switch (type) {
            case TYPE_MSG:
                return message;
            case TYPE_MSG_CARD:
                JSONObject card = jsobj.optJSONObject("obj");
                // Only a card reply that carries baseinfoid overwrites the stored id; otherwise
                // the stored one stays.
                if (card != null && card.has("baseinfoid")) {
                    prefs(ctx).edit().putString(ctx.getString(R.string.sp_save_baseinfoid), card.getString("baseinfoid")).apply();
                }
                return message;
            case 0:
                return jsobj.getJSONObject("obj");
            case 1:
                return HttpApi.gson.fromJson(jsobj.getJSONObject("obj").toString(), UserInfo.class);
            case 2:
                // Worked: for {"obj":{"list":[…]}}, the list's text is parsed by Gson into JobList
                // beans; a reply without "list" throws.
                List<JobList> list = HttpApi.gson.fromJson(jsobj.getJSONObject("obj").getJSONArray("list").toString(),
                        new TypeToken<List<JobList>>() {
                        }.getType());
                return list;
            case 3:
                return jsobj.getJSONArray("obj");
            case 4:
                return jsobj.getJSONObject("obj").getJSONArray("list");
            case 5:
                User user = HttpApi.gson.fromJson(jsobj.getJSONObject("obj").toString(), User.class);
                // The token is kept in memory in addition to the preferences.
                HttpApi.token = user.token;
                // apply updates the in-memory preferences at once and writes the file later, so
                // screens can read the values before the User reaches the handler.
                prefs(ctx).edit().putString(ctx.getString(R.string.sp_save_nickname), user.nickname)
                        .putString(ctx.getString(R.string.sp_save_usertype), user.usertype)
                        .putString(ctx.getString(R.string.sp_save_tel), user.tel)
                        .putString(ctx.getString(R.string.sp_save_email), user.email)
                        .putString(ctx.getString(R.string.sp_save_userId), user.userid)
                        .putString(ctx.getString(R.string.sp_save_lastlogintime), user.lastlogintime)
                        .putString(ctx.getString(R.string.sp_save_isblacklist), user.isblacklist)
                        .putString(ctx.getString(R.string.sp_save_baseinfoid), user.baseinfoid)
                        .putString(ctx.getString(R.string.sp_save_token), user.token)
                        .putString(ctx.getString(R.string.sp_save_logintimes), user.logintimes)
                        .putBoolean(ctx.getString(R.string.sp_save_islogin), true).apply();
                return user;
            default:
                // Unknown type codes pass obj through as it is stored, or null when it is absent.
                return jsobj.opt("obj");
        }
    }

    private static SharedPreferences prefs(Context ctx) {
        // Opens the private preference file named by R.string.app_config_file, where the ids and
        // login data above are stored.
        return ctx.getSharedPreferences(ctx.getString(R.string.app_config_file), Context.MODE_PRIVATE);
    }

    private static void send(Handler handler, int what, Object obj) {
        // obtain reuses a pooled Message, and sendMessage hands delivery to the Handler's thread,
        // so screens can touch views from this callback.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }
}
