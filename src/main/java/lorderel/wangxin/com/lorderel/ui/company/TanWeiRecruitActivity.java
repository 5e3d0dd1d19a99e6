/*
 * Shows a booth's contact and address details along with its list of positions in a two-column
 * grid. The title bar's right text opens TanWeiAdmActivity, and a cancel button asks for
 * confirmation before calling JobFairInfoPresenter.loadCancel. The data is reloaded through
 * TanWeiRecruitPresenter on every onResume, so the screen refreshes after returning from the
 * management page. onLoadResult fills the text views and rebuilds or clears the grid, and a
 * successful cancel closes the activity.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.company.RecruitViewBinder;
import lorderel.wangxin.com.lorderel.bean.company.TanWeiRecruitBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.JobFairInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.TanWeiRecruitPresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_tanwei_recruit)
public class TanWeiRecruitActivity extends BaseActivity implements JobFairInfoPresenter.View, TanWeiRecruitPresenter.View {

    //展位负责人
    @ViewInject(R.id.tv_tanwei_username)
    TextView tv_tanwei_username;

    //展位负责电话
    @ViewInject(R.id.tv_tanwei_iphone)
    TextView tv_tanwei_iphone;

    //所在地址
    @ViewInject(R.id.tv_tanwei_map)
    TextView tv_tanwei_map;

    //展位标题
    @ViewInject(R.id.tv_mechanism_dep)
    TextView tv_mechanism_dep;

    //展位介绍
    @ViewInject(R.id.tv_zhao)
    TextView tv_zhao;

    //更新时间
    @ViewInject(R.id.tv_tanwei_time)
    TextView tv_tanwei_time;

    //职位列表
    @ViewInject(R.id.show_rList)
    RecyclerView show_rList;

    private TanWeiRecruitPresenter presenter;
    private String userId;
    private JobFairInfoPresenter chePresenter;
    private String ecd031;
    private String ecd001;
    private TanWeiRecruitBean postInfoBean;
    private MultiTypeAdapter adapter;
    /**
     * Taken from the first element of the bean's list. It backs both the adapter's items and the
     * span lookup.
     */
    private List<TanWeiRecruitBean.ListBean.Cd20ListBean> listBeans;

    private void headBarShow() {
        titleLefttv.setOnClickListener(view -> onBackPressed());
        titleCentertv.setText(getString(R.string.dxcjzph));
        titleRighttv.setText(getString(R.string.gw_manage));
        titleRightivCommunity.setVisibility(View.GONE);
        // The tap is ignored until a load has returned, because ecd021 comes from the bean's cd21
        // section.
        titleRighttv.setOnClickListener(view -> {
            if (postInfoBean == null) {
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this,TanWeiAdmActivity.class);
            intent.putExtra("ecd031",ecd031);
            intent.putExtra("ecd021",postInfoBean.cd21.ecd021);
            startActivity(intent);
        });
        titleRighttv.setVisibility(View.VISIBLE);
    }

    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        ecd031 = getIntent().getStringExtra("ecd031");
        ecd001 = sp.getString(getString(R.string.sp_save_ecd001), "");

        // Both presenters are created here, but loading waits until onResume, which always runs
        // after onCreate, so ecd031 and ecd001 are set by then.
        chePresenter = new JobFairInfoPresenter(this);
        presenter = new TanWeiRecruitPresenter(this);


    }

    /**
     * 职位列表
     */
    private void PositionAdapter() {
        // A fresh adapter is made and attached each time a non-empty list arrives, replacing the
        // previous one instead of updating it.
        adapter = new MultiTypeAdapter();
        adapter.register(TanWeiRecruitBean.ListBean.Cd20ListBean.class,new RecruitViewBinder());
        adapter.setItems(listBeans);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Each non-null Cd20ListBean takes one of the two spans, which puts two positions
                // on a row. A null element fails instanceof and takes both spans, filling the
                // whole row.
                return (listBeans.get(position) instanceof TanWeiRecruitBean.ListBean.Cd20ListBean) ? 1 : 2;
            }
        });
        show_rList.setLayoutManager(manager);
        show_rList.setAdapter(adapter);
    }

    @Event(value = R.id.fl_delPosition)
    private void onClick(View v) {
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.fl_delPosition://撤销
                cancelDialog();
                break;
        }
    }

    private void cancelDialog() {
        View dialog_layout = View.inflate(this, R.layout.dialog_yesorno_title, null);
        // Uses a custom yes/no layout in a full-screen dialog style, and the message text is set
        // below.
        final Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .setView(dialog_layout)
                .create();
        Button cancel = dialog_layout.findViewById(R.id.cancel);
        Button sumbit = dialog_layout.findViewById(R.id.sumbit);
        TextView tv = dialog_layout.findViewById(R.id.tv_version_name);
        tv.setText("确定要撤销当前摊位吗？");
        // Confirming sends the cancel request and closes the dialog at once. The outcome is shown
        // later by onLoadResultCancel or onErrorCancel.
        sumbit.setOnClickListener(v -> {
            chePresenter.loadCancel(ecd001,ecd031,userId);
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity comes to the foreground, including the first start and
        // every return from TanWeiAdmActivity.
        presenter.load(ecd031,ecd001);
    }

    @Override
    public void onError(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorCancel(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
    }


    @Override
    public void onLoadMoreResult(Items data, boolean hasMore) {

    }

    @Override
    public void onLoadResult(Items data, boolean success) {

    }

    @Override
    public void onLoadResult(TanWeiRecruitBean postInfoBean) {
        this.postInfoBean = postInfoBean;
        if (this.postInfoBean != null) {
            tv_mechanism_dep.setText(this.postInfoBean.cd31.acb303);
            tv_tanwei_map.setText(this.postInfoBean.cd30.acb30g);
            tv_tanwei_time.setText(this.postInfoBean.cd30.ecd214);
            tv_tanwei_username.setText(this.postInfoBean.cd30.aae004);
            tv_tanwei_iphone.setText(this.postInfoBean.cd30.aae005);
            tv_zhao.setText(this.postInfoBean.cd21.acb320);
            // Only the first entry of list is used. Its cd20List decides whether the grid is
            // rebuilt or cleared.
            listBeans = this.postInfoBean.list.get(0).cd20List;
            // A null or empty list clears a grid that was already set up. If no adapter exists
            // yet, nothing is attached and the grid stays blank.
            if (listBeans == null || listBeans.size() == 0) {
                if (adapter != null) {
                    adapter.setItems(new Items());
                    adapter.notifyDataSetChanged();
                }
            } else {
                PositionAdapter();
            }
        }
    }

    @Override
    public void onLoadResultCancel(String message) {
        // A successful cancel shows the server message and closes this screen.
        ToastUtils.getInstans(this).show(message);
        finish();
    }
}
