/*
 * Lets the user add or edit one language entry of a resume, made of a language, a proficiency
 * level and a description. On start the title bar is wired up and the fields are prefilled from a
 * "bean" extra if one was passed. Tapping the language or proficiency row fetches a code list
 * through HttpApi, and the shared handler opens a picker with it. The description is edited in
 * another activity and comes back through onActivityResult. Save checks the fields, sends an
 * encoded payload, and on success returns result code 15 and closes.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.bean.YuYanExpBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * Description: 简历 - 语言
 */

@ContentView(R.layout.activity_resume_laugres_exp)
public class ResumeAddYuYanExpActivity extends BaseActivity {

    @ViewInject(R.id.et_edu_yuyan_type) private TextView edu_yuyan_type;
    @ViewInject(R.id.et_edu_yuyan_cd) private TextView edu_yuyan_cd;
    @ViewInject(R.id.tv_edu_yuyan_ms) private TextView edu_yuyan_ms;
    /**
     * The TextViews show names, but these two hold the code values that get sent. Each starts
     * empty and is filled either from the bean in initData or by a picker choice.
     */
    private String cdStr = "";
    private String yzStr = "";
    private String userId = null;
    private String baseinfoid = null;
    /**
     * Holds the full description text, while edu_yuyan_ms shows only a filled-in marker.
     */
    private String depStr = "";
    /**
     * Comes from the passed bean and is sent back unchanged. It stays empty when no bean was
     * passed.
     */
    private String eec005 = "";

    /**
     * Set from handler messages. A tap always fetches the list again rather than reusing these.
     */
    private List<CodeNameAndCodeValueBean> yz = null;
    private List<CodeNameAndCodeValueBean> cd = null;
    private YuYanExpBean yuyan = null;

