/*
 * Fills an about screen. It shows the current year and a fixed version string, then asks
 * AboutwePresenter to load server info, which comes back through onLoadResult with a phone number
 * and a web address. Taps finish the screen, open the dialer with the shown number, or open
 * WebStringActivity with the loaded address.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.AboutWeBean;
import lorderel.wangxin.com.lorderel.ui.users.presenter.AboutwePresenter;

@ContentView( R.layout.activity_about_we )
public class AboutWeActivity extends BaseActivity implements AboutwePresenter.View {
	@ViewInject( R.id.call ) TextView call;
	@ViewInject( R.id.app_verson ) TextView app_verson;
	@ViewInject( R.id.webadr ) TextView webadr;
	@ViewInject( R.id.years ) TextView years;
	/**
	 * Stays null until onLoadResult runs, so a tap on the web address before the load finishes
	 * passes a null "url" extra.
	 */
	private String url = null;

	private AboutwePresenter presenter;

	private void call(){
		// Reads the number from the view rather than from the bean, so before the load it dials
		// whatever text the layout holds.
		String phone = call.getText().toString().trim();
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
		// the call.
		Intent intent = new Intent( Intent.ACTION_DIAL, Uri.parse( "tel:" + phone ) );
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity( intent );
	}

	private void initView(){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get( Calendar.YEAR );
		// Appending "" turns the year into a String; passing the bare int to setText would be read
		// as a string resource id.
		years.setText( year + "" );
		app_verson.setText( "1.0.0" );
		// BaseActivity.onCreate has already injected the views before initView runs, so the
		// callback can write to them safely.
		presenter = new AboutwePresenter( this );
		presenter.load();

	}

	@Event( value = { R.id.iv_back, R.id.ll_call, R.id.ll_web_adr } )
	private void onClick( View view ){
		Intent intent = new Intent();
		switch( view.getId() ) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_call:
			call();
			break;
		case R.id.ll_web_adr:
			intent.putExtra( "url", url );
			intent.setClass( this, WebStringActivity.class );
			startActivity( intent );
			break;

		default:
			break;
		}
	}

	@Override protected void onCreate( @Nullable Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		initView();
	}

	@Override public void onError( String error ){

	}

	@Override public void onErrorResult( String result ){

	}

	@Override public void onLoadResult( AboutWeBean aboutInfo ){
		// The phone is shown as text, so later taps on ll_call dial this loaded number.
		call.setText( aboutInfo.webLinkPhone );
		webadr.setText( aboutInfo.webAddress );
		url = aboutInfo.webAddress;
	}
}
