/*
 * Static front over BookDbHelper that looks up one book's stored info row by id; any exception
 * from the lookup reaches the caller.
 */
package com.ixleria.android.kooreader.galaxy.manager;

import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;

/**
 * A book's stored details, kept by BookDbHelper.
 */
public final class BookInfoManager {
    private BookInfoManager() {
    }

    public static Table_BookInfo getBookInfo(String bookId) throws Exception {
        return BookDbHelper.findBookInfo(bookId);
    }
}
