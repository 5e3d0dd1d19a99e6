/*
 * Project-experience form that opens a text-entry screen for either the project description or the
 * project responsibilities. Each row click starts ResumeProjectInfoActivity with a projectType and
 * its own request code. The title bar save button only shows a toast.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_project_exp)
public class ResumeAddProjectExpActivity extends BaseActivity {

    /**
     * Request codes for the two text screens: 15 for the description (projectType 0), 16 for the
     * responsibilities (projectType 1).
     */
    public static final int PROJECT_DEP = 15;
    public static final int PROJECT_ZRMS = 16;

    /**
     * head_bar显示
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.resume_job_project_ins));
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setText("保存");

        // Save reads no fields and sends nothing; it only shows 保存成功.
        titleRighttv.setOnClickListener(v -> ToastUtils.getInstans(ResumeAddProjectExpActivity.this).show("保存成功"));
        titleRightivCommunity.setVisibility(View.GONE);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.ll_project_dep, R.id.ll_project_zrms})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_project_dep://项目说明
                intent.setClass(this, ResumeProjectInfoActivity.class);
                intent.putExtra("projectType", 0);
                startActivityForResult(intent, PROJECT_DEP);
                break;
            case R.id.ll_project_zrms://项目责任
                intent.setClass(this, ResumeProjectInfoActivity.class);
                intent.putExtra("projectType", 1);
                startActivityForResult(intent, PROJECT_ZRMS);
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
    }
}
