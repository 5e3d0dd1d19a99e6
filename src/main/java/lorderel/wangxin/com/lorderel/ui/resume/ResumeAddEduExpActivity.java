/*
 * Form for adding a new education entry to a resume, or editing one passed in as the "bean" extra.
 * Dates come from a dialog with a date picker. The degree list is fetched from the server and
 * chosen in an options picker. The major is chosen in ResumeMajorActivity, and the description is
 * edited in ResumeAddEduAndJobInfoActivity. Both screens report back through onActivityResult.
 * Saving checks the fields and sends them through HttpApi.saveEduDep. Both the network replies and
 * that save report back through the Handler, which shows messages, opens the degree picker, or
 * finishes with result code 12 once the save succeeds.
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
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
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
import lorderel.wangxin.com.lorderel.bean.EduExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeMajorActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
* @function:添加教育经历
*/
@ContentView(R.layout.activity_resume_edu_exp)
public class ResumeAddEduExpActivity extends BaseActivity {
    /**
     * Request code of the major picker, checked again in onActivityResult.
     */
    public static final int RESUME_ZY_EXP = 31;
    @ViewInject(R.id.tv_edu_school_xl)
    private TextView edu_school_xl; //学历
    @ViewInject(R.id.et_edu_school_to)
    private TextView edu_school_to; //入学时间
    @ViewInject(R.id.et_edu_school_out)
    private TextView edu_school_out; //毕业时间
    @ViewInject(R.id.tv_edu_school_zy)
    private TextView edu_school_zy; //专业
    @ViewInject(R.id.tv_edu_school_ms)
    private TextView edu_school_ms; //描述

    @ViewInject(R.id.et_edu_school_name)
    private EditText et_edu_school_name;
    @ViewInject(R.id.iv_edu_school_name)
    private ImageView iv_edu_school_name;

