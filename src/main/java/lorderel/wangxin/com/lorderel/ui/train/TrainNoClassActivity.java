/*
 * Shows the details of one training session, chosen by the chb055 extra, with a map of its place,
 * a sign-up button and a button to navigate there. initView reads the user's stored coordinates
 * and asks the presenter for the session. onLoadResult fills the text views, keeps the session's
 * coordinates in lat and lon, and then sets up the map with both points. The TextureMapView gets
 * its own lifecycle calls from the matching activity overrides.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainClassLetterBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainClassLetterPresenter;
import lorderel.wangxin.com.lorderel.utils.MyMapViewInit;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_train_sign_info)
public class TrainNoClassActivity extends BaseActivity implements
        AMapLocationListener, LocationSource, TrainClassLetterPresenter.View {

    private TrainClassLetterPresenter presenter;

    /**
     * Session key from the launching intent; it is sent to the presenter and passed on to the
     * sign-up screen.
     */
    private String chb055;
    private String noClass;
    private SpannableStringBuilder sbTitle;
    private SpannableStringBuilder sb;

    @ViewInject(R.id.tv_trainName)
    TextView tv_trainName;
    @ViewInject(R.id.tv_trainGz)
    TextView tv_trainGz;
    @ViewInject(R.id.tv_trainLevel)
    TextView tv_trainLevel;
    @ViewInject(R.id.tv_trainDate)
    TextView tv_trainDate;
    @ViewInject(R.id.tv_trainNum)
    TextView tv_trainNum;
    @ViewInject(R.id.tv_trainCom)
    TextView tv_trainCom;
    @ViewInject(R.id.tv_invitation_result)
    TextView tv_invitation_result;
    @ViewInject(R.id.tv_sc)
    TextView tv_sc;//报名
    @ViewInject(R.id.trainAddName)
    TextView trainAddName;
    @ViewInject(R.id.tv_trainPerson)
    TextView tv_trainPerson;
    @ViewInject(R.id.tv_trainIphone)
    TextView tv_trainIphone;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.textureMapView)
    TextureMapView mapView;
    @ViewInject(R.id.tv_trainAdr)
    TextView tv_trainAdr;
    @ViewInject(R.id.tv_trainStatus)
    TextView tv_trainStatus;
    /**
     * Session coordinates; they stay 0 until onLoadResult gets a non-null bean, and the navigate
     * button uses whatever they hold when it is clicked.
     */
    private double lat = 0;
    private double lon = 0;
    /**
     * User's coordinates read from preferences in initView.
     */
    private double myLat = 0;
    private double myLon = 0;

    /**
     * xUtils sends clicks on both ids to this method.
     */
    @Event(value = {R.id.tv_sc, R.id.ll_map_adr})
    private void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sc://报名
                Intent intent = new Intent();
                intent.putExtra("chb055", chb055);
                intent.putExtra("flag", false);
                // flag false and the session key go to the sign-up screen, which reads them from
                // the intent.
                intent.setClass(TrainNoClassActivity.this, TrainPeopleInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_map_adr://跳转地图
                // The company name currently shown becomes the destination label for navigation.
                String CompanyNam = tv_trainCom.getText().toString();
                MyMapViewInit.navigation(this, lat, lon, 18, CompanyNam);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map view has to receive onCreate with the saved state before anything else is done
        // with it.
        mapView.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        noClass = getResources().getString(R.string.no_class_type);
        tv_sc.setText("报名信息");
        String latitude = sp.getString("Latitude", "");
        String longitude = sp.getString("Longitude", "");
        // Latitude and Longitude hold numeric strings once a location is stored; until then the
        // user's position stays at 0,0.
        try {
            // An empty stored string makes Double.valueOf throw NumberFormatException; if either
            // value fails, both are reset, so a half-parsed pair is never kept.
            myLat = Double.valueOf(latitude);
            myLon = Double.valueOf(longitude);
        } catch (NumberFormatException e) {
            myLat = 0;
            myLon = 0;
        }

        iv_back.setOnClickListener(view -> finish());

        //培训地点颜色改变
        String adr = "| 培训地点";
        // Builds the label with a span from index 0 to 1, the leading bar, in colour #197FEE.
        sb = new MySpannableStringBuilder().MySpannableStringBuilder(adr, 0, 1, "#197FEE");
        trainAddName.setText(sb);

        //未进入培训颜色
        sbTitle = new MySpannableStringBuilder().MySpannableStringBuilder(noClass, 6, noClass.length(), "#197FEE", 1);
        // Shows the status text built just above, whose span runs from index 6 to the end of the
        // no_class_type string.
        tv_trainStatus.setText(sbTitle);
        // chb055 is read before loadNo, which sends it to the presenter.
        chb055 = getIntent().getStringExtra("chb055");
        presenter = new TrainClassLetterPresenter(this);
        presenter.loadNo(chb055);
    }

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
    public void onLoadResult(TrainClassLetterBean bean) {
        // With a null bean the text views and lat and lon keep their earlier values, but the map
        // is still set up below.
        if (null != bean) {
            //专业、等级
            tv_trainName.setText(bean.chb130);
            tv_trainGz.setText(bean.aca111_name);
            tv_trainLevel.setText(bean.aca11a);
            //时间
            tv_trainDate.setText(bean.chb107 + "-" + bean.chb108);
            //人数、公司
            tv_trainNum.setText(bean.chb106 + "(人)");
            tv_trainCom.setText(bean.name);
            //地点
            tv_invitation_result.setText(bean.chb105);
            //联系人
            tv_trainPerson.setText(bean.aae004);
            tv_trainIphone.setText(bean.acb502);
            //地点
            tv_trainAdr.setText(bean.chb105);
            // Stored for the map set-up below and for later navigation clicks.
            lat = bean.gps_lat;
            lon = bean.gps_lon;
        }
        // Passes both the session point and the user's point to the map.
        MyMapViewInit.getInstans(this).init(mapView, lat, lon, myLat, myLon);
    }

    @Override
    public void onError(String e) {
        ToastUtils.getInstans(this).show(e);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view pauses and resumes together with the activity through these forwarded
        // calls.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its state into the same bundle that onCreate later hands back to
        // it.
        mapView.onSaveInstanceState(outState);
    }
}
