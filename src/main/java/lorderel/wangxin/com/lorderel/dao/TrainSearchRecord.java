package lorderel.wangxin.com.lorderel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrainSearchRecord extends SQLiteOpenHelper {
    /**
     * Shares temp.db and version 1 with JobSearchRecord; onCreate runs only for whichever helper
     * first creates the file.
     */
    private static String name = "temp.db";
    private static Integer version = 1;

    public TrainSearchRecord(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table trainHistory(id integer primary key autoincrement,name varchar(200))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
