/*
 * Shows one company's job positions in a paged list with pull-to-refresh and push-to-load-more.
 * onCreate wires the title bar and both gesture listeners, then reads the company id from the
 * intent and requests page 1. onRefresh and onLoading request page 1 or the next page the same
 * way: they turn a map of the id and page into JSON, hash it with MD5, build a header with RSAUtil
 * and call HttpApi with the shared handler. The handler stops whichever spinner is running, merges
 * the reply's "list" array through initLayout and rebuilds the adapter in initView. The page
 * counter typeNum is shared state: it is reset, advanced before a request and rolled back when a
 * load-more fails.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;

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
import lorderel.wangxin.com.lorderel.adapter.CompanyJobListAdapter;
import lorderel.wangxin.com.lorderel.bean.PositionInfoBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.MD5Util;
import lorderel.wangxin.com.lorderel.utils.RSAUtil;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.view.SuperSwipeRefreshLayout;

/**
 * <p>Description:  企业职位列表
 */
@ContentView(R.layout.activity_company_job_refresh)
public class CompanyJobActivity extends BaseActivity implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadingListener {
    @ViewInject(R.id.lv_company_job_listView)
    ListView listView;
    @ViewInject(R.id.srl_postslist)
    SuperSwipeRefreshLayout srl_postslist;
    /**
     * Last successful reply object taken from the handler message.
     */
    private JSONObject obj = null;
    /**
     * Accumulated positions shown by the adapter; null until the first reply is parsed, and the
     * gesture callbacks send nothing while it is null or empty.
     */
    private List<PositionInfoBean> list;
    private PositionInfoBean positionInfo;
    private String companyId = null;
    /**
     * Page number of the latest request, starting at 1; initLayout replaces the list when it is 1
     * and appends when it is greater.
     */
    private int typeNum = 1;
    /**
     * Receives HttpApi results; msg.what selects the case and msg.obj holds either the reply
     * JSONObject or an object whose text is shown as an error.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HttpApi.COMPANY_JOB_RECRUIT_SUCCESSFUL://职位
                    obj = (JSONObject) msg.obj;
                    // Both indicators are cleared before rendering, so the result stops whichever
                    // gesture started the request.
                    if (srl_postslist.isLoading()) {
                        srl_postslist.setLoading(false);
                    }
                    if (srl_postslist.isRefreshing()) {
                        srl_postslist.setRefreshing(false);
                    }

                    initLayout(obj);
                    break;
                case HttpApi.NET_FAIL:
                case HttpApi.COMPANY_JOB_RECRUIT_FAIL://失败
                    if (srl_postslist.isLoading()) {
                        srl_postslist.setLoading(false);
                        // Only a failed load-more rolls the page back, so the next push asks for
                        // the same page again; e.g. a failed request for page 3 leaves typeNum at
                        // 2, and the next push requests 3 again.
                        typeNum -= 1;
                    }
                    if (srl_postslist.isRefreshing()) {
                        srl_postslist.setRefreshing(false);
                    }
                    ToastUtils.getInstans(CompanyJobActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // With nothing loaded there is nothing to refresh, so the spinner is stopped and no
        // request is sent; the first page comes only from initNet.
        if (list == null || list.size() < 1) {
            if (srl_postslist.isRefreshing()) {
                srl_postslist.setRefreshing(false);
            }
            return;
        }
        // Resetting to 1 makes initLayout replace the list instead of appending to it.
        typeNum = 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("ecd001", companyId);
        map.put("curpage", "" + typeNum);
        // The same JSON string is hashed and passed to RSAUtil.getNetHead, so the hash and the
        // header describe one identical body.
        String json = HttpApi.gson.toJson(map);
        //rsa
        try {

            String head = RSAUtil.getNetHead(json);
            //协议头
            HttpApi.getPositionsByEid(CompanyJobActivity.this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            // Failures while building the header or issuing the call are only printed.
            e.printStackTrace();
        }

    }

    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {

    }

    @Override
    public void onLoading() {
        // Same guard as onRefresh: load-more is a no-op until at least one position is shown.
        if (list == null || list.size() < 1) {
            if (srl_postslist.isLoading()) {
                srl_postslist.setLoading(false);
            }
            return;
        }
        // Advanced before the request; e.g. with page 2 shown, typeNum becomes 3 and "curpage" is
        // sent as "3".
        typeNum += 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("ecd001", companyId);
        map.put("curpage", "" + typeNum);
        String json = HttpApi.gson.toJson(map);
        //rsa
        try {

            String head = RSAUtil.getNetHead(json);
            //协议头
            HttpApi.getPositionsByEid(CompanyJobActivity.this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }


    /***
     * head 显示
     */
    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> CompanyJobActivity.this.finish());

        titleCentertv.setText(getString(R.string.position_job_all));

        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);

        srl_postslist.setOnPushLoadingListener(this);
        srl_postslist.setOnPullRefreshListener(this);
        // inflate with a non-null root attaches the layout to that new FrameLayout and returns the
        // FrameLayout, so each indicator view is wrapped in its own frame; header and footer share
        // one layout.
        srl_postslist.setFooterView(getLayoutInflater().inflate(R.layout.layout_refresh_header,new FrameLayout(CompanyJobActivity.this)));
        srl_postslist.setHeaderView(getLayoutInflater().inflate(R.layout.layout_refresh_header,new FrameLayout(CompanyJobActivity.this)));
    }


    /**
     * Page 1 replaces the list with the whole array; later pages append each element, but only
     * when a list already exists. A reply without a "list" array throws JSONException, which is
     * printed, and initView still runs with the current list.
     */
    private void initLayout(JSONObject obj) {

        Type listType = new TypeToken<List<PositionInfoBean>>() {
        }.getType();

        try {
                    JSONArray jsonArray = obj.getJSONArray("list");
                    // E.g. typeNum 1 with 10 entries gives a 10-item list; typeNum 3 with 10
                    // entries adds 10 to the existing ones.
                    if (typeNum == 1) {
                        list = HttpApi.gson.fromJson(obj.getJSONArray("list").toString(), listType);
                    } else if (list != null && typeNum > 1) {
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                positionInfo = HttpApi.gson.fromJson(jsonArray.get(i).toString(), PositionInfoBean.class);
                                list.add(positionInfo);
                            }
                        }
                    }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        initView();
    }


    /**
     * Reads the company id from the "ecd001" extra; when it is missing or empty no request is
     * sent, the list stays null and both gestures do nothing.
     */
    private void initNet() {

        companyId = getIntent().getStringExtra("ecd001");


        if(TextUtils.isEmpty(companyId)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("ecd001", companyId);
        map.put("curpage", "1");
        String json = HttpApi.gson.toJson(map);
        //rsa
        try {

            String head = RSAUtil.getNetHead(json);
            //协议头
            HttpApi.getPositionsByEid(CompanyJobActivity.this, MD5Util.MD5Encode(json), head, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 初始化界面
     */

    private void initView() {
        // The visible row and its pixel offset are captured before a new adapter replaces the old
        // one, so the position can be restored.
        int firstVisible = listView.getFirstVisiblePosition();
        View topChild = listView.getChildAt(0);
        int topOffset = topChild == null ? 0 : topChild.getTop();
        listView.setAdapter(new CompanyJobListAdapter(list, CompanyJobActivity.this));
        // Only load-more results restore the position; a page-1 result shows the list from its
        // start.
        if (typeNum > 1) {
            listView.setSelectionFromTop(firstVisible, topOffset);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override//ecd200职位信息
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent joinPost = new Intent();
                joinPost.setClass(CompanyJobActivity.this, PositionInfoActivity.class);
                // Reads the clicked row's "ecd200" value from the list as it is at click time and
                // hands it to PositionInfoActivity.
                joinPost.putExtra("ecd200", list.get(position).ecd200);
                startActivity(joinPost);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Title bar and gesture listeners are set up first, then the first page is requested.
        super.onCreate(savedInstanceState);
        headBarShow();
        initNet();
    }
}
