/*
 * Opens a SQLite database file for search history; on first creation onCreate builds a records
 * table with an autoincrement id and a name declared varchar(200).
 */
package lorderel.wangxin.com.lorderel.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class JobSearchRecord extends SQLiteOpenHelper {
    /**
     * The job search history's own file; TrainSearchRecord keeps the training history in another.
     */
    private static String name = "temp.db";
    /**
     * At version 1 onUpgrade is not triggered; raising this number runs the empty onUpgrade, which
     * leaves the existing records table as it is.
     */
    private static Integer version = 1;

    public JobSearchRecord(Context context) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table records(id integer primary key autoincrement,name varchar(200))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
