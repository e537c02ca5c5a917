/*
 * Message2 that hands over a StoryDetailJson through its public field, which the single
 * constructor sets.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;

/**
 * 故事详情
 */
public class StoryDetailMsg implements Message2 {

    public StoryDetailJson storyDetailJson;

    public StoryDetailMsg(StoryDetailJson storyDetailJson) {
        this.storyDetailJson = storyDetailJson;
    }
}
