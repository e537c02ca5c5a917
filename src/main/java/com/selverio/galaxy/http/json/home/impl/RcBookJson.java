/*
 * Maps one book entry, which DcItemJson builds for Types 1 to 4. Its identity is BookId alone:
 * equals, hashCode and toString all use it. As a result, two entries with the same BookId count as
 * duplicates in hash-based collections, whatever their other fields hold.
 */
package com.selverio.galaxy.http.json.home.impl;

import com.selverio.galaxy.http.json.home.RcSuperJson;

import java.util.ArrayList;
import java.util.List;

public class RcBookJson extends RcSuperJson {

    public String Hot;
    public String BookName;
    public String BookId;

    public int Sex;
    public String NickName;
    public String CoverUrlM;
    public String AvatarUrlM;

    public int BookClassId0; //一级类型
    public String BookClassName;
    public int BookClassId; //二级类型
    public String BookClassName0;
    public String BookClassColor;

    public String NoteForMobile;// 书籍介绍

    public String SaltId;
    public String UserId;

    public int IsVip;
    public int HasVipChapter;
    public int Level;
    public int SeriesStatus;
    public int Status;

    public int CommentNum;
    public int FavoriteNum;
    public int ReaderNum;
    public int ComedyNum;
    public int ShareNum;

    public String TotalWordsStr;
    public int TotalWords;
    public String TotalPVStr;
    public int TotalPV;

    public String BookLength;
    public int LastPublishTime;
    public int CreateTime;
    public int LastModifyTime;

    public int TotalChapters;//章节数
    public int PartnerShip;//驱动力
    public int RewardAmount;//打赏总数量
    public int RewardNum;//打赏次数
    public int RecommendTicketNum;//推荐票数量
    public String ShareUrl;//网页url

    /**
     * Returns a new list of only the RcBookJson elements, in input order; nulls and other
     * RcSuperJson subclasses are dropped, so [book A, ad, book B] gives [A, B].
     */
    public static List<RcBookJson> get(List<RcSuperJson> list) {
        List<RcBookJson> bookList = new ArrayList<>();
        for (RcSuperJson json : list) {
            if (json instanceof RcBookJson) {
                bookList.add((RcBookJson) json);
            }
        }
        return bookList;
    }

    @Override
    public String toString() {
        // Returns just the BookId, so logs and string joins show only the id.
        return BookId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true; // 地址相等
        if (obj instanceof RcBookJson) { // 参数不为空
            RcBookJson compare = (RcBookJson) obj;
            return BookId.equals(compare.BookId);
        }
        return false;
    }
    @Override
    public int hashCode() {
        return BookId.hashCode();
    }
}
