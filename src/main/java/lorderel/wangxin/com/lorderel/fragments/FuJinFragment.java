/*
 * Shows a map of training institutions with a detail card for one of them. Each currentShowing
 * call made once act is known rebuilds the map's location layer and location client. It then asks
 * MapTrainComPresenter for institutions around the stored coordinates, and onLoadResult keeps that
 * list and fills the card from its first entry. The first successful location fix centres the map
 * and adds one marker per institution in the list held at that moment. Tapping a marker refills
 * the card from the matching institution, and tapping the card passes that institution's chb055
 * and aab001 to TrainInfoActivity.
 */
package lorderel.wangxin.com.lorderel.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.train.TrainMapComBean;
import lorderel.wangxin.com.lorderel.ui.MainActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainInfoActivity;
import lorderel.wangxin.com.lorderel.ui.train.TrainMapCompanyActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.MapTrainComPresenter;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.fragment_fujin)
public class FuJinFragment extends BaseFragment implements AMapLocationListener, LocationSource, MapTrainComPresenter.View {
    /**
     * Taken from mapView in initView, which also creates the location client, so every location
     * callback finds it set.
     */
    private AMap aMap;
    @ViewInject(R.id.map)
    MapView mapView;
    /**
     * Recreated by each initLoc. onPause and onResume stop and restart it, and onDestroy releases
     * it, each behind a null check because it stays null until the fragment has been fully shown
     * once.
     */
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * Handed over by the map through activate once this fragment is its location source, and
     * cleared in deactivate; passing a fix to it draws the my-location dot.
     */
    private OnLocationChangedListener mListener = null;

    /**
     * Shown when a non-empty list arrives or a marker is tapped, and hidden on an empty list or
     * when isOpenGPS finds location off.
     */
    @ViewInject(R.id.fl_jobInfo)
    FrameLayout fl_jobInfo;
    @ViewInject(R.id.tv_gz)
    TextView tv_gz;//        工种
    @ViewInject(R.id.tv_trainName)
    TextView tv_trainName;//        培训项目名称
    @ViewInject(R.id.tv_trainjigouName)
    TextView tv_trainjigouName;//         培训机构名称
    @ViewInject(R.id.tv_companyProdurt)
    TextView tv_companyProdurt;//        培训机构性质
    @ViewInject(R.id.tv_companyNumber)
    TextView tv_companyNumber;//        名额
    @ViewInject(R.id.companyImg)
    ImageView companyImg;// 培训机构图片
    private MapTrainComPresenter presenter;
    /**
     * The latest presenter result. It stays null until onLoadResult runs, and both the marker
     * builder and the marker click handler iterate it.
     */
    private List<TrainMapComBean> list;
    private MainActivity act;
    /**
     * Ids of the institution currently on the card, copied from its bean and sent as extras when
     * the card is tapped; they stay null until a card has been filled.
     */
    private String chb055, aab001;

    /**
     * A call made while act is still unknown only captures the activity and returns, so nothing
     * loads on that call. Every later call checks location, rebuilds the map layer and client, and
     * reloads the list.
     */
    @Override
    public void currentShowing() {
        if (act == null) {
            act = (MainActivity) getActivity();
            return;
        }
        isOpenGPS();
        initView();
        initNet();
    }

