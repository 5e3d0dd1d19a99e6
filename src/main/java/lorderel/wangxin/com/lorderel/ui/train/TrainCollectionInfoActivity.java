/*
 * Shows the details of one training class, loaded by TrainCollectionInfoPresenter from the
 * "chb055" intent extra, and maps the training place against the user's stored position. Taps flip
 * the favourite state through TrainConllectionIsFlagPresenter, sign up through
 * TrainSignUpPresenter, start navigation, or open TrainCompanyInfoActivity. The String field flag
 * is shared state: the click handler flips it before sending, and the single-string onLoadResult
 * reads it to set the label and isCollection. The back button uses isCollection to decide whether
 * to return IS_COLLECTION to the caller. Map lifecycle calls are forwarded to the TextureMapView.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.squareup.picasso.Picasso;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainClassLetterBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainCollectionInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainConllectionIsFlagPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainSignUpPresenter;
import lorderel.wangxin.com.lorderel.utils.MyMapViewInit;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_train_sign_info)
public class TrainCollectionInfoActivity extends BaseActivity implements AMapLocationListener,
        LocationSource, TrainCollectionInfoPresenter.View, TrainConllectionIsFlagPresenter.View, TrainSignUpPresenter.View {

    /**
     * Result code set on finish from the back button, and only when isCollection is true, so the
     * caller can tell the favourite state was touched.
     */
    public static final int IS_COLLECTION = 71;
    @ViewInject(R.id.tv_trainName)
    TextView tv_trainName;
    @ViewInject(R.id.tv_trainCom)
    TextView tv_trainCom;
    @ViewInject(R.id.trainAddName)
    TextView trainAddName;
    @ViewInject(R.id.textureMapView)
    TextureMapView mapView;
    @ViewInject(R.id.tv_sc)
    TextView tv_sc;
    @ViewInject(R.id.tv_trainSign)
    TextView tv_trainSign;
    @ViewInject(R.id.tv_trainAdr)
    TextView tv_trainAdr;
    @ViewInject(R.id.tv_invitation_result)
    TextView tv_invitation_result;
    @ViewInject(R.id.tv_trainGz)
    TextView tv_trainGz;
    @ViewInject(R.id.tv_trainLevel)
    TextView tv_trainLevel;
    @ViewInject(R.id.tv_trainDate)
    TextView tv_trainDate;
    @ViewInject(R.id.tv_trainNum)
    TextView tv_trainNum;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tv_trainPerson)
    TextView tv_trainPerson;
    @ViewInject(R.id.tv_trainIphone)
    TextView tv_trainIphone;
    @ViewInject(R.id.tv_trainJg)
    TextView tv_trainJg;
    @ViewInject(R.id.tv_trainjigouName)
    TextView tv_trainjigouName;
    @ViewInject(R.id.tv_companyJuLi)
    TextView tv_companyJuLi;
    @ViewInject(R.id.ll_trainCom)
    LinearLayout ll_trainCom;
    @ViewInject(R.id.companyImg)
    ImageView companyImg;
    @ViewInject(R.id.tv_trainStatus)
    TextView tv_trainStatus;
    private TrainCollectionInfoPresenter presenter;
    private String chb055;
    private String aab001;
    private String userId;
    private String flag;
    private String isFlag;
    private TrainConllectionIsFlagPresenter isPresenter;
    private SpannableStringBuilder sb;
    private TrainSignUpPresenter signUpPresenter;
    /**
     * Set only by the single-string onLoadResult, so it stays false until a favourite request has
     * answered.
     */
    private boolean isCollection = false;
    //商户坐标
    private double lat = 0;
    private double lon = 0;
    /*我的地址*/
    private double myLat = 0;
    private double myLon = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must get savedInstanceState before the map is used; initView then
        // starts the detail load that later calls myMapViewInit.init.
        super.onCreate(savedInstanceState);
        /*地图初始化*/
        mapView.onCreate(savedInstanceState);
        initView();
    }

    @Event(value = {R.id.tv_sc, R.id.ll_map_adr, R.id.tv_trainSign, R.id.ll_trainCom})
    private void OnClick(View view) {

        switch (view.getId()) {
            case R.id.tv_sc:
                // Toggles between "0" and "1" before sending; since initView starts flag at "1",
                // the first tap sends "0", the next "1", and so on.
                flag = "0".equals(flag) ? "1" : "0";
                isPresenter.load(userId, chb055, flag);
                break;
            case R.id.ll_map_adr:
                // The organization name shown in tv_trainCom becomes the destination label;
                // lat/lon are still 0 if the detail has not loaded yet.
                String trainAdr = tv_trainCom.getText().toString();
                MyMapViewInit.navigation(this, lat, lon, 18, trainAdr);
                break;
            case R.id.tv_trainSign:
                signUpPresenter.load(userId, chb055);
                break;
            case R.id.ll_trainCom:
                Intent intent = new Intent();
                intent.setClass(TrainCollectionInfoActivity.this, TrainCompanyInfoActivity.class);
                // aab001 is sent under the key "acb001", which is the key TrainCompanyInfoActivity
                // reads.
                intent.putExtra("acb001", aab001);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    private void initView() {
        // Reads the user id and position from preferences, sets up the presenters and header, then
        // requests the class detail last, so every View callback target already exists when
        // results arrive.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        flag = "1";
        isPresenter = new TrainConllectionIsFlagPresenter(this);
        String latitude = sp.getString("Latitude", "");
        String longitude = sp.getString("Longitude", "");
        // Latitude and Longitude must already be stored as numeric strings. With the "" default,
        // the coordinate stays 0.
        if (!latitude.isEmpty()) {
            myLat = Double.valueOf(latitude);
        }
        if (!longitude.isEmpty()) {
            myLon = Double.valueOf(longitude);
        }
        // Back returns IS_COLLECTION only if a favourite reply set isCollection; otherwise the
        // activity finishes with no result set here.
        iv_back.setOnClickListener(v -> {
            if (isCollection) {
                setResult(IS_COLLECTION, new Intent());
            }
            finish();
        });
        signUpPresenter = new TrainSignUpPresenter(this);
        sb = new MySpannableStringBuilder().MySpannableStringBuilder("| 培训地点", 0, 1,
                "#197FEE");

        trainAddName.setText(sb);
        tv_trainStatus.setVisibility(View.GONE);
        chb055 = getIntent().getStringExtra("chb055");
        isFlag = getIntent().getStringExtra("flag");
        // The sign-up button shows only when the caller passed flag "0"; a missing (null) or any
        // other value hides it.
        if ("0".equals(isFlag)) {
            tv_trainSign.setVisibility(View.VISIBLE);
        } else {
            tv_trainSign.setVisibility(View.GONE);
        }
        presenter = new TrainCollectionInfoPresenter(this);
        presenter.load(chb055);
    }

    /**
     * Left empty: the user's position on the map comes from stored preferences, so these location
     * callbacks play no part.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onError(String msg) {
        // Any presenter error is only shown as a toast; no view state changes.
        ToastUtils.getInstans(TrainCollectionInfoActivity.this).show(msg);
    }

    @Override
    public void onLoadResult(String data) {

        // Reads flag as the click handler last set it: "0" sets isCollection true and the label to
        // the first text, any other value sets it false and the second text.
        if ("0".equals(flag)) {
            isCollection = true;
            tv_sc.setText("收藏");

        } else {
            isCollection = false;
            tv_sc.setText("取消收藏");
        }
        ToastUtils.getInstans(TrainCollectionInfoActivity.this).show(data);

    }

    @Override
    public void onLoadResult(TrainClassLetterBean trainClassInfoBean) {
        // With a null bean every field is skipped, but the map is still initialised below with
        // lat/lon still 0, or their earlier values.
        if (trainClassInfoBean != null) {
            aab001 = trainClassInfoBean.aab001;
            /*详情*/
            tv_trainName.setText(trainClassInfoBean.chb130);
            tv_trainGz.setText(trainClassInfoBean.aca111_s);
            tv_trainLevel.setText(trainClassInfoBean.aca11a_s);
            // Date range is start and end joined by "-", e.g. chb107 "A" and chb108 "B" give
            // "A-B".
            tv_trainDate.setText(trainClassInfoBean.chb107 + "-" + trainClassInfoBean.chb108);
            tv_trainNum.setText(trainClassInfoBean.chb106 + "(人)");
            tv_trainCom.setText(trainClassInfoBean.aab004);
            tv_invitation_result.setText(trainClassInfoBean.chb105);
            tv_trainPerson.setText(trainClassInfoBean.aae004);
            tv_trainIphone.setText(trainClassInfoBean.acb502);
            tv_trainAdr.setText(trainClassInfoBean.chb105);
            //机构详情
            ll_trainCom.setVisibility(View.VISIBLE);
            tv_trainJg.setText(trainClassInfoBean.aab004);
            tv_trainjigouName.setText(trainClassInfoBean.address);
            // Contact person and phone are joined with two spaces into one line.
            tv_companyJuLi.setText(trainClassInfoBean.linkman + "  " + trainClassInfoBean.tel);

            Picasso.with(TrainCollectionInfoActivity.this).load(trainClassInfoBean.photo_url).into(companyImg);
            lat = trainClassInfoBean.gps_lat;
            lon = trainClassInfoBean.gps_lon;
        }
        // Both points go to the map helper: the class location from the bean and the user position
        // read in initView.
        MyMapViewInit myMapViewInit = MyMapViewInit.getInstans(TrainCollectionInfoActivity.this);
        myMapViewInit.init(mapView, lat, lon, myLat, myLon);
    }

    @Override
    public void onApply(String data) {

    }

    @Override
    public void onLoadResult(String data, String chb055) {
        // Sends this.chb055 (the value from the opening intent), not the chb055 parameter,
        // together with a boolean flag true.
        ToastUtils.getInstans(TrainCollectionInfoActivity.this).show(data);
        Intent intent = new Intent();
        intent.putExtra("chb055", this.chb055);
        intent.putExtra("flag", true);
        intent.setClass(TrainCollectionInfoActivity.this, TrainPeopleInfoActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume, destroy and save-state are each forwarded to the TextureMapView after the
        // super call, matching the earlier mapView.onCreate.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
