/*
 * Lets a logged-in user change the password: the old, new and confirmation fields are checked on
 * submit, then the saved user id and MD5 hashes of the old and new passwords go to
 * HttpApi.UpdMima. The request body is serialized to JSON and passed with its RSAUtil header and
 * MD5Util digest, and the handler receives the reply on the main thread. Success shows a toast and
 * closes the screen. Failure shows the server text and re-enables the button that submit disabled.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.PxUtils;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_forget_pwd)
public class UpdMiMaActivity extends BaseActivity {

    static {
        // Loads native-lib on first class initialization; a missing library makes class
        // initialization fail with UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Old-password field; together with the two new-password fields it drives checkReady and the
     * submit checks.
     */
    @ViewInject(R.id.et_old_password)
    private EditText et_oldpassword;

    @ViewInject(R.id.et_password)
    private EditText etPassword;
    @ViewInject(R.id.et_password_again)
    private EditText etPasswordAgain;
    @ViewInject(R.id.bt_register)
    private Button btRegister;
    @ViewInject(R.id.tv_protocol)
    private TextView tv_protocol;
    @ViewInject(R.id.ll_baozheng)
    private LinearLayout ll_baozheng;

    /**
     * Filled by checkPwd and checkOldPwdNumber on each submit and read when the request is built.
     */
    private String password;
    private String oldpassword;
    private String passwordAgain;

    Drawable openDoor;
    Drawable lifeService;
    Drawable leShare;
    Drawable goodNeighbor;

    private ImageView loginYz;

    @Event(R.id.title_leftiv_user)
    private void cancle(View view) {
        finish();
    }

    /**
     * Attached to all three password fields by initListener; each edit recomputes the button's
     * selected look.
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
        // Selected only when all three fields are non-empty; this changes the look, not whether
        // the button can be pressed.
        boolean flag = !TextUtils.isEmpty(et_oldpassword.getText()) && !TextUtils.isEmpty(etPassword.getText()) && !TextUtils.isEmpty(etPasswordAgain.getText()) ? true : false;
        btRegister.setSelected(flag);
    }

    /**
     * Each checkbox toggles only its own field between visible-password input and masked text
     * input.
     */
    @Event(type = CompoundButton.OnCheckedChangeListener.class, value = {R.id.display_password, R.id.display_password_again, R.id.display_old_password})
    private void onCheckedChanged(CompoundButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.display_password:
                if (isChecked) {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                break;
            case R.id.display_old_password:
                if (isChecked) {
                    et_oldpassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    et_oldpassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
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

    /**
     * Handler() with no looper argument binds to the creating thread's looper, the main one, so
     * replies can update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HttpApi.UPADATAMIMA_SUCCESSFUL://修改密码Successful
                    // The button is re-enabled before finish() closes the screen.
                    btRegister.setEnabled(true);
                    ToastUtils.getInstans(UpdMiMaActivity.this).show(getString(R.string.updSuesscc));
                    finish();
                    break;
                case HttpApi.UPADATAMIMA_FAIL://修改密码fail
                    btRegister.setEnabled(true);
                    // The failure text comes from msg.obj and is shown as its toString() result.
                    ToastUtils.getInstans(UpdMiMaActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Event(R.id.bt_register)
    private void onRegister(View view) {
        // Reads the saved user id from shared preferences; a missing entry yields the empty
        // default.
        String userid = sp.getString(getString(R.string.sp_save_userId), "");
        // The old password is checked first; if it is empty, the new-password checks and their
        // toasts are skipped.
        if (checkOldPwdNumber() && checkPwd()) {
            ToastUtils.getInstans(this).show(getString(R.string.please_wait));
            Map<String, String> map = new HashMap<>();
            map.put("userid", userid);
            // Both passwords are sent only as MD5 hashes, hashed the same way as in the register
            // and login requests.
            map.put("oldpassword", org.xutils.common.util.MD5.md5(oldpassword));
            map.put("password", org.xutils.common.util.MD5.md5(password));
            String str = HttpApi.gson.toJson(map);
            try {
                String netHead = RSAUtil.getNetHead(str);
                HttpApi.UpdMima(this, MD5Util.MD5Encode(str), netHead, handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Blocks repeat submits until the handler gets UPADATAMIMA_SUCCESSFUL or
            // UPADATAMIMA_FAIL.
            btRegister.setEnabled(false);
        }
    }


    private boolean checkPwd() {
        password = etPassword.getText().toString().trim();
        passwordAgain = etPasswordAgain.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_enmty));
            return false;
        }
        // Same rule as registration: 6 to 16 letters and digits that mix both kinds, so "pass12"
        // passes while "password" and "123456" fail.
        if (!Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(password).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_error));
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
     * Only checks that the old password is non-empty; whether it is correct is left to the UpdMima
     * reply.
     */
    private boolean checkOldPwdNumber() {
        oldpassword = et_oldpassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldpassword)) {
            ToastUtils.getInstans(this).show(getString(R.string.oldpassword_cannot_null));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        initAppBar();
        initListener();
        // Hints switch to the new-password wording, and the ll_baozheng row is hidden on this
        // screen.
        etPassword.setHint(getString(R.string.input_new_password));
        etPasswordAgain.setHint(getString(R.string.input_new_password_again));
        titleCentertv.setText(getString(R.string.upd));
        ll_baozheng.setVisibility(View.GONE);
    }

    private void initListener() {
        et_oldpassword.addTextChangedListener(textWatcher);
        etPassword.addTextChangedListener(textWatcher);
        etPasswordAgain.addTextChangedListener(textWatcher);
    }

    private void initAppBar() {
        hideImageViewActionBar();
        hideTextViewActionBar();
        titleCentertv.setText(getString(R.string.upd));
        titleCentertv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setImageResource(R.drawable.back);
        // The cast requires a RelativeLayout parent; the back icon is sized to 20dp square,
        // converted to pixels for the screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleLefttv.getLayoutParams();
        params.width = PxUtils.dip2px(this, 20);
        params.height = PxUtils.dip2px(this, 20);
        titleLefttv.setLayoutParams(params);
    }

    private void initDrawable() {
        Resources resources = getResources();
        openDoor = resources.getDrawable(R.drawable.login_phone);
        goodNeighbor = resources.getDrawable(R.drawable.login_yz);
        lifeService = resources.getDrawable(R.drawable.login_pwd);
        ColorStateList phones = resources.getColorStateList(R.color.blue_shen);
        loginYz.setImageDrawable(tintDrawable(goodNeighbor, phones));
    }

    /**
     * Wraps the drawable with DrawableCompat so the tint list also applies on older platform
     * versions, and returns the wrapper, which the caller must use in place of the original.
     */
    public Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }
}
