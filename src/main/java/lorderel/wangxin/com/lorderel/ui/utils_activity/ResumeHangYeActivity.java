/*
 * Lets the user pick one entry from a two-level list read from the raw resource hangye, and
 * returns it to the caller. onCreate reads the current name and value from the "hangye" and
 * "hyStr" extras, then initData parses the JSON "obj" array with Gson into obj, attaches the
 * expandable adapter and expands every group. Group rows show a name with an open/closed icon;
 * child rows show a name and a checkbox when their code_value equals the current code_value.
 * Tapping a child sends its value and name, each prefixed with a comma, with result code 21 and
 * finishes. The adapter reads obj, code_value and mapList, which all belong to the activity.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.ProfessionBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.ViewHolder;
import com.google.gson.reflect.TypeToken;

@ContentView(R.layout.activity_resume_zhuanye_work)
public class ResumeHangYeActivity extends BaseActivity {

    @ViewInject(R.id.expandableListView)
    private ExpandableListView expandableListView;
    /**
     * Stays null if the raw JSON cannot be parsed or has no "obj" array, and initData then stops
     * before attaching the adapter.
     */
    private JSONArray typeWorkJson = null;
    /**
     * Holds the incoming "hyStr" value, or "" when it is missing; getChildView compares each
     * child's code_value with it.
     */
    String code_value = "";
    String code_name = "";
    /**
     * When true, group rows hide the expand icon and show a checkbox that toggles on a tap; it
     * starts false.
     */
    public boolean isSelectState = false;

    /**
     * Keys of child rows whose checkbox is shown, built by getChildView from the group and child
     * positions.
     */
    Map<String, Boolean> mapList = new ArrayMap<>();

    /**
     * Groups parsed from the raw JSON; each group's childred list supplies the child rows.
     */
    public List<ProfessionBean.ObjBean> obj;

    public class ViewHolderWork {
        TextView tv_work_child;

        private TextView tv_work_count;


        CheckBox ivchildyes;
        ImageView ivchlidright;

        LinearLayout ll_pay_change;

        public ViewHolderWork(View view) {
            tv_work_child = view.findViewById(R.id.tv_work_child);
            tv_work_count = view.findViewById(R.id.tv_work_count);

            ivchildyes = view.findViewById(R.id.isivcheck);
            ivchlidright = view.findViewById(R.id.ivchlid_right);

            ll_pay_change = view.findViewById(R.id.ll_pay_change);

        }

    }

    /**
     * Counts come straight from obj and childred, so obj must be set before this adapter is
     * attached, as initData does.
     */
    BaseExpandableListAdapter myBase = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return obj.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return obj.get(groupPosition).childred.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return obj;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return obj.get(groupPosition).childred;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            // A reused view is updated in place; the child views are found by id through the
            // ViewHolder helper.
            if (convertView == null) {
                view = LayoutInflater.from(ResumeHangYeActivity.this).inflate(R.layout.item_type_work_list, null);
            }

            ProfessionBean.ObjBean mWorkBean = obj.get(groupPosition);
            ImageView iv_groupIcon = ViewHolder.get(view, R.id.open_records_parent_item_icon);
            TextView tv_code_value = ViewHolder.get(view, R.id.open_records_parent_item_title);
            CheckBox isChecked = ViewHolder.get(view, R.id.cb_ischecked);
            LinearLayout ll_group = ViewHolder.get(view, R.id.ll_group);

            // Swaps both icon and background on every bind so a recycled group view matches its
            // current expanded state.
            if (isExpanded) {
                iv_groupIcon.setImageResource(R.drawable.record_ic_less);
                ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg_open);
            } else {
                iv_groupIcon.setImageResource(R.drawable.record_ic_plus);
                ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg);
            }

            if (mWorkBean != null) {
                tv_code_value.setText(mWorkBean.code_name);
            }

            // The listener toggles only the checkbox; it does not record the choice in mapList or
            // in the result.
            if (isSelectState) {
                iv_groupIcon.setVisibility(View.INVISIBLE);
                isChecked.setVisibility(View.VISIBLE);

                ll_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isChecked.setChecked(!isChecked.isChecked());
                    }
                });
            } else {
                iv_groupIcon.setVisibility(View.VISIBLE);
                isChecked.setVisibility(View.INVISIBLE);
            }

            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderWork mViewHolderWork = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeHangYeActivity.this).inflate(R.layout.child_type_work_list, null);
                mViewHolderWork = new ViewHolderWork(convertView);
                convertView.setTag(mViewHolderWork);
            } else {
                mViewHolderWork = (ViewHolderWork) convertView.getTag();
            }
            final ViewHolderWork finalMViewHolderWork = mViewHolderWork;
            // Plain concatenation of the two positions, e.g. group 2, child 5 gives the key "25".
            final String key = "" + groupPosition + childPosition;

            final ProfessionBean.ObjBean.ChildredBean workBean = obj.get(groupPosition).childred.get(childPosition);
            if (workBean != null) {
                mViewHolderWork.tv_work_child.setText(workBean.code_name);
            }

            // The right-hand arrow is hidden on every child row.
            finalMViewHolderWork.ivchlidright.setVisibility(View.GONE);

            // Sets the activity fields, not locals, so code_value and code_name become ",value"
            // and ",name" before the Intent is filled and returned with result code 21.
            finalMViewHolderWork.ll_pay_change.setOnClickListener(v -> {
                ResumeHangYeActivity.this.code_value = "," + workBean.code_value;
                ResumeHangYeActivity.this.code_name = "," + workBean.code_name;

                Intent intent = new Intent();

                intent.putExtra("code_value", code_value);
                intent.putExtra("code_name", code_name);
                setResult(21, intent);
                finish();
            });


            // An empty code_value means no entry was chosen before, so no row is marked here.
            if (!TextUtils.isEmpty(code_value)) {
                Log.e("code_value", code_value + "==" + code_name + "==" + workBean.code_value);
                if (code_value.equals(workBean.code_value)) {
                    finalMViewHolderWork.ivchildyes.setChecked(true);
                    ResumeHangYeActivity.this.mapList.put(key, true);
                    finalMViewHolderWork.ivchildyes.setVisibility(View.VISIBLE);
                }
            }
            // The else branch hides the checkbox again on recycled child views whose key was never
            // marked.
            if (ResumeHangYeActivity.this.mapList != null && ResumeHangYeActivity.this.mapList.containsKey(key)) {
                finalMViewHolderWork.ivchildyes.setVisibility(View.VISIBLE);
            } else {
                finalMViewHolderWork.ivchildyes.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };


    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.typeHangye));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        // Passes the hangye raw resource stream and the charset name "utf-8" to
        // LogUtils.getString, and the returned text is parsed as JSON.
        String jsonTypeWork = LogUtils.getString(getResources().openRawResource(R.raw.hangye), "utf-8");

        try {
            JSONObject jsonObject = new JSONObject(jsonTypeWork);
            typeWorkJson = jsonObject.getJSONArray("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returning here leaves the ExpandableListView without an adapter, so it stays empty.
        if (typeWorkJson == null) return;

        Type listType = new TypeToken<List<ProfessionBean.ObjBean>>() {
        }.getType();

        // The TypeToken keeps the generic element type, so Gson builds ObjBean items instead of
        // untyped maps.
        obj = (List<ProfessionBean.ObjBean>) HttpApi.gson.fromJson(typeWorkJson.toString(), listType);

        expandableListView.setAdapter(myBase);

        // Each group is opened right after the adapter is set, so all child rows are visible
        // without tapping the groups.
        for (int i = 0; i < obj.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void initLayout() {

        // Missing extras become "" so the isEmpty and equals checks in getChildView never see
        // null.
        code_name = getIntent().getStringExtra("hangye");
        code_name = code_name == null ? "" : code_name;

        code_value = getIntent().getStringExtra("hyStr");
        code_value = code_value == null ? "" : code_value;
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        // initLayout runs before initData so code_value is set by the time the adapter is attached
        // and child rows are compared with it.
        initLayout();
        initData();
    }
}
