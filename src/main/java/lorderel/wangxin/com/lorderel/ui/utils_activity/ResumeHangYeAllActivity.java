/*
 * Lets the user pick up to three industries from a two-level list read from a bundled JSON
 * resource, then hands the picks back to the caller. Picks are stored in two parallel strings,
 * code_value and code_name, each a series of comma-led entries such as ",0100,0102". They also
 * feed a running count and three name/value slots. Every click handler edits these strings and
 * then calls notifyDataSetChanged, so the adapter rebuilds each row's checked state from them.
 * onCreate must read the incoming extras before initData attaches the adapter, and onBackPressed
 * returns whatever the strings hold, with result code 21.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

/**
 * 期望行业选择
 */
@ContentView(R.layout.activity_resume_zhuanye_work)
public class ResumeHangYeAllActivity extends BaseActivity {
    /**
     * Holds the "obj" array from the raw resource; it stays null if parsing fails, which makes
     * initData stop before the adapter is attached.
     */
    private JSONArray typeWorkJson = null;
    /**
     * Selected codes and names as comma-led lists, seeded from the "hyStr" and "hangye" extras;
     * because each entry starts with a comma, splitting yields an empty first element, so ",A,B"
     * splits into three parts for two picks.
     */
    String code_value = null;
    String code_name = null;
    @ViewInject(R.id.expandableListView)
    private ExpandableListView expandableListView;
    //行业数据
    public List<ProfessionBean.ObjBean> obj;
    //是否选择
    public boolean isSelectState = false;
    /**
     * Written with keys made by concatenating group and child positions, so group 1 child 12 and
     * group 11 child 2 share the key "112"; groupMap is keyed by group position and rewritten on
     * every group bind.
     */
    Map<String, Boolean> mapList = new ArrayMap<>();
    Map<Integer, Boolean> groupMap = new ArrayMap<>();
    /**
     * Number of current picks, capped at 3 by the click handlers; backCount and outHeadChange
     * overwrite it from the number of entries in code_name.
     */
    int count;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The extras must be read before initData, because initData attaches the adapter and every
        // row derives its checked state from code_value during that first layout.
        super.onCreate(savedInstanceState);
        //设置标题栏
        headBarShow();
        //拿到传过来的值
        initLayout();
        //加载数据
        initData();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Reads the raw resource as UTF-8 text and takes its "obj" array; a JSONException is only
        // printed, which leaves typeWorkJson null.
        String typeWorkStr = LogUtils.getString(getResources().openRawResource(R.raw.hangye), "utf-8");
        try {
            JSONObject jsonObject = new JSONObject(typeWorkStr);
            typeWorkJson = jsonObject.getJSONArray("obj");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (typeWorkJson == null) return;

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds ObjBean
        // objects rather than plain maps.
        Type listType = new TypeToken<List<ProfessionBean.ObjBean>>() {
        }.getType();

        obj = HttpApi.gson.fromJson(typeWorkJson.toString(), listType);

        // obj must be assigned before this call, since getGroupCount and the row bindings read it.
        expandableListView.setAdapter(myBase);

        // Every group starts expanded, so all children are visible without tapping a header.
        for (int i = 0; i < obj.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void headBarShow() {
        // The left title item goes through onBackPressed, so leaving this way also delivers the
        // current picks.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(getString(R.string.typeHangye));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initLayout() {
        code_name = getIntent().getStringExtra("hangye");
        code_value = getIntent().getStringExtra("hyStr");
        backCount();
    }

    /**
     * 选择个数
     */
    private void backCount() {
        // Spaces are stripped before splitting. For example, ",A,B" gives the parts "", "A" and
        // "B", so count becomes 2 and slots one and two are filled. More than three entries
        // matches no branch, which leaves count and the slots unchanged.
        String[] code = null;
        String[] code_v = null;
        if (!TextUtils.isEmpty(code_name)) {
            code_name = code_name.replace(" ", "");
            code_value = code_value.replace(" ", "");
            code = code_name.split(",");
            code_v = code_value.split(",");
            if (code.length == 2) {
                count = 1;
                strName = code[1] == null ? "" : code[1];
                strValue = code_v[1] == null ? "" : code_v[1];
            } else if (code.length == 3) {
                count = 2;
                strName = code[1];
                strValue = code_v[1];
                strName2 = code[2];
                strValue2 = code_v[2];
            } else if (code.length == 4) {
                count = 3;
                strName = code[1];
                strValue = code_v[1];
                strName2 = code[2];
                strValue2 = code_v[2];
                strName3 = code[3];
                strValue3 = code_v[3];
            }
            Log.e("code.length=", code.length + "");
        }
        // When this runs from onCreate the adapter is not attached yet; the rows pick up the state
        // once initData sets the adapter.
        myBase.notifyDataSetChanged();
    }

    /**
     * 点击后数量改变
     */
    final void changeCountInfo(int _count, String _name, String _value) {
        // Called after a group has been appended and count raised. The comma-free code_value is
        // cut into two-character pieces so the new entry can be compared by prefix with earlier
        // ones. For example, ",0100,0102" becomes "01000102" (length 8), giving valueStr "01",
        // valueStr2 "0100", valueStr3 "01" and valueStr4 "02". A length of exactly 9 matches no
        // branch and leaves every piece null.
        String valueStr = null;
        String valueStr2 = null;
        String valueStr3 = null;
        String valueStr4 = null;
        String valueStr5 = null;
        if (!TextUtils.isEmpty(code_value)) {
            String allValue = code_value.replace(",", "");
            if (allValue.length() > 0 && allValue.length() <= 4) {
                valueStr = allValue.substring(0, 2);
                valueStr2 = allValue.substring(2, 4);
            } else if (allValue.length() > 4 && allValue.length() < 9) {
                valueStr = allValue.substring(0, 2);
                valueStr2 = allValue.substring(0, 4);
                valueStr3 = allValue.substring(4, 6);
                valueStr4 = allValue.substring(6, 8);
            } else if (allValue.length() > 9) {
                valueStr = allValue.substring(0, 2);
                valueStr2 = allValue.substring(2, 4);
                valueStr3 = allValue.substring(4, 6);
                valueStr4 = allValue.substring(6, 8);
                valueStr5 = allValue.substring(8, 10);
            }
        }
        // _count is the pick number the new group occupies, and it decides which slot receives
        // _name and _value.
        if (_count <= 0) {
            return;
        } else if (_count == 1) {
            strValue = _value;
            strName = _name;
        } else if (_count == 2) {
            strValue2 = _value;
            strName2 = _name;
            // For a second pick, the new entry is compared with the first by their first two
            // characters. valueStr2 has four characters and valueStr4 two, so the second test
            // passes whenever both are set. On a match, code_value and code_name collapse to the
            // new entry alone and count drops by one; in the trace above "01" equals "01", so
            // code_value becomes ",0102".
            if (valueStr.equals(valueStr3) && !valueStr2.equals(valueStr4)) {
                code_value = "," + _value;
                code_name = "," + _name;
                count--;
            }
        } else if (_count == 3) {
            strValue3 = _value;
            strName3 = _name;
            // For a third pick, valueStr5 (the new entry's first two characters) is compared with
            // those of the first and second entries. Matching both removes the first two entries
            // in one replace and takes two off count. Matching only one hands the removal to
            // delChilds and takes one off count.
            if (valueStr.equals(valueStr5) && (valueStr3.equals(valueStr5))) {//两个都改变
                code_value = code_value.replace("," + strValue + "," + strValue2, "");
                code_name = code_name.replace("," + strName + "," + strName2, "");
                count -= 2;
            } else if (valueStr.equals(valueStr5) || valueStr3.equals(valueStr5)) {//改变一个
                delChilds();
                count--;
            }
        }

        myBase.notifyDataSetChanged();
    }

    /**
     * Name and value slots for picks one to three, filled by backCount, changeCountInfo and
     * outHeadChange; changeCountOut blanks them to empty strings rather than null.
     */
    private String strName = null;
    private String strName2 = null;
    private String strName3 = null;
    private String strValue = null;
    private String strValue2 = null;
    private String strValue3 = null;
    /**
     * 取消一级行业后清空对应的记录
     */

    final void changeCountOut(int _count, String _name) {
        // Only the first slot equal to _name is cleared; an empty or null slot never matches.
        if (_name.equals(strName)) {
            strName = "";
            strValue = "";
        } else if (_name.equals(strName2)) {
            strName2 = "";
            strValue2 = "";
        } else if (_name.equals(strName3)) {
            strName3 = "";
            strValue3 = "";
        }
        myBase.notifyDataSetChanged();
    }

    /**
     * 清空之前选中的子集
     */
    private void delChilds() {
        // Reached only from the third-pick branch of changeCountInfo, after strValue3 has been
        // set. A slot containing "00" anywhere is compared by its first two characters with a
        // neighbouring slot: a match removes that neighbour from code_value and code_name, and
        // otherwise the remaining slot is removed. For example, strValue "0100" and strValue2
        // "0102" share "01", so ",0102" is cut. The slot fields themselves keep their values.
        boolean vl1 = strValue.contains("00");
        boolean vl2 = strValue2.contains("00");
        boolean vl3 = strValue3.contains("00");
        if (vl1) {
            String valueStr = strValue2.substring(0, 2);
            String valueStr2 = strValue.substring(0, 2);
            if (valueStr.equals(valueStr2)) {
                code_value = code_value.replace("," + strValue2, "");
                code_name = code_name.replace("," + strName2, "");
            } else {
                code_value = code_value.replace("," + strValue3, "");
                code_name = code_name.replace("," + strName3, "");
            }
        }
        // The three checks run independently, so several slots containing "00" can each remove an
        // entry in one call.
        if (vl2) {
            String valueStr = strValue.substring(0, 2);
            String valueStr2 = strValue2.substring(0, 2);
            if (valueStr.equals(valueStr2)) {
                code_value = code_value.replace("," + strValue, "");
                code_name = code_name.replace("," + strName, "");
            } else {
                code_value = code_value.replace("," + strValue3, "");
                code_name = code_name.replace("," + strName3, "");
            }
        }
        if (vl3) {
            String valueStr = strValue2.substring(0, 2);
            String valueStr2 = strValue3.substring(0, 2);
            if (valueStr.equals(valueStr2)) {
                code_value = code_value.replace("," + strValue2, "");
                code_name = code_name.replace("," + strName2, "");
            } else {
                code_value = code_value.replace("," + strValue, "");
                code_name = code_name.replace("," + strName, "");
            }

        }

    }

    Map<String, Boolean> mapMajor = new ArrayMap<>();
    Map<String, Boolean> mapMajor2 = new ArrayMap<>();
    Map<String, Boolean> mapMajor3 = new ArrayMap<>();

    /**
     * 点击子项后移除已选中的同类一级行业
     */
    final void outHeadChange(String value, CheckBox view) {
        // Runs after every child click, when code_value already includes or excludes that child.
        // It first rebuilds count and the slots from code_name and code_value without stripping
        // spaces, unlike backCount, and clears the value slots when nothing is picked.
        Log.e("-=-==-=-=-=-=", code_name + "===" + code_value);
        String valueStr = value.substring(0, 2);
        String value_s2 = null;
        if (!TextUtils.isEmpty(code_name)) {
            String[] code = code_name.split(",");
            String[] code_v = code_value.split(",");
            if (code.length == 2) {
                count = 1;
                strName = code[1];
                strValue = code_v[1];
            } else if (code.length == 3) {
                count = 2;
                strName = code[1];
                strValue = code_v[1];
                strName2 = code[2];
                strValue2 = code_v[2];
            } else if (code.length == 4) {
                count = 3;
                strName = code[1];
                strValue = code_v[1];
                strName2 = code[2];
                strValue2 = code_v[2];
                strName3 = code[3];
                strValue3 = code_v[3];
            }
        } else {
            strValue = strValue2 = strValue3 = null;
        }
        // A picked entry is removed from both strings when its first two characters match the
        // clicked child's and its third and fourth are "00"; count then drops and the passed
        // checkbox is unchecked. For example, with ",0100,0102" after clicking child "0102", slot
        // one "0100" matches on "01" with "00", so code_value becomes ",0102" and count 1.
        if (!TextUtils.isEmpty(strValue)) {
            String value_s = strValue.substring(0, 2);
            value_s2 = strValue.substring(2, 4);
            Log.e("value1-----", value_s + "===" + value_s2 + "===" + strName);
            if (valueStr.equals(value_s)) {
                if ("00".equals(value_s2)) {
                    code_name = code_name.replace("," + strName, "");
                    code_value = code_value.replace("," + strValue, "");
                    count--;
                    view.setChecked(false);
                }
            }
            Log.e("-=-==-=-=-=-=11111", code_name + "===" + code_value);
        }
        // Each slot is tested on its own, so more than one matching entry can be removed in the
        // same call.
        if (!TextUtils.isEmpty(strValue2)) {
            String value_s = strValue2.substring(0, 2);
            value_s2 = strValue2.substring(2, 4);
            Log.e("value2-----", value_s + "===" + value_s2 + "===" + strName);
            if (valueStr.equals(value_s)) {
                if ("00".equals(value_s2)) {
                    code_name = code_name.replace("," + strName2, "");
                    code_value = code_value.replace("," + strValue2, "");
                    count--;
                    view.setChecked(false);
                }
            }
            Log.e("-=-==-=-=-=-=22222", code_name + "===" + code_value);
        }
        if (!TextUtils.isEmpty(strValue3)) {
            String value_s = strValue3.substring(0, 2);
            value_s2 = strValue3.substring(2, 4);
            Log.e("value3-----", value_s + "===" + value_s2 + "===" + strName);
            if (valueStr.equals(value_s)) {
                if ("00".equals(value_s2)) {
                    code_name = code_name.replace("," + strName3, "");
                    code_value = code_value.replace("," + strValue3, "");
                    count--;
                    view.setChecked(false);
                }
            }
        }
        Log.e("-=-==-=-=-=-=", code_name + "===" + code_value);
        myBase.notifyDataSetChanged();
    }

    /**
     * Row state shared across all binds: each getChildView call overwrites flag, flag1 and flag2,
     * and each getGroupView call sets isGroupFlag before reading it.
     */
    boolean flag = false;
    boolean flag1 = false;
    boolean flag2 = false;
    boolean isGroupFlag = false;


    /**
     * 数据展示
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

        // Returns the whole group list rather than the entry at groupPosition; getChild likewise
        // returns the group's full child list.
        @Override
        public Object getGroup(int groupPosition) {
            return obj;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return obj.get(groupPosition).childred;
        }

        // Ids are plain positions, which is why hasStableIds reports false.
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
            final ViewHolderHangYe holder;
            // Row views are recycled, and the holder stored as the view tag avoids repeated view
            // lookups.
            if (convertView == null) {
                convertView = View.inflate(ResumeHangYeAllActivity.this, R.layout.item_type_work_list_change, null);
                holder = new ViewHolderHangYe(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderHangYe) convertView.getTag();
            }
            final ProfessionBean.ObjBean bean = obj.get(groupPosition);
            // A group counts as checked when its code occurs anywhere in code_value, found by a
            // substring search with indexOf.
            if (!TextUtils.isEmpty(code_value) && code_value.indexOf(bean.code_value) != -1) {
                groupMap.put(groupPosition, true);
                holder.iv_checkbox.setChecked(true);
                isGroupFlag = true;
            } else {
                groupMap.put(groupPosition, false);
                holder.iv_checkbox.setChecked(false);
                isGroupFlag = false;
            }
            // The listener is rebound on every bind so it captures this row's bean and position.
            // Unchecking removes the group's entry, lowers count without letting it go below 0,
            // and blanks the group's slot through changeCountOut. Checking raises count, refuses a
            // fourth pick with a toast and undoes the increment, then appends the entry and lets
            // changeCountInfo resolve overlaps with earlier picks.
            holder.ll_ischeck.setOnClickListener(v -> {
                if (holder.iv_checkbox.isChecked()) {
                    count--;
                    if (count <= 0) {
                        count = 0;
                    }
                    code_value = code_value.replace("," + bean.code_value, "");
                    code_name = code_name.replace("," + bean.code_name, "");
                    groupMap.put(groupPosition, false);
                    holder.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_hui);
                    holder.iv_checkbox.setChecked(false);
                    isGroupFlag = false;
                    changeCountOut(count, bean.code_name);
                } else {
                    count++;
                    if (count > 3) {
                        count--;
                        ToastUtils.getInstans(ResumeHangYeAllActivity.this).show(getString(R.string.toast_self_qwdz1));
                        return;
                    }
                    if (TextUtils.isEmpty(code_value)) {
                        code_value = "";
                    }
                    if (TextUtils.isEmpty(code_name)) {
                        code_name = "";
                    }
                    code_value += "," + bean.code_value;
                    code_name += "," + bean.code_name;
                    holder.iv_checkbox.setBackgroundResource(R.drawable.shape_oval_blue_change);
                    groupMap.put(groupPosition, true);
                    holder.iv_checkbox.setChecked(true);
                    isGroupFlag = true;
                    changeCountInfo(count, bean.code_name, bean.code_value);
                }
            });
            int tg = R.drawable.shape_oval_hui;
            // After the branch above, groupMap always holds this position, so the colour follows
            // isGroupFlag as just set for this row.
            if (groupMap != null && groupMap.containsKey(groupPosition) && isGroupFlag) {
                tg = R.drawable.shape_oval_blue_change;
            }
            holder.iv_checkbox.setBackgroundResource(tg);
            if (isExpanded) {
                holder.iconView.setImageResource(R.drawable.record_ic_less);
                holder.ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg_open);
            } else {
                holder.iconView.setImageResource(R.drawable.record_ic_plus);
                holder.ll_group.setBackgroundResource(R.drawable.shape_hui_record_bg);
            }

            if (bean != null) {
                holder.titleView.setText(bean.code_name);
            }
            // isSelectState starts false; when it is true the expand icon is hidden and tapping
            // the header toggles the separate isCheck box instead.
            if (isSelectState) {
                holder.iconView.setVisibility(View.INVISIBLE);
                holder.isCheck.setVisibility(View.VISIBLE);

                holder.ll_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.isCheck.setChecked(!holder.isCheck.isChecked());
                    }
                });
            } else {
                holder.iconView.setVisibility(View.VISIBLE);
                holder.isCheck.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ViewHolderWork holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ResumeHangYeAllActivity.this).inflate(R.layout.child_type_work_list, null);
                holder = new ViewHolderWork(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderWork) convertView.getTag();
            }
            final ProfessionBean.ObjBean.ChildredBean bean = obj.get(groupPosition).childred.get(childPosition);
            if (bean != null) {
                holder.tv_work_child.setText(bean.code_name);
            }
            // Unchecking lowers count with no floor and removes the child's entry; checking is
            // refused with a toast once three picks exist. Both paths end in outHeadChange, which
            // may remove a "00" entry with the same prefix and recompute count.
            holder.ll_pay_change.setOnClickListener(v -> {
                if (holder.ivchildyes.isChecked()) {
                    count--;
                    mapList.put(groupPosition + "" + childPosition, false);
                    holder.ivchildyes.setChecked(false);
                    holder.ivchildyes.setVisibility(View.GONE);
                    code_value = code_value.replace("," + bean.code_value, "");
                    code_name = code_name.replace("," + bean.code_name, "");
                } else {
                    if (count >= 3) {
                        ToastUtils.getInstans(ResumeHangYeAllActivity.this).show(getString(R.string.toast_self_gz3));
                        return;
                    }
                    count++;
                    mapList.put(groupPosition + "" + childPosition, true);
                    holder.ivchildyes.setChecked(true);
                    holder.ivchildyes.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(code_value)) {
                        code_value = "";
                    }
                    if (TextUtils.isEmpty(code_name)) {
                        code_name = "";
                    }
                    code_value += "," + bean.code_value;
                    code_name += "," + bean.code_name;
                }
                outHeadChange(bean.code_value, holder.ivchildyes);
            });
            holder.ivchlidright.setVisibility(View.GONE);
            Log.e("value5---", code_value + "==" + code_name);
            // The first four characters of the child's code are compared with the first three
            // four-character pieces of the comma-free code_value to decide whether its tick is
            // shown. For example, ",0102,0203" gives "01020203" (length 8), so value_s is "0102"
            // and value_s2 "0203", and a child coded "0203" shows its tick. A length of exactly 9
            // leaves every piece null and hides the tick.
            String value = bean.code_value.substring(0, 4);
            String value_s = null;
            String value_s2 = null;
            String value_s3 = null;
            // When code_value is empty this whole block is skipped, so a recycled row keeps the
            // checked state and visibility from its previous bind.
            if (!TextUtils.isEmpty(code_value)) {
                // The checked state comes from a substring test, while visibility comes from the
                // four-character comparison below, so the two can disagree.
                if (code_value.indexOf(bean.code_value) != -1) {
                    holder.ivchildyes.setChecked(true);
                } else {
                    holder.ivchildyes.setChecked(false);
                }
                String valueStr = code_value.replace(",", "");
                if (valueStr.length() > 0 && valueStr.length() <= 4) {
                    value_s = valueStr.substring(0, 4);
                } else if (valueStr.length() > 4 && valueStr.length() < 9) {
                    value_s = valueStr.substring(0, 4);
                    value_s2 = valueStr.substring(4, 8);
                } else if (valueStr.length() > 9) {
                    value_s = valueStr.substring(0, 4);
                    value_s2 = valueStr.substring(4, 8);
                    value_s3 = valueStr.substring(8, 12);
                }
                Log.e("valueStr-=-=-=-", value + "-====" + value_s + "======" + value_s2 + "=====" + value_s3);
                if (value.equals(value_s)) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (value.equals(value_s2)) {
                    flag1 = true;
                } else {
                    flag1 = false;
                }
                if (value.equals(value_s3)) {
                    flag2 = true;
                } else {
                    flag2 = false;
                }
                Log.e("flag---------", flag + "=====" + flag1 + "=====" + flag2);
                Log.e("mapMajor---------", mapMajor.containsKey(groupPosition + "" + childPosition) + "=====" + mapMajor2.containsKey(groupPosition + "" + childPosition) + "=====" + mapMajor3.containsKey(groupPosition + "" + childPosition));
                if (flag || flag1 || flag2) {
                    holder.ivchildyes.setVisibility(View.VISIBLE);
                } else {
                    holder.ivchildyes.setVisibility(View.GONE);
                }
            }

            return convertView;
        }
    };

    /**
     * Caches a group row's views: iv_checkbox shows the pick state, ll_ischeck is the tap target
     * that toggles it, and ll_group carries the open or closed background.
     */
    public class ViewHolderHangYe {
        ImageView iconView;
        TextView titleView;
        CheckBox isCheck;
        LinearLayout ll_group;
        LinearLayout ll_ischeck;
        CheckBox iv_checkbox;

        public ViewHolderHangYe(View view) {
            iconView = view.findViewById(R.id.open_records_parent_item_icon);
            titleView = view.findViewById(R.id.open_records_parent_item_title);
            isCheck = view.findViewById(R.id.cb_ischecked);
            ll_group = view.findViewById(R.id.ll_group);
            ll_ischeck = view.findViewById(R.id.ll_ischeck);
            iv_checkbox = view.findViewById(R.id.iv_checkbox);
        }
    }

    /**
     * Caches a child row's views: ll_pay_change is the tap target and ivchildyes is the tick whose
     * visibility marks a pick.
     */
    public class ViewHolderWork {
        LinearLayout ll_pay_change;
        TextView tv_work_child;
        private TextView tv_work_count;
        CheckBox ivchildyes;
        ImageView ivchlidright;

        public ViewHolderWork(View childView) {
            tv_work_child = childView.findViewById(R.id.tv_work_child);
            tv_work_count = childView.findViewById(R.id.tv_work_count);
            ivchildyes = childView.findViewById(R.id.isivcheck);
            ivchlidright = childView.findViewById(R.id.ivchlid_right);
            ll_pay_change = childView.findViewById(R.id.ll_pay_change);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 21 carries code_value and code_name with their leading commas; either can
        // still be null if nothing was passed in and nothing was picked.
        Intent intent = new Intent();
        intent.putExtra("code_value", code_value);
        intent.putExtra("code_name", code_name);
        setResult(21, intent);
        finish();
    }
}
