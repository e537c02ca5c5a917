/*
 * Message2 with one label string; the no-argument constructor leaves it null.
 */
package com.selverio.galaxy.event.result;

import com.selverio.galaxy.event.Message2;

public class LabelEvent implements Message2 {

    public String label;

    public LabelEvent() {
    }

    public LabelEvent(String label) {
        this.label = label;
    }
}
