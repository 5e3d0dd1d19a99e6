package lorderel.wangxin.com.lorderel.utils;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;

import lorderel.wangxin.com.lorderel.R;

public class MyMapViewInit {
    private static MyMapViewInit utils;
    public AMap aMap;
    public UiSettings mUiSettings;
    public CameraUpdate mUpdata;

    private MyMapViewInit() {
    }

    public static MyMapViewInit getInstans(Context context) {
        if (utils == null) {
            synchronized (MyMapViewInit.class) {
                if (utils == null) {
                    utils = new MyMapViewInit();
                }
            }
        }
        return utils;
    }


    public void init(TextureMapView amapView, double lat, double lon, double latD, double lonD) {
        if (aMap != amapView.getMap()) {
            aMap = amapView.getMap();
            MyLocationStyle style = new MyLocationStyle();
            style.radiusFillColor(R.color.blue);
            style.strokeColor(R.color.blue);
            style.myLocationType(7);
            style.showMyLocation(true);
            // 系统默认蓝点
            aMap.setMyLocationStyle(style);
            // 设置当前地图显示为当前位置
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latD, lonD)));
            // 获取ui控制器
            mUiSettings = aMap.getUiSettings();
            // 是否显示放大缩小按钮
            mUiSettings.setZoomControlsEnabled(false);
            // 是否显示指南针
            mUiSettings.setCompassEnabled(true);
            // 缩放级别15，倾斜角30度
            mUpdata = CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(
                    lat, lon), 15, 0, 30));
            // 更新显示
            aMap.moveCamera(mUpdata);
        }
    }

}
