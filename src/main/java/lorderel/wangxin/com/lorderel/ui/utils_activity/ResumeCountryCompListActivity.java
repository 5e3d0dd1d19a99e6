/*
 * Shows a list of code name/value pairs fetched through HttpApi.getInitCodeValueList and returns
 * the row the user taps to the caller. onCreate reads the previously chosen name from the
 * "countryComp" extra, then starts the request. The Handler receives the result message, stores
 * the list and calls initData, which shows either the empty-list layout or the ListView with the
 * adapter. Tapping a row puts its code_value and code_name into the result Intent with result code
 * 41 and finishes the activity. A row whose name equals the previous choice shows its checkbox.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.CodeNameAndCodeValueBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;

@ContentView(R.layout.activity_citylist)
public class ResumeCountryCompListActivity extends BaseActivity {

    @ViewInject(R.id.listview_city)
    public ListView listView;
    /**
     * Stays null until the handler stores the fetched list; the adapter is attached only after
     * that, so the adapter methods never run before it is set.
     */
    List<CodeNameAndCodeValueBean> countryComp = null;
    /**
     * The row values last matched against countryCompStr or tapped; only the tapped pair is sent
     * back in the result.
     */
    String code_value = "";
    String code_name = "";
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;

    /**
     * Name chosen earlier, compared with each code_name so that row can be shown as selected.
     */
    String countryCompStr = null;

    /**
     * Positions whose checkbox must be shown; entries are only added in this file, never removed.
     */
    Map<Integer, Boolean> map = new ArrayMap<>();

    /**
     * Created on the thread that builds the activity, so handleMessage and initData touch the
     * views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == HttpApi.COUNTRYCOMP_SUCCESSFUL) {
                // Unchecked cast: the message for this code is expected to carry a List of
                // CodeNameAndCodeValueBean.
                countryComp = (List<CodeNameAndCodeValueBean>) msg.obj;
                initData();
            }
        }
    };


    BaseAdapter baseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return countryComp.size();
        }

        @Override
        public Object getItem(int position) {
            return countryComp == null ? null : countryComp.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(ResumeCountryCompListActivity.this, R.layout.child_type_work, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.province_city.setText(countryComp.get(position).code_name);

            // Sends the tapped row's code_value and code_name under the same extra keys, with
            // result code 41, then closes the screen.
            holder.ll_ischeck.setOnClickListener(v -> {
                code_name = countryComp.get(position).code_name;
                code_value = countryComp.get(position).code_value;

                Intent intent = new Intent();
                intent.putExtra("code_value", code_value);
                intent.putExtra("code_name", code_name);
                setResult(41, intent);
                finish();
            });

            // With no earlier choice, no row is marked here and only positions already in map show
            // a checkbox.
            if (!TextUtils.isEmpty(countryCompStr)) {
                if (countryComp.get(position).code_name.equals(countryCompStr)) {
                    holder.ischeck.setChecked(true);
                    map.put(position, true);
                    code_name = countryComp.get(position).code_name;
                    code_value = countryComp.get(position).code_value;

                    holder.ischeck.setVisibility(View.VISIBLE);
                }
            }
            // The else branch matters because convertView is recycled: a view that showed a
            // checkbox for another position must hide it again.
            if (map != null && map.containsKey(position)) {
                holder.ischeck.setVisibility(View.VISIBLE);
            } else {
                holder.ischeck.setVisibility(View.GONE);
            }

            return convertView;
        }
    };

    public class ViewHolder {
        TextView province_city;
        CheckBox ischeck;
        LinearLayout ll_ischeck;

        public ViewHolder(View view) {
            province_city = view.findViewById(R.id.province_city);
            ischeck = view.findViewById(R.id.ischeck);
            ll_ischeck = view.findViewById(R.id.ll_ischeck);

        }

    }


    /**
     * Asks for confirmation in a full-screen dialog; the submit button finishes the activity and
     * then dismisses the dialog, while cancel only dismisses it.
     */
    private void cancelDialog() {
        View viewDialog = View.inflate(this, R.layout.dialog_yesorno_title, null);
        // 创建AlertDialog对象
        final Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).setView(viewDialog).create();

        Button cancel = viewDialog.findViewById(R.id.cancel);
        Button sumbit = viewDialog.findViewById(R.id.sumbit);
        sumbit.setOnClickListener(v -> {
            ResumeCountryCompListActivity.this.finish();
            dialog.dismiss();
        });
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }


    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        // initLayout runs before initNet so countryCompStr is already set when the fetched rows
        // are first drawn.
        initLayout();
        initNet();

    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleRighttv.setVisibility(View.GONE);
        titleRighttv.setText("确定");
        titleCentertv.setText(getString(R.string.current_countryComp));
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        // An empty result hides the ListView and shows ll_notListId instead; the adapter is then
        // never attached.
        if (countryComp.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setAdapter(baseAdapter);
        }
    }

    private void initLayout() {
        countryCompStr = getIntent().getStringExtra("countryComp");
    }


    private void initNet() {
        // Passes handler so the fetched list comes back as a message that handleMessage checks
        // against HttpApi.COUNTRYCOMP_SUCCESSFUL.
        HttpApi.getInitCodeValueList(this, "AAC016", handler);
    }

}