    private void headBarShow() {
        // Back closes without setting a result, so the caller gets no result code 15.
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.resume_job_yuyan_upd));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(v -> initNet());
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        baseinfoid = sp.getString(getString(R.string.sp_save_baseinfoid), "");
        // Without a bean the method returns with the fields empty, but userId and baseinfoid read
        // above are kept.
        yuyan = (YuYanExpBean) getIntent().getSerializableExtra("bean");
        if (yuyan == null){
            return;
        }
        // Concatenating with "" turns a field into a String, and a null field becomes the text
        // "null".
        eec005 = yuyan.eec005+"";
        edu_yuyan_type.setText(yuyan.acc334_name);
        edu_yuyan_cd.setText(yuyan.acc335_name);
        // The marker is set only for a non-empty description, so an entry without one must be
        // filled in before initNet lets it save.
        if (!TextUtils.isEmpty(yuyan.aae013_name)) {
            edu_yuyan_ms.setText("已填写");
            depStr = yuyan.aae013_name+"";
        }
        cdStr = yuyan.acc335+"";
        yzStr = yuyan.acc334+"";
    }

    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // code lists: 177 for the language type, 175 for the proficiency
                case HttpApi.YUZHONG_SUCCESSFUL:
                case HttpApi.CHENGDU_SUCCESSFUL:
                    // Both list results share this block. msg.what picks which list and TextView
                    // to use, and flag 0 or 1 tells the picker which code field to update.
                    if (msg.what == HttpApi.YUZHONG_SUCCESSFUL) {
                        yz = (List<CodeNameAndCodeValueBean>) msg.obj;
                        showPickerView(yz, edu_yuyan_type, 0);
                    }
                    else{
                        cd = (List<CodeNameAndCodeValueBean>) msg.obj;
                        showPickerView(cd, edu_yuyan_cd, 1);
                    }
                    break;
                case HttpApi.NET_FAIL:
                    ToastUtils.getInstans(ResumeAddYuYanExpActivity.this).show(msg.obj.toString());
                    break;
                // Re-enables save, hands an empty intent with code 15 back to the caller and
                // closes the screen.
                case HttpApi.SAVE_YUYAN_SUCCESSFUL:
                    ToastUtils.getInstans(ResumeAddYuYanExpActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    Intent intent = new Intent();
                    setResult(15,intent);
                    finish();
                    break;
                case HttpApi.SAVE_YUYAN_FAIL:
                    ToastUtils.getInstans(ResumeAddYuYanExpActivity.this).show(msg.obj.toString());
                    // Re-enabled so the user can try saving again.
                    titleRighttv.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks only the displayed texts, not yzStr or cdStr, so a prefilled name passes with
     * whatever code came from the bean.
     */
    private void initNet() {
        String type = edu_yuyan_type.getText().toString();
        String cd = edu_yuyan_cd.getText().toString();
        String ms = edu_yuyan_ms.getText().toString();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.getInstans(this).show("语种不能为空");
            return;
        }
        if (TextUtils.isEmpty(cd)) {
            ToastUtils.getInstans(this).show("掌握程度不能为空");
            return;
        }
        if (TextUtils.isEmpty(ms)) {
            ToastUtils.getInstans(this).show("描述不能为空");
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("userid", userId);
        data.put("baseinfoid", baseinfoid);
        data.put("acc334", yzStr);
        data.put("acc335", cdStr);
        data.put("aae013", depStr);
        data.put("eec005", eec005);
        // The same JSON string is both RSA-encoded into the request head and hashed with MD5, so
        // both must come from identical text.
        String temp = HttpApi.gson.toJson(data);
        String encodestr = null;
        try {
            encodestr = RSAUtil.getNetHead(temp);
            HttpApi.saveResumeLanguage(this, MD5Util.MD5Encode(temp), encodestr, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when the try block threw. The button is re-enabled only by the two save
        // messages in the handler.
        titleRighttv.setEnabled(false);
    }

    /**
     * xUtils binds clicks on these three rows to this method.
     */
    @Event(value = {R.id.ll_edu_yuyan_type, R.id.ll_edu_yuyan_cd, R.id.ll_edu_yuyamn_ms},type = View.OnClickListener.class)
    private void onClick(View view){
        Intent intent;
        String method = null;
        switch (view.getId()) {
            // The method string chooses which code list the server returns. Its result message
            // reaches the handler, which opens the picker.
            case R.id.ll_edu_yuyan_type: method = "ACC334"; break;
            case R.id.ll_edu_yuyan_cd: method = "ACC335"; break;
            case R.id.ll_edu_yuyamn_ms:
                intent = new Intent();
                intent.setClass(this, ResumeAddEduAndJobInfoActivity.class);
                // Passes the current description so it can be edited. The reply comes back under
                // request code 15.
                intent.putExtra("projectType",1);
                intent.putExtra("depStr",depStr);
                startActivityForResult(intent, 15);
                return;
            default:
                return;
        }
        HttpApi.getInitCodeValueList(this, method, handler);
    }

    private void showPickerView(final List<CodeNameAndCodeValueBean> options, final TextView tv,
            final int flag) {
        OptionsPickerView pickerView =
                new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override public void onOptionsSelect(int options1, int option2,
                            int options3, View v) {
                        // options1 is the chosen row index. For example, choosing row 2 shows
                        // options.get(2).code_name and stores its code_value in yzStr or cdStr.
                        String xz = options.get(options1).code_name;
                        String value = options.get(options1).code_value;
                        tv.setText(xz);
                        switch (flag){
                            case 0:
                                yzStr = value;
                                break;
                            case 1:
                                cdStr = value;
                                break;
                        }
                    }
                }).setTitleText("").setDividerColor(getResources().getColor(R.color.halftrans))
                        .setTextColorCenter(getResources().getColor(R.color.halftrans))
                        .setCancelColor(getResources().getColor(R.color.blue_shen))
                        .setSubmitColor(getResources().getColor(R.color.blue_shen))
                        .setContentTextSize(20).setOutSideCancelable(false).build();
        pickerView.setPicker(options);
        pickerView.show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code matches the one used in onClick. With no data returned, depStr and the
        // marker stay as they were.
        if (requestCode == 15 && data != null) {
            depStr = data.getStringExtra("content");
            edu_yuyan_ms.setText("已填写");
        }
    }

    /**
     * headBarShow wires the title bar, then initData prefills the fields from preferences and the
     * intent.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }
}
