/*
 * Message2 pairing a story id string with an int position, both set by the constructor.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;

public class StoryPositionEvent implements Message2 {

    public String storyId;

    public int position;

    public StoryPositionEvent(String storyId, int position) {
        this.storyId = storyId;
        this.position = position;
    }
}
