/*
 * Shows a form for a trainee's personal details, prefilled from the server, and saves it before
 * signing the person up for a training class. onCreate reads the user and class identifiers, asks
 * one presenter for the stored record and loads the code lists for the pickers. Each picker row
 * puts a display name in a TextView and keeps the matching code in a field. The two address rows
 * share one popup whose three wheels are filled from an XML asset parsed on a background thread.
 * Saving validates the fields in a fixed order and sends the codes; the onLoadResult(num, chc111)
 * callback then starts the sign-up request, and onApply closes the screen.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.train.TrainPersonInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.SavePeopleInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainPersonInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainSignUpPresenter;
import lorderel.wangxin.com.lorderel.utils.AddrXmlParser;
import lorderel.wangxin.com.lorderel.utils.CityInfoModel;
import lorderel.wangxin.com.lorderel.utils.DistrictInfoModel;
import lorderel.wangxin.com.lorderel.utils.ProvinceInfoModel;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.view.WheelView;

/**
 * 类描述：点击培训班被培训人信息填写界面
 */
@ContentView(R.layout.activity_polling_info)
public class TrainPeopleInfoActivity extends BaseActivity implements SavePeopleInfoPresenter.View, TrainPersonInfoPresenter.View,TrainSignUpPresenter.View {


    /**
     * 民族
     */
    private List<CodeNameAndCodeValueBean> minzuList;
    /**
     * 学历
     */
    private List<CodeNameAndCodeValueBean> eduList;
    /**
     * 人员类型
     */
    private List<CodeNameAndCodeValueBean> personTypeList;
    /**
     * 户籍类型
     */
    private List<CodeNameAndCodeValueBean> hujiTypeList;
    /**
     * 性别
     */
    private List<CodeNameAndCodeValueBean> sexList;



    /**
     * Save button; isFlag hides it when the screen is opened read-only.
     */
    @ViewInject(R.id.polling_save)
    Button polling_save;
    @ViewInject(R.id.ll_minzu)
    LinearLayout ll_minzu;
    @ViewInject(R.id.polling_minzu)
    TextView polling_minzu;
    @ViewInject(R.id.ll_edu)
    LinearLayout ll_edu;
    @ViewInject(R.id.polling_edu)
    TextView polling_edu;
    @ViewInject(R.id.ll_peopleType)
    LinearLayout ll_peopleType;
    @ViewInject(R.id.polling_personType)
    TextView polling_personType;
    /**
     * Row that opens the household-type picker (case 4 in showPickerView).
     */
    @ViewInject(R.id.hujiType)
    LinearLayout hujiType;
    @ViewInject(R.id.polling_hujiType)
    TextView polling_hujiType;
    /**
     * Row that opens the address popup with isAddrChoosed true, so its result goes to
     * polling_house_state and hjAdrStr.
     */
    @ViewInject(R.id.hujiAdr)
    LinearLayout hujiAdr;
    @ViewInject(R.id.polling_house_state)
    TextView polling_house_state;
    /**
     * Row that opens the address popup with isAddrChoosed false, so its result goes to
     * polling_poor_id_state and cityStr.
     */
    @ViewInject(R.id.newAdr)
    LinearLayout newAdr;
    @ViewInject(R.id.polling_poor_id_state)
    TextView polling_poor_id_state;


    @ViewInject(R.id.polling_name)
    TextView polling_name;
    /**
     * Filled only from the loaded record; sexId is assigned only in onLoadResult, so the sex check
     * in savePolling passes only after that load has returned.
     */
    @ViewInject(R.id.polling_sex_id)
    TextView polling_sex_id;
    @ViewInject(R.id.polling_data)
    TextView polling_data;
    /**
     * Read and length-checked by checkCard.
     */
    @ViewInject(R.id.polling_cardid)
    TextView polling_cardid;

    @ViewInject(R.id.polling_link_iphone)
    EditText polling_link_iphone;
    @ViewInject(R.id.polling_email)
    EditText polling_email;

    @ViewInject(R.id.polling_num)
    EditText polling_num;
    @ViewInject(R.id.polling_lianxi_adr)
    EditText polling_lianxi_adr;
    @ViewInject(R.id.polling_bz)
    EditText polling_bz;

    /**
     * Shows the trimmed remark length as "n/800", kept current by the watcher set in initView.
     */
    @ViewInject(R.id.tv_num)
    TextView tv_num;


