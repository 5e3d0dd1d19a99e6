/*
 * Lets a user edit resume base data in one of two modes chosen by the "basicType" intent extra: a
 * short personal card (name, phone, ID card number, work address) or the full base-info form.
 * Prefilled values come from a UserInfo extra and from shared preferences. Each coded field keeps
 * its display name in a TextView and its code value in a String field. Tapping a coded row asks
 * HttpApi for a code list; the handler receives it and opens a picker whose choice writes back
 * both parts. Addresses come from a province/city/district wheel popup fed by a bundled XML asset
 * parsed on a background thread, and major and country company come from child activities. Saving
 * checks fields in a fixed order, serializes them to JSON and sends them through HttpApi, with
 * results coming back to the same handler.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeCountryCompListActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeMajorActivity;
import lorderel.wangxin.com.lorderel.utils.AddrXmlParser;
import lorderel.wangxin.com.lorderel.utils.CityInfoModel;
import lorderel.wangxin.com.lorderel.utils.DistrictInfoModel;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.ProvinceInfoModel;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.view.WheelView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 简历基本信息页面
 */
@ContentView(R.layout.activity_resume_basic_info)
public class ResumeBasicInfoActivity extends BaseActivity {
    /**
     * The address wheel popup. initProviceSelectView builds a new one on every open, and its
     * dismiss listener restores the window alpha that was lowered while it showed.
     */
    private PopupWindow addrPopWindow;
    /**
     * Clear icons for the text inputs. EditChangedListener shows each one only while its field has
     * text, and onClick empties that field when the icon is tapped.
     */
    @ViewInject(R.id.iv_nickNameCancel)
    ImageView nickNameCancel;
    @ViewInject(R.id.iv_email)
    ImageView iv_email;
    @ViewInject(R.id.iv_iphone)
    ImageView iv_iphone;
    @ViewInject(R.id.iv_cardId)
    ImageView iv_cardId;

    /**
     * Divider views. basicCardVisibter hides these together with the rows they separate when the
     * screen runs in card mode.
     */
    @ViewInject(R.id.viewAddressInfo)
    View viewAddressInfo;
    @ViewInject(R.id.viewHealthy)
    View viewHealthy;
    @ViewInject(R.id.viewMinZu)
    View viewMinZu;
    @ViewInject(R.id.viewZZ)
    View viewZZ;
    @ViewInject(R.id.viewedu_school_xl)
    View viewedu_school_xl;
    @ViewInject(R.id.viewMaster)
    View viewMaster;
    @ViewInject(R.id.viewEmail)
    View viewEmail;
    @ViewInject(R.id.viewresume_household_type)
    View viewresume_household_type;
    @ViewInject(R.id.viewzy)
    View viewzy;

    /**
     * Row containers. Each row's click handler is bound in onClick by id, and the rows named in
     * basicCardVisibter are hidden in card mode.
     */
    @ViewInject(R.id.ll_edu_school_xl)
    LinearLayout ll_edu_school_xl;
    @ViewInject(R.id.ll_edu_school_zy)
    LinearLayout ll_edu_school_zy;
    @ViewInject(R.id.ll_resume_internation)
    LinearLayout ll_resume_internation;
    @ViewInject(R.id.ll_resume_countryLevel)
    LinearLayout ll_resume_countryLevel;
    @ViewInject(R.id.ll_resume_countryComp)
    LinearLayout ll_resume_countryComp;
    @ViewInject(R.id.ll_resume_household_addressInfo)
    LinearLayout ll_resume_household_addressInfo;
    @ViewInject(R.id.ll_resume_addressInfo)
    LinearLayout ll_resume_addressInfo;
    @ViewInject(R.id.ll_resume_minzu)
    LinearLayout ll_resume_minzu;
    @ViewInject(R.id.ll_resume_zz)
    LinearLayout ll_resume_zz;
    @ViewInject(R.id.ll_resume_master)
    LinearLayout ll_resume_master;
    @ViewInject(R.id.ll_resume_household_address)
    LinearLayout ll_resume_household_address;
    @ViewInject(R.id.ll_resume_healthy)
    LinearLayout ll_resume_healthy;
    @ViewInject(R.id.ll_resume_household_type)
    LinearLayout ll_resume_household_type;
    @ViewInject(R.id.ll_resume_personType)
    LinearLayout ll_resume_personType;
    @ViewInject(R.id.ll_eamil)
    LinearLayout ll_eamil;

    @ViewInject(R.id.view_resume_countryComp)
    View view_resume_countryComp;
    @ViewInject(R.id.view_resume_countryLevel)
    View view_resume_countryLevel;
    @ViewInject(R.id.view_resume_household_addressInfo)
    View view_resume_household_addressInfo;
    @ViewInject(R.id.view_resume_internation)
    View view_resume_internation;
    @ViewInject(R.id.view_resume_household_address)
    View view_resume_household_address;
    /**
     * In card mode iv_star is made invisible and iv_cardImg visible. The full form leaves both as
     * the layout defines them.
     */
    @ViewInject(R.id.iv_star)
    ImageView iv_star;
    @ViewInject(R.id.iv_cardImg)
    ImageView iv_cardImg;


    @ViewInject(R.id.tv_resume_countryComp)
    TextView tv_resume_countryComp;
    @ViewInject(R.id.ll_edu_schoolName)
    LinearLayout ll_edu_schoolName;
    @ViewInject(R.id.ll_edu_out_school)
    LinearLayout ll_edu_out_school;

    @ViewInject(R.id.viewperson)
    View viewperson;
    @ViewInject(R.id.viewname)
    View viewname;
    @ViewInject(R.id.viewout)
    View viewout;

    @ViewInject(R.id.tv_resume_countryLevel)
    TextView tv_resume_countryLevel;
    @ViewInject(R.id.tv_resume_internation)
    TextView tv_resume_internation;

