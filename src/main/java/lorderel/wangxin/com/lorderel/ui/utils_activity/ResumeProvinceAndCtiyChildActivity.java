/*
 * Lets the user pick up to countNum child regions of one province from a list. The selection is
 * kept as two parallel comma-prefixed strings of codes and names, plus up to three removable chip
 * labels. onCreate reads the incoming selection and the limit from the Intent, binds the list,
 * then fills the chips. Row taps and chip taps both edit the strings and counters and then redraw
 * the list, whose checkboxes are recomputed from code_value. Choosing the list's first entry and
 * choosing others sharing its three-digit prefix exclude each other, and the first pick drops any
 * province-level code found in the incoming selection. Pressing back returns the edited strings
 * and counts with result code 22.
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
import lorderel.wangxin.com.lorderel.bean.ProvinceAndCityBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;

/**
 * The layout comes from this xUtils annotation rather than from a setContentView call in this
 * class.
 */
@ContentView(R.layout.activity_list_city)
public class ResumeProvinceAndCtiyChildActivity extends BaseActivity {
    /**
     * Child regions passed in as "childList". Every adapter method indexes it and several steps
     * read element 0, so it must be present and non-empty.
     */
    List<ProvinceAndCityBean.ObjBean.ChildredBeanX.ChildredBean> childred;
    @ViewInject(R.id.listview_city)
    ListView listview;
    /**
     * Number of items currently in code_value, including those passed in. It is compared with
     * countNum to enforce the limit and shown in tv_change_num.
     */
    int count = 0;
    /**
     * Net picks added minus removed by row taps and by the automatic removals in
     * addCityAndDisInfoChiose. Chip taps and the province-level removal leave it unchanged. It is
     * returned as "newCount".
     */
    int newCount = 0;

    private int oldCount = 0;

    @ViewInject(R.id.tv_fixed_num)
    TextView tv_fixed_num;

    @ViewInject(R.id.tv_change_num)
    TextView tv_change_num;

    /**
     * Maximum selection size from the "countNum" extra, shown after a slash in tv_fixed_num.
     */
    int countNum = 0;

    @ViewInject(R.id.ll_listInfo)
    LinearLayout ll_listInfo;

    @ViewInject(R.id.ll_tip)
    LinearLayout ll_tip;

    @ViewInject(R.id.te_chiose1)
    TextView te_chiose1;

    @ViewInject(R.id.te_chiose2)
    TextView te_chiose2;
    @ViewInject(R.id.te_chiose3)
    TextView te_chiose3;

    /**
     * Codes and names with a comma before every item, e.g. ",110101,110102". Splitting gives an
     * empty piece at index 0, so items start at index 1, and the two strings must keep the same
     * item order.
     */
    String code_value = null;
    String code_name = null;

    /**
     * Province-level entry that initData found in the incoming selection. It stays set until the
     * first pick in addCityAndDisInfoChiose removes it.
     */
    private String proNameStr = null;
    private String proValueStr = null;


    /**
     * Name and code held by each of the three chips, slot by slot. An empty string marks a free
     * slot.
     */
    private String strName = null;
    private String strName2 = null;
    private String strName3 = null;

