/*
 * Shows one interview invitation entirely from Intent extras, with no network request of its own.
 * initView copies the extras into the text views and keeps the phone number, coordinates, company
 * name and position id in fields. The click handler then builds an Intent from those fields for
 * whichever row was tapped and starts it.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;

/**
 * 面试邀请详情: one invitation as handed over by InvertionInterviewBinder. From here the user can
 * call the contact, see the address on the map and open the position.
 */
@ContentView(R.layout.activity_interview_invitation_info)
public class InterviewInvitationInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_invitation_company)
    TextView tv_invitation_company;
    @ViewInject(R.id.tv_invitation_time)
    TextView tv_invitation_time;
    @ViewInject(R.id.tv_invitation_addr)
    TextView tv_invitation_addr;
    @ViewInject(R.id.tv_invitation_name)
    TextView tv_invitation_name;
    @ViewInject(R.id.tv_invitation_phone)
    TextView tv_invitation_phone;

    /**
     * Kept from the extras so the click handler can pass them on; each is null when the sender
     * left that extra out.
     */
    private String ecd200;
    private String userIphone;
    private String gps_lat;
    private String gps_lon;
    private String aab004;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.interview_invitation_info_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        Intent intent = getIntent();
        ecd200 = intent.getStringExtra("ecd200");
        userIphone = intent.getStringExtra("userIphone");
        gps_lat = intent.getStringExtra("gps_lat");
        gps_lon = intent.getStringExtra("gps_lon");
        aab004 = intent.getStringExtra("aab004");
        // The time, address and contact name are only displayed, so they are not kept in fields.
        tv_invitation_company.setText(aab004);
        tv_invitation_time.setText(intent.getStringExtra("userTime"));
        tv_invitation_addr.setText(intent.getStringExtra("userAddress"));
        tv_invitation_name.setText(intent.getStringExtra("userName"));
        tv_invitation_phone.setText(userIphone);
    }

    @Event(value = {R.id.ll_invitation_phone, R.id.ll_invitation_addr, R.id.ll_invitation_position}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // One Intent serves all three rows; each case fills it in, and the shared startActivity
        // below sends it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_invitation_phone:
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the number already entered and does not place
                // the call itself, so no call permission is needed.
                intent.setData(Uri.parse("tel:" + userIphone));
                break;
            case R.id.ll_invitation_addr:
                // The coordinates go on under the keys "lon" and "lat", unchanged from what this
                // screen received as "gps_lon" and "gps_lat".
                intent.setClass(this, LonAndLatLocationActivity.class);
                intent.putExtra("lon", gps_lon);
                intent.putExtra("lat", gps_lat);
                intent.putExtra("company", aab004);
                break;
            case R.id.ll_invitation_position:
                intent.setClass(this, PositionInfoActivity.class);
                // PositionInfoActivity reads this same "ecd200" extra to load the position.
                intent.putExtra("ecd200", ecd200);
                break;
        }
        // Only the three registered rows reach this handler, so by this point the Intent always
        // has an action or a class.
        startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }
}
