package com.selverio.base.utils;

/**
 * 类说明：数字工具类
 */
public final class NumberUtil {

    private NumberUtil() {

    }

    /**
     * Orders two ints ascending: negative when a is less than b, 0 when equal, positive otherwise.
     */
    public static int compare(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }
}
