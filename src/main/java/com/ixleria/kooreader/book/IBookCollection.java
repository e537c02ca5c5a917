package com.ixleria.kooreader.book;

/**
 * The books the reader can open, found by file path or id.
 */
public interface IBookCollection {
    Book getBookByFile(String path);

    Book getBookById(long id);

    void markHyperlinkAsVisited(Book book, String linkId);
}
