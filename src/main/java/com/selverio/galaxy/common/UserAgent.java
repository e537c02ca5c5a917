package com.selverio.galaxy.common;

public class UserAgent {

    public static String userAgent;

    public static String channel;

    private UserAgent() {
    }

    /**
     * Arguments fill the four placeholders in order.
     */
    public static final String USER_AGENT_FORMAT = "yinher/%s android/%s channel/%s (%s)";
}
