/*
 * Lets the user pick up to a given number of child work types from a list passed in by the caller,
 * then hands the selection back on exit. The selection lives in two parallel strings, code_value
 * and code_name, each built with a comma before every entry. Up to three slot TextViews mirror
 * those strings, and each add or remove edits both strings, adjusts count, updates a slot and
 * refreshes the list adapter. The first list entry is treated as a group-level item: picking it
 * drops earlier picks that share its three-character code prefix, and picking anything else drops
 * it. onCreate must run initData before backCount, because the slots are rebuilt from the strings
 * that initData reads.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.bean.WorkTypeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

@ContentView(R.layout.activity_list_child)
public class ResumeWorkTypeChildActivity extends BaseActivity {

    /**
     * Number of entries currently in code_value, seeded from the "count" extra; a new pick is
     * refused once it reaches countNum.
     */
    int count = 0;
    /**
     * Net number of picks added minus picks removed through the list on this screen, starting at
     * zero and returned as "newCount".
     */
    int newCount = 0;
    /**
     * Set to 1 by initData once the incoming selection is found to hold the group-level code.
     */
    private int oldCount = 0;
    /**
     * Upper limit on selections, read from the "countNum" extra and shown after the slash in
     * tv_work_num.
     */
    int countNum = 0;

    @ViewInject(R.id.listview_city)
    ListView listview;
    /**
     * Child work types from the "childList" extra; element 0 plays the group-level role in
     * initData and addCityAndDisInfoChiose.
     */
    List<WorkTypeBean.ObjBean.ChildredBeanX.ChildredBean> childred;
    @ViewInject(R.id.ll_tip)
    LinearLayout ll_tip;
    @ViewInject(R.id.ll_listInfo)
    LinearLayout ll_listInfo;
    @ViewInject(R.id.tv_change_title)
    TextView tv_change_title;
    @ViewInject(R.id.tv_change_num)
    TextView tv_change_num;
    @ViewInject(R.id.tv_work_num)
    TextView tv_work_num;
    /**
     * Selected codes joined as ",a,b", so splitting on commas yields an empty first element and k
     * selections give k+1 parts; code_name holds the names in the same order.
     */
    String code_value = null;
    String code_name = null;
    /**
     * Name and code of the group-level entry when initData finds it in the incoming selection;
     * both are cleared the first time another item is picked.
     */
    private String proNameStr = null;
    private String proValueStr = null;

    @ViewInject(R.id.te_chiose1)
    TextView te_chiose1;
    @ViewInject(R.id.te_chiose2)
    TextView te_chiose2;
    @ViewInject(R.id.te_chiose3)
    TextView te_chiose3;

    /**
     * Name shown in slot te_chiose1, with strValue holding its code; the 2 and 3 pairs back the
     * other two slots and are emptied when a slot is freed.
     */
    private String strName = null;
    private String strName2 = null;
    private String strName3 = null;

    private String strValue = null;
    private String strValue2 = null;
    private String strValue3 = null;

    /**
     * Checked state of the row most recently bound or clicked, shared by all rows; getView reads
     * it right after setting it for the row being bound.
     */
    boolean isGroupFlag = false;
    /**
     * Maps a row position to its checked state and is filled as rows are bound or clicked.
     */
    Map<Integer, Boolean> map = new ArrayMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
        backCount();
    }

    /**
     * Adapter over childred; each row shows an upper-cased name and a check mark that is visible
     * only for selected codes.
     */
    BaseAdapter myBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // childred is assigned in initData before the adapter is attached, so it is set by the
            // time the list asks for the size.
            return childred.size();
        }

        @Override
        public Object getItem(int position) {
            return childred == null ? null : childred;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // When the ListView recycles a row, its ViewHolder is taken from the view tag;
            // otherwise a new row is inflated and tagged.
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ResumeWorkTypeChildActivity.this, R.layout.child_type_work, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.province_city.setText(childred.get(position).code_name.toUpperCase());//大写
            // A row counts as selected when its code occurs anywhere inside the joined code_value
            // string; for example, ",A,B" marks rows A and B.
            if (!TextUtils.isEmpty(code_value)) {
                int index = code_value.indexOf(childred.get(position).code_value);
                if (index != -1) {
                    map.put(position, true);
                    holder.ischeck.setChecked(true);
                    holder.ischeck.setVisibility(View.VISIBLE);
                    isGroupFlag = true;
                } else {
                    map.put(position, false);
                    holder.ischeck.setChecked(false);
                    holder.ischeck.setVisibility(View.GONE);
                    isGroupFlag = false;
                }
            }
            // With no selections counted, the check box is forced off even if the string match
            // above set it.
            if (count == 0) {
                holder.ischeck.setChecked(false);
            }
            final ViewHolder finalHolder = holder;
            final ViewHolder finalHolder1 = holder;
            // Tapping a checked row removes its ",code" and ",name" from the strings and frees its
            // slot. Tapping an unchecked row first enforces the countNum limit, then raises both
            // counters and passes the pick on.
            holder.ll_ischeck.setOnClickListener(view -> {
                if (finalHolder.ischeck.isChecked()) {
                    Log.e("count2", count + "");
                    count--;
                    newCount--;
                    //取消选中状态
                    finalHolder.ischeck.setVisibility(View.GONE);
                    code_value = code_value.replace("," + childred.get(position).code_value, "");
                    code_name = code_name.replace("," + childred.get(position).code_name, "");
                    map.put(position, false);
                    finalHolder.ischeck.setChecked(false);
                    isGroupFlag = false;
                    changeCountOut(childred.get(position).code_name, childred.get(position).code_value);
                } else {
                    // For example, with countNum 3 and count already 3, the tap only shows the
                    // limit toast and nothing else changes.
                    if (count >= countNum) {
                        ToastUtils.getInstans(ResumeWorkTypeChildActivity.this).show("最多只能选择" + countNum + "个工种");
                        return;
                    }
                    count++;
                    newCount++;
                    finalHolder.ischeck.setChecked(true);
                    isGroupFlag = true;
                    map.put(position, true);
                    finalHolder.ischeck.setVisibility(View.VISIBLE);
                    // The strings are null when the caller sent no selection, so they become empty
                    // before addCityAndDisInfoChiose appends to them.
                    if (TextUtils.isEmpty(code_value)) {
                        code_value = "";
                    }
                    if (TextUtils.isEmpty(code_name)) {
                        code_name = "";
                    }
                    Log.e("count1", count + "");
                    addCityAndDisInfoChiose(finalHolder1.ischeck, childred.get(position).code_name, childred.get(position).code_value);
                }
            });
            // Every bound position is already in map at this point, so visibility follows
            // isGroupFlag as it was just set for this row.
            if (map != null && map.containsKey(position) && isGroupFlag) {
                holder.ischeck.setVisibility(View.VISIBLE);
            } else {
                holder.ischeck.setVisibility(View.GONE);
            }
            // Keeps the selected counter in step each time a row is bound.
            tv_change_num.setText(count + "");
            return convertView;

        }
    };

    //城市和区域信息的选择
    final void addCityAndDisInfoChiose(final CheckBox ischeck1, final String name, final String value) {
        //定义省份
        String proCode = childred.get(0).code_value;
        // Appends a newly checked item to both strings and fills a free slot; the caller has
        // already raised count. When initData found the group entry in the incoming selection,
        // that entry is removed once, count drops only if it was still present, and the new item
        // is appended. Otherwise an existing group entry is removed, and if the tapped item is the
        // group entry itself, each slot whose code shares its first three characters is also
        // removed. For example, group code "1230000" removes a slot holding "1234567".
        String proName = childred.get(0).code_name;
        if (!TextUtils.isEmpty(proValueStr)) {
            boolean hadPro = code_value.contains("," + proValueStr);
            code_value = code_value.replace("," + proValueStr, "");
            code_name = code_name.replace("," + proNameStr, "");
            if (hadPro) {
                count--;
            }
            changeCountOut(proNameStr, proValueStr);
            proValueStr = null;
            proNameStr = null;
            //添加新的值
            code_value = code_value + "," + value;
            code_name = code_name + "," + name;
            //修改省份的选择信息
            changeCountInfo(count, name, value);
            myBaseAdapter.notifyDataSetChanged();
            return;
        }

        int index = code_value.indexOf(proCode);
        if (index != -1) {
            //存在，则先删除
            code_value = code_value.replace("," + proCode, "");
            code_name = code_name.replace("," + proName, "");
            count--;
            newCount--;
            Log.e("count", count + "");
            //修改选择信息
            changeCountOut(proName, proCode);
        }
        if (proCode.equals(value)) {//当前点击的是‘省份’，这时候这个省份下边所有的信息都要删除
            // Only the first three characters are compared, so the group code and every stored
            // slot code must be at least three characters long.
            String infoCode = proCode.substring(0, 3);
            code_value = code_value + "," + value;
            code_name = code_name + "," + name;
            //删除同一省份下已选择的信息
            if (!TextUtils.isEmpty(strName)) {
                if (strValue.substring(0, 3).equals(infoCode)) {
                    code_value = code_value.replace("," + strValue, "");
                    code_name = code_name.replace("," + strName, "");
                    changeCountOut(strName, strValue);
                    count--;
                    newCount--;
                }
            }
            if (!TextUtils.isEmpty(strName2)) {
                if (strValue2.substring(0, 3).equals(infoCode)) {
                    count--;
                    newCount--;
                    code_value = code_value.replace("," + strValue2, "");
                    code_name = code_name.replace("," + strName2, "");
                    changeCountOut(strName2, strValue2);
                }
            }
            if (!TextUtils.isEmpty(strName3)) {
                if (strValue3.substring(0, 3).equals(infoCode)) {
                    count--;
                    newCount--;
                    code_value = code_value.replace("," + strValue3, "");
                    code_name = code_name.replace("," + strName3, "");
                    changeCountOut(strName3, strValue3);
                }
            }
        } else {//没有选择省份的信息，因此只要添加就没什么问题
            code_value = code_value + "," + value;
            code_name = code_name + "," + name;
        }

        Log.e("----value", proCode + "===" + code_value + "=" + code_name + "=" + value + "=======" + name + "==" + count);
        changeCountInfo(count, name, value);
        myBaseAdapter.notifyDataSetChanged();
        Log.e("----value", proCode + "===" + code_value + "=" + code_name + "=" + value + "=======" + name + "==" + count);
    }

    /**
     * Rebuilds the slots from the incoming strings: split parts 1 to 3 go into slots 1 to 3 and
     * fill the strName/strValue pairs. With an empty code_name the tip stays shown, and five or
     * more parts fill no slot but still show the list panel.
     */
    private void backCount() {//根据返回的进行赋值
        tv_change_num.setText(count + "");
        if (!TextUtils.isEmpty(code_name)) {
            String names[] = code_name.split(",");
            String codes[] = code_value.split(",");
            int nameLenght = names.length;
            if (nameLenght == 2) {
                strName = names[1] == null ? "" : names[1];
                strValue = codes[1] == null ? "" : codes[1];
                te_chiose1.setText(strName + "");
                te_chiose2.setText("" + "");
                te_chiose3.setText("" + "");
                te_chiose1.setVisibility(View.VISIBLE);
                te_chiose2.setVisibility(View.GONE);
                te_chiose3.setVisibility(View.GONE);
            } else if (nameLenght == 3) {
                strName = names[1];
                strValue = codes[1];
                te_chiose1.setText(strName + "");
                te_chiose1.setVisibility(View.VISIBLE);
                strName2 = names[2];
                strValue2 = codes[2];
                te_chiose2.setText(strName2 + "");
                te_chiose2.setVisibility(View.VISIBLE);
                te_chiose3.setText("" + "");
                te_chiose3.setVisibility(View.GONE);
            } else if (nameLenght == 4) {
                strName = names[1];
                strValue = codes[1];
                te_chiose1.setText(strName + "");
                te_chiose1.setVisibility(View.VISIBLE);
                strName2 = names[2];
                strValue2 = codes[2];
                te_chiose2.setText(strName2 + "");
                te_chiose2.setVisibility(View.VISIBLE);
                strName3 = names[3];
                strValue3 = codes[3];
                te_chiose3.setText(strName3 + "");
                te_chiose3.setVisibility(View.VISIBLE);
            }
            ll_listInfo.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
        }
    }


    /**
     * Places the new entry in the lowest hidden slot: slot 1 whenever it is hidden, slot 2 when
     * slot 1 is shown and slot 2 is hidden, and slot 3 when slots 1 and 2 are shown. When all
     * three are shown nothing is placed, and a count of zero or less also skips placement.
     */
    private void changeCountInfo(int num, String name, String code) {
        if (num <= 0) {
            return;
        }
        int flag1 = te_chiose1.getVisibility();//0代表显示，8代表不显示
        int flag2 = te_chiose2.getVisibility();
        int flag3 = te_chiose3.getVisibility();
        if ((flag1 == 8 && flag2 == 8 && flag3 == 8) || (flag1 == 8 && flag2 == 0 && flag3 == 0)
                || (flag1 == 8 && flag2 == 8 && flag3 == 0) || (flag1 == 8 && flag2 == 0 && flag3 == 8)) {
            ll_tip.setVisibility(View.GONE);
            ll_listInfo.setVisibility(View.VISIBLE);
            te_chiose1.setVisibility(View.VISIBLE);
            strValue = code;
            strName = name;
            te_chiose1.setText(strName);
        } else if ((flag1 == 0 && flag2 == 8 && flag3 == 8) || (flag1 == 0 && flag2 == 8 && flag3 == 0)) {
            te_chiose2.setVisibility(View.VISIBLE);
            strValue2 = code;
            strName2 = name;
            te_chiose2.setText(strName2);
        } else if ((flag1 == 0 && flag2 == 0 && flag3 == 8)) {
            strValue3 = code;
            strName3 = name;
            te_chiose3.setVisibility(View.VISIBLE);
            te_chiose3.setText(strName3);
        }
    }


    //城市和区域信息的修改选择,修改后的状态
    final void changeCountOut(final String name, String value) {
        // Frees the slot whose displayed text and stored code both match the removed entry. When
        // code_value has become empty, every slot is cleared and the tip replaces the list panel.
        // Both branches end with an adapter refresh so the check marks follow the strings.
        String te1 = te_chiose1.getText().toString();
        String te2 = te_chiose2.getText().toString();
        String te3 = te_chiose3.getText().toString();
        if (TextUtils.isEmpty(code_value)) {
            strValue = strName = strValue2 = strName2 = strValue3 = strName3 = "";
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);
        } else {
            if (te1.equals(name) && value.equals(strValue)) {
                te_chiose1.setVisibility(View.GONE);
                strValue = "";
                strName = "";
                te_chiose1.setText("");
                Log.e("33333", "33333" + value + "====" + strValue);

            } else if (te2.equals(name) && value.equals(strValue2)) {
                te_chiose2.setVisibility(View.GONE);
                strName2 = "";
                strValue2 = "";
                te_chiose2.setText("");
                Log.e("4444", "4444444" + value + "====" + strValue2);

            } else if (te3.equals(name) && value.equals(strValue3)) {
                te_chiose3.setVisibility(View.GONE);
                strValue3 = "";
                strName3 = "";
                te_chiose3.setText("");
            }
        }
        myBaseAdapter.notifyDataSetChanged();
    }

    private void headBarShow() {
        // The back arrow goes through onBackPressed so the selection is still returned to the
        // caller.
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(getString(R.string.typeProvince));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * Reads the extras, attaches the adapter and looks for the group-level code in the incoming
     * selection. That code is the first character of the first child's code followed by six zeros,
     * so "3010000" gives "3000000". Only selections of one to three entries are searched, and a
     * match is recorded in proValueStr and proNameStr.
     */
    private void initData() {
        tv_change_title.setText(getString(R.string.resume_basic_yxgz));
        code_name = getIntent().getStringExtra("code_name");
        code_value = getIntent().getStringExtra("code_value");
        count = getIntent().getIntExtra("count", 0);
        countNum = getIntent().getIntExtra("countNum", 0);
        tv_work_num.setText("/" + countNum);
        newCount = 0;
        childred = (List<WorkTypeBean.ObjBean.ChildredBeanX.ChildredBean>) getIntent().getSerializableExtra("childList");
        listview.setAdapter(myBaseAdapter);
        // childred must be non-empty, because its first element builds the group code.
        String strListCode = childred.get(0).code_value;
        String proCode = strListCode.substring(0, 1);
        String qufen = "000000";
        String codeChiose = proCode + qufen;
        if (!TextUtils.isEmpty(code_value)) {
            String codeValueSplit[] = code_value.split(",");//代表选择的值，code_value
            String codeNameSplit[] = code_name.split(",");
            Log.e("---spitCode", codeValueSplit.length + "");
            if (codeValueSplit.length == 2) {
                if (codeValueSplit[1].equals(codeChiose)) {
                    proValueStr = codeValueSplit[1];
                    proNameStr = codeNameSplit[1];
                } else {
                    return;
                }
            } else if (codeValueSplit.length == 3) {
                String s1 = codeValueSplit[2];
                if (codeValueSplit[1].equals(codeChiose)) {
                    proValueStr = codeValueSplit[1];
                    proNameStr = codeNameSplit[1];
                } else if (s1.equals(codeChiose)) {
                    proValueStr = codeValueSplit[2];
                    proNameStr = codeNameSplit[2];
                } else {
                    return;
                }
            } else if (codeValueSplit.length == 4) {
                String s1 = codeValueSplit[3];
                String s2 = codeValueSplit[2];
                if (codeValueSplit[1].equals(codeChiose)) {
                    proValueStr = codeValueSplit[1];
                    proNameStr = codeNameSplit[1];
                } else if (s2.equals(codeChiose)) {
                    proValueStr = codeValueSplit[2];
                    proNameStr = codeNameSplit[2];
                } else if (s1.equals(codeChiose)) {
                    proValueStr = codeValueSplit[3];
                    proNameStr = codeNameSplit[3];
                } else {
                    return;
                }
            } else {
                return;
            }
            // Reached only when the group-level code was found; every other path inside this block
            // returns earlier.
            oldCount = 1;
        }
    }

    /**
     * Removes the tapped slot's entry from both strings, clears its stored pair and lowers count;
     * newCount is left unchanged here. If code_name ends up empty, the tip is shown instead of the
     * list panel, and the adapter refresh then unchecks the matching row.
     */
    @Event(value = {R.id.te_chiose1, R.id.te_chiose2, R.id.te_chiose3}, type = View.OnClickListener.class)
    private void onClickTV(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.te_chiose1:
                count--;
                code_value = code_value.replace("," + strValue, "");
                code_name = code_name.replace("," + te_chiose1.getText().toString(), "");
                strValue = strName = "";
                te_chiose1.setVisibility(View.GONE);
                break;
            case R.id.te_chiose2:
                code_value = code_value.replace("," + strValue2, "");
                code_name = code_name.replace("," + te_chiose2.getText().toString(), "");
                strValue2 = strName2 = "";
                count--;
                te_chiose2.setVisibility(View.GONE);
                break;
            case R.id.te_chiose3:
                code_value = code_value.replace("," + strValue3, "");
                code_name = code_name.replace("," + te_chiose3.getText().toString(), "");
                strValue3 = strName3 = "";
                count--;
                te_chiose3.setVisibility(View.GONE);
                break;
        }
        if (TextUtils.isEmpty(code_name)) {
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);
        }
        myBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Caches the three row views so recycled rows skip the findViewById lookups.
     */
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

    /**
     * Returns count, newCount and the two joined strings to the caller with result code 20, then
     * closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("count", count);
        intent.putExtra("newCount", newCount);
        intent.putExtra("code_value", code_value);
        intent.putExtra("code_name", code_name);
        setResult(20, intent);
        finish();
    }

}
