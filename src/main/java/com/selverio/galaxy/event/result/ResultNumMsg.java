/*
 * Message2 pairing a result type with a count that is held as a string.
 */
package com.selverio.galaxy.event.result;

import com.selverio.galaxy.event.Message2;

/**
 * 返回数据条目数
 */
public class ResultNumMsg implements Message2 {

    /**
     * Meant to hold a ResultType value from 0 to 2; the no-argument constructor leaves it 0, which
     * equals ZERO.
     */
    public int resultType;
    /**
     * Kept as a String, so toString prints it unquoted, or as null when unset.
     */
    public String resultNum;

    public interface ResultType {
        int ZERO = 0;
        int ONE = 1;
        int TWO = 2;
    }

    public ResultNumMsg() {
    }

    public ResultNumMsg(int resultType, String resultNum) {
        this.resultType = resultType;
        this.resultNum = resultNum;
    }

    @Override
    public String toString() {
        return "ResultNumMsg{" +
                "resultType=" + resultType +
                ", resultNum=" + resultNum +
                '}';
    }
}
