/*
 * Runs a login screen with two modes, SMS code and username plus password, switched by tabs that
 * slide an indicator and swap which inputs are visible. Text watchers on all four inputs call
 * checkReady, which marks the login button selected when both fields of the active mode are
 * filled. submit validates the active mode and then either asks IphoneLoginPresenter to log in
 * with phone and code, answered through onLoadResult or onErrorResult, or sends a JSON body to
 * HttpApi.getUserLogin, answered as messages on handler. Both paths end in onLoginSuccess, which
 * opens either the resume form or the main screen. handler also drives the resend countdown on the
 * SMS button.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeBasicInfoActivity;
import lorderel.wangxin.com.lorderel.ui.users.presenter.IphoneLoginPresenter;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.PxUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ScreenUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements TextWatcher, IphoneLoginPresenter.View {

    static {
        // Loads native-lib once, when the class is first initialized, before any instance exists.
        System.loadLibrary("native-lib");
    }

    @ViewInject(R.id.et_username)
    EditText et_username;
    @ViewInject(R.id.et_iphone_user)
    EditText et_iphone_user;
    @ViewInject(R.id.et_sms_number)
    EditText et_sms_number;
    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.tv_remember)
    TextView tv_forget;
    @ViewInject(R.id.bt_login)
    Button bt_login;

    @ViewInject(R.id.ll_pwd)
    LinearLayout ll_pwd;
    @ViewInject(R.id.login_look_pwd)
    private LinearLayout login_look_pwd;
    @ViewInject(R.id.main_eye)
    private ImageView mainEye;

    /**
     * userName, password and smsNumber are filled as side effects of the check methods, and submit
     * reads them only after those checks pass.
     */
    private String userName;
    private String password;
    private String smsNumber;
    @ViewInject(R.id.ll_sms_layout)
    LinearLayout ll_sms_item;
    @ViewInject(R.id.indicator)
    View indicator;
    @ViewInject(R.id.tv_sms_login)
    TextView tv_tab_sms;
    @ViewInject(R.id.tv_password_login)
    TextView tv_tab_password;
    @ViewInject(R.id.rl_swith)
    RelativeLayout rl_swith;
    private SharedPreferences.Editor editor;


    /**
     * Set only by checkPhoneNumber; the SMS send, the SMS login and the LOGIN_SUCCESSFUL save in
     * handler all read it.
     */
    private String userPhone;
    private UserInfo userInfo = null;

    /**
     * 登录页tab数目
     */
    private int tabCount = 2;
    /**
     * -1 means the indicator has not moved yet; translateIndicator then animates from offset 0.
     */
    private int currentIndex = -1;
    private int indicatorWidth;
    private int tabWidth;
    private int initPosition;

    private static final int LOGIN_BY_SMS = 602;
    private static final int LOGIN_BY_PASSWORD = 603;
    /**
     * Starts in password mode, which matches isSwith starting true, so initAppBar shows the
     * password inputs.
     */
    private int loginType = LOGIN_BY_PASSWORD;
    /**
     * Seconds left in the resend countdown; set back to 60 when it finishes or when sending the
     * SMS fails.
     */
    private int current = 60;

    private IphoneLoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // Kept so handler can record a successful password login.
        editor = sp.edit();
        cleanCache();
        initAppBar();
        initIndicator();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initAppBar() {
        hideImageViewActionBar();
        hideTextViewActionBar();
        titleCentertv.setText(getString(R.string.login));
        titleCentertv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Resizes the left title view to a 20dp square, converted to pixels for this screen.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLefttv.getLayoutParams();
        layoutParams.width = PxUtils.dip2px(this, 20);
        layoutParams.height = PxUtils.dip2px(this, 20);
        titleLefttv.setLayoutParams(layoutParams);
        // With isSwith true (its initial value) the tab bar and SMS inputs are hidden and the
        // username, password and forget-link views are shown; with false the tabs and SMS inputs
        // are shown instead.
        if (isSwith) {
            rl_swith.setVisibility(View.GONE);

            et_iphone_user.setVisibility(View.GONE);
            ll_sms_item.setVisibility(View.GONE);

            et_username.setVisibility(View.VISIBLE);
            ll_pwd.setVisibility(View.VISIBLE);
            tv_forget.setVisibility(View.VISIBLE);
        } else {
            rl_swith.setVisibility(View.VISIBLE);

            et_iphone_user.setVisibility(View.VISIBLE);
            ll_sms_item.setVisibility(View.VISIBLE);
            tv_forget.setVisibility(View.GONE);
        }

    }

    private void initIndicator() {
        // Integer division. For a 1080 px screen and two tabs: indicatorWidth = 1080/4 = 270,
        // tabWidth = 540, initPosition = (540-270)/2 = 135, which centres the indicator under the
        // first tab.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / (tabCount * 2);
        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = initPosition;
        indicator.setLayoutParams(params);
    }

    private void initListener() {
        isNotLoginOrIsOutLogin = getIntent().getIntExtra("isNotLoginOrIsOutLogin", 0);

        et_username.addTextChangedListener(this);
        et_iphone_user.addTextChangedListener(this);
        et_sms_number.addTextChangedListener(this);

        et_password.addTextChangedListener(this);
        // Created last, with this activity as its View, so the presenter's callbacks land in the
        // methods below.
        presenter = new IphoneLoginPresenter(this);
    }


    @Event(type = View.OnClickListener.class, value = {R.id.tv_sms_login, R.id.tv_password_login})
    private void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.tv_password_login:
                loginType = LOGIN_BY_PASSWORD;
                // Position 1 is the password tab and 0 the SMS tab; translateIndicator multiplies
                // the position by tabWidth.
                switchLoginView(loginType, 1);
                break;
            case R.id.tv_sms_login:
                loginType = LOGIN_BY_SMS;
                switchLoginView(loginType, 0);
                break;
        }

    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each what-0 message lowers current, updates the label and posts the next
                    // tick one second later. removeMessages(0) first leaves at most one tick
                    // pending, so a second start cannot double the speed. From 60 the label counts
                    // 59 down to 0, and the following tick restores the text and enables the
                    // button again.
                    if (current > 0) {
                        current--;
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        current = 60;
                        btSendSms.setText(getString(R.string.get_code));
                        btSendSms.setEnabled(true);
                    }
                    break;
                case HttpApi.LOGIN_SUCCESSFUL:
                    // Successful password login: stores the phone, blanks the saved password,
                    // clears remember-password and marks the user logged in before routing on.
                    editor.putString(getString(R.string.sp_save_userphone), userPhone)
                            .putString(getString(R.string.sp_save_password), "")
                            .putBoolean(getString(R.string.sp_rember_pwd), false)
                            .putBoolean(getString(R.string.sp_save_islogin), true).apply();
                    onLoginSuccess();
                    break;
                // Both failure codes enable the button again so the user can retry. A null msg.obj
                // falls back to the built-in message.
                case 101:
                case HttpApi.LOGIN_FAIL:
                    if (msg.what == HttpApi.LOGIN_FAIL) {
                        ToastUtils.getInstans(LoginActivity.this).show(msg.obj.toString());
                    }
                    ToastUtils.getInstans(LoginActivity.this).show(msg.obj == null ? "用户名或密码错误" : msg.obj.toString());
                    bt_login.setEnabled(true);
                    break;
            }
        }
    };

    @Event(value = {R.id.tv_send_sms, R.id.bt_login, R.id.tv_remember, R.id.login_look_pwd, R.id.tv_register})
    private void onClicks(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_send_sms:
                // checkPhoneNumber also stores userPhone, which load then sends. The countdown
                // starts only when onSMSLoadResult reports success.
                if (!checkPhoneNumber()) return;
                presenter.load(userPhone);
                break;
            case R.id.bt_login:
                try {
                    submit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_remember:
                // The forget link opens RegisterActivity with action false, while tv_register
                // opens it with action true.
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("action", false);
                startActivity(intent);
                break;
            case R.id.login_look_pwd:
                // flag true means the password is hidden. Each tap swaps the icon and switches the
                // input type between plain text and the password variation, then moves the cursor
                // to the end of the text.
                if (flag) {
                    mainEye.setBackgroundResource(R.drawable.ic_pwd_visible);
                    flag = false;
                    this.et_password.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mainEye.setBackgroundResource(R.drawable.ic_pwd_invisible);
                    flag = true;
                    this.et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                this.et_password.setSelection(this.et_password.getText().length());
                break;
            case R.id.tv_register:
                intent = new Intent(this, RegisterActivity.class);
                intent.putExtra("action", true);
                startActivity(intent);
                break;
        }
    }


    /**
     * Set by checkPassword and sent as the password value of the JSON body.
     */
    private String md5psd;

    private void submit() throws Exception {
        // validate
        if (loginType == LOGIN_BY_SMS) {
            if (!checkPhoneNumber()) {
                return;
            } else if (!checkSmsNumber()) {
                return;
            }
        } else {
            if (!checkPassword()) {
                return;
            } else if (!checkUserName()) {
                return;
            }
            // The stored password and phone are blanked before every password login attempt.
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(getString(R.string.sp_save_password), "");
            editor.putString(getString(R.string.sp_save_userphone), "");
            editor.apply();
        }
        ToastUtils.getInstans(this).show(getString(R.string.loginning));
        if (loginType == LOGIN_BY_SMS) {
            String code = et_sms_number.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                ToastUtils.getInstans(this).show("验证码不能为空");
                return;
            }
            presenter.loadIphoneLogin(userPhone, code);
        } else {
            Gson gson = new Gson();
            // Both head and sign are computed from this one JSON string, so they match the same
            // body, e.g. username "u" with the MD5 of its password.
            Map map = new HashMap();
            map.put("username", userName);
            map.put("password", md5psd);
            String jsonString = gson.toJson(map);
            //加密
            String head = RSAUtil.getNetHead(jsonString);
            String sign = MD5Util.MD5Encode(jsonString);
            HttpApi.getUserLogin(this, head, sign, handler);
        }

        // Reached only after validation passes. Disabling blocks repeat taps; the failure paths
        // and onLoginSuccess enable it again.
        bt_login.setEnabled(false);
    }

    private boolean checkUserName() {
        userName = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.getInstans(this).show(getString(R.string.username_cannot_null));
            return false;
        }
        return true;
    }

    private boolean checkSmsNumber() {
        smsNumber = et_sms_number.getText().toString().trim();
        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(this).show(getString(R.string.sms_number_cannot_null));
            return false;
        }
        return true;
    }

    private boolean checkPassword() {
        password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.password_cannot_null));
            return false;
        }
        // Keeps the MD5 of the trimmed password; the plain text stays in password.
        md5psd = MD5.md5(password);
        return true;
    }

    private boolean checkPhoneNumber() {
        userPhone = et_iphone_user.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Accepts exactly eleven digits starting with 1: "12345678901" passes, while "2345678901"
        // (ten digits) and "1234567890a" fail.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(userPhone);
        boolean isPhone = matcher.matches();
        if (!isPhone) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    private void switchLoginView(int type, int position) {
        // The indicator moves first, then the views are swapped. The button is enabled and
        // checkReady runs so its selected state reflects the newly shown fields.
        translateIndicator(position);//移动指示器
        if (LOGIN_BY_SMS == type) {
            tv_tab_sms.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_tab_password.setTextColor(getResources().getColor(R.color.title_black));
            ll_pwd.setVisibility(View.GONE);
            ll_sms_item.setVisibility(View.VISIBLE);
            tv_forget.setVisibility(View.GONE);
            login_look_pwd.setVisibility(View.GONE);
            et_username.setVisibility(View.GONE);
            et_iphone_user.setVisibility(View.VISIBLE);
            et_iphone_user.requestFocus();
        } else {
            tv_tab_sms.setTextColor(getResources().getColor(R.color.title_black));
            tv_tab_password.setTextColor(getResources().getColor(R.color.colorPrimary));
            ll_pwd.setVisibility(View.VISIBLE);
            ll_sms_item.setVisibility(View.GONE);
            tv_forget.setVisibility(View.VISIBLE);
            et_iphone_user.setVisibility(View.GONE);
            login_look_pwd.setVisibility(View.VISIBLE);
            et_username.setVisibility(View.VISIBLE);
            et_username.requestFocus();
        }
        bt_login.setEnabled(true);
        checkReady();
    }


    private void translateIndicator(int position) {
        // Tapping the current tab does nothing. Otherwise, from tab 0 to tab 1 with tabWidth 540
        // the view slides from 0 to 540 px past its leftMargin, and setFillAfter keeps it there.
        if (currentIndex == position) return;
        indicator.clearAnimation();
        int startPosition = currentIndex >= 0 ? currentIndex * tabWidth : 0;
        int endPosition = position * tabWidth;
        TranslateAnimation animation = new TranslateAnimation(startPosition, endPosition, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.setAnimation(animation);
        currentIndex = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        checkReady();
    }

    private void checkReady() {
        boolean enabled;
        if (loginType == LOGIN_BY_SMS) {
            enabled = !TextUtils.isEmpty(et_iphone_user.getText())
                    && !TextUtils.isEmpty(et_sms_number.getText());
        } else {
            enabled = !TextUtils.isEmpty(et_username.getText())
                    && !TextUtils.isEmpty(et_password.getText());
        }
        // Only the selected state changes, not enabled, so the button can still be tapped;
        // submit's checks stop incomplete input.
        bt_login.setSelected(enabled);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private MeCompanyInfoBean companyBean = null;
    private boolean isSwith = true;

    private int isNotLoginOrIsOutLogin = 0;

    @Override
    public void onLoadResult(User result) {
        // The token goes into HttpApi's static field for later requests and into preferences with
        // the rest of the profile. These must be written before onLoginSuccess, which reads
        // usertype and baseinfoid back.
        HttpApi.token = result.token;
        //保存后的用户信息
        sp.edit().putString(getString(R.string.sp_save_nickname), result.nickname)
                .putString(getString(R.string.sp_save_usertype), result.usertype)
                .putString(getString(R.string.sp_save_tel), result.tel)
                .putString(getString(R.string.sp_save_email), result.email)
                .putString(getString(R.string.sp_save_userId), result.userid)
                .putString(getString(R.string.sp_save_lastlogintime), result.lastlogintime)
                .putString(getString(R.string.sp_save_isblacklist), result.isblacklist)
                .putString(getString(R.string.sp_save_baseinfoid), result.baseinfoid)
                .putString(getString(R.string.sp_save_token), result.token)
                .putString(getString(R.string.sp_save_logintimes), result.logintimes)
                .putBoolean(getString(R.string.sp_save_islogin), true).apply();
        onLoginSuccess();
    }

    private boolean flag = true;

    /**
     * The route is read from preferences. An empty baseinfoid together with a usertype equal to
     * AppStatusManager.loginUserType opens ResumeBasicInfoActivity with basicType 0; anything else
     * opens MainActivity. After a password login, handler does not write these keys, so whatever
     * values are already stored decide the route.
     */
    public void onLoginSuccess() {
        Intent intent = new Intent();
        //判断是否是创建简历的状态页面
        final String baseInfoId = sp.getString(getString(R.string.sp_save_baseinfoid), "");

        String userType = sp.getString(getString(R.string.sp_save_usertype), "");
        // 若该用户没完善简历基本信息，跳到完善简历页面。若完善了则跳到首页
        if (TextUtils.isEmpty(baseInfoId) && AppStatusManager.loginUserType.equals(userType)) {
            intent.putExtra("basicType", 0);
            intent.putExtra("userInfo", userInfo);
            intent.setClass(LoginActivity.this, ResumeBasicInfoActivity.class);
        } else {
            intent = new Intent(LoginActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
        bt_login.setEnabled(true);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onErrorResult(String msg) {
        // Shows the presenter's message and enables the login button again for another try.
        ToastUtils.getInstans(this).show(msg);
        bt_login.setEnabled(true);
    }


    @Override
    public void onSMSLoadResult(String msg) {
        ToastUtils.getInstans(this).show(getString(R.string.send_sms_successful));
        // The first countdown tick is posted one second after the SMS is reported sent.
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onSMSErrorResult(String msg) {
        // A failed send resets the countdown and restores the button, so the user can request a
        // code again at once.
        current = 60;
        btSendSms.setText(getString(R.string.get_code));
        btSendSms.setEnabled(true);
        ToastUtils.getInstans(this).show(msg);
    }
}
