/*
 * Tracks activities in one process-wide instance: a duplicate-free list of registered activities
 * and the one last passed to resume. unregister drops an activity from the list, and also clears
 * the resumed one when it is the same activity.
 */
package com.selverio.base.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：记录已注册的Activity及当前在前台的Activity
 */
public final class ModuleManager {

    private static ModuleManager instance;

    private final List<Activity> registered = new ArrayList<>();
    private Activity resumed;

    private ModuleManager() {

    }

    /**
     * Creates the instance on the first call; the context plays no part in it.
     */
    public static synchronized ModuleManager getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleManager();
        }
        return instance;
    }

    public void register(Activity activity) {
        if (!registered.contains(activity)) {
            registered.add(activity);
        }
    }

    /**
     * Overwrites the previous value. Nothing clears it on pause, so this is the last resumed
     * activity, not necessarily a visible one.
     */
    public void resume(Activity activity) {
        resumed = activity;
    }

    public void unregister(Activity activity) {
        registered.remove(activity);
        if (resumed == activity) {
            resumed = null;
        }
    }
}
