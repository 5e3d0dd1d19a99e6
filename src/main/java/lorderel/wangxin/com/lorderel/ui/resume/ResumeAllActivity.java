/*
 * Shows the user's whole resume and opens an editor for each part. initNet sends the user and
 * base-info ids to HttpApi.getResumePersonInfo, whose answer comes back as a message to handler.
 * initLayout then parses the JSONObject into fields and fills the page. Editors opened with
 * startActivityForResult trigger a fresh load when they return, while the preview, viewed,
 * interview, collection and application screens open with startActivity and trigger none. The
 * parsed parts stay in fields so onClick can hand them to the editors.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.ResumeEduExpListAdapter;
import lorderel.wangxin.com.lorderel.adapter.ResumeJobExpListAdapter;
import lorderel.wangxin.com.lorderel.adapter.ResumeYuYanExpListAdapter;
import lorderel.wangxin.com.lorderel.bean.EduExpBean;
import lorderel.wangxin.com.lorderel.bean.LookJobIntention;
import lorderel.wangxin.com.lorderel.bean.ResumeWorkListBean;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.bean.YuYanExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.CollectionPositionActivity;
import lorderel.wangxin.com.lorderel.ui.InterviewInvitationActivity;
import lorderel.wangxin.com.lorderel.ui.JobApplicationActivity;
import lorderel.wangxin.com.lorderel.ui.LookPositionActivity;
import lorderel.wangxin.com.lorderel.ui.WebActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/*
 * 我的简历: the whole resume, each part opening its editor; every editor's return reloads it.
 * */
@ContentView(R.layout.activity_resume_all)
public class ResumeAllActivity extends BaseActivity {

    @ViewInject(R.id.tv_resume_name)
    TextView tv_resume_name;
    @ViewInject(R.id.tv_resume_phone)
    TextView tv_resume_phone;
    @ViewInject(R.id.tv_resume_email)
    TextView tv_resume_email;
    @ViewInject(R.id.tv_resume_want)
    TextView tv_resume_want;
    @ViewInject(R.id.ll_edu_list)
    LinearLayout ll_edu_list;
    @ViewInject(R.id.ll_job_list)
    LinearLayout ll_job_list;
    @ViewInject(R.id.ll_yuyan_list)
    LinearLayout ll_yuyan_list;
    @ViewInject(R.id.tv_resume_self)
    TextView tv_resume_self;
    @ViewInject(R.id.tv_resume_setting)
    TextView tv_resume_setting;

    private UserInfo userInfo;
    private LookJobIntention lookJobIntention;
    /**
     * Kept as the ArrayList from the last load because it is passed as an extra to the editor
     * opened from ll_resume_yuyan.
     */
    private ArrayList<YuYanExpBean> yuyanList;
    private String acc486;
    private String acc302_name;
    private String base_url;
    /**
     * Read first in initLayout, stored to preferences and added to the preview URL.
     */
    private String eec001;