    @ViewInject(R.id.et_nickName)
    EditText nickName;
    @ViewInject(R.id.et_iphone)
    EditText iphone;
    @ViewInject(R.id.et_email)
    EditText et_email;
    @ViewInject(R.id.et_resume_cardId)
    EditText cardId;
    @ViewInject(R.id.et_schoolName)
    EditText et_schoolName;
    /**
     * A TextView despite the et_ prefix. It holds the graduation date picked in
     * selectOutSchollDay, or the "newnow" string when the dialog's cancel button is used.
     */
    @ViewInject(R.id.tv_schoolOut)
    TextView et_schoolOut;
    @ViewInject(R.id.et_addressInfo)
    EditText et_addressInfo;
    @ViewInject(R.id.et_household_addressInfo)
    EditText et_household_addressInfo;
    /**
     * Work address display text. It is set by the address popup when isAddrChoosed is false and by
     * the PROVINCE_CHANGE result; the matching code lives in jobadrStr.
     */
    @ViewInject(R.id.tv_resume_address)
    TextView tv_resume_address;
    @ViewInject(R.id.startJobYear)
    TextView startJobYear;
    @ViewInject(R.id.tv_resume_minzu)
    TextView tv_resume_minzu;
    @ViewInject(R.id.tv_resume_zz)
    TextView tv_resume_zz;
    @ViewInject(R.id.tv_resume_master)
    TextView tv_resume_master;
    @ViewInject(R.id.tv_resume_personType)
    TextView tv_resume_personType;

    @ViewInject(R.id.tv_resume_household_address)
    TextView tv_resume_household_address;
    @ViewInject(R.id.tv_resume_household_type)
    TextView tv_resume_household_type;
    @ViewInject(R.id.tv_resume_healthy)
    TextView tv_resume_healthy;
    @ViewInject(R.id.tv_edu_school_xl)
    TextView tv_edu_school_xl;
    @ViewInject(R.id.tv_edu_school_zy)
    TextView tv_edu_school_zy;

    @ViewInject(R.id.iv_household_addressInfo)
    ImageView iv_household_addressInfo;
    @ViewInject(R.id.iv_addressInfo)
    ImageView iv_addressInfo;
    /**
     * Markers on the major, school name and graduation rows. The watcher shows them exactly when
     * it sets isSchoole, which also makes those three fields required on save.
     */
    @ViewInject(R.id.iv_zy)
    ImageView eduZy;
    @ViewInject(R.id.iv_schoolName)
    ImageView ivSchoolName;
    @ViewInject(R.id.iv_schoolOut)
    ImageView ivSchoolOut;
    /**
     * Address lookup tables filled by readAddrDatas: province names in file order, province name
     * to city names, city name to district names, and city name to zip codes. The zip list holds
     * each district's code at the same index as that district's name.
     */
    protected ArrayList<String> mProvinceDatas;
    protected Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<String, ArrayList<String>>();
    protected Map<String, ArrayList<String>> mDistrictDatasMap = new HashMap<String, ArrayList<String>>();
    protected Map<String, ArrayList<String>> mZipCodeMap = new HashMap<String, ArrayList<String>>();
    /**
     * Wheels inside the address popup. They are looked up again each time the popup is inflated,
     * so they always refer to the latest popup.
     */
    WheelView mProvincePicker;
    WheelView mCityPicker;
    WheelView mCountyPicker;
    /**
     * Current wheel selection. The listeners keep these in step with the wheels, and the OK button
     * composes the display text from the three names and stores mCurrentZipCode as the address
     * code.
     */
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    protected String mCurrentZipCode;
    /**
     * Chooses which address the popup's OK button writes. true means household address (text plus
     * hjdzStr); false means work address (text plus jobadrStr).
     */
    private boolean isAddrChoosed = false;
    private LinearLayout boxBtnCancel;
    private LinearLayout boxBtnOk;
    /**
     * Starts true, so the first tap on an address row always opens the popup. After that it holds
     * the result of the last readAddrDatas run, and a false value keeps the popup from opening.
     */
    protected boolean isDataLoaded = true;//地址数据是否解析成功
    /**
     * Set by EditChangedListener from the education text. When true, savePersonBaseInfo also
     * requires a major code, a school name and a graduation date.
     */
    private boolean isSchoole = false;
    private InputMethodManager imm = null;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The major screen uses
     * the literal 31.
     */
    public static final int PROVINCE_CHANGE = 4;
    public static final int RESUME_BASIC_COUNTRYCOMP = 41;
    /**
     * Screen mode read from the intent in headBarShow: 0 (the default) is the personal card, any
     * other value is the full base-info form.
     */
    private int basicType = 0;
    private UserInfo userInfo = null;
    /**
     * Free-text address details, read from their EditTexts only at save time.
     */
    private String addressInfo = "";
    private String householdAddressInfo = "";
    /**
     * Last confirmed graduation date as eight digits (four for the year, two for the month, two
     * for the day). selectOutSchollDay reuses it to open the picker on that date.
     */
    private String birthday = null;
    /**
     * Scratch date for the graduation picker. month is 1-based here, while DatePicker works with
     * 0-based months.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Code lists from the most recent HttpApi response for each kind. They are replaced every time
     * a row is tapped and a new list arrives.
     */
    private List<CodeNameAndCodeValueBean> minzu = null;
    private List<CodeNameAndCodeValueBean> hunyin = null;
    private List<CodeNameAndCodeValueBean> zzmm = null;
    private List<CodeNameAndCodeValueBean> rylx = null;
    private List<CodeNameAndCodeValueBean> xl = null;
    private List<CodeNameAndCodeValueBean> zy = null;
    private List<CodeNameAndCodeValueBean> hjlx = null;
    private List<CodeNameAndCodeValueBean> jobYears = null;
    private List<CodeNameAndCodeValueBean> jk = null;
    private List<CodeNameAndCodeValueBean> countryLevel = null;
    private List<CodeNameAndCodeValueBean> internation = null;
    private List<CodeNameAndCodeValueBean> personType = null;
    /**
     * Trimmed input copied by the check methods. The save methods read these fields, not the
     * EditTexts, so each check must run before its value is put in the request map.
     */
    private String nickname = null;
    private String userIphone = null;
    private String card = null;
    private String jobyear = null;
    private String email = null;
    /**
     * Code values sent to the server. Each is set from the UserInfo in initData, from a picker
     * choice in showPickerView, from the address popup, or from a child activity's result.
     */
    private String countryCompStr = "";
    private String countryLevelStr = "";
    private String internationStr = "";
    private String personTypeStr = "";
    /**
     * Display name of the chosen country company. It is sent to ResumeCountryCompListActivity so
     * that screen can show the current choice.
     */
    private String countryComp = "";
    private String minzuStr = null;
    private String hunyinStr = null;
    private String zzmmStr = null;
    private String jobadrStr = null;
    private String jkStr = null;
    private String xlStr = "";
    private String zyStr = "";
    private String hjlxStr = null;
    private String userId = null;
    private String baseinfoid = null;
    private String hjdzStr = null;
    /**
     * Display name of the chosen major. It is passed as the "zy" extra to ResumeMajorActivity, and
     * zyStr holds the matching code.
     */
    private String zhuanye = null;

