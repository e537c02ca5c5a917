/*
 * Event holding a tab position; toString renders it, so position 2 prints as
 * FriendTabChangeMsg{tabPosition=2}.
 */
package com.selverio.galaxy.event;

public class FriendTabChangeMsg implements Message2 {

    public int tabPosition;

    public FriendTabChangeMsg(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    public String toString() {
        return "FriendTabChangeMsg{" +
                "tabPosition=" + tabPosition +
                '}';
    }


}
