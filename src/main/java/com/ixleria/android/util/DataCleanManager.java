package com.ixleria.android.util;

import android.content.Context;

import com.ixleria.android.kooreader.galaxy.catalog.EpubExporter;

import java.io.File;

/**
 * The signed-in user's downloaded novels (one folder per book): is anything there, is a book
 * there, and clearing them.
 */
public final class DataCleanManager {
    public DataCleanManager(Context context) {
    }

    public boolean fileIsExists() {
        return new File(EpubExporter.getUserNovelsDir()).isDirectory();
    }

    public boolean searchFilesName(String bookId) {
        return new File(EpubExporter.getUserNovelsDir(), bookId).isDirectory();
    }

    public void cleanFilesnovels() {
        delete(new File(EpubExporter.getUserNovelsDir()));
    }

    private static void delete(File file) {
        final File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
