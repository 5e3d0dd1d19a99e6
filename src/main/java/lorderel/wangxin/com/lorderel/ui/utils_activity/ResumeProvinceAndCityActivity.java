/*
 * Lets the user pick up to countNum work locations from a province and city list read from a raw
 * JSON resource, then returns the picks to the caller. The selection lives in two parallel
 * strings, code_value and code_name, where every entry is preceded by a comma, plus count and the
 * three chip TextViews te_chiose1..3. Tapping a province's circle adds or removes it right here
 * through changeCountInfo and changeCountOut. Tapping a city opens
 * ResumeProvinceAndCtiyChildActivity with request code 22, and its result replaces the strings and
 * is rebuilt into chips by backCount. The adapter redraws check marks and "已选项" labels by
 * comparing fixed-offset prefixes of the joined codes.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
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

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.http.HttpApi;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.LogUtils;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * The xUtils ContentView annotation supplies the layout. API 19 is the level that
 * android.util.ArrayMap, used for groupMap, requires.
 */
@ContentView(R.layout.activity_resume_type_province)
@RequiresApi(api = 19)
public class ResumeProvinceAndCityActivity extends BaseActivity {

    /**
     * Shows the current count and is rewritten after every add, remove or returned result.
     */
    @ViewInject(R.id.tv_change_num)
    TextView tv_change_num;//已选地址数量

    @ViewInject(R.id.te_chiose1)
    TextView te_chiose1;//已选地址1

    @ViewInject(R.id.te_chiose2)
    TextView te_chiose2;//已选地址2

    @ViewInject(R.id.te_chiose3)
    TextView te_chiose3;//已选地址3

    /**
     * Shows the limit as "/countNum" next to tv_change_num.
     */
    @ViewInject(R.id.tv_fixed_num)
    TextView tv_fixed_num;//规定工作地址数量

    @ViewInject(R.id.expandableListView)
    ExpandableListView expandableListView;

    /**
     * ll_listInfo and ll_tip are shown one at a time: the list while something is selected, the
     * tip while nothing is.
     */
    @ViewInject(R.id.ll_listInfo)
    LinearLayout ll_listInfo;//已选item

    @ViewInject(R.id.ll_tip)
    LinearLayout ll_tip;//没选时候的提示语

    @ViewInject(R.id.tv_change_title)
    TextView tv_change_title;//是否要显示已选text


    /**
     * 所有地址
     */
    public List<ProvinceAndCityBean.ObjBean> majorobj;

    /**
     * Sub-list of the last tapped city. Entry 0 is a copy of the city itself, inserted before the
     * child screen starts and removed in onActivityResult. The list belongs to majorobj, so the
     * insert changes the shared data until then.
     */
    public List<ProvinceAndCityBean.ObjBean.ChildredBeanX.ChildredBean> childred;
    private ProvinceAndCityBean.ObjBean.ChildredBeanX.ChildredBean childredBean;

    /**
     * Keys are group and child positions joined as text, e.g. group 3 child 5 gives "35". A value
     * is true when that row matches the first, second or third selected code, and having the key
     * decides whether the row's label logic runs.
     */
    Map<String, Boolean> mapMajor = new android.support.v4.util.ArrayMap<>();
    Map<String, Boolean> mapMajor2 = new android.support.v4.util.ArrayMap<>();
    Map<String, Boolean> mapMajor3 = new android.support.v4.util.ArrayMap<>();
    /**
     * 省市数据
     */
    private JSONArray typeMajorJson = null;
    /**
     * 地址数量
     */
    int count = 0;//地址数量
    /**
     * Only read from the child screen's result and logged.
     */
    private int newCount = 0;
    /**
     * Group and child positions of the first, second and third selection slots, with -1 meaning
     * the slot is empty. Child taps fill them and the adapter overwrites them while binding rows.
     */
    int group = -1;
    int group1 = -1;
    int group2 = -1;
    int child = -1;
    int child1 = -1;
    int child2 = -1;
    /**
     * 是否可拆分
     */
    public boolean isSelectState = false;

