/*
 * Comment model that adds a list of replies and three list adapters kept alongside the data.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;
import com.zhy.adapter.abslistview.CommonAdapter;

import java.util.List;

public class CommentJson extends BaseCommentJson {
    public List<ReplyBean> ReplyList;
    /**
     * These adapters are transient, so Java serialization and Gson's default settings skip them;
     * they are not filled from JSON.
     */
    public transient CommonAdapter<ReplyBean> replyAdapter;
    public transient CommonAdapter<ReplyBean> largeRewaAdapter;
    public transient CommonAdapter<ReplyBean> smallRewaAdapter;

    /**
     * Reply model that repeats the comment fields except ChapterId, PId, FromReward, RewardNote
     * and RestNum.
     */
    public static class ReplyBean implements JsonTag {
        public String Id;
        public String UserId;
        public String BookId;
        public String BookName;
        public int Level;
        public int IsVip;
        public int IsAuthor;
        public String Avatar;
        public String NickName;
        public int Sex;
        public String Content;
        public String CreateTime;
        public int NumUp;
        public int NumReplies;
        public int CanDelete;
        public int FloorNo;
        public int IsVoted;

    }

}
