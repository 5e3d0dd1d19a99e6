/*
 * Welcome screen that waits one second and then routes to the next screen. onCreate marks the app
 * status normal and posts a delayed message; the handler turns message 1 into ininData. ininData
 * picks the target from the saved base-info id and user type, starts it and finishes.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import org.xutils.view.annotation.ContentView;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.UserInfo;
import lorderel.wangxin.com.lorderel.bean.company.MeCompanyInfoBean;
import lorderel.wangxin.com.lorderel.ui.company.MeCompanyInfoActivity;
import lorderel.wangxin.com.lorderel.ui.resume.ResumeBasicInfoActivity;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;

@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    private UserInfo userInfo = null;
    private MeCompanyInfoBean companyBean = null;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    ininData();
                    break;
            }
        }
    };

    private void ininData() {
        String baseInfoId = sp.getString(this.getString(R.string.sp_save_baseinfoid), "");
        String userType = sp.getString(this.getString(R.string.sp_save_usertype), "");
        Intent intent = new Intent();
        Class<?> cls = null;
        Log.e("wel",userType+"=="+baseInfoId);
        // Only an empty base-info id leads to a setup screen: the user type goes to
        // ResumeBasicInfoActivity with basicType 0, and the company type goes to
        // MeCompanyInfoActivity with type "1". Any other case, including an unmatched or empty
        // user type, goes to MainActivity.
        if (TextUtils.isEmpty(baseInfoId) && AppStatusManager.loginUserType.equals(userType)) {
            intent.putExtra("basicType", 0);
            intent.putExtra("userInfo", userInfo);
            cls = ResumeBasicInfoActivity.class;
        } else if (TextUtils.isEmpty(baseInfoId) && AppStatusManager.loginCompanyType.equals(userType)) {
            intent.putExtra("bean", companyBean);
            intent.putExtra("type", "1");
            cls = MeCompanyInfoActivity.class;
        } else {
            cls = MainActivity.class;
        }
        intent.setClass(this, cls);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status is set before super.onCreate, so it is already normal while the base class's
        // creation runs.
        AppStatusManager.getInstance().setAppStatus(AppStatusManager.AppStatusConstant.APP_NORMAL);
        super.onCreate(savedInstanceState);
        // After 1000 ms this posts message 1 to the field handler, which then runs ininData.
        new Handler().postDelayed(() -> handler.sendEmptyMessage(1), 1000);
    }
}
