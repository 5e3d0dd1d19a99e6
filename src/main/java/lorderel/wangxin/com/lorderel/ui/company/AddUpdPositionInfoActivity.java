/*
 * Shows a form for adding or editing one job position and sends the filled values to a save
 * presenter. An "ecd200" intent extra chooses the mode: with it, the stored position is loaded and
 * its names and codes fill the views and fields; without it, only a list of benefit tags is
 * loaded. Dropdowns, the date dialog and two picker activities write code values into fields that
 * saveInfo reads, checks and passes on. Benefit tags show in a four-column grid, and tag changes
 * arrive as RxBus events whose subscriptions are dropped in onDestroy.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.CodevaluePostViewBinder;
import lorderel.wangxin.com.lorderel.adapter.company.LightPostViewBinder;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.company.CompanyPositionInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ChildrenByParentIdPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyPositionInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.SavePositionInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeProvinceAndCityActivity;
import lorderel.wangxin.com.lorderel.ui.utils_activity.ResumeTypeWorkActivity;
import lorderel.wangxin.com.lorderel.utils.RxBus;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

/**
 * 添加/修改职位信息
 */
@ContentView(R.layout.activity_company_position_addandupd)
public class AddUpdPositionInfoActivity extends BaseActivity implements ChildrenByParentIdPresenter.View,
        CompanyPositionInfoPresenter.View, SavePositionInfoPresenter.View {

    @ViewInject(R.id.et_position_type)
    TextView et_position_type;  //选择 职位分类
    @ViewInject(R.id.et_position_name)
    EditText et_position_name;
    @ViewInject(R.id.et_position_gongzhong)
    TextView et_position_gongzhong;
    @ViewInject(R.id.et_position_salary)
    TextView et_position_salary;
    @ViewInject(R.id.et_position_xl)
    TextView et_position_xl;
    @ViewInject(R.id.et_position_exp)
    TextView et_position_exp;
    @ViewInject(R.id.et_position_level)
    TextView et_position_level;
    @ViewInject(R.id.et_position_sex)
    TextView et_position_sex;
    @ViewInject(R.id.et_position_startYears)
    EditText et_position_startYears;
    @ViewInject(R.id.et_position_endYears)
    EditText et_position_endYears;
    @ViewInject(R.id.et_position_num)
    EditText et_position_num;
    @ViewInject(R.id.et_position_startTime)
    TextView et_position_startTime;
    @ViewInject(R.id.et_position_endTime)
    TextView et_position_endTime;
    @ViewInject(R.id.tv_position_num)
    TextView tv_position_num;
    @ViewInject(R.id.et_pisition_context)
    EditText et_pisition_context;
    @ViewInject(R.id.et_position_city)
    TextView et_position_city;
    @ViewInject(R.id.et_position_address)
    EditText et_position_address;
    @ViewInject(R.id.et_position_traffic)
    EditText et_position_traffic;
    @ViewInject(R.id.et_position_interview_address)
    EditText et_position_interview_address;
    @ViewInject(R.id.et_position_username)
    EditText et_position_username;
    @ViewInject(R.id.et_position_iphone)
    EditText et_position_iphone;
    @ViewInject(R.id.et_company_email)
    EditText et_company_email;
    @ViewInject(R.id.ll_label)
    RecyclerView mLabelListView;    //福利角标

    /**
     * Created only in add mode; its list result arrives in onLoadResult(List) and builds the tag
     * grid.
     */
    private ChildrenByParentIdPresenter childrenPresenter;

    /**
     * Benefit tags of add mode; the grid shows this list and the RxBus handler in lightPost reads
     * and changes its flags.
     */
    private List<CodeNameAndCodeValueBean> codeList = null;
    /**
     * Benefit tags of edit mode, taken from the loaded position; read and changed by the handler
     * in ecd200Post.
     */
    private List<CompanyPositionInfoBean.Ecd001ListBean> ecd001List = null;

    /**
     * Last date confirmed in the date dialog as yyyyMMdd; both the start and the end dialogs share
     * it, so each dialog opens on the date chosen before.
     */
    private String birthday = null;
    private InputMethodManager imm = null;

    /**
     * Code values of ticked tags, rebuilt on each RxBus event and then joined into ecd001_list.
     */
    private Set<String> selectedValues = new HashSet<>();
    /**
     * Position key from the intent; empty in add mode and sent as it is to the save call.
     */
    private String ecd200;

    /**
     * Salary code from the dropdown or the edit-mode load; saveInfo refuses to save while it is
     * empty.
     */
    private String salaryId = null;
    /**
     * adrName and adrValue keep the full name and code strings from the city picker, first
     * character included, and are sent back to it as extras; adrStr is the codes without that
     * character and is what gets saved.
     */
    private String adrName = null;
    private String adrValue = null;
    private String adrStr = null;
    /**
     * Same shape as the adr fields, for the work-type picker: gzName and gzId go back as extras,
     * gzStr is saved.
     */
    private String gzName = null;
    private String gzStr = null;
    private String gzId = null;

    /**
     * Codes set by showPickerView or the edit-mode load; empty strings until then, which saveInfo
     * rejects for all of them except levelId.
     */
    private String workType = ""; //职位分类
    private String xlStr = "";  //学历
    private String expId = "";   //工作年限
    private String sexId = "";
    private String levelId = "";
    /**
     * Comma-joined code values of the ticked benefit tags, sent with the save; null after an RxBus
     * event that leaves no tag ticked.
     */
    private String ecd001_list;

    private CompanyPositionInfoPresenter presenter;
    private String userId = null;
    private String baseinfoid = null;
    /**
     * RxBus subscriptions for the two tag types, each set when its grid starts listening;
     * onDestroy unregisters whichever is non-null.
     */
    private Observable<CodeNameAndCodeValueBean> observable = null;
    private Observable<CompanyPositionInfoBean.Ecd001ListBean> observableBean = null;
    private String positionIphone;
    private String positionEmail;
    /**
     * Dropdown options read in initNet; a list stays null if its load, or an earlier one, threw.
     */
    private List<CodeNameAndCodeValueBean> salaryList;
    private List<CodeNameAndCodeValueBean> eduList;
    private List<CodeNameAndCodeValueBean> expList;
    private List<CodeNameAndCodeValueBean> sexList;
    private List<CodeNameAndCodeValueBean> workTypeList;
    private List<CodeNameAndCodeValueBean> levelList;
    private MultiTypeAdapter adapter;
    private SavePositionInfoPresenter savePresenter;
    private CompanyPositionInfoBean infoBean;
    /**
     * Date currently chosen in the open date dialog, with month counted from 1; read when OK is
     * pressed.
     */
    private int year;
    private int month;
    private int day;

    /**
     * The title bar and text counter are set up before initNet starts any load whose result fills
     * the views.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initLayout();
        initNet();
    }

    /**
     * Unregisters before super.onDestroy so RxBus stops sending tag events to a finished screen;
     * each null check skips the tag type whose grid never started listening.
     */
    @Override
    protected void onDestroy() {
        if (observable != null) {
            RxBus.singleton().unregister(CodeNameAndCodeValueBean.class, observable);
        }
        if (observableBean != null) {
            RxBus.singleton().unregister(CompanyPositionInfoBean.Ecd001ListBean.class, observableBean);
        }
        super.onDestroy();
    }


    /**
     * 顶部导航栏
     */
    private void headBarShow() {
        // The title views come from BaseActivity: the left one closes without saving, and the
        // right one is shown as a save button that runs the checks in saveInfo.
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.position_bar_title));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(v -> saveInfo());
        titleRightivCommunity.setVisibility(View.GONE);
    }


    private void initLayout() {

        // Both ids default to the empty string when absent and are only passed through to the save
        // call.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");

        et_pisition_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so leading and trailing spaces are not counted; lengths
                // over 500 still show 500/500, e.g. 512 characters read 500/500 and 37 read
                // 37/500.
                int count0 = et_pisition_context.getText().toString().trim().length();
                //400/500
                if (count0 > 500) {
                    tv_position_num.setText("500/500");
                } else {
                    tv_position_num.setText(count0 + "/500");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * 网络联网
     */
    private void initNet() {
        // A non-empty ecd200 means edit mode: the stored position is loaded and its benefit tags
        // come with it; otherwise the tag list is loaded on its own under the code ECD211.
        ecd200 = getIntent().getStringExtra("ecd200");
        presenter = new CompanyPositionInfoPresenter(this);
        if (!TextUtils.isEmpty(ecd200)) {
            //修改
            presenter.load(ecd200);
        }else {
            //添加
            childrenPresenter = new ChildrenByParentIdPresenter(this);
            childrenPresenter.loadShow("ECD211");
        }

        // The dropdown lists are read by key through the presenter; if one call throws, the trace
        // is printed and that list and all after it stay null.
        try {
            salaryList = presenter.getCommonList(this, "salary");
            eduList = presenter.getCommonList(this, "education");
            expList = presenter.getCommonList(this, "workAge");
            sexList = presenter.getCommonList(this, "sexType");
            workTypeList = presenter.getCommonList(this, "workType");
            levelList = presenter.getCommonList(this, "level");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 初始化福利1
     *
     * @param list
     */
    private void initShowLinght(List<CompanyPositionInfoBean.Ecd001ListBean> list) {
        // Keeps the loaded tags as the edit-mode list and seeds ecd001_list from those already
        // ticked, before the grid is shown.
        ecd001List = list;
        for (CompanyPositionInfoBean.Ecd001ListBean ecd001ListBean : ecd001List) {
            // Appends the code_value of every selected item, comma-joined, to whatever
            // ecd001_list already holds. Values "A" and "B" on an empty field give "A,B".
            if ("1".equals(ecd001ListBean.selected))
            ecd001_list = TextUtils.isEmpty(ecd001_list) ? ecd001ListBean.code_value :
                    (ecd001_list + "," + ecd001ListBean.code_value);
        }
        islightShow();
    }

    /**
     * 展示点击之后的福利列表
     */
    private void islightShow() {
        // Builds the edit-mode grid with four tags per row, then starts listening for tag changes.
        adapter = new MultiTypeAdapter();
        adapter.register(CompanyPositionInfoBean.Ecd001ListBean.class, new LightPostViewBinder());
        adapter.setItems(ecd001List);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        //2.设置布局管理器(spanCount 是一行显示的个数，总体按照大小来分)
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each Ecd001ListBean takes one of the four spans; any other item would take a
                // full row.
                return ecd001List.get(position) instanceof CompanyPositionInfoBean.Ecd001ListBean ? 1 : 4;
            }
        });
        //3.设置布局
        mLabelListView.setLayoutManager(layoutManager);
        //4.绑定适配器
        mLabelListView.setAdapter(adapter);

        ecd200Post();
    }

    /**
     * 福利触发整个列表，展示
     */
    @SuppressLint("CheckResult")
    private void ecd200Post() {
        // Events are observed on the main thread, so the tag list and adapter are only touched
        // there.
        observableBean = RxBus.singleton().register(CompanyPositionInfoBean.Ecd001ListBean.class);
        observableBean.observeOn(AndroidSchedulers.mainThread()).subscribe(ecd001ListBean -> {
            // The selection is rebuilt from scratch on every event rather than patched from the
            // last one.
            ecd001_list = null;
            if (selectedValues != null) {
                selectedValues.clear();
            }
            for (CompanyPositionInfoBean.Ecd001ListBean listBean : ecd001List) {
                // An event whose selected is "1" or "0" leaves every tag with its own current
                // flag; any other value sets every tag to "0". E.g. tags flagged 1,0,1 stay 1,0,1
                // after an event with "0".
                listBean.selected = (ecd001ListBean.selected.equals("1") && listBean.selected.equals("1")) ||
                        (ecd001ListBean.selected.equals("0") && listBean.selected.equals("1")) ? "1" : "0";
                if (listBean.selected.equals("1")) {
                    selectedValues.add(listBean.code_value);
                }
            }

            // Joins by iterating the HashSet, so the order in ecd001_list follows the set, not the
            // grid; values B and D can come out as D,B.
            for (String selectedValue : selectedValues) {
                ecd001_list = TextUtils.isEmpty(ecd001_list) ? selectedValue : ecd001_list + "," + selectedValue;
            }

            // Redraws every tag, since any of them may have changed flag.
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 展示点击之后的福利列表
     */
    private void lightShow() {
        // Same grid as islightShow, but for add-mode tags bound through CodevaluePostViewBinder;
        // listening starts separately in lightPost.
        adapter = new MultiTypeAdapter();
        adapter.register(CodeNameAndCodeValueBean.class, new CodevaluePostViewBinder());
        adapter.setItems(codeList);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        //2.设置布局管理器(spanCount 是一行显示的个数，总体按照大小来分)
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return codeList.get(position) instanceof CodeNameAndCodeValueBean ? 1 : 4;
            }
        });
        //3.设置布局
        mLabelListView.setLayoutManager(layoutManager);
        //4.绑定适配器
        mLabelListView.setAdapter(adapter);
    }

    /**
     * 福利触发整个列表，展示
     */
    @SuppressLint("CheckResult")
    private void lightPost() {
        // Add-mode twin of ecd200Post: the same rebuild of flags, selectedValues and ecd001_list,
        // over codeList, on the main thread.
        observable = RxBus.singleton().register(CodeNameAndCodeValueBean.class);
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(codeNameAndCodeValueBean -> {
            ecd001_list = null;
            if (selectedValues != null) {
                selectedValues.clear();
            }

            for (CodeNameAndCodeValueBean bean : codeList) {
                bean.selected = (codeNameAndCodeValueBean.selected.equals("1") && bean.selected.equals("1")) ||
                        (codeNameAndCodeValueBean.selected.equals("0") && bean.selected.equals("1")) ? "1" : "0";
                if (bean.selected.equals("1")) {
                    selectedValues.add(bean.code_value);
                }
            }

            for (String selectedValue : selectedValues) {
                ecd001_list = TextUtils.isEmpty(ecd001_list) ? selectedValue : ecd001_list + "," + selectedValue;
            }

            adapter.notifyDataSetChanged();

        });
    }


    /**
     * 监听
     *
     * @param v
     */
    @Event(value = {R.id.et_position_type, R.id.et_position_gongzhong,
            R.id.et_position_level, R.id.et_position_sex, R.id.et_position_startTime,
            R.id.et_position_endTime, R.id.et_position_city, R.id.et_position_xl,
            R.id.et_position_exp, R.id.et_position_salary}, type = View.OnClickListener.class)
    private void onClick(View v) {

        Intent intent = new Intent();

        // Hides the soft keyboard before any dropdown, dialog or picker opens over the form.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Dropdown fields pass their list and the flag that tells showPickerView which field to
        // set; the work type and city fields open picker activities with request codes 20 and 22,
        // which onActivityResult reads back.
        switch (v.getId()) {
            case R.id.et_position_type:
                showPickerView(workTypeList, et_position_type, 0);
                break;
            case R.id.et_position_gongzhong:
                intent.setClass(this, ResumeTypeWorkActivity.class);
                // The earlier picks go along as extras so the picker can start from them.
                intent.putExtra("gzStr", gzName);
                intent.putExtra("typeWorkAll", gzId);
                intent.putExtra("countNum", 1);
                startActivityForResult(intent, 20);
                break;
            case R.id.et_position_level:
                showPickerView(levelList, et_position_level, 5);
                break;
            case R.id.et_position_sex:
                showPickerView(sexList, et_position_sex, 4);
                break;
            case R.id.et_position_startTime:
                selectTime(et_position_startTime, 0);
                break;
            case R.id.et_position_endTime:
                selectTime(et_position_endTime, 1);
                break;
            case R.id.et_position_city:
                intent.setClass(this, ResumeProvinceAndCityActivity.class);
                intent.putExtra("dzStr", adrValue);
                intent.putExtra("addressAll", adrName);
                intent.putExtra("countNum", 1);
                startActivityForResult(intent, 22);
                break;
            case R.id.et_position_xl:
                showPickerView(eduList, et_position_xl, 2);
                break;
            case R.id.et_position_exp:
                showPickerView(expList, et_position_exp, 3);
                break;
            case R.id.et_position_salary:
                showPickerView(salaryList, et_position_salary, 1);
                break;
        }
    }

    /**
     * 保存信息
     */
    private void saveInfo() {
        /**判断必填项**/
        String positionType = workType;
        String positionName = et_position_name.getText().toString();
        String gongzhong = gzStr;
        String positionNum = et_position_num.getText().toString();
        String salary = salaryId;
        String shiyan = xlStr;
        String experience = expId;
        String sex = sexId;
        String startYears = et_position_startYears.getText().toString();

        String endYears = et_position_endYears.getText().toString();
        String startTime = et_position_startTime.getText().toString();
        String endTime = et_position_endTime.getText().toString();
        String positionContext = et_pisition_context.getText().toString();
        String cityStr = adrStr;

        String address = et_position_address.getText().toString();
        String gongjao = et_position_traffic.getText().toString();
        String interviewAddress = et_position_interview_address.getText().toString();
        String userName = et_position_username.getText().toString();
        // Checks run in form order and stop at the first empty required field with its hint toast;
        // traffic, interview address, level, phone, email and tags are not required here.
        if (TextUtils.isEmpty(positionType)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_type_hint));
            return;
        }
        if (TextUtils.isEmpty(positionName)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_name_hint));
            return;
        }
        if (TextUtils.isEmpty(gongzhong)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_gongzhong_hint));
            return;
        }
        if (TextUtils.isEmpty(positionNum)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_num_hint));
            return;
        }
        if (TextUtils.isEmpty(salary)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_salary_hint));
            return;
        }
        if (TextUtils.isEmpty(shiyan)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_xl_hint));
            return;
        }

        if (TextUtils.isEmpty(experience)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_exp_hint));
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_sex_hint));
            return;
        }
        if (TextUtils.isEmpty(startYears)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_years_hint_left));
            return;
        }
        if (TextUtils.isEmpty(endYears)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_years_hint_right));
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_start_time_hint));
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_end_time_hint));
            return;
        }

        if (TextUtils.isEmpty(positionContext)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_info_hint1));
            return;
        }
        if (TextUtils.isEmpty(cityStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_city_hint));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_chiose_address_hint));
            return;
        }

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_range_hint1));
            return;
        }

        // Phone and email are optional, but when filled they must match their patterns; both
        // checks also store the trimmed text in the fields the save call sends.
        if (!checkFaPhoneNumber()) {
            return;
        }
        if (!checkEmail()) {
            return;
        }
        // Years are compared as integers: a start of 5 and an end of 3 is rejected, while equal
        // values pass.
        if (Integer.valueOf(startYears) > Integer.valueOf(endYears)) {
            ToastUtils.getInstans(this).show(getString(R.string.position_years_hint));
            return;
        }

        // Skipped when the end shows the newnow text from the end-date dialog. Otherwise each
        // yyyy-MM-dd text loses its dashes and is compared as the integer yyyyMMdd; the check is
        // >=, so an end on the same day as the start is rejected.
        if (!getString(R.string.newnow).equals(endTime)
                && Integer.valueOf(startTime.replace("-", "")) >= Integer.valueOf(endTime
                .replace("-", ""))) {
            ToastUtils.getInstans(this).show("开始时间不能迟于结束时间");
            return;
        }

        // A new presenter per save; positionIphone and positionEmail come from the checks above,
        // and ecd200 is empty in add mode.
        savePresenter = new SavePositionInfoPresenter(this);
        savePresenter.load(userId, baseinfoid, ecd200, positionType, positionName, gongzhong, positionNum, sex,
                shiyan, experience, salary, startTime, endTime, positionContext, ecd001_list, cityStr, startYears, endYears,
                address, gongjao, interviewAddress, userName, positionIphone, positionEmail, levelId);
    }

    /**
     * 编辑联系邮箱
     *
     * @return 判断是否有错误
     */
    private boolean checkEmail() {
        positionEmail = et_company_email.getText().toString().trim();
        // Empty input passes; otherwise the local part must be letters, digits and underscores
        // with single -, | or . separators, and the domain must end in two or more letters.
        if (!TextUtils.isEmpty(positionEmail)) {
            String emailRegex = "^([a-z0-9A-Z_]+[-|\\.]?)+[a-z0-9A-Z_]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            if (!positionEmail.matches(emailRegex)) {
                ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
                return false;
            }
        }
        return true;
    }

    /**
     * 编辑接收简历手机号
     *
     * @return 判断是否有错误
     */
    private boolean checkFaPhoneNumber() {
        positionIphone = et_position_iphone.getText().toString().trim();
        if (!TextUtils.isEmpty(positionIphone)) {
            // Empty input passes; otherwise it must be exactly 11 digits starting with 1, so a 1
            // followed by ten digits passes and a 10-digit number fails.
            Pattern p = Pattern.compile("^1[0-9]{10}$");
            Matcher m = p.matcher(positionIphone);
            if (!m.matches()) {
                ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * 时间选择触发
     *
     * @param startTimeTv
     * @param flag        常数0：开始时间，1：结束时间
     */
    private void selectTime(TextView startTimeTv, int flag) {
        // Builds a fresh dialog each time; flag 1 turns the cancel button into a newnow button
        // that writes that text into the end field instead of a date.
        final Dialog selectTimeDialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_select_birthday, null);
        final DatePicker tp_time = view.findViewById(R.id.tp_time);
        TextView ok = view.findViewById(R.id.tv_ok);
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView title = view.findViewById(R.id.title);
        View.OnClickListener cancel;
        if (flag == 0) {
            title.setText("起始时间");
            cancel = v ->
                    selectTimeDialog.dismiss();
        } else {
            title.setText("终止时间");
            cancle.setText(getString(R.string.newnow));
            cancel = v -> {
                startTimeTv.setText(getString(R.string.newnow));
                selectTimeDialog.dismiss();
            };
        }
        cancle.setOnClickListener(cancel);
        ok.setOnClickListener(v -> {
                    selectTimeDialog.dismiss();
                    // OK formats the chosen date as yyyyMMdd, padding month and day below 10 with
                    // a zero (month 7, day 5 give 07 and 05), keeps it in birthday and shows it as
                    // yyyy-MM-dd.
                    birthday = "" + year +
                            (month >= 10 ? month : "0" + month) +
                            (day >= 10 ? day : "0" + day);
                    if (!(TextUtils.isEmpty(birthday)) && birthday.length() == 8) {
                        startTimeTv.setText(birthday.substring(0, 4) + "-" +
                                birthday.substring(4, 6) + "-" + birthday.substring(6, 8));
                    }
                }
        );
        selectTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectTimeDialog.setContentView(view);
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        int m = c.get(Calendar.MONTH);
        int d = c.get(Calendar.DAY_OF_MONTH);
        // These fields start at today, are then set to the date the picker opens on, and are
        // afterwards changed only by the picker listener below. OK then formats whatever they hold.
        year = y;
        month = m + 1;
        day = d;
        // A stored 8-character birthday reopens the picker on that date; its month is lowered by
        // one because the DatePicker counts months from 0.
        if (birthday != null && birthday.length() == 8) {
            y = Integer.parseInt(birthday.substring(0, 4));
            m = Integer.parseInt(birthday.substring(4, 6));
            m--;
            d = Integer.parseInt(birthday.substring(6, 8));
        } else {
            birthday = "" + y + m + d;
        }

        year = y;
        month = m + 1;
        day = d;
        // The listener only copies the picked date into the fields; nothing is shown until OK is
        // pressed. Month is stored counted from 1 to match the formatting on OK.
        tp_time.init(y, m, d, (view1, year, monthOfYear, dayOfMonth) -> {
            AddUpdPositionInfoActivity.this.year = year;
            month = monthOfYear + 1;
            day = dayOfMonth;
        });
        // Hides the calendar view of the picker.
        tp_time.setCalendarViewShown(false);
        selectTimeDialog.show();
    }

    /**
     * 下拉框
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> map, TextView tv, int flag) {
        // The callback gives the chosen index; its name is shown in the view and its code value
        // goes to the field chosen by flag: 0 work type, 1 salary, 2 education, 3 experience, 4
        // sex, 5 level.
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(this,
                (options1, option2, options3, v) -> {
                    //返回的分别是三个级别的选中位置

                    String codeName = map.get(options1).code_name;
                    String codeValue = map.get(options1).code_value;

                    tv.setText(codeName);
                    switch (flag) {
                        case 0:
                            workType = codeValue;
                            break;
                        case 1:
                            salaryId = codeValue;
                            break;
                        case 2:
                            xlStr = codeValue;
                            break;
                        case 3:
                            expId = codeValue;
                            break;
                        case 4:
                            sexId = codeValue;
                            break;
                        case 5:
                            levelId = codeValue;
                            break;
                    }
                }).setTitleText("")
                .setDividerColor(ContextCompat.getColor(this, R.color.halftrans))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.halftrans))
                .setCancelColor(ContextCompat.getColor(this, R.color.blue_shen))
                .setSubmitColor(ContextCompat.getColor(this, R.color.blue_shen))
                .setContentTextSize(20).setOutSideCancelable(false)
                .build();

        // The list items themselves are handed to the picker as its options.
        pvCustomOptions.setPicker(map);
        pvCustomOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String name;
        String valueStr;
        String value;
        // Both cases read code_name and code_value, drop their first character for the shown text
        // and the saved codes, and keep the full strings to send back to the picker. E.g. a name
        // ",A" shows as A and is kept as ",A".
        switch (requestCode) {
            case 20:
                // No data leaves the earlier choice in place.
                if (data == null) {
                    return;
                }
                value = data.getStringExtra("code_name");
                valueStr = data.getStringExtra("code_value");
                if (!TextUtils.isEmpty(value)) {
                    name = value.substring(1);
                    gzName = value;
                } else {
                    name = null;
                    gzName = null;
                }
                // Both tests look at the name, so the codes are kept or cleared together with it;
                // an empty name also sets the view text to null.
                if (!TextUtils.isEmpty(value)) {
                    gzStr = valueStr.substring(1);
                    gzId = valueStr;
                } else {
                    gzStr = null;
                    gzId = null;
                }

                et_position_gongzhong.setText(name);

                break;
            case 22:
                if (data == null) {
                    return;
                }
                value = data.getStringExtra("code_name");
                valueStr = data.getStringExtra("code_value");
                if (!TextUtils.isEmpty(value)) {
                    name = value.substring(1);
                    adrName = value;
                } else {
                    name = null;
                    adrName = null;
                }
                if (!TextUtils.isEmpty(value)) {
                    adrStr = valueStr.substring(1);
                    adrValue = valueStr;
                } else {
                    adrStr = null;
                    adrValue = null;
                }
                et_position_city.setText(name);
                break;
        }
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> list) {
        // Add-mode result: the loaded tags become the grid list before the RxBus listener starts,
        // so events are only handled once codeList is set.
        codeList = list;
        //福利完成之后
        lightShow();

        lightPost();
    }

    /**
     * Nothing here reacts to this result or to the two error callbacks below, so a failed load
     * leaves the form as it is.
     */
    @Override
    public void onLoadResult(Items listAllInfo) {

    }

    @Override
    public void onLoadError(String error) {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onLoadResult(CompanyPositionInfoBean infoBean) {
        this.infoBean = infoBean;
        // A null bean leaves the form empty.
        if (this.infoBean != null){

            et_position_type.setText(this.infoBean.cd20.ecc06z_name);
            et_position_name.setText(this.infoBean.cd20.aaq001);
            et_position_gongzhong.setText(this.infoBean.cd20.aca112_name);
            et_position_salary.setText(this.infoBean.cd20.ecd217);
            et_position_xl.setText(this.infoBean.cd20.aac011_name);
            et_position_num.setText(""+this.infoBean.cd20.ecc07n);
            et_position_exp.setText(this.infoBean.cd20.eec103_name);
            et_position_sex.setText(this.infoBean.cd20.ecc07r_name);
            et_position_startTime.setText(this.infoBean.cd20.ecc072_str);
            et_position_endTime.setText(this.infoBean.cd20.ecc073_str);
            et_position_interview_address.setText(this.infoBean.cd20.acb20c);
            et_position_username.setText(this.infoBean.cd20.aae045);
            et_position_iphone.setText(this.infoBean.cd20.eac153);
            et_company_email.setText(this.infoBean.cd20.aae159);
            et_position_city.setText(this.infoBean.cd20.aab301_name);
            // The counter first shows ecc07n and is then replaced by the description length; that
            // length is untrimmed and capped at 500, so 620 characters read 500/500.
            tv_position_num.setText(""+this.infoBean.cd20.ecc07n);
            int acb216Len = this.infoBean.cd20.acb216.length();
            if (acb216Len < 500){
                tv_position_num.setText(acb216Len + "/500");
            }else {
                tv_position_num.setText("500/500");
            }

            et_position_startYears.setText(""+this.infoBean.cd20.acb221);
            et_position_endYears.setText(""+this.infoBean.cd20.acb222);
            et_pisition_context.setText(this.infoBean.cd20.acb216);
            et_position_address.setText(this.infoBean.cd20.acb204);
            et_position_traffic.setText(this.infoBean.cd20.ecc076);
            et_position_level.setText(this.infoBean.cd20.aac015_name);

            // A comma is put in front of the picker strings to match the shape the picker
            // activities return, where the first character is dropped; the bare codes fill the
            // fields saveInfo checks, so an unchanged form passes the required checks.
            gzName = ","+this.infoBean.cd20.aca112_name;
            gzId = ","+this.infoBean.cd20.aca112;
            gzStr = this.infoBean.cd20.aca112;
            xlStr = this.infoBean.cd20.aac011;
            expId = this.infoBean.cd20.eec103;
            workType = this.infoBean.cd20.ecc06z;
            sexId = this.infoBean.cd20.ecc07r;
            levelId = this.infoBean.cd20.aac015;
            salaryId = this.infoBean.cd20.acb21i;
            adrName = ","+this.infoBean.cd20.aab301_name;
            adrValue = ","+this.infoBean.cd20.aab301;
            adrStr = this.infoBean.cd20.aab301;

            // Builds the edit-mode tag grid last, once every field is set.
            initShowLinght(this.infoBean.ecd001_list);
        }
    }

    @Override
    public void onSaveResult(String msg) {
        // After a save, shows the message and returns result code 0x31 with extra type "1" before
        // closing.
        ToastUtils.getInstans(this).show(msg);
        Intent intent = new Intent();
        intent.putExtra("type","1");
        setResult(0x31,intent);
        finish();
    }


}
