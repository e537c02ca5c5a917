/*
 * Holds two sets of sequential int constants, 1 to 3 and 1 to 4, in nested interfaces.
 */
package com.selverio.galaxy.http.api;

public interface IntCodes {
    interface ThreeCodes {
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
    }

    interface FourCodes {
        int FIRST = 1;
        int SECOND = 2;
        int THIRD = 3;
        int FOURTH = 4;// 第四种
    }
}
