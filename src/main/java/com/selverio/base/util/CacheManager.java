/*
 * A disk cache of Serializable values, one file per key named by the key's hash code, kept in a
 * CacheManager folder under the app's cache directory. getInstance keeps one shared instance and
 * replaces it only when that folder path changes. put writes a temporary file and renames it into
 * place, so a key's file never holds a partly written value. Every method synchronizes on the
 * instance, so a read never overlaps a write.
 */
package com.selverio.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 类说明：磁盘缓存，每个key一个文件，值以Java序列化保存在应用缓存目录下
 */
public final class CacheManager {

    private static final String DIR_NAME = "CacheManager";
    private static CacheManager instance;

    private final File cacheDir;

    private CacheManager(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized CacheManager getInstance(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), DIR_NAME);
        // The path comes from the application context, so any activity yields the same folder and
        // reuses the existing instance.
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new CacheManager(dir);
        }
        return instance;
    }

    /**
     * Writes the value under key, replacing what was there. Failures propagate as
     * RuntimeException so that callers can tell a stored value from a lost one.
     */
    public synchronized void put(String key, Serializable value) {
        // The folder is created on the first write; if it can't be made, nothing is written and
        // the caller gets a RuntimeException.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("cannot create " + cacheDir);
        }
        File tmp = new File(cacheDir, fileName(key) + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(value);
            // Closed here so the bytes are complete before the rename; setting out to null keeps
            // the finally block from closing it twice.
            out.close();
            out = null;
            File file = file(key);
            // Reads as (exists and can't delete) or (can't rename). The old file has to go before
            // renameTo, and either failure reaches the caller as an IOException wrapped in a
            // RuntimeException.
            if (file.exists() && !file.delete() || !tmp.renameTo(file)) {
                throw new IOException("cannot write " + file);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            closeQuietly(out);
            // After a successful rename the temp file no longer exists; after a failure this
            // removes the partial file.
            tmp.delete();
        }
    }

    /**
     * The value stored under key, or null when there is none or it can't be read.
     */
    public synchronized Object getAsObject(String key) {
        // A missing key, an unreadable file or a class that no longer deserializes all give null.
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Checks only that the file exists; getAsObject may still return null for it.
     */
    public synchronized boolean contains(String key) {
        return file(key).exists();
    }

    private File file(String key) {
        return new File(cacheDir, fileName(key));
    }

    /**
     * Example: key "abc" has hashCode 96354 and is stored in file 96354. A null key throws
     * NullPointerException here.
     */
    private static String fileName(String key) {
        return String.valueOf(key.hashCode());
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
