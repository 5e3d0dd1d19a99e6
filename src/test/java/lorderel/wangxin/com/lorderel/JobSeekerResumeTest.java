/*
 * Robolectric tests of the job seeker's resume: the hub, each editor it opens, the preview that
 * mails the resume, and the failure cases. Most tests call hub(), which registers and logs in the
 * seeker 张三 and waits for the hub to load before any editor is opened. Editors are driven through
 * dialogs and popups found through ShadowDialog and the latest popup window, and each helper idles
 * the main looper after a tap so its result lands before the next step. Toasts are reset after
 * each match, so a repeated text such as "保存成功" is matched fresh every time.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lorderel.wangxin.com.lorderel.Ui.PHONE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeTypeWorkActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import stubserver.Server;

/** The job seeker's resume (jobs.md R1-R12): the hub and the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class JobSeekerResumeTest {
    private Server server;

    @Before
    public void startServer() throws Exception {
        // A new server for each test, so resume data saved by one test is not seen by the next.
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theMeTabOpensTheWholeResume() throws Exception {
        person();
        // The welcome screen starts MainActivity, as a launch from the launcher would.
        Activity main = Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        Ui.click(main, R.id.ll_main4);
        Activity hub = Ui.open(main, R.id.ll_good_neighor);
        assertEquals(ResumeAllActivity.class, hub.getClass());
        // The phone and privacy rows are read once the name shows, which is the sign the resume
        // has loaded.
        Ui.waitFor(() -> "张三".equals(shown(hub, R.id.tv_resume_name)));
        assertEquals(PHONE, shown(hub, R.id.tv_resume_phone));
        assertEquals("公开", shown(hub, R.id.tv_resume_setting));
    }

    @Test
    public void theBasicInfoIsCompleted() throws Exception {
        Activity hub = hub();
        Activity basic = Ui.open(hub, R.id.ll_resume_basic);
        // Work years are shown before any edit, from the data stored at registration.
        assertEquals("1-3年", shown(basic, R.id.startJobYear));
        Ui.type(basic, R.id.et_email, "zhang@example.com");
        Ui.click(basic, R.id.ll_resume_personType);
        // Each row opens a list dialog, and pick chooses the named item in it.
        pick("失业人员");
        Ui.click(basic, R.id.ll_resume_minzu);
        pick("汉族");
        Ui.click(basic, R.id.ll_resume_zz);
        pick("群众");
        Ui.click(basic, R.id.ll_resume_master);
        pick("未婚");
        Ui.click(basic, R.id.ll_edu_school_xl);
        pick("高中");
        Ui.click(basic, R.id.ll_resume_household_type);
        pick("农村户口");
        Ui.click(basic, R.id.ll_resume_healthy);
        pick("健康");
        Ui.click(basic, R.id.ll_resume_household_address);
        // Takes the first entry of each address wheel, which the next assertion expects to be the
        // full province-city-district string.
        address();
        assertEquals("四川省-成都市-锦江区", shown(basic, R.id.tv_resume_household_address));
        // The title's right text is the save button on every editor in these tests.
        Ui.click(basic, R.id.title_righttv);
        toast("保存成功");
        Ui.back(hub, basic);
        // The hub refreshes after back, so the new email appears there without reopening it.
        Ui.waitFor(() -> "zhang@example.com".equals(shown(hub, R.id.tv_resume_email)));
    }

    @Test
    public void theJobIntentionIsSaved() throws Exception {
        Activity hub = hub();
        Activity want = Ui.open(hub, R.id.ll_resume_want);
        Ui.click(want, R.id.ll_job_wanted_xz);
        pick("全职");
        Activity types = Ui.open(want, R.id.ll_job_wanted_gz);
        // Work types are nested: the group row opens a second screen, and the item is ticked by
        // its ll_ischeck view.
        Activity group = open(types, "购销人员", 0);
        open(group, "营业员", R.id.ll_ischeck);
        leave(types, group);
        // Back on the types screen, the chosen type fills the first chosen slot.
        assertEquals("营业员", shown(types, R.id.te_chiose1));
        leave(want, types);
        Activity places = Ui.open(want, R.id.ll_job_wanted_dz);
        open(places, "四川省", R.id.ll_ischeck);
        leave(want, places);
        Activity trades = Ui.open(want, R.id.ll_job_wanted_hy);
        // id 0 taps the row itself instead of a view inside it.
        open(trades, "种植业", 0);
        leave(want, trades);
        Ui.click(want, R.id.ll_et_job_wanted_qwxz);
        pick("4000-5999元");
        Ui.click(want, R.id.ll_resume_jobwanted_totime);
        pick("随时到岗");
        Ui.click(want, R.id.title_righttv);
        toast("保存成功");
        Ui.back(hub, want);
        // The hub's summary joins nature, work type, place and salary with spaces. Trade and
        // arrival time are not part of it.
        Ui.waitFor(() -> "全职 营业员 四川省 4000-5999元".equals(shown(hub, R.id.tv_resume_want)));

        Activity again = Ui.open(hub, R.id.ll_resume_want);
        // Reopening the editor shows the trade and arrival time that were saved, and saving again
        // unchanged still succeeds.
        assertEquals("种植业", shown(again, R.id.job_wanted_hy));
        assertEquals("随时到岗", shown(again, R.id.resume_jobwanted_totime));
        Ui.click(again, R.id.title_righttv);
        toast("保存成功");
    }

    @Test
    public void educationIsAddedThenDeleted() throws Exception {
        Activity hub = hub();
        Activity list = Ui.open(hub, R.id.ll_resume_edu);
        Activity add = Ui.open(list, R.id.ll_add_job_exp);
        Ui.click(add, R.id.ll_edu_school_to);
        // date takes a 1-based month and converts it for the DatePicker, so 9 is September.
        date(2008, 9, 1);
        Ui.click(add, R.id.ll_edu_school_out);
        date(2012, 7, 1);
        Ui.type(add, R.id.et_edu_school_name, "四川大学");
        Ui.click(add, R.id.ll_edu_school_xl);
        pick("大学本科");
        Activity majors = Ui.open(add, R.id.ll_edu_school_zy);
        // The inner open opens the major group's screen, and the outer one ticks the major on it.
        open(open(majors, "计算机类", 0), "计算机科学与技术", R.id.ll_ischeck);
        Ui.back(add, majors);
        describe(add, R.id.ll_edu_school_ms, "主修计算机");
        Ui.click(add, R.id.title_righttv);
        toast("保存成功");
        Ui.back(list, add);
        // The list shows the period as start and end joined by " - ".
        Ui.waitFor(() -> Ui.text(list).contains("2008-09-01 - 2012-07-01"));
        assertTrue(Ui.text(list).contains("计算机科学与技术"));
        deleteFirst(list);
        leave(hub, list);
        // After one add and one delete, the hub's education list is empty.
        Ui.waitFor(() -> ((android.widget.LinearLayout) hub.findViewById(R.id.ll_edu_list)).getChildCount() == 0);
    }

    @Test
    public void workExperienceIsAddedThenDeleted() throws Exception {
        Activity hub = hub();
        Activity list = Ui.open(hub, R.id.ll_resume_job);
        Activity add = Ui.open(list, R.id.ll_add_job_exp);
        Ui.click(add, R.id.resume_into);
        date(2013, 3, 1);
        Ui.click(add, R.id.resume_into); // reopened, OK keeps the date the picker shows
        tapInDialog(R.id.tv_ok);
        // The entry date kept is the one set first, in yyyy-MM-dd form.
        assertEquals("2013-03-01", shown(add, R.id.et_resume_into));
        Ui.click(add, R.id.ll_resume_out_company);
        // The end-date dialog is cancelled, so no end date is stored.
        tapInDialog(R.id.tv_cancle);
        Ui.type(add, R.id.et_resume_company, "成都软件公司");
        Ui.type(add, R.id.et_resume_bumen, "研发部");
        Ui.type(add, R.id.et_resume_company_zhiwei, "程序员");
        Ui.click(add, R.id.ll_resume_company_xz);
        pick("民营企业");
        Activity industry = Ui.open(add, R.id.ll_resume_work_hy);
        open(industry, "种植业", 0);
        Ui.back(add, industry);
        describe(add, R.id.ll_resume_work_ms, "写代码");
        Ui.click(add, R.id.title_righttv);
        toast("保存成功");
        Ui.back(list, add);
        Ui.waitFor(() -> Ui.text(list).contains("成都软件公司"));
        leave(hub, list);
        // The hub lists exactly the one job that was added.
        Ui.waitFor(() -> ((android.widget.LinearLayout) hub.findViewById(R.id.ll_job_list)).getChildCount() == 1);
        Activity again = Ui.open(hub, R.id.ll_resume_job);
        Ui.waitFor(() -> Ui.text(again).contains("成都软件公司"));
        Activity edit = open(again, "成都软件公司", 0);
        // With no end date, the edit screen shows "至今". The trade saved earlier is shown again.
        assertEquals("至今", shown(edit, R.id.et_resume_out_company));
        assertEquals("种植业", shown(edit, R.id.tv_resume_company_hy));
        Ui.type(edit, R.id.et_resume_company_zhiwei, "组长");
        Ui.click(edit, R.id.title_righttv);
        toast("保存成功");
        Ui.back(again, edit);
        // The list shows the changed job title after the edit is saved.
        Ui.waitFor(() -> Ui.text(again).contains("组长"));
        deleteFirst(again);
    }

    @Test
    public void aLanguageIsAddedThenDeleted() throws Exception {
        Activity hub = hub();
        Activity list = Ui.open(hub, R.id.ll_resume_yuyan);
        Activity add = Ui.open(list, R.id.ll_add_job_exp);
        Ui.click(add, R.id.ll_edu_yuyan_type);
        pick("日语");
        Ui.click(add, R.id.ll_edu_yuyan_cd);
        pick("熟练");
        // The description is written on its own text editor screen, opened from the row.
        describe(add, R.id.ll_edu_yuyamn_ms, "能读写");
        Ui.click(add, R.id.title_righttv);
        toast("保存成功");
        Ui.back(list, add);
        Ui.waitFor(() -> Ui.text(list).contains("日语"));
        deleteFirst(list);
        leave(hub, list);
        // After the delete, the hub's language list is empty.
        Ui.waitFor(() -> ((android.widget.LinearLayout) hub.findViewById(R.id.ll_yuyan_list)).getChildCount() == 0);
    }

    @Test
    public void theSelfDescriptionIsSaved() throws Exception {
        Activity hub = hub();
        Activity self = Ui.open(hub, R.id.ll_resume_self);
        Ui.type(self, R.id.et_posts_content, "吃苦耐劳");
        Ui.click(self, R.id.title_righttv);
        toast("保存成功");
        Ui.back(hub, self);
        // The hub shows the saved self-description as its own text.
        Ui.waitFor(() -> "吃苦耐劳".equals(shown(hub, R.id.tv_resume_self)));
    }

    @Test
    public void theResumeIsMadeSecret() throws Exception {
        Activity hub = hub();
        Activity setting = Ui.open(hub, R.id.ll_resume_setting);
        // The privacy setting starts as "公开", the same value the hub shows.
        assertEquals("公开", shown(setting, R.id.et_resume_gkcd));
        Ui.click(setting, R.id.ll_resume_gkcd);
        pick("保密");
        Ui.click(setting, R.id.title_righttv);
        toast("设置成功");
        Ui.back(hub, setting);
        // After saving, the hub shows the new setting.
        Ui.waitFor(() -> "保密".equals(shown(hub, R.id.tv_resume_setting)));
    }

    @Test
    public void thePreviewShowsTheResumeAndMailsIt() throws Exception {
        Activity hub = hub();
        Activity web = Ui.open(hub, R.id.ll_resume_preview);
        // The preview's URL is fetched separately to check the page names the seeker.
        String url = Shadows.shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(page(url).contains("张三"));
        Ui.click(web, R.id.title_rightiv_share);
        ((android.widget.TextView) Ui.find(dialog(), v -> v.getId() == R.id.et_email_to)).setText("zhang@example.com");
        // Sending confirms with a toast that ends in the address it was sent to.
        tapInDialog(R.id.sumbit);
        toast("简历已发送至zhang@example.com");
        // A second share after the first works too, and accepts an address with a dot before the @
        // and a two-level domain.
        Ui.click(web, R.id.title_rightiv_share);
        ((android.widget.TextView) Ui.find(dialog(), v -> v.getId() == R.id.et_email_to)).setText("zhang.san@mail.example.com");
        tapInDialog(R.id.sumbit);
        toast("简历已发送至zhang.san@mail.example.com");
    }

    @Test
    public void theProjectExperienceIsOnlyKeptOnThePhone() throws Exception {
        Activity hub = hub();
        Activity project = Ui.open(hub, R.id.ll_resume_project);
        Activity text = Ui.open(project, R.id.ll_project_dep);
        // The description editor opened from the project screen has the title "项目说明".
        assertEquals("项目说明", shown(text, R.id.title_centertv));
        Ui.click(text, R.id.title_righttv);
        toast("编辑成功");
        Ui.click(project, R.id.title_righttv);
        // The project screen's own save answers with its own toast.
        toast("保存成功");
    }

    @Test
    public void aChosenWorkTypeIsDroppedByTappingIt() throws Exception {
        // Both extras start with a comma and put one before each item. Two items are chosen here,
        // with countNum 3.
        Intent intent = new Intent().putExtra("gzStr", ",营业员,推销员").putExtra("typeWorkAll", ",4010101,4010201").putExtra("countNum", 3);
        Activity types = Ui.start(ResumeTypeWorkActivity.class, intent);
        // The counter shows 2 before any tap.
        assertEquals("2", shown(types, R.id.tv_change_num));
        Ui.click(types, R.id.te_chiose1);
        // Tapping the first chosen item drops it: the second moves up and the second slot is
        // hidden.
        assertEquals("推销员", shown(types, R.id.te_chiose1));
        assertEquals(View.GONE, types.findViewById(R.id.te_chiose2).getVisibility());
        Ui.click(types, R.id.title_leftiv_user);
        Intent result = Shadows.shadowOf(types).getResultIntent();
        // The back arrow returns what is left in the same leading-comma form, names and codes kept
        // in step.
        assertEquals(",推销员", result.getStringExtra("code_name"));
        assertEquals(",4010201", result.getStringExtra("code_value"));
    }

    @Test
    public void withoutTheServerTheHubSaysSoAndOpensNothing() throws Exception {
        person();
        // The server stops after registration, so the hub's load fails.
        server.stop();
        AppStatusManager.getInstance().setAppStatus(1); // the app was started from its launcher
        Activity hub = Ui.start(ResumeAllActivity.class, new Intent());
        toast("网络连接失败，请稍后重试");
        Ui.click(hub, R.id.ll_resume_basic);
        // With no resume loaded, the basic-info row starts nothing.
        assertEquals(null, Shadows.shadowOf(hub).getNextStartedActivity());
    }

    @Test
    public void anEducationCannotEndBeforeItStarts() throws Exception {
        Activity add = Ui.open(Ui.open(hub(), R.id.ll_resume_edu), R.id.ll_add_job_exp);
        Ui.click(add, R.id.ll_edu_school_to);
        date(2012, 9, 1);
        Ui.click(add, R.id.ll_edu_school_out);
        // The end date is earlier than the start date, and every other field is filled so that
        // only the dates can fail.
        date(2012, 7, 1);
        Ui.type(add, R.id.et_edu_school_name, "四川大学");
        Ui.click(add, R.id.ll_edu_school_xl);
        pick("高中");
        describe(add, R.id.ll_edu_school_ms, "文科");
        Ui.click(add, R.id.title_righttv);
        toast("开始时间不能迟于结束时间");
        // The refused save leaves the editor open.
        assertTrue(!add.isFinishing());
    }

    @Test
    public void theResumeIsNotMailedToAMalformedAddress() throws Exception {
        Activity web = Ui.open(hub(), R.id.ll_resume_preview);
        Ui.click(web, R.id.title_rightiv_share);
        ((android.widget.TextView) Ui.find(dialog(), v -> v.getId() == R.id.et_email_to)).setText("zhang.example.com");
        tapInDialog(R.id.sumbit);
        // An address without "@" is refused with a format toast.
        toast("邮箱格式不正确");
    }

    // ---- helpers

    /** A job seeker with a card, on the resume hub once it has loaded. */
    private Activity hub() throws Exception {
        person();
        Activity hub = Ui.start(ResumeAllActivity.class, new Intent());
        // Waits for the name, so editors are only opened once the resume has loaded.
        Ui.waitFor(() -> "张三".equals(shown(hub, R.id.tv_resume_name)));
        return hub;
    }

    /** Writes a description in the text editor the row opens. */
    private static void describe(Activity from, int row, String text) throws Exception {
        Activity editor = Ui.open(from, row);
        // Text editors save with the same title button as other editors, then close back to the
        // caller.
        Ui.type(editor, R.id.et_posts_content, text);
        Ui.click(editor, R.id.title_righttv);
        Ui.back(from, editor);
    }

    /** Chooses the item in the picker that is open (once its code list has arrived) and confirms. */
    private static void pick(String text) {
        View root = dialog();
        // The first ListView inside the dialog holds the choices.
        ListView list = Ui.find(root, v -> v instanceof ListView);
        // Every item whose text equals the wanted one is checked. If none matches, nothing is
        // checked and the confirm still runs.
        for (int i = 0; i < list.getCount(); i++) if (text.equals(list.getItemAtPosition(i))) list.setItemChecked(i, true);
        // The confirm button is found by its label "确定".
        Ui.find(root, v -> v instanceof Button && "确定".contentEquals(((Button) v).getText())).performClick();
        // Idling runs the work the confirm posted, so the chosen value is on the screen when pick
        // returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the date in the open date dialog and confirms it. */
    private static void date(int year, int month, int day) {
        ((android.widget.DatePicker) Ui.find(dialog(), v -> v.getId() == R.id.tp_time)).updateDate(year, month - 1, day);
        // tv_ok closes the date dialog and writes the date into the row.
        tapInDialog(R.id.tv_ok);
    }

    private static void tapInDialog(int id) {
        Ui.find(dialog(), v -> v.getId() == id).performClick();
        // Idling lets the dialog's click results land before the next step.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog() {
        // A one-element array carries the dialog out of the lambda, which cannot assign a local
        // variable.
        Dialog[] d = new Dialog[1];
        // Only a dialog that is showing counts, so one closed earlier is never returned.
        Ui.waitFor(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing());
        return d[0].getWindow().getDecorView();
    }

    /**
     * Taps the row that shows the text (its view with that id, or the row itself when id is 0) and
     * returns the screen it opens, if any.
     */
    private static Activity open(Activity activity, String text, int id) throws Exception {
        // Ui.find locates a view showing the text anywhere in the screen.
        View v = Ui.find(activity.getWindow().getDecorView(), text);
        while (id != 0 ? v.findViewById(id) == null : !v.hasOnClickListeners() && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        if (id != 0) {
            v.findViewById(id).performClick();
        } else if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // A plain list row is tapped through its AdapterView with its own position and id, as
            // a finger tap would be.
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // peekNextStartedActivity does not consume the start, so Ui.next still finds it. null
        // means the tap opened nothing.
        return Shadows.shadowOf(activity).peekNextStartedActivity() == null ? null : Ui.next(activity);
    }

    /** The text the view with that id shows. */
    private static String shown(Activity activity, int id) {
        // Assumes the view with that id is a TextView.
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with that text, then forgets it (the next one may say the same). */
    private static void toast(String text) {
        Ui.waitForToast(text);
        // Resetting forgets this toast, so the next wait cannot match it again.
        ShadowToast.reset();
    }

    /** Leaves the screen with its back arrow; the caller gets what it returns. */
    private static void leave(Activity caller, Activity screen) {
        // title_leftiv_user is the back arrow, which finishes the screen.
        Ui.click(screen, R.id.title_leftiv_user);
        // Ui.back returns control to the caller once the screen has finished.
        Ui.back(caller, screen);
    }

    /** Switches the list to editing and deletes its first row. */
    private static void deleteFirst(Activity list) {
        // The title's right text switches the list into edit mode, where delete icons show.
        Ui.click(list, R.id.title_righttv);
        Ui.waitFor(() -> list.findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);
        // findViewById finds the first row's delete icon. The empty check below only holds when
        // the list had one row.
        Ui.click(list, R.id.iv_del);
        toast("删除成功");
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_add_job_listView)).getAdapter().getCount());
    }

    /** Takes the address the picker shows first, once its wheels are filled. */
    private static void address() {
        // The address picker is a PopupWindow, not a dialog, so it is found through the
        // application's latest popup.
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The county wheel is the one that is touched.
        View wheel = popup.findViewById(R.id.county);
        // A touch at the wheel's middle is retried until the wheel handles it, which happens only
        // once it has items.
        Ui.waitFor(() -> wheel.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, wheel.getHeight() / 2f, 0)));
        // Confirming takes whatever the wheels show at that moment.
        popup.findViewById(R.id.box_btn_ok).performClick();
    }

    /** The page at the url, as the web view would get it. */
    private static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            // Reads the whole page and decodes it as UTF-8.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** A registered job seeker with a card, logged in as the login screen does. */
    private void person() throws Exception {
        // The stored card name is the one hub() waits for.
        Ui.seeker(server, "张三");
        // Logs in PHONE as the login screen would, so the hub loads this seeker's resume.
        Ui.session(PHONE);
    }
}
