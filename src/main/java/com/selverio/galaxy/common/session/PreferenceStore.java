/*
 * Caches one wrapper per SharedPreferences file name and offers null-tolerant typed reads and
 * writes. getInstance creates each wrapper once under the class lock, so the same name always
 * yields the same object. Every write goes through commit, which writes synchronously and returns
 * whether it succeeded. A null key makes reads return their default and writes return false
 * without touching storage.
 */
package com.selverio.galaxy.common.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore {

    /**
     * Keyed by file name, and created on first use inside the synchronized getInstance.
     */
    private static Map<String, PreferenceStore> instances;
    private SharedPreferences sharedPreferences;
    private static final String DEFAULT_NAME = "default_preference";

    public static synchronized PreferenceStore getInstance(Context context) {
        return getInstance(context, DEFAULT_NAME);
    }

    public static synchronized PreferenceStore getInstance(Context context, String name) {
        if (name == null || context == null) {
            // Callers get null here rather than an exception, so they must check the result.
            return null;
        }

        if (instances == null) {
            instances = new HashMap<String, PreferenceStore>();
        }

        if (!instances.containsKey(name)) {
            // The application context is used so a cached wrapper does not keep an activity alive.
            PreferenceStore store = new PreferenceStore(context.getApplicationContext(), name);
            instances.put(name, store);
        }

        return instances.get(name);
    }

    private PreferenceStore(Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    public String getString(String key) {
        return key != null ? sharedPreferences.getString(key, null) : null;
    }

    public String getString(String key, String defaultValue) {
        return key != null ? sharedPreferences.getString(key, defaultValue) : defaultValue;
    }


    public boolean putString(String key, String value) {
        // A null value does not remove the key. The call only returns false, and the old value
        // stays.
        return key != null && value != null ? sharedPreferences.edit().putString(key, value).commit() : false;
    }


    public boolean contains(String key) {
        return key != null ? sharedPreferences.contains(key) : false;
    }


    public boolean remove(String key) {
        return key != null ? sharedPreferences.edit().remove(key).commit() : false;
    }

    public boolean putLong(String key, long value) {
        return key != null ? sharedPreferences.edit().putLong(key, value).commit() : false;
    }

    public long getLong(String key) {
        // -1 is returned for a missing key, so a stored -1 cannot be told apart from absence.
        return key != null ? sharedPreferences.getLong(key, -1l) : -1l;
    }

    public boolean putBoolean(String key, boolean value) {
        return key != null ? sharedPreferences.edit().putBoolean(key, value).commit() : false;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // With a null key this returns defaultValue.
        return key != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }

    public boolean putInt(String key, int value) {
        return key != null ? sharedPreferences.edit().putInt(key, value).commit() : false;
    }

    public int getInt(String key) {
        // Missing keys read as -1. Use the two-argument form for another default.
        return key != null ? sharedPreferences.getInt(key, -1) : -1;
    }

    public int getInt(String key, int def) {
        return key != null ? sharedPreferences.getInt(key, def) : def;
    }

    public void clear() {
        // Removes every key in this named file, and the commit result is discarded.
        sharedPreferences.edit().clear().commit();
    }

}
