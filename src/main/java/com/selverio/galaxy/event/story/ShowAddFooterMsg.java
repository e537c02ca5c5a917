/*
 * Message2 carrying one showFooter flag, which toString prints.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;

public class ShowAddFooterMsg implements Message2 {

    /**
     * The false initializer is always overwritten, because the only constructor assigns the
     * argument.
     */
    public boolean showFooter = false;

    public ShowAddFooterMsg(boolean showFooter) {
        this.showFooter = showFooter;
    }

    @Override
    public String toString() {
        return "ShowAddFooterMsg{" +
                "showFooter=" + showFooter +
                '}';
    }
}
