/*
 * Shows the details of one training class. onCreate starts the map view and prepares the
 * collection icons in initData. initView then reads the stored user id and the user's coordinates
 * and asks TrainInfoPresenter to load the class named by the intent extras chb055, aab001 and
 * aca111. onLoadResult(TrainInfoBean) fills the views, the course list and the map, and keeps lat,
 * lon, companyNme and flag for later clicks. The collection and sign-up buttons need a logged-in
 * user and otherwise open LoginActivity; their replies arrive through the two onLoadResult
 * overloads that take strings.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.squareup.picasso.Picasso;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.train.TrainInfoBinder;
import lorderel.wangxin.com.lorderel.bean.train.TrainInfoBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.ui.LoginActivity;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainConllectionIsFlagPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainInfoPresenter;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainSignUpPresenter;
import lorderel.wangxin.com.lorderel.utils.MyMapViewInit;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_tarin_info)
public class TrainInfoActivity extends BaseActivity implements AMapLocationListener, LocationSource,TrainConllectionIsFlagPresenter.View,TrainInfoPresenter.View,TrainSignUpPresenter.View {

    /**
     * mapView is used straight after super.onCreate, so these injected views must already be bound
     * by then.
     */
    @ViewInject(R.id.mapViews)
    TextureMapView mapView;
    @ViewInject(R.id.trainView)
    RecyclerView trainView;
    @ViewInject(R.id.trainAddName)
    TextView trainAddName;
    @ViewInject(R.id.trainAdr)
    TextView trainAdr;
    @ViewInject(R.id.trainName)
    TextView trainName;
    @ViewInject(R.id.trainData)
    TextView trainData;
    @ViewInject(R.id.trainNum)
    TextView trainNum;
    @ViewInject(R.id.collcetion)
    TextView collcetion;
    @ViewInject(R.id.companyImg)
    ImageView companyImg;
    @ViewInject(R.id.tv_trainCom)
    TextView tv_trainCom;
    @ViewInject(R.id.tv_trainjigouName)
    TextView tv_trainjigouName;
    @ViewInject(R.id.tv_companyJuLi)
    TextView tv_companyJuLi;
    @ViewInject(R.id.tv_linkname)
    TextView tv_linkname;
    @ViewInject(R.id.tv_companyGz)
    TextView tv_companyGz;
    @ViewInject(R.id.tv_companyProdurt)
    TextView tv_companyProdurt;
    @ViewInject(R.id.ll_map_adr)
    LinearLayout ll_map_adr;

    private TrainConllectionIsFlagPresenter isPresenter;
    private TrainInfoPresenter presenter;
    private TrainSignUpPresenter signUpPresenter;
    private SpannableStringBuilder sb;
    private SpannableStringBuilder sbTitle;
    private String userId;
    /**
     * Extras from the launching intent; any of them may be null if the caller did not put it.
     */
    private String chb055;
    private String aab001;
    private String aca111;
    private String companyNme;
    private MultiTypeAdapter adapter;
    private Items itemBean = null;
    private Drawable leftDrawableYes = null;
    private Drawable leftDrawableNo = null;
    /**
     * "0" means not collected; any other value, including null, is shown as collected.
     */
    private String flag;

    /**
     * Training-site coordinates, 0 until onLoadResult(TrainInfoBean) fills them; myLat and myLon
     * are the user's stored position.
     */
    private double lat = 0;
    private double lon = 0;
    private double myLat = 0;
    private double myLon = 0;
    /**
     * Builds a new adapter over itemBean on each call; it runs from onLoadResult(TrainInfoBean)
     * after itemBean has been refilled.
     */
    private void TrainAdapter() {
        adapter = new MultiTypeAdapter();
        // Only TrainInfoBean.ListBean rows are registered, so itemBean must hold only that type.
        adapter.register(TrainInfoBean.ListBean.class,new TrainInfoBinder(this));
        adapter.setItems(itemBean);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        trainView.setLayoutManager(mLayoutManager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        trainView.setLayoutManager(layoutManager);
        trainView.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll by itself and its scrolling is left
        // to its parent.
        trainView.setNestedScrollingEnabled(false);
        trainView.addItemDecoration(new SimpleDividerDecoration(this, 20));
        trainView.setAdapter(adapter);
    }

    private void initView() {
        // Created before the load starts so that onLoadResult(TrainInfoBean) can clear and refill
        // it.
        itemBean = new Items();
        String latUser = sp.getString("Latitude","");
        String lonUser = sp.getString("Longitude","");

        userId = sp.getString(getString(R.string.sp_save_userId),"");
        // Both stored coordinates must be numeric text. If a key is missing, the coordinate stays 0.
        myLat = TextUtils.isEmpty(latUser) ? 0 : Double.valueOf(latUser);
        myLon = TextUtils.isEmpty(lonUser) ? 0 : Double.valueOf(lonUser);
        sbTitle = new MySpannableStringBuilder().MySpannableStringBuilder("| 培训地点",0,1,"#197FEE");
        trainAddName.setText(sbTitle);
        //取得培训班编码
        chb055 = getIntent().getStringExtra("chb055");
        // getStringExtra returns null for a missing key, and that null is passed on to
        // presenter.load.
        aab001 = getIntent().getStringExtra("aab001");
        aca111 = getIntent().getStringExtra("aca111");
        presenter = new TrainInfoPresenter(this);
        presenter.initData(trainAddName);
        presenter.load(userId,chb055,aab001,aca111);


    }

    /**
     * Must run before any onLoadResult, because those use both drawables; onCreate calls it before
     * initView starts the load.
     */
    public void initData() {
        leftDrawableYes = getResources().getDrawable(R.drawable.resume_collection_yes);
        leftDrawableNo = getResources().getDrawable(R.drawable.resume_collection);
        // setCompoundDrawables draws with the drawable's own bounds, so without these calls the
        // icons would have zero size.
        leftDrawableYes.setBounds(0, 0, leftDrawableYes.getMinimumWidth(), leftDrawableYes.getMinimumHeight());
        leftDrawableNo.setBounds(0, 0, leftDrawableNo.getMinimumWidth(), leftDrawableNo.getMinimumHeight());
    }

    /**
     * xUtils binds clicks on these ids to this private method, so a new clickable view needs its
     * id added here.
     */
    @Event(value = {R.id.tv_back,R.id.ll_trainSearch,R.id.ll_shenqingJob,R.id.ll_trainCom,R.id.collcetion,R.id.ll_map_adr})
    private void onClick(View view) {
        // One Intent is shared by all branches; only the branches that start an activity fill it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.collcetion:
                // A missing login key reads as false, so the user is sent to LoginActivity.
                if (sp.getBoolean(getString(R.string.sp_save_islogin),false)) {
                    isPresenter = new TrainConllectionIsFlagPresenter(this);
                    // The flag is flipped before the request: "0" sends "1", and "1" or null sends
                    // "0". onLoadResult(String) then draws the label from this new value.
                    flag = "0".equals(flag) ? "1" : "0";
                    isPresenter.load(userId,chb055,flag);
                } else {
                    intent.setClass(this,LoginActivity.class);
                    intent.putExtra("isNotLoginOrIsOutLogin",1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_shenqingJob:
                if (sp.getBoolean(getString(R.string.sp_save_islogin),false)) {
                    signUpPresenter = new TrainSignUpPresenter(this);
                    signUpPresenter.load(userId,chb055);
                } else {
                    intent.setClass(this,LoginActivity.class);
                    intent.putExtra("isNotLoginOrIsOutLogin",1);
                    startActivity(intent);
                }
                break;
            case R.id.ll_trainSearch:
                intent.setClass(this,TrainSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_trainCom:
                intent.setClass(this,TrainCompanyInfoActivity.class);
                // The class's aab001 value is passed under the key "acb001".
                intent.putExtra("acb001",aab001);
                startActivity(intent);
                break;
            case R.id.ll_map_adr:
                // lat and lon are still 0 if the detail has not loaded yet;
                // onLoadResult(TrainInfoBean) makes this row visible once they are set.
                MyMapViewInit.navigation(this, lat,lon,18,companyNme);

                break;


        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建地图
        mapView.onCreate(savedInstanceState);
        // initData goes first because the result that initView's load triggers uses the drawables.
        initData();
        initView();

    }

    @Override
    public void onApply(String result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁地图
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //暂停地图
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存地图
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复地图
        mapView.onResume();
    }
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    /**
     * Reply to a collection toggle: the label comes from flag as onClick already flipped it, and
     * the server text is shown as a toast.
     */
    @Override
    public void onLoadResult(String result) {
        if ("0".equals(flag)) {
            collcetion.setText("收藏");
            // The icon is placed in the top slot, above the text.
            collcetion.setCompoundDrawables(null,leftDrawableNo, null, null);
        } else {
            collcetion.setText("取消收藏");
            collcetion.setCompoundDrawables(null,leftDrawableYes, null, null);
        }
        ToastUtils.getInstans(this).show(result);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    /**
     * Only shows the message; flag and the views keep their current state.
     */
    @Override
    public void onError(String result) {
        ToastUtils.getInstans(this).show(result);
    }

    @Override
    public void onLoadError(String falg) {
        ToastUtils.getInstans(this).show(falg);
    }

    /**
     * bean.hb65 and bean.list must be non-null, since every step here reads them.
     */
    @Override
    public void onLoadResult(TrainInfoBean bean) {
        itemBean.clear();
        itemBean.addAll(bean.list);
        companyNme = bean.hb65.name;
        lat = bean.hb65.gps_lat;
        lon = bean.hb65.gps_lon;
        // Kept so that the next collection click knows which way to flip.
        flag = bean.hb65.flag;
        if ("0".equals(flag)) {
            collcetion.setText("收藏");
            collcetion.setCompoundDrawables(null,leftDrawableNo, null, null);
        } else {
            collcetion.setText("取消收藏");
            collcetion.setCompoundDrawables(null,leftDrawableYes, null, null);
        }
        ll_map_adr.setVisibility(View.VISIBLE);
        // Example: total "5" and chb106 "30" give "已报5  共30"; the span runs from index 2 to 2 + 1
        // = 3, which covers the "5" and colours it red.
        String texts = "已报"+bean.hb65.total+"  共"+bean.hb65.chb106;
        // If total is empty, trainNum keeps whatever text it had before.
        if (!TextUtils.isEmpty(bean.hb65.total)) {
            sb = new MySpannableStringBuilder().MySpannableStringBuilder(texts,2,2+bean.hb65.total.length(),"#f00000",1.0F);
            trainNum.setText(sb);
        }
        trainName.setText(bean.hb65.chb130);
        tv_companyGz.setText(bean.hb65.aca111_name);
        tv_companyProdurt.setText(bean.hb65.aca11a);
        trainData.setText(bean.hb65.chb107+"~"+bean.hb65.chb108);
        tv_trainCom.setText(bean.hb65.name);
        tv_trainjigouName.setText(bean.hb65.address);
        tv_companyJuLi.setText(bean.hb65.linkman+"  "+bean.hb65.tel);
        trainAdr.setText(bean.hb65.chb105);
        tv_linkname.setText(bean.hb65.aae004+"  "+bean.hb65.acb502);
        // Picasso fetches the photo in the background and sets it on companyImg when it arrives.
        Picasso.with(this).load(bean.hb65.photo_url).into(companyImg);
        // The user's position is 0,0 when no coordinates were stored.
        MyMapViewInit.getInstans(this).init(mapView,lat,lon,myLat,myLon);
        // The adapter is built only now, after itemBean holds this result's rows.
        TrainAdapter();
    }

    /**
     * Sign-up reply: shows the message and opens TrainPeopleInfoActivity for this class with flag
     * true; isFlag is not used here.
     */
    @Override
    public void onLoadResult(String message, String isFlag) {
        ToastUtils.getInstans(this).show(message);
        Intent intent = new Intent();
        intent.putExtra("chb055",chb055);
        intent.putExtra("flag",true);
        intent.setClass(this,TrainPeopleInfoActivity.class);
        startActivity(intent);
    }
}
