/*
 * One reply under a topic, with the author's profile, the content, the like count, the creation
 * time and the liked flag.
 */
package com.selverio.galaxy.http.json.topic.detail;

import com.selverio.galaxy.http.json.JsonTag;

public class TopicReplyJson implements JsonTag {


    public String ReplyId;
    public String UserId;
    public String NickName;
    public String AvatarUrlM;
    public int Sex;
    public String Content;
    public int Level;

    public int IsVip;

    public int UpNum; // 点赞数


    public String CreateTime; // 评论时间

    public boolean IsVoted; // 是否已经点赞

}
