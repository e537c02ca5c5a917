/*
 * A lazily created singleton for the reading module. getInstance builds it once under the class
 * lock and returns the same object afterwards.
 */
package com.selverio.galaxy.common.database;

import android.content.Context;

/**
 * 为阅读模块提供数据库入口
 */
public class ReaderDbHelper {

    public static final String DB_NAME = "readerDb.db";
    private static ReaderDbHelper instance;

    private ReaderDbHelper(Context context) {
    }

    public static final ReaderDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ReaderDbHelper.class) {
                if (instance == null)
                    instance = new ReaderDbHelper(context);
            }
        }
        return instance;
    }
}
