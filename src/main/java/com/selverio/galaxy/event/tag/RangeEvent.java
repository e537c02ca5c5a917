/*
 * Message2 carrying start and end ints; the constructor does not compare them, and no field stores
 * a Kind value.
 */
package com.selverio.galaxy.event.tag;

import com.selverio.galaxy.event.Message2;

public class RangeEvent implements Message2 {

    public interface Kind {
        int ONE = 1;
        int TWO = 2;
    }

    public int start;
    public int end;

    public RangeEvent(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
