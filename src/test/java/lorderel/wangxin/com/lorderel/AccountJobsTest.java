/*
 * Runs each account scenario end to end under Robolectric, from the welcome screen through the
 * app's own screens, against a stub server started before every test and stopped after it. The
 * static helpers chain: loginScreen reaches the login form, logIn fills and sends it, and
 * peopleInfo goes from the logged-in home to the account screen; AccountRulesTest reuses them.
 * Results are checked on the screens reached, in the saved preferences and toasts, and by direct
 * calls to the server's login endpoint.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static lorderel.wangxin.com.lorderel.Ui.PHONE;
import static lorderel.wangxin.com.lorderel.Ui.PW;
import static lorderel.wangxin.com.lorderel.Ui.pref;
import static lorderel.wangxin.com.lorderel.Ui.prefs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.common.util.MD5;

import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeBasicInfoActivity;
import lorderel.wangxin.com.lorderel.ui.users.presenter.IphoneLoginPresenter;
import stubserver.Server;

/** The account jobs (jobs.md section A), driven from the launcher as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Reassigned when a test restarts the server, so stopServer always stops the instance in use.
     */
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = Ui.server();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed or not, so no server outlives its test.
        server.stop();
    }

    // ---- accounts made at the server as the app makes them, and the way in

    /** From the launcher to the home screen, then the Me tab, which asks a new user to log in. */
    static LoginActivity loginScreen() throws Exception {
        Activity main = Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        return (LoginActivity) Ui.open(main, R.id.ll_main4);
    }

    /** Logs in with user name and password; returns the screen the app goes to. */
    static Activity logIn(String user, String password) throws Exception {
        LoginActivity login = loginScreen();
        Ui.type(login, R.id.et_username, user);
        Ui.type(login, R.id.et_password, password);
        return Ui.open(login, R.id.bt_login);
    }

    /** A logged-in job seeker's account screen: Me tab, then the head row. */
    static Activity peopleInfo() throws Exception {
        return peopleInfo(logIn(PHONE, PW));
    }

    /**
     * Takes the home screen from any login, so callers that logged in their own way can reach the
     * account screen too.
     */
    static Activity peopleInfo(Activity main) throws Exception {
        Ui.click(main, R.id.ll_main4);
        return Ui.open(main, R.id.ll_userList);
    }

    /** Fills the job seeker's change-password form and sends it. */
    static void changePassword(Activity upd, String old, String password) {
        // Both new-password fields get the same value, so only the old password decides the
        // outcome; the form's submit button carries the id bt_register.
        Ui.type(upd, R.id.et_old_password, old);
        Ui.type(upd, R.id.et_password, password);
        Ui.type(upd, R.id.et_password_again, password);
        Ui.click(upd, R.id.bt_register);
    }

    // ---- the jobs

    @Test
    public void a1_bothRolesLogInWithNameAndPasswordAndReachTheirMeTab() throws Exception {
        Ui.seeker(server, "张三");
        Ui.company("lorderel");
        Activity main = logIn(PHONE, PW);
        assertEquals(MainActivity.class, main.getClass());
        // The saved user type is "1" after a job seeker logs in and "2" after the company does.
        assertEquals("1", pref(R.string.sp_save_usertype));
        Ui.click(main, R.id.ll_main4);
        // Waited for rather than asserted at once, since the name may only show up later.
        Ui.waitFor(() -> Ui.text(main).contains("张三"));

        prefs().edit().clear().commit(); // the company logs in on another phone
        Activity home = logIn("lorderel", PW);
        assertEquals(MainActivity.class, home.getClass());
        assertEquals("2", pref(R.string.sp_save_usertype));
        Ui.click(home, R.id.ll_main4);
        Ui.waitFor(() -> Ui.text(home).contains("lorderel"));
    }

    @Test
    public void a2_theHiddenSmsLoginPresenterLogsInWithTheTextedCode() throws Exception {
        Ui.seeker(server, "张三");
        LoginActivity login = loginScreen();
        // The presenter is made on the login screen and driven directly, without touching any
        // control of the form.
        IphoneLoginPresenter sms = new IphoneLoginPresenter(login);
        sms.load(PHONE);
        Ui.waitForToast(login.getString(R.string.send_sms_successful)); // the code is on the phone
        // The code sent back is the one the stub server holds for PHONE.
        sms.loadIphoneLogin(PHONE, server.sms(PHONE));
        assertEquals(MainActivity.class, Ui.next(login).getClass());
        assertTrue(prefs().getBoolean(login.getString(R.string.sp_save_islogin), false));
    }

    @Test
    public void a3_aJobSeekerRegistersWithAnSmsCodeAndIsLoggedInToMakeTheCard() throws Exception {
        LoginActivity login = loginScreen();
        Activity reg = Ui.open(login, R.id.tv_register);
        // Focusing the phone field first turns the later focus change into a leaving of that
        // field.
        reg.findViewById(R.id.et_phone).requestFocus();
        Ui.type(reg, R.id.et_phone, PHONE);
        reg.findViewById(R.id.et_sms_number).requestFocus(); // leaving the phone field checks it
        Ui.click(reg, R.id.tv_send_sms);
        Ui.waitForToast("验证码已发送"); // the code is on the phone
        Ui.type(reg, R.id.et_sms_number, server.sms(PHONE));
        Ui.type(reg, R.id.et_password, PW);
        Ui.type(reg, R.id.et_password_again, PW);
        Activity card = Ui.open(reg, R.id.bt_register);
        assertEquals(ResumeBasicInfoActivity.class, card.getClass());
        // Registration lands on the card form with basicType 0, a saved token and the job seeker's
        // user type.
        assertEquals(0, card.getIntent().getIntExtra("basicType", -1));
        assertEquals("1", pref(R.string.sp_save_usertype));
        assertFalse(pref(R.string.sp_save_token).isEmpty());
    }

    @Test
    public void a4_aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Ui.seeker(server, "张三");
        LoginActivity login = loginScreen();
        Activity reset = Ui.open(login, R.id.tv_remember);
        Ui.type(reset, R.id.et_phone, PHONE);
        Ui.click(reset, R.id.tv_send_sms);
        Ui.waitForToast("验证码已发送"); // the code is on the phone
        Ui.type(reset, R.id.et_sms_number, server.sms(PHONE));
        Ui.type(reset, R.id.et_password, "new456");
        Ui.type(reset, R.id.et_password_again, "new456");
        assertEquals(MainActivity.class, Ui.open(reset, R.id.bt_register).getClass()); // logged in with the new password
        // A direct login with the old password, MD5-hashed like the other direct logins, must
        // report no success.
        assertFalse(Ui.post("/wxjy-api/appUserLogin", "username", PHONE, "password", MD5.md5(PW)).getBoolean("success"));
    }

    @Test
    public void a5_aCompanyRegistersAndGetsItsCard() throws Exception {
        LoginActivity login = loginScreen();
        Activity reg = Ui.open(login, R.id.tv_register);
        Activity co = Ui.open(reg, R.id.ll_qiehuan);
        Ui.type(co, R.id.et_phone, "lorderel");
        Ui.type(co, R.id.et_password, "ab12");
        Ui.type(co, R.id.et_password_again, "ab12");
        Activity info = Ui.open(co, R.id.bt_register);
        assertEquals(MeCompanyInfoActivity.class, info.getClass());
        assertEquals("1", info.getIntent().getStringExtra("type"));
        // The card id the server gives this account on login must be the one the app saved.
        String card = Ui.call("/wxjy-api/appUserLogin", "username", "lorderel", "password", MD5.md5("ab12")).getJSONObject("obj").getString("baseinfoid");
        assertFalse(card.isEmpty());
        assertEquals(card, pref(R.string.sp_save_baseinfoid));
    }

    @Test
    public void a6_aJobSeekerWithoutCardMakesItAfterLoggingIn() throws Exception {
        // A job seeker set up with a null name logs in to the card form instead of the home
        // screen.
        Ui.seeker(server, null);
        Activity card = logIn(PHONE, PW);
        assertEquals(ResumeBasicInfoActivity.class, card.getClass());
        Ui.type(card, R.id.et_nickName, "王五");
        Ui.type(card, R.id.et_iphone, PHONE);
        Ui.type(card, R.id.et_resume_cardId, "510104199001011234");
        Ui.click(card, R.id.ll_startJobYear); // the work years come from the server's code list
        Ui.waitFor(() -> Ui.text(ShadowDialog.getLatestDialog()).contains("1-3年"));
        Ui.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Ui.click(card, R.id.ll_resume_myaddress);
        // The zip code field is private, so it is read by reflection; it stays null until the
        // address wheels are filled.
        Field zip = ResumeBasicInfoActivity.class.getDeclaredField("mCurrentZipCode");
        zip.setAccessible(true);
        Ui.waitFor(() -> get(zip, card) != null); // the wheels are filled from the address file on a worker thread
        // Confirms the popup's current wheel choices; the address text is then their three parts
        // joined by hyphens.
        Ui.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.box_btn_ok));
        assertEquals("四川省-成都市-锦江区", ((TextView) card.findViewById(R.id.tv_resume_address)).getText().toString());
        // Saving the card leads home and stores a card id, and the Me tab then shows the new name.
        Activity main = Ui.open(card, R.id.title_righttv);
        assertEquals(MainActivity.class, main.getClass());
        assertFalse(pref(R.string.sp_save_baseinfoid).isEmpty());
        Ui.click(main, R.id.ll_main4);
        Ui.waitFor(() -> Ui.text(main).contains("王五"));
    }

    /**
     * Turns the checked IllegalAccessException into an AssertionError, so it can be called inside
     * a waited-on lambda and still fail the test.
     */
    private static Object get(Field field, Object from) {
        try {
            return field.get(from);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void a7_aJobSeekerChangesThePassword() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        Activity upd = Ui.open(me, R.id.ll_updMima);
        changePassword(upd, PW, "new456");
        // The form closes itself once the change succeeds, and the toast is read only after that.
        Ui.waitFor(upd::isFinishing);
        assertEquals(upd.getString(R.string.updSuesscc), Ui.toast());
        // Logging in directly with the new password shows that the change reached the server.
        Ui.call("/wxjy-api/appUserLogin", "username", PHONE, "password", MD5.md5("new456"));
    }

    @Test
    public void a8_aCompanyChangesThePasswordAndLogsInAgain() throws Exception {
        Ui.company("lorderel");
        Activity main = logIn("lorderel", PW);
        Ui.click(main, R.id.ll_main4);
        Activity settings = Ui.open(main, R.id.ll_company_set);
        Activity upd = Ui.open(settings, R.id.ll_setting_updpwd);
        // A wrong old password goes first: its error toast must appear and the submit button must
        // be usable again.
        Ui.type(upd, R.id.r_old_pwd, "wrong1");
        Ui.type(upd, R.id.r_pwd, "new456");
        Ui.type(upd, R.id.r_pwd_two, "new456");
        Ui.click(upd, R.id.bt_sumbit);
        Ui.waitForToast("原密码错误");
        assertTrue(upd.findViewById(R.id.bt_sumbit).isEnabled()); // a wrong old password can be typed again
        Ui.type(upd, R.id.r_old_pwd, PW);
        Ui.type(upd, R.id.r_pwd, "new456");
        Ui.type(upd, R.id.r_pwd_two, "new456");
        // With the right old password the form leads to the login screen, so the company must log
        // in again.
        Activity login = Ui.open(upd, R.id.bt_sumbit);
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("密码修改成功", Ui.toast());
        Ui.call("/wxjy-api/appUserLogin", "username", "lorderel", "password", MD5.md5("new456"));
    }

    @Test
    public void a9_loggingOutClosesTheHomeAndWipesTheSession() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        // Captured before logout so that its finishing can be checked afterwards.
        Activity main = MyApplication.main;
        Activity login = Ui.open(me, R.id.bt_outLogin);
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(main.isFinishing());
        assertTrue(me.isFinishing());
        assertFalse(prefs().getBoolean(login.getString(R.string.sp_save_islogin), true));
        // Logout must empty the saved user id, not only the logged-in flag.
        assertEquals("", pref(R.string.sp_save_userId));

        Ui.company("lorderel"); // and a company, from its settings, on another phone
        // Preferences are cleared so the company logs in from a fresh state.
        prefs().edit().clear().commit();
        Activity home = logIn("lorderel", PW);
        Ui.click(home, R.id.ll_main4);
        Activity settings = Ui.open(home, R.id.ll_company_set);
        assertEquals(LoginActivity.class, Ui.open(settings, R.id.bt_outLogin).getClass());
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertEquals("", pref(R.string.sp_save_userId));
    }

    @Test
    public void a10_anExpiredSessionSendsTheUserToLogIn() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        Activity upd = Ui.open(me, R.id.ll_updMima);
        server.stop();
        // A new server on the same port keeps the app's address valid, and reassigning the field
        // lets stopServer stop it.
        server = Server.start(server.port()); // the server restarts and knows the session no more
        changePassword(upd, PW, "new456");
        Activity login = Ui.next(upd);
        assertEquals(LoginActivity.class, login.getClass());
        // The login screen gets isNotLoginOrIsOutLogin set to 1, and both earlier screens must be
        // finishing.
        assertEquals(1, login.getIntent().getIntExtra("isNotLoginOrIsOutLogin", 0));
        assertEquals(login.getString(R.string.login_again), Ui.toast());
        assertTrue(upd.isFinishing() && me.isFinishing());
    }

    @Test
    public void a11_aJobSeekerUploadsANewHeadPicture() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        // Storage permission is granted up front so that the picture choice can go on.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(me, R.id.iv_head);
        Ui.tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.te_xiangpian));
        File photo = picture(new File(me.getCacheDir(), "photo.jpg"));
        // The pick request is answered with a real file, and the app must then ask to crop that
        // same file.
        Intent pick = Shadows.shadowOf(me).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = Shadows.shadowOf(me).getNextStartedActivityForResult().intent;
        assertEquals(Uri.fromFile(photo), crop.getData());
        // A picture is written to the crop request's output path before the crop result is
        // delivered.
        picture(new File(((Uri) crop.getParcelableExtra("output")).getPath())); // the cropper writes where it is told
        Shadows.shadowOf(me).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Ui.waitForToast("上传成功");
        // The saved head URL must point into the server's upload folder.
        assertTrue(pref(R.string.sp_save_userHeda).startsWith(server.url() + "/files/up/"));
    }

    /**
     * Writes a blank 300 by 300 bitmap as a JPEG at quality 90; try-with-resources closes the
     * stream even on failure.
     */
    private static File picture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void a12_a13_feedbackIsSentListedAndReadWithItsAnswer() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        Activity form = Ui.open(me, R.id.ll_opinion_feedback);
        // A new form shows the content field for typing.
        assertTrue(form.findViewById(R.id.et_opinionContext).isShown());
        Ui.type(form, R.id.et_opinionName, "地图打不开");
        Ui.type(form, R.id.et_opinionContext, "附近页面一直空白");
        Ui.type(form, R.id.et_contact_information, PHONE);
        Ui.click(form, R.id.bt_sumbit);
        Ui.waitForToast("提交成功");
        // The reply is given at the server before the list opens, so the item shows as answered.
        server.answer("地图打不开", "已修复，请更新");
        Activity list = Ui.open(me, R.id.ll_opinion_list);
        Ui.waitFor(() -> Ui.text(list).contains("地图打不开\n") && Ui.text(list).contains("已回复"));
        Ui.tap(((RecyclerView) list.findViewById(R.id.receivedListView)).getChildAt(0));
        Activity read = Ui.next(list);
        assertTrue(Ui.text(read), Ui.text(read).contains("附近页面一直空白\n") && Ui.text(read).contains("已修复，请更新"));
        // Reading a sent item shows its text and the reply but no submit button.
        assertFalse(read.findViewById(R.id.bt_sumbit).isShown());
    }

    @Test
    public void a14_aboutUsShowsThePhoneAndTheWebAddress() throws Exception {
        Ui.seeker(server, "张三");
        Activity me = peopleInfo();
        Activity about = Ui.open(me, R.id.ll_aboutWe);
        // The phone number comes from the server, so the screen is waited on before the call row
        // is clicked.
        Ui.waitFor(() -> Ui.text(about).contains("028-86000000"));
        Ui.click(about, R.id.ll_call);
        Intent dial = Ui.started(about);
        // Clicking the call row starts a dial intent, not a call, carrying the same number as a
        // tel: URI.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:028-86000000", dial.getDataString());
        Activity web = Ui.open(about, R.id.ll_web_adr);
        assertEquals(WebStringActivity.class, web.getClass());
        // The web page address is built on the stub server's URL and handed over in the url extra.
        assertEquals(server.url() + "/wxjy-api/h5/about", web.getIntent().getStringExtra("url"));
    }
}
