/*
 * A story, tagged ModelType.STORY by its constructor.
 */
package com.selverio.galaxy.http.json.shiritori;

/**
 * 故事
 */
public class StoryJson extends CommonModelJson {

    public StoryJson() {
        super(ModelType.STORY);
    }
}