    /**
     * The label view of the row last bound for each slot. Because rows are recycled, each one
     * points at whichever row view was bound last for that slot.
     */
    TextView textView1 = null;
    TextView textView2 = null;
    TextView textView3 = null;
    /**
     * Entries are joined with a leading comma, e.g. two picks give ",X,Y", and null or empty means
     * nothing is selected. code_name must hold the same number of entries in the same order,
     * because backCount reads both split arrays at the same indexes.
     */
    String code_value = null;//选中地址的编码，逗号分隔
    String code_name = null;//选中地址的名称，逗号分隔
    /**
     * Checked state per group position, rewritten each time that group row is bound.
     */
    Map<Integer, Boolean> groupMap = new ArrayMap<>();
    /**
     * flag, flag1 and flag2 tell whether the child row being bound matches slot 1, 2 or 3.
     * isGroupFlag holds the checked state of the group row being bound. All of them are
     * overwritten on every bind.
     */
    boolean flag = false;
    boolean flag1 = false;
    boolean flag2 = false;
    boolean isGroupFlag = false;
    /**
     * Name and code shown on chips 1 to 3. onClickTV and changeCountInfo use them to cut exactly
     * that entry out of the joined strings.
     */
    private String strName = null;
    private String strName2 = null;
    private String strName3 = null;
    private String strValue = null;
    private String strValue2 = null;
    private String strValue3 = null;
    /**
     * Comes from the intent with a default of 0. At 0, every province tap goes over the limit and
     * only shows the toast.
     */
    int countNum = 0;//最多可选地址数

