/*
 * Opens one xUtils database, named by DATABASE_NAME at DATABASE_VERSION with transactions allowed,
 * once when the class is first loaded. The handle is kept in the public static db field, so every
 * caller shares the same manager.
 */
package lorderel.wangxin.com.lorderel.dao;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class MyDBManager {
    private static final String DATABASE_NAME = "xutils3_db";
    private static final int DATABASE_VERSION = 1;

     /**
      * Assigned by initDBConfig; calling it again replaces the handle that callers see.
      */
     public static DbManager db = null;
    static {
        initDBConfig();
    }
    /**
     * 创建
     */
    public static void initDBConfig() {
        // 本地数据库
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(DATABASE_NAME)
                .setDbVersion(DATABASE_VERSION)
                // 是否允许事务
                .setAllowTransaction(true)
                // 数据库版本更新监听
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                    }
                })
                // 表被创建的监听
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {

                    }

                });

        try {
            db = x.getDb(daoConfig);
        } catch (DbException e) {
            // A failure to open is rethrown unchecked; coming from the static initializer, it
            // makes the class fail to load, so later uses fail too.
            throw new RuntimeException(e);
        }
    }

}
