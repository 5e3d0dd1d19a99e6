/*
 * Shows the details of one interview invitation received as the Serializable extra "bean", and
 * lets the user open the resume page or submit feedback. initView fills the text fields and, from
 * bean.isFloag(), shows either the fed-back layout or the pending layout. The feedback button
 * starts CompanyFeedBackActivity with request 60, and its returned ecc095 and ecc112 switch the
 * screen to the fed-back layout. Leaving through back or the title's left button always sets
 * result 61.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.YaoInterViewBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.WebStringActivity;

@ContentView(R.layout.activity_interview_info)
public class YaoInterViewInfoActivity extends BaseActivity {

    @ViewInject(R.id.ll_invitation_result)
    private LinearLayout ll_invitation_result;
    @ViewInject(R.id.ll_invitation_reason)
    private LinearLayout ll_invitation_reason;

    @ViewInject(R.id.ll_remarks)
    private LinearLayout ll_remarks;

    @ViewInject(R.id.tv_invitation_name)
    private TextView tv_invitation_name;

    @ViewInject(R.id.tv_invitation_position)
    private TextView tv_invitation_position;

    @ViewInject(R.id.tv_invitation_time)
    private TextView tv_invitation_time;

    @ViewInject(R.id.tv_invitation_addr)
    private TextView tv_invitation_addr;

    @ViewInject(R.id.tv_invitation_remarks)
    private TextView tv_invitation_remarks;


    @ViewInject(R.id.tv_invitation_result)
    private TextView tv_invitation_result;

    @ViewInject(R.id.tv_invitation_reason)
    private TextView tv_invitation_reason;

    @ViewInject(R.id.feedback_interview)
    private TextView feedback_interview;

    private String baseinfoid;
    private String userId;
    /**
     * Set in initView during onCreate, and later read by every onClick branch.
     */
    private YaoInterViewBean.ListBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }


    private void headBarShow(){
        // The title views are inherited from BaseActivity. The left button goes through
        // onBackPressed, so it also sets result 61.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(getString(R.string.yao_title_info));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        baseinfoid=sp.getString(getString(R.string.sp_save_baseinfoid), "");
        userId=sp.getString(getString(R.string.sp_save_userId),"");
        bean=(YaoInterViewBean.ListBean)getIntent().getSerializableExtra("bean");
        tv_invitation_name.setText(bean.aac003);
        tv_invitation_position.setText(bean.aaq001);
        // A null or empty time is shown as an empty string.
        tv_invitation_time.setText(TextUtils.isEmpty(bean.ecc009)?"":bean.ecc009);
        tv_invitation_addr.setText(bean.aae006);
        tv_invitation_remarks.setText(bean.ecc008);
        if(bean.isFloag()){  // true已反馈
            tv_invitation_result.setText(bean.ecc095);
            tv_invitation_reason.setText(bean.ecc112);
            feedback_interview.setText("已反馈");
            feedback_interview.setBackgroundColor(ContextCompat.getColor(this,R.color.hui_bg));
            feedback_interview.setEnabled(false);
        }else{
            ll_invitation_result.setVisibility(View.GONE);
            ll_invitation_reason.setVisibility(View.GONE);
            feedback_interview.setText("反馈");
            feedback_interview.setEnabled(true);
            feedback_interview.setBackgroundColor(ContextCompat.getColor(this,R.color.blue_qian));
            // The pending layout hides the result and reason rows and gives the remarks row
            // margins of 0, 60, 20 and 60 pixels, since setMargins takes pixels. onActivityResult
            // later resets these to zero.
            LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0,60,20,60);
            ll_remarks.setLayoutParams(linearParams);
        }
    }
    @Event(value = {R.id.look_interview,R.id.feedback_interview},type = View.OnClickListener.class)
    private void onClick(View v){
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.look_interview:  // 查看简历
                String url=bean.base_url+"?eec001="+bean.eec001+"&userid="+userId+"&baseinfoid="+baseinfoid;
                intent.setClass(this, WebStringActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                break;
            case R.id.feedback_interview: // 反馈
                intent.setClass(this, CompanyFeedBackActivity.class);
                intent.putExtra("eec034",bean.eec034);
                // Request 60 is handled in onActivityResult below.
                startActivityForResult(intent, 60);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 60) {
            // Null data, for example when feedback is left unsent, keeps the pending layout.
            if (data == null) {
                return;
            }
            // The returned result and reason are shown as-is, and the button is disabled so
            // feedback cannot be sent twice.
            String ecc095=data.getStringExtra("ecc095");
            String ecc112=data.getStringExtra("ecc112");
            tv_invitation_result.setText(ecc095);
            tv_invitation_reason.setText(ecc112);
            feedback_interview.setText("已反馈");
            feedback_interview.setBackgroundColor(ContextCompat.getColor(this,R.color.hui_bg));
            feedback_interview.setEnabled(false);
            ll_invitation_result.setVisibility(View.VISIBLE);
            ll_invitation_reason.setVisibility(View.VISIBLE);
            // Replaces the remarks params with zero margins, undoing the spacing set for the
            // pending layout.
            LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(0,0,0,0);
            ll_remarks.setLayoutParams(linearParams);
        }
    }
    /**
     * 返回时设置结果并关闭
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Result code 61 is returned with an empty intent on every exit, whether or not feedback
        // was sent.
        setResult(61,intent);
        finish();
    }
}
