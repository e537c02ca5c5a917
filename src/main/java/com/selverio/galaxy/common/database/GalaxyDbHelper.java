/*
 * Lazily opens one greenDAO database named galaxyDb.db and hands out DAOs from a single shared
 * session. The first getInstance call builds the open helper, opens a writable connection and
 * creates the session. Later calls and the static DAO getters reuse that same session.
 */
package com.selverio.galaxy.common.database;

import android.content.Context;

import com.greendao.galaxy.gen.BookLastReadTimeJsonDao;
import com.greendao.galaxy.gen.BsBookJsonDao;
import com.greendao.galaxy.gen.DaoMaster;
import com.greendao.galaxy.gen.DaoSession;
import com.greendao.galaxy.gen.HistoryWordEntityDao;
import com.selverio.galaxy.MyApp;

/**
 * 数据库入口
 * <p/>
 */
public class GalaxyDbHelper {

    private static final String DB_NAME = "galaxyDb.db";

    /**
     * It is volatile so that the double-checked locking in getInstance publishes a fully built
     * helper to other threads.
     */
    private volatile static GalaxyDbHelper instance;

    private DaoMaster.OpenHelper openHelper;// 帮助类对数据库操作
    private DaoMaster daoMaster;// 获取数据库
    private DaoSession daoSession;//将Java对象转化成数据库里面的表
    private Context context;

    private GalaxyDbHelper(Context context) {
        this.context = context;
        openHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
        // Opening the writable database here runs any schema creation or upgrade on first access,
        // not on first query.
        daoMaster = new DaoMaster(openHelper.getWritableDb());
        daoSession = daoMaster.newSession();
    }

    /**
     * The helper is built from MyApp.instance, the application object, whatever context is passed.
     * It therefore holds no activity.
     */
    public static GalaxyDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (GalaxyDbHelper.class) {
                if (instance == null)
                    instance = new GalaxyDbHelper(MyApp.instance);
            }
        }
        return instance;
    }

    public DaoMaster.OpenHelper getOpenHelper() {
        return openHelper;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public static BsBookJsonDao getBsBookJsonDao(Context context) {
        return getInstance(context).getDaoSession().getBsBookJsonDao();
    }

    public static HistoryWordEntityDao getHistoryWordEntityDao(Context context) {
        return getInstance(context).getDaoSession().getHistoryWordEntityDao();
    }

    public static BookLastReadTimeJsonDao getBookLastReadTimeJsonDao(Context context) {
        return getInstance(context).getDaoSession().getBookLastReadTimeJsonDao();
    }
}
