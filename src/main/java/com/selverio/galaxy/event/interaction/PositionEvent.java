/*
 * Message2 carrying a single int position set by the constructor.
 */
package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.event.Message2;

public class PositionEvent implements Message2 {

    /**
     * Kind constants 1 to 5 are declared here, but no field of this class stores one.
     */
    public interface Kind {
        int ONE = 1;
        int TWO = 2;
        int THREE = 3;
        int FOUR = 4;
        int FIVE = 5;
    }

    public int position;

    public PositionEvent(int position) {
        this.position = position;
    }
}
