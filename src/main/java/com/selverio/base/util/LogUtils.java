package com.selverio.base.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * 类说明：日志helper
 *
 */
public final class LogUtils {
    private static final String FORMAT = "%s.%s(L:%d)";
    private static final String TAG = "reader";
    public static boolean enabled  = true;

    private LogUtils() {


    }

    /**
     * Only debug honours enabled; info and error always log.
     */
    public static void debug(String message) {
        if(enabled)
            Log.d(getCallerTag(), message + "");
    }

    /** Short forms of debug; each logs directly so that the caller tag finds the right frame. */
    public static void d(String message) {
        if(enabled)
            Log.d(getCallerTag(), message + "");
    }

    public static void log(String message) {
        if(enabled)
            Log.d(getCallerTag(), message + "");
    }

    public static void info(String message) {
        Log.i(getCallerTag(), message + "");
    }

    public static void error(String message){
        Log.e(getCallerTag(), message + "");
    }

    private static String getCallerTag() {
        // Index 4 skips getStackTrace, getCallerTag, the public log method and its frame, which
        // lands on the caller of debug/info/error. Calling getCallerTag from any other depth
        // yields the wrong frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String clazz = stackTraceElement.getClassName();
        // Example: a call from com.a.Foo.bar at line 12 gives "reader:Foo.bar(L:12)".
        String tag = String.format(FORMAT, clazz.substring(clazz.lastIndexOf(".") + 1), stackTraceElement.getMethodName(), stackTraceElement.getLineNumber());
        if (!TextUtils.isEmpty(TAG)) {
            tag = TAG + ":" + tag;
        }
        return tag;
    }
}
