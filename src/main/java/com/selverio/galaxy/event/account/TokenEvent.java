/*
 * Message2 holding one public token string, assigned in the constructor.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class TokenEvent implements Message2 {

    public String token;

    public TokenEvent(String token) {
        this.token = token;
    }
}
