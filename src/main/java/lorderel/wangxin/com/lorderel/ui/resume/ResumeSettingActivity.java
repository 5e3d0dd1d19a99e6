/*
 * Lets the user pick a resume status from a server-supplied code list and save it. Tapping the
 * ll_resume_gkcd row asks HttpApi for the ACC302 code list, and its GKCD_SUCCESSFUL message opens
 * a picker. Choosing an entry shows its code_name in et_resume_gkcd and stores its code_value in
 * ztStr. Saving sends ztStr as acc302 with the user and base-info ids and disables the button; the
 * reply then either returns result code 16 and closes, or shows the failure and re-enables saving.
 * The isLook extra only seeds the shown text.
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
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_setting)

public class ResumeSettingActivity extends BaseActivity {

    /**
     * Holds the last list delivered by the GKCD_SUCCESSFUL message and is replaced on every fetch.
     */
    private List<CodeNameAndCodeValueBean> zt = null;

    /**
     * Set only when an option is picked with flag 0. Until then it is null, and initNet
     * refuses to save.
     */
    private String ztStr = null;

    /**
     * Display-only starting text. It is never sent, so saving without a pick is refused even when
     * this is set.
     */
    private String isLook = null;

    @ViewInject(R.id.et_resume_gkcd)
    private TextView et_resume_gkcd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        initData();
    }

    private void headBarShow(){
        titleLefttv.setOnClickListener(v -> this.finish());
        titleCentertv.setText(getString(R.string.resume_settings));

        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        titleRighttv.setOnClickListener(v->{
            initNet();
        });

        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        isLook = intent.getStringExtra("isLook");
        et_resume_gkcd.setText(isLook);
    }

    private void initNet(){
        String userId = sp.getString(getString(R.string.sp_save_userId),"");
        String baseInfoId = sp.getString(getString(R.string.sp_save_baseinfoid),"");
        // Checks ztStr rather than the shown text, which initData fills from isLook.
        if (TextUtils.isEmpty(ztStr)) {
            ToastUtils.getInstans(this).show("简历状态不能为空");
            return;
        }

        Map<String,String> map = new HashMap<>();
        map.put("userid",userId);
        map.put("baseinfoid",baseInfoId);
        map.put("acc302",ztStr);

        // Follows the same request shape as ResumeSelfDescActivity: JSON from HttpApi.gson, a
        // header from RSAUtil.getNetHead, and the MD5Util.MD5Encode result as the body. The reply
        // goes to handler.
        String netBodyString = HttpApi.gson.toJson(map);
        String netHeadString = null;

        try {
            netHeadString = RSAUtil.getNetHead(netBodyString);
            String netBodyBase64 = MD5Util.MD5Encode(netBodyString);
            HttpApi.getChangeResumeStatus(this,netBodyBase64,netHeadString,handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays disabled until handler gets CHANGE_RESUME_STATUS_SUCCESSFUL or
        // CHANGE_RESUME_STATUS_FAIL.
        titleRighttv.setEnabled(false);
    }

    /**
     * Builds a one-column picker over codeList. The flag says which field receives the chosen
     * code_value, and only flag 0 (writing ztStr) is handled, so any other flag only changes the
     * text of tv.
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> codeList, TextView tv, int flag) {
        OptionsPickerView pickerView = new OptionsPickerBuilder(ResumeSettingActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                // options1 indexes codeList directly; options2 and options3 are unused because
                // only one list is set. Picking index 1 of [A, B] shows B's code_name and, with
                // flag 0, stores B's code_value.
                String code_name = codeList.get(options1).code_name;
                String code_value = codeList.get(options1).code_value;
                tv.setText(code_name);
                switch (flag) {

                    case 0:
                        ztStr = code_value;
                        break;

                }
            }
        })
                .setTitleText("")
                .setDividerColor(getResources().getColor(R.color.halftrans))
                .setTextColorCenter(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.blue_shen))
                .setSubmitColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        pickerView.setPicker(codeList);

        pickerView.show();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                case HttpApi.GKCD_SUCCESSFUL:

                    // The cast assumes HttpApi put a List of CodeNameAndCodeValueBean in msg.obj
                    // for this message code.
                    zt = (List<CodeNameAndCodeValueBean>) msg.obj;
                    // The picker opens only once the list has arrived, so each successful row tap
                    // shows a new picker.
                    showPickerView(zt, et_resume_gkcd, 0);

                    break;

                case HttpApi.CHANGE_RESUME_STATUS_SUCCESSFUL:
                    Intent mintent = new Intent();
                    ToastUtils.getInstans(ResumeSettingActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    // Returns result code 16 with an empty intent, so the chosen status is not
                    // passed back in it.
                    setResult(16,mintent);
                    finish();
                    break;

                case HttpApi.CHANGE_RESUME_STATUS_FAIL:
                    ToastUtils.getInstans(ResumeSettingActivity.this).show(msg.obj.toString());
                    titleRighttv.setEnabled(true);
                    break;

                default:
                    break;

            }
        }
    };

    @Event(value = R.id.ll_resume_gkcd, type = View.OnClickListener.class)
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_resume_gkcd:
                // Each tap fetches the ACC302 list again instead of reusing zt.
                HttpApi.getInitCodeValueList(ResumeSettingActivity.this, "ACC302", handler);
                break;
        }
    }
}
