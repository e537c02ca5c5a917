/*
 * Message2 holding two ints, first and second, stored in constructor order; Kind declares 1 and 2.
 */
package com.selverio.galaxy.event3;

import com.selverio.galaxy.event.Message2;

public class PairEvent implements Message2 {

    public interface Kind {
        int ONE = 1;
        int TWO = 2;
    }

    public int first;
    public int second;

    public PairEvent(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