    private SavePeopleInfoPresenter presenter;
    private TrainPersonInfoPresenter presenterInfo;
    private TrainSignUpPresenter signUpPresenter;
    /**
     * Read in initData with an empty-string default and passed to every presenter request.
     */
    private String userId;
    /**
     * Set as a side effect of checkPhoneNumber, so it holds the checked value when savePolling
     * sends it.
     */
    private String userIphone;
    /**
     * Ethnic-group code: comes from picker case 1 or from aac005 of the loaded record; it is sent
     * as is and is not validated before saving.
     */
    private String minzuStr;
    private String birthday;
    private String eduStr;
    /**
     * Class identifier from the intent extra, passed on to the sign-up request in
     * onLoadResult(num, chc111).
     */
    private String chb055;
    /**
     * Starts as an empty string, so the save call gets a non-null value even when no record has
     * been loaded.
     */
    private String chc111="";
    private String personTypeStr;
    /**
     * Taken from polling_num in savePolling, which overrides the value set in onLoadResult.
     */
    private String numId;
    private String hjTypeStr;
    /**
     * Zip code of the district chosen for the household address (popup OK with isAddrChoosed
     * true), or eec357 from the loaded record.
     */
    private String hjAdrStr;
    /**
     * Zip code of the district chosen for the other address (popup OK with isAddrChoosed false),
     * or eec358 from the loaded record.
     */
    private String cityStr;
    /**
     * Set by checkEmail; may be empty because the e-mail field is optional.
     */
    private String email;
    /**
     * Set by checkCard before it validates the length.
     */
    private String card;

    private String sexId;
    /**
     * Intent extra that defaults to true; false makes isFlag switch the form to read-only.
     */
    private boolean flag;

    /**
     * Province names in XML order, rebuilt by readAddrDatas; an index on the province wheel is an
     * index into this list.
     */
    protected ArrayList<String> mProvinceDatas;
    /**
     * Province name to its city names. A province name that appears again replaces the earlier
     * entry.
     */
    protected Map<String, ArrayList<String>> mCitisDatasMap = new HashMap<>();
    //所有县级区域数据
    protected Map<String, ArrayList<String>> mDistrictDatasMap = new HashMap<>();

    /**
     * Created anew on every call to initProviceSelectView.
     */
    private PopupWindow addrPopWindow;
    private LinearLayout boxBtnCancel;
    private LinearLayout boxBtnOk;
    WheelView mProvincePicker;
    WheelView mCityPicker;
    WheelView mCountyPicker;
    /**
     * Zip code of the selected district. It is looked up by the district's index, because
     * readAddrDatas builds the zip list in the same order as the district names.
     */
    protected String mCurrentZipCode;
    //县区域对应邮编
    protected Map<String, ArrayList<String>> mZipCodeMap = new HashMap<>();
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;
    protected String mCurrentProviceName;
    /**
     * Chooses where the popup's OK button writes: true for the household address row, false for
     * the other address row.
     */
    private boolean isAddrChoosed = false;
    /**
     * Starts true so the first tap on an address row opens the popup; after each parse it holds
     * whether readAddrDatas succeeded.
     */
    protected boolean isDataLoaded = true;
    private InputMethodManager imm =null;

