/*
 * Test helpers that drive the app under Robolectric. server() resets static app state and starts
 * the Server. post, call, seeker, company and session make accounts over the app's encrypted wire
 * format. start, next, open, back and home bring screens up and pass intents and results between
 * them. Every tap and wait idles the paused main looper, so replies posted from OkHttp or Rx
 * threads run on the test thread. Screens brought up by start() stay in one static list until they
 * finish, and server() empties that list together with the session state an earlier test left.
 */
package lorderel.wangxin.com.lorderel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.HttpUtils;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import stubserver.Server;

/** What a user's hands and eyes do in the tests: start screens, follow them, wait for replies, read the screen. */
public final class Ui {
    /**
     * Only static helpers; no instances.
     */
    private Ui() {
    }

    /**
     * Starts the stand-in server on the port of the app's setting (string url), for an app process that starts
     * afresh: the static state an earlier test left in the app's classes (session token, screens, event bus
     * subscribers of screens never destroyed) is dropped.
     */
    public static Server server() throws Exception {
        HttpApi.token = "";
        BaseActivity.isActive = false;
        AppStatusManager.getInstance().setAppStatus(0);
        screens.clear();
        RxBus.singleton().clear();
        // Each named static field is set to null through reflection. A renamed field makes
        // getDeclaredField throw NoSuchFieldException, so server() fails before any Server starts.
        drop(MyActivityManager.class, "activityStack");
        drop(ToastUtils.class, "toast", "utils");
        String url = RuntimeEnvironment.getApplication().getString(R.string.url);
        return Server.start(Uri.parse(url).getPort());
    }

