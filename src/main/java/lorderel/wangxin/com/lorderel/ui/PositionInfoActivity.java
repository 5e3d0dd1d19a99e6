/*
 * Loads one position's details and lets the job seeker apply for it or collect it. initNet turns
 * the position id and user id into JSON, passes that JSON to MD5Util.MD5Encode and
 * RSAUtil.getNetHead, and asks HttpApi for the details. Every reply comes back through the
 * Handler, which fills the views from the parsed bean or shows the reply's message as a toast.
 * Apply and collect build their own body the same way and share that Handler, so all results are
 * handled on the main thread, where the Handler was created.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.users.CompanyInfoPositionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.AESUtils;
import lorderel.wangxin.com.lorderel.utils.BitmapUtils;
import lorderel.wangxin.com.lorderel.utils.DaiMaValue;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * 职位详情: the position given by the "ecd200" extra, with apply (投递简历) and collect (收藏).
 */
@ContentView(R.layout.activity_position_info)
public class PositionInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_position_name)
    TextView tv_position_name;
    @ViewInject(R.id.tv_position_salary)
    TextView tv_position_salary;
    @ViewInject(R.id.tv_position_place)
    TextView tv_position_place;
    @ViewInject(R.id.tv_position_exp)
    TextView tv_position_exp;
    @ViewInject(R.id.tv_position_edu)
    TextView tv_position_edu;
    @ViewInject(R.id.tv_position_nature)
    TextView tv_position_nature;
    @ViewInject(R.id.tv_position_num)
    TextView tv_position_num;
    @ViewInject(R.id.tv_position_date)
    TextView tv_position_date;
    @ViewInject(R.id.iv_company_logo)
    ImageView iv_company_logo;
    @ViewInject(R.id.tv_company_name)
    TextView tv_company_name;
    @ViewInject(R.id.tv_position_address)
    TextView tv_position_address;
    @ViewInject(R.id.tv_position_dep)
    TextView tv_position_dep;

    private String ecd200;
    /**
     * Read once in initNet and reused by the apply and collect bodies in onClick.
     */
    private String userId;

    /**
     * 105 carries the position as a JSONObject; 137 to 140 are the apply and collect replies,
     * whose message is shown as it is.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.POSITION_INFO_SUCCESSFUL:
                    // msg.obj is turned back into text and parsed again with the shared Gson, so
                    // its toString has to give the position JSON.
                    initLayout(HttpApi.gson.fromJson(msg.obj.toString(), CompanyInfoPositionBean.class));
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.POSITION_INFO_FAIL:
                case HttpApi.PERSON_APPLY_POSITION_SUCCESSFUL:
                case HttpApi.PERSON_APPLY_POSITION_FAIL:
                case HttpApi.PERSON_APPLY_COLLECTION_SUCCESSFUL:
                case HttpApi.PERSON_APPLY_COLLECTION_FAIL:
                    // Failures and both apply and collect replies all show msg.obj's text; the
                    // screen stays as it is and nothing is retried.
                    ToastUtils.getInstans(PositionInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.position_info_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initNet() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        ecd200 = getIntent().getStringExtra("ecd200");
        Map<String, String> map = new HashMap<>();
        // HashMap key order is not fixed, so the JSON text may vary between runs, but the same
        // json string feeds both the sign and the head, so the two always agree.
        map.put("ecd200", ecd200);
        map.put("userid", userId);
        String json = HttpApi.gson.toJson(map);
        try {
            String head = RSAUtil.getNetHead(json);
            // Any exception while building the head or starting the request is only printed, which
            // leaves the screen with empty fields and no toast.
            HttpApi.getPositionInfo(this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLayout(CompanyInfoPositionBean bean) {
        tv_position_name.setText(bean.aaq001);
        tv_position_salary.setText(bean.ecd217);
        tv_position_place.setText(bean.aab301_name);
        tv_position_exp.setText(bean.eec103_name);
        tv_position_edu.setText(bean.aac011_name);
        tv_position_nature.setText(bean.ecc06z_name);
        tv_position_num.setText(bean.ecc07n);
        tv_position_date.setText(bean.ecd210);
        tv_company_name.setText(bean.aab004);
        tv_position_address.setText(bean.acb204);
        tv_position_dep.setText(bean.acb216);
        // The logo is loaded only when a URL came back; otherwise the ImageView keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(bean.logo_url)) {
            x.image().bind(iv_company_logo, bean.logo_url, BitmapUtils.headOptions);
        }
    }

    /**
     * Apply and collect send the same body as the job list popup; apply adds eec123 "05".
     */
    @Event(value = {R.id.tv_apply, R.id.tv_collect}, type = View.OnClickListener.class)
    private void onClick(View v) {
        // eec117 carries the device version as DaiMaValue maps it from the system version.
        String device_version = DaiMaValue.getInstance().iphoneVersion(AESUtils.getSystemVersion());
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("ecd200", ecd200);
        map.put("eec117", device_version);
        map.put("eec118", "98");
        if (v.getId() == R.id.tv_apply) {
            map.put("eec123", "05");
        }
        // The body is serialised once, and that one string feeds both the data and the sign, just
        // as in initNet.
        String json = HttpApi.gson.toJson(map);
        try {
            String data = RSAUtil.getNetHead(json);
            String sign = MD5Util.MD5Encode(json);
            // The view id is checked twice, once for the body and once for the endpoint, so apply
            // always sends eec123 and collect never does.
            if (v.getId() == R.id.tv_apply) {
                HttpApi.getApplyPosition(this, sign, data, handler);
            } else {
                HttpApi.getCollcetionPosition(this, sign, data, handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        // The request starts on every creation, including after a configuration change, since
        // nothing is kept across it.
        initNet();
    }
}
