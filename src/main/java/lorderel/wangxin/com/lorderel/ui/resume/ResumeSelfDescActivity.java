/*
 * Edits a self-evaluation text and saves it to the server. The text arrives in the selfDep extra
 * and is prefilled, and a watcher keeps a trimmed character count. The save button sends the user
 * and base-info ids from sp plus the text through HttpApi, then waits for handler to re-enable it;
 * on success handler returns result code 14 and closes. Backing out with any text in the editor
 * asks for confirmation first.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_job_info_exp)
public class ResumeSelfDescActivity extends BaseActivity {


    @ViewInject(R.id.et_posts_content)
    private EditText et_posts_content;
    @ViewInject(R.id.tv_words_num)
    private TextView tv_words_num;


    private int textLength = 0;

    /**
     * Prefill text from the launching intent. It stays null when no extra was passed, which leaves
     * the editor and counter at their layout defaults.
     */
    private String selfDep = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        // initData fills the editor before initView attaches the watcher, so that setText does not
        // reach the counter through the watcher.
        initData();
        initView();
    }

    private void headBarShow(){
        titleLefttv.setOnClickListener(v ->{
            // The check is on the raw text, so whitespace alone or an untouched prefilled value
            // still opens the confirmation dialog.
            if(!TextUtils.isEmpty(et_posts_content.getText().toString())){
                cancelDialog();
            } else {
                this.finish();
            }
        });
        titleCentertv.setText(getString(R.string.job_wanted_self_evaluation));
        et_posts_content.setHint(getString(R.string.self_zrms_hint));

        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(v->{

            initNet();
        });
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        selfDep = intent.getStringExtra("selfDep");
        if(selfDep != null){
            int length = selfDep.length();
            // Uses the untrimmed length, unlike the watcher: a prefill of " ab " shows 4/800 until
            // the first edit, which recounts it as 2/800.
            tv_words_num.setText(length + "/800");
            et_posts_content.setText(selfDep);
            // Puts the cursor after the last character.
            et_posts_content.setSelection(et_posts_content.getText().toString().length());
        }
    }

    private void initNet(){
        // Missing preference keys yield empty strings, which are sent unchanged.
        String userId = sp.getString(getString(R.string.sp_save_userId),"");
        String baseInfoId = sp.getString(getString(R.string.sp_save_baseinfoid),"");
        String selfEval = et_posts_content.getText().toString();

        // Only a fully empty editor is rejected; text made only of spaces passes and is saved.
        if (TextUtils.isEmpty(selfEval)) {
            ToastUtils.getInstans(this).show("自我评价内容不能为空");
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("userid",userId);
        map.put("baseinfoid",baseInfoId);
        map.put("acc486",selfEval);

        // The same JSON feeds both the header from RSAUtil.getNetHead and the MD5Util.MD5Encode
        // result that is passed as the body. The reply arrives later as a message to handler.
        String netBodyString = HttpApi.gson.toJson(map);
        String netHeadString = null;

        try {
            netHeadString = RSAUtil.getNetHead(netBodyString);
            String netBodyBase64 = MD5Util.MD5Encode(netBodyString);
            HttpApi.saveResumeSelfDesc(this,netBodyBase64,netHeadString,handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Blocks repeat taps while a request is out; only the success and fail cases in handler
        // turn the button back on.
        titleRighttv.setEnabled(false);
    }

    private void initView(){
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLength = et_posts_content.getText().toString().trim().length();
                tv_words_num.setText(textLength + "/800");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * This field is created during construction on the main thread, so its messages, and the view
     * changes they make, run on that thread's looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.SAVE_RESUME_SELF_DESC_SUCCESSFUL:
                    Intent mintent = new Intent();
                    ToastUtils.getInstans(ResumeSelfDescActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    // Returns result code 14 with an empty intent, so the saved text is not passed
                    // back in it.
                    setResult(14,mintent);
                    finish();
                    break;

                case HttpApi.SAVE_RESUME_SELF_DESC_FAIL:
                    ToastUtils.getInstans(ResumeSelfDescActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    break;

                default:
                    break;

            }
        }
    };

    private void cancelDialog(){
        View dialogView = View.inflate(this, R.layout.dialog_yesorno_title, null);

        Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).setView(dialogView)
                .create();
        Button btnCancel = dialogView.findViewById(R.id.cancel);
        Button btnSumbit = dialogView.findViewById(R.id.sumbit);

        // Confirming closes the activity without saving; cancelling only dismisses the dialog and
        // keeps the edits.
        btnSumbit.setOnClickListener(v->{
            finish();
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v->{
            dialog.dismiss();

        });
        dialog.show();
    }
}
