package com.selverio.galaxy.event4;

import com.selverio.galaxy.event.Message2;

/**
 * The current user now follows (followed) or no longer follows the user userId.
 */
public class UserRelationEvent implements Message2 {

    public String userId;
    public boolean followed;

    public UserRelationEvent(String userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }

    @Override
    public String toString() {
        return "UserRelationEvent{userId=" + userId + ", followed=" + followed + "}";
    }
}
