/*
 * Shows one candidate's resume as a web page and offers collect or uncollect, interview
 * invitation, dialing, and the 不合适 or feedback actions, depending on which list opened it.
 * initView reads the saved ids from the inherited preferences `sp`, picks the bean that matches
 * `type`, and builds the page URL from the intent's base URL plus userid, baseinfoid and eec001.
 * It then sets the collection icon from ecd026 and configures and loads the WebView. onClick sends
 * each button to a presenter or another activity. The presenter callbacks and onActivityResult
 * switch the icon and the button row between the collected or uncollected and fed-back or pending
 * states.
 */
package lorderel.wangxin.com.lorderel.ui.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.company.CompanySearchResumeBean;
import lorderel.wangxin.com.lorderel.bean.company.ReceivedResumeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.company.presenter.CollectionAndNotCollectionPresenter;
import lorderel.wangxin.com.lorderel.ui.company.presenter.FeedBackChangePresenter;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_resume_web)
public class WebResumeActivity extends BaseActivity implements CollectionAndNotCollectionPresenter.View, FeedBackChangePresenter.View {
    @ViewInject(R.id.tv_feedback)
    private TextView tv_feedback;
    @ViewInject(R.id.tv_interview)
    private TextView tv_interview;
    @ViewInject(R.id.tv_call)
    private TextView tv_call;
    /**
     * Only the talent-pool entry (any type other than "1" or "2") fills this bean, and types "1"
     * and "2" fill listBean instead, so every read of either must first check `type`.
     */
    CompanySearchResumeBean.ListBean postInfoBean;
    ReceivedResumeBean.ListBean listBean;
    @ViewInject(R.id.wv_ad)
    private WebView mWebview;
    WebSettings mWebSettings;
    @ViewInject(R.id.pb_loading)
    protected ProgressBar pbLoading;
    private String type;  // '0'为人才库/'1'为收到的简历/'2'为面试
    @ViewInject(R.id.job_iv_collcetion)
    private ImageView job_iv_collcetion;
    /**
     * True means the resume is shown as collected. initView sets it from ecd026, and onClick flips
     * it as soon as it sends a request, without waiting for the presenter's callback.
     */
    private boolean isFlag=true;
    private CollectionAndNotCollectionPresenter collection=null;
    private String baseinfoid=null;
    private String userId=null;
    /**
     * Read from preferences and passed as the second argument of both collection presenter calls.
     */
    private String ecd001;
    /**
     * "1" means collected. It comes from the bean, except for type "2", which forces it to "1".
     */
    private String ecd026;
    private FeedBackChangePresenter feedBack;

