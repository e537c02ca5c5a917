/*
 * Message2 pairing an int code with a text string.
 */
package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.event.Message2;

public class CodeMessageEvent implements Message2 {

    /**
     * Named code constants 1 to 4; the constructor accepts any int without checking it against
     * these.
     */
    public interface Code {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
    }

    public int code;

    public String text;

    public CodeMessageEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
