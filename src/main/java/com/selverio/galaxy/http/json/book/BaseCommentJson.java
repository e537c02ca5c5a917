/*
 * Flat model of one comment with its author, book and counters. CommentJson extends it, and
 * CommentDetailJson uses it for a comment and its replies.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

public class BaseCommentJson implements JsonTag {
    public String Id;
    public String UserId;
    public String BookId;
    public String ChapterId;
    public String PId;
    public String BookName;
    public int Level;
    public int IsVip;
    public int IsAuthor;
    public String Avatar;
    public String NickName;
    public int CanDelete;
    public int Sex;
    public String Content;
    /**
     * CreateTime is text here, unlike the int CreateTime of BookInfoJson.
     */
    public String CreateTime;
    public int FromReward;
    public int NumUp;
    public int FloorNo;
    public int IsVoted;
    public int NumReplies;
    public String RewardNote;
    public int RestNum;
}
