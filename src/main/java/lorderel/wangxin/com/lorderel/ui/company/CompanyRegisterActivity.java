/*
 * Registers a company account from a phone number and a password typed twice. A shared TextWatcher
 * keeps the register button's selected state in step with whether all three fields hold text, and
 * each password field has a toggle that shows or hides its text. Tapping register checks the
 * phone, then the password rules in checkPwd, and sends the phone with the MD5 of the password to
 * RegisterPresenter.load. onLoadResult saves the returned User fields in sp and asks the same
 * presenter for loadCard; onLoadCard stores its message as the base info id and opens
 * MeCompanyInfoActivity. The switch link instead opens RegisterActivity with "action" set to true
 * and closes this screen.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.User;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.RegisterActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.RegisterPresenter;
import lorderel.wangxin.com.lorderel.utils.PxUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_company_register)
public class CompanyRegisterActivity extends BaseActivity implements RegisterPresenter.View {

    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.et_password)
    EditText etPassword;
    @ViewInject(R.id.et_password_again)
    EditText etPasswordAgain;
    @ViewInject(R.id.bt_register)
    Button btRegister;

    private String userPhone;
    private String password;
    private String passwordAgain;

    /**
     * Created on each register tap; onLoadResult uses this same instance for loadCard, so that
     * call only happens after a register tap.
     */
    private RegisterPresenter register = null;
    private MeCompanyInfoBean companyBean = null;

    /**
     * Trims both fields, stores them in password and passwordAgain for onRegister, then checks in
     * order: not empty, matches the pattern, confirmation not empty, both equal. The first failure
     * shows its toast and returns false.
     */
    private boolean checkPwd() {
        password = etPassword.getText().toString().trim();
        passwordAgain = etPasswordAgain.getText().toString().trim();

        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_enmty));
            return false;
        }

        //公司注册密码规则：字母+数字
        String strPattern = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{4,16}$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(password);
        if (!m.matches()){
            ToastUtils.getInstans(this).show(getString(R.string.pwd_company_error));
            return false;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_password_again));
            return false;
        }

        if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.password_not_equal));
            return false;
        }
        return true;
    }

    /**
     * One watcher is shared by all three fields, so any edit re-evaluates readiness.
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
        // Uses the untrimmed text, so fields holding only spaces count as filled.
        boolean isReady = TextUtils.isEmpty(etPhone.getText()) == false
                && TextUtils.isEmpty(etPassword.getText()) == false
                && TextUtils.isEmpty(etPasswordAgain.getText()) == false;
        // Only the selected state changes; the button stays clickable, which is why onRegister
        // validates again.
        btRegister.setSelected(isReady);
    }

    private void initAppBar() {
        hideImageViewActionBar();
        hideTextViewActionBar();
        titleCentertv.setText(getString(R.string.register));
        titleCentertv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setImageResource(R.drawable.back);
        // The cast requires the title's left view to sit in a RelativeLayout; it is sized to 20dp
        // by 20dp.
        RelativeLayout.LayoutParams titleLeftParam = (RelativeLayout.LayoutParams) titleLefttv.getLayoutParams();
        titleLeftParam.width = PxUtils.dip2px(this, 20);
        titleLeftParam.height = PxUtils.dip2px(this, 20);
        titleLefttv.setLayoutParams(titleLeftParam);
        titleLefttv.setOnClickListener(v -> CompanyRegisterActivity.this.finish());

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        initAppBar();
        initListener();
    }

    private void initListener() {
        etPhone.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
    }

    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.display_password, R.id.display_password_again})
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.display_password:
                if (isChecked) {
                    // Checked shows the password as plain text; unchecked restores the masked
                    // text-password input type.
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
            case R.id.display_password_again:
                if (isChecked) {
                    etPasswordAgain.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_NORMAL);
                } else {
                    etPasswordAgain.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    /**
     * 企业注册事件
     */
    @Event(type = View.OnClickListener.class, value = {R.id.bt_register, R.id.ll_qiehuan})
    private void onRegister(View view) {
        switch (view.getId()) {
            case R.id.bt_register:
                // The phone is not trimmed, unlike the passwords.
                userPhone = etPhone.getText().toString();
                if (TextUtils.isEmpty(userPhone)) {
                    ToastUtils.getInstans(this).show(getString(R.string.username_cannot_null));
                    return;
                }
                //判断密码是否合格
                if (!checkPwd()) {
                    return;
                }
                //MD5加密
                String md5Pwd = MD5.md5(password);
                register = new RegisterPresenter(this);
                register.load(userPhone, md5Pwd);
                break;
            case R.id.ll_qiehuan:
                Intent intent = new Intent(this,RegisterActivity.class);
                intent.putExtra("action",true);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onLoadResult(User result) {
        ToastUtils.getInstans(this).show(getString(R.string.register_sueescc));
        // Saves the profile values from the response with apply(), which writes asynchronously,
        // and sets the islogin flag to true.
        sp.edit()
                .putString(getString(R.string.sp_save_userphone), userPhone)
                .putString(getString(R.string.sp_save_password), "")
                .putString(getString(R.string.sp_save_nickname), result.nickname)
                .putString(getString(R.string.sp_save_usertype), result.usertype)
                .putString(getString(R.string.sp_save_tel), result.tel)
                .putString(getString(R.string.sp_save_email), result.email)
                .putString(getString(R.string.sp_save_userId), result.userid)
                .putString(getString(R.string.sp_save_lastlogintime), result.lastlogintime)
                .putString(getString(R.string.sp_save_isblacklist), result.isblacklist)
                .putString(getString(R.string.sp_save_baseinfoid), result.baseinfoid)
                .putString(getString(R.string.sp_save_token), result.token)
                .putString(getString(R.string.sp_save_logintimes), result.logintimes)
                .putBoolean(getString(R.string.sp_save_islogin), true)
                .apply();
        // Its reply comes back through onLoadCard, which runs after the values above have been
        // saved.
        register.loadCard(result.userid);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onLoadCard(String message) {
        // Replaces the baseinfoid saved in onLoadResult with the value returned by loadCard.
        sp.edit().putString(getString(R.string.sp_save_baseinfoid), message).apply();
        Intent intent = new Intent();
        intent.putExtra("bean",companyBean);
        // Type "1" is passed to MeCompanyInfoActivity together with the "bean" extra.
        intent.putExtra("type","1");
        intent.setClass(this, MeCompanyInfoActivity.class);
        // This screen is not finished, so pressing back from the next screen returns here.
        startActivity(intent);
    }

}
