/*
 * Event holding a book id and a reward count; toString shows both, so ("b1", 5) prints
 * RewardSuccMsg{bookId='b1', RewardNum=5}.
 */
package com.selverio.galaxy.event2;

import com.selverio.galaxy.event.Message2;

public class RewardSuccMsg implements Message2 {

    public String bookId;
    public int RewardNum;

    public RewardSuccMsg(String bookId, int RewardNum) {
        this.bookId = bookId;
        this.RewardNum = RewardNum;
    }

    @Override
    public String toString() {
        return "RewardSuccMsg{" +
                "bookId='" + bookId + '\'' +
                ", RewardNum=" + RewardNum +
                '}';
    }
}