    /**
     * year, month and day hold the date picked in the open dialog, with a 1-based month, and the
     * OK button reads them.
     */
    private int year; //选择
    private int month;//生日
    private int day;
    /**
     * Last date confirmed in either date dialog, as yyyyMMdd. It is used to preset the next dialog
     * when it has exactly eight characters.
     */
    private String birthday = null;
    /**
     * xlStr and zyStr are the code values sent to the server, not the names shown on screen. Both
     * start empty for a new entry.
     */
    private String xlStr = "";//学历编号
    private String zyStr = "";//专业编号
    private String zy = null;
    /**
     * Copied from the edited bean and sent back unchanged with the save. It stays empty for a new
     * entry.
     */
    private String eec003 = "";
    private InputMethodManager imm = null;
    private EduExpBean edu;
    private String userId = null;
    private String baseinfoid = null;
    /**
     * Full description text. The screen shows only "已填写" in its place, and this value is what gets
     * saved.
     */
    private String depStr = "";
    private List<CodeNameAndCodeValueBean> xl = null;
    /**
     * Created during field setup on the main thread, so it runs there. msg.obj holds either a
     * message string or, for XL_SUCCESSFUL, the degree code list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.NET_FAIL:
                    ToastUtils.getInstans(ResumeAddEduExpActivity.this).show(msg.obj.toString());
                   break;
                case HttpApi.XL_SUCCESSFUL:
                    // The list is fetched again on every tap of the degree row, and the picker
                    // opens only once it arrives.
                    xl = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(xl,edu_school_xl,0); //学历
                    break;
                case HttpApi.SAVE_RESUME_EDU_FAIL:
                    ToastUtils.getInstans(ResumeAddEduExpActivity.this).show(msg.obj.toString());
                    // The save button is disabled while a save is in flight. Both save replies
                    // enable it again.
                    titleRighttv.setEnabled(true);
                    break;
                case HttpApi.SAVE_RESUME_EDU_SUCCESSFUL:
                    ToastUtils.getInstans(ResumeAddEduExpActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    Intent intent = new Intent();
                    // Result code 12 tells the caller that the entry was saved.
                    setResult(12, intent);
                    finish();
                    break;
            }
        }
    };

    /**自定义titlebar*/
    private void headBarShow() {
        final ResumeAddEduExpActivity activity = this;
        titleLefttv.setOnClickListener(view -> activity.finish());
        titleCentertv.setText(getString(R.string.resume_job_edu_ins));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(view-> activity.initNet());
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * 数据初始化
     **/
    private void initData() {
        userId = this.sp.getString(getString(R.string.sp_save_userId), "");
        baseinfoid = this.sp.getString(getString(R.string.sp_save_baseinfoid), "");
        // A null bean means a new entry, so the form stays empty and only the name watcher is set
        // up.
        edu = (EduExpBean) getIntent().getSerializableExtra("bean");
        et_edu_school_name.addTextChangedListener(new EditChangedListener());//给editetext 设置监听器

        if (edu == null) {
            return;
        }
        edu_school_to.setText(edu.acc331);  //入学时间
        // A missing graduation date is shown as "至今".
        edu_school_out.setText(edu.acc332 == null ? "至今" : edu.acc332); //毕业时间
        et_edu_school_name.setText(edu.aac180); //学校名称
        edu_school_xl.setText(edu.aac011_name + ""); //学历
        edu_school_zy.setText(edu.aac183_name == null ? "" : edu.aac183_name);
        if (!TextUtils.isEmpty(edu.aae013)){
            edu_school_ms.setText("已填写");
            depStr = edu.aae013; //描述
        }

        // Appending "" turns the bean's values into strings, so a null value becomes the text
        // "null".
        xlStr = edu.aac011 + "";       //学历
        zyStr = edu.aac183 + "";  //工作专业
        eec003 = edu.eec003 + "";
        zy = edu.aac183_name;  //专业名称

        // This one major code is swapped for another before it is passed to the major picker or
        // saved.
        if ("010000".equals(zyStr)) {
            zyStr = "010100";
        }
    }

    /**
     * 点击保存按钮的时候，将数据提交给后台服务器
     **/
    private void initNet() {
        String s_to = edu_school_to.getText().toString(); //开始时间
        String s_out = edu_school_out.getText().toString();//结束时间
        String s_name = et_edu_school_name.getText().toString();//学校名称
        String s_xl = edu_school_xl.getText().toString();//学历
        String s_zy = edu_school_ms.getText().toString();//专业描述
        if (TextUtils.isEmpty(s_to)) {
            ToastUtils.getInstans(this).show("入学日期不能为空");
            return;
        }
        if (TextUtils.isEmpty(s_name)) {
            ToastUtils.getInstans(this).show("学校名称不能为空");
            return;
        }

        if (TextUtils.isEmpty(s_xl)) {
            ToastUtils.getInstans(this).show("学历不能为空");
            return;
        }
        if (TextUtils.isEmpty(s_zy)) {
            ToastUtils.getInstans(this).show("专业描述不能为空");
            return;
        }
        // Stripping the dashes turns yyyy-MM-dd into the number yyyyMMdd, so number order matches
        // date order. A start date equal to the end date is refused too.
        int s1_to = Integer.valueOf(s_to.replace("-", ""));


        // An end date equal to the "newnow" string means the entry is ongoing, and it is sent as
        // an empty acc332.
        if (!getString(R.string.newnow).equals(s_out)){
            int s1_out = Integer.valueOf(s_out.replace("-", ""));
            if (s1_to >= s1_out){
                ToastUtils.getInstans(this).show("开始时间不能迟于结束时间");
                return;
            }
        }else {
            s_out = "";
        }

        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("baseinfoid", baseinfoid);
        map.put("acc331", s_to);
        map.put("acc332", s_out);
        map.put("aac180", s_name);
        map.put("aac011", xlStr);
        map.put("aac183", zyStr);
        map.put("aae013", depStr); //专业描述
        map.put("eec003", eec003);
        String json = HttpApi.gson.toJson(map);
        try {
            String netHead = RSAUtil.getNetHead(json);
            HttpApi.saveEduDep(this, MD5Util.MD5Encode(json), netHead, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disabled after the request is sent. Only the handler's save messages enable it again.
        titleRighttv.setEnabled(false);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_edu_school_to,
            R.id.ll_edu_school_out, R.id.ll_edu_school_xl,
            R.id.iv_edu_school_name, R.id.ll_edu_school_zy, R.id.ll_edu_school_ms})
    private void onClick(View view) {
        // One Intent is shared. Only the major and description branches use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_edu_school_name: //清空输入的名称
                et_edu_school_name.setText("");
                iv_edu_school_name.setVisibility(View.GONE);
                break;
            case R.id.ll_edu_school_to: //入学时间
                selectBirthday(edu_school_to,0);
                break;
            case R.id.ll_edu_school_out://毕业时间
                selectBirthday(edu_school_out,1);
                break;
            case R.id.ll_edu_school_xl: //学历选择
                // The keyboard is hidden first so it does not cover the picker that opens when the
                // code list arrives.
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC011", handler);

                break;
            case R.id.ll_edu_school_zy: //专业选择
                intent.setClass(this, ResumeMajorActivity.class);
                intent.putExtra("typeValue",1);
                intent.putExtra("zy",zy); //父专业名称
                intent.putExtra("zyStr",zyStr); //父专业名称编号
                // RESUME_ZY_EXP marks this reply in onActivityResult. The current major name and
                // code are passed along for the picker to start from.
                startActivityForResult(intent, RESUME_ZY_EXP);
                break;
            case R.id.ll_edu_school_ms: //专业描述
                intent.setClass(this,ResumeAddEduAndJobInfoActivity.class);
                intent.putExtra("projectType",0);//岗位描述
                intent.putExtra("depStr",depStr);
                // Opens the editor with kind 0, whose save answers with result 12.
                // onActivityResult catches it under request code 12.
                startActivityForResult(intent,12);
                break;
        }
    }

    /**
     * 时间选择器
     **/
    private void selectBirthday(TextView tv,int typeValue) {
        final Dialog dialog = new Dialog(this);
        View viewbir = View.inflate(this, R.layout.dialog_select_birthday, null);
        final DatePicker tp_time = viewbir.findViewById(R.id.tp_time);
        TextView tv_ok = viewbir.findViewById(R.id.tv_ok);
        TextView tv_cancle = viewbir.findViewById(R.id.tv_cancle);
        TextView title = viewbir.findViewById(R.id.title);
        if (typeValue == 0){

            title.setText("入学日期");
            tv_cancle.setOnClickListener(view -> {dialog.dismiss();});
        }else {
            title.setText("毕业日期");
             final ResumeAddEduExpActivity activity = this;
            tv_cancle.setText(activity.getString(R.string.newnow));
            tv_cancle.setOnClickListener(view -> {
                String s2 = activity.getString(R.string.newnow);
                tv.setText(s2);
                dialog.dismiss();
            });
        }
        final ResumeAddEduExpActivity activity = this;
        tv_ok.setOnClickListener(view -> {
            dialog.dismiss();
            // Month and day are padded to two digits, so month 9 and day 1 give "09" and "01". The
            // eight-character result is then split into yyyy-MM-dd for the field.
            activity.birthday = "" + activity.year
                    + (activity.month >= 10 ? activity.month : "0" + activity.month)
                    + (activity.day >= 10 ? activity.day : "0" + activity.day);

            if (!TextUtils.isEmpty(activity.birthday) && activity.birthday.length() == 8) {
                String dString = activity.birthday.substring(0, 4) + "-" + activity.birthday.substring(4, 6) + "-" + activity.birthday.substring(6, 8);
                tv.setText(dString);
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewbir);

        //获取当前时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Preset to today with a 1-based month, so pressing OK without touching the picker picks
        // today, or the stored date seeded below.
        this.year = year;
        this.month = month+1;
        this.day = day;

        // A stored eight-character date from the last confirmation presets the picker, with the
        // month turned back to 0-based for DatePicker.
        if (birthday != null && birthday.length() == 8) {
            year = Integer.parseInt(birthday.substring(0, 4));
            month = Integer.parseInt(birthday.substring(4, 6))-1;
            day = Integer.parseInt(birthday.substring(6, 8));
            this.year = year;
            this.month = month+1;
            this.day = day;
        }else{
            // Otherwise birthday gets today's numbers joined without padding, using the 0-based
            // month. It is read back as a preset only if it has exactly eight characters.
            birthday = year+""+month+day;
        }
        // The listener keeps the fields up to date as the wheels move, turning the 0-based month
        // into a 1-based one.
        tp_time.init(year, month, day, (datePicker, year1, monthOfYear, dayOfMonth) -> {
            activity.year = year1;
            // 返回0-11的月份
            activity.month = monthOfYear + 1;
            activity.day = dayOfMonth;
        });
        // 隐藏日历视图
        tp_time.setCalendarViewShown(false);
        dialog.show();
    }

    /**
     * 选择框,用于学历选择
     * @param - 数据源
     * @param - typeVaule，是学历还是专业
     * **/
    private void showPickerView(final List<CodeNameAndCodeValueBean> items,final TextView targetView, final int typeVaule) {// 条件选择器

        // The picker returns the index of the chosen row. Its name goes to the screen, and when
        // typeVaule is 0 its code value becomes xlStr.
        OptionsPickerView pwOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            String code_name = items.get(options1) .code_name;
            String code_value = items.get(options1).code_value;
            targetView.setText(code_name);///将名称放到界面上去
            if (typeVaule == 0){ //是学历
                xlStr = code_value;
            }
        }).setTitleText("").setDividerColor(getResources().getColor(R.color.halftrans)).
                setTextColorCenter(getResources().getColor(R.color.halftrans)).
                setCancelColor(getResources().getColor(R.color.blue_shen)).
                setSubmitColor(getResources().getColor(R.color.blue_shen)).
                setContentTextSize(20).
                setOutSideCancelable(false).build();
        pwOptions.setPicker(items);
        pwOptions.show();
    }

    /**
     * 内部类，用于监听学校名称的输入，控制清除按钮的显示
     **/
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear icon is shown only while the school name has text.
            boolean sign = et_edu_school_name.getText().length() > 0;
            iv_edu_school_name.setVisibility(sign ? View.VISIBLE : View.GONE);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESUME_ZY_EXP){
            String code_name = null;
            String code_value = null;
            // With no reply Intent, the major is read from the values ResumeMajorActivity left in
            // shared preferences.
            if (data == null){
                code_name  = this.sp.getString(getString(R.string.sp_save_zy_name),"");
                code_value = this.sp.getString(getString(R.string.sp_save_zy_value),"");
            }else{
                code_name = data.getStringExtra("code_name");
                code_value = data.getStringExtra("code_value");
            }
            // An empty name clears both the major name and code to null, and the shown major text
            // is left as it was.
            if (TextUtils.isEmpty(code_name)){
                zy = null;
                zyStr = null;
            }else{

                // The first character of the returned name and code is dropped before they are
                // stored and shown.
                zy = code_name.substring(1);
                 zyStr = code_value.substring(1);
                edu_school_zy.setText(zy);
            }
        }else if (requestCode == 12){
            // A null Intent means the editor was left without saving, so the old description is
            // kept.
            if (data == null){
                return;
            }else {
                depStr = data.getStringExtra("content");
                edu_school_ms.setText("已填写");
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is set before initData, which reads the intent and fills the form.
        headBarShow();
        initData();
    }
}
