/*
 * Lists provinces with their cities from a bundled JSON resource and lets the user pick one city.
 * initView reads and parses the resource into provinces, then builds parallel group and child maps
 * for a SimpleExpandableListAdapter. A child tap looks the city back up in provinces by its group
 * and child positions. The pick is written to shared preferences and returned as the activity
 * result before the screen closes.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.utils.LogUtils;

/**
 * 城市选择: provinces and their cities from raw/province. A tapped city is saved as the chosen
 * city (name and code) and returned to the caller as "cityId" / "cityName".
 */
@ContentView(R.layout.activity_province)
public class ProvinceActivity extends BaseActivity {

    @ViewInject(R.id.elv_province)
    ExpandableListView elv_province;

    /**
     * Parsed once in initView; its order is the adapter's order, which is what lets a click's
     * positions index straight into it.
     */
    private List<ProvinceAndCityBean.ObjBean> provinces;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.province_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initView() {
        // Reads the whole raw resource as UTF-8 text on the main thread before the list is built.
        String str = LogUtils.getString(getResources().openRawResource(R.raw.province), "utf-8");
        provinces = HttpApi.gson.fromJson(str, ProvinceAndCityBean.class).obj;

        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        // Each province adds one group map and, at the same index, one list of child maps, all
        // under the key "name" that the adapter binds to text1; e.g. the third province's second
        // city sits at groupPosition 2, childPosition 1.
        for (ProvinceAndCityBean.ObjBean province : provinces) {
            Map<String, String> group = new HashMap<>();
            group.put("name", province.code_name);
            groups.add(group);
            List<Map<String, String>> cities = new ArrayList<>();
            for (ProvinceAndCityBean.ObjBean.ChildredBeanX city : province.childred) {
                Map<String, String> child = new HashMap<>();
                child.put("name", city.code_name);
                cities.add(child);
            }
            children.add(cities);
        }
        elv_province.setAdapter(new SimpleExpandableListAdapter(this,
                groups, android.R.layout.simple_expandable_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1},
                children, android.R.layout.simple_list_item_1, new String[]{"name"}, new int[]{android.R.id.text1}));
        elv_province.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            ProvinceAndCityBean.ObjBean.ChildredBeanX city = provinces.get(groupPosition).childred.get(childPosition);
            // MainFragment and JobSearchActivity read the name back from preferences; the code is
            // what the searches send as ecc060.
            sp.edit().putString(getString(R.string.sp_save_cityName), city.code_name)
                    .putString(getString(R.string.new_city), city.code_name)
                    .putString(getString(R.string.sp_save_cityCode), city.code_value).apply();
            Intent intent = new Intent();
            intent.putExtra("cityId", city.code_value);
            intent.putExtra("cityName", city.code_name);
            // JobSearchActivity.SEARCH_CITY is passed as the result code, so the caller must
            // compare the result code with it rather than with RESULT_OK.
            setResult(JobSearchActivity.SEARCH_CITY, intent);
            finish();
            // Returning true marks the click as handled.
            return true;
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initView();
    }
}
