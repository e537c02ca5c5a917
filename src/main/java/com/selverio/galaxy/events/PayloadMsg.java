/*
 * Event holding an int code and a string payload. Constructors that omit them leave code at 0 and
 * payload null.
 */
package com.selverio.galaxy.events;

import com.selverio.galaxy.event.Message2;

public class PayloadMsg implements Message2 {
    public int code;
    public String payload;

    public PayloadMsg() {
    }

    public PayloadMsg(String payload) {
        this.payload = payload;
    }

    public PayloadMsg(int code, String payload) {
        this.code = code;
        this.payload = payload;
    }

    public interface Listener {
    }
}
