/*
 * Static front over CatalogSync for one book's chapter catalog. needsUpdate hands the book id and
 * modify time to CatalogSync's refresh check, updateCatalog syncs the catalog, and getCatalog
 * returns the stored rows.
 */
package com.ixleria.android.kooreader.galaxy.manager;

import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;

import java.util.List;

/**
 * A book's chapter catalog, kept by CatalogSync.
 */
public final class BookCatalogManager {
    private BookCatalogManager() {
    }

    public static boolean needsUpdate(String bookId, int lastModifyTime) throws Exception {
        return CatalogSync.isBookNeedRefresh(bookId, lastModifyTime);
    }

    public static void updateCatalog(String bookId) {
        CatalogSync.syncBookCatalog(bookId);
    }

    public static List<Table_BookCatalog> getCatalog(String bookId) throws Exception {
        return CatalogSync.readBookCatalog(bookId);
    }
}
