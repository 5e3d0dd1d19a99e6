/*
 * Robolectric tests that drive the information columns, company notices, home banner and update
 * check against a local HTTP Server that is created fresh for every test. Each test opens the home
 * screen, or the company register screen, and waits for text loaded from the server. It then
 * follows taps into the next activity. For web pages it checks the URL the WebView was told to
 * load, then fetches that URL with OkHttp to check the body, because the shadow WebView only
 * records URLs. The update test replaces the server with one built from edited data, so the field
 * always holds the instance that stopServer must stop.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import lorderel.wangxin.com.lorderel.ui.InformationListActivity;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;
import lorderel.wangxin.com.lorderel.ui.company.CompanyRegisterActivity;
import lorderel.wangxin.com.lorderel.ui.company.NewsNoticeActivity;
import stubserver.Server;

/** Jobs I1-I3 (information columns, company notices, home banner), S3 (update check) and S12 (the web pages they open). */
@RunWith(RobolectricTestRunner.class)
public class InformationJobsTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        // Started before any screen opens, so the first requests the screens make reach it.
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void policyColumnFromHomeSearchesByKeywordAndOpensTheArticlePage() throws Exception {
        // Ui.open taps the policy icon on the home screen and returns the activity it starts.
        Activity list = Ui.open(Ui.home(), R.id.main_zcfg);
        assertEquals(InformationListActivity.class, list.getClass());
        String title = "关于进一步做好高校毕业生就业工作的通知";
        // The rows arrive after the screen is shown, so the test polls for the known title instead
        // of reading the text straight away.
        Ui.waitFor(() -> Ui.text(list).contains(title));
        assertTrue(Ui.text(list).startsWith("政策法规"));

        // The first keyword matches nothing and brings up the "暂无数据" placeholder; the second
        // brings the title back, so a new search replaces the old one and does not narrow it.
        search(list, "贷款");
        Ui.waitFor(() -> Ui.text(list).contains("暂无数据"));
        search(list, "毕业生");
        Ui.waitFor(() -> Ui.text(list).contains(title));

        ((RecyclerView) list.findViewById(R.id.listview_new)).getChildAt(0).performClick();
        // Ui.next returns the activity started by the row tap.
        Activity web = Ui.next(list);
        assertEquals(WebStringActivity.class, web.getClass());
        String url = Shadows.shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The article URL is the server's base URL plus the h5 article path for the first row.
        assertEquals(server.url() + "/wxjy-api/h5/article/11", url);
        // The page body is checked by a separate fetch, because the WebView only records which URL
        // it was given.
        assertTrue(fetch(url).contains("各单位要落实吸纳高校毕业生就业的社保补贴政策"));
    }

    @Test
    public void newsColumnShowsEachArticleWithItsPicture() throws Exception {
        Activity list = Ui.open(Ui.home(), R.id.main_news);
        Ui.waitFor(() -> Ui.text(list).contains("春季招聘月活动启动"));
        // Unlike the policy column, the news column hides the search bar.
        assertEquals(View.GONE, list.findViewById(R.id.ll_search).getVisibility());
        View row = ((RecyclerView) list.findViewById(R.id.listview_new)).getChildAt(0);
        // Each news row shows both its text block and its picture block.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_new1).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_img).getVisibility());
    }

    @Test
    public void companyReadsNoticesFromTheServiceTab() throws Exception {
        // The company account is created through the register screen itself, not by a direct
        // server call.
        Activity reg = Ui.start(CompanyRegisterActivity.class, new Intent());
        Ui.type(reg, R.id.et_phone, "company1");
        Ui.type(reg, R.id.et_password, Ui.PW);
        Ui.type(reg, R.id.et_password_again, Ui.PW);
        Ui.click(reg, R.id.bt_register);
        // The test continues only once registration has written the baseinfoid preference, which
        // the home screen opened next depends on.
        Ui.waitFor(() -> !Ui.pref(R.string.sp_save_baseinfoid).isEmpty());

        Activity home = Ui.home();
        // The service tab's button is hidden; the pager still swipes to it.
        ((ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(2, false);
        // The service tab fills in after it is shown, so the test waits for the notices label
        // before it reads the grid.
        Ui.waitFor(() -> Ui.text(home).contains("通知公告"));
        GridView grid = home.findViewById(R.id.gridView);
        // Taps the fourth grid cell, which the next assertion expects to open NewsNoticeActivity.
        grid.performItemClick(grid.getChildAt(3), 3, 3);
        Activity notices = Ui.next(home);
        assertEquals(NewsNoticeActivity.class, notices.getClass());
        Ui.waitFor(() -> Ui.text(notices).contains("关于报送用工需求的通知"));
        ((RecyclerView) notices.findViewById(R.id.receivedListView)).getChildAt(0).performClick();
        Activity web = Ui.next(notices);
        // The notice page gets its address as the "url" extra, and the WebView must load exactly
        // that address.
        String url = web.getIntent().getStringExtra("url");
        assertEquals(url, Shadows.shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl());
        assertTrue(fetch(url).contains("请各用人单位于本月底前报送用工需求"));
    }

    @Test
    public void homeBannerRollsTheServersPictures() throws Exception {
        Activity home = Ui.home();
        // The banner wraps a ViewPager as its first child. Its adapter is set only once the
        // pictures arrive, hence the wait.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.rollPagerView)).getChildAt(0);
        Ui.waitFor(() -> pager.getAdapter() != null);
        // getRealCount is the number of pictures the server gives, not the inflated count the
        // looping adapter reports.
        assertEquals(2, ((LoopPagerAdapter) pager.getAdapter()).getRealCount());
        int shown = pager.getCurrentItem();
        // Moving the main looper's clock on by 3.1 s lets the auto-roll run; the test expects it
        // to advance exactly one page.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(shown + 1, pager.getCurrentItem());
    }

    @Test
    public void aNewerVersionIsOfferedOnceADay() throws Exception {
        Activity home = Ui.home();
        // A current app shows nothing, so there is no event to wait for. The test waits one
        // wall-clock second for the check's reply instead.
        long settled = System.currentTimeMillis() + 1000;
        Ui.waitFor(() -> System.currentTimeMillis() > settled);
        assertTrue("no dialog while the app is current", ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // With no update offered, the next-check time stays 0, so the next launch checks again.
        assertEquals(0, Ui.prefs().getLong(home.getString(R.string.sp_next_checkupdate_time), 0));

        // The new server's data advertises a newer version with its own release text and download
        // path.
        server.stop();
        server = serverWithVersion("20190301", "修复了已知问题", "/files/app.apk");
        Activity next = Ui.home();
        Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("修复了已知问题", ((TextView) update.findViewById(R.id.tv_versionContent)).getText().toString());
        // The update dialog cannot be dismissed with back or an outside tap.
        assertFalse(Shadows.shadowOf(update).isCancelable());
        update.findViewById(R.id.bt_sumbit).performClick();
        // The submit button starts an ACTION_VIEW intent, and "${base}" in the data has become the
        // server's URL.
        Intent download = Ui.started(next);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/files/app.apk", download.getDataString());

        // Checked again only a day later.
        Ui.home();
        // After the third launch the test waits a second. The latest dialog must still be the same
        // object, so no new update dialog was built within the day.
        long later = System.currentTimeMillis() + 1000;
        Ui.waitFor(() -> System.currentTimeMillis() > later);
        assertSame(update, ShadowDialog.getLatestDialog());
    }

    private static void search(Activity list, String keyword) {
        // Typing alone does not search; the list screen searches when Enter reaches the field.
        Ui.type(list, R.id.et_seach, keyword);
        list.findViewById(R.id.et_seach).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** What the web view would load from that address. */
    private static String fetch(String url) throws Exception {
        // A plain GET that reads the whole body as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The stand-in server with a newer app version published in its data. */
    private static Server serverWithVersion(String version, String content, String path) throws Exception {
        // A temporary data directory is built from the default server data, with the key file
        // copied unchanged.
        Path from = Paths.get("stubs/server/data"), dir = Files.createTempDirectory("data");
        Files.copy(from.resolve("private_pkcs8.b64"), dir.resolve("private_pkcs8.b64"));
        JsonObject data = new Gson().fromJson(Files.readString(from.resolve("server-data.json")), JsonObject.class);
        // Only the info block's version, content and download_url are replaced. "${base}" is left
        // for the server to fill in.
        JsonObject info = data.getAsJsonObject("info");
        info.addProperty("version", version);
        info.addProperty("content", content);
        info.addProperty("download_url", "${base}" + path);
        Files.writeString(dir.resolve("server-data.json"), new Gson().toJson(data));
        // The system property points only the next Ui.server() call at the edited data.
        System.setProperty("stubserver.data", dir.toString());
        try {
            return Ui.server();
        } finally {
            // Cleared in finally, even if the server fails to start, so servers made later go back
            // to the default data.
            System.clearProperty("stubserver.data");
        }
    }
}
