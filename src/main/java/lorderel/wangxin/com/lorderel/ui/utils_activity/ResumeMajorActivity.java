/*
 * Lets the user pick a major from a two-level list read from the raw resource major. The JSON's
 * "obj" array is parsed with Gson into ObjBean groups, each shown expanded with its ChildredBeanX
 * rows. Tapping a row puts a bean for that row at the head of the row's third-level ChildredBean
 * list. It then sends that list, with the current code name, code value and count, to
 * ResumeMajorChildActivity under request code 31. The result replaces code_name, code_value and
 * countNum, and onActivityResult removes the added head bean again. While drawing, the adapter
 * compares prefixes of code_value with each group and row to record the selected position and show
 * a count badge on it.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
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

import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.MajorBean.ObjBean;
import lorderel.wangxin.com.lorderel.bean.MajorBean.ObjBean.ChildredBeanX;
import lorderel.wangxin.com.lorderel.bean.MajorBean.ObjBean.ChildredBeanX.ChildredBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.ViewHolder;

@ContentView(R.layout.activity_resume_zhuanye_work)
public class ResumeMajorActivity extends BaseActivity {
    /**
     * Holds the "obj" array of the raw JSON; it stays null when parsing fails, which makes
     * initData return before the adapter is set.
     */
    private JSONArray typeMajorJson = null;
    @ViewInject(R.id.expandableListView)
    private ExpandableListView expandableListView;
    /**
     * Groups parsed from typeMajorJson; the adapter and the child click listener index into it
     * directly, so it must be filled before the list draws.
     */
    public List<ObjBean> majorobj;
    /**
     * When true, group rows show a checkbox in place of the expand icon, and tapping the row
     * toggles that checkbox.
     */
    public boolean isSelectState = false;
    /**
     * Third-level list of the last tapped row, with the tapped row's own bean at index 0 until
     * onActivityResult removes it.
     */
    public List<ChildredBean> childred;
    private TextView textView = null;
    private ChildredBean childredBean;
    /**
     * Current selected code value; the adapter compares its first 2 and first 4 characters with
     * groups and rows, so a non-empty value needs at least 4 characters or substring throws.
     */
    private String code_value = "";
    private String code_name = "";
    /**
     * Count shown in the badge; drawing a matching group or row raises it to at least 1, and a
     * returning child screen replaces it with its own count.
     */
    private int countNum = 0;
    /**
     * Set once a row's 4-character prefix matches code_value; the badge only appears after that.
     */
    private boolean flag = false;
    private int count;
    /**
     * group and child hold the position of the matched row; both start at 0.
     */
    private int group;
    private int child;
    /**
     * Keys are the group position followed by the child position as text; only rows with a key can
     * show the badge.
     */
    private Map<String, Boolean> mapMajor = new ArrayMap<>();


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> ResumeMajorActivity.this.finish());
        titleCentertv.setText(getString(R.string.typeMajor));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    //加载数据
    private void initData() {
        // The caller passes the previous selection, "zy" as the name and "zyStr" as the value.
        code_name = getIntent().getStringExtra("zy");
        code_value = getIntent().getStringExtra("zyStr");
        InputStream injson = getResources().openRawResource(R.raw.major);
        String json = LogUtils.getString(injson, "utf-8");
        try {
            JSONObject jsonObject = new JSONObject(json);
            typeMajorJson = jsonObject.getJSONArray("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without parsed data neither the adapter nor the child click listener is installed, so
        // the list stays empty.
        if (typeMajorJson == null) {
            return;
        }
        Type type = new TypeToken<List<ObjBean>>() {
        }.getType();
        majorobj = HttpApi.gson.fromJson(typeMajorJson.toString(), type);
        expandableListView.setAdapter(myBase);
        // Every group is expanded right after setAdapter so all rows are visible when the screen
        // opens.
        for (int i = 0; i < majorobj.size(); i++) {
            expandableListView.expandGroup(i);
        }


        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped row is copied into a ChildredBean and put at the head of its own
                // children, so the next screen lists the row itself as the first choice before its
                // sub-items.
                childredBean = new ChildredBean();
                childredBean.code_value = majorobj.get(groupPosition).childred.get(childPosition).code_value;
                childredBean.code_name = majorobj.get(groupPosition).childred.get(childPosition).code_name;
                childred = majorobj.get(groupPosition).childred.get(childPosition).childred;
                // This changes the list held inside majorobj; onActivityResult removes index 0 to
                // restore it.
                childred.add(0, childredBean);
                Intent intent = new Intent();
                intent.setClass(ResumeMajorActivity.this, ResumeMajorChildActivity.class);
                intent.putExtra("childList", (Serializable) childred);
                intent.putExtra("code_name", code_name);
                intent.putExtra("code_value", code_value);
                intent.putExtra("countNum", countNum);
                // 31 is the request code that onActivityResult handles.
                startActivityForResult(intent, 31);
                myBase.notifyDataSetChanged();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    /**
     * Adapter over majorobj: groups are the ObjBean entries and the children of each group are its
     * childred list.
     */
    BaseExpandableListAdapter myBase = new BaseExpandableListAdapter() {
        @Override
        public int getGroupCount() {
            return majorobj.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return majorobj.get(groupPosition).childred.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return majorobj;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return majorobj.get(groupPosition).childred;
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
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeMajorActivity.this).inflate(R.layout.item_type_work_list, null);
            }
            final ObjBean grouptItem = majorobj.get(groupPosition);
            ImageView recordsParentItemIcon = ViewHolder.get(convertView, R.id.open_records_parent_item_icon);
            TextView recordsParentItemTitle = ViewHolder.get(convertView, R.id.open_records_parent_item_title);
            CheckBox cb_ischecked = ViewHolder.get(convertView, R.id.cb_ischecked);
            LinearLayout ll_group = ViewHolder.get(convertView, R.id.ll_group);
            if (isExpanded) {
                recordsParentItemIcon.setImageResource(R.drawable.record_ic_less);
                ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg_open);
            } else {
                recordsParentItemIcon.setImageResource(R.drawable.record_ic_plus);
                ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg);
            }
            if (grouptItem != null) {
                recordsParentItemTitle.setText(grouptItem.code_name);
            }
            // Groups match on 2-character prefixes: a code_value starting "12" matches the group
            // whose value starts "12", storing its position in group and making countNum at least
            // 1. A group value shorter than 2 characters makes substring throw.
            String valuegroup = grouptItem.code_value.substring(0, 2);
            if (!TextUtils.isEmpty(code_value) && code_value.substring(0, 2).equals(valuegroup)) {
                countNum = Math.max(countNum, 1);
                group = groupPosition;
            }
            if (isSelectState) {
                recordsParentItemIcon.setVisibility(View.INVISIBLE);
                cb_ischecked.setVisibility(View.VISIBLE);
                ll_group.setOnClickListener(v -> cb_ischecked.setChecked(!cb_ischecked.isChecked()));
            } else {
                recordsParentItemIcon.setVisibility(View.VISIBLE);
                cb_ischecked.setVisibility(View.INVISIBLE);
            }

            return convertView;

        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolderWork holder;
            // A ViewHolderWork is created and tagged only for new views; recycled views reuse
            // their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeMajorActivity.this).inflate(R.layout.child_type_work_list, null);
                holder = new ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderWork) convertView.getTag();
            }
            ChildredBeanX childItem = majorobj.get(groupPosition).childred.get(childPosition);
            if (childItem != null) {
                holder.tv_work_child.setText(childItem.code_name);
            }
            // Rows match on 4-character prefixes; a match stores group and child, sets flag and
            // keeps countNum at least 1.
            String child = childItem.code_value.substring(0, 4);
            if (!TextUtils.isEmpty(code_value) && code_value.substring(0, 4).equals(child)) {
                countNum = Math.max(countNum, 1);
                group = groupPosition;
                ResumeMajorActivity.this.child = childPosition;
                flag = true;
            }
            // The key is the two positions joined as text, for example group 1 and child 2 give
            // "12".
            String sum = "" + groupPosition + childPosition;
            // Because group and child start at 0, row 0 of group 0 enters mapMajor on its first
            // draw even before any match, but its badge still needs flag to be set.
            if (groupPosition == group && childPosition == ResumeMajorActivity.this.child) {
                // The marked row's badge view is kept in textView.
                textView = holder.tv_work_count;
                mapMajor.put(sum, true);
            }
            // Keyed rows show "已选N个" (N selected) in blue once countNum is positive and flag is
            // set; rows without a key hide the badge, which recycled views need.
            if (mapMajor != null && mapMajor.containsKey(sum)) {
                if (countNum > 0 && flag) {
                    holder.tv_work_count.setText("已选" + countNum + "个");
                    holder.tv_work_count.setVisibility(View.VISIBLE);
                    holder.tv_work_count.setTextColor(ContextCompat.getColor(ResumeMajorActivity.this, R.color.blue_shen));
                }
            } else {
                holder.tv_work_count.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };


    /**
     * Caches the title and badge views of a child row so getChildView skips findViewById on
     * recycled views.
     */
    public class ViewHolderWork {
        private TextView tv_work_child;
        private TextView tv_work_count;

        public ViewHolderWork(View convertView) {
            tv_work_child = convertView.findViewById(R.id.tv_work_child);
            tv_work_count = convertView.findViewById(R.id.tv_work_count);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 31:
                // The head bean added in onChildClick is removed before the null check, so the
                // list is restored even when no data comes back.
                childred.remove(0);
                if (data == null) {
                    return;
                }
                code_name = data.getStringExtra("code_name");
                code_value = data.getStringExtra("code_value");
                Log.e("code_name3", code_name);
                // count and newCount come from the child screen and default to 0 when absent.
                countNum = data.getIntExtra("count", 0);
                int newCount = data.getIntExtra("newCount", 0);
                // Only a positive newCount with a non-null name clears mapMajor and redraws, so
                // badges are worked out again from the new code_value.
                if (newCount > 0) {
                    if (code_name != null) {
                        mapMajor.clear();
                        myBase.notifyDataSetChanged();
                    }
                }
                break;
        }

    }
}