    //初始化并启动定位
    private void initLoc() {
        //初始化定位
        if (mLocationClient != null) {
            // The old client is released first because currentShowing can run many times;
            // otherwise each showing would leave one more client reporting to this fragment.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(act.getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        mLocationOption.setMockEnable(false);
        //给定位客户端对象设置定位参数m
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the fragment lifecycle forwarded by hand. Pausing also stops location
        // updates, which onResume restarts on the same client.
        mapView.onPause();
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // super ends in BaseFragment's empty override, so only the map's own state is saved here.
        mapView.onSaveInstanceState(outState);
    }

    private void initView() {
        aMap = mapView.getMap();
        // Registering this fragment as the location source makes the map call activate with the
        // listener that onLocationChanged later feeds.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(R.color.blue);
        myLocationStyle.strokeColor(R.color.blue);
        myLocationStyle.interval(3000);
        myLocationStyle.myLocationType(7);
        myLocationStyle.showMyLocation(true);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.setLocationSource(this);// 设置定位监听
        // Location starts last, after the map is ready to take its fixes.
        initLoc();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The MapView must get onCreate with the saved state before getMap or its other lifecycle
        // calls. act is taken here so that the first currentShowing already does the full setup.
        mapView.onCreate(savedInstanceState);
        act = (MainActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    @RequiresApi(api = 24)
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 marks a usable fix. A null or failed fix is dropped and the next one is
        // awaited, since the client keeps reporting.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(aMapLocation.getTime());
            df.format(date);
            // Runs on the first good fix only; later fixes skip all of it, blue-dot update
            // included. The camera centres on the fix.
            if (isFirstLoc) {
                //设置缩放级别
                aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                //将地图移动到定位点
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude())));
                //添加图钉
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                // Markers come from whatever list the presenter has delivered by this first fix;
                // the true flag asks the map to move its camera to take in the added markers.
                aMap.addMarkers(LocatiopnAddress(aMapLocation), true);
                // The click listener is attached only here, once markers first exist.
                aMap.setOnMarkerClickListener(markerClickListener);
                //获取定位信息
                StringBuffer buffer = new StringBuffer();
                buffer.append(aMapLocation.getCountry() + ""
                        + aMapLocation.getProvince() + ""
                        + aMapLocation.getCity() + ""
                        + aMapLocation.getProvince() + ""
                        + aMapLocation.getDistrict() + ""
                        + aMapLocation.getStreet() + ""
                        + aMapLocation.getStreetNum());
                isFirstLoc = false;
            }
        }
    }

    /**
     * Shared by every location client this fragment creates. Once the first fix clears it, the
     * centring and marker block never runs again for this fragment instance, even after later
     * reloads bring a new list.
     */
    private boolean isFirstLoc = true;

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        // The map calls this after setLocationSource; it must have run before the first fix,
        // because onLocationChanged hands that fix to this listener.
        mListener = onLocationChangedListener;
    }

    /**
     * Finds the tapped institution by comparing the marker title with each bean's name, since
     * LocatiopnAddress titles every marker that way. The loop does not stop on a match, so with
     * duplicate names the card ends up showing the last matching bean.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            for (TrainMapComBean bean : list) {
                if (marker.getTitle().equals(bean.name)) {
                    fl_jobInfo.setVisibility(View.VISIBLE);
                    String info = "已报" + bean.total + "  共" + bean.chb106;
                    // The count line is rewritten only when total is non-empty; an empty total
                    // leaves the text from the institution shown before.
                    if (!TextUtils.isEmpty(bean.total)) {
                        // begin skips the two-character prefix 已报, and end = total length + 2. For
                        // example, total "15" and chb106 "30" give "已报15  共30", and characters 2
                        // to 4, the "15", get colour #f00000.
                        int begin = 2;
                        int end = bean.total.length() + begin;
                        SpannableStringBuilder builder = new MySpannableStringBuilder()
                                .MySpannableStringBuilder(info, 2, end, "#f00000");
                        tv_companyNumber.setText(builder);
                    }
                    tv_gz.setText(bean.aca111_name);
                    tv_trainName.setText(bean.chb130);
                    tv_gz.setText(bean.aca111_name);
                    tv_trainjigouName.setText(bean.name);
                    tv_companyProdurt.setText(bean.aca11a);
                    chb055 = bean.chb055;
                    aab001 = bean.aab001;
                    Picasso.with(act).load(bean.photo_url).into(companyImg);

                }
            }
            // Returning false leaves the tap unconsumed, so the map's default marker handling
            // still runs.
            return false;
        }
    };

    public void initNet() {
         SharedPreferences sp=act.sp;
         String m_latitude=sp.getString("Latitude","30.700000");
         String m_longitude=sp.getString("Longitude","113.160000");
        // A new presenter is made for each load and bound to this fragment as its View, so results
        // come back through onLoadResult or onError; load takes longitude before latitude.
        presenter = new MapTrainComPresenter(this);
        // The stored fix, or the built-in point until one arrives.
        presenter.load(m_longitude,m_latitude);
    }

    @Override
    public void onLoadResult(List<TrainMapComBean> list) {
        // Each result replaces the whole list, so later markers and marker taps use the newest
        // one, and the card starts on the first entry.
        this.list = list;
        if (this.list.size() == 0) {
            fl_jobInfo.setVisibility(View.GONE);
        } else {
            fl_jobInfo.setVisibility(View.VISIBLE);
            String info = "已报" + list.get(0).total + "  共" + list.get(0).chb106;
            if (!TextUtils.isEmpty(list.get(0).total)) {
                int begin = 2;
                // The same colouring as in the marker handler: only the reported count after the
                // two-character prefix is highlighted.
                int end = list.get(0).total.length() + begin;
                SpannableStringBuilder builder = new MySpannableStringBuilder()
                        .MySpannableStringBuilder(info, 2, end, "#f00000");
                tv_companyNumber.setText(builder);
            }
            tv_gz.setText(list.get(0).aca111_name);
            tv_trainName.setText(list.get(0).chb130);
            tv_gz.setText(list.get(0).aca111_name);
            tv_trainjigouName.setText(list.get(0).name);
            tv_companyProdurt.setText(list.get(0).aca11a);
            chb055 = list.get(0).chb055;
            aab001 = list.get(0).aab001;
            Picasso.with(act).load(list.get(0).photo_url).into(companyImg);
        }
    }

    //makerOptions
    private ArrayList<MarkerOptions> LocatiopnAddress(AMapLocation location) {
        ArrayList<MarkerOptions> options = new ArrayList<>();
        // One marker per bean, placed at gps_lat and gps_lon parsed with Double.valueOf, so a
        // non-numeric coordinate throws NumberFormatException. The title carries the name that the
        // click listener matches on.
        for (TrainMapComBean bean : this.list) {
            LatLng p = new LatLng(Double.valueOf(bean.gps_lat), Double.valueOf(bean.gps_lon));
            MarkerOptions makerOptions = new MarkerOptions();
            makerOptions.position(p);
            makerOptions.title(bean.name);
            makerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.job_map_end));// 设置Marker覆盖物的图标，相同图案的Marker 覆盖物，尽量使用相同的 BitmapDescriptor 对象以节省内存空间。
            makerOptions.draggable(true);// 设置Marker等覆盖物是否可拖动，默认为false
            makerOptions.setFlat(false);//设置marker是否平贴地图，默认为false。
            options.add(makerOptions);
        }
        return options;
    }

    private void isOpenGPS() {
        // This only hides the card; the map and location setup that currentShowing runs next still
        // go ahead.
        if (!act.isOPen(getActivity())) {//定位未打开
            fl_jobInfo.setVisibility(View.GONE);
        }
    }

    @Event({R.id.tv_righttv, R.id.fl_jobInfo})
    private void onClick(View view) {
        Intent intent = new Intent();
        // The card opens TrainInfoActivity with the ids of the institution it last showed, which
        // are null if no card was filled yet; tv_righttv opens TrainMapCompanyActivity with no
        // extras.
        switch (view.getId()) {
            case R.id.fl_jobInfo:  // 跳转到培训机构简单信息页面
                intent.putExtra("chb055",chb055);
                intent.putExtra("aab001",aab001);
                intent.setClass(getActivity(), TrainInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_righttv: //跳转到 地图展示机构列表页面
                intent.setClass(getActivity(), TrainMapCompanyActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onError(String msg) {
        // Presenter failures only show a toast; the card, list and markers keep their previous
        // state.
        ToastUtils.getInstans(act).show(msg);
    }
}
