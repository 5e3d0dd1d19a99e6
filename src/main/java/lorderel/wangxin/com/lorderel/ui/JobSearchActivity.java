/*
 * Runs a job keyword search screen backed by a local history table named records, with an id and a
 * name column. On create, initView works out the city name and id from shared preferences and
 * wires up the Enter key, text-change and list-click listeners. queryData("") then fills the list
 * with the whole history, newest first. Pressing Enter or tapping a history row starts
 * JobListInfoActivity for a result, passing the keyword and city; only Enter also stores a new
 * non-empty keyword. onActivityResult updates cityName, cityId and the city label from either the
 * city picker or the job list screen.
 */
package lorderel.wangxin.com.lorderel.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import lorderel.wangxin.com.lorderel.R;
import lorderel.wangxin.com.lorderel.dao.JobSearchRecord;

@ContentView(R.layout.activity_search_job)
public class JobSearchActivity extends BaseActivity {
    /**
     * Shared by deleteData and insertData; each opens a writable database, runs one statement and
     * closes it again.
     */
    private SQLiteDatabase db;
    private JobSearchRecord helper = new JobSearchRecord(this);
    private BaseAdapter adapter;
    private String cityName = null;
    private String cityId = null;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a city-picker
     * return from a job-list return.
     */
    public static final int SEARCH_CITY = 60;
    public static final int SEARCH_NEW = 61;
    /**
     * 输入框
     */
    @ViewInject(R.id.et_seach)
    EditText seach;
    @ViewInject(R.id.listView)
    ListView listView;
    /**
     * 选择的城市名
     */
    @ViewInject(R.id.tv_city_name_choise)
    private TextView city_name_choise;

    /**
     * 删除数据库
     */
    private void deleteData() {
        // Removes every history row; the tv_clear handler then calls queryData("") so the list
        // shows empty.
        db = helper.getWritableDatabase();
        db.execSQL("delete from records");
        db.close();
    }

    /**
     * 是否有相同的数据
     *
     * @param tempName
     * @return
     */
    private boolean hasData(String tempName) {
        // 从数据库中查询数据
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery(
                        "select id as _id,name from records where name =?",
                        new String[]{tempName});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        // The cursor is closed before returning, so only the boolean leaves the method. The match
        // is exact, so "java" and "java " count as different names.
        cursor.close();
        return found;
    }

    private void initView() {
        // The saved city choice comes first, then the current location key; both default to "", so
        // cityName is never null after this.
        cityName = sp.getString(getString(R.string.sp_save_cityName), "");
        if (TextUtils.isEmpty(cityName)) {
            cityName = sp.getString(getString(R.string.current_location), "");
        }
        cityId = sp.getString(getString(R.string.sp_save_cityCode), "");
        // With no saved city code, initData is called with the name just resolved and the code is
        // read again; if it is still absent, cityId stays "".
        if (TextUtils.isEmpty(cityId)) {
            initData(cityName);
            cityId = sp.getString(getString(R.string.sp_save_cityCode), "");
        }
        city_name_choise.setText(cityName);

        // Held so the listener lambdas below call the activity's methods and fields explicitly.
        final JobSearchActivity activity = this;
        //监听键盘事件
        seach.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> {
            // If the event is a key-down event on the "enter" button
            if ((keyCode == KeyEvent.KEYCODE_ENTER)
                    && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Perform action on key press
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                //得到文本内容
                String tempName = activity.seach.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra("keyword", tempName);
                intent.putExtra("cityName", cityName);
                intent.putExtra("cityId", cityId);
                intent.setClass(activity, JobListInfoActivity.class);
                // The list screen is launched before the history is written, and its result comes
                // back under SEARCH_NEW.
                activity.startActivityForResult(intent, SEARCH_NEW);
                // An empty keyword still launches a search but is never stored, and hasData keeps
                // a name from being stored twice. queryData("") then reloads the full list so the
                // new row shows at the top, because of order by id desc.
                if (!TextUtils.isEmpty(tempName) && !hasData(tempName)) {
                    activity.insertData(tempName);
                    activity.queryData("");
                }
                // Returning true consumes Enter so the EditText does not also handle it; every
                // other key returns false and is processed normally.
                return true;
            }
            return false;
        });

        //添加文本输入监听
        seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the history by prefix, using the untrimmed text: typing
                // "an" keeps "android" but not "pandas".
                String tempName = seach.getText().toString();
                queryData(tempName);
            }
        });

        //条目点击事件
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The row's text view holds the name column, bound there by the SimpleCursorAdapter
            // built in queryData.
            TextView tv_historical_list = view.findViewById(R.id.tv_historical_list);// 获取数据
            String tempName = tv_historical_list.getText().toString();
            // setText fires afterTextChanged, so the list is narrowed to names starting with the
            // tapped one before the search launches. A tapped entry is not inserted again.
            seach.setText(tempName);// 更新到ed里面去
            Intent intent = new Intent();
            intent.putExtra("keyword", tempName);
            intent.putExtra("cityName", cityName);
            intent.putExtra("cityId", cityId);
            intent.setClass(activity, JobListInfoActivity.class);
            activity.startActivityForResult(intent, SEARCH_NEW);

        });

    }

    /**
     * 把搜索记录插入数据库中
     *
     * @param tempName
     */
    private void insertData(String tempName) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{tempName});
        db.close();
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_cancle, R.id.ll_del, R.id.tv_clear, R.id.ll_city_name_choise})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancle:
                finish();
                break;
            case R.id.ll_del:
                // Clearing the box fires the text watcher with "", which restores the full history
                // list.
                seach.setText(null);
                break;
            case R.id.tv_clear:
                deleteData();
                queryData("");
                break;
            case R.id.ll_city_name_choise:
                Intent intent = new Intent();
                intent.setClass(JobSearchActivity.this, ProvinceActivity.class);
                startActivityForResult(intent, SEARCH_CITY);
                break;
        }
    }

    /**
     * 模糊查询数据
     *
     * @param tempName
     */
    private void queryData(String tempName) {
        // The LIKE pattern is tempName + "%", a prefix match; with "" it becomes "%" and returns
        // every row. id is aliased to _id because CursorAdapter needs a column of that name. Each
        // call builds a new adapter over a new cursor.
        Cursor cursor = helper.getReadableDatabase()
                .rawQuery(
                        "select id as _id,name from records where name like ? order by id desc ",
                        new String[]{tempName + "%"});
        // 创建adapter适配器对象
        adapter = new SimpleCursorAdapter(this, R.layout.item_search_historical_info_list,
                cursor, new String[]{"name"}, new int[]{R.id.tv_historical_list},
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // 设置适配器
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city name is re-read from preferences even when no data comes back; cityId changes
        // only when the picker returns an intent.
        if (requestCode == SEARCH_CITY) {
            cityName = sp.getString(getString(R.string.sp_save_cityName), "");
            city_name_choise.setText(cityName);
            if (data == null) return;
            cityId = data.getStringExtra("cityId");
        } else if (requestCode == SEARCH_NEW) {
            // On return from the job list, both city values are taken from the returned intent and
            // the label is refreshed.
            cityId = data.getStringExtra("cityId");
            cityName = data.getStringExtra("cityName");
            city_name_choise.setText(cityName);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView sets the city and all listeners; queryData("") then attaches the first adapter
        // with the whole history.
        initView();
        queryData("");
    }
}
