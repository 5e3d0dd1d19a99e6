/*
 * Settings screen with a single click handler, bound by the xUtils @Event annotation to six views,
 * that opens the feedback, feedback-list, password-change or about screens. Logging out starts the
 * login screen with an extra set to 1 and closes MainActivity through MyActivityManager. It then
 * falls into the back case, so this screen finishes too.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.ui.AboutWeActivity;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.OpinionFeedbackWeActivity;
import lorderel.wangxin.com.lorderel.ui.OpinionListActivity;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;

@ContentView(R.layout.activity_my_setting)
public class SettingActivity extends BaseActivity {
    /**
     * Never assigned in this class, so the feedback screen receives null under the postInfoBean
     * extra.
     */
    private OpinionListBean.ListBean postInfoBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.iv_back,R.id.ll_opinion_feedback,R.id.ll_setting_updpwd,R.id.bt_outLogin,R.id.ll_aboutWe,R.id.ll_opinion_list})
    private void onClick(View view){
        // One Intent is shared by all branches; each branch sets its own target class, and the
        // back case leaves it unused.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.bt_outLogin:
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("isNotLoginOrIsOutLogin",1);
                startActivity(intent);
                MyActivityManager.getMyActivityManager().exitActivity(MainActivity.class);
                //退出登录后同样关闭当前页面
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_opinion_feedback:
                intent.setClass(this, OpinionFeedbackWeActivity.class);
                intent.putExtra("postInfoBean",postInfoBean);
                startActivity(intent);
                break;
            case R.id.ll_opinion_list:
                intent.setClass(this, OpinionListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_updpwd:
                intent.setClass(this, UpdPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_aboutWe:
                intent.setClass(this, AboutWeActivity.class);
                startActivity(intent);
                break;
        }

    }
}
