/*
 * A greenDAO open helper whose schema upgrades rebuild the tables instead of migrating them. The
 * constructors only forward the name and an optional cursor factory to DaoMaster.OpenHelper.
 */
package com.selverio.galaxy.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.greendao.galaxy.gen.DaoMaster;

import org.greenrobot.greendao.database.Database;

public class GalaxyDbOpenHelper extends DaoMaster.OpenHelper {


    public GalaxyDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    public GalaxyDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }


    /**
     * Drops every table and creates them again, so locally stored rows are lost on upgrade.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
        // 通过这个方法删除整个表中的数据
        DaoMaster.dropAllTables(db, true);
        // This must follow dropAllTables, or the database would be left without any tables.
        onCreate(db);
    }
}
