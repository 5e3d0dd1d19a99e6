/*
 * Drives the company side of the app end to end under Robolectric, against a stub HTTP server that
 * is started before each test and stopped after it. Each test builds what it needs in one of two
 * ways: through the app's own screens (registered, saveInfo, company), or by direct server calls
 * that act for job seekers or stand in for company screens (seeker, apply, position, book). It
 * then taps through screens, reaching each new one with Ui.next, and asserts on the toasts, view
 * states and started intents. tap and toast share the toasts mark, so each awaited toast must
 * appear after the latest tap. position and book read the logged-in company's ids from
 * preferences, so they only work after company() has returned.
 */
package lorderel.wangxin.com.lorderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.WelcomeActivity;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import lorderel.wangxin.com.lorderel.ui.company.PositionAdmActivity;
import stubserver.Server;

/** Section D of jobs.md: what a company does from its home and Me tabs. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    /**
     * The stub server for the current test. Its url() prefixes the web addresses the tests expect,
     * and sms() returns the verification code a seeker registration needs.
     */
    private Server server;
    /**
     * Toast count taken at the last tap or awaited toast. toast() accepts only a toast shown after
     * this mark, so a message left over from an earlier step cannot satisfy a later wait.
     */
    private int toasts;

    @Before
    public void startServer() throws Exception {
        // One server per test, paired with stopServer, so the bookings, seekers and positions a
        // test creates belong to that test's server only.
        server = Ui.server();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewCompanySavesItsInfoAndSeesItOnTheMeTab() throws Exception {
        MainActivity main = company();
        // Switches to the Me tab, which saveInfo has already loaded with the saved company.
        tap(main, R.id.ll_main4);
        String me = Ui.text(main);
        // The whole screen text serves as the failure message, so a miss shows what the Me tab
        // held instead of the name and code typed in saveInfo.
        assertTrue(me, me.contains("蓝海科技有限公司") && me.contains("91510100MA61234567"));
    }

    @Test
    public void theCompanyHomeListsResumesAndOpensOneAsAWebPage() throws Exception {
        seeker("13900000001", "张三", "20");
        MainActivity main = company();
        // The only seeker's row on the company home list; performClick opens their resume.
        row(main, "张三").performClick();
        Activity web = Ui.next(main);
        // The page URL must carry numeric userid, baseinfoid and eec001 values in that order. The
        // "?" is escaped because the match is a regex, not a plain string.
        assertTrue(Shadows.shadowOf((WebView) web.findViewById(R.id.wv_ad)).getLastLoadedUrl()
                .matches(server.url() + "/wxjy-api/h5/resume\\?userid=\\d+&baseinfoid=\\d+&eec001=\\d+"));
    }

    @Test
    public void talentSearchNarrowsByKeywordAndFilterAndShowsWhenNothingMatches() throws Exception {
        // The two seekers differ in name, phone and the education code passed to saveBaseInfo
        // ("20" and "60"). The filter step below tells them apart by that code.
        seeker("13900000001", "张三", "20");
        seeker("13900000002", "李四", "60");
        MainActivity main = company();
        Activity search = me(main, R.id.ll_company_1);
        row(search, "张三");
        row(search, "李四");
        // Choosing 高中 is expected to drop the seeker saved with "20" and keep the one saved with
        // "60". The wait checks both halves so a list that has not reloaded yet does not pass.
        tap(search, R.id.ll_filter_edu);
        row(search, "高中").performClick();
        Ui.waitFor(() -> !Ui.text(search).contains("张三") && Ui.text(search).contains("李四"));
        // The name of the filtered-out seeker is searched while the filter still holds. Enter
        // sends the search, and the empty placeholder must then show.
        Ui.type(search, R.id.et_search, "张三");
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Ui.waitFor(() -> search.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCompanyCollectsAResumeFindsItInItsFolderAndCallsTheSeeker() throws Exception {
        seeker("13900000001", "张三", "20");
        MainActivity main = company();
        row(main, "张三").performClick();
        Activity web = Ui.next(main);
        // Collects the resume from its web page. The toast below confirms the server accepted it.
        tap(web, R.id.job_iv_collcetion);
        toast("收藏成功");
        tap(web, R.id.tv_call);
        // The call button starts a dial intent whose data is "tel:" followed by the mobile the
        // seeker registered with.
        assertEquals("tel:13900000001", Ui.started(web).getDataString());
        // ll_company_5 is the folder where the collected resume must now appear.
        Activity folder = me(main, R.id.ll_company_5);
        row(folder, "张三").performClick();
        Activity again = Ui.next(folder);
        // Uncollecting from the copy opened out of the folder, not from the first page.
        tap(again, R.id.job_iv_collcetion);
        toast("取消收藏成功");
        // Main is still on the Me tab, so the entry is tapped directly. A fresh folder screen must
        // come up empty after the uncollect.
        tap(main, R.id.ll_company_5);
        Activity emptied = Ui.next(main);
        Ui.waitFor(() -> emptied.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReceivedResumeIsMarkedUnsuitableWithAReasonAndTheMarkUndone() throws Exception {
        // seeker returns {userid, baseinfoid}. apply uses the userid, and other tests use the
        // baseinfoid as eec001.
        String[] seeker = seeker("13900000001", "张三", "20");
        MainActivity main = company();
        // position is called only after company(), because it reads the company's ids from
        // preferences.
        apply(seeker, position("营业员"));
        Activity received = me(main, R.id.ll_company_3);
        // Received applications are found by the prefix 应聘职位： followed by the position name.
        row(received, "应聘职位：营业员").performClick();
        Activity web = Ui.next(received);
        // For a received application, tv_call shows 不合适 rather than dialing, and the feedback
        // button stays hidden until the mark is made.
        assertEquals("不合适", ((TextView) web.findViewById(R.id.tv_call)).getText().toString());
        assertEquals(View.GONE, web.findViewById(R.id.tv_feedback).getVisibility());
        tap(web, R.id.tv_call);
        Activity reason = Ui.next(web);
        tap(reason, R.id.send_sumber);
        // An empty reason is refused on the reason screen itself, which stays open for the retry.
        toast("反馈内容不能为空");
        Ui.type(reason, R.id.et_context, "经验不符");
        tap(reason, R.id.send_sumber);
        toast("已标记为不合适");
        // Back on the resume page once the reason screen has done its work.
        Ui.back(web, reason);
        // A resume marked unsuitable hides the invite button. Undoing the mark through tv_feedback
        // shows it again.
        assertEquals(View.GONE, web.findViewById(R.id.tv_interview).getVisibility());
        tap(web, R.id.tv_feedback);
        toast("取消不合适成功");
        assertEquals(View.VISIBLE, web.findViewById(R.id.tv_interview).getVisibility());
    }

    @Test
    public void anApplicantIsInvitedToTheAppliedPositionAndTheDeliveredFolderListsTheApplication() throws Exception {
        String[] seeker = seeker("13900000001", "张三", "20");
        MainActivity main = company();
        apply(seeker, position("营业员"));
        Activity folder = me(main, R.id.ll_company_5);
        // The application row is expected under the folder's ll_delivery tab, not under the tab
        // the folder opens on.
        tap(folder, R.id.ll_delivery);
        row(folder, "应聘职位：营业员").performClick();
        Activity web = Ui.next(folder);
        tap(web, R.id.tv_interview);
        Activity invite = Ui.next(web);
        // Opened from an application, the invite form fills in the applied position by itself, so
        // only the time has to be picked here.
        Ui.waitFor(() -> "营业员".contentEquals(((TextView) invite.findViewById(R.id.interView_position)).getText()));
        tap(invite, R.id.ll_time);
        // Confirms the time picker as it opens.
        pick();
        tap(invite, R.id.send_interview);
        toast("面试邀请发送成功");
        // A successful send closes the invite screen.
        assertTrue(invite.isFinishing());
        // The interview list, ll_company_7, then has a row for the position. Main is already on
        // the Me tab, so the entry is tapped directly.
        tap(main, R.id.ll_company_7);
        row(Ui.next(main), "营业员");
    }

    @Test
    public void aPooledResumeIsInvitedToAPositionTheCompanyPicksOnlyOnceTimeIsGiven() throws Exception {
        seeker("13900000001", "张三", "20");
        MainActivity main = company();
        // A released position exists, but the resume is opened from the home pool, so the invite
        // form starts with no position set.
        position("营业员");
        row(main, "张三").performClick();
        Activity web = Ui.next(main);
        tap(web, R.id.tv_interview);
        Activity invite = Ui.next(web);
        tap(invite, R.id.send_interview);
        // Validation runs in a fixed order: first the position, then the time. Each check refuses
        // with its own toast.
        toast("面试职位不能为空");
        // Waits until the invite screen's private bean field holds the fetched positions, so the
        // picker has a row for pick() to confirm.
        loaded(invite, "bean");
        tap(invite, R.id.ll_position);
        pick();
        tap(invite, R.id.send_interview);
        toast("面试时间不能为空");
        tap(invite, R.id.ll_time);
        pick();
        tap(invite, R.id.send_interview);
        toast("面试邀请发送成功");
    }

    @Test
    public void anInterviewGetsItsResultAndReasonOnce() throws Exception {
        String[] seeker = seeker("13900000001", "张三", "20");
        MainActivity main = company();
        String ecd200 = position("营业员");
        // Creates the interview with a direct server call. It takes the company's baseinfoid as
        // ecd001, the released position, the seeker's resume id, and a fixed time and place.
        Ui.call("/wxjy-api/company/saveInterview", "ecd001", Ui.pref(R.string.sp_save_baseinfoid), "ecd200", ecd200, "eec001", seeker[1],
                "ecc009", "2030-01-02 09:30", "aae006", "春熙路1号", "aae011", Ui.pref(R.string.sp_save_userId));
        Activity list = me(main, R.id.ll_company_7);
        row(list, "张三").performClick();
        Activity info = Ui.next(list);
        tap(info, R.id.feedback_interview);
        Activity feedback = Ui.next(info);
        tap(feedback, R.id.send_fd);
        // Submitting without a result is refused, and the toast text is the feedback_result_hint
        // string resource.
        toast(feedback.getString(R.string.feedback_result_hint));
        // Waits for the result code list behind the picker before opening it.
        loaded(feedback, "bean");
        tap(feedback, R.id.fdbk_result);
        // Confirms the result picker as it opens. The assertion below shows that this choice gives
        // 录用.
        pick();
        Ui.type(feedback, R.id.et_fd_context, "沟通能力强");
        tap(feedback, R.id.send_fd);
        toast("反馈成功");
        Ui.back(info, feedback);
        // Result and reason show on the interview page once the feedback screen closes.
        assertEquals("录用", ((TextView) info.findViewById(R.id.tv_invitation_result)).getText().toString());
        assertEquals("沟通能力强", ((TextView) info.findViewById(R.id.tv_invitation_reason)).getText().toString());
        // A fresh list and a fresh interview page must still show 已反馈 and the result. This proves
        // the feedback is read back, not just left on the screen that sent it.
        tap(main, R.id.ll_company_7);
        Activity relist = Ui.next(main);
        row(relist, "张三").performClick();
        Activity again = Ui.next(relist);
        assertEquals("已反馈", ((TextView) again.findViewById(R.id.feedback_interview)).getText().toString());
        assertEquals("录用", ((TextView) again.findViewById(R.id.tv_invitation_result)).getText().toString());
        tap(again, R.id.look_interview);
        // The resume URL from this page puts eec001 first, then userid and baseinfoid. That order
        // differs from the one the home list uses.
        assertEquals(server.url() + "/wxjy-api/h5/resume?eec001=" + seeker[1] + "&userid=" + Ui.pref(R.string.sp_save_userId) + "&baseinfoid="
                + Ui.pref(R.string.sp_save_baseinfoid), Ui.started(again).getStringExtra("url"));
    }

    @Test
    public void aPositionWrittenInTheEditorWaitsUnpublishedAndShowsItsDetails() throws Exception {
        MainActivity main = company();
        Activity adm = me(main, R.id.ll_company_2);
        // The add button is used with the ll_delivery tab selected, and the new position is later
        // found on that tab.
        tap(adm, R.id.ll_delivery);
        tap(adm, R.id.fl_addPosition);
        Activity editor = Ui.next(adm);
        // Welfare is chosen by tapping its row on the editor.
        row(editor, "带薪年假").performClick();
        // Each of these five picker fields opens a dialog, which pick() confirms as it opens.
        for (int id : new int[]{R.id.et_position_type, R.id.et_position_salary, R.id.et_position_xl, R.id.et_position_exp, R.id.et_position_sex}) {
            tap(editor, id);
            pick();
        }
        Ui.type(editor, R.id.et_position_name, "营业员");
        Ui.type(editor, R.id.et_position_num, "3");
        Ui.type(editor, R.id.et_position_startYears, "20");
        Ui.type(editor, R.id.et_position_endYears, "35");
        Ui.type(editor, R.id.et_pisition_context, "负责门店销售");
        Ui.type(editor, R.id.et_position_address, "春熙路1号");
        Ui.type(editor, R.id.et_position_username, "王经理");
        // The position runs from today to thirty days ahead, both set through the editor's date
        // dialog.
        date(editor, R.id.et_position_startTime, LocalDate.now());
        date(editor, R.id.et_position_endTime, LocalDate.now().plusDays(30));
        // Work type is chosen through a separate screen. Its result comes back with 20 as the
        // result code, and names and codes each start with a comma.
        chosen(editor, R.id.et_position_gongzhong, 20, ",营业员", ",4010101");
        tap(editor, R.id.title_righttv);
        // The city is checked only on save, so leaving it empty is refused with this toast. It is
        // then chosen through the same kind of screen, with 22 as the result code.
        toast("请选择工作城市");
        chosen(editor, R.id.et_position_city, 22, ",锦江区", ",510104");
        tap(editor, R.id.title_righttv);
        toast("保存成功");
        Ui.back(adm, editor);
        row(adm, "营业员").performClick();
        Activity info = Ui.next(adm);
        // The detail page must show the name followed on the next line by 2000元以下, plus the typed
        // head count and the chosen welfare.
        Ui.waitFor(() -> Ui.text(info).contains("营业员\n2000元以下") && Ui.text(info).contains("3人") && Ui.text(info).contains("带薪年假"));
    }

    @Test
    public void editingAPositionKeepsItsWelfareAndChangesWhatWasTyped() throws Exception {
        MainActivity main = company();
        String ecd200 = position("营业员");
        // Taking the position offline by a direct call lists it under the ll_delivery tab, where
        // its edit button is reached.
        Ui.call("/wxjy-api/company/postPublish/Offline", "ecd200", ecd200);
        Activity adm = me(main, R.id.ll_company_2);
        tap(adm, R.id.ll_delivery);
        row(adm, "营业员").findViewById(R.id.ll_position_editor).performClick();
        Activity editor = Ui.next(adm);
        // Waits for the editor to load the saved position before changing its name.
        Ui.waitFor(() -> "营业员".contentEquals(((TextView) editor.findViewById(R.id.et_position_name)).getText()));
        Ui.type(editor, R.id.et_position_name, "店长");
        tap(editor, R.id.et_position_endTime);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancle).performClick(); // 至今, an open end
        tap(editor, R.id.title_righttv);
        toast("保存成功");
        Ui.back(adm, editor);
        row(adm, "店长").performClick();
        Activity info = Ui.next(adm);
        // The welfare saved with the position survives the edit (五险一金 is shown), and a welfare
        // that was never chosen (包吃住) does not appear.
        Ui.waitFor(() -> Ui.text(info).contains("五险一金"));
        assertTrue(Ui.text(info), !Ui.text(info).contains("包吃住"));
    }

    @Test
    public void positionsArePublishedToppedRefreshedTakenOfflineAndDeleted() throws Exception {
        MainActivity main = company();
        Ui.call("/wxjy-api/company/postPublish/Offline", "ecd200", position("营业员"));
        // A second position is saved with an end date of yesterday, so releasing it must be
        // refused.
        Ui.call("/wxjy-api/company/postPublish/save", "ecd001", Ui.pref(R.string.sp_save_baseinfoid), "aaq001", "过期职位", "ecc073_str", LocalDate.now().minusDays(1).toString(),
                "acb216", "");
        Activity adm = me(main, R.id.ll_company_2);
        tap(adm, R.id.ll_delivery);
        row(adm, "过期职位").findViewById(R.id.ll_position_release).performClick();
        toast("该职位的发布截止时间小于当前时间，请修改发布截止时间后再发布。");
        // Releasing the offline position, whose end date is thirty days ahead, succeeds.
        row(adm, "营业员").findViewById(R.id.ll_position_release).performClick();
        toast("发布成功");
        // Published positions are listed under ll_collection.
        tap(adm, R.id.ll_collection);
        // Each pair holds a button id and an index into the expected toasts: top, then refresh,
        // then offline. Offline comes last because it takes the row off this tab.
        for (int[] action : new int[][]{{R.id.ll_position_top, 0}, {R.id.ll_position_refresh, 1}, {R.id.ll_position_offline, 2}}) {
            row(adm, "营业员").findViewById(action[0]).performClick();
            toast(new String[]{"置顶成功", "刷新成功", "下线成功"}[action[1]]);
        }
        // Once the only published position is offline, this tab is empty.
        Ui.waitFor(() -> adm.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
        tap(adm, R.id.ll_delivery);
        // The ll_position button on the now unpublished row deletes the position.
        row(adm, "营业员").findViewById(R.id.ll_position).performClick();
        toast("删除成功");
    }

    @Test
    public void aCompanyBooksAFreeBoothAtAFairAndCancelsIt() throws Exception {
        MainActivity main = company();
        // Another company takes booth A01 at fair f1 before this company looks, so A01 counts as
        // taken on the booth picker.
        otherCompanyBooks("A01");
        Activity fairs = me(main, R.id.ll_company_4);
        // Both fairs must be listed before the spring fair is opened.
        row(fairs, "冬季招聘会");
        row(fairs, "春季大型人才招聘会").performClick();
        Activity fair = Ui.next(fairs);
        // After the other booking, the fair page shows the place and 5 booths left.
        Ui.waitFor(() -> Ui.text(fair).contains("人才市场一楼大厅\n剩余展位：\n5"));
        assertEquals("张老师", ((TextView) fair.findViewById(R.id.tv_tanwei_username)).getText().toString());
        tap(fair, R.id.ll_tanwei_right);
        Activity booths = Ui.next(fair);
        // Saving with no booth chosen is refused.
        tap(booths, R.id.title_righttv);
        toast("请选择摊位");
        // Choosing the booth the other company holds is refused. A02 is then accepted.
        row(booths, "A01").performClick();
        toast("不能选择已选摊位");
        row(booths, "A02").performClick();
        tap(booths, R.id.title_righttv);
        toast("申请成功");
        Ui.back(fair, booths);
        // The count drops by one, from 5 to 4, and the action now reads 撤销.
        Ui.waitFor(() -> Ui.text(fair).contains("剩余展位：\n4") && Ui.text(fair).contains("撤销"));
        fair.onBackPressed();
        // The fair list is reloaded by calling its refresh listener directly. pull assumes the
        // list activity itself implements the listener.
        pull(fairs);
        // The fair's row now offers 撤销. Tapping it cancels the booking, and the row goes back to
        // 申请.
        Ui.waitFor(() -> "撤销".contentEquals(((TextView) row(fairs, "春季大型人才招聘会").findViewById(R.id.tv_right)).getText()));
        row(fairs, "春季大型人才招聘会").findViewById(R.id.ll_tanwei_right).performClick();
        toast("撤销成功");
        Ui.waitFor(() -> "申请".contentEquals(((TextView) row(fairs, "春季大型人才招聘会").findViewById(R.id.tv_right)).getText()));
    }

    @Test
    public void aBookedBoothShowsItsPlaceAndTakesAndDropsThePositionsItOffers() throws Exception {
        MainActivity main = company();
        position("营业员");
        // Books booth A03 at fair f1 by a direct call, with no screen involved.
        book("A03");
        Activity booths = me(main, R.id.ll_company_6);
        row(booths, "A03").performClick();
        Activity booth = Ui.next(booths);
        // The booth page shows 招聘岗位： followed by the booth name.
        Ui.waitFor(() -> Ui.text(booth).contains("招聘岗位：\nA03"));
        tap(booth, R.id.title_righttv);
        Activity adm = Ui.next(booth);
        // The management screen opened from the booth has the title and two tabs, 可申请 then 已申请.
        assertTrue(Ui.text(adm).startsWith("招聘会岗位管理\n可申请\n已申请"));
        // Adding the only position moves it off the 可申请 tab, leaving the tab empty.
        row(adm, "营业员").findViewById(R.id.stick).performClick();
        toast("增加成功");
        Ui.waitFor(() -> adm.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
        // Reopening the booth page lists the added position as its name joined to its head count.
        row(booths, "A03").performClick();
        row(Ui.next(booths), "营业员/3人");
        // On the 已申请 tab, the same stick button removes the position from the booth.
        tap(adm, R.id.ll_delivery);
        row(adm, "营业员").findViewById(R.id.stick).performClick();
        toast("删除成功");
    }

    @Test
    public void aPositionOpenedFromBoothManagementIsAddedToTheBoothAndRemovedAndTheListStillActsAfterwards() throws Exception {
        MainActivity main = company();
        position("营业员");
        book("A03");
        Activity fairs = me(main, R.id.ll_company_4);
        // The fair row's left button opens the same booth position management, this time from the
        // fair list.
        row(fairs, "春季大型人才招聘会").findViewById(R.id.ll_tanwei_left).performClick();
        Activity adm = Ui.next(fairs);
        // The first pass adds from the first tab. The second pass switches to ll_delivery and
        // removes. Each pass opens the position's detail page, whose tv_change label must name the
        // action.
        for (String change : new String[]{"增加", "删除"}) {
            if (change.equals("删除")) tap(adm, R.id.ll_delivery);
            row(adm, "营业员").findViewById(R.id.ll_pay_change).performClick();
            Activity info = Ui.next(adm);
            Ui.waitFor(() -> Ui.text(info).contains("营业员\n4000-5999元"));
            assertEquals(change, ((TextView) info.findViewById(R.id.tv_change)).getText().toString());
            tap(info, R.id.tv_change);
            toast(change + "成功");
            Ui.back(adm, info);
            // After each change, the tab it was made from is empty again.
            Ui.waitFor(() -> adm.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
        }
        // Back on the first tab, the row still adds. The list keeps working after the detail pages
        // have closed.
        tap(adm, R.id.ll_collection);
        row(adm, "营业员").findViewById(R.id.stick).performClick();
        toast("增加成功");
    }

    @Test
    public void aBoothIsCancelledFromItsPageAfterAskingOnce() throws Exception {
        MainActivity main = company();
        book("A03");
        Activity booths = me(main, R.id.ll_company_6);
        row(booths, "A03").performClick();
        Activity booth = Ui.next(booths);
        // Deleting the booth first asks in a dialog, and sumbit confirms.
        tap(booth, R.id.fl_delPosition);
        ShadowDialog.getLatestDialog().findViewById(R.id.sumbit).performClick();
        toast("撤销成功");
        // The booth page closes once the cancel succeeds.
        assertTrue(booth.isFinishing());
        // The booth list is reloaded through its refresh listener and must then be empty.
        pull(booths);
        Ui.waitFor(() -> booths.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCompanyShowsItsStyleWithAPhotoAndAVideoAndDeletesOne() throws Exception {
        MainActivity main = company();
        // Storage and camera permissions are granted up front, so the photo and video choosers
        // open without a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity style = me(main, R.id.ll_company_8);
        // A new company starts with no style entries.
        Ui.waitFor(() -> style.findViewById(R.id.ll_list_null).getVisibility() == View.VISIBLE);
        // Photo path: popup, album, crop result, then upload.
        tap(style, R.id.tv_img);
        picked(style, Uri.parse("content://media/external/images/media/7"));
        cropped(style);
        toast("图片上传成功");
        row(style, "图片");
        // A small file named clip.mp4 in external storage is what the gallery hands back for the
        // video.
        File video = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        tap(style, R.id.tv_video);
        picked(style, Uri.fromFile(video));
        toast("视频上传成功");
        row(style, "视频").performClick();
        // Opening the video row starts a screen whose url extra points under the server's
        // /wxjy-api/h5/file/ path.
        assertTrue(Ui.started(style).getStringExtra("url").startsWith(server.url() + "/wxjy-api/h5/file/"));
        row(style, "图片").findViewById(R.id.ll_delStyle).performClick();
        toast("删除成功");
        // Uses the view-level row, which returns null instead of failing, so the wait can test
        // that the photo row is gone.
        Ui.waitFor(() -> row(style.getWindow().getDecorView(), "图片") == null);
    }

    @Test
    public void aCompanyEditsItsInfoAndLogoAndFindsThemAfterARestart() throws Exception {
        MainActivity main = company();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity info = me(main, R.id.ll_companyList);
        assertEquals("蓝海科技有限公司", ((TextView) info.findViewById(R.id.et_company_name)).getText().toString());
        // The saved name is shown but not focusable, so it cannot be edited.
        assertTrue(!info.findViewById(R.id.et_company_name).isFocusable());
        // The logo is replaced through the album and crop path, then the abbreviation is changed
        // and saved.
        tap(info, R.id.ll_change_img);
        picked(info, Uri.parse("content://media/external/images/media/7"));
        cropped(info);
        Ui.type(info, R.id.et_company_abbreviation, "蓝海科技");
        tap(info, R.id.title_righttv);
        toast("保存成功");
        assertTrue(info.isFinishing());
        // Starting again from WelcomeActivity goes straight to MainActivity, so the login survives
        // the restart.
        MainActivity restarted = (MainActivity) Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        tap(restarted, R.id.ll_main4);
        Ui.waitFor(() -> "蓝海科技有限公司".contentEquals(((TextView) restarted.findViewById(R.id.companyname)).getText()));
        tap(restarted, R.id.ll_companyList);
        Activity again = Ui.next(restarted);
        assertEquals("蓝海科技", ((TextView) again.findViewById(R.id.et_company_abbreviation)).getText().toString());
        // The info screen receives the company as a serializable bean, and its logo URL now lies
        // under the server's /files/up/.
        assertTrue(((MeCompanyInfoBean) again.getIntent().getSerializableExtra("bean")).cd01.logo_url.startsWith(server.url() + "/files/up/"));
    }

    @Test
    public void aCompanyWithoutItsInfoIsSentToTheFormWhichChecksItBeforeAnythingOpens() throws Exception {
        registered();
        // The info form left open by registered() is abandoned, and the app is restarted with the
        // company still lacking its info.
        MainActivity main = (MainActivity) Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        tap(main, R.id.ll_main4);
        // Without saved info, the Me tab shows the account name in place of a company name.
        Ui.waitFor(() -> "acme".contentEquals(((TextView) main.findViewById(R.id.companyname)).getText()));
        // Any company entry first raises a dialog asking for the basic info. Its sumbit button
        // opens the form.
        tap(main, R.id.ll_company_2);
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) gate.findViewById(R.id.tv_version_name)).getText().toString().startsWith("您好，请先完善您单位基本信息"));
        gate.findViewById(R.id.sumbit).performClick();
        Activity info = Ui.next(main);
        // The gate opens the form with type "1", the same form saveInfo fills.
        assertEquals("1", info.getIntent().getStringExtra("type"));
        // Checks run in order: phone format (7 digits refused, 11 accepted), ID card format (14
        // digits refused, 18 accepted), then the organization code.
        Ui.type(info, R.id.et_company_iphone, "1380000");
        tap(info, R.id.title_righttv);
        toast("手机号格式不正确");
        Ui.type(info, R.id.et_company_iphone, "13800000001");
        Ui.type(info, R.id.et_company_faren_cardid, "51010419800101");
        tap(info, R.id.title_righttv);
        toast("身份证号格式不正确");
        Ui.type(info, R.id.et_company_faren_cardid, "510104198001011234");
        Ui.type(info, R.id.et_company_faren_iphone, "13800000002");
        tap(info, R.id.title_righttv);
        toast("请输入组织机构代码");
        // saveInfo types every field again, including the missing code, and saves.
        MainActivity opened = saveInfo(info);
        // With info saved, the position management entry opens its screen instead of the gate.
        assertEquals(PositionAdmActivity.class, me(opened, R.id.ll_company_2).getClass());
    }

    @Test
    public void inSettingsACompanyChangesItsPasswordLogsInWithItAndLogsOut() throws Exception {
        MainActivity main = company();
        Activity settings = me(main, R.id.ll_company_set);
        tap(settings, R.id.ll_setting_updpwd);
        Activity pwd = Ui.next(settings);
        // A wrong old password is refused even though the new password matches its confirmation.
        Ui.type(pwd, R.id.r_old_pwd, "abc999");
        Ui.type(pwd, R.id.r_pwd, "xyz789");
        Ui.type(pwd, R.id.r_pwd_two, "xyz789");
        tap(pwd, R.id.bt_sumbit);
        toast("原密码错误");
        // Ui.PW is the password the company registered with in registered().
        Ui.type(pwd, R.id.r_old_pwd, Ui.PW);
        tap(pwd, R.id.bt_sumbit);
        toast("密码修改成功");
        // A password change leads to the login screen, where the new password must work.
        Activity login = Ui.next(pwd);
        Ui.type(login, R.id.et_username, "acme");
        Ui.type(login, R.id.et_password, "xyz789");
        tap(login, R.id.bt_login);
        MainActivity again = (MainActivity) Ui.next(login);
        Activity out = me(again, R.id.ll_company_set);
        tap(out, R.id.bt_outLogin);
        assertEquals(LoginActivity.class, Ui.next(out).getClass());
        assertTrue(out.isFinishing());
        // Logout clears the saved userId to an empty string.
        assertEquals("", Ui.pref(R.string.sp_save_userId));
    }

    @Test
    public void talentSearchLoadsTheNextPageAtTheEndOfTheList() throws Exception {
        // Eleven seekers, numbered 10 to 20. "139000000" plus two digits gives an 11-digit mobile.
        for (int i = 10; i <= 20; i++) seeker("139000000" + i, "求职者" + i, "20");
        MainActivity main = company();
        tap(main, R.id.ll_company_ss);
        Activity search = Ui.next(main);
        // Waiting for a row makes sure the first page has loaded before its size is checked.
        row(search, "求职者11");
        RecyclerView list = search.findViewById(R.id.receivedListView);
        // The first page holds ten rows.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page. It brings the eleventh seeker and the
        // toast that nothing follows.
        list.scrollBy(0, 10000);
        toast("没有更多数据了");
        assertEquals(11, list.getAdapter().getItemCount());
    }

    // ---- setup: a company registered, logged in and with its info saved (audit passed), through the app's screens

    /** A company registered from the launcher, with its first info saved (D2, type 1); back on the main screen. */
    private MainActivity company() throws Exception {
        // The info form that registration ends on is filled and saved.
        return saveInfo(registered());
    }

    /** From the launcher: Me tab, login, register, company (A5), up to the first company info form. */
    private MeCompanyInfoActivity registered() throws Exception {
        // Location permission is granted before the launcher starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // WelcomeActivity hands over to the main screen, whose Me tab leads to login when nobody
        // is logged in.
        Activity start = Ui.next(Ui.start(WelcomeActivity.class, new Intent()));
        tap(start, R.id.ll_main4);
        Activity login = Ui.next(start);
        tap(login, R.id.tv_register);
        Activity register = Ui.next(login);
        // ll_qiehuan leads from the register screen to the company registration form.
        tap(register, R.id.ll_qiehuan);
        Activity reg = Ui.next(register);
        // The account name acme goes into the et_phone field. Later tests log in with it.
        Ui.type(reg, R.id.et_phone, "acme");
        Ui.type(reg, R.id.et_password, Ui.PW);
        Ui.type(reg, R.id.et_password_again, Ui.PW);
        tap(reg, R.id.bt_register);
        // A successful registration opens the first company info form.
        return (MeCompanyInfoActivity) Ui.next(reg);
    }

    /** Fills the first company info (D2, type 1) and saves it; back on the main screen with the Me tab loaded. */
    private MainActivity saveInfo(Activity info) throws Exception {
        Ui.type(info, R.id.et_company_name, "蓝海科技有限公司");
        Ui.type(info, R.id.et_company_daima, "91510100MA61234567");
        Ui.type(info, R.id.et_company_abbreviation, "蓝海");
        Ui.type(info, R.id.et_company_username, "王经理");
        Ui.type(info, R.id.et_company_iphone, "13800000001");
        Ui.type(info, R.id.et_comapany_faren_username, "李法人");
        Ui.type(info, R.id.et_company_faren_cardid, "510104198001011234");
        Ui.type(info, R.id.et_company_faren_iphone, "13800000002");
        Ui.type(info, R.id.et_company_address, "成都市锦江区春熙路1号");
        tap(info, R.id.title_righttv);
        MainActivity main = (MainActivity) Ui.next(info);
        // The saved name shown in the Me tab header proves the save finished before anything else
        // is tapped.
        Ui.waitFor(() -> "蓝海科技有限公司".contentEquals(((TextView) main.findViewById(R.id.companyname)).getText()));
        return main;
    }

    /**
     * A job seeker (userid, resume id) with a public resume, made through the server's HTTP protocol as the job-seeker screens
     * would (A3, A6, R2, R3).
     */
    private String[] seeker(String mobile, String name, String education) throws Exception {
        // Requests a code first, so server.sms(mobile) has one to return for the registration
        // below.
        Ui.call("/wxjy-api/verifycode/app/getCode", "mobile", mobile);
        // The server receives the MD5 digest of Ui.PW, not the password itself.
        String pw = MD5.md5(Ui.PW);
        Ui.call("/wxjy-api/pregist/save", "mobile", mobile, "password", pw, "mobileverifycode", server.sms(mobile), "fromaddr", "03");
        // The userid comes from the login response's obj.
        String userid = Ui.call("/wxjy-api/appUserLogin", "username", mobile, "password", pw).getJSONObject("obj").getString("userid");
        // Saving the personal card returns the baseinfoid that the later resume calls need.
        String id = Ui.call("/wxjy-api/pcard/save", "userid", userid, "aac003", name, "aae005", mobile, "eec103", "2", "eec358", "510104",
                "aac002", "510104199001011234").getJSONObject("obj").getString("baseinfoid");
        // The education code is stored here. The talent filter test tells seekers apart by it.
        Ui.call("/wxjy-api/person/saveBaseInfo", "userid", userid, "baseinfoid", id, "aac011", education);
        Ui.call("/wxjy-api/person/resume/saveResumeWant", "userid", userid, "baseinfoid", id, "ecc06z", "1", "ecc621", "4010101", "ecc060", "510100", "acb21i", "03");
        // Order is {userid, baseinfoid}, as callers index it.
        return new String[]{userid, id};
    }

    /** The job seeker applies for the position (B3). */
    private void apply(String[] seeker, String ecd200) throws Exception {
        // The seeker identified by userid applies for the position ecd200.
        Ui.call("/wxjy-api/person/applyPosition", "userid", seeker[0], "ecd200", ecd200, "eec117", "", "eec118", "98", "eec123", "05");
    }

    /** A released position of the logged-in company, made through the server as its position screens do (D11, D10). */
    private String position(String name) throws Exception {
        // The company's baseinfoid saved in preferences at login serves as ecd001.
        String ecd001 = Ui.pref(R.string.sp_save_baseinfoid);
        Ui.call("/wxjy-api/company/postPublish/save", "userid", Ui.pref(R.string.sp_save_userId), "ecd001", ecd001, "ecd200", "", "aaq001", name, "ecc06z", "1",
                "aca112", "4010101", "ecc07n", "3", "acb21i", "03", "aac011", "20", "eec103", "2", "ecc07r", "1", "ecc072_str", LocalDate.now().toString(),
                "ecc073_str", LocalDate.now().plusDays(30).toString(), "acb216", "门店销售", "aab301", "510104", "acb204", "春熙路1号", "acb221", "18",
                "acb222", "40", "aae045", "王经理", "ecd001_list", "01");
        // Takes ecd200 from the first row of the company's first page. This is the new position
        // only while the company has no other position, which holds wherever position() is called
        // here.
        String ecd200 = Ui.call("/wxjy-api/company/postPublish/Select2", "ecd001", ecd001, "curpage", "1").getJSONObject("obj").getJSONArray("list")
                .getJSONObject(0).getString("ecd200");
        // Releasing makes it a published position, ready for resumes, invites and booths.
        Ui.call("/wxjy-api/company/postPublish/Release", "ecd200", ecd200);
        return ecd200;
    }

    /** The logged-in company books that booth at the spring fair (f1 in the server's data), through the server as D14 does. */
    private void book(String booth) throws Exception {
        // Books the booth at fair f1 for the logged-in company, using its ids from preferences.
        Ui.call("/wxjy-api/company/saveJobFairApplyNotInfo", "ecd001", Ui.pref(R.string.sp_save_baseinfoid), "ecd031", "f1", "ecd030", "v1",
                "aae011", Ui.pref(R.string.sp_save_userId), "floor", "", "acb320", booth);
    }

    /** Another company, made through the server, books that booth at the spring fair (f1 in the server's data). */
    private void otherCompanyBooks(String booth) throws Exception {
        // Makes another company through the server. Its ids go in as ecd001 (other[1]) and aae011
        // (other[0]), in the places book takes from preferences.
        String[] other = Ui.company("other");
        Ui.call("/wxjy-api/company/saveJobFairApplyNotInfo", "ecd001", other[1], "ecd031", "f1", "ecd030", "v1", "aae011", other[0], "floor", "", "acb320", booth);
    }

    /** Taps the Me tab, then the entry with that id there, and brings up the screen it opens. */
    private Activity me(MainActivity main, int id) throws Exception {
        // Selecting the Me tab first makes the entry visible, whichever tab main was on.
        tap(main, R.id.ll_main4);
        tap(main, id);
        return Ui.next(main);
    }

    /** Waits for a list row showing that text and returns the row. */
    private static View row(Activity activity, String text) {
        // One-element array so the lambda can hand the found row out of the wait.
        View[] found = new View[1];
        try {
            Ui.waitFor(() -> (found[0] = row(activity.getWindow().getDecorView(), text)) != null);
        } catch (AssertionError e) {
            // On timeout, the failure is replaced by one that names the text and lists the
            // screen's text.
            throw new AssertionError("no row " + text + " in:\n" + Ui.text(activity));
        }
        return found[0];
    }

    /**
     * Invisible views and views that are not groups yield nothing. Inside a RecyclerView, a child
     * counts as the row when the text occurs anywhere within it. Elsewhere the search descends,
     * and the first hit in child order wins. Text that lies outside every RecyclerView is never
     * matched.
     */
    private static View row(View v, String text) {
        if (v.getVisibility() != View.VISIBLE || !(v instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i), hit = v instanceof RecyclerView ? (Ui.find(child, text) != null ? child : null) : row(child, text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Sets a date in the editor's date dialog. */
    private void date(Activity activity, int id, LocalDate day) {
        // Opens the field's date dialog.
        tap(activity, id);
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) d.findViewById(R.id.tp_time)).updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // tv_ok confirms the date.
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** Taps a field that opens a choosing screen for one entry, and hands back what that screen returns (",name", ",code"). */
    private void chosen(Activity activity, int id, int code, String names, String values) {
        tap(activity, id);
        Intent started = Ui.started(activity);
        // countNum 1 marks a choice of a single entry.
        assertEquals(1, started.getIntExtra("countNum", 0));
        // Delivers the chosen name and code to the activity, with the given number as the result
        // code, matched to the intent it started.
        Shadows.shadowOf(activity).receiveResult(started, code, new Intent().putExtra("code_name", names).putExtra("code_value", values));
    }

    /** Chooses "from the album" in the bottom popup, and hands back what the gallery returns. */
    private static void picked(Activity activity, Uri uri) {
        // te_xiangpian in the latest popup chooses the album.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.te_xiangpian).performClick();
        Intent pick = Ui.started(activity);
        // The album choice must start an ACTION_PICK intent. The uri comes back to it with
        // RESULT_OK.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The system's crop screen writes its 300x300 square where the app asked and returns. */
    private static void cropped(Activity activity) throws Exception {
        Intent crop = Ui.started(activity);
        // The app asks the system crop action next.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The test writes the cropped image to small.jpg in external storage, as a 300 by 300
        // bitmap compressed as PNG, before reporting RESULT_OK with an empty intent.
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"))) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Pulls the list down, as to see it anew. */
    private static void pull(Activity list) {
        ((SwipeRefreshLayout.OnRefreshListener) list).onRefresh();
    }

    /** Waits for a screen's list that shows nowhere until its picker opens (a code list, the positions) to arrive. */
    private static void loaded(Activity activity, String field) throws Exception {
        // getDeclaredField looks only at the activity's own class, so the field must be declared
        // there and not in a superclass.
        Field f = activity.getClass().getDeclaredField(field);
        f.setAccessible(true);
        Ui.waitFor(() -> {
            try {
                // Done once the field holds anything other than null.
                return f.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Submits the picker dialog on top with its first row. */
    private static void pick() {
        // The first Button labeled 确定 in the latest dialog confirms the picker at the row it opens
        // on.
        Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof Button && "确定".contentEquals(((Button) v).getText()))
                .performClick();
    }

    /** Taps the view with that id once what came before has run; a toast awaited next must come after the tap. */
    private void tap(Activity activity, int id) {
        // Running the main looper's pending work first lets earlier clicks and their toasts finish
        // before the count is taken.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The mark is taken before the click, so any toast the click causes counts as new.
        toasts = ShadowToast.shownToastCount();
        Ui.click(activity, id);
    }

    /** Waits for a toast with that text shown since the last tap or awaited toast. */
    private void toast(String text) {
        // Needs a toast newer than the mark, and the latest toast's text must equal the text asked
        // for.
        Ui.waitFor(() -> ShadowToast.shownToastCount() > toasts && text.equals(Ui.toast()));
        // Moving the mark means the next toast() needs yet another toast.
        toasts = ShadowToast.shownToastCount();
    }
}
