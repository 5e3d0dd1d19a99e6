/*
 * Drives the job-seeker screens under Robolectric against the local server from stubserver,
 * building each test's data first and then tapping through the screens as a user would. company()
 * registers a company and keeps its user and company ids in two fields that position() and
 * viewResume() read, so it must run before either of them. seeker() registers the job seeker and
 * opens a session, and tests that skip it run logged out. The private helpers at the end type a
 * search, work the filter panels, pick a city from the province list and drain the intents a
 * screen starts on opening.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static lorderel.wangxin.com.lorderel.Ui.PHONE;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import java.time.LocalDate;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import lorderel.wangxin.com.lorderel.ui.CollectionPositionActivity;
import lorderel.wangxin.com.lorderel.ui.CompanyJobActivity;
import lorderel.wangxin.com.lorderel.ui.InterviewInvitationActivity;
import lorderel.wangxin.com.lorderel.ui.InterviewInvitationInfoActivity;
import lorderel.wangxin.com.lorderel.ui.JobApplicationActivity;
import lorderel.wangxin.com.lorderel.ui.JobListInfoActivity;
import lorderel.wangxin.com.lorderel.ui.JobSearchActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.LonAndLatLocationActivity;
import lorderel.wangxin.com.lorderel.ui.LookPositionActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.PositionInfoActivity;
import lorderel.wangxin.com.lorderel.ui.ProvinceActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeAllActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainSearchActivity;
import lorderel.wangxin.com.lorderel.ui.users.presenter.CompanyNewInfoActivity;
import stubserver.Server;

/** Job-seeker jobs (jobs.md B1-B11) and switching the city (S2), driven from the screens that start them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class JobSeekerJobsTest {
    private Server server;
    /**
     * Set by company() and read by position() and viewResume(), so a test must call company()
     * before either of them.
     */
    private String companyUser, ecd001;

    @Before
    public void setUp() throws Exception {
        // Each test gets the server from Ui.server() and stops it in tearDown, and then starts
        // from the welcome screen.
        server = Ui.server();
        // The app is started from the launcher, as on a device (screens opened before that go back to it).
        Ui.awaitStarted(Ui.start(WelcomeActivity.class, new Intent()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // ---- the jobs

    @Test
    public void b1SearchFromTheHomeIconListsMatchingPositionsWithSalaryAveragesAndOpensOne() throws Exception {
        // Both positions are in the same region but only the first matches the keyword, so the
        // cook position must not appear among the results.
        company();
        String ecd200 = position("Java开发工程师", "510104", "03");
        position("厨师", "510104", "02");
        seeker();
        Activity main = home();
        Activity search = Ui.open(main, R.id.title_rightiv_community);
        assertEquals(JobSearchActivity.class, search.getClass());
        Activity list = submit(search, "Java");
        assertEquals(JobListInfoActivity.class, list.getClass());
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师"));
        String shown = Ui.text(list);
        assertTrue(shown, shown.contains("蓉城科技有限公司") && shown.contains("4000-5999元") && !shown.contains("厨师"));
        // Waited for on its own, since this line may show up after the rows. With one matching
        // position paid 4000-5999元, both ends of the average equal the ends of that range.
        Ui.waitFor(() -> Ui.text(list).contains("平均薪资：4000.0 - 5999.0 元"));

        // Only the matching position is listed, so row 0 is the Java position, and its id must
        // reach the detail screen as the ecd200 extra.
        RecyclerView rows = list.findViewById(R.id.receivedListView);
        rows.getChildAt(0).performClick();
        Activity detail = Ui.next(list);
        assertEquals(PositionInfoActivity.class, detail.getClass());
        assertEquals(ecd200, detail.getIntent().getStringExtra("ecd200"));
        Ui.waitFor(() -> Ui.text(detail).contains("春熙路1号"));
        assertTrue(Ui.text(detail).contains("蓉城科技有限公司"));
    }

    /**
     * The order matters: apply, collect, then apply again. The last toast is expected only because
     * the first application was stored.
     */
    @Test
    public void b3ApplyingAndCollectingOnThePositionPageAreStoredAndASecondApplicationIsRefused() throws Exception {
        company();
        String ecd200 = position("Java开发工程师", "510104", "03");
        seeker();
        Activity detail = Ui.start(PositionInfoActivity.class, new Intent().putExtra("ecd200", ecd200));
        Ui.click(detail, R.id.tv_apply);
        Ui.waitForToast("简历投递成功");
        Ui.click(detail, R.id.tv_collect);
        Ui.waitForToast("收藏成功");
        Ui.click(detail, R.id.tv_apply);
        Ui.waitForToast("您已投递过该职位");
    }

    @Test
    public void b3ApplyingWithoutASessionSendsTheUserToLogIn() throws Exception {
        // There is no seeker() here, so no session exists. The wait for the position name makes
        // sure the page has loaded before apply is tapped.
        company();
        Activity detail = Ui.start(PositionInfoActivity.class, new Intent().putExtra("ecd200", position("厨师", "510104", "02")));
        Ui.waitFor(() -> Ui.text(detail).contains("厨师"));
        Ui.click(detail, R.id.tv_apply);
        // Without a session the apply tap starts the login screen instead of showing a toast.
        assertEquals(LoginActivity.class.getName(), Ui.awaitStarted(detail).getComponent().getClassName());
    }

    @Test
    public void b6ACollectedPositionIsListedFromTheResumeHubAndOpensItsPage() throws Exception {
        positionListedFromTheHub(R.id.tv_collect, "收藏成功", R.id.ll_resume_collection, CollectionPositionActivity.class);
    }

    @Test
    public void b7AnApplicationIsListedWithItsDateFromTheResumeHubAndOpensItsPage() throws Exception {
        // The helper applied today, so the list is expected to show today's date in LocalDate's
        // yyyy-MM-dd form.
        Activity list = positionListedFromTheHub(R.id.tv_apply, "简历投递成功", R.id.ll_resume_application, JobApplicationActivity.class);
        assertTrue(Ui.text(list).contains(LocalDate.now().toString()));
    }

    @Test
    public void b8WhoViewedMyResumeListsTheCompanyThatOpenedItAndOpensItsPage() throws Exception {
        // The company is expected in the who-viewed list only because of this request made for the
        // seeker's resume.
        company();
        String eec001 = seeker();
        viewResume(eec001);
        Activity hub = resumeHub();
        Activity look = Ui.open(hub, R.id.ll_resume_look);
        assertEquals(LookPositionActivity.class, look.getClass());
        Ui.waitFor(() -> Ui.text(look).contains("蓉城科技有限公司"));
        assertTrue(Ui.text(look).contains("成都市锦江区春熙路1号"));

        ((RecyclerView) look.findViewById(R.id.receivedListView)).getChildAt(0).performClick();
        Activity page = Ui.next(look);
        assertEquals(CompanyNewInfoActivity.class, page.getClass());
        String shown = Ui.text(page);
        assertTrue(shown, shown.contains("蓉城科技有限公司") && shown.contains("02888886666") && shown.contains("成都市锦江区春熙路1号"));
    }

    @Test
    public void b4TheCompanyPageListsItsPositionsAndDialsAndMapsTheCompany() throws Exception {
        // viewResume is needed here only because companyPage() reaches the company page through
        // the who-viewed list.
        company();
        String ecd200 = position("Java开发工程师", "510104", "03");
        viewResume(seeker());
        Activity page = companyPage();

        Ui.click(page, R.id.companyIphone);
        // The expected number and coordinates are the aae005, gps_lat and gps_lon values that
        // company() saved.
        Intent dial = Ui.awaitStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02888886666", dial.getDataString());
        Ui.click(page, R.id.mapgoto);
        Intent map = Ui.awaitStarted(page);
        assertEquals(LonAndLatLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("30.66", map.getStringExtra("lat"));
        assertEquals("104.08", map.getStringExtra("lon"));

        Activity jobs = Ui.open(page, R.id.ll_companyJob);
        assertEquals(CompanyJobActivity.class, jobs.getClass());
        Ui.waitFor(() -> Ui.text(jobs).contains("Java开发工程师"));
        ListView rows = jobs.findViewById(R.id.lv_company_job_listView);
        // performItemClick on the first child stands in for a tap on the first row. With one
        // published position, that row is the position made above.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = Ui.next(jobs);
        assertEquals(ecd200, detail.getIntent().getStringExtra("ecd200"));
        Ui.waitFor(() -> Ui.text(detail).contains("4000-5999元"));
    }

    @Test
    public void b9AnInterviewInvitationIsListedAndItsPageCallsMapsAndOpensThePosition() throws Exception {
        company();
        String ecd200 = position("Java开发工程师", "510104", "03");
        String eec001 = seeker();
        // The company side sends the invitation straight through the server call, for the position
        // and resume made above. The contact, place and note it sends are what the info page must
        // show.
        Ui.call("/wxjy-api/company/saveInterview", "userid", companyUser, "ecd200", ecd200, "eec001", eec001, "ecc009", "2030-01-15 09:30",
                "aae004", "王经理", "aae005", "02888886666", "aae006", "春熙路1号3楼", "ecc008", "带上简历");
        Activity hub = resumeHub();
        Activity list = Ui.open(hub, R.id.ll_resume_interview);
        assertEquals(InterviewInvitationActivity.class, list.getClass());
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师"));
        assertTrue(Ui.text(list).contains("蓉城科技有限公司"));

        ((RecyclerView) list.findViewById(R.id.receivedListView)).getChildAt(0).performClick();
        Activity info = Ui.next(list);
        assertEquals(InterviewInvitationInfoActivity.class, info.getClass());
        String shown = Ui.text(info);
        assertTrue(shown, shown.contains("2030-01-15 09:30") && shown.contains("春熙路1号3楼") && shown.contains("王经理"));
        // Each awaitStarted checks the intent started by the tap just before it, so the phone and
        // address taps are checked one after the other before the position row opens its page.
        Ui.click(info, R.id.ll_invitation_phone);
        assertEquals("tel:02888886666", Ui.awaitStarted(info).getDataString());
        Ui.click(info, R.id.ll_invitation_addr);
        assertEquals("30.66", Ui.awaitStarted(info).getStringExtra("lat"));
        Activity detail = Ui.open(info, R.id.ll_invitation_position);
        assertEquals(PositionInfoActivity.class, detail.getClass());
        assertEquals(ecd200, detail.getIntent().getStringExtra("ecd200"));
    }

    @Test
    public void b10TheMeTabShowsTheJobSeekersNameAndPhoneAndLeadsToTheResume() throws Exception {
        // Only the seeker exists. The Me tab must show the name given to seeker() and the PHONE
        // the session was opened with.
        seeker();
        Activity main = home();
        Ui.click(main, R.id.ll_main4);
        Ui.waitFor(() -> Ui.text(main).contains("李明"));
        assertTrue(Ui.text(main).contains(PHONE));
        Ui.click(main, R.id.ll_good_neighor);
        assertEquals(ResumeAllActivity.class.getName(), Ui.awaitStarted(main).getComponent().getClassName());
    }

    @Test
    public void s2TheCityChosenOnTheHomePageIsShownThereAndNarrowsTheJobSearch() throws Exception {
        // There is one matching position in each region. The test relies on 510104 being listed
        // under 成都市 and 610102 under 西安市, and on province 2, city 0 of the list being 西安市.
        company();
        position("Java开发工程师", "510104", "03");
        position("Java讲师", "610102", "03");
        seeker();
        Activity main = home();
        Activity cities = Ui.open(main, R.id.ll_chiose_city);
        assertEquals(ProvinceActivity.class, cities.getClass());
        pickCity(cities, 2, 0);
        // Returning to main depends on the province screen having finished, which pickCity has
        // already asserted.
        Ui.back(main, cities);
        assertTrue(Ui.text(main).contains("西安市"));

        // The search screen picks up the city chosen on the home page, and the result list then
        // drops the position from the other region.
        Activity search = Ui.open(main, R.id.title_rightiv_community);
        assertTrue(Ui.text(search).contains("西安市"));
        Activity list = submit(search, "Java");
        Ui.waitFor(() -> Ui.text(list).contains("Java讲师"));
        assertTrue(!Ui.text(list).contains("Java开发工程师"));
    }


    // ---- the rules the jobs rest on

    @Test
    public void b1FiltersNarrowTheListATappedFilterAgainClearsItAndTheCityGoesBackToTheSearch() throws Exception {
        // Salaries 03 and 02 in two regions give each filter something to drop. Salary row 1 keeps
        // only the 02 position, row 3 matches neither, and city row 0 keeps only the 510104
        // position.
        company();
        position("Java开发工程师", "510104", "03");
        position("Java讲师", "610102", "02");
        seeker();
        Activity search = Ui.start(JobSearchActivity.class, new Intent());
        Activity list = submit(search, "Java");
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师") && Ui.text(list).contains("Java讲师"));

        filter(list, R.id.ll_filter_salary, 1);
        Ui.waitFor(() -> !Ui.text(list).contains("Java开发工程师"));
        assertTrue(Ui.text(list).contains("Java讲师"));
        // Tapping the chosen row again clears the salary filter, so both positions come back. Row
        // 3 is cleared the same way, so the city filter starts from an unfiltered list.
        filter(list, R.id.ll_filter_salary, 1);
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师") && Ui.text(list).contains("Java讲师"));
        filter(list, R.id.ll_filter_salary, 3);
        // An empty result shows the ll_list_null placeholder instead of rows.
        Ui.waitFor(() -> list.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
        filter(list, R.id.ll_filter_salary, 3);

        filter(list, R.id.ll_filter_city, 0);
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师") && !Ui.text(list).contains("Java讲师"));
        assertTrue(Ui.text(list).contains("成都市"));
        // Going back from the list is expected to carry the city picked in its filter back to the
        // search screen.
        list.onBackPressed();
        Ui.back(search, list);
        assertTrue(Ui.text(search).contains("成都市"));
    }

    @Test
    public void b1AListLongerThanAPageLoadsTheRestWhenScrolledToItsEnd() throws Exception {
        // Eleven positions against a page of ten. The first load must hold exactly 10 rows, and
        // scrolling far past the end loads the last one, 10 + 1 = 11, together with the toast
        // saying no more data follows.
        company();
        for (int i = 1; i <= 11; i++) position("职位" + i, "510104", "03");
        seeker();
        Activity list = submit(Ui.start(JobSearchActivity.class, new Intent()), "职位");
        RecyclerView rows = list.findViewById(R.id.receivedListView);
        Ui.waitFor(() -> rows.getAdapter().getItemCount() == 10);
        rows.scrollBy(0, 100000);
        Ui.waitForToast("没有更多数据了");
        assertEquals(11, rows.getAdapter().getItemCount());
    }

    @Test
    public void b1ASearchIsKeptInTheHistoryWhoseItemsSearchAgainUntilCleared() throws Exception {
        // The submitted keyword is kept in the history. Emptying the field is expected to show the
        // history list again, and its first row repeats the search by starting a result list with
        // the keyword extra.
        seeker();
        Activity search = Ui.start(JobSearchActivity.class, new Intent());
        submit(search, "会计");
        ListView history = search.findViewById(R.id.listView);
        ((EditText) search.findViewById(R.id.et_seach)).setText("");
        Ui.waitFor(() -> Ui.text(search).contains("会计"));
        history.performItemClick(history.getChildAt(0), 0, 0);
        Activity again = Ui.next(search);
        assertEquals("会计", again.getIntent().getStringExtra("keyword"));
        // Clearing empties the history list, checked through its adapter count of 0.
        Ui.click(search, R.id.tv_clear);
        assertEquals(0, history.getAdapter().getCount());
    }

    @Test
    public void b1TheSearchHistoryWorksAfterTheTrainingSearchHasMadeTheHistoryFileTheyShare() throws Exception {
        // The training search screen is opened first, and the job search history must still show
        // the keyword afterwards.
        Ui.start(TrainSearchActivity.class, new Intent());
        Activity search = Ui.start(JobSearchActivity.class, new Intent());
        submit(search, "会计");
        ((EditText) search.findViewById(R.id.et_seach)).setText("");
        Ui.waitFor(() -> Ui.text(search).contains("会计"));
    }

    @Test
    public void s2TheSearchStartsInTheDeviceCityAndUsesTheOneChosenOnTheSearchScreen() throws Exception {
        // The stored device city must appear on the search screen before any pick and must narrow
        // the first search to the 成都市 position. The city chosen on that screen then replaces it
        // for the second search.
        company();
        position("Java开发工程师", "510104", "03");
        position("Java讲师", "610102", "03");
        seeker();
        // Where the device is, as the location service stores it.
        Ui.prefs().edit().putString(RuntimeEnvironment.getApplication().getString(R.string.current_location), "成都市").commit();
        Activity search = Ui.start(JobSearchActivity.class, new Intent());
        assertTrue(Ui.text(search).contains("成都市"));
        Activity list = submit(search, "Java");
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师") && !Ui.text(list).contains("Java讲师"));

        Activity cities = Ui.open(search, R.id.ll_city_name_choise);
        pickCity(cities, 2, 0);
        Ui.back(search, cities);
        assertTrue(Ui.text(search).contains("西安市"));
        Activity list2 = submit(search, "Java");
        Ui.waitFor(() -> Ui.text(list2).contains("Java讲师") && !Ui.text(list2).contains("Java开发工程师"));
    }

    @Test
    public void b9WithoutInvitationsTheListShowsItsEmptyPlaceholder() throws Exception {
        // For a seeker without invitations, the interview list must show its placeholder once it
        // has loaded.
        seeker();
        Activity hub = resumeHub();
        Activity list = Ui.open(hub, R.id.ll_resume_interview);
        Ui.waitFor(() -> list.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
    }

    // ---- setup through the server's own protocol (the company side) and the login screen

    /** A registered, audited company with its card and base info. */
    private void company() throws Exception {
        // Ui.company returns the user id first and the company id second. The base info sets the
        // name, phone, address and coordinates that several tests assert.
        String[] ids = Ui.company("hr01");
        companyUser = ids[0];
        ecd001 = ids[1];
        Ui.call("/wxjy-api/company/saveBaseInfo", "userid", companyUser, "ecd001", ecd001, "aab004", "蓉城科技有限公司", "aab003", "91510100MA6C00000X",
                "aae004", "王经理", "aae005", "02888886666", "aae006", "成都市锦江区春熙路1号", "ecc106", "做软件的公司", "gps_lon", "104.08", "gps_lat", "30.66");
    }

    /** A published position of the company; returns its ecd200. */
    private String position(String name, String region, String salary) throws Exception {
        // The deadline is set thirty days ahead so the position is still open when it is released.
        // The test relies on the new position being element 0 on the first page of Select2, which
        // holds as long as each earlier position made here was released by this same helper.
        Ui.call("/wxjy-api/company/postPublish/save", "userid", companyUser, "ecd001", ecd001, "aaq001", name, "acb21i", salary, "aab301", region,
                "eec103", "2", "aac011", "20", "ecc06z", "1", "ecc07n", "3", "ecc073_str", LocalDate.now().plusDays(30).toString(),
                "acb216", "负责后台开发", "acb204", "春熙路1号");
        String ecd200 = Ui.call("/wxjy-api/company/postPublish/Select2", "userid", companyUser, "ecd001", ecd001, "curpage", "1")
                .getJSONObject("obj").getJSONArray("list").getJSONObject(0).getString("ecd200");
        Ui.call("/wxjy-api/company/postPublish/Release", "userid", companyUser, "ecd200", ecd200);
        return ecd200;
    }

    /** A job seeker with a person card (registered by SMS code), logged in as the login screen does; returns the resume id. */
    private String seeker() throws Exception {
        // Ui.session opens a session for PHONE, as the login screen would.
        String eec001 = Ui.seeker(server, "李明");
        Ui.session(PHONE);
        return eec001;
    }

    /** The company opens the job seeker's resume page (the H5 page its talent lists link to). */
    private void viewResume(String eec001) throws Exception {
        // The response is closed without being read, since only the view the server records
        // matters here. The baseinfoid parameter carries the company id set by company().
        new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/wxjy-api/h5/resume?eec001=" + eec001 + "&baseinfoid=" + ecd001)
                .build()).execute().close();
    }

    /** Taps the position page's button, opens the hub's list row, sees the position there and taps it; returns the list. */
    private Activity positionListedFromTheHub(int button, String done, int row, Class<?> screen) throws Exception {
        // The button is the collect or apply tap, done is its success toast, and row opens the hub
        // list under test; the list activity is returned so callers can check more of its text.
        company();
        String ecd200 = position("Java开发工程师", "510104", "03");
        seeker();
        Ui.click(Ui.start(PositionInfoActivity.class, new Intent().putExtra("ecd200", ecd200)), button);
        Ui.waitForToast(done);
        Activity list = Ui.open(resumeHub(), row);
        assertEquals(screen, list.getClass());
        Ui.waitFor(() -> Ui.text(list).contains("Java开发工程师"));
        assertTrue(Ui.text(list).contains("蓉城科技有限公司"));
        ((RecyclerView) list.findViewById(R.id.receivedListView)).getChildAt(0).performClick();
        Activity detail = Ui.next(list);
        assertEquals(PositionInfoActivity.class, detail.getClass());
        assertEquals(ecd200, detail.getIntent().getStringExtra("ecd200"));
        return list;
    }

    /** The resume hub as the Me tab opens it, once the resume has loaded. */
    private Activity resumeHub() {
        // Waiting for the seeker's name makes sure the resume has loaded before a hub row is
        // opened.
        Activity hub = Ui.start(ResumeAllActivity.class, new Intent());
        Ui.waitFor(() -> Ui.text(hub).contains("李明"));
        return hub;
    }

    /** The company's page, reached from the who-viewed-my-resume list. */
    private Activity companyPage() throws Exception {
        // A view recorded by viewResume must exist first, since the page is reached through the
        // first who-viewed row.
        Activity hub = resumeHub();
        Activity look = Ui.open(hub, R.id.ll_resume_look);
        Ui.waitFor(() -> Ui.text(look).contains("蓉城科技有限公司"));
        ((RecyclerView) look.findViewById(R.id.receivedListView)).getChildAt(0).performClick();
        return Ui.next(look);
    }

    /** The main screen as the welcome screen opens it; the location permission it asks for is left unanswered. */
    private static Activity home() {
        // getNextStartedActivity removes one queued intent per call, so the loop empties what the
        // main screen started on opening. Later checks then see only intents started after this
        // point.
        Activity main = Ui.start(MainActivity.class, new Intent());
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the permission request
        }
        return main;
    }

    /** Types the keyword into the search field and presses Enter; returns the result list. */
    private static Activity submit(Activity search, String keyword) throws Exception {
        EditText field = search.findViewById(R.id.et_seach);
        field.setText(keyword);
        // The field has the focus as on a device (Robolectric keeps the activity's focus apart).
        Shadows.shadowOf(search).setCurrentFocus(field);
        // Only an ENTER key-down is sent, and the search screen is expected to open the result
        // list on it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        return Ui.next(search);
    }

    /** Opens a filter panel of the result list and taps its row at that index. */
    private static void filter(Activity list, int panel, int row) {
        Ui.click(list, panel);
        RecyclerView rows = list.findViewById(R.id.rv_filter);
        // The panel's rows may not be laid out yet when it opens, so the holder at that position
        // is awaited before the tap. The final wait for the panel to be GONE lets the next filter
        // call open it afresh.
        Ui.waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        Ui.waitFor(() -> rows.getVisibility() == View.GONE);
    }

    /** Taps a city in the province list. */
    private static void pickCity(Activity cities, int province, int city) {
        ExpandableListView list = cities.findViewById(R.id.elv_province);
        // A group's children exist only after it is expanded and the main looper has run. The
        // packed (group, child) position becomes a flat list position, and getChildAt needs that
        // position relative to the first visible row. For province 2, city 0, with groups 0 and 1
        // collapsed, the flat position is 3.
        list.expandGroup(province);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(province, city));
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, list.getExpandableListAdapter().getChildId(province, city));
        // A pick finishes the province screen, and Ui.back relies on that to return to the calling
        // screen.
        assertTrue(cities.isFinishing());
    }
}
