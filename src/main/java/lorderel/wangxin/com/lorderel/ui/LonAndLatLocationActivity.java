/*
 * Shows a map with two markers, the company position passed in the intent and the user's position
 * saved in preferences, and starts navigation to the company when a marker is tapped. onCreate
 * hands the saved state to the MapView, sets the title bar, parses the coordinates in initData and
 * only then builds the map in init, because init reads lat, lon, myLat and myLon. init places the
 * user's marker first and the company marker second, so the shared marker field ends up holding
 * the company marker. The MapView follows the activity's lifecycle through the forwarded onResume,
 * onPause, onSaveInstanceState and onDestroy calls.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.utils.MyMapViewInit;
import lorderel.wangxin.com.lorderel.R;

/**
 * 地图
 */
@ContentView(R.layout.activity_map)
public class LonAndLatLocationActivity extends BaseActivity implements AMapLocationListener, LocationSource {
    @ViewInject(R.id.map)
    private MapView mapView;     //地图控件
    private AMap aMap;
    private UiSettings mUiSettings; //定义一个UiSettings对象
    private CameraUpdate mUpdata; //定义一个CameraUpdate对象
    private double lat = 0d;
    private double lon = 0d;
    private double myLat = 0d, myLon = 0d;
    private String companyNme = null;
    private Marker marker;

    private void headBarShow() {
        titleLefttv.setOnClickListener((View v) -> finish());
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleCentertv.setText("公司地址");
    }

    /**
     * 初始化地图
     */
    private void init() {
        // The null check makes the setup run once; a second call leaves the existing map, markers
        // and listener as they are.
        if (aMap == null) {
            aMap = mapView.getMap();

            MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
            myLocationStyle.radiusFillColor(R.color.blue);
            myLocationStyle.strokeColor(R.color.blue);
            myLocationStyle.myLocationType(7);
            myLocationStyle.showMyLocation(true);
            aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
            // The camera first goes to the user's point at zoom 17, but the later move to the
            // company position replaces this view, so the screen opens on the company.
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(myLat, myLon)));
            myDrawMarkers();
            mUiSettings = aMap.getUiSettings();//实例化UiSettings类
            mUiSettings.setZoomControlsEnabled(false);//设置缩放按钮
            mUiSettings.setCompassEnabled(true);//设置指南针
            // With CameraPosition's arguments in order, the view gets zoom 15, tilt 0 and bearing
            // 30 degrees.
            mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(lat, lon), 15, 0, 30));//创建一个CameraUpdate对象（指定地图中心点，缩放等级，地图倾斜角度，地图视角方向）
            aMap.moveCamera(mUpdata);//地图移向指定区域
            drawMarkers();
        }
    }

    private void initData() {
        String ll = sp.getString("Latitude", "");
        String oo = sp.getString("Longitude", "");
        String latStr = getIntent().getStringExtra("lat");
        String lonStr = getIntent().getStringExtra("lon");
        // The intent must carry lat and lon as decimal strings; Latitude and Longitude from
        // preferences are used when saved. A missing extra throws NullPointerException and a non-numeric value
        // throws NumberFormatException.
        lat = Double.valueOf(latStr);
        lon = Double.valueOf(lonStr);
        // An unsaved preference reads as "", which maps to 0, so the user's marker then sits at
        // latitude 0, longitude 0 instead of throwing.
        myLat = ll.isEmpty() ? 0d : Double.valueOf(ll);
        myLon = oo.isEmpty() ? 0d : Double.valueOf(oo);
        companyNme = getIntent().getStringExtra("company");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MapView.onCreate has to run before init calls getMap, which is why it comes ahead of the
        // other setup steps.
        mapView.onCreate(savedInstanceState);
        headBarShow();
        // initData must finish before init, or the markers and camera would use the starting 0
        // values.
        initData();
        init();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void deactivate() {
    }

    public void drawMarkers() {
        // The hue 240 sets this marker apart from the user's marker at hue 330, and the company
        // name becomes its info-window title.
        marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(lat, lon))
                .title(companyNme)
                .icon(BitmapDescriptorFactory.defaultMarker(240))
                .draggable(true));
        marker.showInfoWindow();
        // The listener is set on the whole map, so a tap on either marker starts navigation to the
        // company.
        aMap.setOnMarkerClickListener(markerClickListener);
    }


    public void myDrawMarkers() {
        marker = aMap.addMarker(new MarkerOptions()
                .position(new LatLng(myLat, myLon))
                .icon(BitmapDescriptorFactory.defaultMarker(330))
                .draggable(true));
        marker.showInfoWindow();
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Navigation always targets the company's lat and lon, whichever marker was tapped;
            // returning false does not report the tap as consumed.
            MyMapViewInit.navigation(LonAndLatLocationActivity.this, lat, lon, 18, companyNme);
            return false;
        }

    };

}
