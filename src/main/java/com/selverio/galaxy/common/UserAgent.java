package com.selverio.galaxy.common;

public class UserAgent {

    public static String userAgent;

    public static String channel;

    /** The device's id, sent with every request. */
    public static String deviceNo;

    private UserAgent() {
    }

    /**
     * Arguments fill the four placeholders in order.
     */
    public static final String USER_AGENT_FORMAT = "yinher/%s android/%s channel/%s (%s)";
}
