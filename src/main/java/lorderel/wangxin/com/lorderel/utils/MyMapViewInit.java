/*
 * Holds one shared set of AMap handles and configures a TextureMapView's map once for each map
 * instance: location-dot style, camera position and UI controls. The public aMap, mUiSettings and
 * mUpdata fields keep the values from the last configured map so callers can reach them after
 * init. The static navigation method does not use the instance at all; it hands a place to an
 * installed map app.
 */
package lorderel.wangxin.com.lorderel.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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

    /**
     * The context argument is not used. The instance is created lazily under a class lock, with a
     * second null check inside the lock.
     */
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


    /**
     * Opens the place in a map app by a geo URI: lat 30.5, lon 114.3, zoom 18 and name A give
     * "geo:30.5,114.3?z=18&q=A", the name encoded. Without a map app a message is shown instead.
     */
    public static void navigation(Activity act, double lat, double lon, int zoom, String name) {
        Uri uri = Uri.parse("geo:" + lat + "," + lon + "?z=" + zoom + "&q=" + Uri.encode(name));
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ToastUtils.getInstans(act).show("未找到可用的地图应用");
        }
    }

    public void init(TextureMapView amapView, double lat, double lon, double latD, double lonD) {
        // Setup runs only when the view returns a different map from the stored one. A second call
        // with the same view does nothing, so new coordinates passed in that call are not applied.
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
            // The camera moves run in order. Zoom 17 centred on latD, lonD is set first, and then
            // the final move replaces it with lat, lon at zoom 15 and a 30-degree tilt, so the
            // view ends up on lat, lon.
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
