package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import stubserver.Server;

/** Section D of jobs.md: what a company does from its home and Me tabs. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewCompanySavesItsInfoAndSeesItOnTheMeTab() throws Exception {
        MainActivity main = company();
        Ui.click(main, R.id.ll_main4);
        String me = Ui.text(main);
        assertTrue(me, me.contains("蓝海科技有限公司") && me.contains("91510100MA61234567"));
    }

    // ---- setup: a company registered, logged in and with its info saved (audit passed), through the app's screens

    /** From the launcher: Me tab, login, register, company (A5); the first company info (D2, type 1); back on the main screen. */
    private MainActivity company() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity start = Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        Ui.click(start, R.id.ll_main4);
        Activity login = Ui.next(start);
        Ui.click(login, R.id.tv_register);
        Activity register = Ui.next(login);
        Ui.click(register, R.id.ll_qiehuan);
        Activity reg = Ui.next(register);
        Ui.type(reg, R.id.et_phone, "acme");
        Ui.type(reg, R.id.et_password, "abc123");
        Ui.type(reg, R.id.et_password_again, "abc123");
        Ui.click(reg, R.id.bt_register);
        MeCompanyInfoActivity info = (MeCompanyInfoActivity) Ui.next(reg);
        Ui.type(info, R.id.et_company_name, "蓝海科技有限公司");
        Ui.type(info, R.id.et_company_daima, "91510100MA61234567");
        Ui.type(info, R.id.et_company_abbreviation, "蓝海");
        Ui.type(info, R.id.et_company_username, "王经理");
        Ui.type(info, R.id.et_company_iphone, "13800000001");
        Ui.type(info, R.id.et_comapany_faren_username, "李法人");
        Ui.type(info, R.id.et_company_faren_cardid, "510104198001011234");
        Ui.type(info, R.id.et_company_faren_iphone, "13800000002");
        Ui.type(info, R.id.et_company_address, "成都市锦江区春熙路1号");
        Ui.click(info, R.id.title_righttv);
        MainActivity main = (MainActivity) Ui.next(info);
        Ui.waitFor(() -> "蓝海科技有限公司".contentEquals(((TextView) main.findViewById(R.id.companyname)).getText()));
        return main;
    }

    /** Waits for ToastUtils' toast (its own view, so ShadowToast's text is not it) to show that text. */
    private static void toast(String text) {
        Ui.waitFor(() -> {
            Toast t = ShadowToast.getLatestToast();
            return t != null && text.contentEquals(((TextView) t.getView().findViewById(R.id.tv_msg)).getText());
        });
    }
}
