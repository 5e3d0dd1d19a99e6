/*
 * Shows a list of nearby jobs handed in through the intent and opens a company's detail screen
 * when an item is tapped. onCreate sets the title bar, takes the "jobList" extra as the list and
 * binds it to JobFujinMapJobInfoListAdapter. Tapping a row sends that row's ecd001 to
 * HttpApi.getCompanyInfo, with an MD5 hash of the JSON body and a header from RSAUtil.getNetHead.
 * The handler parses the company reply into MapCompanyInfo and starts CompanyDepActivity with the
 * company, its images and its video paths. The handler also accepts a JSONArray under code 141,
 * which initLayout merges into the list.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.JobFujinMapJobInfoListAdapter;
import lorderel.wangxin.com.lorderel.bean.MapCompanyInfo;
import lorderel.wangxin.com.lorderel.bean.MapWorkBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.view.SuperSwipeRefreshLayout;

/**
 * <p>Description: 附近招聘数据
 */

@ContentView(R.layout.activity_company_job)
public class FuJinCompanyJobActivity extends BaseActivity {


    @ViewInject(R.id.lv_company_job_listView)
    ListView listview;
    @ViewInject(R.id.srl_postslist)
    SuperSwipeRefreshLayout srl_postslist;


    private JSONObject obj;
    private JSONArray json;
    /**
     * Last company reply parsed by initData(JSONObject); replaced on each tap's reply.
     */
    private MapCompanyInfo cib = null;


    /**
     * Rows shown by the adapter; null when the intent carries no "jobList" extra.
     */
    private List<MapWorkBean.ObjBean.ListBean> list;
    private MapWorkBean.ObjBean.ListBean listBean;

    private List<MapCompanyInfo.ImagesBean> banner = null;

    private MapCompanyInfo.VideoList videoList = null;
    /**
     * Results arrive here with msg.what choosing the case and msg.obj holding a JSONArray, a
     * JSONObject or an error object, depending on the case.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // This case expects msg.obj to be a JSONArray; spinners are stopped before the
                // merge, and a JSONException from initLayout is only printed.
                case 141://职位
                    json = (JSONArray) msg.obj;
                    if (srl_postslist.isLoading()) {
                        srl_postslist.setLoading(false);
                    }
                    if (srl_postslist.isRefreshing()) {
                        srl_postslist.setRefreshing(false);
                    }
                    try {
                        initLayout(json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Both failure codes show the text of msg.obj as a toast and change no list or
                // spinner state.
                case 142://失败
                case HttpApi.COMPANY_INFO_FAIL://公司失败
                    ToastUtils.getInstans(FuJinCompanyJobActivity.this).show(msg.obj.toString());
                    break;
                case HttpApi.COMPANY_INFO_SUCCESSFUL://公司信息
                    // This field holds the last company reply.
                    obj = (JSONObject) msg.obj;
                    initData(obj);
                    break;
            }
        }
    };

    /***
     * head 显示
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> FuJinCompanyJobActivity.this.finish());

        titleCentertv.setText(getString(R.string.position_fujin_job_all));

        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);

    }

    /**
     * The extra is cast unchecked to the element list type; when it is absent the list stays null,
     * so a later initLayout fills it from the whole array.
     */
    private void initData() {
        list = (List<MapWorkBean.ObjBean.ListBean>) getIntent().getSerializableExtra("jobList");
        initView();
    }

    /**
     * Overload of the no-arg initData that handles one company reply rather than the intent list.
     */
    private void initData(JSONObject obj) {
        cib = HttpApi.gson.fromJson(obj.toString(), MapCompanyInfo.class);
        banner = cib.images;
        videoList = cib.video;
        String path = null;
        String pathImg = null;

        // Without a video both path extras are put as null.
        if (videoList != null) {
            path = videoList.file_path;
            pathImg = videoList.file_path_jpg;
        }

        Intent intent = new Intent();
        intent.setClass(FuJinCompanyJobActivity.this, CompanyDepActivity.class);
        intent.putExtra("jobcd20", cib);
        intent.putExtra("banner", (Serializable) banner);
        intent.putExtra("video", path);
        intent.putExtra("videoImg", pathImg);
        startActivity(intent);

    }

    /**
     * jsonArray.get can throw JSONException, which the handler catches. With a null list even an
     * empty array is parsed and shown, so only a non-null list skips rebuilding on an empty array;
     * e.g. 5 rows plus an array of 3 gives 8 rows.
     */
    private void initLayout(JSONArray json) throws JSONException {

        Type listType = new TypeToken<List<MapWorkBean.ObjBean.ListBean>>() {
        }.getType();
        JSONArray jsonArray = json;

        // A null list is filled from the whole array. Otherwise the entries of the received array are
        // appended. When there are none, the method returns without rebuilding the adapter.
        if (list == null) {
            list = HttpApi.gson.fromJson(json.toString(), listType);
        } else if (jsonArray.length() > 0) {

            for (int i = 0; i < jsonArray.length(); i++) {
                listBean = HttpApi.gson.fromJson(jsonArray.get(i).toString(), MapWorkBean.ObjBean.ListBean.class);
                list.add(listBean);
            }

        } else {
            return;
        }
        initView();
    }


    /***
     * 初始化界面
     */

    private void initView() {
        // A new adapter is built for each call, bound to the same list object.
        listview.setAdapter(new JobFujinMapJobInfoListAdapter(list, FuJinCompanyJobActivity.this));

        // The tapped row is looked up in the list at click time, so rows appended later are
        // reached by their positions too.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            String ecd001 = list.get(position).ecd001;

            Map<String, String> map = new HashMap<String, String>();
            map.put("ecd001", ecd001);
            // The request body carries only the company id.
            String json = HttpApi.gson.toJson(map);
            //rsa
            try {

                String head = RSAUtil.getNetHead(json);
                //协议头
                HttpApi.getCompanyInfo(FuJinCompanyJobActivity.this, MD5Util.MD5Encode(json), head, handler);
            } catch (Exception e) {
                // Failures while signing or sending are printed, and no toast is shown.
                e.printStackTrace();
            }

        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }
}
