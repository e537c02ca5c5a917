package com.ixleria.kooreader.book;

import com.ixleria.klibrary.core.filesystem.ZLFile;

public final class BookUtil {
    private BookUtil() {
    }

    /** The book's file; for no book an empty path that does not exist. */
    public static ZLFile fileByBook(Book book) {
        return ZLFile.createFileByPath(book != null ? book.Path : "");
    }
}
