/*
 * Collects feedback text, shows its trimmed length against 140, and submits it through
 * FeedBackChangePresenter with the stored ecd001 and the eec033 extra from the launching intent.
 * On success it shows the returned message, sets result code FEEDBACK with a "type" extra of 1,
 * and finishes. onError does nothing, so a failed send leaves the screen open.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.FeedBackChangePresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity implements FeedBackChangePresenter.View
{
    /**
     * Used as the result code in setResult, not as a request code, so callers must compare
     * resultCode against it. 0x32 is 50.
     */
    public static final int FEEDBACK = 0x32;
    private String ecd001;
    private String eec033;

    @ViewInject(R.id.et_context)
    EditText et_context;

    @ViewInject(R.id.tv_introduction_num)
    TextView tv_introduction_num;

    private FeedBackChangePresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        headBarShow();
        initView();
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.feedback));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        ecd001 = sp.getString(getString(R.string.sp_save_ecd001), "");
        // Null if the launching intent has no such extra. It is passed to the presenter unchanged.
        eec033 = getIntent().getStringExtra("eec033");

        et_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts the trimmed text, so "  hi " shows 2/140. The 140 is only displayed here
                // and does not limit input.
                int curLength = et_context.getText().toString().trim().length();
                tv_introduction_num.setText(curLength + "/140");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Event(value = R.id.send_sumber)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_sumber:
                sendInterview();

                break;
        }
    }

    private void sendInterview() {
        // Only a completely empty field is rejected. Text made only of spaces is sent as typed,
        // even though the counter shows 0/140.
        String broadcast = et_context.getText().toString();
        if (TextUtils.isEmpty(broadcast)) {
            ToastUtils.getInstans(this).show("反馈内容不能为空");
            return;
        }

        // A new presenter is created for each send. The activity finishes in onLoadResult after
        // the first successful send.
        presenter = new FeedBackChangePresenter(this);
        presenter.load(eec033, ecd001, broadcast);
    }

    @Override
    public void onLoadResult(String str) {
        ToastUtils.getInstans(this).show(str);

        Intent intent = new Intent();
        intent.putExtra("type", 1);
        setResult(FEEDBACK, intent);
        finish();
    }

    @Override
    public void onError(String str) {

    }
}
