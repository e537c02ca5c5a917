/*
 * Message2 with one int count; the Kind constants 1 to 3 are separate from the count value.
 */
package com.selverio.galaxy.event3;

import com.selverio.galaxy.event.Message2;

public class CountEvent implements Message2 {

    public interface Kind {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
    }

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
