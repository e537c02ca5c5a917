/*
 * Event carrying the id of a deleted collected book list. toString quotes the id, so a null id
 * prints as deleteBookListId='null'.
 */
package com.selverio.galaxy.event.collection;

import com.selverio.galaxy.event.Message2;

public class RefreshCollectedBookListMsg implements Message2 {

    public String deleteBookListId;

    public RefreshCollectedBookListMsg(String deleteBookListId) {
        this.deleteBookListId = deleteBookListId;
    }

    @Override
    public String toString() {
        return "RefreshCollectedBookListMsg{" +
                "deleteBookListId='" + deleteBookListId + '\'' +
                '}';
    }
}
