/*
 * Search screen for trainings that keeps earlier keywords in a local SQLite table, trainHistory,
 * and shows them as tappable labels. Pressing Enter hides the keyboard and opens
 * TrainSearchResultActivity with the trimmed text; if the text is not empty and not yet stored, it
 * is inserted and the labels are reloaded. Tapping a label opens the same result screen with that
 * label. The delete-all button empties the table and redraws. queryData is the one path that reads
 * the table into list and rebuilds the label view.
 */
package lorderel.wangxin.com.lorderel.ui.train;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.dao.TrainSearchRecord;
import lorderel.wangxin.com.lorderel.ui.BaseActivity;
import lorderel.wangxin.com.lorderel.utils.LabelListView;
import lorderel.wangxin.com.lorderel.utils.ToastUtils;
import lorderel.wangxin.com.lorderel.utils.entity.GameLabel;

@ContentView(R.layout.activity_search_peixun)
public class TrainSearchActivity extends BaseActivity {

    @ViewInject(R.id.labelView)
    LabelListView mLabelListView;

    @ViewInject(R.id.et_seach)
    EditText et_seach;

    /**
     * Rows from the last queryData, newest first, each a map with a single name key.
     */
    private ArrayList<HashMap<String, String>> list;
    private TrainSearchRecord helper;
    private SQLiteDatabase db;
    private List<GameLabel> labelList;

    @Event(value = {R.id.allDel, R.id.tv_cancle})
    private void onNavigationClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle: //取消
                finish();
                break;
            case R.id.allDel:
                if (null == list) {
                    ToastUtils.getInstans(this).show("没有历史记录");
                    return;
                }
                deleteData();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // An empty prefix matches every stored name, so the whole history is shown at start.
        queryData("");
    }

    private void initView() {
        helper = new TrainSearchRecord(this);
        list = new ArrayList<>();
        et_seach.setOnKeyListener((view, i, keyEvent) -> {
            // Acts only on the key-down event of Enter, so one press starts one search; every
            // other key returns false so the EditText still handles it.
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //点击搜索事件
                String stringEt = et_seach.getText().toString().trim();
                // The result screen opens even for an empty keyword; only the history insert is
                // skipped.
                Intent intentHasKey = new Intent();
                intentHasKey.putExtra("keyword", stringEt);
                intentHasKey.setClass(TrainSearchActivity.this, TrainSearchResultActivity.class);
                startActivity(intentHasKey);
                // hasData keeps duplicates out of the history: searching the same word twice
                // stores it once.
                if (!TextUtils.isEmpty(stringEt) && !hasData(stringEt)) {
                    insertData(stringEt);
                    queryData("");
                }
                return true;
            }
            return false;
        });
    }

    private void queryData(String tempName) {
        // The parameter tempName + "%" matches names that start with tempName, newest id first;
        // "ab" matches "abc" but not "cab".
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select id as _id,name from trainHistory where name like ? "
                        + "order by id desc ", new String[]{tempName + "%"});
        list.clear();
        while (cursor.moveToNext()) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Column 1 is name, since column 0 is the id renamed _id.
            hashMap.put("name", cursor.getString(1));
            list.add(hashMap);
        }
        cursor.close();
        showGridView();
    }

    private void showGridView() {
        // A new list on every call; every label gets the same grey text, background and border
        // colours.
        labelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            GameLabel bean = new GameLabel();
            bean.name = list.get(i).get("name");
            bean.textColor = "757575";
            bean.backgroudColor = "e5e5e5";
            bean.strokeColor = "e5e5e5";
            labelList.add(bean);
        }
        mLabelListView.setSize(14);
        mLabelListView.setData(labelList);
        // Sets the label click listener again after each rebuild.
        initEvent();
    }

    private void initEvent() {
        mLabelListView.setOnClickListener((label, v, position) -> {
            Intent intentHasKey = new Intent();
            // The label's own text becomes the search keyword.
            intentHasKey.putExtra("keyword", label);
            intentHasKey.setClass(TrainSearchActivity.this, TrainSearchResultActivity.class);
            startActivity(intentHasKey);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void deleteData() {
        db = helper.getWritableDatabase();
        // Removes every history row; queryData then shows the empty label view.
        db.execSQL("delete from trainHistory");
        db.close();
        queryData("");
    }

    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        // The keyword is a bound parameter, so it is stored exactly as typed; no id is given, so
        // the table fills that column.
        db.execSQL("insert into trainHistory(name) values(?)", new Object[]{tempName});
        db.close();
    }

    private boolean hasData(String tempName) {
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery("select id as _id,name from trainHistory where name =?",
                        new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
}
