/*
 * Model of a book's detail data: identity, author, category, cover URLs, counters, update history,
 * comments, reward users, related books and instant items, with two nested helper types.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import java.util.ArrayList;
import java.util.List;

public class BookInfoJson implements JsonTag {
    public String BookId;
    public String Title;
    public String BookName;
    public String UserId;
    public String SaltId;
    public String NickName;
    public String AvatarUrlM;
    public String BookClassName;
    public int BookClassId;
    public int BookClassId0;
    public String Sign;
    public int Sex;
    public int IsVip;
    public int Level;
    public int Status;
    public int SeriesStatus;
    public String CoverUrlL;
    public String CoverUrlM;
    public List<TagsJson> Tags;
    public String NoteForMobile;
    /**
     * Several counters come twice, as a number and as Str text (TotalWords and TotalWordsStr,
     * FavoriteNum and FavoriteNumStr), while TotalPV exists only as text.
     */
    public int TotalWords;
    public String TotalWordsStr;
    public int TotalChapters;
    public String TotalPV;
    public String TotalPVStr;
    public int FavoriteNum;
    public String FavoriteNumStr;
    public int ComedyNum;
    public int CommentNum;
    public int ShareNum;
    public String ShareUrl;
    public int RewardNum;
    public int RewardAmount;
    public int HasVipChapter;
    public int PartnerShip;
    public int LastChapterId;
    /**
     * Times here are int, with LastPublishTimeStr as the text form; Hot is the only float.
     */
    public int LastPublishTime;
    public int LastModifyTime;
    public int UpdateDays;
    public int FansNum;
    public ArrayList<UpdateDateBean> PublishTime;
    public List<CommentJson> Comments;
    public List<UserGiftJson> RewardUsers;
    public int CreateTime;
    /**
     * Interest and OtherBooks both hold RcBookJson items.
     */
    public List<RcBookJson> Interest;
    public List<RcBookJson> OtherBooks;
    public Author2Bean Author2;
    public String LastPublishTimeStr;
    public String BookLength;
    public int RecommendTicketNum;
    public String ActivityTitle;
    public String ActivityUrl;
    public String ActivityActivityId;
    public int IsShow;
    public List<InstantBaseEntity> Instant;
    public int InstantNum;
    public float Hot;
    public int FollowFlag;
    public int PicNum;
    public int TotalBookNum;


    /**
     * Holds one pair of time and word count for PublishTime; it has only a two-argument
     * constructor.
     */
    public static class UpdateDateBean implements JsonTag {
        public String time;
        public String words;

        public UpdateDateBean(String time, String words) {
            this.time = time;
            this.words = words;
        }
    }

    public static class Author2Bean implements JsonTag {
        public String UserId;
        /**
         * Spelled Nickname, unlike NickName in the other model types; for name-based JSON mapping
         * such as Gson's, the key must match this case.
         */
        public String Nickname;
        public String AvatarUrlM;
        public int Sex;
        public int IsVip;
        public int Level;
    }
}
