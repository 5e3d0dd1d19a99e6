/*
 * Screen for adding or editing one work-experience entry of a resume. onCreate sets up the title
 * bar. When a ResumeWorkListBean arrives under the "bean" extra, it fills the form and the hidden
 * codes (xzStr, hyStr, eec004, depStr) from it. Dates come from a DatePicker dialog, and company
 * nature is fetched as a code list and chosen in an options picker. Industry and description come
 * back from other screens through onActivityResult. Save validates the form, builds a JSON map and
 * hands it, with an RSA head and an MD5 digest, to HttpApi, whose outcome returns as messages to
 * handler.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.ResumeWorkListBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeHangYeActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_add_job_exp)
public class ResumeAddJobExpActivity extends BaseActivity {

    @ViewInject(R.id.et_resume_into)
    private TextView resume_into;//入职日期
    @ViewInject(R.id.et_resume_out_company)
    private TextView resume_out_company;//离职日期
    @ViewInject(R.id.tv_resume_company_hy)
    private TextView resume_company_hy;//行业
    @ViewInject(R.id.tv_resume_company_xz)
    private TextView resume_company_xz;//企业性质
    @ViewInject(R.id.et_resume_bumen)
    private EditText resume_bumen;//部门
    @ViewInject(R.id.et_resume_company_zhiwei)
    private EditText resume_company_zhiwei;//职位
    @ViewInject(R.id.et_resume_company)
    private EditText tvcompany;
    @ViewInject(R.id.iv_resume_bumen)
    private ImageView ivBumen;//部门清空
    @ViewInject(R.id.iv_zhiwei)
    private ImageView zhiwei;//职位清空
    @ViewInject(R.id.iv_resume_company)
    private ImageView resume_company;//公司清空
    @ViewInject(R.id.tv_resume_work_ms)
    private TextView resume_work_ms;//工作描述

    /**
     * Record being edited, read from the "bean" extra; null when a new entry is added, in which
     * case the form starts blank.
     */
    private ResumeWorkListBean work = null;

    private String userId = null;
    private String baseinfoid = null;
    /**
     * Date currently chosen in the open picker, with month kept 1-based (1–12); both the join and
     * the leave pickers share these fields.
     */
    private int year, month, day;
    /**
     * Last date confirmed in a picker, as yyyyMMdd. It seeds the next picker of either kind, so
     * opening the leave date right after setting the join date starts on the join date.
     */
    private String birthday = null;//日期
    private InputMethodManager imm = null;
    /**
     * Holds the description text itself; resume_work_ms only shows a placeholder label, and this
     * string is what is sent as acc324.
     */
    private String depStr = "";//工作描述字符串
    /**
     * Codes sent as acc326 and acc327, while the matching TextViews show only the names.
     */
    private String xzStr = "";//企业性质代码
    private String hyStr = null;//行业代码
    private String hangye = null;
    /**
     * Copied from the edited record and sent back unchanged; stays empty for a new entry.
     */
    private String eec004 = "";

    /**
     * Code lists last delivered to handler, each handed straight to showPickerView.
     */
    private List<CodeNameAndCodeValueBean> xl = null;
    private List<CodeNameAndCodeValueBean> hy = null;

    /**
     * head_bar显示
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.resume_job_exp_ins));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        // Save goes through initNet, which validates before anything is sent.
        titleRighttv.setOnClickListener(v -> initNet());
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");

        work = (ResumeWorkListBean) getIntent().getSerializableExtra("bean");

        // Each field gets its own watcher, but every watcher recomputes all three clear icons; see
        // EditChangedListener.
        resume_bumen.addTextChangedListener(new EditChangedListener());//部门清空
        resume_company_zhiwei.addTextChangedListener(new EditChangedListener());//职位
        tvcompany.addTextChangedListener(new EditChangedListener());//公司名称

        // A new entry stops here, leaving the fields and codes at their initial values.
        if(work == null){
            return;
        }
        Log.e("work=", work.acc327_name + "==" + work.acc326_name);
        resume_company_hy.setText(work.acc327_name);
        resume_company_xz.setText(work.acc326_name);

        resume_bumen.setText(work.acc328 == null ? "" : work.acc328);
        resume_company_zhiwei.setText(work.acc325 == null ? "" : work.acc325);
        tvcompany.setText(work.aab004 == null ? "" : work.aab004);
        // A missing leave date is shown as 至今 (still employed).
        resume_out_company.setText(work.acc322 == null ? "至今" : work.acc322);
        resume_into.setText(work.acc321 == null ? "" : work.acc321);

        // The label only reads 已填写 while the text itself goes into depStr.
        if (!TextUtils.isEmpty(work.acc324_name)) {
            resume_work_ms.setText("已填写");
            depStr = work.acc324_name;
        }

        // Codes are turned into strings with + "" so the string map in initNet can hold them.
        xzStr = work.acc326 + "";

        hyStr = work.acc327 + "";
        eec004 = work.eec004 + "";
        hangye = work.acc327_name == null ? "" : work.acc327_name;
    }


    private void initNet() {

        String inDate = resume_into.getText().toString();
        String outDate = resume_out_company.getText().toString();

        String hy = resume_company_hy.getText().toString();
        String xzs = resume_company_xz.getText().toString();
        String bumen = resume_bumen.getText().toString();
        String zhiw = resume_company_zhiwei.getText().toString();
        String ms = resume_work_ms.getText().toString();
        String company = tvcompany.getText().toString();
        // Checks run in this order and stop at the first empty field, with one toast. ms is the
        // label text of the description row, not depStr.
        if (TextUtils.isEmpty(inDate)) {
            ToastUtils.getInstans(this).show("入职时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(outDate)) {
            ToastUtils.getInstans(this).show("离职时间不能为空");
            return;
        }

        if (TextUtils.isEmpty(company)) {
            ToastUtils.getInstans(this).show("公司名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(ms)) {
            ToastUtils.getInstans(this).show("工作描述不能为空");
            return;
        }
        if (TextUtils.isEmpty(zhiw)) {
            ToastUtils.getInstans(this).show("从事职务不能为空");
            return;
        }
        if (TextUtils.isEmpty(bumen)) {
            ToastUtils.getInstans(this).show("部门不能为空");
            return;
        }
        if (TextUtils.isEmpty(xzs)) {
            ToastUtils.getInstans(this).show("企业性质不能为空");
            return;
        }
        if (TextUtils.isEmpty(hy)) {
            ToastUtils.getInstans(this).show("行业不能为空");
            return;
        }

        // Dates in yyyy-MM-dd become integers once the dashes are dropped, so 2018-03-01 gives
        // 20180301 and integer order matches date order.
        int kstime = Integer.valueOf(inDate.replace("-", ""));
        // A leave text equal to R.string.newnow skips the comparison and is sent as an empty
        // acc322.
        if (!getString(R.string.newnow).equals(outDate)) {
            int jstime = Integer.valueOf(outDate.replace("-", ""));

            // Equal dates are rejected too: joining and leaving on 2018-03-01 gives 20180301 >=
            // 20180301.
            if (kstime >= jstime) {
                ToastUtils.getInstans(this).show("开始时间不能迟于结束时间");
                return;
            }
        } else {
            outDate = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("baseinfoid", baseinfoid);
        map.put("acc321", inDate);
        map.put("acc322", outDate);
        map.put("acc325", zhiw);
        map.put("aab004", company);
        map.put("eec004", eec004);
        map.put("acc328", bumen);
        map.put("acc326", xzStr);
        map.put("acc327", hyStr);
        map.put("acc324", depStr);

        // The JSON body goes out as an RSA-built head plus its MD5 digest. HttpApi answers through
        // handler with SAVE_WORK_DEP_SUCCESSFUL or SAVE_WORK_DEP_FAIL.
        String json = HttpApi.gson.toJson(map);
        try {
            String rsaNet = RSAUtil.getNetHead(json);
            String md5s = MD5Util.MD5Encode(json);
            HttpApi.saveResumeWork(this, md5s, rsaNet, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save button stays disabled until handler gets a save success or failure, which
        // blocks repeat submits meanwhile.
        titleRighttv.setEnabled(false);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_resume_work_ms, R.id.ll_resume_out_company, R.id.resume_into, R.id.ll_resume_company_xz, R.id.ll_resume_work_hy,
            R.id.iv_resume_bumen, R.id.iv_zhiwei, R.id.iv_resume_company})
    private void onClick(View v) {
        Intent intent = new Intent();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.ll_resume_work_ms://工作描述
                intent.setClass(this, ResumeAddEduAndJobInfoActivity.class);
                intent.putExtra("projectType", 2);//工作经历
                intent.putExtra("depStr", depStr);
                // Request code 11 returns the edited text under "content"; see onActivityResult.
                startActivityForResult(intent, 11);
                break;
            case R.id.ll_resume_out_company://离职时间
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                // Flag 1 makes the dialog's cancel button write the still-employed text instead of
                // just closing.
                selectBirthday(resume_out_company, 1);
                break;
            case R.id.resume_into://入职时间
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                selectBirthday(resume_into, 0);
                break;
            case R.id.iv_resume_bumen://部门
                // Clearing the text fires EditChangedListener, which sets the icon INVISIBLE; the
                // next line then hides it with GONE.
                resume_bumen.setText("");
                ivBumen.setVisibility(View.GONE);
                break;
            case R.id.iv_resume_company://公司
                tvcompany.setText("");
                resume_company.setVisibility(View.GONE);
                break;
            case R.id.iv_zhiwei://职位
                resume_company_zhiwei.setText("");
                zhiwei.setVisibility(View.GONE);
                break;
            case R.id.ll_resume_company_xz://性质
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
                //企业性质代码"AAB019"
                HttpApi.getInitCodeValueList(this, "AAB019", handler);
                break;
            case R.id.ll_resume_work_hy://行业
                intent.setClass(this, ResumeHangYeActivity.class);
                Log.e("code_value1", hyStr + "==" + hangye);
                intent.putExtra("hyStr", hyStr);
                intent.putExtra("hangye", hangye);
                // The current code and name go along as extras, and request code 21 brings the
                // choice back to onActivityResult.
                startActivityForResult(intent, 21);
                break;

        }
    }


    /**
     * 日期选择
     */
    private void selectBirthday(final TextView mDate, int flag) {
        // Flag 0 is the join date, whose cancel button just closes. Any other flag is the leave
        // date, whose cancel button writes R.string.newnow into mDate and closes.
        final Dialog dilg = new Dialog(this);
        View rootView = View.inflate(this, R.layout.dialog_select_birthday, null);
        DatePicker datePicker = rootView.findViewById(R.id.tp_time);
        TextView tvLive = rootView.findViewById(R.id.tv_ok);
        TextView tvLeave = rootView.findViewById(R.id.tv_cancle);
        TextView tvTitle = rootView.findViewById(R.id.title);
        if (flag == 0) {
            tvTitle.setText("入职时间");
            tvLeave.setOnClickListener(view -> dilg.dismiss());
        } else {
            tvTitle.setText("离职时间");
            tvLeave.setText(getString(R.string.newnow));
            tvLeave.setOnClickListener(view -> {
                mDate.setText(getString(R.string.newnow));
                dilg.dismiss();
            });
        }
        tvLive.setOnClickListener(view -> {
            dilg.dismiss();
            // Builds yyyyMMdd with zero padding from the 1-based fields: 2019, 3, 7 gives
            // 20190307, shown as 2019-03-07.
            birthday = "" + year + ((month >= 10) ? month : "0" + month) + ((day >= 10) ? day : "0" + day);
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                mDate.setText(birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8));
            }

        });
        dilg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dilg.setContentView(rootView);
        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        // year, month and day are reset to today each time a picker opens, unless a stored date
        // seeds the picker below. month is kept 1-based.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        int year1 = year;
        // DatePicker months run 0–11, hence month1 = month - 1.
        int month1 = month - 1;
        int day1 = day;
        // Without a stored 8-character date the picker opens on today. Otherwise the stored
        // yyyyMMdd is parsed and copied back into year, month and day, so confirming without
        // touching the wheels keeps that date.
        if (birthday == null || birthday.length() != 8) {//初始化时间
            birthday = "" + year + month1 + day1;
        } else {
            year1 = Integer.parseInt(birthday.substring(0, 4));
            month1 = Integer.parseInt(birthday.substring(4, 6)) - 1;
            day1 = Integer.parseInt(birthday.substring(6, 8));
            year = year1;
            month = month1 + 1;
            day = day1;
        }
        // Each wheel change updates the fields and converts the 0-based month back, so 0 becomes 1
        // for January.
        datePicker.init(year1, month1, day1, (datePicker1, year, monthOfYear, dayOfMonth) -> {
            ResumeAddJobExpActivity.this.year = year;
            month = monthOfYear + 1;
            ResumeAddJobExpActivity.this.day = dayOfMonth;
        });
        datePicker.setCalendarViewShown(false);
        dilg.show();
    }


    /**
     * 将代码与代码名称显示到view中
     *
     * @param codeList
     * @param view     第二个参数显示代码名称
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> codeList, final TextView view, final int flag) {
        // Only the first wheel index is used. The chosen entry's name goes into view, and its code
        // is stored by flag: 0 for xzStr, 1 for hyStr, any other flag only changes the text.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String code_name = codeList.get(options1).code_name;
                String code_value = codeList.get(options1).code_value;
                view.setText(code_name);
                switch (flag) {
                    case 0:
                        xzStr = code_value;
                        break;
                    case 1:
                        hyStr = code_value;
                        break;
                }
            }
        }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.halftrans))
                .setTextColorCenter(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.blue_shen))
                .setSubmitColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pvOptions.setPicker(codeList);
        pvOptions.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only a non-null data Intent is acted on; resultCode is not checked.
            case 11:
                if (data == null) {
                    return;
                }
                String content = data.getStringExtra("content");
                depStr = content;
                resume_work_ms.setText("已填写");
                break;
            case 21:
                if (data == null) {
                    return;
                }
                String code_name = data.getStringExtra("code_name");
                String code_value = data.getStringExtra("code_value");
                // Both extras lose their first character through substring(1) before they are
                // stored and shown.
                hangye = code_name.substring(1);
                hyStr = code_value.substring(1);
                resume_company_hy.setText(hangye);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * network results arrive back on that thread before touching views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.NET_FAIL:
                    // Network failure shows the message text only.
                    ToastUtils.getInstans(ResumeAddJobExpActivity.this).show(msg.obj.toString());
                    break;
                case HttpApi.SAVE_WORK_DEP_SUCCESSFUL://保存成功
                    ToastUtils.getInstans(ResumeAddJobExpActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    Intent intent = new Intent();
                    // Result code 11 with an empty Intent tells the caller that a save happened.
                    setResult(11, intent);
                    ResumeAddJobExpActivity.this.finish();
                    break;
                case HttpApi.SAVE_WORK_DEP_FAIL: //保存失败
                    ToastUtils.getInstans(ResumeAddJobExpActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    break;

                case HttpApi.QYXZ_SUCCESSFUL: //企业性质
                    xl = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(xl, resume_company_xz, 0);
                    break;
                // Message 185 fills hy and opens the same picker with flag 1, so the choice is
                // written to hyStr.
                case 185: //行业
                    hy = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(hy, resume_company_hy, 1);
                    break;
            }
        }
    };

    /**
     * 编辑框内容监听
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Visibility is recomputed for all three fields on any edit, so one watcher class
            // serves each field. Empty text sets INVISIBLE, which keeps the icon's layout space.
            boolean Sign1 = resume_bumen.getText().length() > 0;
            boolean Sign2 = resume_company_zhiwei.getText().length() > 0;
            boolean Sign3 = tvcompany.getText().length() > 0;
            if (Sign1) {
                ivBumen.setVisibility(View.VISIBLE);
            } else {
                ivBumen.setVisibility(View.INVISIBLE);
            }
            if (Sign2) {
                zhiwei.setVisibility(View.VISIBLE);
            } else {
                zhiwei.setVisibility(View.INVISIBLE);
            }
            if (Sign3) {
                resume_company.setVisibility(View.VISIBLE);
            } else {
                resume_company.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    }
}
