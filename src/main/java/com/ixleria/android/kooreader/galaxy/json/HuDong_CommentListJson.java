/*
 * Holds one comment: the author's profile, the text, a quoted topic, and the book and chapter it
 * refers to, with ReplyNum counting replies.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

public class HuDong_CommentListJson implements JsonTag {

    public String Id;
    public String Topic_type;
    public String TopicId;
    public int UserId;
    public String NickName;
    public int Level;
    public int Sex;
    public String Avatar;
    public String Content;
    public String QuotedTopicId;
    public String QuotedContent;
    public String AddTime;
    /**
     * Flag_Delete is a string while Flag_image is an int, so the two flags are read and compared
     * differently.
     */
    public String Flag_Delete;
    public String RefId;
    public int Flag_image;
    public String RefItem;
    public int Type;
    public int IsVip;
    public String BookId;
    public String Title;
    public String ChapterId;
    public String ShareNum;
    public String MyCountent;
    public String ReplyContent;
    public String CreateTime;
    public int ReplyNum;
    public String PId;
}
