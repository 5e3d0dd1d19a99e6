package lorderel.wangxin.com.lorderel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TrainSearchRecord extends SQLiteOpenHelper {
    /**
     * A file of its own: onCreate makes only this helper's table, so sharing JobSearchRecord's
     * temp.db left whichever screen opened second without its table.
     */
    private static String name = "trainTemp.db";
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
