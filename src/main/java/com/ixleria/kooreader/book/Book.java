package com.ixleria.kooreader.book;

import java.io.File;

/**
 * A book file known to the reader: the EPUB zip at novels/&lt;user&gt;/&lt;bookId&gt;/&lt;bookId&gt;.zip.
 */
public final class Book {
    public final String Path;

    public Book(String path) {
        Path = path;
    }

    public long getId() {
        return Path.hashCode() & 0xffffffffL;
    }

    /** The server's book id: the name of the folder that holds the zip. */
    public String getBookId() {
        final File parent = new File(Path).getParentFile();
        return parent != null ? parent.getName() : "";
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Book && Path.equals(((Book) o).Path);
    }

    @Override
    public int hashCode() {
        return Path.hashCode();
    }
}