    /**
     * Parses the address XML off the main thread, then posts to the main looper, because the
     * wheels are views and must be set there. Each wheel is reset to its first entry in the chain
     * province, first city, first district. initProviceSelectView calls this on every opening, so
     * the asset is parsed again each time and the maps are refilled.
     */
    private void AdressThread(){
        new Thread(){
            @Override
            public void run() {
                // The result is read on the next tap of an address row to decide whether the popup
                // opens.
                isDataLoaded = readAddrDatas();
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    mProvincePicker.setData(mProvinceDatas);  //设置省级数据
                    mProvincePicker.setDefault(0);            //设置默认选中

                    // The cascade starts from index 0 at each level: the first province picks the
                    // city list, the first city picks the district list and the zip list, and the
                    // first zip becomes mCurrentZipCode.
                    mCurrentProviceName = mProvinceDatas.get(0);
                    ArrayList<String> cityList = mCitisDatasMap.get(mCurrentProviceName);
                    mCityPicker.setData(cityList);
                    mCityPicker.setDefault(0);

                    mCurrentCityName = cityList.get(0);
                    ArrayList<String> districtList = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.setData(districtList);
                    mCountyPicker.setDefault(0);

                    mCurrentDistrictName = districtList.get(0);
                    mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
                });
            }
        }.start();

    }

    /**
     * Accepts only a trimmed ID of exactly 18 characters, by combining the checks length <= 18 and
     * length >= 18. For example, 17 characters shows the format toast inside the branch, and 19
     * characters falls through to the same toast at the end. The characters themselves are not
     * checked.
     */
    private boolean checkCard(){
        card = polling_cardid.getText().toString().trim();
        if (TextUtils.isEmpty(card)){
            ToastUtils.getInstans(this).show(getString(R.string.card_cannot_null));
            return false;
        }else if (card.length()<=18 ){
            if (card.length() >= 18){
                return true;
            }else {
                ToastUtils.getInstans(this).show(getString(R.string.card_format_null));
                return false;
            }
        }

        ToastUtils.getInstans(this).show(getString(R.string.card_format_null));
        return false;
    }

    private boolean checkEmail(){
        email = polling_email.getText().toString().trim();
        if (!TextUtils.isEmpty(email)){
            if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")){
                ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
                return false;
            }
        }

        return true;
    }
    /**
     * Requires exactly 11 digits with a leading 1. A 10-digit number or one starting with 2 gets
     * the format-error toast; an empty field gets the required-field toast.
     */
    private boolean checkPhoneNumber() {
        userIphone = polling_link_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(userIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        } else if (!Pattern.compile("^1[0-9]{10}$").matcher(userIphone).matches()) { //判断手机号是否符合正则表达式
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    /**
     * The presenters are created before the record load is started. The code lists are read in
     * sequence, so an exception in one getCommonList call leaves the lists after it null and only
     * prints the stack trace.
     */
    private void initData() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        chb055 =  getIntent().getStringExtra("chb055");
        // When the extra is absent the default of true keeps the form editable.
        flag = getIntent().getBooleanExtra("flag",true);
        presenter = new SavePeopleInfoPresenter(TrainPeopleInfoActivity.this);
        signUpPresenter = new TrainSignUpPresenter(TrainPeopleInfoActivity.this);
        presenterInfo = new TrainPersonInfoPresenter(TrainPeopleInfoActivity.this);
        // The stored record arrives later through onLoadResult(TrainPersonInfoBean), which fills
        // both the texts and the codes.
        presenterInfo.load(userId);

        try {
            minzuList = presenter.getCommonList(TrainPeopleInfoActivity.this, "minzu");
            eduList = presenter.getCommonList(TrainPeopleInfoActivity.this, "education");
            personTypeList = presenter.getCommonList(TrainPeopleInfoActivity.this, "personType");
            hujiTypeList = presenter.getCommonList(TrainPeopleInfoActivity.this, "hujiType");
            sexList = presenter.getCommonList(this, "sexType");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the address popup, dims the activity window to half alpha until the popup is
     * dismissed, and wires the three wheels in a cascade. A province change resets city and
     * district to their first entries, a city change resets the district, and a district change
     * only updates the zip. The wheels are empty until AdressThread, started at the end, posts the
     * parsed data.
     */
    private void initProviceSelectView() {
        View addrPicerView = getLayoutInflater().inflate(R.layout.dialog_address_picker, null);
        // The final true makes the popup focusable, so it takes input while shown.
        addrPopWindow = new PopupWindow(addrPicerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        addrPopWindow.setAnimationStyle(R.style.AnimationBottomFade);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        addrPopWindow.setBackgroundDrawable(dw);
        addrPopWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_polling_info, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        backgroundAlpha(.5f);
        // Restores full window alpha however the popup closes, whether by Cancel, by OK or
        // otherwise.
        addrPopWindow.setOnDismissListener(new popupDismissListener());
        // Returning false leaves touch events unconsumed, so they still reach the wheels.
        addrPicerView.setOnTouchListener((view, motionEvent) -> false);

        mProvincePicker = addrPicerView.findViewById(R.id.province);
        mCityPicker = addrPicerView.findViewById(R.id.city);
        mCountyPicker = addrPicerView.findViewById(R.id.county);
        boxBtnCancel = addrPicerView.findViewById(R.id.box_btn_cancel);
        boxBtnOk = addrPicerView.findViewById(R.id.box_btn_ok);

        mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The wheel index maps straight into mProvinceDatas, which relies on the wheel
                // showing that list in the same order.
                String provice = mProvinceDatas.get(id);
                // Choosing the same province again changes nothing, so the city and district
                // already chosen are kept.
                if (!mCurrentProviceName.equals(provice)) {
                    mCurrentProviceName = provice;
                    ArrayList<String> citis = mCitisDatasMap.get(mCurrentProviceName);
                    mCityPicker.resetData(citis);
                    mCityPicker.setDefault(0);

                    mCurrentCityName = citis.get(0);
                    ArrayList<String> districts = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.resetData(districts);
                    mCountyPicker.setDefault(0);

                    mCurrentDistrictName = districts.get(0);
                    mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The city is resolved through the current province's list, so the province
                // listener must have updated mCurrentProviceName first.
                String city = mCitisDatasMap.get(mCurrentProviceName).get(id);
                if (!mCurrentCityName.equals(city)) {
                    mCurrentCityName = city;
                    ArrayList<String> districts = mDistrictDatasMap.get(mCurrentCityName);
                    mCountyPicker.resetData(districts);
                    mCountyPicker.setDefault(0);
                    mCurrentDistrictName = districts.get(0);
                    mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(0);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        mCountyPicker.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                String district = mDistrictDatasMap.get(mCurrentCityName).get(id);
                if (!mCurrentDistrictName.equals(district)) {
                    mCurrentDistrictName = district;
                    // The district index also indexes the zip list, which readAddrDatas fills in
                    // parallel. For example, choosing the third district (id 2) takes the zip code
                    // at index 2 of the current city's list.
                    mCurrentZipCode = mZipCodeMap.get(mCurrentCityName).get(id);
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });

        boxBtnCancel.setOnClickListener(view -> {
            addrPopWindow.dismiss();
        });

        // Shows "province-city-district" in the chosen row, but stores only the district's zip
        // code as the value that savePolling sends.
        boxBtnOk.setOnClickListener(view -> {
            String province = mCurrentProviceName;
            String city = mCurrentCityName;
            String district = mCurrentDistrictName;
            String address = province + "-" + city + "-" + district;
            if (isAddrChoosed) {
                polling_house_state.setText(address);
                hjAdrStr = mCurrentZipCode;
            } else {
                polling_poor_id_state.setText(address);
                cityStr = mCurrentZipCode;
            }
            addrPopWindow.dismiss();
        });
        AdressThread();
    }

    /**
     * @Description 初始化控件
     * @Param []
     * @return void
     */
    private void initView() {
        // The counter counts the trimmed text, so typing "  ab " shows "2/800". The 800 is only
        // displayed and is not enforced here.
        polling_bz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = polling_bz.getText().toString().trim();

                int i = trim.length();
                tv_num.setText(i+"/"+800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * When flag is false the form becomes view-only: the save button disappears, the text fields
     * lose focusability and the picker and address rows stop taking clicks.
     */
    private void isFlag(){
        if (flag){
            polling_save.setVisibility(View.VISIBLE);
        }else {

            polling_save.setVisibility(View.GONE);
            polling_email.setFocusable(false);
            polling_link_iphone.setFocusable(false);
            polling_num.setFocusable(false);
            polling_lianxi_adr.setFocusable(false);
            polling_bz.setFocusable(false);
            ll_minzu.setClickable(false);
            ll_edu.setClickable(false);
            ll_peopleType.setClickable(false);
            hujiType.setClickable(false);
            hujiAdr.setClickable(false);
            newAdr.setClickable(false);

        }
    }

    /**
     * @Description 点击监听事件
     * @Param [view]
     * @return void
     */
    @Event(value = {R.id.iv_back, R.id.ll_minzu, R.id.polling_save, R.id.ll_edu, R.id.ll_peopleType, R.id.hujiType,R.id.newAdr,R.id.hujiAdr}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // Hides the soft keyboard before any picker or popup opens, so it does not cover the
        // bottom sheet.
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.polling_save:
                savePolling();
                break;
            case R.id.ll_minzu:
                // The last argument tells showPickerView which code field receives the chosen
                // value.
                showPickerView(minzuList, polling_minzu,1);
                break;
            case R.id.ll_edu:
                showPickerView(eduList, polling_edu,2);
                break;
            case R.id.ll_peopleType:
                showPickerView(personTypeList, polling_personType,3);
                break;
            case R.id.hujiType:
                showPickerView(hujiTypeList, polling_hujiType,4);
                break;

            case R.id.newAdr:
                isAddrChoosed = false;
                // Opening is skipped only when the last parse failed; the first tap is always
                // allowed because isDataLoaded starts true.
                if (isDataLoaded) {
                    initProviceSelectView();
                }
                break;

            case R.id.hujiAdr:
                isAddrChoosed = true;
                if (isDataLoaded) {
                   initProviceSelectView();
                }
                break;


        }
    }


    /**
     * @Description 保存数据
     * @Param []
     * @return void
     */
    private void savePolling() {

        // Validation stops at the first failure and shows one toast. checkCard, checkPhoneNumber
        // and checkEmail show their own toasts and also store card, userIphone and email. Because
        // of the else-if chain those fields are filled before the final save call. The TextViews
        // are checked for text, but the values sent for them are the codes kept in the fields. The
        // remark is optional.
        String s = polling_name.getText().toString();
        String birthday = polling_data.getText().toString();
        String s1 = polling_personType.getText().toString();
        String s6 = polling_hujiType.getText().toString();
        String s11 = polling_house_state.getText().toString();
        String s8 = polling_poor_id_state.getText().toString();
        String s2 = polling_lianxi_adr.getText().toString();
        String s10 = polling_bz.getText().toString();

        // Reads the number field here so the save sends what is currently typed, not the value
        // loaded earlier.
        numId = polling_num.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtils.getInstans(this).show(getString(R.string.username_cannot_null));
        }else if (TextUtils.isEmpty(sexId)){
            ToastUtils.getInstans(this).show(getString(R.string.username_sex_null));
        }else if (TextUtils.isEmpty(birthday)){
            ToastUtils.getInstans(this).show(getString(R.string.username_bir_null));
        }else if (!checkCard()){

        }else if (TextUtils.isEmpty(eduStr)){
            ToastUtils.getInstans(this).show(getString(R.string.xl_cannot_null));
        }else if (!checkPhoneNumber()){

        } else if (!checkEmail()) {

        }else if (TextUtils.isEmpty(s1)) {
            ToastUtils.getInstans(this).show(getString(R.string.rylx_cannot_null));
        } else if (TextUtils.isEmpty(numId)) {
            ToastUtils.getInstans(this).show(getString(R.string.username_jsydjh_null));
        } else if (TextUtils.isEmpty(s6)) {
            ToastUtils.getInstans(this).show(getString(R.string.hjlx_cannot_null));
        } else if (TextUtils.isEmpty(s11)) {
            ToastUtils.getInstans(this).show(getString(R.string.hjdz_cannot_null));
        } else if (TextUtils.isEmpty(s11)) {
            ToastUtils.getInstans(this).show(getString(R.string.hjdz_cannot_null));
        } else if (TextUtils.isEmpty(s8)) {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
        } else if (TextUtils.isEmpty(s2)) {
            ToastUtils.getInstans(this).show(getString(R.string.lxdz_null));
        } else {

            //保存信息 接口
            presenter.load(userId, chc111,s, sexId, birthday, card, minzuStr, eduStr, userIphone,
                    email, personTypeStr, numId, hjTypeStr, hjAdrStr, cityStr, s2, s10);
        }


    }

    /**
     * @Description 展示条件选择器
     * @Param [list, tv, i]
     * @return void
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> list, TextView tv,int i) {
        //条件选择器
        OptionsPickerView pvCustomOptions = new OptionsPickerBuilder(TrainPeopleInfoActivity.this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String codeName = list.get(options1).code_name;
            String codeValue = list.get(options1).code_value;
            tv.setText(codeName);

            switch (i){
                case 1:
                    minzuStr = codeValue;
                    break;
                case 2:
                    eduStr = codeValue;
                    break;
                case 3:
                    personTypeStr = codeValue;
                    break;
                case 4:
                    hjTypeStr = codeValue;
                    break;
            }
        })
                //选中的标题
                .setTitleText("")
                //分隔线颜色
                .setDividerColor(getResources().getColor(R.color.halftrans))
                //滚动选中的Item字体颜色
                .setTextColorCenter(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.blue_shen))
                .setSubmitColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pvCustomOptions.setPicker(list);//条件选择器
        pvCustomOptions.show();

    }



    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        // initData must run before isFlag, because it reads the flag extra that isFlag acts on.
        super.onCreate(bundle);
        initData();
        isFlag();
        initView();
    }



    @Override
    public void onLoadResult(TrainPersonInfoBean string) {
        // Display fields take the *_name values and the code fields take the raw codes, so saving
        // without touching a picker resends the loaded codes. For example, the household address
        // row shows eec357_name while hjAdrStr keeps eec357.
        polling_name.setText(string.aac003);
        polling_sex_id.setText(string.aac004_name);
        polling_data.setText(string.aac006_string);
        polling_cardid.setText(string.aac002);
        polling_minzu.setText(string.aac005_name);
        polling_edu.setText(string.aac011_name);
        polling_link_iphone.setText(string.aae005);
        polling_email.setText(string.aae015);
        polling_hujiType.setText(string.chc008_name);
        polling_house_state.setText(string.eec357_name);
        polling_poor_id_state.setText(string.eec358_name);
        polling_personType.setText(string.chc002_name);
        polling_bz.setText(string.aae013);

        polling_lianxi_adr.setText(string.aac026);
        polling_num.setText(string.chc003);

        sexId = string.aac004;

        minzuStr = string.aac005;
        eduStr = string.aac011;
        hjTypeStr =string.chc008;
        hjAdrStr = string.eec357;
        cityStr = string.eec358;
        personTypeStr = string.chc002;
        personTypeStr = string.chc002;
        // Keeps the loaded chc111 so the next save call sends it back.
        chc111 = string.chc111;
        numId = string.chc003;

    }

    @Override
    public void onError(String s) {
        // Shared error callback for the presenter interfaces this class implements; it only shows
        // the message.
        ToastUtils.getInstans(this).show(s);
    }



    @Override
    public void onApply(String s) {
        // Final step of the flow: shows the sign-up result and closes the screen.
        ToastUtils.getInstans(this).show(s);
        finish();
    }

    @Override
    public void onLoadResult(String num, String chc111) {
        // Replaces the stored chc111 with the returned value, then starts the sign-up with it, the
        // user id and the class id chb055.
        this.chc111 = chc111;
        signUpPresenter.loadApply(this.chc111,userId,chb055);
    }


    /**
     * Listener set on each new address popup so the dimmed background is undone on every
     * dismissal.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Changes the alpha of the whole activity window; 0.5 dims it behind the popup and 1 restores
     * it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Opens the asset "province_data.xml", parses it with AddrXmlParser through SAX, and turns the
     * result into name lists and maps keyed by province and city name. Any Throwable, including a
     * missing asset or bad XML, prints the trace and returns false.
     */
    protected boolean readAddrDatas() {
        AssetManager asset = getAssets();
        // 解析地区xml数据
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            AddrXmlParser handler = new AddrXmlParser();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            List<ProvinceInfoModel> provinceList = handler.getDataList();
            // 初始化默认选中的省、市、区
            if (null != provinceList && !provinceList.isEmpty()) {
                // Sets the current names to the first entries. AdressThread sets them again on the
                // main thread after this returns.
                mCurrentProviceName = provinceList.get(0).getName();
                List<CityInfoModel> cityList = provinceList.get(0).getCityList();
                if (null != cityList && !cityList.isEmpty()) {
                    mCurrentCityName = cityList.get(0).getName();
                    List<DistrictInfoModel> districtList = cityList.get(0).getDistrictList();
                    mCurrentDistrictName = districtList.get(0).getName();
                }
            }
            // A new list on each call, so parsing again does not duplicate the province names.
            mProvinceDatas = new ArrayList<>();

            for (int i = 0; i < provinceList.size(); i++) {
                // 遍历所有省的数据
                mProvinceDatas.add(provinceList.get(i).getName());
                List<CityInfoModel> cityList = provinceList.get(i).getCityList();
                ArrayList<String> cityNames = new ArrayList<String>();
                for (int j = 0; j < cityList.size(); j++) {
                    // 遍历省下面的所有市的数据
                    cityNames.add(cityList.get(j).getName());
                    List<DistrictInfoModel> districtList = cityList.get(j).getDistrictList();
                    ArrayList<String> distrinctNameArray = new ArrayList<String>();
                    ArrayList<String> zipcodeArray = new ArrayList<String>();
                    DistrictInfoModel[] distrinctArray = new DistrictInfoModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        // 遍历市下面所有区/县的数据
                        DistrictInfoModel districtModel = new DistrictInfoModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // 区/县的名称和邮编
                        distrinctArray[k] = districtModel;
                        distrinctNameArray.add(districtModel.getName());
                        // The zip code is appended in the same order as the district name, keeping
                        // the indexes of the two lists aligned for the district wheel.
                        zipcodeArray.add(districtList.get(k).getZipcode());
                    }
                    // 市-区/县的数据，保存到mDistrictDatasMap
                    mDistrictDatasMap.put(cityNames.get(j), distrinctNameArray);

                    mZipCodeMap.put(cityNames.get(j), zipcodeArray);
                }
                // 省-市的数据，保存到mCitisDatasMap
                mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
