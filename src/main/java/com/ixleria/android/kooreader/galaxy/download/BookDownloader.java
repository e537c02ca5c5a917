/*
 * Single shared instance that passes a whole-book download straight to ChapterDownloader with the
 * given book id and modify time; it keeps no state of its own.
 */
package com.ixleria.android.kooreader.galaxy.download;

import android.content.Context;

/**
 * Downloads a whole book into the reader's storage (through ChapterDownloader).
 */
public final class BookDownloader {
    private static final BookDownloader INSTANCE = new BookDownloader();

    private BookDownloader() {
    }

    public static BookDownloader getInstance() {
        return INSTANCE;
    }

    public void download(Context context, String bookId, int lastModifyTime) {
        ChapterDownloader.getInstance().downloadWholeBook(context, bookId, lastModifyTime);
    }
}
