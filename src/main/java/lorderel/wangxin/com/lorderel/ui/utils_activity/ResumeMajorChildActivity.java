/*
 * Shows the third-level items of the tapped major in a ListView through ResumeMajorChildAdapter,
 * starting from the list, code name, code value and count passed in by ResumeMajorActivity.
 * Leaving with back returns count, newCount and the current code value and name as the result,
 * with result code 31.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.MajorBean.ObjBean.ChildredBeanX.ChildredBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;

@ContentView(R.layout.activity_citylist)
public class ResumeMajorChildActivity extends BaseActivity {
    List<ChildredBean> childred;
    /**
     * Built when the field is set, with this activity, but it reads childred only when the list
     * asks for rows, so initData must set childred before setAdapter.
     */
    BaseAdapter myBaseAdapter = new ResumeMajorChildAdapter(this);
    @ViewInject(R.id.listview_city)
    private ListView listview;
    int count = 0;
    int newCount = 0;
    String code_value = "";
    String code_name = "";
    /**
     * Positions whose checkbox the adapter shows; filled when a row's code value equals the
     * stripped code_value.
     */
    Map<Integer, Boolean> map = new ArrayMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();

    }

    private void headBarShow() {
        // The title back button goes through onBackPressed, so it also returns a result.
        titleLefttv.setOnClickListener(v -> ResumeMajorChildActivity.this.onBackPressed());
        titleCentertv.setText(getString(R.string.typeMajor));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    //加载数据
    private void initData() {
        code_name = getIntent().getStringExtra("code_name");
        code_value = getIntent().getStringExtra("code_value");
        count = getIntent().getIntExtra("countNum",0);
        childred = (List<ChildredBean>) getIntent().getSerializableExtra("childList");
        listview.setAdapter(myBaseAdapter);
    }

    public class ViewHolder {
        TextView province_city;
        CheckBox ischeck;
        LinearLayout ll_ischeck;

        public ViewHolder(View convertView) {
            province_city = convertView.findViewById(R.id.province_city);
            ischeck = convertView.findViewById(R.id.ischeck);
            ll_ischeck = convertView.findViewById(R.id.ll_ischeck);
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("count",count);
        intent.putExtra("newCount",newCount);
        intent.putExtra("code_value", code_value);
        intent.putExtra("code_name", code_name);
        // ResumeMajorActivity matches on the request code only and does not check this result
        // code.
        setResult(31, intent);
        finish();
    }
}
