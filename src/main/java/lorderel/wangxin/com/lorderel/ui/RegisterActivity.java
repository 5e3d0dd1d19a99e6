/*
 * Drives a screen that either registers a new account or resets a forgotten password, chosen by
 * the boolean "action" extra read in onCreate. The flow is: request an SMS code, validate phone,
 * password and code, send the register or reset request, then on success log in with the same
 * phone and password and open the next screen. Every request serializes a map to JSON and hands
 * HttpApi the RSAUtil header and the MD5Util digest of that JSON together with the one handler.
 * That handler receives all replies on the main thread and also drives the SMS resend countdown.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.company.CompanyRegisterActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeBasicInfoActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.PxUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    static {
        // Loads the native library named native-lib when the class is first initialized; if it
        // cannot be found, class initialization fails with UnsatisfiedLinkError before the screen
        // appears.
        System.loadLibrary("native-lib");
    }

    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.et_password)
    EditText etPassword;
    @ViewInject(R.id.et_password_again)
    EditText etPasswordAgain;
    @ViewInject(R.id.bt_register)
    Button btRegister;
    @ViewInject(R.id.et_sms_number)
    EditText etSmsNumber;
    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;
    @ViewInject(R.id.ll_qiehuan)
    LinearLayout ll_qiehuan;

    /**
     * userPhone and password are filled by checkPhoneNumber and checkPwd and reused by
     * getPersonInfo, so the login after register or reset uses the values validated at submit
     * time, not what the fields hold when the reply arrives.
     */
    private String userPhone;
    private String password;
    private String passwordAgain;
    /**
     * True for registration, false for password reset; it selects which HttpApi call onSend and
     * the submit button make, what onCreate shows, and where sendToActivity navigates.
     */
    private boolean isRegister;
    private UserInfo userInfo = null;
    private String smsNumber;

    /**
     * 注册
     */
    @Event({R.id.bt_register, R.id.ll_qiehuan, R.id.title_leftiv_user})
    private void cancle(View view) {
        // Handles the switch to enterprise registration, the back arrow and the submit button, all
        // wired through the xUtils @Event annotation.
        switch (view.getId()) {
            case R.id.ll_qiehuan:// 切换企业注册后台
                Intent intent = new Intent();
                intent.setClass(this, CompanyRegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.title_leftiv_user:
                finish();
                break;
            case R.id.bt_register:
                // The checks run left to right and stop at the first failure, so only one toast
                // shows; checkPhoneNumber and checkPwd also store userPhone and password for this
                // request and for the later login.
                if (checkPhoneNumber() && checkPwd() && checkSmsCode()) {
                    smsNumber = etSmsNumber.getText().toString().trim();
                    ToastUtils.getInstans(this).show(getString(R.string.please_wait));
                    Map<String, String> map = new HashMap<>();
                    map.put("mobile", userPhone);
                    // Only an MD5 hash of the password goes into the body; getPersonInfo hashes
                    // the same stored password the same way for the follow-up login.
                    map.put("password", org.xutils.common.util.MD5.md5(password));
                    map.put("mobileverifycode", smsNumber);
                    try {
                        if (isRegister) {
                            // Only registration adds fromaddr "03"; the reset request carries just
                            // mobile, password and code.
                            map.put("fromaddr", "03");// 注册
                            String str = HttpApi.gson.toJson(map);
                            String netHead = RSAUtil.getNetHead(str);
                            HttpApi.register(this, MD5Util.MD5Encode(str), netHead, handler);
                        } else {
                            String str = HttpApi.gson.toJson(map);
                            String netHead = RSAUtil.getNetHead(str);
                            HttpApi.forgetMima(this, MD5Util.MD5Encode(str), netHead, handler);
                        }
                        // Disables the button so a second tap cannot send a duplicate request; the
                        // handler turns it back on for REGISTER_FAIL, CHECK_IPHONE_SUCCESSFUL or
                        // FORGET_PWD_FAIL.
                        btRegister.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private boolean checkPhoneNumber() {
        userPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Requires exactly 11 digits starting with 1: "12345678901" passes, while "1234567890" (10
        // digits) and "22345678901" fail.
        if (!Pattern.compile("^1[0-9]{10}$").matcher(userPhone).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    private boolean checkPwd() {
        password = etPassword.getText().toString().trim();
        passwordAgain = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_enmty));
            return false;
        }
        // Accepts 6 to 16 ASCII letters and digits, and the two lookaheads reject all-digit and
        // all-letter strings: "abc123" passes, "123456" and "abcdef" fail, "ab1" fails on length.
        // Trimming happens first, so surrounding spaces never count.
        if (!Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(password).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_error));
            return false;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_password_again));
            return false;
        }
        // Both values were trimmed, so "abc123 " and "abc123" count as equal.
        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.password_not_equal));
            return false;
        }
        return true;
    }

    /**
     * Shared by all four input fields; any edit recomputes the submit button's selected look.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkReady();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void checkReady() {
        // The selected state reflects only that phone and both password fields are non-empty;
        // formats and the SMS code are checked on submit, and selection does not enable or disable
        // the button.
        boolean flag = !TextUtils.isEmpty(etPhone.getText()) && !TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etPasswordAgain.getText()) ? true : false;
        btRegister.setSelected(flag);
    }

    private boolean checkSmsCode() {
        smsNumber = etSmsNumber.getText().toString().trim();
        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(this).show(getString(R.string.sms_number_cannot_null));
            return false;
        }
        return true;
    }

    /**
     * Each checkbox switches only its own field: checked shows plain visible-password input,
     * unchecked restores masked text input by combining TYPE_CLASS_TEXT with the password
     * variation.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.display_password, R.id.display_password_again})
    private void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.display_password:
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.display_password_again:
                if (isChecked) {
                    etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
        }
    }

    @Event(R.id.tv_send_sms)
    private void onSend(View view) {
        // Besides validating, checkPhoneNumber stores userPhone, which the SMS request below
        // sends.
        if (!checkPhoneNumber()) {
            ToastUtils.getInstans(this).show(getString(R.string.phone_is_error));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("mobile", userPhone);
        String str = HttpApi.gson.toJson(map);
        try {
            String netHead = RSAUtil.getNetHead(str);
            String passWord = MD5Util.MD5Encode(str);
            // Reset mode asks for a reset code and register mode for a registration code; both
            // success replies start the same countdown.
            if (!isRegister) {
                HttpApi.forgetPwdSMS(this, passWord, netHead, handler);
            } else {
                HttpApi.getIphoneSMS(this, passWord, netHead, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays disabled until the countdown ends or the handler receives a send-failure reply.
        btSendSms.setEnabled(false);
    }

    /**
     * Seconds left before another SMS code may be requested; reset to 60 whenever the countdown
     * ends or sending fails.
     */
    int current = 60;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = null;
            switch (msg.what) {
                case HttpApi.SEND_SMS_SUCCESSFUL://发送短信成功
                case HttpApi.SMS_FORGET_PWD_SUCCESSFUL:
                    ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.send_sms_successful));
                    // Starts the countdown: message 0 arrives a second later and then keeps
                    // rescheduling itself.
                    this.sendEmptyMessageDelayed(0, 1000);
                    break;
                case HttpApi.SEND_SMS_FAIL://发送短信失败
                case HttpApi.SMS_FORGET_PWD_FAIL:
                    current = 60;
                    btSendSms.setText(getString(R.string.get_code));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(RegisterActivity.this).show(msg.obj.toString());
                    break;
                // One tick per second: with current at 60 the first tick shows 59, and one tick
                // after the one that shows 0 the text is reset and the button re-enabled, so the
                // wait lasts about 61 seconds.
                case 0:
                    if (current > 0) {
                        current--;
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        // Drops any queued tick first, so a second send success cannot run two
                        // countdowns at double speed.
                        this.removeMessages(0);
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        current = 60;
                        btSendSms.setText(getString(R.string.get_code));
                        btSendSms.setEnabled(true);
                    }
                    break;
                // The login started by getPersonInfo succeeded; the reply content is not read
                // here.
                case HttpApi.LOGIN_SUCCESSFUL:
                    sendToActivity();
                    break;
                // Has no break, so after the toast it runs on into the next case and re-enables
                // the submit button.
                case HttpApi.REGISTER_FAIL:
                    str = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(str);
                // The phone check made when the field lost focus passed, so submitting is allowed
                // again.
                case HttpApi.CHECK_IPHONE_SUCCESSFUL:
                    btRegister.setEnabled(true);
                    break;
                // After a reset, logs in with the new password via getPersonInfo; LOGIN_SUCCESSFUL
                // then navigates on.
                case HttpApi.FORGET_PWD_SUCCESSFUL:
                    str = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(str);
                    getPersonInfo();
                    break;
                case HttpApi.FORGET_PWD_FAIL:
                    btRegister.setEnabled(true);
                    ToastUtils.getInstans(RegisterActivity.this).show(msg.obj.toString());
                    break;
                // The phone check failed, so submit stays off until a later focus loss yields
                // CHECK_IPHONE_SUCCESSFUL.
                case HttpApi.CHECK_IPHONE_FAIL:
                    btRegister.setEnabled(false);
                    ToastUtils.getInstans(RegisterActivity.this).show(msg.obj.toString());
                    break;
                // Registration succeeded; logs in with the same credentials, and LOGIN_SUCCESSFUL
                // leads to sendToActivity.
                case HttpApi.REGISTER_SUCCESSFUL:
                    ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.register_sueescc));
                    getPersonInfo();
                    break;
            }
        }
    };

    /**
     * 获取登录信息
     */
    private void getPersonInfo() {
        // Must run after checkPhoneNumber and checkPwd have filled userPhone and password; the
        // login body uses the key username instead of mobile, with the same MD5 password hash as
        // the register and reset requests.
        String md5Compass = org.xutils.common.util.MD5.md5(password);
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("username", userPhone);
        map.put("password", md5Compass);
        String str = gson.toJson(map);
        try {
            String netHead = RSAUtil.getNetHead(str);
            String MD5 = MD5Util.MD5Encode(str);
            HttpApi.getUserLogin(RegisterActivity.this, netHead, MD5, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendToActivity() {
        Intent intent = new Intent();
        // Marks the user as logged in and stores the phone, while saving an empty password and
        // turning remember-password off; apply() updates the in-memory preferences at once and
        // writes to disk in the background.
        sp.edit()
                .putString(getString(R.string.sp_save_userphone), userPhone)
                .putString(getString(R.string.sp_save_password), "")
                .putBoolean(getString(R.string.sp_rember_pwd), false)//不需要记住密码
                .putBoolean(getString(R.string.sp_save_islogin), true)
                .apply();

        // A new account continues to ResumeBasicInfoActivity with basicType 0, a reset goes to
        // MainActivity, and finish() takes this screen off the back stack.
        if (isRegister) {
            intent.putExtra("basicType", 0);
            intent.putExtra("userInfo", userInfo);
            intent.setClass(this, ResumeBasicInfoActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        // initAppBar sets the register title; reset mode overwrites it further down, so this order
        // has to stay.
        initAppBar();
        initListener();
        // Defaults to true, so an intent without the extra opens registration.
        isRegister = getIntent().getBooleanExtra("action", true);
        if (isRegister) {
            // In register mode, leaving the phone field asks the server to check the number; the
            // answer arrives as CHECK_IPHONE_SUCCESSFUL or CHECK_IPHONE_FAIL and switches the
            // submit button on or off.
            etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String phoneNumber = etPhone.getText().toString();
                        Map<String, String> map = new HashMap<>();
                        map.put("mobile", phoneNumber);
                        String str = HttpApi.gson.toJson(map);
                        try {
                            String netHead = RSAUtil.getNetHead(str);
                            String passWord = MD5Util.MD5Encode(str);
                            HttpApi.isCheckIphone(RegisterActivity.this, passWord, netHead, handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            etPassword.setHint(getString(R.string.input_new_password));
            etPasswordAgain.setHint(getString(R.string.input_new_password_again));
            titleCentertv.setText(getString(R.string.forget_password));
            // Reset mode hides the switch to enterprise registration.
            ll_qiehuan.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Every edit in any of these fields runs checkReady through the shared watcher.
        etPhone.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
        etSmsNumber.addTextChangedListener(textWatcher);
    }

    private void initAppBar() {
        hideImageViewActionBar();
        hideTextViewActionBar();
        titleCentertv.setText(getString(R.string.register));
        titleCentertv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setImageResource(R.drawable.back);
        // The cast requires the back icon's parent to be a RelativeLayout; the icon is sized to
        // 20dp square, converted to pixels for the screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLefttv.getLayoutParams();
        params.width = PxUtils.dip2px(this, 20);
        params.height = PxUtils.dip2px(this, 20);
        titleLefttv.setLayoutParams(params);
    }

}
