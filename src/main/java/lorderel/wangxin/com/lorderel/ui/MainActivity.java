/*
 * Hosts the main screen: a ViewPager fed by four fragments, and a bottom bar of four tabs whose
 * clicks switch pages; the third tab is hidden at start. onCreate first handles location, then
 * builds the fragment list, attaches it to the pager and selects the first tab. It then starts an
 * update check, at most once a day, whose result comes back through the shared handler and opens
 * an update dialog. The same handler clears the canExit flag, so the back button needs two presses
 * within one second to close every activity.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.MyApplication;
import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.MainPagerAdapter;
import lorderel.wangxin.com.lorderel.fragments.BaseFragment;
import lorderel.wangxin.com.lorderel.fragments.FuJinFragment;
import lorderel.wangxin.com.lorderel.fragments.MainFragment;
import lorderel.wangxin.com.lorderel.fragments.MeFragment;
import lorderel.wangxin.com.lorderel.fragments.ServiceFragment;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.layout_content_main)
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.fl_navigation)
    FrameLayout tvNavigation;
    @ViewInject(R.id.vp_content)
    ViewPager vp_content;

    //主页面四个模块
    @ViewInject(R.id.ll_main1)
    LinearLayout ll_main1;

    @ViewInject(R.id.iv_main)
    ImageView iv_main;
    @ViewInject(R.id.mainId)
    TextView mainId;

    @ViewInject(R.id.iv_fujin)
    ImageView iv_fujin;
    @ViewInject(R.id.fujinId)
    TextView fujinId;

    @ViewInject(R.id.ll_main3)
    LinearLayout ll_main3;
    @ViewInject(R.id.iv_serivce)
    ImageView iv_serivce;
    @ViewInject(R.id.serivceId)
    TextView serivceId;

    @ViewInject(R.id.iv_me)
    ImageView iv_me;
    @ViewInject(R.id.meId)
    TextView meId;

    /**
     * The four page fragments, added to fragments in this order; a fragment's index in that list
     * is the page position used by onNavigationClick and initDrawable, from 0 to 3.
     */
    private MainFragment main;
    private FuJinFragment fujin;
    private ServiceFragment serive;
    private MeFragment me;

    /**
     * Index of the page last selected through onNavigationClick; it is not changed when the "me"
     * tab is redirected to login.
     */
    public int currentItem;

    /**
     * Filled by initData and handed to the pager adapter, so initData must run before setEvent
     * reads it.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Kept as a field so the cancel button's listener can dismiss the dialog it sits in.
     */
    private Dialog updateDialog;
    private String userType;
    /**
     * Request code sent with the fine-location permission request in isOpenGPS.
     */
    private final int PERMISSION_REQUEST_CODE = 1;//定位权限请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTextViewActionBar();
        MyApplication.main = this;

        isOpenGPS();

        // initData must come before setEvent, because setEvent builds the adapter from fragments
        // and selects page 0 through onNavigationClick, which indexes that list.
        initLayout();
        initData();
        setEvent();

        // initNet declares throws Exception, so a failure while building the request is only
        // printed and the screen still opens.
        try {
            initNet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set by the first back press and cleared by handler message 0 one second later; while it is
     * true, the next back press exits.
     */
    public boolean canExit = false;
    /**
     * @param json 解析请求结果，是否需要更新应用
     */
    private void checkUpdate(JSONObject json) {
        // Both keys are read before the next-check time is saved. A response without content or
        // download_url therefore throws JSONException, shows no dialog and keeps the old check
        // time, so the next launch tries again.
        try {
            //更新日志
            String content = json.getString("content");
            final String downloadUrl = json.getString("download_url");

            //设置下一次检查更新的时间
            long nextCheckUpdateTime = Long.parseLong("86400") * 1000 + System.currentTimeMillis();
            sp.edit().putLong(getString(R.string.sp_next_checkupdate_time), nextCheckUpdateTime).apply();

            updateDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
            //1.得到布局
            View view = View.inflate(this, R.layout.dialog_nows_app, null);
            //2.将布局设置给Dialog
            updateDialog.setContentView(view);
            // Back presses and outside touches do not close the dialog, so only the cancel button
            // does.
            updateDialog.setCancelable(false);

            //实例化控件
            TextView versionContent = view.findViewById(R.id.tv_versionContent);
            Button bt_cancel = view.findViewById(R.id.bt_cancel);
            Button bt_sumbit = view.findViewById(R.id.bt_sumbit);
            //设置事件
            bt_sumbit.setOnClickListener(v -> {
                // Opens the download URL with ACTION_VIEW; the dialog stays open behind the
                // viewer.
                Uri uri = Uri.parse(downloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            });
            bt_cancel.setOnClickListener(v -> updateDialog.dismiss());


            versionContent.setText(content);

            updateDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    canExit = false;
                    break;

                // 检查更新结果
                case HttpApi.FIND_APP_VERSION_NOW_SUCCESSFUL:
                    // The cast assumes obj holds a JSONObject for this message code; any other
                    // type throws here.
                    checkUpdate((JSONObject) msg.obj);
                    break;
            }
        }
    };


    /**
     * 获取版本更新信息
     */
    private void initNet() throws Exception {
        // Serializes {"version": version} with Gson; the same JSON string goes to
        // RSAUtil.getNetHead for the key and to MD5Util.MD5Encode for the body.
        Gson gson = new Gson();

        Map<String, Object> param = new HashMap<>();
        String version = "20181128";
        param.put("version", version);

        String json = gson.toJson(param);
        String key = RSAUtil.getNetHead(json);
        String body = MD5Util.MD5Encode(json);

        //一天检查一次是否有更新
        long nextCheckUpdateTime = sp.getLong(getString(R.string.sp_next_checkupdate_time), 0);
        if (System.currentTimeMillis() >= nextCheckUpdateTime) {
            HttpApi.checkUpdate(this, body, key, handler);
        }
    }

    private void initData() {
        fragments = new ArrayList<>();

        main = new MainFragment();
        fujin = new FuJinFragment();
        serive = new ServiceFragment();
        me = new MeFragment();

        fragments.add(main);
        fragments.add(fujin);
        fragments.add(serive);
        fragments.add(me);
    }

    /**
     * 打开GPS定位
     */
    private void isOpenGPS() {
        Log.e("isOPen==", isOPen(this) + "");
        // When isOPen returns true, the code only requests fine-location permission, and only if
        // it is not yet granted. Otherwise a non-cancelable dialog offers to dismiss or to open
        // the system location settings with GPS_REQUEST_CODE.
        if (isOPen(this)) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_CODE);
            }

        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("当前应用需要打开定位功能。请点击\\\"设置\\\"-\\\"定位服务\\\"-打开定位功能。")
                    .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                    .setPositiveButton("设置",
                            (dialog, which) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE))
                    .setCancelable(false)
                    .show();
        }
    }
    private int GPS_REQUEST_CODE = 10;

    @Event({R.id.ll_main1,
            R.id.ll_main2,
            R.id.ll_main3,
            R.id.ll_main4})
    private void onNavigationClick(View view) {
        // Each case disables the tapped tab's icon and enables the other three; an unrecognised id
        // falls back to page 0 without touching the icons.
        int position;
        switch (view.getId()) {
            case R.id.ll_main1:
                position = 0;
                iv_main.setEnabled(false);
                iv_fujin.setEnabled(true);
                iv_serivce.setEnabled(true);
                iv_me.setEnabled(true);
                break;
            case R.id.ll_main2:
                position = 1;
                iv_main.setEnabled(true);
                iv_fujin.setEnabled(false);
                iv_serivce.setEnabled(true);
                iv_me.setEnabled(true);
                break;

            case R.id.ll_main3:
                position = 2;
                iv_main.setEnabled(true);
                iv_fujin.setEnabled(true);
                iv_serivce.setEnabled(false);
                iv_me.setEnabled(true);
                break;

            case R.id.ll_main4:
                position = 3;

                iv_main.setEnabled(true);
                iv_fujin.setEnabled(true);
                iv_serivce.setEnabled(true);
                iv_me.setEnabled(false);
                break;

            default:
                position = 0;
                break;
        }

        // The "me" page needs the login flag in preferences. Without it, LoginActivity opens with
        // isNotLoginOrIsOutLogin set to 1 and the method returns, so the pager, drawables and
        // currentItem keep the previous page.
        if (position == 3) {
            boolean isLogin = sp.getBoolean(getString(R.string.sp_save_islogin), false);
            if (!isLogin) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("isNotLoginOrIsOutLogin", 1);
                startActivity(intent);
                return;
            }
        }

        initDrawable(position);
        // Passing false switches pages without the slide animation. The fragment at the same index
        // then gets currentShowing, which relies on every list entry being a BaseFragment.
        vp_content.setCurrentItem(position, false);
        ((BaseFragment) fragments.get(position)).currentShowing();
        currentItem = position;
    }

    /**
     * 改变导航图片
     *
     * @param position 页数
     */
    private void initDrawable(int position) {
        // Gives the selected tab its active icon and the blue_shen text color, and gives the other
        // three their plain icon and main_change; a position outside 0 to 3 changes nothing.
        switch (position) {
            case 0://首页

                iv_main.setImageResource(R.drawable.main01_page_active);
                iv_fujin.setImageResource(R.drawable.main02_near);
                iv_serivce.setImageResource(R.drawable.main03_news);
                iv_me.setImageResource(R.drawable.main04_me);

                mainId.setTextColor(ContextCompat.getColor(this, R.color.blue_shen));
                fujinId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                serivceId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                meId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                break;


            case 1:// 附近

                iv_main.setImageResource(R.drawable.main01_page);
                iv_fujin.setImageResource(R.drawable.main02_near_active);
                iv_serivce.setImageResource(R.drawable.main03_news);
                iv_me.setImageResource(R.drawable.main04_me);

                mainId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                fujinId.setTextColor(ContextCompat.getColor(this, R.color.blue_shen));
                serivceId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                meId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                break;


            case 2:

                iv_main.setImageResource(R.drawable.main01_page);
                iv_fujin.setImageResource(R.drawable.main02_near);
                iv_serivce.setImageResource(R.drawable.main03_news_active);
                iv_me.setImageResource(R.drawable.main04_me);

                mainId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                fujinId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                serivceId.setTextColor(ContextCompat.getColor(this, R.color.blue_shen));
                meId.setTextColor(ContextCompat.getColor(this, R.color.main_change));

                break;


            case 3:// 我

                iv_main.setImageResource(R.drawable.main01_page);
                iv_fujin.setImageResource(R.drawable.main02_near);
                iv_serivce.setImageResource(R.drawable.main03_news);
                iv_me.setImageResource(R.drawable.main04_me_active);

                mainId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                fujinId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                serivceId.setTextColor(ContextCompat.getColor(this, R.color.main_change));
                meId.setTextColor(ContextCompat.getColor(this, R.color.blue_shen));

                break;
        }
    }


    /**
     * 设置Viewpager的页面以及初始化
     */
    private void setEvent() {
        vp_content.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages and a limit of 3, every page stays within range of whichever page is
        // selected, so switching tabs tears down no fragment view.
        vp_content.setOffscreenPageLimit(3);//设置四页默认加载

        // Selecting tab 0 here sets icons, colors, currentItem and the first fragment's
        // currentShowing, just as a user tap would.
        onNavigationClick(ll_main1);
        getSupportFragmentManager().beginTransaction().commit();
    }

    private void initLayout() {
        // userType defaults to "" when nothing is stored; the third tab's container is hidden from
        // the start.
        userType = sp.getString(getString(R.string.sp_save_usertype), "");
        ll_main3.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The first press shows a toast and posts message 0 after 1000 ms to clear canExit; a
        // second press within that second calls exitAllActivity.
        if (canExit) {
            MyActivityManager.getMyActivityManager().exitAllActivity();
        } else {
            canExit = true;
            ToastUtils.getInstans(this).show(getString(R.string.again_click_exit));
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * The remaining lifecycle overrides only call through to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