    /**
     * 119 carries the whole resume as a JSONObject.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // initLayout throws JSONException when a required key is missing; the views are
                // set only after all parsing, so a failure leaves the page as it was.
                case HttpApi.PERSON_RESUME_INFO_SUCCESSFUL:
                    try {
                        initLayout((JSONObject) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.PERSON_RESUME_INFO_FAIL:
                    // Both failures carry a message object whose text becomes the toast.
                    ToastUtils.getInstans(ResumeAllActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.resume_all_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        Map<String, String> map = new HashMap<>();
        // Both ids fall back to empty strings when not stored; the map's JSON gives the RSA
        // header, and its MD5 is sent as the body.
        map.put("userid", sp.getString(getString(R.string.sp_save_userId), ""));
        map.put("baseinfoid", sp.getString(getString(R.string.sp_save_baseinfoid), ""));
        String json = HttpApi.gson.toJson(map);
        try {
            String head = RSAUtil.getNetHead(json);
            HttpApi.getResumePersonInfo(this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout(JSONObject obj) throws JSONException {
        // getString, getJSONObject and getJSONArray throw when their key is absent, so eec001,
        // base_url, acc486, acc302_name, userInfo and the three lists are required; only
        // lookJobIntention may be missing.
        eec001 = obj.getString("eec001");
        // The interview, who-viewed, collected and applied lists look the resume up by this id.
        sp.edit().putString(getString(R.string.sp_save_eec001), eec001).apply();
        base_url = obj.getString("base_url");
        acc486 = obj.getString("acc486");
        acc302_name = obj.getString("acc302_name");
        userInfo = HttpApi.gson.fromJson(obj.getJSONObject("userInfo").toString(), UserInfo.class);
        // No intention saved yet: the editor is handed none and starts empty.
        JSONObject want = obj.optJSONObject("lookJobIntention");
        lookJobIntention = want == null ? null : HttpApi.gson.fromJson(want.toString(), LookJobIntention.class);
        // The three lists are parsed through TypeTokens so Gson builds ArrayLists of the named
        // bean types.
        ArrayList<EduExpBean> eduList = HttpApi.gson.fromJson(obj.getJSONArray("list_ce03").toString(),
                new TypeToken<ArrayList<EduExpBean>>() {
                }.getType());
        ArrayList<ResumeWorkListBean> jobList = HttpApi.gson.fromJson(obj.getJSONArray("list_ce04").toString(),
                new TypeToken<ArrayList<ResumeWorkListBean>>() {
                }.getType());
        yuyanList = HttpApi.gson.fromJson(obj.getJSONArray("list_ce05").toString(),
                new TypeToken<ArrayList<YuYanExpBean>>() {
                }.getType());

        tv_resume_name.setText(userInfo.aac003);
        tv_resume_phone.setText(userInfo.aae005);
        tv_resume_email.setText(userInfo.aae015);
        // e.g. parts "A", "B", "C" and "D" show as "A B C D"; a missing intention shows an empty
        // line.
        tv_resume_want.setText(lookJobIntention == null ? "" : lookJobIntention.ecc06z_name + " " + lookJobIntention.ecc621_name + " "
                + lookJobIntention.ecc060_name_all + " " + lookJobIntention.acb21i_name);
        // The adapters are used only to make the row views; none is set on a list view.
        fill(ll_edu_list, new ResumeEduExpListAdapter(eduList, this, null, 0));
        fill(ll_job_list, new ResumeJobExpListAdapter(jobList, this, null, 0));
        fill(ll_yuyan_list, new ResumeYuYanExpListAdapter(yuyanList, this, null, 0, null));
        tv_resume_self.setText(acc486);
        tv_resume_setting.setText(acc302_name);
    }

    /**
     * The rows go straight into the page, which scrolls as a whole.
     */
    private void fill(LinearLayout box, BaseAdapter adapter) {
        // Clearing first keeps a reload from adding a second copy of each row.
        box.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView gets no view to reuse, so each row is made new.
            box.addView(adapter.getView(i, null, box));
        }
    }

    @Event(value = {R.id.ll_resume_basic, R.id.ll_resume_want, R.id.ll_resume_edu, R.id.ll_resume_job,
            R.id.ll_resume_yuyan, R.id.ll_resume_project, R.id.ll_resume_self, R.id.ll_resume_setting,
            R.id.ll_resume_preview, R.id.ll_resume_look, R.id.ll_resume_interview,
            R.id.ll_resume_collection, R.id.ll_resume_application}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // Nothing opens before the resume has loaded, since the editors are handed its parts.
        if (eec001 == null) {
            return;
        }
        // Cases that return have already started an editor for a result; cases that break go on to
        // the plain startActivity below.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_resume_basic:
                intent.setClass(this, ResumeBasicInfoActivity.class);
                intent.putExtra("basicType", 1);
                intent.putExtra("userInfo", userInfo);
                // Request codes 10 to 16 mark editors, and onActivityResult reloads the resume for
                // any of them.
                startActivityForResult(intent, 10);
                return;
            case R.id.ll_resume_want:
                intent.setClass(this, ResumeJobWantedActivity.class);
                intent.putExtra("lookJobIntention", lookJobIntention);
                startActivityForResult(intent, 13);
                return;
            case R.id.ll_resume_edu:
                intent.setClass(this, ResumeEduExpActivity.class);
                startActivityForResult(intent, 12);
                return;
            case R.id.ll_resume_job:
                intent.setClass(this, ResumeJobExpActivity.class);
                startActivityForResult(intent, 11);
                return;
            case R.id.ll_resume_yuyan:
                intent.setClass(this, ResumeProjectExpActivity.class);
                intent.putExtra("yuExpBean", yuyanList);
                startActivityForResult(intent, 15);
                return;
            case R.id.ll_resume_self:
                intent.setClass(this, ResumeSelfDescActivity.class);
                intent.putExtra("selfDep", acc486);
                startActivityForResult(intent, 14);
                return;
            case R.id.ll_resume_setting:
                intent.setClass(this, ResumeSettingActivity.class);
                intent.putExtra("isLook", acc302_name);
                startActivityForResult(intent, 16);
                return;
            case R.id.ll_resume_project:
                intent.setClass(this, ResumeAddProjectExpActivity.class);
                break;
            case R.id.ll_resume_preview:
                intent.setClass(this, WebActivity.class);
                // Appends the user id, the base-info id and eec001 to base_url as query
                // parameters, e.g. base_url + "?userid=U&baseinfoid=B&eec001=E".
                intent.putExtra("url", base_url + "?userid=" + sp.getString(getString(R.string.sp_save_userId), "")
                        + "&baseinfoid=" + sp.getString(getString(R.string.sp_save_baseinfoid), "") + "&eec001=" + eec001);
                intent.putExtra("title", getString(R.string.resume_all_title));
                intent.putExtra("email", userInfo.aae015);
                break;
            case R.id.ll_resume_look:
                intent.setClass(this, LookPositionActivity.class);
                break;
            case R.id.ll_resume_interview:
                intent.setClass(this, InterviewInvitationActivity.class);
                break;
            case R.id.ll_resume_collection:
                intent.setClass(this, CollectionPositionActivity.class);
                break;
            case R.id.ll_resume_application:
                intent.setClass(this, JobApplicationActivity.class);
                break;
        }
        // Reached only by the break cases; these screens return no result here and cause no
        // reload.
        startActivity(intent);
    }

    /**
     * Editors answer 10 to 16; whatever comes back, the resume is loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 10 && requestCode <= 16) {
            initNet();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        // The page stays empty until the handler receives the loaded resume.
        initNet();
    }
}
