/*
 * Base screen that every activity in the app extends. onCreate injects xUtils views, sends the app
 * back to WelcomeActivity if it was force-killed, prepares a progress dialog, and parses the
 * bundled province and city list. It also starts AMap location updates every 2000 ms and opens the
 * shared preferences. Location fixes are written into those preferences, and initData(String)
 * turns a city name into a city code through the parsed list. The static isActive flag, set in
 * onResume and cleared in onStop, reloads the user cache once each time the app comes back to the
 * foreground.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.AppStatusManager;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.MyActivityManager;

public class BaseActivity extends RxAppCompatActivity implements Handler.Callback,AMapLocationListener {
	/**
	 * Opened in onCreate only if still null, so a subclass may supply its own preferences before
	 * calling super; the location callback and cleanCache both write through it.
	 */
	public    SharedPreferences        sp;
	@ViewInject( R.id.title_leftiv_user ) public    ImageView                titleLefttv;
	@ViewInject( R.id.title_centertv ) public    TextView                 titleCentertv;
	@ViewInject( R.id.title_righttv ) public    TextView                 titleRighttv;
	@ViewInject( R.id.title_rightiv_community ) public    ImageView                titleRightivCommunity;
	@ViewInject( R.id.title_rightiv_share ) public    ImageView                titleRightivShare;
	private ProgressDialog           progressDialog;
	/**
	 * Static, so it is shared by every activity in the process rather than kept per screen.
	 */
	public static       boolean                  isActive;
	public          AMapLocationClient mlocationClient;
	public          AMapLocationClientOption mLocationOption = null;

	private Dialog                   dialog;
	private ActionBar                actionBar;
	/**
	 * Stays null if the province resource fails to parse; initData(String) needs it to be set.
	 */
	private List<ProvinceAndCityBean.ObjBean> majorobj;

	/**
	 * 检查程序是否活着
	 */
	private void checkAppStatus(){
		// NEW_TASK together with CLEAR_TASK removes the existing activities in the task, including
		// this one, so the app restarts from the welcome screen; onCreate still runs to the end
		// afterwards.
		if( AppStatusManager.getInstance().getAppStatus() == AppStatusManager.AppStatusConstant.APP_FORCE_KILLED ) {
			Intent intent = new Intent( this, WelcomeActivity.class );
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
			startActivity( intent );
		}
	}

	private void initData(){
		//初始化client
		mlocationClient = new AMapLocationClient( this );
		mLocationOption = new AMapLocationClientOption();
		// 设置定位监听
		mlocationClient.setLocationListener( this );
		// 设置定位模式为高精度模式
		mLocationOption.setLocationMode( AMapLocationClientOption.AMapLocationMode.Hight_Accuracy );
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval( 2000 );
		//设置定位参数
		mlocationClient.setLocationOption( mLocationOption );
		//启动定位
		mlocationClient.startLocation();
	}

	/**
	 * 初始化对话框
	 */
	private void initProgressDialog(){
		// One dialog is reused by every showProgress call; it must exist before a subclass calls
		// showProgress, which holds once super.onCreate returns.
		progressDialog = new ProgressDialog( this );
		progressDialog.setIndeterminate( true );
		progressDialog.setMessage( "请稍候..." );
		progressDialog.setCanceledOnTouchOutside( false );
	}

	/**
	 * Returns true when either the GPS or the network provider is enabled, even if the other is
	 * off.
	 */
	public static final boolean isOPen( final Context context ){
		LocationManager locationManager = ( LocationManager ) context
				.getSystemService( Context.LOCATION_SERVICE );
		// GPS定位
		boolean gps = locationManager
				.isProviderEnabled( android.location.LocationManager.GPS_PROVIDER );
		// 网络定位
		boolean network = locationManager
				.isProviderEnabled( android.location.LocationManager.NETWORK_PROVIDER );
		//只要gps或network有一个开启，就认为定位开启
		if( gps || network ) {
			return true;
		}
		return false;
	}

	public void cleanCache(){
		// Phone and password are read before the clear so they survive it.
		String userphone = sp.getString( getString( R.string.sp_save_userphone ), "" );
		String pwd = sp.getString( getString( R.string.sp_save_password ), "" );
		// Within one editor, clear() is applied before the puts whatever their order, so only
		// these keys remain. putString with a null value removes that key, so the base info id is
		// dropped rather than stored. Other keys, such as the city code and location, are lost.
		sp.edit().clear().putString( getString( R.string.sp_save_first_run ), getString( R.string.app_verson ) )
		  .putString( getString( R.string.sp_save_userphone ), userphone ).putString( getString( R.string.sp_save_password ), pwd )
		  .putString( getString( R.string.sp_save_usertype ), "" ).putString( getString( R.string.sp_save_baseinfoid ), null )
		  .putString( getString( R.string.sp_save_userId ), "" ).putString( getString( R.string.sp_save_token ), "" )
		  .putBoolean( getString( R.string.sp_save_islogin ), false ).apply();
	}

	/**
	 * Each showLoad creates a new Dialog and overwrites this reference, so only the most recently
	 * shown one is dismissed here.
	 */
	public void disMisLoad(){
		if( dialog != null ) {
			dialog.dismiss();
		}
	}

	/**
	 * Returning false marks messages as not handled by this callback.
	 */
	@Override public boolean handleMessage( Message msg ){
		return false;
	}

	public void hideActionBar(){
		if( actionBar != null ) {
			actionBar.hide();
		}
	}

	public void hideImageViewActionBar(){
		if( titleLefttv != null ) {
			titleLefttv.setVisibility( View.GONE );
		}
		if( titleRightivCommunity != null ) {
			titleRightivCommunity.setVisibility( View.GONE );
		}
	}

	public void hideSoftKeyMap( EditText editText ){
		final InputMethodManager imm = ( InputMethodManager ) getSystemService( INPUT_METHOD_SERVICE );
		imm.hideSoftInputFromWindow( editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
	}

	public void hideTextViewActionBar(){
		if( titleRighttv != null ) {
			titleRighttv.setVisibility( View.GONE );
		}
	}

	/**
	 * Scans every child of every province and compares the name exactly with equals. Each match
	 * writes the code synchronously through commit, so if a name appears twice the last match
	 * wins. If nothing matches, the previously saved code stays. majorobj must already be loaded
	 * by initProvince.
	 */
	public void initData( String city ){
		for( ProvinceAndCityBean.ObjBean province : majorobj ) {
			for( ProvinceAndCityBean.ObjBean.ChildredBeanX childredBean : province.childred ) {
				if( city.equals( childredBean.code_name ) ) {
					sp.edit().putString( getString( R.string.sp_save_cityCode ), childredBean.code_value ).commit();
				}

			}
		}
	}

	public void initProvince(){
		InputStream in = getResources().openRawResource( R.raw.province );
		// The whole text is lowercased, keys and values alike, before parsing, so the stored names
		// are in lowercase form; case-free scripts such as Chinese are unchanged.
		String fromFile = LogUtils.getString( in, "utf-8" ).toLowerCase();
		JSONArray jsonArr = null;
		try {
			jsonArr = new JSONObject( fromFile ).getJSONArray( "obj" );
		} catch( JSONException e ) {
			e.printStackTrace();
		}
		// On a parse failure the exception is only printed, and majorobj keeps its previous value.
		if( jsonArr == null ) {
			return;
		}
		Type type = new TypeToken<List<ProvinceAndCityBean.ObjBean>>() {
		}.getType();
		// The array is turned back into text so that Gson can build a typed list; the anonymous
		// TypeToken subclass keeps the generic element type that erasure would drop.
		majorobj = HttpApi.gson.fromJson( jsonArr.toString(), type );
	}

	public boolean isAppOnForeground(){
		ActivityManager activityManager = ( ActivityManager ) getApplicationContext()
				.getSystemService( Context.ACTIVITY_SERVICE );
		String packageName = getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if( appProcesses == null ) {
			return false;
		}
		for( ActivityManager.RunningAppProcessInfo appProcess : appProcesses ) {
			// The app counts as foreground only if a process named after this package has
			// IMPORTANCE_FOREGROUND.
			if( appProcess.processName.equals( packageName )
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ) {
				return true;
			}
		}
		return false;
	}

	@Override protected void onCreate( @Nullable Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		// Injection must come first so that the title views are bound before subclasses use them
		// after super.onCreate.
		x.view().inject( this );
		checkAppStatus();
		initProgressDialog();
		initProvince();
		initData();
		// The action bar is captured and hidden right away, so screens rely on the injected title
		// views instead.
		actionBar = getSupportActionBar();
		if( sp == null ) {
			sp = this.getSharedPreferences( getString( R.string.app_config_file ), Context.MODE_PRIVATE );
		}
		hideActionBar();
		// Registered here and removed in onDestroy, so the manager holds only activities that are
		// alive.
		MyActivityManager.getMyActivityManager().addActivity( this );
	}

	@Override protected void onDestroy(){
		super.onDestroy();
		if( mlocationClient != null ) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		MyActivityManager.getMyActivityManager().removeActivity( this );
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			// An error code of 0 marks a successful fix; anything else is dropped without a write.
			if (aMapLocation.getErrorCode() == 0) {
				//可在其中解析amapLocation获取相应内容。
				aMapLocation.getLocationType();//获取当前定位结果来源
				aMapLocation.getLatitude();//获取纬度
				aMapLocation.getLongitude();//获取经度
				aMapLocation.getAccuracy();//获取精度信息
				// The city is stored under the current_location key, and latitude and longitude
				// are stored as decimal strings, for example 39.9 becomes "39.9".
				sp.edit().putString(getString(R.string.current_location),aMapLocation.getCity()).
						putString("Latitude",aMapLocation.getLatitude()+"").
						putString("Longitude",aMapLocation.getLongitude()+"").apply();
			}
		}
	}

	/**
	 * Skipping super means the view state saved before the system reclaimed the activity is not
	 * restored.
	 */
	@Override protected void onRestoreInstanceState( Bundle savedInstanceState ){
		//不恢复系统回收前保存的状态
	}

	@Override protected void onResume(){
		super.onResume();
		// isActive is false at first launch and after onStop found the app backgrounded. Only the
		// first activity resumed after that reloads the user cache; later resumes while it is true
		// skip the reload.
		if( !isActive ) {
			isActive = true;
			HttpApi.loadUserCache( this );
		}
	}

	@Override protected void onStop(){
		super.onStop();
		// This runs in whichever activity stops, so switching between screens of the app keeps the
		// flag set while the app is still in the foreground.
		if( !isAppOnForeground() ) {
			isActive = false;
		}
	}

	public void showActionBar(){
		if( actionBar != null ) {
			actionBar = null;
		}
	}

	public void showLoad(){
		// A new Dialog is built on each call from the load layout, and touches outside it do not
		// close it.
		dialog = new Dialog( this, R.style.MyDialog );
		dialog.setCanceledOnTouchOutside( false );
		dialog.setContentView( R.layout.load );
		dialog.show();
	}

	public void showProgress( boolean show ){
		showProgress( show, "请稍候..." );
	}

	public void showProgress( boolean show, String message ){
		// The message is reset on every show, so the one-argument form restores the default text.
		if( show ) {
			progressDialog.setMessage( message );
			progressDialog.show();
		} else {
			progressDialog.dismiss();
		}
	}
}
