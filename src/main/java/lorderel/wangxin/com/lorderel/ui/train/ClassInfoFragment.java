/*
 * Shows the details of one training class: class information, the training place on a map, scores
 * and a teacher list. onViewCreated starts the map view, then initData styles the four section
 * titles and reads the device's saved latitude and longitude from the host activity's preferences,
 * and initView reads the two ids from the arguments and asks TrainMyDetailClassPresenter for the
 * data. onLoadResult fills the text fields from the hb68 record, the score fields from hc66 and
 * the teacher list from hb61List, then places the target and saved positions on the map. The map
 * view's lifecycle follows the fragment through onResume, onPause, onSaveInstanceState and
 * onDestroy.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.train.TrainTeacherBinder;
import lorderel.wangxin.com.lorderel.bean.train.TrainCourseInfoBean;
import lorderel.wangxin.com.lorderel.fragments.BaseFragment;
import lorderel.wangxin.com.lorderel.ui.train.presenter.TrainMyDetailClassPresenter;
import lorderel.wangxin.com.lorderel.utils.MyMapViewInit;
import lorderel.wangxin.com.lorderel.utils.MySpannableStringBuilder;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.recyclerview.SimpleDividerDecoration;

@ContentView(R.layout.activity_class_info)
public class ClassInfoFragment extends BaseFragment implements AMapLocationListener, LocationSource, TrainMyDetailClassPresenter.View {

    @ViewInject(R.id.trainMark)
    TextView trainMark;
    @ViewInject(R.id.classTeacher)
    TextView classTeacher;
    @ViewInject(R.id.trainAddName)
    TextView trainAdr;
    @ViewInject(R.id.classTitle)
    TextView classTitle;
    @ViewInject(R.id.teacherView)
    RecyclerView teacherView;
    @ViewInject(R.id.mapViews)
    TextureMapView mapView;
    private Items itemBean;
    private MultiTypeAdapter adapter;
    /**
     * Each title starts with "|" so the span over characters 0 to 1 colours just that bar.
     */
    private String[] titles = {"| 班级信息", "| 培训地点", "| 培训成绩", "| 任课教师"};
    private MySpannableStringBuilder sbTitle;
    @ViewInject(R.id.tv_invitation_name)
    TextView tv_invitation_name;
    @ViewInject(R.id.tv_invitation_position)
    TextView tv_invitation_position;
    @ViewInject(R.id.tv_invitation_time)
    TextView tv_invitation_time;
    @ViewInject(R.id.tv_invitation_addr)
    TextView tv_invitation_addr;
    @ViewInject(R.id.tv_trainAdr)
    TextView tv_trainAdr;
    @ViewInject(R.id.tv_invitation_remarks)
    TextView tv_invitation_remarks;
    @ViewInject(R.id.tv_invitation_result)
    TextView tv_invitation_result;
    @ViewInject(R.id.tv_licj)
    TextView tv_licj;
    @ViewInject(R.id.tv_czcj)
    TextView tv_czcj;
    @ViewInject(R.id.tv_zhcj)
    TextView tv_zhcj;
    @ViewInject(R.id.ll_mark)
    LinearLayout ll_mark;
    private ClassCourseContentActivity act;
    private String chb068;
    private String chc111;
    /**
     * Target position stays 0,0 until a load result with an hb68 record arrives.
     */
    private double lat = 0;
    private double lon = 0;
    /**
     * Device position read from preferences in initData; stays 0 when nothing was saved.
     */
    private double myLat = 0;
    private double myLon = 0;
    private TrainCourseInfoBean.Hb68Bean hb68Bean;
    private TrainMyDetailClassPresenter presenter;
    private String companyNme;

    /**
     * Builds the teacher adapter over itemBean, which onLoadResult has already filled; the list
     * uses the host activity as context, so act must be set first.
     */
    private void TeacherAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(TrainCourseInfoBean.Hb61ListBean.class, new TrainTeacherBinder(act));
        adapter.setItems(itemBean);
        LinearLayoutManager manager = new LinearLayoutManager(act);
        teacherView.setLayoutManager(manager);
        teacherView.addItemDecoration(new SimpleDividerDecoration(act, 20));
        teacherView.setAdapter(adapter);
    }

    private void initData() {
        itemBean = new Items();
        sbTitle = new MySpannableStringBuilder();
        // Colours the range 0 to 1 with #197FEE, so "| 班级信息" gets a blue bar and default-coloured
        // text.
        classTitle.setText(sbTitle.MySpannableStringBuilder(titles[0], 0, 1, "#197FEE"));
        trainAdr.setText(sbTitle.MySpannableStringBuilder(titles[1], 0, 1, "#197FEE"));
        trainMark.setText(sbTitle.MySpannableStringBuilder(titles[2], 0, 1, "#197FEE"));
        classTeacher.setText(sbTitle.MySpannableStringBuilder(titles[3], 0, 1, "#197FEE"));
        // Coordinates are stored as strings; a saved "31.2" becomes 31.2, an empty string leaves
        // 0, and text that is not a number makes Double.valueOf throw.
        String latitude = act.sp.getString("Latitude", "");
        String longitude = act.sp.getString("Longitude", "");
        if (!latitude.isEmpty()) myLat = Double.valueOf(latitude);
        if (!longitude.isEmpty()) myLon = Double.valueOf(longitude);
    }

    private void initView() {
        // The values come from the Bundle set by ClassCourseContentActivity and are null when the
        // launching intent lacked these extras.
        chb068 = (String) getArguments().get("chb068");
        chc111 = (String) getArguments().get("chc111");
        presenter = new TrainMyDetailClassPresenter(this);
        presenter.load(chb068, chc111);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map view needs onCreate with the saved state before its other lifecycle calls.
        mapView.onCreate(savedInstanceState);
        // The cast fails with ClassCastException if the fragment is hosted by any other activity.
        act = (ClassCourseContentActivity) getActivity();
        // initData must come before initView, because it creates itemBean, which onLoadResult
        // clears and fills.
        initData();
        initView();
    }


    @Override
    public void currentShowing() {

    }

    @Override
    public void onError(String message) {
        ToastUtils.getInstans(act).show(message);
    }

    @Override
    public void onLoadResult(TrainCourseInfoBean trainCourseInfoBean) {
        hb68Bean = trainCourseInfoBean.hb68;
        if (hb68Bean != null) {
            // Kept for the navigation label used when the map area is tapped.
            companyNme = hb68Bean.chb103;
            tv_invitation_name.setText(hb68Bean.chb100);
            tv_invitation_position.setText(hb68Bean.chb103);
            tv_invitation_time.setText(hb68Bean.aca111_name);
            tv_invitation_addr.setText(hb68Bean.aca11a_name);
            tv_trainAdr.setText(hb68Bean.chb105);
            // A count of 30 is shown as "30(人)".
            tv_invitation_remarks.setText(hb68Bean.chb106 + "(人)");
            // Two values "x" and "y" are shown as "x~y".
            tv_invitation_result.setText(hb68Bean.chb107 + "~" + hb68Bean.chb108);
            // The 0,0 defaults are replaced only when hb68 is present.
            lat = hb68Bean.gps_lat;
            lon = hb68Bean.gps_lon;
        }
        if (trainCourseInfoBean.hc66!=null){
            tv_licj.setText(trainCourseInfoBean.hc66.chc014);
            tv_czcj.setText(trainCourseInfoBean.hc66.chc019);
            tv_zhcj.setText(trainCourseInfoBean.hc66.chc016);
        }

        // Cleared before filling so a repeated load does not duplicate teachers.
        itemBean.clear();
        if (trainCourseInfoBean.hb61List != null) {
            itemBean.addAll(trainCourseInfoBean.hb61List);
        }
        // Runs even without hb68, in which case the target passed to the map is still 0,0.
        MyMapViewInit.getInstans(act).init(mapView, lat, lon, myLat, myLon);
        // The score block is only made visible here, never hidden again.
        if (trainCourseInfoBean.hc66 != null) {
            ll_mark.setVisibility(View.VISIBLE);
        }
        // With no teacher list the adapter is not built and the RecyclerView keeps whatever it
        // had.
        if (trainCourseInfoBean.hb61List == null) {
            return;
        }
        TeacherAdapter();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Event(R.id.ll_map)
    private void onClick() {
        // Passes zoom 18 and the target from the last load result, which is 0,0 before any data
        // arrives.
        MyMapViewInit.navigation(act, lat, lon, 18, companyNme);
    }

}
