package com.ixleria.klibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store behind every reader option: SharedPreferences once the application has called
 * {@link #init(Context)}, memory before that. Listeners hear each change.
 */
public final class Config {
    public interface Listener {
        void onOptionChanged(String group, String name, String value);
    }

    private static Config ourInstance;

    private final Map<String, String> values = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private SharedPreferences prefs;

    public static synchronized Config Instance() {
        if (ourInstance == null) {
            ourInstance = new Config();
        }
        return ourInstance;
    }

    /** Binds the store to the application's preferences; what memory held before is theirs now. */
    public static synchronized void init(Context context) {
        Instance().prefs = context.getSharedPreferences("reader_config", Context.MODE_PRIVATE);
        Instance().values.clear();
    }

    /** The store is always ready: the action runs at once, on the calling thread. */
    public void runOnConnect(Runnable runnable) {
        runnable.run();
    }

    public synchronized String getValue(String group, String name, String defaultValue) {
        final String key = group + ":" + name;
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return prefs != null ? prefs.getString(key, defaultValue) : defaultValue;
    }

    public void setValue(String group, String name, String value) {
        final String key = group + ":" + name;
        final List<Listener> copy;
        synchronized (this) {
            values.put(key, value);
            if (prefs != null) {
                prefs.edit().putString(key, value).apply();
            }
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.onOptionChanged(group, name, value);
        }
    }

    public synchronized void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }
}
