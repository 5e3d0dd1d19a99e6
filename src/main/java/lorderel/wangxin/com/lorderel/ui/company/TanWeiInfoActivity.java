/*
 * Shows the details of one job-fair booth and lets the company apply for it or cancel it. onCreate
 * sets up the title bar, then initView reads ids from shared preferences and intent extras, sets
 * the state of the bottom buttons and starts JobFairShowPresenter.load, whose onLoadResult fills
 * the text views and keeps the bean and ecd021 for later taps. The field isflag holds the shared
 * state: when true, the right button opens ChangeTanweiActivity for a result; when false, it asks
 * JobFairInfoPresenter to cancel. onActivityResult and onLoadResultCancel switch the screen
 * between the applied and not-applied states, and each one keeps isflag in step with the icons and
 * labels.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.JobFairShowBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.JobFairInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.JobFairShowPresenter;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_tanwei_info)
public class TanWeiInfoActivity extends BaseActivity implements JobFairInfoPresenter.View, JobFairShowPresenter.View {

    @ViewInject(R.id.tv_right)
    TextView tv_right;
    //照片
    @ViewInject(R.id.ivBg)
    ImageView ivBg;
    //主题
    @ViewInject(R.id.tv_tanwei_title)
    TextView tv_tanwei_title;
    //申请时间
    @ViewInject(R.id.tv_tanweiTime)
    TextView tv_tanweiTime;
    @ViewInject(R.id.tv_mechanism_dep)
    TextView tv_mechanism_dep;
    //地址
    @ViewInject(R.id.tv_tanwei_map)
    TextView tv_tanwei_map;
    //展位描述
    @ViewInject(R.id.tv_tanwei_time)
    TextView tv_tanwei_time;
    //负责人姓名
    @ViewInject(R.id.tv_tanwei_username)
    TextView tv_tanwei_username;
    //负责人电话
    @ViewInject(R.id.tv_tanwei_iphone)
    TextView tv_tanwei_iphone;

    @ViewInject(R.id.tv_num)
    TextView tv_num;
    @ViewInject(R.id.tv_left)
    TextView tv_left;
    @ViewInject(R.id.iv_right)
    ImageView iv_right;
    @ViewInject(R.id.iv_left)
    ImageView iv_left;
    @ViewInject(R.id.fl_chiose)
    FrameLayout fl_chiose;
    @ViewInject(R.id.ll_chiose_title)
    LinearLayout ll_chiose_title;
    @ViewInject(R.id.ll_tanwei_left)
    LinearLayout ll_tanwei_left;


    /**
     * Built once in initView and used again in onActivityResult to reload the display after an
     * application.
     */
    private JobFairShowPresenter presenter;
    /**
     * Stays null until the first onLoadResult, so the apply branch of onClick checks it before
     * reading counts from cd31.
     */
    private JobFairShowBean postInfoBean;
    private String userId;
    private String ecd031;
    private String ecd001;

    /**
     * True means the next tap on the right button starts an application, and false means it
     * cancels one. It is first set from statusflag and then flipped by onActivityResult and
     * onLoadResultCancel.
     */
    private boolean isflag =true;
    private String statusflag;
    /**
     * This field and the inherited method finish() share a name, which Java allows because fields
     * and methods are looked up separately; onBackPressed still calls the method.
     */
    private String finish;
    private String isShow;
    private JobFairInfoPresenter fairInfo;
    private String type;

    // 申请摊位页面的请求码，返回后在onActivityResult中刷新
    public static final int INFO_EXP = 0x5C;
    /**
     * Copied from cd21 when the load returns and passed to TanWeiAdmActivity. It is null if the
     * manage row is tapped before any load completes.
     */
    private String ecd021;


    private void headBarShow() {
        titleLefttv.setOnClickListener(view -> onBackPressed());
        titleCentertv.setText(getString(R.string.tanwei_titles));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        // Missing preference keys give empty strings, not null, so the presenter calls always
        // receive non-null user and company ids.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        ecd031 = getIntent().getStringExtra("ecd031");
        ecd001 = sp.getString(getString(R.string.sp_save_ecd001), "");
        statusflag = getIntent().getStringExtra("statusflag");
        type = getIntent().getStringExtra("type");
        finish = getIntent().getStringExtra("finish");
        isShow = getIntent().getStringExtra("isShow");
        // Only the exact string "1" hides the choice area. A null or any other value shows it,
        // because "1".equals(null) is false.
        if("1".equals(type)){//1是进入招聘会
            fl_chiose.setVisibility(View.GONE);
            ll_chiose_title.setVisibility(View.GONE);
        }else{
            fl_chiose.setVisibility(View.VISIBLE);
            ll_chiose_title.setVisibility(View.VISIBLE);
        }
        // This runs before the statusflag branch, so an applied booth gets tv_left recoloured blue
        // again below, while tv_left stays disabled from here.
        if("1".equals(finish)){
            tv_left.setTextColor(Color.parseColor("#999999"));
            tv_left.setEnabled(false);
            tv_right.setTextColor(Color.parseColor("#999999"));
            tv_right.setEnabled(false);
            tv_num.setTextColor(Color.parseColor("#999999"));
        }

        // Only "0" counts as not applied. A null extra falls into the applied branch and enables
        // the manage row.
        if("0".equals(statusflag)){//未申请
            tv_left.setTextColor(Color.parseColor("#999999"));
            iv_left.setImageResource(R.drawable.tanwei_weihu_no);
            ll_tanwei_left.setEnabled(false);
            isflag = true;


        } else{//申请过了
            tv_left.setTextColor(Color.parseColor("#197FEE"));
            iv_right.setImageResource(R.drawable.tanwei_back);
            iv_left.setImageResource(R.drawable.tanwei_weihu);
            ll_tanwei_left.setEnabled(true);
            isflag = false;
        }
        tv_right.setText(isShow);

        presenter = new JobFairShowPresenter(this);
        // The load runs asynchronously; the data comes back in onLoadResult(JobFairShowBean) and
        // failures in onLoadError.
        presenter.load(ecd031, ecd001);

    }


    @Event(value = {R.id.ll_tanwei_left, R.id.ll_tanwei_right})
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_tanwei_left://管理摊位
                intent.setClass(this, TanWeiAdmActivity.class);
                intent.putExtra("ecd031", ecd031);
                intent.putExtra("ecd021", ecd021);
                startActivity(intent);
                break;
            case R.id.ll_tanwei_right:
                // The apply path does nothing until a load has delivered cd31, because the
                // remaining and total counts passed on come from it.
                if(isflag){
                if (postInfoBean == null || postInfoBean.cd31 == null) break;
                intent.setClass(this, ChangeTanweiActivity.class);
                intent.putExtra("ecd031", ecd031);
                // Appending "" turns the numeric fields into String extras; for example, an
                // acb30i_2 of 3 is sent as "3".
                intent.putExtra("rest", postInfoBean.cd31.acb30i_2 + "");
                intent.putExtra("total", postInfoBean.cd31.acb30i + "");
                intent.putExtra("type", 1);
                startActivityForResult(intent, INFO_EXP);
                }else{
                    // A new presenter is made on every cancel tap. Its result arrives in
                    // onLoadResultCancel on success or in onErrorCancel on failure.
                    fairInfo = new JobFairInfoPresenter(this);
                    fairInfo.loadCancel(ecd001,ecd031,userId);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success is judged only by a non-null data intent, and resultCode is not checked, so a
        // child that returns without data leaves the state unchanged.
        if(requestCode == INFO_EXP){
            if (data == null){
                return ;
            }else{
            // The reload refreshes the counts, and the remaining lines put the screen into the
            // applied state, the same as initView's else branch, with a fixed label in place of
            // isShow.
            presenter.load(ecd031, ecd001);
            tv_left.setTextColor(ContextCompat.getColor(this, R.color.blue_shen));
            iv_right.setImageResource(R.drawable.tanwei_back);
            tv_right.setText("撤销");
            iv_left.setImageResource(R.drawable.tanwei_weihu);
            ll_tanwei_left.setEnabled(true);
            isflag = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent();
        // The caller always gets result code 1 with an empty intent, whatever happened on this
        // screen.
        setResult(1, intent);
        finish();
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
    public void onErrorCancel(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {

    }

    @Override
    public void onLoadError(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadMoreResult(Items data, boolean hasMore) {

    }

    @Override
    public void onLoadResult(Items data, boolean success) {

    }

    @Override
    public void onLoadResult(JobFairShowBean postInfoBean) {
        this.postInfoBean = postInfoBean;
        if (this.postInfoBean != null) {
            // Reads cd31, cd30 and cd21 without checks, so a non-null bean must carry all three
            // sections.
            tv_num.setText(this.postInfoBean.cd31.acb30i_2 + "");
            tv_tanwei_title.setText(this.postInfoBean.cd31.acb304);
            tv_tanweiTime.setText(this.postInfoBean.cd31.acb30e);
            tv_mechanism_dep.setText(this.postInfoBean.cd31.acb303);
            tv_tanwei_map.setText(this.postInfoBean.cd30.acb30g);
            tv_tanwei_time.setText(this.postInfoBean.cd30.ecd214);
            tv_tanwei_username.setText(this.postInfoBean.cd30.aae004);
            tv_tanwei_iphone.setText(this.postInfoBean.cd30.aae005);
            x.image().bind(ivBg, this.postInfoBean.path, BitmapUtils.binnarOptions);
            ecd021 = this.postInfoBean.cd21.ecd021;
        }
    }

    @Override
    public void onLoadResultCancel(String message) {
        ToastUtils.getInstans(this).show(message);
        tv_left.setTextColor(ContextCompat.getColor(this, R.color.line));
        iv_left.setImageResource(R.drawable.tanwei_weihu_no);
        ll_tanwei_left.setEnabled(false);
        isflag = true;
        iv_right.setImageResource(R.drawable.tanwei_shen);
        tv_right.setText("申请");
    }
}