    /**
     * Receives HttpApi results on the main thread, because the no-argument Handler binds to the
     * looper of the thread that creates the activity. msg.what selects the outcome and msg.obj
     * carries either a code list or a message string.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView targetView;
            List<CodeNameAndCodeValueBean> list;
            // The initial value is only a placeholder. Every branch that reaches showPickerView
            // below assigns its own flag first.
            int targetFlag = 1;
            switch (msg.what) {
                case HttpApi.MINZU_SUCCESSFUL:
                case HttpApi.HUNYIN_SUCCESSFUL:
                case HttpApi.ZZMM_SUCCESSFUL:
                case HttpApi.RYLX_SUCCESSFUL:
                case HttpApi.XL_SUCCESSFUL:
                case 153:
                case HttpApi.HJLX_SUCCESSFUL:
                case HttpApi.JOBYEARS_SUCCESSFUL:
                case HttpApi.HEALTHY_SUCCESSFUL:
                case HttpApi.COUNTRYLEVEL_SUCCESSFUL:
                case HttpApi.INTERNATION_SUCCESSFUL:
                    // Maps each code-list response to the list field to cache, the TextView to
                    // fill and the flag that showPickerView uses to pick which code field gets the
                    // chosen value. The flags here must match the cases in showPickerView.
                    switch (msg.what) {
                        case HttpApi.COUNTRYLEVEL_SUCCESSFUL://职级
                            countryLevel = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = countryLevel;
                            targetView = tv_resume_countryLevel;
                            targetFlag = 9;
                            break;
                        // Opens the picker directly and returns. This has the same effect as the
                        // shared call below, with flag 10.
                        case HttpApi.INTERNATION_SUCCESSFUL://国际
                            internation = (List<CodeNameAndCodeValueBean>) msg.obj;
                            showPickerView(internation, tv_resume_internation, 10);
                            return;
                        case HttpApi.RYLX_SUCCESSFUL://人员类型
                            personType = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = personType;
                            targetView = tv_resume_personType;
                            targetFlag = 11;
                            break;
                        case HttpApi.XL_SUCCESSFUL://学历
                            xl = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = xl;
                            targetView = tv_edu_school_xl;
                            targetFlag = 4;
                            break;
                        // The literal 153 is handled like the named list codes: the list is cached
                        // in zy and shown for tv_edu_school_zy, and flag 5 stores the choice in
                        // zyStr.
                        case 153://专业
                            zy = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = zy;
                            targetView = tv_edu_school_zy;
                            targetFlag = 5;
                            break;
                        case HttpApi.HJLX_SUCCESSFUL://户籍类型
                            hjlx = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = hjlx;
                            targetView = tv_resume_household_type;
                            targetFlag = 6;
                            break;
                        case HttpApi.JOBYEARS_SUCCESSFUL://工作年数
                            jobYears = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = jobYears;
                            targetView = startJobYear;
                            targetFlag = 7;
                            break;
                        case HttpApi.HEALTHY_SUCCESSFUL://健康
                            jk = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = jk;
                            targetView = tv_resume_healthy;
                            targetFlag = 8;
                            break;
                        case HttpApi.MINZU_SUCCESSFUL://民族
                            minzu = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = minzu;
                            targetView = tv_resume_minzu;
                            targetFlag = 0;
                            break;
                        case HttpApi.ZZMM_SUCCESSFUL://政治面貌
                            zzmm = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = zzmm;
                            targetView = tv_resume_zz;
                            targetFlag = 2;
                            break;
                        case HttpApi.HUNYIN_SUCCESSFUL://婚姻状况
                            hunyin = (List<CodeNameAndCodeValueBean>) msg.obj;
                            list = hunyin;
                            targetView = tv_resume_master;
                            targetFlag = 1;
                            break;
                        default:
                            return;
                    }
                    // A new picker is built for every response, so tapping a row twice fetches and
                    // shows the list twice.
                    showPickerView(list, targetView, targetFlag);
                    break;
                case 199:
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show("上传成功");
                    break;
                // These outcomes carry the text to show in msg.obj, which must be non-null because
                // toString() is called on it.
                case HttpApi.NET_FAIL:
                case HttpApi.CREATE_PERSON_CARD_FAIL:
                case 200:
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                // savePersonBaseInfo disabled the save button before the reply, so both the
                // failure and success branches enable it again.
                case HttpApi.PERSON_SAVE_BASE_INFO_FAIL://保存个人基本信息失败
                    titleRighttv.setEnabled(true);
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                // Returns result code 10 to the caller and closes the form.
                case HttpApi.PERSON_SAVE_BASE_INFO_SUCCESSFUL://保存个人基本信息成功
                    titleRighttv.setEnabled(true);
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    Intent intent = new Intent();
                    setResult(10, intent);
                    finish();
                    break;
                // Every code in this group shows the same toast, starts MainActivity and finishes
                // this activity.
                case HttpApi.CREATE_PERSON_CARD_SUCCESSFUL://创建个人信息卡片成功
                case HttpApi.MINZU_FAIL:
                case HttpApi.HUNYIN_FAIL:
                case HttpApi.ZZMM_FAIL:
                case HttpApi.XL_FAIL:
                case 154:
                case HttpApi.HJLX_FAIL:
                case HttpApi.JOBYEARS_FAIL:
                case HttpApi.COUNTRYLEVEL_FAIL:
                case HttpApi.INTERNATION_FAIL:
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show("保存成功");
                    startActivity(new Intent(ResumeBasicInfoActivity.this, MainActivity.class));
                    ResumeBasicInfoActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * headBarShow runs first so basicType is set before anything else reads it. initView adds the
     * text watchers before initData fills the fields, so the prefilled text already sets the clear
     * icons and isSchoole.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
        initData();

    }

    /**
     * Card mode layout. It hides email, marital status, ethnicity, health, political status,
     * education, major, household, address detail, country, person type and school rows with their
     * dividers, and leaves the rows savePersonCard reads untouched.
     */
    private void basicCardVisibter() {
        ll_eamil.setVisibility(View.GONE);
        iv_star.setVisibility(View.INVISIBLE);
        viewEmail.setVisibility(View.GONE);
        iv_cardImg.setVisibility(View.VISIBLE);

        ll_resume_master.setVisibility(View.GONE);
        viewMaster.setVisibility(View.GONE);
        ll_resume_minzu.setVisibility(View.GONE);
        viewMinZu.setVisibility(View.GONE);
        viewHealthy.setVisibility(View.GONE);
        ll_resume_zz.setVisibility(View.GONE);
        viewZZ.setVisibility(View.GONE);
        ll_edu_school_xl.setVisibility(View.GONE);
        viewedu_school_xl.setVisibility(View.GONE);
        ll_edu_school_zy.setVisibility(View.GONE);
        viewzy.setVisibility(View.GONE);
        ll_resume_healthy.setVisibility(View.GONE);

        ll_resume_household_type.setVisibility(View.GONE);
        viewresume_household_type.setVisibility(View.GONE);
        ll_resume_household_address.setVisibility(View.GONE);
        view_resume_household_address.setVisibility(View.GONE);
        view_resume_household_addressInfo.setVisibility(View.GONE);
        viewAddressInfo.setVisibility(View.GONE);
        view_resume_countryComp.setVisibility(View.GONE);
        view_resume_countryLevel.setVisibility(View.GONE);
        view_resume_internation.setVisibility(View.GONE);

        ll_resume_household_addressInfo.setVisibility(View.GONE);
        ll_resume_addressInfo.setVisibility(View.GONE);
        ll_resume_countryComp.setVisibility(View.GONE);
        ll_resume_countryLevel.setVisibility(View.GONE);
        ll_resume_internation.setVisibility(View.GONE);
        ll_resume_personType.setVisibility(View.GONE);

        ll_edu_schoolName.setVisibility(View.GONE);
        ll_edu_out_school.setVisibility(View.GONE);
        viewperson.setVisibility(View.GONE);
        viewname.setVisibility(View.GONE);
        viewout.setVisibility(View.GONE);

    }

