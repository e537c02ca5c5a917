/*
 * Message2 pairing an int code with text; Kind lists 1 to 3, but the constructor accepts any int.
 */
package com.selverio.galaxy.event3;

import com.selverio.galaxy.event.Message2;

public class CodedTextEvent implements Message2 {

    public interface Kind {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public int code;
    public String text;

    public CodedTextEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
