/*
 * Collects a feedback result and a reason for the record identified by the "eec034" extra, saves
 * them, and hands them back to the caller. On create, the title bar is set up and
 * ChildrenByParentIdPresenter is asked for the "ECC095" option list, which arrives in onLoadResult
 * and is cached in bean. Tapping the result view opens a single-column picker over that list; the
 * pick stores its code_value in workType and shows its code_name. Tapping send validates both
 * inputs and calls CompanyFeedbackSavePresenter.save; on success onSaveResult returns the shown
 * result text and the reason with result code FEEDBACKCOMPANY and closes.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.ChildrenByParentIdPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CompanyFeedbackSavePresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_company_feedback)
public class CompanyFeedBackActivity extends BaseActivity implements ChildrenByParentIdPresenter.View,CompanyFeedbackSavePresenter.View{

    @ViewInject(R.id.et_fd_context)
    EditText et_fd_context;
    @ViewInject(R.id.fdbk_result)
    TextView fdbk_result;
    private ChildrenByParentIdPresenter childrenByParentIdPresenter;
    /**
     * Read once from the launching Intent and passed unchanged as the first argument of save.
     */
    private String eec034;
    /**
     * Stays null until the option list loads; taps on the result view are ignored until then.
     */
    private List<CodeNameAndCodeValueBean> bean;
    private CompanyFeedbackSavePresenter presenter;
    private String context;
    /**
     * Set only by the picker callback, so a null or empty value in sendInterview means the user
     * has not picked a result yet.
     */
    private String workType;
    private String userId;
    /**
     * Captured at send time and returned to the caller as the "ecc095" extra after a successful
     * save.
     */
    private String fdStr;
    /**
     * Result code the caller receives from setResult in onSaveResult.
     */
    public static final int FEEDBACKCOMPANY=60;
    public static final int FEEDBACKLIST=61;
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> CompanyFeedBackActivity.this.finish());
        titleCentertv.setText(getString(R.string.feedback));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }
    private void initView(){
        eec034 = getIntent().getStringExtra("eec034");
        childrenByParentIdPresenter = new ChildrenByParentIdPresenter(this);
        childrenByParentIdPresenter.loadShow("ECC095");
    }
    @Event(type = View.OnClickListener.class,value = {R.id.send_fd,R.id.fdbk_result})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.fdbk_result:
                if (bean == null) {
                    break;
                }
                showPickerView(bean,fdbk_result);
                break;
            case R.id.send_fd:
                sendInterview();
                break;
        }
    }
    /*
    * 点击反馈
    * */
    private void sendInterview() {
        // The reason is not trimmed, so any non-empty text passes the check below.
        context = et_fd_context.getText().toString();
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        fdStr = fdbk_result.getText().toString();
        // The result is checked before the reason, so with both missing only the result hint is
        // shown.
        if (TextUtils.isEmpty(workType)){
            ToastUtils.getInstans(this).show(getString(R.string.feedback_result_hint));
            return;
        }
        if (TextUtils.isEmpty(context)){
            ToastUtils.getInstans(this).show("反馈原因不能为空");
            return;
        }
        // A new presenter is made on every send; its reply arrives in onSaveResult.
        presenter = new CompanyFeedbackSavePresenter(this);
        presenter.save(eec034,workType,context,userId);

    }
    /**
     * 反馈结果单级选择展示
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> map, final TextView tv) {
        OptionsPickerView options = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = map.get(options1).code_name;
                String tx1 =map.get(options1).code_value;
                tv.setText(tx);
                workType = tx1;
            }

        })
                .setTitleText("")
                .setDividerColor(ContextCompat.getColor(this,R.color.halftrans))
                .setTextColorCenter(ContextCompat.getColor(this,R.color.halftrans))
                .setCancelColor(ContextCompat.getColor(this,R.color.blue_shen))
                .setSubmitColor(ContextCompat.getColor(this,R.color.blue_shen))
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();
        // Passing a single list makes the picker show one column of the beans.
        options.setPicker(map);
        options.show();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> bean) {
        this.bean= bean;
    }
    @Override
    public void onLoadError(String message) {

    }

    @Override
    public void onSaveResult(String s) {
        // Reports the server message, then returns fdStr and context as they were when send was
        // tapped.
        ToastUtils.getInstans(CompanyFeedBackActivity.this).show(s);
        Intent data = new Intent();
        data.putExtra("ecc095",fdStr);
        data.putExtra("ecc112",context);
        setResult(FEEDBACKCOMPANY,data);
        CompanyFeedBackActivity.this.finish();
    }

    @Override
    public void onLoadResult(Items s) {

    }
}
