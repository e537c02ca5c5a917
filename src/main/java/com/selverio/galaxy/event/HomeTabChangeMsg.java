/*
 * Event carrying a tab position; toString gives HomeTabChangeMsg{tabPosition=1} for position 1.
 */
package com.selverio.galaxy.event;

public class HomeTabChangeMsg implements Message2 {

    public int tabPosition;

    public HomeTabChangeMsg(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    @Override
    public String toString() {
        return "HomeTabChangeMsg{" +
                "tabPosition=" + tabPosition +
                '}';
    }
}