    /**
     * Works on static fields only. Field.set with a null target throws NullPointerException for an
     * instance field, and IllegalArgumentException for a primitive one.
     */
    private static void drop(Class<?> cls, String... fields) throws Exception {
        for (String name : fields) {
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Posts {k1: v1, ...} to the server in the app's encrypted form and returns the opened reply. */
    public static JSONObject post(String path, String... kv) throws Exception {
        Map<String, String> m = new HashMap<>();
        // Arguments alternate key, value: post("/p", "a", "1", "b", "2") sends {a:1, b:2}. An odd
        // count throws ArrayIndexOutOfBoundsException at the last key, and a repeated key keeps
        // its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        String json = HttpApi.gson.toJson(m);
        String url = RuntimeEnvironment.getApplication().getString(R.string.url) + path;
        // The sign is the MD5 of the same json text the head is built from. That keeps the pair
        // consistent even though HashMap leaves key order open.
        String text = new OkHttpClient().newCall(new Request.Builder().url(url)
                .post(HttpUtils.getRequestBody(MD5Util.MD5Encode(json), RSAUtil.getNetHead(json))).build()).execute().body().string();
        // The reply is opened with the app's public key, as the app opens it.
        return new JSONObject(RSAUtil.decryptByAesAndRsaPublickey(text, HttpUtils.PUBLIC_KEY_STR));
    }

    /** Posts as post() does; the reply must be a success. */
    public static JSONObject call(String path, String... kv) throws Exception {
        JSONObject reply = post(path, kv);
        // A reply without a "success" key throws JSONException from getBoolean instead of this
        // AssertionError.
        if (!reply.getBoolean("success")) throw new AssertionError(path + ": " + reply.optString("message"));
        return reply;
    }

    /** The phone and the password of the test accounts. */
    public static final String PHONE = "13800000001", PW = "abc123";

    /** Registers the job seeker PHONE (password PW) by an SMS code as the app does; with a name, also the person card, whose id it returns. */
    public static String seeker(Server server, String name) throws Exception {
        // The code must be requested first so that server.sms(PHONE) has one to return. The
        // password always travels as MD5 of PW.
        call("/wxjy-api/verifycode/app/getCode", "mobile", PHONE);
        call("/wxjy-api/pregist/save", "mobile", PHONE, "password", MD5.md5(PW), "mobileverifycode", server.sms(PHONE), "fromaddr", "03");
        // With a null name the account exists but is not logged in, and no card is made.
        if (name == null) return null;
        // The login goes through the API only to learn the userid that the card save needs; it
        // leaves no session in the app.
        String userid = call("/wxjy-api/appUserLogin", "username", PHONE, "password", MD5.md5(PW)).getJSONObject("obj").getString("userid");
        return call("/wxjy-api/pcard/save", "userid", userid, "aac003", name, "aae005", PHONE, "eec103", "2", "eec358", "510104",
                "aac002", "510104199001011234").getJSONObject("obj").getString("baseinfoid");
    }

    /** Registers a company account with the password PW and makes its card; returns its userid and the card's id. */
    public static String[] company(String name) throws Exception {
        // The name doubles as the username, so two calls with one name register the same username
        // twice.
        String userid = call("/wxjy-api/common/companyRegister", "username", name, "password", MD5.md5(PW), "fromaddr", "02")
                .getJSONObject("obj").getString("userid");
        return new String[]{userid, call("/wxjy-api/ccard/save", "userid", userid).getJSONObject("obj").getString("baseinfoid")};
    }

    /** Logs the user in by the login screen's own call (LoginActivity loads a native library that the JVM lacks): HttpUtils saves the session. */
    public static void session(String user) throws Exception {
        // Map.of throws NullPointerException for a null user.
        String json = HttpApi.gson.toJson(Map.of("username", user, "password", MD5.md5(PW)));
        // A Handler on the main looper makes HttpApi's reply run when waitFor idles that looper.
        HttpApi.getUserLogin(RuntimeEnvironment.getApplication(), RSAUtil.getNetHead(json), MD5Util.MD5Encode(json), new Handler(Looper.getMainLooper()));
        // If the login flag never turns true, waitFor fails after 15 s and names the latest toast.
        waitFor(() -> prefs().getBoolean(RuntimeEnvironment.getApplication().getString(R.string.sp_save_islogin), false));
    }

    /** The app's settings file. */
    public static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences(RuntimeEnvironment.getApplication().getString(R.string.app_config_file), 0);
    }

    /** The stored setting with that key, or "". */
    public static String pref(int key) {
        // SharedPreferences.getString throws ClassCastException when the stored value under that
        // key is not a string.
        return prefs().getString(RuntimeEnvironment.getApplication().getString(key), "");
    }

    /** Taps the visible view under root whose text is the given one. */
    public static void click(View root, String text) {
        // When several views show the same text, the first one in depth-first order is tapped.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        tap(v);
    }

    /** The first view under root, depth first, whose text is the given one, or null. */
    public static View find(View root, String text) {
        // Matching is exact and case-sensitive, with no trimming. Buttons are TextViews, so their
        // labels match too.
        return find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
    }

    /** The first view under root, depth first, that meets the condition, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, Predicate<View> p) {
        // The root is tested before its children. The cast is unchecked: a caller asking for the
        // wrong view type gets ClassCastException where it assigns the result.
        if (p.test(view)) return (T) view;
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View v = find(((ViewGroup) view).getChildAt(i), p);
            if (v != null) return (T) v;
        }
        return null;
    }

    /**
     * The text of the last toast, or "". ToastUtils shows every message in one toast with its own view (so the text
     * the toast was made with is only its first message); plain toasts carry their text.
     */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        // Falls back to the toast's own text when it has no view or the view lacks tv_msg.
        TextView msg = t.getView() == null ? null : t.getView().findViewById(R.id.tv_msg);
        return msg != null ? msg.getText().toString() : String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Controllers of the screens brought up by start(), kept so that finished ones can be torn
     * down. It is static, so it lives across tests until server() clears it.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Brings the screen up as the system would, and destroys the screens that have finished meanwhile. */
    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the screen visible. The sweep
        // runs before the new screen joins the list, so a screen that finishes in its own onCreate
        // (as WelcomeActivity may on its way to home) is destroyed only by the next start().
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        for (Iterator<ActivityController<?>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<?> old = it.next();
            if (old.get().isFinishing()) {
                old.pause().stop().destroy();
                it.remove();
            }
        }
        screens.add(screen);
        return screen.get();
    }

