/*
 * Message2 holding one public title string, assigned in the constructor.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class TitleEvent implements Message2 {

    public String title;

    public TitleEvent(String title) {
        this.title = title;
    }
}
