/*
 * Converts JSON objects from the book service into local table rows: toBookInfo for a book's
 * details and toBookCatalog for one chapter of its catalog. Each call builds a new row and copies
 * fields one to one. Ids and some counts are turned into strings where the table holds text.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.selverio.galaxy.http.json.book.BookInfoJson;
import com.selverio.galaxy.http.json.book.CatalogJson;

public class BookMapper
{
    public static Table_BookInfo toBookInfo(BookInfoJson v){
        Table_BookInfo info = new Table_BookInfo();

        // Concatenation with an empty string turns the id into text, the form findBookInfo looks
        // it up by.
        info.BookId = v.BookId+"";
        info.BookName = v.BookName;//书 名

        info.LastModifyTime = v.LastModifyTime;//最新章节更新时间

        info.CoverUrlM = v.CoverUrlM;//封面图片路径

        info.TotalChapters = v.TotalChapters;//总计章节数

        info.AvatarUrlM = v.AvatarUrlM;//作者头像

        info.NickName = v.NickName;//作 者

        info.CommentNum = v.CommentNum;//评论数量

        info.InstantNum = v.InstantNum;//顶踩数量

        info.FavoriteNum = v.FavoriteNum;//收藏数量

        info.ShareNum = v.ShareNum;//分享数量

        info.BookClassId = v.BookClassId+"";//分类id

        info.UserId = v.UserId+"";//作者id

        info.ShareUrl = v.ShareUrl;//书籍分享链接

        info.BookClassName = v.BookClassName;
        info.NoteForMobile = v.NoteForMobile;
        info.FansNum = v.FansNum+"";//粉丝数
        info.TotalBookNum = v.TotalBookNum+"";
        info.SeriesStatus = v.SeriesStatus;
        info.LastPublishTimeStr = v.LastPublishTimeStr;

        try {
            // TotalPV arrives as text; a null or non-numeric value falls back to 0 instead of
            // failing the whole mapping.
            info.ViewNum = Integer.parseInt(v.TotalPV);
        } catch (Exception e) {
            info.ViewNum = 0;
        }


        //推荐票数
        info.TuiJianNum = v.RecommendTicketNum;
        info.RewardNum = v.RewardAmount;

        return info;
    }
    public static Table_BookCatalog toBookCatalog(CatalogJson.ChaptersBean chapter, String bookId) {
        Table_BookCatalog cata = new Table_BookCatalog();
        // The book id comes from the caller and links the chapter to its book in BookDbHelper's
        // BookId queries.
        cata.BookId = bookId;
        cata.ChapterId = chapter.Id;
        cata.ChapterNo = chapter.ChapterNo;
        cata.Title = chapter.Title;
        cata.LastModifyTime = chapter.LastModifyTime;
        cata.IsVip = chapter.IsVip;

        cata.IsBuy = chapter.IsBuy;

        cata.IsNew = chapter.IsNew;

        // Read and reading flags are copied as sent; markChapterReading later rewrites them
        // locally.
        cata.IsRead = chapter.IsRead;

        cata.IsReading = chapter.IsReading;

        cata.UnitPrice = chapter.UnitPrice;
        cata.ChapterCover = chapter.Cover;//封面

        cata.CoverHeight = chapter.CoverHeight;//宽高

        cata.CoverWidth = chapter.CoverWidth;//宽高

        return cata;
    }
}
