/*
 * Shows a web page whose address comes in the intent's "url" extra and lets the user send an email
 * address to the server through HttpApi.sendEmailResume. onCreate reads the extras, hides the
 * progress bar and loads the page. The title bar's share icon opens cancelDialog, whose submit
 * button stores the typed address in the shared email field and calls toEmail. toEmail validates
 * it with checkEmail, then sends a JSON body's MD5 and an RSA header built from it; the reply
 * comes back to the handler and is shown as a toast.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.app.Dialog;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_web_resume)
public class WebActivity extends BaseActivity {
    @ViewInject(R.id.webView)
    private WebView adWebView;

    private String title = null;
    private String email = null;
    //简历详情的链接
    private String url = null;

    public static final int REQUEST_IMAGE_MANY = 1001;
    public static final int REQUEST_IMAGE_LITTLE = 1002;


    @ViewInject(R.id.pb_loading)
    private ProgressBar pbLoading;

    /**
     * Success and failure codes both toast msg.obj, so the reply must carry a non-null object; any
     * other what value is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.SEND_EMAIL_RESUME_SUCCESSFUL:
                case HttpApi.SEND_EMAIL_RESUME_FAIL:
                    ToastUtils.getInstans(WebActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        initTitle();
        url = getIntent().getStringExtra("url");
        email = getIntent().getStringExtra("email");
        // Without a url the screen toasts and closes, and the return keeps loadUrl from running
        // with null.
        if (url == null) {
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }
        // Passing 100 hides the progress bar; titleRighttv stays hidden because nothing has loaded
        // yet, so canGoBack is false.
        onProgressChanged(100);
        adWebView.loadUrl(url);
    }


    private void initTitle() {
        hideImageViewActionBar();
        title = getIntent().getStringExtra("title");
        titleCentertv.setText("样例招聘平台");
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleRighttv.setVisibility(View.GONE);
        titleRightivShare.setOnClickListener(v -> cancelDialog());
        titleRightivShare.setVisibility(View.VISIBLE);
    }


    private InputMethodManager imm = null;

    private void cancelDialog() {
        View inflate = View.inflate(this, R.layout.dialog_email_title, null);
        Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).setView(inflate).create();
        Button cancel = inflate.findViewById(R.id.cancel);
        Button sumbit = inflate.findViewById(R.id.sumbit);
        EditText editText = inflate.findViewById(R.id.et_email_to);
        // The dialog opens with the last address used, or the intent's email the first time; the
        // cursor moves to the end only when there is text, since email may be null.
        editText.setText(email);
        if (!TextUtils.isEmpty(email)) {
            editText.setSelection(email.length());
        }
        sumbit.setOnClickListener(v -> {
            // The typed text replaces email before validation, so a rejected address is what the
            // dialog shows next time; the dialog closes however toEmail ends.
            email = editText.getText().toString();
            toEmail();
            imm = ((InputMethodManager) WebActivity.this.getSystemService(INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//强制隐藏键盘
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 对邮箱进行效验
     */
    private boolean checkEmail() {
        if (TextUtils.isEmpty(email)) {
            ToastUtils.getInstans(this).show("您输入的邮箱为空，不能发送邮件");
            return false;
        }
        if (!TextUtils.isEmpty(email) && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
            return false;
        }
        return true;
    }

    /**
     * 发送邮箱
     */
    private void toEmail() {
        if (!checkEmail()) {
            return;
        }

        String userId = sp.getString(WebActivity.this.getString(R.string.sp_save_userId), "");
        String baseinfoid = sp.getString(WebActivity.this.getString(R.string.sp_save_baseinfoid), "");
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("baseinfoid", baseinfoid);
        params.put("receive_email", email);
        // The same JSON string feeds both the RSA header and the MD5 digest, so both describe one
        // body.
        String json = HttpApi.gson.toJson(params);
        try {
            String head = RSAUtil.getNetHead(json);
            HttpApi.sendEmailResume(this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            // Errors in building the header or sending are only printed; the user sees no toast.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first, hiding titleRighttv once no earlier page remains;
        // the screen closes only when there is no history.
        if (adWebView.canGoBack()) {
            adWebView.goBack();
            if (!adWebView.canGoBack()) {
                titleRighttv.setVisibility(View.GONE);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Within this class it is called only from onCreate with 100. A value below 100 shows the bar
     * at that fill, for example 40 of 100; 100 hides it and reveals titleRighttv if there is page
     * history.
     */
    public void onProgressChanged(int newProgress) { //网页刷新进度
        pbLoading.setMax(100);
        if (newProgress == 100) {
            pbLoading.setVisibility(View.GONE);
            if (adWebView.canGoBack()) {
                titleRighttv.setVisibility(View.VISIBLE);
            }
        } else {
            if (!pbLoading.isShown()) {
                pbLoading.setVisibility(View.VISIBLE);
            }
            pbLoading.setProgress(newProgress);
        }
    }

}