    /**
     * The same watcher logic goes on every field. Any change re-evaluates all icons together, and
     * the watcher on tv_edu_school_xl also catches education set by the picker or by initData.
     */
    private void initView() {
        nickName.addTextChangedListener(new EditChangedListener());
        iphone.addTextChangedListener(new EditChangedListener());
        et_email.addTextChangedListener(new EditChangedListener());
        cardId.addTextChangedListener(new EditChangedListener());
        et_addressInfo.addTextChangedListener(new EditChangedListener());
        et_household_addressInfo.addTextChangedListener(new EditChangedListener());
        tv_edu_school_xl.addTextChangedListener(new EditChangedListener());

    }

    /**
     * Stores the trimmed name in nickname for savePersonCard. An empty or all-space name fails
     * with a toast.
     */
    private boolean checkNickName() {
        nickname = nickName.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.getInstans(this).show(getString(R.string.username_cannot_null));
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed number in userIphone. It must be a 1 followed by exactly ten digits,
     * eleven in all, so a ten-digit value or one with an inner space fails the pattern.
     */
    private boolean checkPhoneNumber() {
        userIphone = iphone.getText().toString().trim();
        // 验证手机号码
        if (TextUtils.isEmpty(userIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        Pattern p = Pattern
                .compile("^1[0-9]{10}$");
        Matcher m = p.matcher(userIphone);
        if (!m.matches()) {
            ToastUtils.getInstans(this).show(
                    getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed address in email, which savePersonBaseInfo then sends even when it is
     * empty.
     */
    private boolean checkEmail() {
        email = et_email.getText().toString().trim();
        // An empty email is allowed. Otherwise it must be a name, "@" and a domain of at least
        // two dot-separated parts; the name may hold dots, "+" and "-".
        if (!TextUtils.isEmpty(email) && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed ID number in card. Only the length is checked: exactly 18 characters
     * pass, and no digit or checksum test is made.
     */
    private boolean checkCard() {
        card = cardId.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            ToastUtils.getInstans(this).show(getString(R.string.card_cannot_null));
            return false;
        } else {
            if (card.length() > 18 || card.length() < 18) {
                ToastUtils.getInstans(this).show(getString(R.string.card_format_null));
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: phone, email, then
     * the picked codes, then the school fields when isSchoole is true. Only after all pass is the
     * request sent.
     */
    private void savePersonBaseInfo() {
        // Read before validation because the school checks below need them. Unlike the other
        // inputs they are not trimmed.
        String schoolName = et_schoolName.getText().toString();
        String schoolOut = et_schoolOut.getText().toString();
        //主要字段不能为空
        if (!checkPhoneNumber()) {
            return;
        }
        if (!checkEmail()) {
            return;
        }
        // jobadrStr is the work address code, coming either from the UserInfo or from the last OK
        // in the address popup. The displayed text alone does not satisfy this check.
        if (TextUtils.isEmpty(jobadrStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(personTypeStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.rylx_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(minzuStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.minzu_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(zzmmStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.zzmm_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(hunyinStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.hyzk_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(xlStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.xl_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(jobyear)) {
            ToastUtils.getInstans(this).show(getString(R.string.jobYears_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(hjlxStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.hjlx_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(hjdzStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.hjdz_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(jkStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.jk_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(userIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return;
        }

        // isSchoole is recomputed by the watcher whenever the education text changes. So a change
        // of education from the picker turns these three requirements on or off before save.
        if (isSchoole) {
            if (TextUtils.isEmpty(zyStr)) {
                ToastUtils.getInstans(this).show(getString(R.string.edu_school_zy_hint));
                return;
            }
            if (TextUtils.isEmpty(schoolName)) {
                ToastUtils.getInstans(this).show(getString(R.string.edu_school_name_hint));
                return;
            }
            if (TextUtils.isEmpty(schoolOut)) {
                ToastUtils.getInstans(this).show(getString(R.string.edu_school_out_hint));
                return;
            }
        }

        //地址信息
        addressInfo = et_addressInfo.getText().toString();
        //户口地址信息
        householdAddressInfo = et_household_addressInfo.getText().toString();
        // Keys are the server's field codes. They match the UserInfo fields that initData reads,
        // so unchanged values are sent back under the same names.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("baseinfoid", baseinfoid);
        paramMap.put("aac005", minzuStr);
        paramMap.put("aac024", zzmmStr);
        paramMap.put("aac027", personTypeStr);
        paramMap.put("aac017", hunyinStr);
        paramMap.put("aac011", xlStr);
        //专业
        paramMap.put("aac183", zyStr);
        paramMap.put("eec103", jobyear);
        paramMap.put("aac009", hjlxStr);
        paramMap.put("eec357", hjdzStr);
        paramMap.put("eec358", jobadrStr);
        paramMap.put("aae005", userIphone);
        paramMap.put("aae015", email);
        paramMap.put("aac033", jkStr);
        paramMap.put("aac026", addressInfo);
        paramMap.put("aac010", householdAddressInfo);
        paramMap.put("aac016", countryCompStr);
        paramMap.put("aac015", countryLevelStr);
        paramMap.put("eec360", internationStr);
        paramMap.put("eec026", schoolName);
        paramMap.put("eec027_str", schoolOut);
        // The JSON string is the payload. RSAUtil.getNetHead builds a header from it, and its MD5
        // digest goes as the other argument to HttpApi.
        String token = HttpApi.gson.toJson(paramMap);
        try {
            String header = RSAUtil.getNetHead(token);
            HttpApi.getSavePersonBaseInfo(this, MD5Util.MD5Encode(token), header, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button stays disabled until the handler gets the save success or failure message,
        // which blocks repeat submits while the request is pending.
        titleRighttv.setEnabled(false);
    }

    /**
     * Card mode save. It needs non-empty work address text, a name, a valid phone and an
     * 18-character ID. If userId from preferences is empty it returns with no message.
     */
    private void savePersonCard() {
        if (TextUtils.isEmpty(tv_resume_address.getText().toString())) {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
            return;
        }
        if (!checkNickName()) {
            return;
        }
        if (!checkPhoneNumber()) {
            return;
        }
        if (!checkCard()) {
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("userid", userId);
        paramMap.put("aac003", nickname);
        paramMap.put("aae005", userIphone);
        // jobyear is sent even though it is not checked here, so it may be null when neither the
        // UserInfo nor a picker supplied it.
        paramMap.put("eec103", jobyear);
        // The work address is sent as jobadrStr, the prefilled or last confirmed district code.
        paramMap.put("eec358", jobadrStr);
        paramMap.put("aac002", card);
        String token = HttpApi.gson.toJson(paramMap);
        try {
            String header = RSAUtil.getNetHead(token);
            HttpApi.createPersonCard(this, MD5Util.MD5Encode(token), header, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles results from the city picker, the major screen (request 31) and the country company
     * list. Other request codes fall through and are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the display text changes here; jobadrStr keeps its earlier value.
            case PROVINCE_CHANGE:
                if (data == null) {
                    return;
                }
                String cityname = data.getStringExtra("cityname");
                tv_resume_address.setText(cityname);
                break;
            case 31:
                String code_name;
                String code_value;
                if (data == null) {
                    code_name = sp.getString(getString(R.string.sp_save_zy_name), "");
                    code_value = sp.getString(getString(R.string.sp_save_zy_value), "");
                } else {
                    code_name = data.getStringExtra("code_name");
                    code_value = data.getStringExtra("code_value");
                }
                // substring(1) drops the first character of both the name and the code, so both
                // must hold at least one character. Empty values are ignored. With no result
                // data, the values saved in preferences are used instead.
                if (TextUtils.isEmpty(code_name) || TextUtils.isEmpty(code_value)) {
                    return;
                }
                zhuanye = code_name.substring(1);
                zyStr = code_value.substring(1);
                tv_edu_school_zy.setText(code_name.substring(1));
                break;
            case RESUME_BASIC_COUNTRYCOMP:
                if (data == null) {
                    return;
                }
                // Both extras are taken as returned. A missing extra gives null, which shows as
                // empty text.
                countryComp = data.getStringExtra("code_name");
                countryCompStr = data.getStringExtra("code_value");
                tv_resume_countryComp.setText(countryComp);
                break;
        }
    }

    /**
     * One instance goes on each watched field, and all of them read every field, so which field
     * changed does not matter.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean nickFlag = nickName.getText().length() > 0;
            boolean iPhoneFlag = iphone.getText().length() > 0;
            boolean emailFlag = et_email.getText().length() > 0;
            boolean cardFlag = cardId.getText().length() > 0;
            boolean addressFlag = et_addressInfo.getText().length() > 0;
            boolean householdFalg = et_household_addressInfo.getText().length() > 0;
            // Education text of five or more characters, or exactly "大学本科", counts as school
            // education. A shorter name qualifies only through that exact literal.
            boolean schoolFalg = tv_edu_school_xl.getText().length() >= 5;
            String s1 = tv_edu_school_xl.getText().toString();
            // Card mode (basicType 0) manages the name, phone, card and email icons. The full form
            // manages phone, both address details, email and the school markers, and only the full
            // form updates isSchoole.
            if (basicType == 0) {
                if (nickFlag) {
                    nickNameCancel.setVisibility(View.VISIBLE);
                } else
                    nickNameCancel.setVisibility(View.INVISIBLE);
                if (iPhoneFlag) {
                    iv_iphone.setVisibility(View.VISIBLE);
                } else
                    iv_iphone.setVisibility(View.INVISIBLE);
                if (cardFlag) {
                    iv_cardId.setVisibility(View.VISIBLE);
                } else
                    iv_cardId.setVisibility(View.INVISIBLE);
                if (emailFlag) {
                    iv_email.setVisibility(View.VISIBLE);
                } else
                    iv_email.setVisibility(View.INVISIBLE);
            } else {
                if (iPhoneFlag) {
                    iv_iphone.setVisibility(View.VISIBLE);
                } else
                    iv_iphone.setVisibility(View.INVISIBLE);
                if (addressFlag) {
                    iv_addressInfo.setVisibility(View.VISIBLE);
                } else
                    iv_addressInfo.setVisibility(View.INVISIBLE);
                if (householdFalg) {
                    iv_household_addressInfo.setVisibility(View.VISIBLE);
                } else
                    iv_household_addressInfo.setVisibility(View.INVISIBLE);

                if (emailFlag) {
                    iv_email.setVisibility(View.VISIBLE);
                } else
                    iv_email.setVisibility(View.INVISIBLE);

                if (schoolFalg || s1.equals("大学本科")) {
                    eduZy.setVisibility(View.VISIBLE);
                    ivSchoolName.setVisibility(View.VISIBLE);
                    ivSchoolOut.setVisibility(View.VISIBLE);
                    isSchoole = true;
                } else {
                    eduZy.setVisibility(View.INVISIBLE);
                    ivSchoolName.setVisibility(View.INVISIBLE);
                    ivSchoolOut.setVisibility(View.INVISIBLE);
                    isSchoole = false;
                }

            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.iv_nickNameCancel, R.id.iv_iphone, R.id.iv_cardId, R.id.iv_email,
            R.id.ll_resume_myaddress, R.id.iv_addressInfo, R.id.iv_household_addressInfo,
            R.id.ll_edu_school_xl, R.id.ll_startJobYear, R.id.ll_resume_household_address,
            R.id.ll_resume_minzu, R.id.ll_resume_zz, R.id.ll_resume_master, R.id.ll_resume_household_type, R.id.ll_resume_healthy,
            R.id.ll_edu_school_zy, R.id.ll_resume_countryComp, R.id.ll_resume_countryLevel, R.id.ll_resume_internation, R.id.ll_edu_out_school,
            R.id.ll_resume_personType
    })
    @RequiresApi(api = 23)
    private void onClick(View view) {
        Intent intent = new Intent();
        // The keyboard is hidden before rows that open a picker, so the picker is not covered.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.ll_resume_internation://国际
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "EEC360", handler);
                break;
            case R.id.ll_resume_countryComp:
                // The result returns with RESUME_BASIC_COUNTRYCOMP and fills countryComp and
                // countryCompStr in onActivityResult.
                intent.setClass(ResumeBasicInfoActivity.this, ResumeCountryCompListActivity.class);
                intent.putExtra("countryComp", countryComp);
                startActivityForResult(intent, RESUME_BASIC_COUNTRYCOMP);
                break;
            case R.id.ll_resume_countryLevel://职级
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC015", handler);
                break;
            case R.id.iv_addressInfo:
                et_addressInfo.setText("");
                break;
            case R.id.iv_household_addressInfo:
                et_household_addressInfo.setText("");
                break;
            case R.id.ll_edu_school_xl://选择学历
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC011", handler);
                break;
            // The result returns with request 31. The current name and code go along as "zy" and
            // "zyStr" so the major screen knows the present value.
            case R.id.ll_edu_school_zy:
                //选择专业
                intent.setClass(ResumeBasicInfoActivity.this, ResumeMajorActivity.class);
                intent.putExtra("typeValue", 0);
                intent.putExtra("zy", zhuanye);
                intent.putExtra("zyStr", zyStr);
                startActivityForResult(intent, 31);
                break;
            case R.id.iv_nickNameCancel:
                nickName.setText("");
                break;
            case R.id.iv_iphone:
                iphone.setText("");
                break;
            case R.id.iv_cardId:
                cardId.setText("");
                break;
            case R.id.iv_email:
                et_email.setText("");
                break;
            case R.id.ll_edu_out_school:
                selectOutSchollDay(et_schoolOut);
                break;
            // Work address: isAddrChoosed false makes the popup's OK write tv_resume_address and
            // jobadrStr.
            case R.id.ll_resume_myaddress:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                isAddrChoosed = false;
                if (isDataLoaded) {
                    initProviceSelectView();
                }
                break;
            case R.id.ll_resume_minzu:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC005", handler);
                break;
            case R.id.ll_resume_master:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC017", handler);
                break;
            case R.id.ll_resume_healthy:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC033", handler);
                break;
            case R.id.ll_resume_household_type://户籍类型
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC009", handler);
                break;
            case R.id.ll_resume_personType://人员类型
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "AAC027", handler);
                break;
            case R.id.ll_startJobYear:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                HttpApi.getInitCodeValueList(this, "EEC103", handler);
                break;
            // Household address: isAddrChoosed true makes the popup's OK write
            // tv_resume_household_address and hjdzStr.
            case R.id.ll_resume_household_address:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                isAddrChoosed = true;
                if (isDataLoaded) {
                    initProviceSelectView();
                }
                break;
            // Unlike the other code rows, this one does not hide the keyboard before the request.
            case R.id.ll_resume_zz:
                HttpApi.getInitCodeValueList(this, "AAC024", handler);
                break;
        }
    }

    /**
     * Sets up the title bar for the mode in the intent. In card mode the back action opens
     * LoginActivity with "isNotLoginOrIsOutLogin" set to 2 and closes this screen; in the full
     * form back just finishes and save goes to savePersonBaseInfo.
     */
    private void headBarShow() {
        basicType = getIntent().getIntExtra("basicType", 0);
        if (basicType == 0) {
            titleCentertv.setText(getString(R.string.resume_person_card));
            basicCardVisibter();
            titleRighttv.setOnClickListener(v -> savePersonCard());
            titleLefttv.setOnClickListener(v1 -> {
                Intent intent = new Intent();
                intent.setClass(ResumeBasicInfoActivity.this, LoginActivity.class);
				intent.putExtra("isNotLoginOrIsOutLogin", 2);
				startActivity(intent);
				ResumeBasicInfoActivity.this.finish();
            });
        } else {
            titleCentertv.setText(getString(R.string.resume_basic_title));
            titleLefttv.setOnClickListener(v1 -> finish());
            titleRighttv.setOnClickListener(v1 -> savePersonBaseInfo());
        }

        // Both modes show a right-hand "保存" action. Its click target was chosen above.
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        //隐藏右侧图片
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * userId and baseinfoid always come from preferences. Everything else comes from the UserInfo
     * extra, and without that extra the fields stay as the layout defines them.
     */
    private void initData() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        if (userInfo == null) return;
        //赋值
        //昵称
        nickName.setText(userInfo.aac003);
        // Name and ID number are shown but cannot be focused, so the user cannot edit them on this
        // screen.
        nickName.setFocusable(false);
        //电话
        iphone.setText(userInfo.aae005);
        // Puts the cursor after the prefilled number, and only when there is text to place it
        // after.
        if (!TextUtils.isEmpty(userInfo.aae005))
            iphone.setSelection(userInfo.aae005.length());
        //身份证号
        cardId.setText(userInfo.aac002);
        cardId.setFocusable(false);
        //工作年龄
        startJobYear.setText(userInfo.eec103_name);
        // Each coded field gets its display name in the TextView and its code in the matching
        // String field. Both must be set, because save reads only the codes.
        jobyear = userInfo.eec103;
        //邮箱
        et_email.setText(userInfo.aae015);
        //地址信息
        tv_resume_address.setText(userInfo.eec358_name_all);
        jobadrStr = userInfo.eec358;
        //民族
        tv_resume_minzu.setText(userInfo.aac005_name);
        minzuStr = userInfo.aac005;
        tv_resume_zz.setText(userInfo.aac024_name);
        zzmmStr = userInfo.aac024;
        tv_resume_master.setText(userInfo.aac017_name);
        hunyinStr = userInfo.aac017;
        tv_resume_personType.setText(userInfo.aac027_name);
        personTypeStr = userInfo.aac027;
        tv_edu_school_xl.setText(userInfo.aac011_name);
        xlStr = userInfo.aac011;
        tv_edu_school_zy.setText(userInfo.aac183_name);
        // Prefilled so ResumeMajorActivity receives the current major and its code as extras when
        // opened.
        zyStr = "" + userInfo.aac183;
        zhuanye = "" + userInfo.aac183_name;
        tv_resume_household_address.setText(userInfo.eec357_name_all);
        hjdzStr = userInfo.eec357;
        tv_resume_household_type.setText(userInfo.aac009_name);
        hjlxStr = userInfo.aac009;
        tv_resume_healthy.setText(userInfo.aac033_name);

        et_schoolName.setText(userInfo.eec026);
        et_schoolOut.setText(userInfo.eec027_str);
        jkStr = userInfo.aac033;
        et_addressInfo.setText(userInfo.aac026);
        if (!TextUtils.isEmpty(userInfo.aac026))
            et_addressInfo.setSelection(userInfo.aac026.length());
        et_household_addressInfo.setText(userInfo.aac010);
        // A missing name shows as empty text, not the word "null".
        tv_resume_countryComp.setText(userInfo.aac016_name == null ? "" : userInfo.aac016_name);
        countryCompStr = userInfo.aac016 + "";
        countryComp = userInfo.aac016_name;
        tv_resume_countryLevel.setText(userInfo.aac015_name == null ? "" : userInfo.aac015_name);
        countryLevelStr = userInfo.aac015 + "";
        tv_resume_internation.setText(userInfo.eec360_name == null ? "" : userInfo.eec360_name);
        internationStr = userInfo.eec360 + "";
    }


    /**
     * Shows a single-column picker over data. The chosen index picks one bean: its code_name goes
     * into view and its code_value into the field selected by flag, using the same flags the
     * handler passes.
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> data, TextView view, int flag) {
        OptionsPickerView pv = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            // options1 is the index of the chosen row in data, so data must be the same list given
            // to setPicker below.
            String code_name = data.get(options1).code_name;
            String code_value = data.get(options1).code_value;
            view.setText(code_name);
            switch (flag) {
                case 0://民族
                    minzuStr = code_value;
                    break;
                case 1://婚姻状况
                    hunyinStr = code_value;
                    break;
                case 2://政治类型
                    zzmmStr = code_value;
                    break;
                case 4://学历
                    xlStr = code_value;
                    break;
                case 5://专业
                    zyStr = code_value;
                    break;
                case 6://户籍类型
                    hjlxStr = code_value;
                    break;
                case 7://工作年数
                    jobyear = code_value;
                    break;
                case 8://健康
                    jkStr = code_value;
                    break;
                case 9://职级
                    countryLevelStr = code_value;
                    break;
                case 10://国际
                    internationStr = code_value;
                    break;
                case 11://人员类型
                    personTypeStr = code_value;
                    break;
            }
        }).setTitleText("")
                .setDividerColor(getResources().getColor(R.color.halftrans))
                .setTextColorCenter(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.blue_shen))
                .setSubmitColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pv.setPicker(data);
        pv.show();
    }

    /**
     * Shows a date dialog for the graduation date and writes it to view as year-month-day with
     * dashes. The cancel button instead puts the "newnow" text in view.
     */
    private void selectOutSchollDay(final TextView view) {
        final Dialog dialog = new Dialog(this);
        View dialogView = View.inflate(this, R.layout.dialog_select_birthday,
                null);
        DatePicker start_date = dialogView.findViewById(R.id.tp_time);
        TextView ok = dialogView.findViewById(R.id.tv_ok);
        TextView cancle = dialogView.findViewById(R.id.tv_cancle);
        TextView title = dialogView.findViewById(R.id.title);
        title.setText("毕业日期");
        // The cancel button is relabeled and used as a second choice: it closes the dialog and
        // writes that label into view in place of a date.
        cancle.setText(getString(R.string.newnow));
        cancle.setOnClickListener(v -> {
            view.setText(getString(R.string.newnow));
            dialog.dismiss();
        });
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Pads month and day to two digits, so month 3 and day 7 become "03" and "07" and the
            // string has eight characters. That is why the length test below passes for a normal
            // date.
            birthday = year + "" + (month >= 10 ? month : "0" + month) + (day >= 10 ? day : "0" + day) + "";
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                view.setText(birthday.substring(0, 4) + "-"
                        + birthday.substring(4, 6) + "-"
                        + birthday.substring(6, 8));
            }

        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        // The picker starts on today unless birthday holds an earlier eight-character choice.
        // year, month and day are reset here, so OK without scrolling confirms the starting date.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        if (birthday == null || birthday.length() != 8) {
            birthday = year + "" + (month - 1) + day + "";
            start_date.init(year, month - 1, day,
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        ResumeBasicInfoActivity.this.year = year;
                        month = monthOfYear + 1;
                        ResumeBasicInfoActivity.this.day = dayOfMonth;
                    });
        } else {
            // Splits the stored eight digits into year, month and day. The month goes back to
            // 0-based for DatePicker.init.
            year = Integer.parseInt(birthday.substring(0, 4));
            month = Integer.parseInt(birthday.substring(4, 6));
            day = Integer.parseInt(birthday.substring(6, 8));
            start_date.init(Integer.parseInt(birthday.substring(0, 4)),
                    Integer.parseInt(birthday.substring(4, 6)) - 1,
                    Integer.parseInt(birthday
                                    .substring(6, 8)),
                    (view1, year, monthOfYear, dayOfMonth) -> {
                        ResumeBasicInfoActivity.this.year = year;
                        ResumeBasicInfoActivity.this.month = monthOfYear + 1;
                        ResumeBasicInfoActivity.this.day = dayOfMonth;
                    });
        }
        // Hides the calendar view so only the spinner fields show.
        start_date.setCalendarViewShown(false);
        dialog.show();
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. 0.5 dims the screen while the address
        // popup is open, and 1 restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Parses assets/province_data.xml with AddrXmlParser and fills the address tables. Any
     * Throwable, including a missing asset or empty nested lists, is caught and gives false;
     * tables may then be partly filled.
     */
    protected boolean readAddrDatas() {
        boolean ret;
        AssetManager asset = getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            //create a SAXParserFactory instance
            SAXParserFactory spf = SAXParserFactory.newInstance();
            //Get saxParser instance from SAXParserFactory instance
            SAXParser parser = spf.newSAXParser();
            //create AddrXmlParser instance
            AddrXmlParser addrParser = new AddrXmlParser();
            parser.parse(input, addrParser);

            //close inputstream
            input.close();
            List<ProvinceInfoModel> provinceList = addrParser.getDataList();
            // Sets the default selection to the first province, its first city and that city's
            // first district. The district list of the first city is assumed to be non-empty.
            if (provinceList != null && !provinceList.isEmpty()) {
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityInfoModel> cityList = provinceList.get(0).getCityList();
                if (cityList != null && !cityList.isEmpty()) {
                    //默认选中的城市
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictInfoModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                }
            }
            // A new province list is built on each call, but the three maps are reused. Entries
            // for the same name are simply overwritten with equal content on a repeat parse.
            mProvinceDatas = new ArrayList<>();
            for (int i = 0; i < provinceList.size(); i++) {
                mProvinceDatas.add(provinceList.get(i).getName());
                List<CityInfoModel> cityList = provinceList.get(i).getCityList();
                ArrayList<String> cityNames = new ArrayList<>();
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictInfoModel> districtList = cityList.get(j).getDistrictList();
                    ArrayList<String> distrinctNameArray = new ArrayList<>();
                    DistrictInfoModel[] distrinctArray = new DistrictInfoModel[districtList.size()];
                    ArrayList<String> zipcodeArray = new ArrayList<>();
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictInfoModel districtModel = new DistrictInfoModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        distrinctArray[k] = districtModel;
                        distrinctNameArray.add(districtModel.getName());
                        zipcodeArray.add(districtList.get(k).getZipcode());
                    }
                    // District names and zip codes are keyed by city name alone, so two cities
                    // with the same name in different provinces share one entry, the one written
                    // last.
                    mDistrictDatasMap.put(cityNames.get(j), distrinctNameArray);
                    mZipCodeMap.put(cityNames.get(j), zipcodeArray);
                }
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
            // Reached only if every nested list was present. An exception anywhere above leaves
            // ret false.
            ret = true;
        } catch (Throwable e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * Builds and shows the address popup at the bottom of the screen with the window dimmed. It
     * wires the three wheels so a higher-level change resets the lower ones, then starts the
     * background parse that fills them.
     */
    private void initProviceSelectView() {
        View popupWindow = getLayoutInflater().inflate(R.layout.dialog_address_picker, null);
        addrPopWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addrPopWindow.setAnimationStyle(R.style.AnimationBottomFade);    //底部出现动画
        // An opaque white background, so the popup does not show through to the dimmed activity.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        addrPopWindow.setBackgroundDrawable(dw);
        View parent = getLayoutInflater().inflate(R.layout.activity_resume_basic_info, null);
        addrPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(0.5f);
        addrPopWindow.setOnDismissListener(new popupDismissListener());
        // Returning false leaves touches on the popup content to normal handling.
        popupWindow.setOnTouchListener((v, event) -> {
            return false;
        });

        mProvincePicker = popupWindow.findViewById(R.id.province);
        mCityPicker = popupWindow.findViewById(R.id.city);
        mCountyPicker = popupWindow.findViewById(R.id.county);
        boxBtnCancel = popupWindow.findViewById(R.id.box_btn_cancel);
        boxBtnOk = popupWindow.findViewById(R.id.box_btn_ok);

        mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Ignores a stop on the province already selected. Otherwise it reloads the cities
                // and districts for the new province and moves both lower wheels, the names and
                // the zip code to their first entries.
                if (mCurrentProviceName.equals(mProvinceDatas.get(id))) {
                    return;
                }
                mCurrentProviceName = mProvinceDatas.get(id);
                ArrayList<String> cities = mCitisDatasMap.get(mCurrentProviceName);
                mCityPicker.resetData(cities);
                mCityPicker.setDefault(0);
                mCurrentCityName = cities.get(0);
                ArrayList<String> counties = mDistrictDatasMap.get(mCurrentCityName);
                mCountyPicker.resetData(counties);
                mCountyPicker.setDefault(0);
                mCurrentDistrictName = counties.get(0);
                mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Ignores a stop on the same city. Otherwise only the district wheel is reloaded,
                // and the district and zip code reset to that city's first entry.
                if (mCurrentCityName.equals(mCitisDatasMap.get(mCurrentProviceName).get(id))) {
                    return;
                }
                mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName).get(id);
                ArrayList<String> counties = mDistrictDatasMap.get(mCurrentCityName);
                mCountyPicker.resetData(counties);
                mCountyPicker.setDefault(0);
                mCurrentDistrictName = counties.get(0);
                mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
        mCountyPicker.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Ignores a stop on the same district.
                if (mCurrentDistrictName.equals(mDistrictDatasMap.get(mCurrentCityName).get(id))) {
                    return;
                }
                mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName).get(id);
                // Uses the same index as the district name, since mZipCodeMap keeps each city's
                // zip codes aligned with its district names.
                mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(id);
            }

            @Override
            public void selecting(int id, String text) {
            }
        });

        boxBtnCancel.setOnClickListener(v -> addrPopWindow.dismiss());

        // Composes "province-city-district" for display and stores the current zip code as the
        // address code. isAddrChoosed decides whether the household or the work address gets them.
        boxBtnOk.setOnClickListener(v -> {
            String showInfo = mCurrentProviceName + "-" + mCurrentCityName
                    + "-" + mCurrentDistrictName;
            String postcode = mCurrentZipCode;

            if (isAddrChoosed) {
                tv_resume_household_address.setText(showInfo);
                hjdzStr = postcode;
            } else {
                tv_resume_address.setText(showInfo);
                jobadrStr = postcode;
            }

            addrPopWindow.dismiss();
        });

        // Started after the wheels are looked up, because the main-thread step of the load fills
        // these wheel references.
        AdressThread();
    }

    /**
     * Parses the address asset off the main thread, then fills the three wheels on the main thread
     * with the first province, its first city and that city's first district, setting the current
     * names and zip code to match.
     */
    private void AdressThread() {
        Thread t = new Thread() {
            public void run() {
                // Updates isDataLoaded, which the address rows check before opening the popup
                // again.
                isDataLoaded = readAddrDatas();
                // Wheel views may only be touched on the UI thread, so the fill is posted to the
                // main looper instead of running on this worker thread.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    mProvincePicker.setData(mProvinceDatas);
                    mProvincePicker.setDefault(0);
                    mCurrentProviceName = mProvinceDatas.get(0);
                    ArrayList<String> cities = mCitisDatasMap.get(mCurrentProviceName);
                    mCityPicker.setData(cities);
                    mCityPicker.setDefault(0);

                    mCurrentCityName = cities.get(0);
                    ArrayList<String> counties = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.setData(counties);
                    mCountyPicker.setDefault(0);

                    mCurrentDistrictName = counties.get(0);
                    mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
                });
            }
        };
        t.start();
    }

    /**
     * Restores full window alpha when the address popup closes, whether by cancel, OK or any other
     * dismissal.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

}