    private String strValue = null;
    private String strValue2 = null;
    private String strValue3 = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
        backCount();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("count", count);
        intent.putExtra("newCount", newCount);
        intent.putExtra("code_value", code_value);
        intent.putExtra("code_name", code_name);
        setResult(22, intent);
        finish();
    }

    private void headBarShow() {
        // The title views are fields of BaseActivity. Routing the left label to onBackPressed
        // returns the same result as the back key.
        titleLefttv.setOnClickListener(v->onBackPressed());
        titleCentertv.setText(getString(R.string.typeProvince));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    /**
     * Shared by all rows. getView sets it for its own row only when code_value is non-empty;
     * otherwise the value left by the previous row or click decides whether the checkbox shows.
     */
    boolean isGroupFlag = false;

    /**
     * Reads the selection, limits and child list from the Intent and binds the adapter. It then
     * looks for the province-level code among the first three incoming items.
     */
    private void initData() {
        code_name = getIntent().getStringExtra("code_name");
        code_value = getIntent().getStringExtra("code_value");
        count = getIntent().getIntExtra("count", 0);
        countNum = getIntent().getIntExtra("countNum", 0);
        tv_fixed_num.setText("/" +countNum);
        newCount = 0;
        childred = (List<ProvinceAndCityBean.ObjBean.ChildredBeanX.ChildredBean>) getIntent().getSerializableExtra("childList");
        listview.setAdapter(myBaseAdapter);

        // Province code built from the first child: e.g. child "110101" gives "110" + "000" =
        // "110000". This needs at least three characters in that code.
        String proCode = childred.get(0).code_value.substring(0, 3) + "000";
        if (!TextUtils.isEmpty(code_value)) {
            String[] spitValue = code_value.split(",");
            String[] spitName = code_name.split(",");
            Log.e("---spitCode", "" + spitValue.length);
            // Only items 1 to 3 are compared, matching the three chip slots. With more items, or
            // with no match, the method returns and proValueStr stays null.
            switch (spitValue.length) {
                case 2:
                    if (spitValue[1].equals(proCode)) {
                        proValueStr = spitValue[1];
                        proNameStr = spitName[1];
                    } else {
                        return;
                    }
                    break;
                case 3:
                    if (spitValue[1].equals(proCode)) {
                        proValueStr = spitValue[1];
                        proNameStr = spitName[1];
                    } else if (spitValue[2].equals(proCode)) {
                        proValueStr = spitValue[2];
                        proNameStr = spitName[2];
                    } else {
                        return;
                    }
                    break;
                case 4:
                    if (spitValue[1].equals(proCode)) {
                        proValueStr = spitValue[1];
                        proNameStr = spitName[1];
                    } else if (spitValue[2].equals(proCode)) {
                        proValueStr = spitValue[2];
                        proNameStr = spitName[2];
                    } else if (spitValue[3].equals(proCode)) {
                        proValueStr = spitValue[3];
                        proNameStr = spitName[3];
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }
            oldCount = 1;
        }
    }

    /**
     * Removing a chip deletes its ",code" and ",name" from the strings and lowers count, but not
     * newCount. The name is removed by the chip's visible text, which backCount and
     * changeCountInfo keep equal to the stored name.
     */
    @Event(value = {R.id.te_chiose1, R.id.te_chiose2, R.id.te_chiose3}, type = View.OnClickListener.class)
    private void onClickTV(View v) {
        switch (v.getId()) {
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
        // Once no name is left, the chip panel is replaced by the tip.
        if (TextUtils.isEmpty(code_name)) {//全部取消
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);
        }
        // Redrawing makes getView recompute every checkbox from the shortened code_value.
        myBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Row views found once per inflated row and kept in the row's tag for reuse.
     */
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

    //判断所有的状态  点击行为判断
    Map<Integer, Boolean> map = new ArrayMap<>();

    BaseAdapter myBaseAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Throws if "childList" was absent, since childred is then null.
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(ResumeProvinceAndCtiyChildActivity.this, R.layout.child_type_work, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.province_city.setText(childred.get(position).code_name);
            if (!TextUtils.isEmpty(code_value)) {
                // A row counts as selected when its code occurs anywhere in code_value; this is
                // found by substring search, not by splitting into items.
                if (code_value.indexOf(childred.get(position).code_value) != -1) {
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
            // With count at zero every box is cleared, whatever code_value still holds.
            if (count == 0) {
                holder.ischeck.setChecked(false);
            }


            // The listener is reattached on each bind, so it captures this bind's position and
            // holder.
            holder.ll_ischeck.setOnClickListener(v -> {
                if (holder.ischeck.isChecked()) {
                    Log.e("count2", count + "");
                    count--;
                    newCount--;
                    holder.ischeck.setVisibility(View.GONE);
                    code_value = code_value.replace("," + childred.get(position).code_value, "");
                    code_name = code_name.replace("," + childred.get(position).code_name, "");
                    map.put(position, false);
                    holder.ischeck.setChecked(false);
                    isGroupFlag = false;
                    // Frees the chip holding this item, if any, after the strings have already
                    // dropped it.
                    changeCountOut(childred.get(position).code_name, childred.get(position).code_value);
                } else {
                    // Limit check: with countNum 3 and count 3, a fourth pick only shows a toast
                    // and changes nothing.
                    if (count >= countNum) {
                        ToastUtils.getInstans(ResumeProvinceAndCtiyChildActivity.this).show("最多只能选择" + countNum + "个地址");
                        return;
                    }
                    count++;
                    newCount++;
                    holder.ischeck.setChecked(true);
                    isGroupFlag = true;
                    map.put(position, true);
                    holder.ischeck.setVisibility(View.VISIBLE);
                    // Null strings become empty so the appends in addCityAndDisInfoChiose do not
                    // produce the text "null".
                    if (TextUtils.isEmpty(code_value)) {
                        code_value = "";
                    }
                    if (TextUtils.isEmpty(code_name)) {
                        code_name = "";
                    }
                    Log.e("count1", count + "");
                    addCityAndDisInfoChiose(holder.ischeck, childred.get(position).code_name, childred.get(position).code_value);
                }

            });
            if (map != null && map.containsKey(position) && isGroupFlag) {
                holder.ischeck.setVisibility(View.VISIBLE);
            } else {
                holder.ischeck.setVisibility(View.GONE);
            }
            // The counter is refreshed on every row bind, so it follows count after each
            // notifyDataSetChanged.
            tv_change_num.setText(count + "");
            return convertView;
        }
    };

    //添加
    final void addCityAndDisInfoChiose(CheckBox checkBox, String addName, String addValue) {
        String code_value_fir = childred.get(0).code_value;
        String code_name_fir = childred.get(0).code_name;
        // First pick after entering with a province-level code: that code is dropped, count falls
        // only if it was still in the string, and the new item is appended. Clearing proValueStr
        // makes this branch run once.
        if (!TextUtils.isEmpty(proValueStr)) {
            boolean hadPro = code_value.contains("," + proValueStr);
            code_value = code_value.replace("," + proValueStr, "");
            code_name = code_name.replace("," + proNameStr, "");
            if (hadPro) {
                count--;
            }
            changeCountOut(proNameStr, proValueStr);
            proNameStr = null;
            proValueStr = null;
            code_value = code_value + "," + addValue;
            code_name = code_name + "," + addName;
            changeCountInfo(count, addName, addValue);
            myBaseAdapter.notifyDataSetChanged();
            return;
        }
        // Any pick removes the list's first entry if it is selected, so the first entry never
        // stays selected alongside a newly picked one.
        if (code_value.indexOf(code_value_fir) != -1) {
            code_value = code_value.replace("," + code_value_fir, "");
            code_name = code_name.replace("," + code_name_fir, "");
            count--;
            newCount--;
            Log.e("count", count + "");
            changeCountOut(code_name_fir, code_value_fir);
        }

        // Example: first entry "110100" gives prefix "110". A chip holding "110105" is removed and
        // count drops by one; a chip holding "120101" stays.
        if (code_value_fir.equals(addValue)) {//选的是第一项，去掉同一前缀下已选的项
            //要加的项的前三位代码
            String code_num = code_value_fir.substring(0, 3);

            code_value = code_value + "," + addValue;
            code_name = code_name + "," + addName;

            boolean cir1 = false;
            //判断已选的三个值是否属于同一前缀
            if (!TextUtils.isEmpty(strName)) {
                cir1 = strValue.substring(0, 3).equals(code_num);
                if (cir1) {
                    code_value = code_value.replace("," + strValue, "");
                    code_name = code_name.replace("," + strName, "");
                    changeCountOut(strName, strValue);
                    count--;
                    newCount--;
                }
            }
            if (!TextUtils.isEmpty(strName2)) {
                boolean cir2 = strValue2.substring(0, 3).equals(code_num);
                if (cir2) {
                    count--;
                    newCount--;
                    code_value = code_value.replace("," + strValue2, "");
                    code_name = code_name.replace("," + strName2, "");
                    changeCountOut(strName2, strValue2);
                }
            }
            if (!TextUtils.isEmpty(strName3)) {
                boolean cir3 = strValue3.substring(0, 3).equals(code_num);
                if (cir3) {
                    count--;
                    newCount--;
                    code_value = code_value.replace("," + strValue3, "");
                    code_name = code_name.replace("," + strName3, "");
                    changeCountOut(strName3, strValue3);
                }
            }
        } else {//其它项直接加在后面
            code_value = code_value + "," + addValue;
            code_name = code_name + "," + addName;
        }
        Log.e("----value", code_value_fir + "===" + code_value + "=" + code_name + "=" + addValue + "=======" + addName + "==" + count);
        // Chips are freed above before changeCountInfo takes the first free slot for the new item.
        changeCountInfo(count, addName, addValue);
        myBaseAdapter.notifyDataSetChanged();
        Log.e("----value", code_value_fir + "===" + code_value + "=" + code_name + "=" + addValue + "=======" + addName + "==" + count);
    }

    //添加或者减少，信息改变展示
    private void changeCountInfo(int count, String addName, String addValue) {
        // The parameter shadows the field. A non-positive count adds no chip.
        if (count <= 0) return;
        //判断 tv 状态  是否三个同时有？ 两个？ 一个？
        int tv1Status = te_chiose1.getVisibility();
        int tv2Status = te_chiose2.getVisibility();
        int tv3Status = te_chiose3.getVisibility();
        // Slot 1 is used whenever it is hidden; slot 2 when slot 1 is shown and slot 2 hidden;
        // slot 3 when slots 1 and 2 are shown. With all three shown, the item gets no chip.
        if (tv1Status == View.GONE && tv2Status == View.GONE && tv3Status == View.GONE || tv1Status == View.GONE && tv2Status == View.VISIBLE && tv3Status == View.VISIBLE || tv1Status == View.GONE && tv2Status == View.GONE && tv3Status == View.VISIBLE || tv1Status == View.GONE && tv2Status == View.VISIBLE && tv3Status == View.GONE) {
            ll_tip.setVisibility(View.GONE);
            ll_listInfo.setVisibility(View.VISIBLE);
            te_chiose1.setVisibility(View.VISIBLE);
            strValue = addValue;
            strName = addName;
            te_chiose1.setText(strName);
        } else if (tv1Status == View.VISIBLE && tv2Status == View.GONE && tv3Status == View.GONE || tv1Status == View.VISIBLE && tv2Status == View.GONE && tv3Status == View.VISIBLE) {
            te_chiose2.setVisibility(View.VISIBLE);
            strValue2 = addValue;
            strName2 = addName;
            te_chiose2.setText(strName2);
        } else if (tv1Status == View.VISIBLE && tv2Status == View.VISIBLE && tv3Status == View.GONE) {
            strValue3 = addValue;
            strName3 = addName;
            te_chiose3.setVisibility(View.VISIBLE);
            te_chiose3.setText(strName3);
        }
    }

    //减少
    final void changeCountOut(String deleteName, String deleteValue) {
        String chioseStr1 = te_chiose1.getText().toString();
        String chioseStr2 = te_chiose2.getText().toString();
        String chioseStr3 = te_chiose3.getText().toString();

        // An empty selection clears every slot and shows the tip instead of the list.
        if (TextUtils.isEmpty(code_value)) {
            strValue = strName = strValue2 = strName2 = strValue3 = strName3 = "";
            ll_tip.setVisibility(View.VISIBLE);
            ll_listInfo.setVisibility(View.GONE);
            te_chiose1.setVisibility(View.GONE);
            te_chiose2.setVisibility(View.GONE);
            te_chiose3.setVisibility(View.GONE);
        } else {
            // Only the first slot whose text and stored code both match is cleared.
            if (chioseStr1.equals(deleteName) && deleteValue.equals(strValue)) {
                te_chiose1.setVisibility(View.GONE);
                strValue = "";
                strName = "";
                te_chiose1.setText("");
                Log.e("33333", "33333" + deleteValue + "====" + strValue);
            } else if (chioseStr2.equals(deleteName) && deleteValue.equals(strValue2)) {//第二个删除，有可能是原有的数据已找到
                te_chiose2.setVisibility(View.GONE);
                strName2 = "";
                strValue2 = "";
                te_chiose2.setText("");
                Log.e("4444", "4444444" + deleteValue + "====" + strValue2);
            } else if (chioseStr3.equals(deleteName) && deleteValue.equals(strValue3)) {//第三个删除，有可能原本有数据
                te_chiose3.setVisibility(View.GONE);
                strValue3 = "";
                strName3 = "";
                te_chiose3.setText("");
            }
        }
        myBaseAdapter.notifyDataSetChanged();
    }

    // 初始化点击个数
    private void backCount() {
        tv_change_num.setText(count + "");
        if (!TextUtils.isEmpty(code_name)) {
            String[] names = code_name.split(",");
            // values is indexed in step with names, so code_value needs at least as many items as
            // code_name.
            String[] values = code_value.split(",");
            // Length counts the empty piece before the first comma, so 2, 3 and 4 mean one, two
            // and three items; e.g. ",A,B" fills slots 1 and 2. Other lengths fill no slot but
            // still show the panel.
            switch (names.length) {
                case 2:
                    strName = names[1] == null ? "" : names[1];
                    strValue = values[1] == null ? "" : values[1];
                    te_chiose1.setText(strName + "");
                    te_chiose2.setText("");
                    te_chiose3.setText("");
                    te_chiose1.setVisibility(View.VISIBLE);
                    te_chiose2.setVisibility(View.GONE);
                    te_chiose3.setVisibility(View.GONE);
                    break;
                case 3:
                    strName = (names[1]);
                    strValue = (values[1]);
                    te_chiose1.setText(strName + "");
                    te_chiose1.setVisibility(View.VISIBLE);

                    strName2 = names[2];
                    strValue2 = values[2];
                    te_chiose2.setText(strName2 + "");
                    te_chiose2.setVisibility(View.VISIBLE);

                    te_chiose3.setText("");
                    te_chiose3.setVisibility(View.GONE);
                    break;
                case 4:
                    strName = (names[1]);
                    strValue = (values[1]);
                    te_chiose1.setText(strName + "");
                    te_chiose1.setVisibility(View.VISIBLE);

                    strName2 = (names[2]);
                    strValue2 = (values[2]);
                    te_chiose2.setText(strName2 + "");
                    te_chiose2.setVisibility(View.VISIBLE);

                    strName3 = (names[3]);
                    strValue3 = (values[3]);
                    te_chiose3.setText(strName3 + "");
                    te_chiose3.setVisibility(View.VISIBLE);
                    break;
            }
            ll_listInfo.setVisibility(View.VISIBLE);
            ll_tip.setVisibility(View.GONE);
        }
    }

}
