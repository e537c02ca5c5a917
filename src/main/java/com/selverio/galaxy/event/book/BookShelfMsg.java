/*
 * Event pairing a shelf action code with a book id. ShelfOption's constants 1 and 2 match the
 * codes described above the constructor, and toString prints both values, quoting the id.
 */
package com.selverio.galaxy.event.book;

import com.selverio.galaxy.event.Message2;

public class BookShelfMsg implements Message2 {

    public int optionType;
    public String bookId;

    /**
     * 动作类型
     * 1: 購物車
     * 2: 我的書架
     */

    public BookShelfMsg(int optionType, String bookId) {
        this.optionType = optionType;
        this.bookId = bookId;
    }

    @Override
    public String toString() {
        return "BookShelfMsg{" +
                "optionType=" + optionType +
                ", bookId='" + bookId + '\'' +
                '}';
    }


    public interface ShelfOption {
        int SHELF_1 = 1;
        int SHELF_2 = 2;
    }
}
