/*
 * Message2 pairing an int code with text; the constructor does not restrict code to the Flag
 * constants 1 and 2.
 */
package com.selverio.galaxy.event.state;

import com.selverio.galaxy.event.Message2;

public class ResultCodeEvent implements Message2 {

    public interface Flag {
        int ONE = 1;
        int TWO = 2;
    }

    public int code;

    public String text;

    public ResultCodeEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