    private String url=null;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        initView();
    }

    /**
     * 简历拨打电话
     */
    private void call(String phone) {
        // A null or empty number returns without starting anything. ACTION_DIAL only opens the
        // dialer with the number filled in.
        if(TextUtils.isEmpty(phone)){
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    private void initView() {
        /**读取已保存的userid和ecd001信息*/
        userId=sp.getString(getString(R.string.sp_save_userId),"");
        ecd001=sp.getString(getString(R.string.sp_save_ecd001),"");
        // A null or unknown type fails both equality checks below and is handled as the
        // talent-pool case.
        type=getIntent().getStringExtra("type");
        baseinfoid=sp.getString(getString(R.string.sp_save_baseinfoid), "");
        collection=new CollectionAndNotCollectionPresenter(this);
        if("1".equals(type)){ // 收到简历过来的
            // For received resumes the call button becomes the 不合适 action. onClick sends only
            // type "1" to FeedBackActivity.
            tv_call.setText("不合适");
            tv_call.setTextColor(ContextCompat.getColor(this,R.color.hui));
            tv_call.setBackgroundColor(ContextCompat.getColor(this,R.color.qian_while));
            listBean=(ReceivedResumeBean.ListBean)getIntent().getSerializableExtra("postInfoBean");
            ecd026=listBean.ecd026;
            // eec310flag "2" means feedback was already given, so only the feedback button stays
            // visible.
            if("2".equals(listBean.eec310flag)){ //已反馈
                tv_feedback.setVisibility(View.VISIBLE);
                tv_interview.setVisibility(View.GONE);
                tv_call.setVisibility(View.GONE);
            }
            url=getIntent().getStringExtra("url")+"?userid="+userId+"&baseinfoid="+baseinfoid+"&eec001="+listBean.eec001;
        }else if("2".equals(type)){ // 面试过来的
            listBean=(ReceivedResumeBean.ListBean)getIntent().getSerializableExtra("postInfoBean");
            // Interview entries are always treated as collected, so the first tap on the icon
            // takes the loadShow branch.
            ecd026="1";
            url=getIntent().getStringExtra("url")+"?userid="+userId+"&baseinfoid="+baseinfoid+"&eec001="+listBean.eec001;
        }else{  //人才库过来的
            postInfoBean=(CompanySearchResumeBean.ListBean) getIntent().getSerializableExtra("postInfoBean");
            ecd026=postInfoBean.ecd026;
            url=getIntent().getStringExtra("url")+"?userid="+userId+"&baseinfoid="+baseinfoid+"&eec001="+postInfoBean.eec001;
        }
        if("1".equals(ecd026)){
            isFlag=true;
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
        }else{
            isFlag=false;
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
        }
        // Concatenation never yields null, so in practice only the "http" prefix decides. A
        // rejected URL closes the screen before any WebView setup.
        if(url == null || !url.startsWith("http")){
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }
        mWebSettings = mWebview.getSettings();
        // From API 21 on, this lets an https page load http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebview.loadUrl(url);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }

        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar hides, and the inherited
                // titleRighttv appears only if the WebView has history to go back to.
                pbLoading.setMax(100);
                if (newProgress == 100) {
                    pbLoading.setVisibility(View.GONE);
                    if(mWebview.canGoBack()){
                        titleRighttv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!pbLoading.isShown()) {
                        pbLoading.setVisibility(View.VISIBLE);
                    }
                    pbLoading.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

            @Override
            public void onPageFinished(WebView view, String url) {// 页面加载完成
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 50 comes only from the type "1" 不合适 path. Null data, for example after leaving
        // FeedBackActivity without a result, keeps the current buttons. Otherwise the row switches
        // to the same fed-back state that eec310flag "2" gives.
        if(requestCode == 50) {
            if (data == null) {
                return;
            }
            tv_feedback.setVisibility(View.VISIBLE);
            tv_interview.setVisibility(View.GONE);
            tv_call.setVisibility(View.GONE);
        }
    }

    @Event(value = {R.id.iv_back,R.id.job_iv_collcetion,R.id.tv_call,R.id.tv_interview,R.id.tv_feedback},type = View.OnClickListener.class)
    private void onClick(View v){
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.job_iv_collcetion: //收藏和取消
                // The collected state calls loadShow and the uncollected state calls load. The
                // icon itself changes only in onLoadCollection or onLoadNotCollection.
                if (isFlag) {
                    if("1".equals(type) || "2".equals(type)){
                        collection.loadShow(listBean.eec001, ecd001, listBean.eec002, userId);
                    }else {
                        collection.loadShow(postInfoBean.eec001,ecd001,postInfoBean.eec002,userId);
                    }
                } else {
                    if("1".equals(type) || "2".equals(type)){
                        collection.load(listBean.eec001, ecd001, listBean.eec002, userId);
                    }else {
                        collection.load(postInfoBean.eec001,ecd001,postInfoBean.eec002,userId);
                    }
                }
                isFlag=!isFlag;
                break;
            case R.id.tv_interview: //邀请面试
                intent.setClass(this, InvitationInterViewActivity.class);
                // Forwards whichever bean this type uses, together with the type itself.
                intent.putExtra("postInfoBean",("1".equals(type) || "2".equals(type))? listBean:postInfoBean);
                intent.putExtra("type",type);
                startActivity(intent);
                break;
            case R.id.tv_feedback: //反馈接口
                // Creates a new presenter on each tap. It reads listBean, which is set only for
                // types "1" and "2", and this code makes tv_feedback visible only on type "1"
                // paths.
                feedBack=new FeedBackChangePresenter(this);
                feedBack.loadShow(listBean.eec033);
                break;
            case R.id.tv_call: //拨打电话和不合适
                // Every type except "1" dials aae005 from its bean. Type "1" opens
                // FeedBackActivity with eec033 and waits on request 50.
                if(!"1".equals(type) && !"2".equals(type)){
                    call(postInfoBean.aae005);
                }else if("2".equals(type)){
                    call(listBean.aae005);
                }else{
                    intent.setClass(this, FeedBackActivity.class);
                    intent.putExtra("eec033",listBean.eec033);
                    startActivityForResult(intent, 50);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks the page and clears history, then detaches the view from its parent before
        // destroying it, and nulls the field before super.onDestroy.
        if (mWebview != null) {
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and only leaves the activity when there
        // is none.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 收藏
     */
    @Override
    public void onLoadCollection(String msg) {
        // Uses the same collected icon that initView picks for ecd026 "1".
        ToastUtils.getInstans(this).show("收藏成功");
        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
    }


    /**
     * 取消收藏
     */
    @Override
    public void onLoadNotCollection(String msg) {
        ToastUtils.getInstans(this).show("取消收藏成功");
        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
    }


    /**
     * 不合适
     */
    @Override
    public void onLoadResult(String msg) {
        // Restores the pending button row, reversing the hiding done by the eec310flag check and
        // by onActivityResult.
        ToastUtils.getInstans(this).show("取消不合适成功");
        tv_feedback.setVisibility(View.GONE);
        tv_interview.setVisibility(View.VISIBLE);
        tv_call.setVisibility(View.VISIBLE);
    }
}
