/*
 * Shows the résumé's work-experience entries loaded from the server. A tap on an entry opens it in
 * ResumeAddJobExpActivity, the add row opens the editor empty, and the title button toggles a
 * delete mode. headBarShow wires the bar and the taps, and initNet sends the request. Its reply
 * arrives in handler, which swaps in the new bean list and resets the adapter to browse mode. bean
 * and flag are shared between handler and the title-button listener, and each return from the
 * editor under request code 11 reloads from the server, so the screen always shows the stored list
 * after an edit.
 */
package lorderel.wangxin.com.lorderel.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.ResumeJobExpListAdapter;
import lorderel.wangxin.com.lorderel.bean.ResumeWorkListBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/*
 * 简历填写 工作经历
 * */
@ContentView(R.layout.activity_resume_job_exp)
public class ResumeJobExpActivity extends BaseActivity {
    @ViewInject(R.id.lv_add_job_listView)
    private ListView listView;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;

    /**
     * Null until the first successful reply and replaced whole on each reload; the adapter is
     * built from this same list, so a row position indexes it directly.
     */
    private List<ResumeWorkListBean> bean = null;
    /**
     * True means the next tap of the title button enters edit (delete) mode.
     */
    private boolean flag = true;

    /**
     * 123 carries the work experience rows as a JSONArray.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.PERSON_RESUME_JOB_EXP_SUCCESSFUL:
                    // The TypeToken keeps the List element type for Gson, so each JSON object
                    // becomes a ResumeWorkListBean.
                    bean = HttpApi.gson.fromJson(msg.obj.toString(), new TypeToken<List<ResumeWorkListBean>>() {
                    }.getType());
                    // After any reload the screen is back in browse mode: flag, button text and
                    // the enabled list are reset together, so the next title tap enters delete
                    // mode.
                    flag = true;
                    titleRighttv.setText("编辑");
                    listView.setEnabled(true);
                    listView.setAdapter(new ResumeJobExpListAdapter(bean, null, ResumeJobExpActivity.this, 0));
                    break;
                // A connection failure and a refused request both put a displayable message in
                // obj, so one toast serves both.
                case HttpApi.NET_FAIL:
                case HttpApi.PERSON_RESUME_JOB_EXP_FAIL:
                    ToastUtils.getInstans(ResumeJobExpActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void headBarShow() {
        tv_change.setText(getString(R.string.resume_job_add));
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.resume_job_title));
        titleRighttv.setText("编辑");
        titleRighttv.setVisibility(View.VISIBLE);
        titleRighttv.setOnClickListener(v -> {
            // Mode 1 shows the delete icons with item taps off, mode 0 browses with taps on.
            listView.setEnabled(!flag);
            // Worked: while browsing (flag true), a tap disables item taps, shows "完成" and builds
            // mode 1, then flag turns false; the next tap undoes each step.
            titleRighttv.setText(flag ? "完成" : "编辑");
            listView.setAdapter(new ResumeJobExpListAdapter(bean, null, ResumeJobExpActivity.this, flag ? 1 : 0));
            // Flipped only after the adapter is built, because the lines above must read the mode
            // being left.
            flag = !flag;
        });
        titleRightivCommunity.setVisibility(View.GONE);
        // Works only in browse mode, since delete mode disables the list; the tapped entry goes to
        // the editor as its "bean" extra.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.setClass(ResumeJobExpActivity.this, ResumeAddJobExpActivity.class);
            intent.putExtra("bean", bean.get(position));
            // Request code 11 is the one onActivityResult matches before reloading.
            startActivityForResult(intent, 11);
        });
    }

    /**
     * Posts the stored user id and baseinfo id (empty when absent) as an MD5 digest of their JSON
     * plus a head built by RSAUtil.getNetHead; the reply comes back through handler.
     */
    private void initNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userid", sp.getString(getString(R.string.sp_save_userId), ""));
        map.put("baseinfoid", sp.getString(getString(R.string.sp_save_baseinfoid), ""));
        String json = HttpApi.gson.toJson(map);
        try {
            String head = RSAUtil.getNetHead(json);
            HttpApi.getResumeJobExpInfo(this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * xUtils binds this method to the add row.
     */
    @Event(value = {R.id.ll_add_job_exp}, type = View.OnClickListener.class)
    private void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this, ResumeAddJobExpActivity.class);
        // A null bean opens the editor empty, for a new entry.
        intent.putExtra("bean", (Serializable) null);
        startActivityForResult(intent, 11);
    }

    /**
     * Every return from the editor reloads the list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            initNet();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // headBarShow runs before initNet, so the button the handler resets already has its
        // listener.
        headBarShow();
        initNet();
    }
}
