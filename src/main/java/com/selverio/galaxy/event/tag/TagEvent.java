/*
 * Message2 holding one public tag string, set at construction.
 */
package com.selverio.galaxy.event.tag;

import com.selverio.galaxy.event.Message2;

public class TagEvent implements Message2 {

    public String tag;

    public TagEvent(String tag) {
        this.tag = tag;
    }
}
