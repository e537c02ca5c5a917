/*
 * Event carrying a tab position, with TabIndex naming the values 0 through 5, each equal to its
 * suffix. The constructor accepts any int, so nothing here keeps the position inside that range.
 */
package com.selverio.galaxy.event;

public class MainTabChangeMsg implements Message2 {

    public int tabPosition;

    public MainTabChangeMsg(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    public String toString() {
        return "MainTabChangeMsg{" +
                "tabPosition=" + tabPosition +
                '}';
    }

    public interface TabIndex {
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        int INDEX_3 = 3;
        int INDEX_4 = 4;
        int INDEX_5 = 5;

    }

}
