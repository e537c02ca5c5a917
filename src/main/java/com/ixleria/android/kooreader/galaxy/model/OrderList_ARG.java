/*
 * Serializable holder of a book id, chapter id and type.
 */
package com.ixleria.android.kooreader.galaxy.model;

import java.io.Serializable;

public class OrderList_ARG implements Serializable {
    public String BookId;
    public String ChapterId;
    public int Type;
    /**
     * Needs non-null chapterId; empty becomes "0".
     */
    public OrderList_ARG(String bookId, String chapterId, int type){this.BookId=bookId;this.ChapterId=chapterId.isEmpty()?"0":chapterId;this.Type=type;}
}
