/*
 * Shows a feedback form that submits a new entry or, when started with a "postInfoBean"
 * serializable extra, shows that entry read-only. initView must run first: it loads the stored
 * user id and phone, reads the extra, creates the presenter, and wires the anonymity switch and
 * the live character counter. initData then fills and locks the fields and hides the submit
 * button, but only when an entry was passed. Submitting validates title, content and phone before
 * calling SaveOpinionFeedBackPresenter, whose outcome arrives in onLoadResult or onError and is
 * shown as a toast.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.OpinionListBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.SaveOpinionFeedBackPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * 意见反馈
 */
@ContentView(R.layout.activity_opinion_info)
public class OpinionFeedbackWeActivity extends BaseActivity implements SaveOpinionFeedBackPresenter.View {

    @ViewInject(R.id.et_opinionName)
    EditText et_opinionName;
    @ViewInject(R.id.et_opinionContext)
    EditText et_opinionContext;
    @ViewInject(R.id.et_contact_information)
    EditText et_contact_information;

    @ViewInject(R.id.switch_change)
    Switch mSwitch;
    @ViewInject(R.id.tv_pisition_context)
    TextView tv_pisition_context;
    @ViewInject(R.id.ll_context)
    LinearLayout ll_context;
    @ViewInject(R.id.bt_sumbit)
    Button bt_sumbit;
    @ViewInject(R.id.tv_words_num)
    TextView tv_words_num;

    /**
     * Anonymity code sent to the presenter: "01" while the switch is unchecked and "02" once it is
     * checked. In read-only mode it is copied from the entry's acc302.
     */
    private String change = "01";   // 01/非匿名  02/匿名
    private SaveOpinionFeedBackPresenter presenter = null;
    private OpinionListBean.ListBean postInfoBean = null; //子条目数据

    private String userId;
    /**
     * Starts as the stored phone number, but checkPhoneNumber replaces it with the trimmed contact
     * field, and that value is what gets submitted.
     */
    private String userIphone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showActionBar();
        hideActionBar();
        initView();
        initData();
    }

    /**
     * 正则表达式判断手机格式
     */
    private boolean checkPhoneNumber() {
        userIphone = et_contact_information.getText().toString().trim();

        if (TextUtils.isEmpty(userIphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Matches exactly 11 digits beginning with 1. A 1 followed by ten digits passes; ten
        // digits in total, or any letter, fails with a format toast. An empty field gets its own
        // toast first.
        String format = "^1[0-9]{10}$";
        if (Pattern.compile(format).matcher(userIphone).matches()) {
            return true;
        } else {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
    }

    private void initData() {
        // No extra means a new entry, so the form stays editable and the submit button stays
        // visible.
        if (postInfoBean == null) {
            return;
        }
        bt_sumbit.setVisibility(View.GONE);
        //标题
        et_opinionName.setText(postInfoBean.eec045);
        et_opinionName.setEnabled(false);
        et_opinionName.setSelection(et_opinionName.getText().length());
        //内容
        et_opinionContext.setText(postInfoBean.eec046);
        et_opinionContext.setEnabled(false);
        //电话
        et_contact_information.setText(postInfoBean.aae005);
        et_contact_information.setEnabled(false);
        mSwitch.setEnabled(false);

        change = postInfoBean.acc302;

        // Shows the stored content length capped at 200, so 150 characters gives "150/200" and 250
        // gives "200/200".
        int i = postInfoBean.eec046.length();
        if (i <= 200) {
            tv_words_num.setText(i + "/200");
        } else {
            tv_words_num.setText("200/200");
        }

        //是否匿名
        mSwitch.setChecked(!postInfoBean.isFlag());
        if (postInfoBean.isContext()) {
            tv_pisition_context.setText(postInfoBean.eec048);
        } else {
            ll_context.setVisibility(View.GONE);
        }

    }

    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        userIphone = sp.getString(getString(R.string.sp_save_tel), "");
        ll_context.setVisibility(View.GONE);
        // This is null when the activity starts without the extra; initData relies on the field
        // being read here first.
        postInfoBean = (OpinionListBean.ListBean) getIntent().getSerializableExtra("postInfoBean");
        presenter = new SaveOpinionFeedBackPresenter(this);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> change = isChecked ? "02" : "01");
        et_opinionContext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text with no cap, so 250 typed characters show "250/200" and
                // leading or trailing spaces are not counted.
                int currentNum = et_opinionContext.getText().toString().trim().length();
                tv_words_num.setText(currentNum + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Event(value = {
            R.id.bt_sumbit,
            R.id.iv_back,
    })
    private void onClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sumbit:
                saveFeedBack();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void saveFeedBack() {
        String name = et_opinionName.getText().toString();
        String context = et_opinionContext.getText().toString();

        // Checks run in the order title, content, phone, each stopping at the first failure with a
        // toast. Name and context are not trimmed, so only an empty string is rejected.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstans(this).show("标题不能为空");
            return;
        }

        if (TextUtils.isEmpty(context)) {
            ToastUtils.getInstans(this).show("建议意见不能为空");
            return;
        }

        if (!checkPhoneNumber()) {
            return;
        }

        // userIphone here is the value checkPhoneNumber has just set from the contact field.
        presenter.load(userId, name, context, change, userIphone);
    }


    @Override
    public void onLoadResult(String s) {
        ToastUtils.getInstans(this).show(s);

    }

    @Override
    public void onError(String s) {
        ToastUtils.getInstans(this).show(s);
    }
}
