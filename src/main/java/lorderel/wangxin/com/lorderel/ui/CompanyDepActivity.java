/*
 * Company detail screen fed entirely from intent extras: a MapCompanyInfo under "jobcd20", a
 * banner image list, and an optional video URL with its thumbnail. onCreate sets up the title bar,
 * and initView fills the text fields from cib.cd01, builds the auto-playing banner carousel, and
 * either hides the player or prepares the video. Taps open the company's job list by ecd001, dial
 * the shown phone number, or open map navigation with the company coordinates. Video playback is
 * released on pause, and Back first gives the player a chance to handle the press.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayerStandard;

import com.squareup.picasso.Picasso;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TestLoopAdapter;
import lorderel.wangxin.com.lorderel.bean.MapCompanyInfo;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView( R.layout.activity_company_info )
public class CompanyDepActivity extends BaseActivity {

	@ViewInject( R.id.company_dep ) TextView     company_dep;
	@ViewInject( R.id.companyAdress ) TextView     companyAdress;
	@ViewInject( R.id.companyIphone ) TextView     companyIphone;
	@ViewInject( R.id.companyName ) TextView     companyName;
	@ViewInject( R.id.companyPeoValue ) TextView     companyPeoValue;
	@ViewInject( R.id.companyType ) TextView     companyType;
	@ViewInject( R.id.companyXZ ) TextView     companyXZ;
	@ViewInject( R.id.jc_video ) JZVideoPlayerStandard mJcVideoPlayerStandard;
	@ViewInject( R.id.rollPagerView ) RollPagerView       mLoopViewPager;
	private TestLoopAdapter        mLoopAdapter;

	/**
	 * Read from the "jobcd20" extra and dereferenced without a check, so the caller must always
	 * supply it.
	 */
	private MapCompanyInfo cib = null;
	private List<MapCompanyInfo.ImagesBean> banner = null;
	private String videoUrl = null;
	private String videoImg = null;

	private void ImageViewPage(){
		// The adapter renders the banner list passed in the intent.
		mLoopAdapter = new TestLoopAdapter( mLoopViewPager, this, banner );
		// The carousel advances every 3000 ms.
		mLoopViewPager.setPlayDelay( 3000 );
		mLoopViewPager.setAdapter( mLoopAdapter );
		mLoopViewPager
				.setHintView( new IconHintView( this, R.drawable.shape_oval_blue,
						R.drawable.shape_oval_white ) );
	}

	private void call( String phone ){
		Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + phone ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity( intent );
	}

	private void headBarShow(){
		// The title bar's left image acts as a back button.
		titleLefttv.setOnClickListener( view -> finish() );
		titleCentertv.setText( getString( R.string.position_company_head ) );
		titleRighttv.setVisibility( View.GONE );
		titleRightivCommunity.setVisibility( View.GONE );
	}

	private void initVideo(){
		mJcVideoPlayerStandard
				.setUp( videoUrl, 0, new Object[]{ "" } );

		// Picasso loads the thumbnail in the background and sets it on the player's thumbnail view
		// when it arrives.
		Picasso.with( this ).load( videoImg )
		 .into( mJcVideoPlayerStandard.thumbImageView );
	}

	private void initView(){
		videoUrl = getIntent().getStringExtra( "video" );
		videoImg = getIntent().getStringExtra( "videoImg" );
		cib = ( MapCompanyInfo ) getIntent().getSerializableExtra( "jobcd20" );
		// Unchecked cast; the caller must put a serializable List of ImagesBean under "banner".
		banner = ( List<MapCompanyInfo.ImagesBean> ) getIntent().getSerializableExtra( "banner" );

		company_dep.setText( cib.cd01.ecc106 );
		companyAdress.setText( cib.cd01.aae006 );
		companyIphone.setText( cib.cd01.aae005 );
		companyName.setText( cib.cd01.aab004 );
		companyPeoValue.setText( cib.cd01.aab024 );
		companyType.setText( cib.cd01.aab019 );
		companyXZ.setText( cib.cd01.eab025 );
		ImageViewPage();
		// isEmpty treats both a missing extra (null) and "" as no video, so the player is hidden.
		if( TextUtils.isEmpty( videoUrl ) ) {
			mJcVideoPlayerStandard.setVisibility( View.GONE );
		} else {
			initVideo();
		}
	}

	@Event( type = View.OnClickListener.class, value = { R.id.ll_companyJob, R.id.companyIphone, R.id.mapgoto } )
	private void onClick( View view ){
		Intent intent = new Intent();
		switch( view.getId() ) {
		case R.id.ll_companyJob:
			intent.setClass( this, CompanyJobActivity.class );
			intent.putExtra( "ecd001", cib.cd01.ecd001 );
			startActivity( intent );
			break;
		case R.id.companyIphone:
			// Dials the shown text, which is the aae005 value set in initView.
			call( companyIphone.getText().toString().trim() );
			break;
		case R.id.mapgoto:
			// Both coordinates must be non-empty; otherwise a toast is shown and navigation is not
			// started.
			if( TextUtils.isEmpty( cib.cd01.gps_lon ) || TextUtils.isEmpty( cib.cd01.gps_lat ) ) {
				ToastUtils.getInstans( this ).show( "该公司经纬度错误，暂时不能导航" );
				return;
			}
			intent.setClass( this, LonAndLatLocationActivity.class );
			intent.putExtra( "lon", cib.cd01.gps_lon );
			intent.putExtra( "lat", cib.cd01.gps_lat );
			intent.putExtra( "company", cib.cd01.aab004 );
			startActivity( intent );
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed(){
		// backPress returns true when the player consumed the press, for example by leaving full
		// screen, so the activity stays open.
		if( JZVideoPlayerStandard.backPress() ) {
			return;
		}
		super.onBackPressed();
	}

	@Override protected void onCreate( @Nullable Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		// Runs after super.onCreate, so the title views injected by BaseActivity are bound.
		headBarShow();
		initView();
	}

	@Override protected void onPause(){
		super.onPause();
		// Releases every player when the screen leaves the foreground, so playback does not
		// continue in the background.
		JZVideoPlayerStandard.releaseAllVideos();
	}
}
