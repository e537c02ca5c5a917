/*
 * A story's detail page: the story, its reply floors, the waiting floor, the comment count, the
 * share link, the favorited flag and the page count.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

/**
 * 接龙故事详情
 */
public class StoryDetailJson implements JsonTag {

    public StoryJson Story;
    public List<FloorJson> ReplyList;
    public FloorWaitingJson WaittingFloor;
    public int NumComments;
    public String ShareUrl;
    public int IsFavorited;// 该接龙是否已被收藏
    public int MaxPage;

}
