/*
 * Carries one work as mapped from JSON: identifiers, category, title, word and chapter counts,
 * status and times, cover and avatar images, activity details and view statistics. Nested
 * JsonArray fields hold warning messages, tags and recent chapters, and each element is itself a
 * JsonTag type. The class has no logic of its own.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * 作品实体类
 *
 */
public class BookEntity implements JsonTag {
    public int Num;//作品数目
    public JsonArray<WarringMessage> MSGS;//消息
    public int BookId;//作品Id
    public int UserId;
    public int BookClassId;
    public String BookClassName;
    public String BookClassName0;
    public int BookClassId0;
    public int ClassListCount;//标签数量
    public String BookNamePy;
    public String BookName;
    public int ComedyNum;
    public String Title;
    /**
     * The rate arrives as an integer, so a rate of 12.34 is stored as 1234.
     */
    public int Fav_Rate_30;//近30收藏率，两位小数*100
    public int SeriesStatus;//连载状态，1：连载0：完结
    public int ComboNum;
    public int ReaderNum;
    public String LastModifyTime;
    public String TotalWordsStr;
    public int TotalVolumes;
    public String PublishTime;
    public int TotalWords;
    public int TotalChapters;//章节总数
    public String Reason;
    public String LastRecommendTicketTime;
    public int WillChapterNum;
    public String AvatarUrlS;//作品头像小图（三件套）
    public String AvatarUrlM;//作品头像中图（三件套）
    public String AvatarUrlL;//作品头像大图（七件套）
    public String ApprovedTime;
    public int Status;
    public int FansNum;
    public int FavoriteNum;
    public int ShowSign;
    public JsonArray<TagEntity> Tags;
    public int IsShow;
    public String Token;
    public String CreateTime;
    public int LastChapterId;
    public String LastPublishTime;
    public int WarrantId;
    public int RecommendTicketNum;
    public int PartnerShip;//是否合作
    public String PartnerShipTime;//合作时间
    /**
     * Each isCotainSensitive flag goes with the string after it, one pair for the description and
     * one for the title.
     */
    public boolean isCotainSensitiveInDecs;
    public String sensitiveInDecs;
    public boolean isCotainSensitiveInTitle;
    public String sensitiveInTitle;
    public int LastUpdateId;//最后更新的章节Id
    public JsonArray<ChapterEntity> ThreeChapter;//最近的章节
    public int NewTotalChapters;
    public String NewTotalWordsStr;
    public int PicTotalNum;
    public int ShareNum;
    public String ShareUrl;
    public int HasVipChapter;
    public String NoteForMobile;
    public int PicNum;
    public int RewardNum;
    public int RewardAmount;
    public int Retained;
    public String ActivityId;
    public String ActivityHasClassLimit;
    public String ActivityTitle;
    public String ActivityPrefix;
    public String ActivityUrl;
    public int IsCover;
    /**
     * The cover URLs come in the same small, medium and large sizes as the avatar URLs above.
     */
    public String CoverUrlS;
    public String CoverUrlM;
    public String CoverUrlL;
    public int IsVip;
    public int Fav_Rate;
    public String Charge;
    public int TotalPV;
    public int DayPV;
    public int MonthPV;
    public int WeekPV;

    /**
     * One entry of MSGS: it ties a message to a chapter through ChapterId, and Type classifies it.
     */
    public class WarringMessage implements JsonTag {
        public int ChapterId;
        public String Content;
        public int Type;//1：警告，2：合作方审核不通过。。。
    }
}
