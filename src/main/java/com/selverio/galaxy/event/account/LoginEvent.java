/*
 * Message2 carrying an account string and a logged-in flag, both set once by the constructor.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class LoginEvent implements Message2 {

    public String account;
    public boolean loggedIn;

    public LoginEvent(String account, boolean loggedIn) {
        this.account = account;
        this.loggedIn = loggedIn;
    }
}
