/*
 * Holds one book from a search result as plain public fields whose names match the response keys,
 * so a JSON mapper can fill them directly. Counts arrive as int, and some also come with a
 * ready-made text form, such as TotalWordsStr.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.book.TagsJson;

import java.util.List;

/**
 * 搜索结果，单本书籍
 */
public class BookJson implements JsonTag {
    public String BookId;
    public String BookName;
    public String CoverUrlM;
    public int BookClassId;
    public String BookClassName;
    public int BookClassId0;
    public String BookClassName0;
    public String NoteForMobile;
    public int Status;
    public int SeriesStatus;
    public int TotalWords;
    public String TotalWordsStr;
    public int TotalPV;
    public String SaltId;
    public String UserId;
    public String NickName;
    public String AvatarUrlM;
    public int Sex;
    public int Level;
    public int ComedyNum;
    public int IsVip;
    public int ShareNum;
    public int HasVipChapter;
    public int RecommendTicketNum; // 推荐票数量
    public int ReaderNum;
    public int PartnerShip;
    public int RewardNum; // 打赏总人次
    public int TotalChapters;
    public int LastModifyTime;
    public int LastPublishTime;
    public int RewardAmount; //打赏总金额
    public int FavoriteNum; // 收藏数
    public int CommentNum;
    public int CreateTime;
    public List<TagsJson> Tags;
    public String ShareUrl;
    /**
     * SearchBookJson.addKeyWorld overwrites this with the query keyword for every book in a result
     * page.
     */
    public String highlightWork; // 查询结果关键字
}
