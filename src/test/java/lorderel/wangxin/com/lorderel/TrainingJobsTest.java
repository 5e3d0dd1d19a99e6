package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.http.MainHttpApi;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.PhotosBigActivity;
import lorderel.wangxin.com.lorderel.ui.train.ClassCourseContentActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainCheckWorkInfoActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainCollectionInfoActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainMainActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainMapCompanyActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainNoClassActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainPeopleInfoActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainSearchResultActivity;
import stubserver.Server;

/** Jobs T1-T11 (training) for a logged-in job seeker, S1 (code lists of the sign-up pickers), S5 (search history), S13. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {
    private static final String ELECTRIC = "电工技能培训", COOKING = "中式烹调师培训";
    private Server server;
    private String userId;

    @Before
    public void startServer() throws Exception {
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void trainingCentreAsksForALoginThenListsPlansBannerAndUnreadMessages() throws Exception {
        Activity anonymous = home();
        Ui.click(anonymous, R.id.main_train);
        assertEquals(LoginActivity.class.getName(), Ui.started(anonymous).getComponent().getClassName());

        jobSeeker();
        enrol("p1");
        Activity home = home();
        Activity train = Ui.open(home, R.id.main_train);
        assertEquals(TrainMainActivity.class, train.getClass());
        Ui.waitFor(() -> Ui.text(train).contains(ELECTRIC) && Ui.text(train).contains("已报1  共30"));
        Ui.waitFor(() -> "2".equals(text(train, R.id.tv_infoNums)));
        ViewPager banner = (ViewPager) ((ViewGroup) train.findViewById(R.id.trainPagerView)).getChildAt(0);
        Ui.waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, ((LoopPagerAdapter) banner.getAdapter()).getRealCount());
    }

    @Test
    public void aJobSeekerSignsUpForAPlanFromItsDetail() throws Exception {
        jobSeeker();
        Activity info = electricDetail();
        assertTrue(Ui.text(info).contains("已报0  共30"));
        Ui.click(info, R.id.ll_map_adr);
        assertEquals("geo:30.7,113.16?z=18&q=" + Uri.encode("成都职业技能培训学校"), Ui.started(info).getDataString());

        Activity form = Ui.open(info, R.id.ll_shenqingJob);
        assertEquals("请填写报名信息", Ui.toast());
        Ui.waitFor(() -> Ui.text(form).contains("510104199001011234"));
        assertTrue(Ui.text(form).contains("张三\n性别\n男\n出生日期\n1990-01-01"));
        fillAndSubmit(form);
        Ui.waitFor(form::isFinishing);
        assertEquals("报名成功", Ui.toast());

        Activity again = Ui.start(TrainInfoActivity.class, info.getIntent());
        Ui.waitFor(() -> Ui.text(again).contains("已报1  共30"));
        Ui.click(again, R.id.ll_shenqingJob);
        Ui.waitFor(() -> "您已报名该培训计划".equals(Ui.toast()));
        for (Intent i; (i = Ui.started(again)) != null; )
            assertFalse(String.valueOf(i.getComponent()).contains(TrainPeopleInfoActivity.class.getSimpleName()));
    }

    @Test
    public void aPlanOpensBeforeTheFirstLocationFix() throws Exception {
        jobSeeker();
        MainActivity home = Ui.home();
        RecyclerView plans = list(home, R.id.trainRecyclerView);
        Ui.waitFor(() -> plans.getChildCount() > 0);
        plans.getChildAt(0).performClick();
        Activity info = Ui.next(home);
        Ui.waitFor(() -> Ui.text(info).contains(ELECTRIC));
    }

    @Test
    public void collectingAPlanWithoutTheServerSaysSo() throws Exception {
        jobSeeker();
        Activity info = electricDetail();
        server.stop();
        Ui.click(info, R.id.collcetion);
        Ui.waitFor(() -> Ui.toast().startsWith("Failed to connect"));
    }

    @Test
    public void theSignUpFormStopsAtTheFirstMissingOrWrongField() throws Exception {
        jobSeeker();
        Activity info = electricDetail();
        Activity form = Ui.open(info, R.id.ll_shenqingJob);
        Ui.waitFor(() -> Ui.text(form).contains("510104199001011234"));
        Ui.click(form, R.id.polling_save);
        assertEquals("学历不能为空", Ui.toast());
        Ui.click(form, R.id.ll_edu);
        pickFirst();
        Ui.type(form, R.id.polling_email, "zhangsan@");
        Ui.click(form, R.id.polling_save);
        assertEquals("邮箱格式不正确", Ui.toast());
        pause(1000);
        assertFalse(form.isFinishing());
    }

    @Test
    public void theInstitutionPageShowsItsPhotosTeachersAndPlans() throws Exception {
        Activity info = electricDetail();
        Activity inst = Ui.open(info, R.id.ll_trainCom);
        Ui.waitFor(() -> Ui.text(inst).contains("从事电工、焊工等职业技能培训。"));
        assertTrue(Ui.text(inst).contains("成都职业技能培训学校\n成都市锦江区东大街1号\n李老师  028-86000002\n电工、焊工"));
        Ui.waitFor(() -> list(inst, R.id.imgView).getChildCount() == 1);
        assertEquals("王建国", text(list(inst, R.id.imgView).getChildAt(0), R.id.tv_newsName));

        Ui.waitFor(() -> list(inst, R.id.styleView).getChildCount() == 1);
        list(inst, R.id.styleView).getChildAt(0).performClick();
        Intent photo = Ui.started(inst);
        assertEquals(PhotosBigActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(server.url() + "/files/img/inst1a.png", photo.getStringExtra("photos"));
        Ui.start(PhotosBigActivity.class, photo);

        list(inst, R.id.trainView).getChildAt(0).performClick();
        Activity plan = Ui.next(inst);
        assertEquals("p1", plan.getIntent().getStringExtra("chb055"));
    }

    @Test
    public void searchFindsPlansByTradeAndKeepsTheKeywordBesideTheJobSearchHistory() throws Exception {
        Activity home = home();
        Ui.open(home, R.id.title_rightiv_community);
        jobSeeker();
        Activity train = Ui.open(home, R.id.main_train);
        Activity search = Ui.open(train, R.id.ll_trainSearch);
        Ui.type(search, R.id.et_seach, "烹调");
        View field = search.findViewById(R.id.et_seach);
        Shadows.shadowOf(search).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Activity result = Ui.next(search);
        assertEquals(TrainSearchResultActivity.class, result.getClass());
        Ui.waitFor(() -> Ui.text(result).contains(COOKING));
        assertFalse(Ui.text(result).contains(ELECTRIC));
        assertTrue(Ui.text(search).contains("清空\n烹调"));

        Activity later = Ui.start(search.getClass(), new Intent());
        assertTrue(Ui.text(later).contains("清空\n烹调"));
        Ui.click(later, R.id.allDel);
        assertFalse(Ui.text(later).contains("烹调"));
    }

    @Test
    public void theNearbyTabShowsTheClosestPlanAndListsThemAll() throws Exception {
        Activity home = home();
        Ui.click(home, R.id.ll_main2);
        Ui.waitFor(() -> Ui.text(home).contains(ELECTRIC));
        Ui.click(home, R.id.fl_jobInfo);
        assertEquals("p1", Ui.started(home).getStringExtra("chb055"));

        Activity all = Ui.open(home, R.id.tv_righttv);
        assertEquals(TrainMapCompanyActivity.class, all.getClass());
        Ui.waitFor(() -> list(all, R.id.mapView).getChildCount() == 2);
        assertTrue(Ui.text(all).indexOf(ELECTRIC) < Ui.text(all).indexOf(COOKING));
        list(all, R.id.mapView).getChildAt(1).performClick();
        Activity plan = Ui.next(all);
        Ui.waitFor(() -> Ui.text(plan).contains(COOKING));
    }

    @Test
    public void myEnrolmentsOpenTheClassWithItsInfoAndSchedule() throws Exception {
        Activity cls = myEnrolment("p1", "审核通过\n培训中");
        assertEquals(ClassCourseContentActivity.class, cls.getClass());
        Ui.waitFor(() -> "电工一班".equals(text(cls, R.id.tv_invitation_name)));
        assertEquals("成都市锦江区东大街1号", text(cls, R.id.tv_trainAdr));
        Ui.waitFor(() -> list(cls, R.id.teacherView).getChildCount() == 1);
        View teacher = list(cls, R.id.teacherView).getChildAt(0);
        assertEquals("男", text(teacher, R.id.tv_sex));
        assertEquals("本科", text(teacher, R.id.tv_edu));
        Ui.click(cls, R.id.title_2);
        Ui.waitFor(() -> Ui.text(cls).contains("电工基础\n电工一班\n09:00\n11:30"));
    }

    @Test
    public void aPlanNotYetInAClassOpensTheNoClassPageFromMyEnrolmentsAndItsMessage() throws Exception {
        Activity page = myEnrolment("p2", "审核通过\n待分班");
        assertEquals(TrainNoClassActivity.class, page.getClass());
        Ui.waitFor(() -> COOKING.equals(text(page, R.id.tv_trainName)));
        assertTrue(Ui.text(page).contains(COOKING + "\n培训班状态：暂未分班\n培训工种：\n中式烹调\n培训等级：\n就业技能培训"));
        assertEquals("德阳市旌阳区长江路8号", text(page, R.id.tv_trainAdr));
        Ui.click(page, R.id.ll_map_adr);
        assertEquals("geo:30.75,113.3?z=18&q=" + Uri.encode("德阳烹饪培训中心"), Ui.started(page).getDataString());
        Activity form = Ui.open(page, R.id.tv_sc);
        assertEquals(TrainPeopleInfoActivity.class, form.getClass());
        Ui.waitFor(() -> "JY2026001".equals(text(form, R.id.polling_num)));
        assertEquals(View.GONE, form.findViewById(R.id.polling_save).getVisibility());

        Activity news = Ui.open(Ui.start(TrainMainActivity.class, new Intent()), R.id.iv_news);
        Ui.waitFor(() -> Ui.text(news).contains("您已成功报名“" + COOKING + "”"));
        list(news, R.id.newsView).getChildAt(0).performClick();
        Activity again = Ui.next(news);
        assertEquals(TrainNoClassActivity.class, again.getClass());
        assertEquals("p2", again.getIntent().getStringExtra("chb055"));
        Ui.waitFor(() -> COOKING.equals(text(again, R.id.tv_trainName)));
    }

    @Test
    public void aSecondSignUpIsPrefilledWithTheSavedNamesOfThePickedCodes() throws Exception {
        jobSeeker();
        enrol("p1");
        Activity info = detail(1, COOKING);
        Activity form = Ui.open(info, R.id.ll_shenqingJob);
        Ui.waitFor(() -> "汉族".equals(text(form, R.id.polling_minzu)));
        assertEquals("研究生", text(form, R.id.polling_edu));
        assertEquals("城镇就业人员", text(form, R.id.polling_personType));
        assertEquals("城镇户口", text(form, R.id.polling_hujiType));
        assertEquals("锦江区", text(form, R.id.polling_house_state));
        assertEquals("JY2026001", text(form, R.id.polling_num));
    }

    @Test
    public void aCollectedPlanIsListedUntilItsDetailRemovesIt() throws Exception {
        jobSeeker();
        Activity info = electricDetail();
        assertEquals("收藏", text(info, R.id.collcetion));
        Ui.click(info, R.id.collcetion);
        Ui.waitFor(() -> "取消收藏".equals(text(info, R.id.collcetion)));
        assertEquals("收藏成功", Ui.toast());

        Activity cols = fromMe(R.id.ll_trainCollection);
        Ui.waitFor(() -> Ui.text(cols).contains(ELECTRIC + "\n报名中"));
        list(cols, R.id.newsView).getChildAt(0).performClick();
        Activity detail = Ui.next(cols);
        assertEquals(TrainCollectionInfoActivity.class, detail.getClass());
        Ui.waitFor(() -> Ui.text(detail).contains("成都职业技能培训学校"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_trainSign).getVisibility());
        Ui.click(detail, R.id.ll_map_adr);
        assertEquals("geo:30.7,113.16?z=18&q=" + Uri.encode("成都职业技能培训学校"), Ui.started(detail).getDataString());
        Ui.click(detail, R.id.tv_sc);
        Ui.waitForToast("已取消收藏"); // the page's label reads 收藏 before the reply too
        assertEquals("收藏", text(detail, R.id.tv_sc));
        detail.findViewById(R.id.iv_back).performClick();
        Ui.back(cols, detail);
        Ui.waitFor(() -> Ui.text(cols).contains("暂无数据"));
    }

    @Test
    public void attendanceListsTheClassAndItsLessons() throws Exception {
        jobSeeker();
        enrol("p1");
        Activity att = fromMe(R.id.ll_timecard_record);
        Ui.waitFor(() -> Ui.text(att).contains("电工一班"));
        list(att, R.id.newsView).getChildAt(0).performClick();
        Activity lessons = Ui.next(att);
        assertEquals(TrainCheckWorkInfoActivity.class, lessons.getClass());
        Ui.waitFor(() -> Ui.text(lessons).contains("电工基础"));
        assertTrue(Ui.text(lessons).contains("101教室"));
        assertTrue(Ui.text(lessons).contains("王建国"));
    }

    @Test
    public void aTrainingMessageOpensItsClassAndIsMarkedRead() throws Exception {
        jobSeeker();
        enrol("p1");
        home();
        Activity train = Ui.start(TrainMainActivity.class, new Intent());
        Ui.waitFor(() -> "2".equals(text(train, R.id.tv_infoNums)));
        Activity news = Ui.open(train, R.id.iv_news);
        Ui.waitFor(() -> Ui.text(news).contains("您已被分入电工一班，请按课表上课"));
        list(news, R.id.newsView).getChildAt(0).performClick();
        Activity cls = Ui.next(news);
        assertEquals(ClassCourseContentActivity.class, cls.getClass());
        Ui.waitFor(() -> "电工一班".equals(text(cls, R.id.tv_invitation_name)));
        Activity after = Ui.start(TrainMainActivity.class, new Intent());
        Ui.waitFor(() -> "1".equals(text(after, R.id.tv_infoNums)));
    }

    @Test
    public void theSignUpPickersListTheCodesTheServerNames() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<Integer, Object> got = new HashMap<>();
        Handler h = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message m) {
                got.put(m.what, m.obj);
            }
        };
        String[][] pickers = {{"minzu", "AAC005"}, {"education", "AAC011"}, {"personType", "AAC027"}, {"hujiType", "AAC009"}};
        for (String[] p : pickers) {
            got.clear();
            HttpApi.getInitCodeValueList(app, p[1], h);
            Ui.waitFor(() -> got.size() == 1);
            assertEquals(p[1], codes(asset(p[0])), codes((List<?>) got.values().iterator().next()));
        }
        got.clear();
        HttpApi.getInitCodeValueList(app, "NOSUCH", h);
        Ui.waitFor(() -> got.size() == 1);
        assertEquals(0, ((List<?>) got.get(0)).size());
    }

    // ---- the user, as the app itself makes one

    /** The job seeker Ui.PHONE, registered with a person card and logged in. */
    private void jobSeeker() throws Exception {
        Ui.seeker(server, "张三");
        Ui.session(Ui.PHONE);
        userId = Ui.pref(R.string.sp_save_userId);
    }

    /** Signs the job seeker up for a plan with the calls the sign-up form makes. */
    private void enrol(String chb055) {
        String chc111 = MainHttpApi.train().getSignUp(userId, chb055).blockingFirst().obj.chc111;
        assertTrue(MainHttpApi.train().saveStudent(userId, chc111, "张三", "1", "1990-01-01", "510104199001011234", "01", "10", Ui.PHONE,
                "", "1", "JY2026001", "1", "510104", "510104", "成都市锦江区东大街2号", "").blockingFirst().isSuccess());
        assertTrue(MainHttpApi.train().getApply(chc111, userId, chb055).blockingFirst().isSuccess());
    }

    // ---- screens and hands

    /** The job seeker's enrolment in the plan, opened from My enrolments once it shows that status. */
    private Activity myEnrolment(String chb055, String status) throws Exception {
        jobSeeker();
        enrol(chb055);
        Activity mine = fromMe(R.id.ll_alreadyTrain);
        Ui.waitFor(() -> Ui.text(mine).contains(status));
        list(mine, R.id.newsView).getChildAt(0).performClick();
        return Ui.next(mine);
    }

    /** Home, reached from the launcher, with the device's location fix handed in as the location service would. */
    private static Activity home() throws Exception {
        MainActivity home = Ui.home();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(30.69);
        fix.setLongitude(113.15);
        fix.setCity("成都市");
        home.onLocationChanged(fix);
        return home;
    }

    private static Activity electricDetail() throws Exception {
        Activity info = detail(0, ELECTRIC);
        Ui.waitFor(() -> Ui.text(info).contains("李老师  028-86000002"));
        return info;
    }

    /** A plan of the home list, opened. */
    private static Activity detail(int index, String name) throws Exception {
        Activity home = home();
        RecyclerView plans = list(home, R.id.trainRecyclerView);
        Ui.waitFor(() -> plans.getChildCount() > index && name.equals(text(plans.getChildAt(index), R.id.tv_trainName)));
        plans.getChildAt(index).performClick();
        Activity info = Ui.next(home);
        Ui.waitFor(() -> Ui.text(info).contains(name));
        return info;
    }

    /** A screen of the Me tab. */
    private static Activity fromMe(int id) throws Exception {
        Activity home = home();
        Ui.click(home, R.id.ll_main4);
        Ui.click(home, id);
        return Ui.next(home);
    }

    private static void fillAndSubmit(Activity form) {
        for (int row : new int[]{R.id.ll_minzu, R.id.ll_edu, R.id.ll_peopleType, R.id.hujiType}) {
            Ui.click(form, row);
            pickFirst();
        }
        pickAddress(form, R.id.hujiAdr);
        pickAddress(form, R.id.newAdr);
        Ui.type(form, R.id.polling_num, "JY2026001");
        Ui.type(form, R.id.polling_lianxi_adr, "成都市锦江区东大街2号");
        Ui.click(form, R.id.polling_save);
    }

    /** Submits the option picker on screen with its first entry. */
    private static void pickFirst() {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    /** Confirms the address wheels (first district) once their data has loaded. */
    private static void pickAddress(Activity a, int row) {
        Ui.click(a, row);
        PopupWindow w = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pause(500);
        w.getContentView().findViewById(R.id.box_btn_ok).performClick();
    }

    private static void pause(long ms) {
        long until = System.currentTimeMillis() + ms;
        Ui.waitFor(() -> System.currentTimeMillis() > until);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity a, int id) {
        return a.findViewById(id);
    }

    private static List<CodeNameAndCodeValueBean> asset(String name) throws Exception {
        return HttpApi.gson.fromJson(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(name + ".json"), "UTF-8"),
                new TypeToken<List<CodeNameAndCodeValueBean>>() {}.getType());
    }

    private static List<String> codes(List<?> beans) {
        List<String> out = new ArrayList<>();
        for (Object o : beans) out.add(((CodeNameAndCodeValueBean) o).code_value + "=" + ((CodeNameAndCodeValueBean) o).code_name);
        return out;
    }
}
