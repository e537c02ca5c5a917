/*
 * Gives out one xUtils DbManager for the reading database of the current account. getInstance
 * builds a new manager when none exists or the stored user id has changed, and the constructor
 * opens the database with the config from buildDbConfig. That config names the file after the
 * login user's id and sets schema version 5. It enables write-ahead logging on open and, on
 * upgrade, adds the Table_BookInfo columns introduced after versions 2, 3 and 4.
 */
package com.ixleria.android.kooreader.galaxy.db;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.common.session.AppPreferences;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ReadingDbManager {

    private static final String DB_NAME       = "galaxy_reading.db";
    private static final String DB_DIR        = "/sdcard/yinher/db";

    private DbManager.DaoConfig dbConfig = null;

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * manager.
     */
    private static volatile ReadingDbManager instance;

    public static final ReadingDbManager getInstance() {
        // The database is the logged-in account's (its id is in the name): another account opens its own.
        String userId = AppPreferences.getInstance(MyApp.instance).getUserId();
        // Example: the cached manager was built for user A and the preferences now say B, so a new
        // manager opens B's database. A null id keeps whatever manager already exists.
        if (instance == null || userId != null && !userId.equals(instance.userId)) {
            synchronized (ReadingDbManager.class) {
                if (instance == null || userId != null && !userId.equals(instance.userId)) {
                    instance = new ReadingDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set before the constructor body runs, so it records the account the database was opened for;
     * getInstance compares against it.
     */
    private final String userId = AppPreferences.getInstance(MyApp.instance).getUserId();

    private ReadingDbManager() {
        try {
            db = x.getDb(buildDbConfig());
        } catch (DbException e) {
            // The database can't be opened: the caller fails as the open does.
            throw new IllegalStateException(e);
        }
    }

    private DbManager db;

    public DbManager getDb() {
        return db;
    }


    private DbManager.DaoConfig buildDbConfig() {

        if (dbConfig == null) {
            dbConfig = new DbManager.DaoConfig()
                    .setDbName("galaxy_reading_" + AppPreferences.getInstance(MyApp.instance).getLoginUser().UserId + ".db")
                    .setDbVersion(5)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            // 开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            LogUtils.error("oldVersion:-----"+oldVersion+"----newVersion:---"+newVersion);
                            // One try covers every step, so if a statement throws, the later ones
                            // are skipped and the error is not rethrown.
                            try {
                                // Steps are cumulative: a version 3 database skips the first step,
                                // then adds LastPublishTimeStr and InstantNum.
                                if (oldVersion <= 2) {
                                    db.execNonQuery("ALTER TABLE Table_BookInfo ADD COLUMN SeriesStatus INTEGER");
                                }
                                if (oldVersion <=3 ){
                                    db.execNonQuery("ALTER TABLE Table_BookInfo ADD COLUMN LastPublishTimeStr TEXT");
                                }
                                if (oldVersion <=4 ){
                                    db.execNonQuery("ALTER TABLE Table_BookInfo ADD COLUMN InstantNum TEXT");
                                }
                            } catch (Exception e) {
                                // 忽略升级异常
                            }
                        }
                    });
        }
        return dbConfig;
    }

}
