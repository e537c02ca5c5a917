/*
 * Event wrapping one string value, stored as the constructor receives it.
 */
package com.selverio.galaxy.event.social;

import com.selverio.galaxy.event.Message2;

public class SocialStringMsg implements Message2 {

    public String value;

    public SocialStringMsg(String value) {
        this.value = value;
    }
}
