/*
 * Message2 holding one public marker string, assigned in the constructor.
 */
package com.selverio.galaxy.event.story.marker;

import com.selverio.galaxy.event.Message2;

public class MarkerEvent implements Message2 {

    public String marker;

    public MarkerEvent(String marker) {
        this.marker = marker;
    }
}
