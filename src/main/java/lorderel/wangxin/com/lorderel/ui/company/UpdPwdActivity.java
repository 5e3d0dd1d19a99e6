/*
 * Lets a logged-in user change their password using three fields: old password, new password and
 * confirmation. A shared TextWatcher calls checkReady on every edit, which only marks the submit
 * button as selected when all fields are non-empty. Tapping submit runs checkPwd, which validates
 * the input and stores MD5 hashes, and then UpdPwdPresenter.load sends the user id with the new
 * and old hashes. The button stays disabled until onError enables it again; on success the user is
 * sent to LoginActivity and this screen finishes. The eye icons switch each field between hidden
 * and visible text.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.regex.Pattern;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.UpdPwdPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_upd_pwd)
public class UpdPwdActivity extends BaseActivity implements UpdPwdPresenter.View {

    @ViewInject(R.id.bt_sumbit)
    Button bt_sumbit;

    @ViewInject(R.id.r_pwd_two)
    EditText r_pwd_two;

    @ViewInject(R.id.r_pwd)
    EditText r_pwd;

    @ViewInject(R.id.r_old_pwd)
    EditText r_old_pwd;

    @ViewInject(R.id.main_eye_one)
    ImageView main_eye_one;

    @ViewInject(R.id.main_eye_two)
    ImageView main_eye_two;

    @ViewInject(R.id.main_eye_old)
    ImageView main_eye_old;

    /**
     * Read from shared preferences with an empty default when the key is missing.
     */
    private String userId;
    private UpdPwdPresenter upd;
    private String oldPwd;
    private String password;
    private String passwordAgain;
    /**
     * The hash fields are filled only by checkPwd after all checks pass, so submit must call
     * checkPwd before reading them.
     */
    private String md5Pwd;
    private String md5TwoPwD;
    private String md5OldPwd;
    /**
     * Each flag is true while its field is masked, so the next tap on its eye icon reveals the
     * text.
     */
    private boolean flag = true;
    private boolean flagTwo = true;
    private boolean flagOld = true;

    private boolean checkPwd(){
         // Values are trimmed first, so a field holding only spaces counts as empty and stray
         // spaces are never hashed.
         oldPwd = r_old_pwd.getText().toString().trim();
         password = r_pwd.getText().toString().trim();
         passwordAgain = r_pwd_two.getText().toString().trim();
        if(TextUtils.isEmpty(oldPwd)){
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_oldenmty));
            return false;
        }else if(TextUtils.isEmpty(password)){
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_enmty));
            return false;
        }else if(!Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(password).matches()){
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_error));
            return false;
        }else if(TextUtils.isEmpty(passwordAgain)){
            ToastUtils.getInstans(this).show(getString(R.string.input_password_again));
            return false;
        }else if(!TextUtils.equals(password,passwordAgain)){
            ToastUtils.getInstans(this).show(getString(R.string.password_not_equal));
            return false;
        }
        md5OldPwd = MD5.md5(oldPwd);
         md5Pwd = MD5.md5(password);
        md5TwoPwD = MD5.md5(passwordAgain);
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private void initView(){
        // One watcher is shared by all three fields, so an edit in any of them re-evaluates the
        // button state.
        r_old_pwd.addTextChangedListener(textWatcher);
        r_pwd.addTextChangedListener(textWatcher);
        r_pwd_two.addTextChangedListener(textWatcher);
        userId = sp.getString(getString(R.string.sp_save_userId), "");
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkReady();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    @Event(value = R.id.bt_sumbit)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sumbit:
                    submit();
                break;
            default:
                break;

        }
    }
    @Event(value = {R.id.title_left_img,R.id.main_eye_old, R.id.main_eye_one, R.id.main_eye_two})
    private void onCheckedChanged(View v) {
        switch (v.getId()){
            case R.id.title_left_img://返回
                finish();
                break;
            case R.id.main_eye_old://原密码
                // All three eye cases use the same pattern: flip the flag, swap the icon, change
                // the input type, then move the caret to the end of the text, because changing the
                // input type can move it.
                EditText old = r_old_pwd;
                if (flagOld) { //密码可见
                    flagOld = false;
                    main_eye_old.setBackgroundResource(R.drawable.ic_pwd_visible);
                    old.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    flagOld = true;
                    main_eye_old.setBackgroundResource(R.drawable.ic_pwd_invisible);
                    old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                old.setSelection(old.getText().length());
                break;
            case R.id.main_eye_one: //密码
                EditText one = r_pwd;
                EditText one2 = r_pwd;
                if (flag) { //密码可见
                    flag = false;
                    main_eye_one.setBackgroundResource(R.drawable.ic_pwd_visible);
                    one.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    flag = true;
                    main_eye_one.setBackgroundResource(R.drawable.ic_pwd_invisible);
                    one.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                one2.setSelection(one2.getText().length());
                break;
            case R.id.main_eye_two: //二次密码
                EditText two = r_pwd_two;
                EditText two2 = r_pwd_two;
                if (flagTwo) { //密码可见
                    flagTwo = false;
                    main_eye_two.setBackgroundResource(R.drawable.ic_pwd_visible);
                    two.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    flagTwo = true;
                    main_eye_two.setBackgroundResource(R.drawable.ic_pwd_invisible);
                    two.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                two2.setSelection(two2.getText().length());
                break;
        }
    }

    private void checkReady(){

        boolean oldPwd = !TextUtils.isEmpty(r_old_pwd.getText());
        boolean pwd = !TextUtils.isEmpty(r_pwd.getText());
        boolean pwdone = !TextUtils.isEmpty(r_pwd_two.getText());
        boolean ready = oldPwd && pwd && pwdone ;
        // setSelected only changes the button's look. The button can still be tapped when fields
        // are empty, and checkPwd then shows the relevant message.
        bt_sumbit.setSelected(ready);
    }

    private void submit(){
        if(!checkPwd())return;
        upd=new UpdPwdPresenter(this);
        // Disabling the button blocks repeated submits while the request is in flight. onError
        // enables it again, and on success the activity finishes instead.
        bt_sumbit.setEnabled(false);
        // The arguments go in the order user id, new password hash, old password hash.
        upd.load(userId,md5Pwd,md5OldPwd);
    }


    @Override
    public void onError(String message) {
        bt_sumbit.setEnabled(true);
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadResult(String message) {
        ToastUtils.getInstans(this).show(message);
        Intent intent=new Intent();
        // After a successful change, the user is sent to the login screen, and finishing here
        // removes this screen from the back stack.
        intent.setClass(UpdPwdActivity.this,LoginActivity.class);
        intent.putExtra("isNotLoginOrIsOutLogin",1);
        startActivity(intent);
        finish();
    }
}
