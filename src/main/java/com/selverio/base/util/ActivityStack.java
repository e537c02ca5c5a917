/*
 * A process-wide list of open activities without duplicates, filled by addActivity and emptied by
 * removeActivity. finishOthers and exitApp walk the list to close screens. Finishing is only
 * requested, not waited for.
 */
package com.selverio.base.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：打开的Activity栈，BaseActivity从创建到销毁期间登记在此
 */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {

    }

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity except the given one.
     */
    public static void finishOthers(Activity current) {
        // Iterates over a copy so that a removeActivity call during the loop cannot disturb the
        // iteration. Activities already finishing are left alone.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity, which closes the app's screens.
     */
    public static void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for removeActivity calls.
        activities.clear();
    }
}
