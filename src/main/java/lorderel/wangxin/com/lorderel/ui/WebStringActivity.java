/*
 * Displays the page named by the intent's "url" extra in a WebView, with a progress bar driven by
 * the chrome client and a fixed centre title. A missing url closes the screen at once. The back
 * key walks the page history before leaving, and onDestroy tears the WebView down.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_web)
public class WebStringActivity extends BaseActivity {
    @ViewInject(R.id.wv_web)
    private WebView mWebview;
    WebSettings mWebSettings;

    @ViewInject(R.id.pb_loading)
    private ProgressBar pbLoading;


    private void initTitle() {
        titleLefttv.setOnClickListener(v -> finish());
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();

        String stringExtra = getIntent().getStringExtra("url");
        if (stringExtra == null) {
            ToastUtils.getInstans(this).show("url错误");
            finish();
            return;
        }

        mWebSettings = mWebview.getSettings();
        //5.0后使用的策略，http和https混用时不兼容的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The page starts loading before the clients below are attached.
        mWebview.loadUrl(stringExtra);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true; // 用webview打开
            }

        });
        // Below 100 the bar is shown and set to the value, e.g. 60 of 100; at 100 it is hidden and
        // titleRighttv, hidden by initTitle, appears if there is page history.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) { //网页刷新进度
                pbLoading.setMax(100);
                if (newProgress == 100) {
                    pbLoading.setVisibility(View.GONE);
                    if (mWebview.canGoBack()) {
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
                // The page's own title is ignored; the centre title is set to a fixed text
                // whenever a title arrives.
                titleCentertv.setText("样例学习平台");
            }
        });

        // Prints to standard output when a page starts loading; onPageFinished does nothing.
        mWebview.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }

        });


    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy the view is blanked, its history cleared, detached from its
        // parent and destroyed, in that order; nulling the field makes this block skip if it runs
        // again.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) { //Activity 捕获返回事件
        // The back key steps back while page history exists; otherwise default handling runs,
        // whereas the title's left button always finishes at once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {   //点击返回按钮的时候判断有没有上一页
            mWebview.goBack(); // goBack()表示返回WebView的上一页
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
