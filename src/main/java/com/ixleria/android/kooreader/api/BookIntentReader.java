package com.ixleria.android.kooreader.api;

import android.content.Intent;

import com.ixleria.kooreader.book.Book;
import com.ixleria.kooreader.book.IBookCollection;

/**
 * Reads the book a picker activity returned: its file path in the "BookPath" extra.
 */
public final class BookIntentReader {
    private BookIntentReader() {
    }

    public static Book getBook(Intent intent, IBookCollection collection) {
        final String path = intent != null ? intent.getStringExtra("BookPath") : null;
        return path != null ? collection.getBookByFile(path) : null;
    }
}
