package com.selverio.galaxy.event2;

import com.selverio.galaxy.event.Message2;

/**
 * Sent after a recommendation ticket for the book went through (not event.book.BookIdMsg, which
 * tells the shelf that books were removed).
 */
public class BookIdMsg implements Message2 {

    public String bookId;

    public BookIdMsg(String bookId) {
        this.bookId = bookId;
    }
}
