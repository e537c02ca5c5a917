package com.selverio.galaxy.app.event;

import com.selverio.galaxy.event.Message2;

/**
 * Asks the writing screens to refresh; code tells what changed.
 */
public class RefreshEvent implements Message2 {

    public int code;
    public String message;

    public RefreshEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
