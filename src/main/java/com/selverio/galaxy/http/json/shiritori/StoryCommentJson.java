/*
 * A comment on a story, tagged ModelType.STORY_COMMENT by its constructor.
 */
package com.selverio.galaxy.http.json.shiritori;

public class StoryCommentJson extends CommonModelJson {


    public StoryCommentJson() {
        super(ModelType.STORY_COMMENT);
    }

}
