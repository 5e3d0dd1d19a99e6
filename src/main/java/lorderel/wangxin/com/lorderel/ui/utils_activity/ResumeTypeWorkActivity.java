/*
 * Lets the user choose work types for a résumé. The current choice arrives as intent extras, the
 * full tree is read from a raw JSON resource, and every group is shown expanded. code_name and
 * code_value are the shared state: backCount recounts and redraws the labels from code_name, a
 * label tap removes one entry by index from both lists, and the child screen sends back
 * replacement lists. Each trip to the child screen carries the current lists, count and limit, and
 * back always hands the lists to the caller.
 */
package lorderel.wangxin.com.lorderel.ui.utils_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.adapter.TypeWorkExpandableAdapter;
import lorderel.wangxin.com.lorderel.bean.WorkTypeBean;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.LogUtils;

/**
 * Screen for picking up to countNum work types from the tree in raw/worktype. A tapped second
 * level opens ResumeWorkTypeChildActivity with its entries. The choice is kept as the two
 * comma-prefixed lists code_name and code_value (",A,B"), received as "gzStr" / "typeWorkAll",
 * shown as up to three removable labels and returned under result code 20.
 */
@ContentView(R.layout.activity_resume_type_province)
public class ResumeTypeWorkActivity extends BaseActivity {

    @ViewInject(R.id.expandableListView)
    ExpandableListView expandableListView;
    @ViewInject(R.id.ll_listInfo)
    LinearLayout ll_listInfo;
    @ViewInject(R.id.ll_tip)
    LinearLayout ll_tip;
    @ViewInject(R.id.tv_change_title)
    TextView tv_change_title;
    @ViewInject(R.id.tv_change_num)
    TextView tv_change_num;
    @ViewInject(R.id.tv_fixed_num)
    TextView tv_fixed_num;
    @ViewInject(R.id.te_chiose1)
    TextView te_chiose1;
    @ViewInject(R.id.te_chiose2)
    TextView te_chiose2;
    @ViewInject(R.id.te_chiose3)
    TextView te_chiose3;

    /**
     * The top level of the tree; group positions of the list index it directly, because the
     * adapter receives this same list.
     */
    private List<WorkTypeBean.ObjBean> workTypes;
    String code_name = null;
    String code_value = null;
    /**
     * The number of chosen entries, always recomputed by backCount from code_name.
     */
    int count = 0;
    /**
     * The caller's limit, 0 when the extra is missing; it is shown after the slash as the maximum.
     */
    int countNum = 0;

    private void headBarShow() {
        titleLefttv.setOnClickListener(v -> onBackPressed());
        titleCentertv.setText(getString(R.string.type_work_title));
        titleRighttv.setVisibility(View.GONE);
        titleRightivCommunity.setVisibility(View.GONE);
    }

    private void initData() {
        code_name = getIntent().getStringExtra("gzStr");
        code_value = getIntent().getStringExtra("typeWorkAll");
        countNum = getIntent().getIntExtra("countNum", 0);
        tv_change_title.setText(getString(R.string.resume_basic_yxgz));
        tv_fixed_num.setText("/" + countNum);
        // backCount must run before the adapter is built, because the adapter receives count.
        backCount();

        // LogUtils.getString reads the raw resource as UTF-8 text, which WorkTypeBean then parses
        // into the tree.
        String str = LogUtils.getString(getResources().openRawResource(R.raw.worktype), "utf-8");
        workTypes = WorkTypeBean.objectFromData(str).obj;
        expandableListView.setAdapter(new TypeWorkExpandableAdapter(this, workTypes, count));
        // Every group is opened up front, so the second levels are visible without a tap.
        for (int i = 0; i < workTypes.size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Only second-level rows are clickable here; group is that row, and its own children
            // form the third level passed on.
            WorkTypeBean.ObjBean.ChildredBeanX group = workTypes.get(groupPosition).childred.get(childPosition);
            // The second level itself goes first in the child list, so the next screen can offer
            // the whole group as one choice.
            WorkTypeBean.ObjBean.ChildredBeanX.ChildredBean whole = new WorkTypeBean.ObjBean.ChildredBeanX.ChildredBean();
            whole.code_name = group.code_name;
            whole.code_value = group.code_value;
            ArrayList<WorkTypeBean.ObjBean.ChildredBeanX.ChildredBean> childred = new ArrayList<>();
            childred.add(whole);
            childred.addAll(group.childred);

            Intent intent = new Intent();
            intent.setClass(ResumeTypeWorkActivity.this, ResumeWorkTypeChildActivity.class);
            // The current lists and count travel with the entries, so the child screen can extend
            // them and return the whole lists.
            intent.putExtra("childList", childred);
            intent.putExtra("code_name", code_name);
            intent.putExtra("code_value", code_value);
            intent.putExtra("count", count);
            intent.putExtra("countNum", countNum);
            // Request code 20 is the one onActivityResult matches; returning true marks the click
            // as handled.
            startActivityForResult(intent, 20);
            return true;
        });
    }

    /**
     * Rebuilds count and the three labels from code_name (",A,B" gives A and B).
     */
    private void backCount() {
        // Worked: ",A" drops the leading comma and gives {"A"}, so count is 1 and only te_chiose1
        // shows; null or "" gives count 0.
        String[] names = TextUtils.isEmpty(code_name) ? new String[0] : code_name.substring(1).split(",");
        count = names.length;
        TextView[] chips = {te_chiose1, te_chiose2, te_chiose3};
        for (int i = 0; i < chips.length; i++) {
            // Labels past count are blanked and hidden; with more than three names only the first
            // three show, while count still includes them all.
            chips[i].setText(i < count ? names[i] : "");
            chips[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
        }
        // The strip of chosen labels and the empty-choice tip are never shown together.
        ll_listInfo.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        ll_tip.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
        tv_change_num.setText("" + count);
    }

    /**
     * Tapping a label removes that entry from both lists.
     */
    @Event(value = {R.id.te_chiose1, R.id.te_chiose2, R.id.te_chiose3}, type = View.OnClickListener.class)
    private void onClickTV(View view) {
        // Any id other than the first two labels maps to index 2.
        int index = view.getId() == R.id.te_chiose1 ? 0 : view.getId() == R.id.te_chiose2 ? 1 : 2;
        String[] names = code_name.substring(1).split(",");
        String[] values = code_value.substring(1).split(",");
        // Both strings are rebuilt from empty, with a comma before each kept entry, so the
        // comma-prefixed form holds. Worked: ",A,B,C" with index 1 becomes ",A,C"; removing the
        // only entry leaves "", which backCount reads as count 0.
        code_name = "";
        code_value = "";
        for (int i = 0; i < names.length; i++) {
            if (i != index) {
                code_name = code_name + "," + names[i];
                // The two lists must line up, so that entry i of the names matches entry i of the
                // values.
                code_value = code_value + "," + values[i];
            }
        }
        backCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null, the lists from before the child screen are kept unchanged.
        if (requestCode == 20 && data != null) {
            code_name = data.getStringExtra("code_name");
            code_value = data.getStringExtra("code_value");
            backCount();
        }
    }

    /**
     * Back always returns the current lists with result code 20.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("code_name", code_name);
        intent.putExtra("code_value", code_value);
        setResult(20, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headBarShow();
        initData();
    }
}
