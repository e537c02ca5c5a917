/*
 * Message2 holding one public text string, set at construction.
 */
package com.selverio.galaxy.event.text;

import com.selverio.galaxy.event.Message2;

public class TextEvent implements Message2 {

    public String text;

    public TextEvent(String text) {
        this.text = text;
    }
}
