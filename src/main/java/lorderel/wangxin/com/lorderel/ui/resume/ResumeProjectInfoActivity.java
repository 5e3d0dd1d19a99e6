/*
 * Lets the user type a project text into an editor and shows a live trimmed character count
 * against 800. The intent extra projectType is read first in onCreate and decides which title and
 * hint the header bar and editor show. The right header button only shows a toast.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_job_info_exp)
public class ResumeProjectInfoActivity extends BaseActivity {

    /**
     * Zero, which is also the default when the extra is absent, picks the project_dep title and
     * hint. Any other value picks project_zrms.
     */
    private int projectType = 0;
    private int textLength = 0;

    @ViewInject(R.id.et_posts_content)
    private EditText et_posts_content;
    @ViewInject(R.id.tv_words_num)
    private TextView tv_words_num;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before headBarShow, which branches on projectType. In the reverse order the
        // header would always take the zero branch.
        initData();
        headBarShow();
        initView();
    }

    private void headBarShow(){
        titleLefttv.setOnClickListener(v -> this.finish());

        if (projectType == 0) {
            titleCentertv.setText(getString(R.string.project_dep));
            et_posts_content.setHint(getString(R.string.project_dep_hint));
        } else {
            titleCentertv.setText(getString(R.string.project_zrms));
            et_posts_content.setHint(getString(R.string.project_zrms_hint));
        }

        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("编辑");
        titleRighttv.setOnClickListener(v-> {
            ToastUtils.getInstans(this).show("编辑成功");
        });
        titleRightivCommunity.setVisibility(View.GONE);

    }

    private void initData() {
        Intent intent = getIntent();
        projectType = intent.getIntExtra("projectType",0);
    }

    private void initView(){
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts after trimming, so "  ab  " shows 2/800. The 800 is only a label here,
                // and nothing in this class stops longer input.
                textLength = et_posts_content.getText().toString().trim().length();
                tv_words_num.setText(textLength + "/800");
            }
        });
    }
}
