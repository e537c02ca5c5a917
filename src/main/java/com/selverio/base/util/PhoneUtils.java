package com.selverio.base.util;

import java.util.regex.Pattern;

/**
 * 类说明：手机号工具类
 *
 */
public final class PhoneUtils {

    /**
     * Matches 11 digits starting with 13x through 18x, e.g. 13812345678. Numbers starting with 19
     * are rejected.
     */
    private static final String PHONE_PATTERN = "^(1[3-8][0-9])\\d{8}$";

    public static boolean isPhoneNumber(String phone) {
        // A null phone throws NullPointerException.
        return Pattern.compile(PHONE_PATTERN).matcher(phone).matches();
    }
}