    /**
     * 显示顶部头部展示效果
     */
    private void headBarShow() {
        // The title's back text goes through onBackPressed, so it returns the same result as the
        // system back key.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(getString(R.string.typeProvince));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }


    private void initData() {
        // Reads the whole raw resource as UTF-8 text.
        String str = LogUtils.getString(getResources().openRawResource(R.raw.province), "utf-8");//读取json数据
        try {
            JSONObject jsonObject = new JSONObject(str);
            // On a parse failure typeMajorJson stays null and the method returns below.
            typeMajorJson = jsonObject.getJSONArray("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without data, no adapter and no child click listener are installed, so the list stays
        // empty.
        if (typeMajorJson == null) {
            return;
        } else {
            Type type = new TypeToken<List<ProvinceAndCityBean.ObjBean>>() {
            }.getType();
            // The adapter reads majorobj on every call, so it must be filled before setAdapter.
            majorobj = HttpApi.gson.fromJson(typeMajorJson.toString(), type);

            expandableListView.setAdapter(myBase);

            // Expands every province at start so all cities are visible. Group rows then draw with
            // the "less" icon.
            for (int i = 0; i < majorobj.size(); i++) {
                expandableListView.expandGroup(i);
            }

            expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {//创建第二个子菜单
                // Fills the first slot whose group and child are both -1. Positions are never
                // negative, so the != tests always pass once the slot is -1. When all three slots
                // are taken, no slot changes, but the child screen still opens.
                if (group == -1 && child == -1 && group != groupPosition && child != childPosition) {
                    group = groupPosition;
                    child = childPosition;
                } else if (group1 == -1 && child1 == -1 && group1 != groupPosition && child1 != childPosition) {
                    group1 = groupPosition;
                    child1 = childPosition;
                } else if (group2 == -1 && child2 == -1 && group2 != groupPosition && child2 != childPosition) {
                    group2 = groupPosition;
                    child2 = childPosition;
                }
                // A copy of the tapped city's own code and name, so the list handed on starts with
                // the city itself.
                childredBean = new ProvinceAndCityBean.ObjBean.ChildredBeanX.ChildredBean();
                childredBean.code_value = majorobj.get(groupPosition).childred.get(childPosition).code_value;
                childredBean.code_name = majorobj.get(groupPosition).childred.get(childPosition).code_name;
                childred = majorobj.get(groupPosition).childred.get(childPosition).childred;
                // This changes the list inside majorobj. onActivityResult removes index 0 to put
                // it back.
                childred.add(0, childredBean);

                Intent intent = new Intent();
                intent.setClass(ResumeProvinceAndCityActivity.this, ResumeProvinceAndCtiyChildActivity.class);
                // The Serializable cast works because Gson builds List fields as ArrayList.
                intent.putExtra("childList", (Serializable) childred);
                intent.putExtra("code_name", code_name);
                intent.putExtra("code_value", code_value);
                intent.putExtra("count", count);
                intent.putExtra("countNum", countNum);
                // Request code 22 is the one onActivityResult checks for.
                startActivityForResult(intent, 22);

                myBase.notifyDataSetChanged();
                // Returning true marks the click as handled.
                return true;
            });


        }
    }

    BaseExpandableListAdapter myBase = new BaseExpandableListAdapter() {

        @Override
        public int getGroupCount() {
            // Only reached after initData has filled majorobj, since the adapter is attached only
            // then.
            return majorobj.size();
        }


        @Override
        public int getChildrenCount(int groupPosition) {
            return majorobj.get(groupPosition).childred.size();
        }


        @Override
        public Object getGroup(int groupPosition) {
            // Returns the whole list, whatever position is asked for. getChild does the same for
            // the group's cities.
            return majorobj;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return majorobj.get(groupPosition).childred;

        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which is why hasStableIds reports false.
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
            ViewHolderCity holderMajor = null;
            // View-holder reuse: the holder is created once per inflated row and then read back
            // from the tag.
            if (convertView == null) {
                convertView = View.inflate(ResumeProvinceAndCityActivity.this, R.layout.item_type_work_list_change, null);
                holderMajor = new ViewHolderCity(convertView);
                convertView.setTag(holderMajor);

            } else {
                holderMajor = (ViewHolderCity) convertView.getTag();
            }
            ProvinceAndCityBean.ObjBean majorList = majorobj.get(groupPosition);
            //判断选中的id 那个与当前的id是否相等
            if (!TextUtils.isEmpty(code_value) && code_value.indexOf(majorList.code_value) != -1) {//属于选中
                groupMap.put(groupPosition, true);
                holderMajor.iv_checkbox.setChecked(true);
                isGroupFlag = true;
            } else {
                groupMap.put(groupPosition, false);
                holderMajor.iv_checkbox.setChecked(false);
                isGroupFlag = false;
            }
            // An effectively final copy that the click lambda can capture.
            ViewHolderCity viewHolderMajor = holderMajor;
            // Set again on every bind, so the listener always uses this row's majorList and
            // groupPosition.
            holderMajor.ll_ischeck.setOnClickListener(v -> {

                // Unchecking: the entry is removed from the strings before changeCountOut runs, so
                // that method sees the shortened code_value.
                if (viewHolderMajor.iv_checkbox.isChecked()) {//已选
                    count--;
                    // Keeps count from going below zero.
                    if (count <= 0) {
                        count = 0;
                    }
                    code_value = code_value.replace("," + majorList.code_value, "");
                    code_name = code_name.replace("," + majorList.code_name, "");
                    groupMap.put(groupPosition, false);
                    viewHolderMajor.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_hui);
                    viewHolderMajor.iv_checkbox.setChecked(false);
                    isGroupFlag = false;
                    changeCountOut(count, majorList.code_name);

                } else {
                    // Counts the new pick first and takes it back when over the limit. Example:
                    // countNum 3 and count 3 gives 4 > 3, so count returns to 3 and the toast
                    // appears.
                    count++;
                    if (count > countNum) {
                        count--;
                        ToastUtils.getInstans(ResumeProvinceAndCityActivity.this).show("最多只能选择" + countNum + "个地址");
                        return;
                    } else {
                        // Replaces null with "" so the join below doesn't start with the text
                        // "null".
                        if (TextUtils.isEmpty(code_value)) {
                            code_value = "";
                        }
                        if (TextUtils.isEmpty(code_name)) {
                            code_name = "";
                        }
                        // Adds with a leading comma, e.g. "" becomes ",C" and ",C" becomes ",C,D".
                        code_value = code_value + "," + majorList.code_value;
                        code_name = code_name + "," + majorList.code_name;
                        viewHolderMajor.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_blue_change);
                        groupMap.put(groupPosition, true);
                        viewHolderMajor.iv_checkbox.setChecked(true);
                        isGroupFlag = true;
                        // changeCountInfo runs with the strings and count already including the
                        // new entry.
                        changeCountInfo(count, majorList.code_name, majorList.code_value);
                    }
                }
            });

            // The background follows isGroupFlag, which was worked out for this same group just
            // above.
            if (groupMap != null && groupMap.containsKey(groupPosition)) {//是否有可能数据
                if (isGroupFlag) {
                    holderMajor.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_blue_change);
                } else {
                    holderMajor.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_hui);
                }
            } else {
                holderMajor.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_hui);
            }

            // Compares the first three characters of this province's code with the first three of
            // each selected code.
            String value = majorList.code_value.substring(0, 3);
            String value2 = null;
            String value3 = null;
            String value4 = null;
            if (!TextUtils.isEmpty(code_value)) {
                // With commas removed, the selected codes are read at offsets 0, 6 and 12, so each
                // code is taken to be six characters long. Example: two entries strip to length
                // 12, the second branch runs, value2 takes characters 0–2 and value3 takes 6–8.
                String value_substring = code_value.replace(",", "");
                //正好是选中了
                if (value_substring.length() > 0 && value_substring.length() <= 7) {
                    value2 = value_substring.substring(0, 3);
                } else if (value_substring.length() > 6 && value_substring.length() < 13) {
                    value2 = value_substring.substring(0, 3);
                    value3 = value_substring.substring(6, 9);
                } else if (value_substring.length() > 13) {
                    value2 = value_substring.substring(0, 3);
                    value3 = value_substring.substring(6, 9);
                    value4 = value_substring.substring(12, 15);
                }

                // Each slot whose selected code starts with this province's prefix now points at
                // this group, replacing what a child tap stored.
                if (value.equals(value2)) {
                    group = groupPosition;
                }
                if (value.equals(value3)) {
                    group1 = groupPosition;
                }
                if (value.equals(value4)) {
                    group2 = groupPosition;
                }
            }


            //icon的图标显示显示展开以下列表
            if (isExpanded) {
                holderMajor.iconView.setImageResource(R.drawable.record_ic_less);
                holderMajor.ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg_open);
            } else {
                holderMajor.iconView.setImageResource(R.drawable.record_ic_plus);
                holderMajor.ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg);
            }

            if (majorList != null) {
                holderMajor.titleView.setText(majorList.code_name);
            }

            // When isSelectState is true, the split checkbox takes the icon's place and tapping
            // the group row toggles it.
            if (isSelectState) {//设置可拆分
                holderMajor.iconView.setVisibility(View.INVISIBLE);
                holderMajor.isCheck.setVisibility(View.VISIBLE);
                holderMajor.ll_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolderMajor.isCheck.setChecked(!viewHolderMajor.isCheck.isChecked());
                    }
                });
            } else {
                holderMajor.iconView.setVisibility(View.VISIBLE);
                holderMajor.isCheck.setVisibility(View.INVISIBLE);

            }

            Log.e("code-3", code_value + "===" + code_name);


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolderWork holderWork;
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeProvinceAndCityActivity.this).inflate(R.layout.child_type_work_list, null);
                holderWork = new ViewHolderWork(convertView);
                convertView.setTag(holderWork);
            } else {
                holderWork = (ViewHolderWork) convertView.getTag();
            }

            // The city bound to this child row.
            ProvinceAndCityBean.ObjBean.ChildredBeanX strArray = majorobj.get(groupPosition).childred.get(childPosition);
            String value2;
            String value3;
            String value4;
            if (strArray != null) {
                holderWork.tv_work_child.setText(strArray.code_name);
            }

            // Same fixed offsets as getGroupView, but compares four-character prefixes.
            String value = strArray.code_value.substring(0, 4);

            if (!TextUtils.isEmpty(code_value)) {
                value2 = null;
                value3 = null;
                value4 = null;
                String value_substring = code_value.replace(",", "");
                //正好是选中了
                if (value_substring.length() > 0 && value_substring.length() <= 7) {
                    value2 = value_substring.substring(0, 4);
                } else if (value_substring.length() > 6 && value_substring.length() < 13) {
                    value2 = value_substring.substring(0, 4);
                    value3 = value_substring.substring(6, 10);
                } else if (value_substring.length() > 13) {
                    value2 = value_substring.substring(0, 4);
                    value3 = value_substring.substring(6, 10);
                    value4 = value_substring.substring(12, 16);
                }

                // Each matching slot records this row as its child position. The flags say whether
                // this row matches.
                if (value.equals(value2)) {
                    flag = true;
                    child = childPosition;
                } else {
                    flag = false;
                }
                if (value.equals(value3)) {
                    flag1 = true;
                    child1 = childPosition;
                } else {
                    flag1 = false;
                }
                if (value.equals(value4)) {
                    flag2 = true;
                    child2 = childPosition;
                } else {
                    flag2 = false;
                }

                // Example: group 3 child 5 gives the key "35".
                String key = "" + groupPosition + childPosition;
                // When this row is a slot's tracked position, its label view is kept and the map
                // records whether the row still matches.
                if (groupPosition == group && childPosition == child) {
                    textView1 = holderWork.tv_work_count;

                    if (!TextUtils.isEmpty(value2) && flag) {
                        mapMajor.put(key, true);
                    } else {
                        mapMajor.put(key, false);
                        textView1.setVisibility(View.GONE);
                    }
                }
                if (groupPosition == group1 && childPosition == child1) {
                    textView2 = holderWork.tv_work_count;
                    if (!TextUtils.isEmpty(value3) && flag1) {
                        mapMajor2.put(key, true);
                    } else {
                        mapMajor2.put(key, false);
                        textView2.setVisibility(View.GONE);

                    }
                }
                if (groupPosition == group2 && childPosition == child2) {
                    textView3 = holderWork.tv_work_count;
                    if (!TextUtils.isEmpty(value3) && flag2) {
                        mapMajor3.put(key, true);
                    } else {
                        mapMajor3.put(key, false);
                        textView3.setVisibility(View.GONE);
                    }
                }

                // Only the first map that holds the key is used. The blue "已选项" label needs count
                // > 0 for slot 1 and count > 1 for slots 2 and 3.
                if (mapMajor != null && mapMajor.containsKey(key)) {
                    if (count > 0 && flag) {
                        textView1.setVisibility(View.VISIBLE);
                        textView1.setText("已选项");
                        textView1.setTextColor(Color.parseColor("#197FEE"));
                    }
                } else if (mapMajor2 != null && mapMajor2.containsKey(key)) {
                    if (count > 1 && flag1) {
                        textView2.setVisibility(View.VISIBLE);
                        textView2.setText("已选项");
                        textView2.setTextColor(Color.parseColor("#197FEE"));
                    }
                } else if (mapMajor3 != null && mapMajor3.containsKey(key)) {
                    if (count > 1 && flag2) {
                        textView3.setVisibility(View.VISIBLE);
                        textView3.setText("已选项");
                        textView3.setTextColor(Color.parseColor("#197FEE"));
                    }
                } else {
                    // Rows in no map hide the label, so a recycled view doesn't keep an old one.
                    holderWork.tv_work_count.setVisibility(View.GONE);
                }

            }


            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Must be true, or the child click listener in initData never fires.
            return true;
        }
    };


    /**
     * Caches the province row's views. iv_checkbox is the selection circle and isCheck is the
     * split toggle.
     */
    public class ViewHolderCity {
        LinearLayout ll_group, ll_ischeck;
        ImageView iconView;
        TextView titleView;
        CheckBox isCheck;
        CheckBox iv_checkbox;

        public ViewHolderCity(View convertView) {
            iconView = convertView.findViewById(R.id.open_records_parent_item_icon);
            titleView = convertView.findViewById(R.id.open_records_parent_item_title);
            isCheck = convertView.findViewById(R.id.cb_ischecked);//是否可拆分
            ll_group = convertView.findViewById(R.id.ll_group);
            ll_ischeck = convertView.findViewById(R.id.ll_ischeck);

            iv_checkbox = convertView.findViewById(R.id.iv_checkbox);

        }


    }

    /**
     * Caches the city row's title and its "已选项" label.
     */
    public class ViewHolderWork {
        TextView tv_work_child, tv_work_count;

        public ViewHolderWork(View convertView) {
            tv_work_child = convertView.findViewById(R.id.tv_work_child);
            tv_work_count = convertView.findViewById(R.id.tv_work_count);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            // Removes the city copy inserted before the child screen started, restoring majorobj's
            // list.
            childred.remove(0);//移除的数据
            code_name = data.getStringExtra("code_name");
            code_value = data.getStringExtra("code_value");
            // count falls back to 0 when the extra is missing. backCount then works it out again
            // from the strings.
            count = data.getIntExtra("count", 0);
            newCount = data.getIntExtra("newCount", 0);
            tv_change_num.setText("" + count);
            Log.e("----2", code_name + "=" + code_value + "=" + count + "==" + newCount);
            backCount();
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("code_value", code_value);
        intent.putExtra("code_name", code_name);
        setResult(22, intent);
        finish();
    }

    /**
     * 返回计算子菜单数量
     */
    private void backCount() {
        // Rebuilds count and the three chips from the joined strings. It runs at start with the
        // intent's values and again after each child result.
        if (!TextUtils.isEmpty(code_name)) {
            // Spaces are removed from both strings so the split parts match the stored chip names
            // and codes.
            code_name = code_name.replace(" ", "");
            code_value = code_value.replace(" ", "");
            // The leading comma gives an empty element 0, so the array is one longer than the
            // entry count. Example: ",A,B" splits into ["", "A", "B"], length 3, giving count 2.
            String[] split = code_name.split(",");
            String[] split1 = code_value.split(",");
            Log.e("code-=-=-=", split.length + "=-==" + code_name);
            // Lengths other than 2 to 4 leave count and the chips as they were.
            if (split.length == 2) {
                count = 1;
                strName = split[1] == null ? "" : split[1];
                strValue = split1[1] == null ? "" : split1[1];
                te_chiose1.setText("" + strName);
                te_chiose2.setText("");
                te_chiose3.setText("");
                te_chiose1.setVisibility(View.VISIBLE);
                te_chiose2.setVisibility(View.GONE);
                te_chiose3.setVisibility(View.GONE);
            } else if (split.length == 3) {
                count = 2;
                strName = split[1];
                strValue = split1[1];
                te_chiose1.setText("" + strName);
                te_chiose1.setVisibility(View.VISIBLE);

                strName2 = split[2];
                strValue2 = split1[2];
                te_chiose2.setText("" + strName2);
                te_chiose2.setVisibility(View.VISIBLE);

                te_chiose3.setText("");
                te_chiose3.setVisibility(View.GONE);

            } else if (split.length == 4) {
                count = 3;
                strName = split[1];
                strValue = split1[1];
                te_chiose1.setText("" + strName);
                te_chiose1.setVisibility(View.VISIBLE);

                strName2 = split[2];
                strValue2 = split1[2];
                te_chiose2.setText("" + strName2);
                te_chiose2.setVisibility(View.VISIBLE);

                strName3 = split[3];
                strValue3 = split1[3];
                te_chiose3.setText("" + strName3);
                te_chiose3.setVisibility(View.VISIBLE);
            }

        }

        // Switches between the chip list and the empty-state tip.
        if (count != 0) {
            ll_listInfo.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
        } else {
            ll_listInfo.setVisibility(View.GONE);
            ll_tip.setVisibility(View.VISIBLE);
            te_chiose1.setText("");
            te_chiose1.setVisibility(View.GONE);

            te_chiose2.setText("");
            te_chiose2.setVisibility(View.GONE);

            te_chiose3.setText("");
            te_chiose3.setVisibility(View.GONE);
        }

        tv_change_num.setText("" + count);
        // Redraws the rows so check marks and labels follow the new selection.
        myBase.notifyDataSetChanged();
    }

    @Event(value = {R.id.te_chiose1,//选中的第一个地址
            R.id.te_chiose2,//选中的第二个地址
            R.id.te_chiose3}//选中的第三个地址
            , type = View.OnClickListener.class)
    private void onClickTV(View view) {
        code_value.replace(",", "");

        switch (view.getId()) {
            // Each chip removes its own stored code and its shown name. String.replace removes
            // every occurrence of that text.
            case R.id.te_chiose1:
                // count is not clamped here. The chips are clickable only while visible, and they
                // are visible only while selected.
                count--;
                code_value = code_value.replace("," + strValue, "");
                code_name = code_name.replace("," + te_chiose1.getText().toString(), "");
                te_chiose1.setVisibility(View.GONE);
                break;
            case R.id.te_chiose2:
                code_value = code_value.replace("," + strValue2, "");
                code_name = code_name.replace("," + te_chiose2.getText().toString(), "");
                count--;
                te_chiose2.setVisibility(View.GONE);
                break;
            case R.id.te_chiose3:
                code_value = code_value.replace("," + strValue3, "");
                code_name = code_name.replace("," + te_chiose3.getText().toString(), "");
                count--;
                te_chiose3.setVisibility(View.GONE);
                break;
        }


        tv_change_num.setText("" + count);

        // Example: ",A" with ",A" removed is "", so the tip comes back and all chips are hidden.
        if (TextUtils.isEmpty(code_name)) {
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);
        }
        myBase.notifyDataSetChanged();

    }

    /**
     * 父菜单点击后面的x时候的赋值显示出来
     *
     * @param count
     * @param code_name //点击菜单单位的名字
     */
    final void changeCountOut(int count, String code_name) {
        // The parameter code_name is the removed name and hides the field, so the field is reached
        // through this or the class name.
        String str1 = te_chiose1.getText().toString().trim();
        String str2 = te_chiose2.getText().toString().trim();
        String str3 = te_chiose3.getText().toString().trim();
        Log.e("code-1", str1 + "==" + str2 + "==" + str3 + "-=-=" + code_name+"==="+ResumeProvinceAndCityActivity.this.code_name);
        // The caller has already shortened the field. Empty means the last pick was removed.
        if (TextUtils.isEmpty(this.code_value)) {
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);

        } else {
            // Only the first chip whose trimmed text equals the removed name is cleared, along
            // with its stored name and code.
            if (str1.equals(code_name)) {
                te_chiose1.setVisibility(View.GONE);
                this.strName = strValue = "";
                te_chiose1.setText("");
            } else if (str2.equals(code_name)) {
                te_chiose2.setVisibility(View.GONE);
                strName2 = strValue2 = "";
                te_chiose2.setText("");
            } else if (str3.equals(code_name)) {
                te_chiose3.setVisibility(View.GONE);
                strName3 = strValue3 = "";
                te_chiose3.setText("");
            }

        }

        // The count parameter is the caller's already updated field value.
        tv_change_num.setText("" + count);
        myBase.notifyDataSetChanged();
    }

    /**
     * 选中父菜单后进行赋值显示
     *
     * @param count
     * @param code_name
     * @param code_value
     */
    final void changeCountInfo(int count, String code_name, String code_value) {
        String str2 = null;
        String str3 = null;
        String num1 = null;
        String num2 = null;
        String num3 = null;

        // Prefixes by entry order in the string: num1 and num3 are the first two and four
        // characters of the first code, num2 and str3 are the same for the second code, and str2
        // is the first two characters of the third code.
        if (!TextUtils.isEmpty(this.code_value)) {
            String replace = this.code_value.replace(",", "");
            if (replace.length() > 0 && replace.length() <= 7) {
                num1 = replace.substring(0, 2);
                num3 = replace.substring(0, 4);
            } else if (replace.length() > 6 && replace.length() < 13) {
                num1 = replace.substring(0, 2);
                num3 = replace.substring(0, 4);
                num2 = replace.substring(6, 8);
                str3 = replace.substring(6, 10);

            } else if (replace.length() > 13) {
                num1 = replace.substring(0, 2);
                num3 = replace.substring(0, 4);
                num2 = replace.substring(6, 8);
                str3 = replace.substring(6, 10);
                str2 = replace.substring(12, 14);
                replace.substring(12, 16);
            }
        }

        // Returns before touching the chips when nothing is counted.
        if (this.count <= 0) {
            return;
        }

        //判断控制的显示ui
        int visibility1 = te_chiose1.getVisibility();
        int visibility2 = te_chiose2.getVisibility();
        int visibility3 = te_chiose3.getVisibility();
        Log.e("-----count", num1 + "======" + num2 + "======" + str2);

        // Chip 1 is hidden, so the new pick always goes into chip 1, whatever chips 2 and 3 show.
        if ((visibility1 == View.GONE && visibility2 == View.GONE && visibility3 == View.GONE)//1
                || (visibility1 == View.GONE && visibility2 == View.VISIBLE && visibility3 == View.VISIBLE)//2
                || (visibility1 == View.GONE && visibility2 == View.GONE && visibility3 == View.VISIBLE)//3
                || (visibility1 == View.GONE && visibility2 == View.VISIBLE && visibility3 == View.GONE)) {//4
            ll_tip.setVisibility(View.GONE);
            ll_listInfo.setVisibility(View.VISIBLE);
            te_chiose1.setVisibility(View.VISIBLE);
            te_chiose1.setText(this.strName = code_name);
            strValue = code_value;
        } else if ((visibility1 == View.VISIBLE && visibility2 == View.GONE && visibility3 == View.GONE)
                || (visibility1 == View.VISIBLE && visibility2 == View.GONE && visibility3 == View.VISIBLE)) {//5
            // Example with codes "ABCDxx" then "ABEFxx": num1 "AB" equals num2 "AB" and num3
            // "ABCD" differs from str3 "ABEF", so the else branch runs. Any other pair becomes
            // chip 2.
            if (!num1.equals(num2) || num3.equals(str3)) {
                te_chiose2.setVisibility(View.VISIBLE);
                te_chiose2.setText(this.strName2 = code_name);
                strValue2 = code_value;
            } else {
                // The selection is reset to the new pick alone, with count set to 1.
                this.code_value = "," + code_value;
                this.code_name = "," + code_name;
                this.count = 1;

                te_chiose1.setText(this.strName = code_name);
                te_chiose2.setVisibility(View.GONE);
                strValue = code_value;
            }
        } else if (visibility1 == View.VISIBLE && visibility2 == View.VISIBLE && visibility3 == View.GONE) {//6 2  3

            // All three codes share their first two characters, so the first two entries are
            // removed, e.g. ",P,Q,R" becomes ",R". Only the new pick stays, and count drops by 2.
            if (num1.equals(str2) && num2.equals(str2)) {
                this.code_value = this.code_value.replace("," + strValue + "," + strValue2, "");
                this.code_name = this.code_name.replace("," + strName + "," + strName2, "");
                strValue = code_value;
                te_chiose1.setText(strName = code_name);
                te_chiose2.setVisibility(View.GONE);
                te_chiose3.setVisibility(View.GONE);
                this.count -= 2;
            } else if (num1.equals(str2)) {
                if (strValue.substring(0, 2).equals(str2)) {
                    this.code_value = this.code_value.replace("," + strValue, "");
                    this.code_name = this.code_name.replace("," + strName, "");
                    strValue = code_value;
                    te_chiose1.setText(strName = code_name);
                    Log.e("4444", strValue + "==" + strName);

                } else {
                    this.code_value = this.code_value.replace("," + strValue2, "");
                    this.code_name = this.code_name.replace("," + strName2, "");
                    strValue2 = code_value;
                    te_chiose2.setText(strName2 = code_name);
                    Log.e("33333", strValue2 + "==" + strName2);
                }
                this.count--;

            } else if (num2.equals(str2)) {
                if (strValue2.substring(0, 2).equals(str2)) {
                    this.code_value = this.code_value.replace("," + strValue2, "");
                    this.code_name = this.code_name.replace("," + strName2, "");
                    strValue2 = code_value;
                    te_chiose2.setText(strName2 = code_name);
                    Log.e("22222", strValue2 + "==" + strName2);

                } else {
                    this.code_value = this.code_value.replace("," + strValue, "");
                    this.code_name = this.code_name.replace("," + strName, "");
                    strValue = code_value;
                    te_chiose1.setText(strName = code_name);
                    Log.e("1111", strValue + "==" + strName);

                }
                this.count--;
            } else {
                strValue3 = code_value;
                strName3 = code_name;
                te_chiose3.setVisibility(View.VISIBLE);
                te_chiose3.setText(strName3);
            }

        }

        Log.e("code-2", this.code_name);
        // Shows this.count, which the branches above may have lowered.
        tv_change_num.setText("" + this.count);
        myBase.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initLayout loads the incoming selection before initData attaches the adapter, so the
        // first bind already draws it.
        super.onCreate(savedInstanceState);
        headBarShow();
        initLayout();
        initData();

    }


    /**
     * 初始化布局
     */
    private void initLayout() {

        // "dzStr" carries the joined codes and "addressAll" the joined names, both in the
        // leading-comma form that backCount splits.
        code_value = getIntent().getStringExtra("dzStr");
        code_name = getIntent().getStringExtra("addressAll");
        countNum = getIntent().getIntExtra("countNum", 0);
        // Shows the limit. backCount then fills the chips and count from the incoming strings.
        tv_fixed_num.setText("/" + countNum);
        backCount();
    }
}
