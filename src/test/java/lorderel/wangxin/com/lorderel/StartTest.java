package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeBasicInfoActivity;
import stubserver.Server;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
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
    public void aNewUserLandsOnTheHomeTabOfFour() throws Exception {
        Activity reached = Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        assertEquals(MainActivity.class, reached.getClass());
        ViewPager pager = reached.findViewById(R.id.vp_content);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        Ui.waitFor(() -> Ui.text(reached).contains("推荐培训"));
    }

    @Test
    public void aUserWithoutCardIsSentToTheFormOfItsType() {
        assertEquals(ResumeBasicInfoActivity.class.getName(), routeFor("1"));
        assertEquals(MeCompanyInfoActivity.class.getName(), routeFor("2"));
    }

    private static String routeFor(String userType) {
        Ui.prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.sp_save_usertype), userType).commit();
        Activity welcome = Ui.start(WelcomeActivity.class, new Intent());
        Intent next = Ui.awaitStarted(welcome);
        assertTrue(welcome.isFinishing());
        return next.getComponent().getClassName();
    }
}
