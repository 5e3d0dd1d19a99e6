/*
 * Shows a company's details passed in by the launching intent: text fields, an auto-playing image
 * carousel and, when a video URL is given, a video player. onCreate sets up the title bar, then
 * initView reads the extras, fills the text views and either starts the video setup or hides the
 * player. A tap on the phone number opens the dialer. The map entry opens
 * LonAndLatLocationActivity and the jobs entry opens CompanyJobActivity, both reading the cib bean
 * that initView stored. Back presses and pausing are passed to the video player first.
 */
package lorderel.wangxin.com.lorderel.ui.users.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TestLoopAdapter;
import lorderel.wangxin.com.lorderel.bean.users.CompanyInfosBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.CompanyJobActivity;
import lorderel.wangxin.com.lorderel.ui.LonAndLatLocationActivity;

@ContentView(R.layout.activity_company_info)
public class CompanyNewInfoActivity extends BaseActivity {
    @ViewInject(R.id.companyName)
    TextView companyName;
    @ViewInject(R.id.companyXZ)
    TextView companyXZ;
    @ViewInject(R.id.companyAdress)
    TextView companyAdress;
    @ViewInject(R.id.companyType)
    TextView companyType;
    @ViewInject(R.id.companyIphone)
    TextView companyIphone;
    @ViewInject(R.id.companyPeoValue)
    TextView companyPeoValue;
    @ViewInject(R.id.company_dep)
    TextView company_dep;
    @ViewInject(R.id.rollPagerView)
    RollPagerView mLoopViewPager;
    @ViewInject(R.id.jc_video)
    JZVideoPlayerStandard mJcVideoPlayerStandard;
    private TestLoopAdapter mLoopAdapter;
    private List<CompanyInfosBean.ImagesBean> list;
    private String videoUrl = null;
    private String videoImg = null;


    /**
     * Company record from the "jobcd20" extra; initView reads it right away and the map and jobs
     * click handlers dereference it, so the intent must carry it.
     */
    private CompanyInfosBean.Cd01Bean cib = null;


    private void ImageViewPage() {
        mLoopAdapter = new TestLoopAdapter(mLoopViewPager, this, list);
        // The carousel advances every 3000 ms; the two drawables style the page-indicator dots.
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new IconHintView(this, R.drawable.shape_oval_blue, R.drawable.shape_oval_white));
        mLoopViewPager.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    private void call(String ph) {
        // ACTION_DIAL only opens the dialer with the number filled in; placing the call is left to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ph));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * One handler serves the phone field, the map entry and the jobs entry, told apart by view id.
     */
    @Event(value = {R.id.companyIphone, R.id.mapgoto, R.id.ll_companyJob}, type = View.OnClickListener.class)
    private void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            default:
                break;
            case R.id.mapgoto:
                intent.setClass(CompanyNewInfoActivity.this, LonAndLatLocationActivity.class);
                // This needs cib from initView. Coordinates (as text, as the map screen reads them)
                // and the company name go to the map screen under the keys "lon", "lat" and "company".
                intent.putExtra("lon", String.valueOf(cib.gps_lon));
                intent.putExtra("lat", String.valueOf(cib.gps_lat));
                intent.putExtra("company", cib.aab004);
                startActivity(intent);
                break;

            case R.id.ll_companyJob:
                intent.setClass(CompanyNewInfoActivity.this, CompanyJobActivity.class);
                // The jobs screen receives the company's ecd001 under the same key.
                intent.putExtra("ecd001", cib.ecd001);
                startActivity(intent);
                break;
            case R.id.companyIphone:
                // Dials whatever the phone field shows, which initView set from aae005, with
                // surrounding spaces trimmed.
                call(companyIphone.getText().toString().trim());
                break;
        }
    }


    private void headBarShow() {
        // The left title view closes this screen; both right-hand title controls are hidden.
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.position_company_head));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initVideo() {
        // Called only when videoUrl is non-empty; the thumbnail from videoImg is loaded into the
        // player's thumbnail view with Picasso.
        mJcVideoPlayerStandard.setUp(videoUrl
                , 0, "");
        Picasso.with(this).load(videoImg)
                .into(mJcVideoPlayerStandard.thumbImageView);

    }

    private void initView() {
        // Extras read here are "video" and "videoImg" as strings, "jobcd20" as the Cd01Bean and
        // "banner" as the image list. list must be set before ImageViewPage, which passes it to
        // the adapter.
        videoUrl = getIntent().getStringExtra("video");
        videoImg = getIntent().getStringExtra("videoImg");
        cib = (CompanyInfosBean.Cd01Bean) getIntent().getSerializableExtra("jobcd20");
        list = (List<CompanyInfosBean.ImagesBean>) getIntent().getSerializableExtra("banner");

        company_dep.setText(cib.ecc106);
        companyAdress.setText(cib.aae006);
        companyIphone.setText(cib.aae005);
        companyName.setText(cib.aab004);
        companyPeoValue.setText(cib.aab024);
        companyType.setText(cib.aab019);
        companyXZ.setText(cib.eab025);
        ImageViewPage();
        // A null or empty URL hides the player entirely, so initVideo never runs without a URL.
        if (TextUtils.isEmpty(videoUrl)) {
            mJcVideoPlayerStandard.setVisibility(View.GONE);
        } else {
            initVideo();
        }

    }


    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity is not finished.
        if (mJcVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every video when the screen leaves the foreground, so playback does not
        // continue behind other screens.
        mJcVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title bar is set up before initView; without the "jobcd20" extra, initView throws on
        // its first read of cib.
        headBarShow();
        initView();

    }
}
