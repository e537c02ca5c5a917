/*
 * Holds one recommendation block from the server: a Title and a Type, a list of AdBean ads and a
 * list of BookBean books.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class BookRecommendJson implements JsonTag {


    public String Title;
    public int Type;

    public List<AdBean> Ad;
    /**
     * The field named List doesn't clash with the java.util.List type it uses, because Java keeps
     * field names and type names apart.
     */
    public List<BookBean> List;

    public static class AdBean implements JsonTag {

        public String Id;
        public String Pic;
        public String Title;
        public String TargetType;
        public String TartgetValue;
    }

    /**
     * Also the element type of HuDong_MingRenListJson.Books, so a change here changes both
     * responses.
     */
    public static class BookBean implements JsonTag {
        public int ComeFrom;
        public int UserId;
        /**
         * BookId, UserId and BookClassId are ints here but strings in Table_BookInfo, so copying a
         * book into that table needs a conversion.
         */
        public int BookId;
        public String BookName;
        public String AvatarUrlM;
        public String NickName;
        public String SaltId;
        public int LastPublishTime;
        public int TotalChapters;
        public int TotalWords;
        public String TotalWordsStr;
        public int FansNum;
        public int Sex;
        public int RewardNum;
        public int ComedyNum;
        public String BookNum;
        public String BookListNum;
        public int ShareNum;
        public String Sign;
        public String NoteForMobile;
        public String ShareUrl;
        public int CommentNum;
        public int LastModifyTime;
        public int Level;
        public int Status;
        public int SeriesStatus;
        public int TotalPV;
        public String CoverUrlM;
        public int RewardAmount;
        public int ReaderNum;
        public int BookClassId;
        public String BookClassName;
        public String BookClassName0;
        public int BookClassId0;
        public int FollowFlag;
        public int CreateTime;
        public int SubscribeNum;
        public int RecommendTicketNum;
        public int HasVipChapter;
        public int FavoriteNum;
        public int IsAuthor;
        public int PartnerShip;
        public int IsVip;
    }
}
