/*
 * Message2 that wraps one public nickname string set by its constructor.
 */
package com.selverio.galaxy.event.account;

import com.selverio.galaxy.event.Message2;

public class NicknameEvent implements Message2 {

    public String nickname;

    public NicknameEvent(String nickname) {
        this.nickname = nickname;
    }
}