    /** Home as the launcher reaches it; the screens started before are behind the user now. */
    public static MainActivity home() throws Exception {
        // Drains intents left in the app-wide queue, so next() sees only what WelcomeActivity
        // starts.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
        // Any screen other than MainActivity fails the helper with the activity that was reached.
        Activity home = next(start(WelcomeActivity.class, new Intent()));
        if (home.getClass() != MainActivity.class) throw new AssertionError("reached " + home);
        return (MainActivity) home;
    }

    /** Types into the text field with that id. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with that id. */
    public static void click(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Taps the view with that id and brings up the screen that the tap starts. */
    public static Activity open(Activity from, int id) throws Exception {
        // The queue is app-wide, so any screen started since the last read counts as the one this
        // tap opened.
        click(from, id);
        return next(from);
    }

    /** The screen closed: its result goes back to the caller as the system would hand it. */
    public static void back(Activity caller, Activity done) {
        // receiveResult matches the pending request by done's own intent. The idle lets
        // onActivityResult's posted work run. Done is not destroyed here; the next start() sweeps
        // it.
        waitFor(done::isFinishing);
        ShadowActivity s = Shadows.shadowOf(done);
        Shadows.shadowOf(caller).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Wall-clock time of the last tap. It starts at 0 and is shared by all tests.
     */
    private static long lastTap;

    /** A user's taps are some time apart: xUtils' click listeners drop a tap that comes within 300 ms of the last. */
    public static void tap(View view) {
        try {
            // With the last tap at 1000 and now 1100, this sleeps 1000 + 350 − 1100 = 250 ms. That
            // keeps taps at least 350 ms apart, 50 ms over the listeners' 300 ms.
            Thread.sleep(Math.max(0, lastTap + 350 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
        // Set after performClick, so the gap is counted from the end of the click's work.
        lastTap = System.currentTimeMillis();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with that text. */
    public static void waitForToast(String text) {
        // toast() reads only the latest toast, so one with the same text still shown from earlier
        // satisfies this at once.
        waitFor(() -> text.equals(toast()));
    }

    /** Runs the main looper until the condition holds (replies come on OkHttp and Rx threads); fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The limit is 15 s of real time. A condition that already holds returns without idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting; last toast: " + toast());
            // Each round moves the looper clock 100 ms, running delayed tasks due by then. The 20
            // ms sleep gives background threads real time to post their replies.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The next screen the app started, or null. Started screens queue up for the whole app; the system's permission
     * prompts (never answered here) are passed over.
     */
    public static Intent started(Activity from) {
        Intent next;
        do {
            // Each read pops an intent from the queue, so the permission requests passed over are
            // gone for later callers. If only permission requests were queued, the result is null.
            next = Shadows.shadowOf(from).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Waits for the activity to start something and returns what it started. */
    public static Intent awaitStarted(Activity from) {
        // A one-slot array, because the lambda cannot assign a local. The non-null intent popped
        // inside waitFor is kept here.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(from)) != null);
        return next[0];
    }

    /** Waits for the activity to start another one, then brings that one up as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) throws Exception {
        Intent next = awaitStarted(from);
        // An implicit intent names no class that could be brought up, so it fails here.
        if (next.getComponent() == null) throw new AssertionError("started " + next);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The text on screen, top to bottom (pages of a pager that are off screen are left out). */
    public static String text(Activity activity) {
        return text(activity.getWindow());
    }

    /** The text of a dialog ("" when none was shown). */
    public static String text(android.app.Dialog dialog) {
        return dialog == null ? "" : text(dialog.getWindow());
    }

    private static String text(android.view.Window window) {
        StringBuilder sb = new StringBuilder();
        collect(window.getDecorView(), sb);
        // trim drops the newline after the last text.
        return sb.toString().trim();
    }

    private static void collect(View view, StringBuilder sb) {
        // An INVISIBLE or GONE view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect is false for a view clipped out of the window, which leaves out
        // pager pages scrolled off screen. Empty texts are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), sb);
        }
    }
}
