/*
 * Event carrying a single book id, stored as given.
 */
package com.selverio.galaxy.event2;

import com.selverio.galaxy.event.Message2;

public class RewardBookMsg implements Message2 {

    public String bookId;

    public RewardBookMsg(String bookId) {
        this.bookId = bookId;
    }
}
