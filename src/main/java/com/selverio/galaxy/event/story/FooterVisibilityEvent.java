/*
 * Message2 carrying one boolean visible flag, fixed by the constructor argument.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;

public class FooterVisibilityEvent implements Message2 {

    public boolean visible;

    public FooterVisibilityEvent(boolean visible) {
        this.visible = visible;
    }
}
