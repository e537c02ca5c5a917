/*
 * Event carrying one book id string, stored as given.
 */
package com.selverio.galaxy.event.book;

import com.selverio.galaxy.event.Message2;

public class BookIdMsg implements Message2 {

    public String bookId;

    public BookIdMsg(String bookId) {
        this.bookId = bookId;
    }
}
