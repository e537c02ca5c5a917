/*
 * Fields shared by shiritori stories, floors, waiting floors and story comments. Each subclass
 * passes its own ModelType constant to the constructor, which records it in type to tag which kind
 * the object is.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

public class CommonModelJson implements JsonTag{
    public String Id;
    public String UserId;
    public String Title;
    public String Content;
    public String NickName;
    public String  Avatar;//头像
    public int Sex;
    public int Level;
    public int IsVip;
    public int FloorNo;//楼层号
    public int NumUp;
    public int NumComments;//评论数
    public int NumReplies;
    public String CreateTimeStr;
    public String CreateTime;
    public int CanDelete;
    public int IsVoted;
    /**
     * Filled by the constructor with one of the ModelType values.
     */
    public int type;

    public CommonModelJson(int type) {
        this.type = type;
    }




    /**
     * Kind tags 0 to 3, one for each subclass: StoryJson, FloorJson, FloorWaitingJson and
     * StoryCommentJson.
     */
    public interface ModelType {
        int STORY = 0;//故事
        int FLOOR = 1;//楼层
        int WAITING_FLOOR = 2;//挂起楼层
        int STORY_COMMENT = 3;//故事评论
    }
}
