/*
 * Screen for editing one free-text description of a resume entry, such as a job, school, project,
 * interests or personal text. The caller sends the current text as "depStr" and the kind as
 * "projectType". The kind picks the title, the hint and the result code that the text is returned
 * with. A label shows the length of the text against 800 as the user types.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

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
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;

/**
* @function: 编辑描述内容
*/
@ContentView(R.layout.activity_resume_job_info_exp)
public class ResumeAddEduAndJobInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_words_num)
    private TextView tv_words_num;
    @ViewInject(R.id.et_posts_content)
    private EditText et_posts_content;
    /**0岗位描述 1院校描述 ,2,项目经验*/
    private int projectType = 0;
    /**项目经验内容字符串*/
    private String depStr = null;
    /**项目经验内容长度*/
    private int textLength = 0;

    /**
     * Must run after initData, because every branch here depends on projectType.
     */
    private void headBarShow() {
        final ResumeAddEduAndJobInfoActivity activity = this;
        titleLefttv.setOnClickListener(v -> activity.finish());
        if (projectType == 0){
            titleCentertv.setText(getString(R.string.zy_dep));//岗位描述
            et_posts_content.setHint(getString(R.string.zy_zrms_hint));
        } else if (projectType == 1) {
            titleCentertv.setText(getString(R.string.yy_dep));//院校经历
            et_posts_content.setHint(getString(R.string.self_zrms_yyan));
        } else if (projectType ==2 ){
            titleCentertv.setText(getString(R.string.resume_info_dep));
            et_posts_content.setHint(getString(R.string.project_dep_hint));
        }else if (projectType ==3 ){
            titleCentertv.setText(getString(R.string.job_additional_xqah));
            et_posts_content.setHint(getString(R.string.self_zrms_xqah));
        }else if (projectType ==4 ){
            titleCentertv.setText(getString(R.string.job_additional_person));
            et_posts_content.setHint(getString(R.string.self_zrms_grll));
        }
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");
        // Saving returns the text under "content" with a result code for the kind: 0 gives 12, 1
        // gives 15, 2 gives 11, 3 gives 40 and 4 gives 41. Callers tell the kind by this code. For
        // an unknown kind no result is set, so the caller gets the default canceled result.
        titleRighttv.setOnClickListener(v-> {
            Intent intent = new Intent();
            intent.putExtra("content", et_posts_content.getText().toString());//得到内容
            if (projectType == 0) {
                activity.setResult(12,intent);//岗位
            } else if (projectType == 1) {
                activity.setResult(15,intent);//工作经历自我描述
            } else if (projectType == 2){
                activity.setResult(11,intent);//项目经验
            }else if (projectType == 3){
                activity.setResult(40,intent);//附加信息 需求意向
            }else if (projectType == 4 ){
                activity.setResult(41,intent);//附加信息 附加信息项目
            }
            activity.finish();
        });
        titleRightivCommunity.setVisibility(View.GONE);
    }
    private void initData() {
        depStr = getIntent().getStringExtra("depStr");
        projectType = getIntent().getIntExtra("projectType",0);
        // The counter is set here by hand because the text watcher is only added later in
        // initView, so it does not see this first setText. The cursor is put at the end of the
        // text.
        if (!TextUtils.isEmpty(depStr)){
            int length = depStr.length();
            tv_words_num.setText(length + "/800");
            et_posts_content.setText(depStr);
            et_posts_content.setSelection(depStr.length());

        }
    }

    private void initView() {
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count ignores leading and trailing spaces, so an entry of only spaces shows
                // 0.
                textLength = et_posts_content.getText().toString().trim().length();
                tv_words_num.setText(textLength+"/800");//实时更新字数
            }
            @Override
            public void afterTextChanged(Editable s) { }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        headBarShow();
        initView();
    }
}
