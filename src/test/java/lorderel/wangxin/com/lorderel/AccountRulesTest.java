/*
 * Checks the refusals around the account jobs under Robolectric: wrong passwords, taken phones and
 * names, wrong SMS codes, and weak or mismatched passwords. Each refusal is proved by its toast
 * and by the screen staying where it was. Where the server is involved, a direct login shows that
 * the old password still works.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static lorderel.wangxin.com.lorderel.Ui.PHONE;
import static lorderel.wangxin.com.lorderel.Ui.PW;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.util.MD5;

import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import stubserver.Server;

/** The server-facing rules the account jobs rest on, and the password checks of the forms. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The screen stays: it started nothing. */
    private static void stays(Activity screen) {
        // Nothing started and the screen not finishing together prove that a refused action left
        // the user where they were.
        assertNull(Ui.started(screen));
        assertFalse(screen.isFinishing());
    }

    /**
     * true opens the register screen and false the forgotten-password screen, both from the login
     * form.
     */
    private static Activity registerScreen(boolean register) throws Exception {
        LoginActivity login = AccountJobsTest.loginScreen();
        return Ui.open(login, register ? R.id.tv_register : R.id.tv_remember);
    }

    @Test
    public void aWrongPasswordIsRefusedAtLoginAndAtChange() throws Exception {
        Ui.seeker(server, "张三");
        LoginActivity login = AccountJobsTest.loginScreen();
        Ui.type(login, R.id.et_username, PHONE);
        Ui.type(login, R.id.et_password, "abc124");
        Ui.click(login, R.id.bt_login);
        Ui.waitForToast("用户名或密码错误");
        stays(login);
        // After the refusal the login button works again, so the right password can be tried on
        // the same screen.
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());

        Ui.type(login, R.id.et_password, PW);
        // The home screen from this login is passed on, so no second login happens.
        Activity me = AccountJobsTest.peopleInfo(Ui.open(login, R.id.bt_login));
        Activity upd = Ui.open(me, R.id.ll_updMima);
        AccountJobsTest.changePassword(upd, "abc124", "new456");
        Ui.waitForToast("原密码错误");
        stays(upd);
        // The old password still logs in, so the refused change touched nothing.
        Ui.call("/wxjy-api/appUserLogin", "username", PHONE, "password", MD5.md5(PW));
    }

    @Test
    public void aUsedPhoneOrNameCannotRegisterAgain() throws Exception {
        Ui.seeker(server, "张三");
        Ui.company("lorderel");
        Activity reg = registerScreen(true);
        reg.findViewById(R.id.et_phone).requestFocus();
        Ui.type(reg, R.id.et_phone, PHONE);
        reg.findViewById(R.id.et_sms_number).requestFocus(); // leaving the phone field checks it
        // Leaving the phone field alone is enough to report the taken number and disable
        // registration.
        Ui.waitForToast("该手机号已注册");
        assertFalse(reg.findViewById(R.id.bt_register).isEnabled());
        // Tapping send then brings no new message: the button becomes usable again and the latest
        // toast is still the same.
        Ui.click(reg, R.id.tv_send_sms); // nor is a code sent to it
        Ui.waitFor(() -> reg.findViewById(R.id.tv_send_sms).isEnabled());
        assertEquals("该手机号已注册", Ui.toast());

        Activity co = Ui.open(reg, R.id.ll_qiehuan);
        Ui.type(co, R.id.et_phone, "lorderel");
        Ui.type(co, R.id.et_password, PW);
        Ui.type(co, R.id.et_password_again, PW);
        Ui.click(co, R.id.bt_register);
        Ui.waitForToast("该用户名已注册");
        stays(co);
    }

    @Test
    public void aWrongSmsCodeChangesNothing() throws Exception {
        Ui.seeker(server, "张三");
        Activity reset = registerScreen(false);
        Ui.type(reset, R.id.et_phone, PHONE);
        Ui.click(reset, R.id.tv_send_sms);
        Ui.waitForToast("验证码已发送"); // the code is on the phone
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        String wrong = server.sms(PHONE).equals("000000") ? "111111" : "000000";
        Ui.type(reset, R.id.et_sms_number, wrong);
        Ui.type(reset, R.id.et_password, "new456");
        Ui.type(reset, R.id.et_password_again, "new456");
        Ui.click(reset, R.id.bt_register);
        Ui.waitForToast("验证码错误或已失效");
        stays(reset);
        assertTrue(reset.findViewById(R.id.bt_register).isEnabled());
        // The password is unchanged, as the old one still logs in.
        Ui.call("/wxjy-api/appUserLogin", "username", PHONE, "password", MD5.md5(PW));
    }

    @Test
    public void theFormsRefuseWeakOrMismatchedPasswords() throws Exception {
        Activity reg = registerScreen(true);
        Ui.type(reg, R.id.et_phone, PHONE);
        // No code is requested, and each toast is read right after its click without waiting, so
        // these refusals come from the form itself.
        Ui.type(reg, R.id.et_sms_number, "123456");
        Ui.type(reg, R.id.et_password, "abcdefg"); // letters only
        Ui.type(reg, R.id.et_password_again, "abcdefg");
        Ui.click(reg, R.id.bt_register);
        assertEquals(reg.getString(R.string.pwd_is_error), Ui.toast());
        Ui.type(reg, R.id.et_password, PW);
        Ui.type(reg, R.id.et_password_again, "abc124");
        Ui.click(reg, R.id.bt_register);
        assertEquals(reg.getString(R.string.password_not_equal), Ui.toast());
        stays(reg);

        Activity co = Ui.open(reg, R.id.ll_qiehuan); // a company may take 4 characters, still letters and digits
        Ui.type(co, R.id.et_phone, "lorderel");
        Ui.type(co, R.id.et_password, "abc");
        Ui.type(co, R.id.et_password_again, "abc");
        Ui.click(co, R.id.bt_register);
        assertEquals(co.getString(R.string.pwd_company_error), Ui.toast());
        stays(co);
    }
}
