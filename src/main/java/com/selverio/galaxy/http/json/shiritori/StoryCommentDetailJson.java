/*
 * A story's comment page: the story, its previous floor, one page of replies and a NoMore flag for
 * paging.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

public class StoryCommentDetailJson implements JsonTag {
    public boolean NoMore;
    public JsonArray<StoryCommentJson> ReplyList;
    public StoryJson Story;
    public PrevFloorJson PrevFloor;


}
