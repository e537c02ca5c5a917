/*
 * Image entry for a URL, marked as a chapter image, a book cover or neither, depending on the
 * constructor.
 */
package com.selverio.galaxy.http.json.book;

import com.selverio.galaxy.http.json.JsonTag;

public class ImageJson implements JsonTag {
    public String ImgUrl;
    public String ChapterId;
    public String BookId;
    /**
     * No constructor sets this, so it stays 0 until assigned directly.
     */
    public int lastModifyTime;
    public boolean isChapter;
    public boolean isBookCover = false;

    public ImageJson(String ImgUrl) {
        this.ImgUrl = ImgUrl;
        this.isChapter = false;
    }

    /**
     * The only constructor that sets isChapter to true; it also sets the chapter and book ids.
     */
    public ImageJson(String ImgUrl, String ChapterId, String BookId) {
        this.ImgUrl = ImgUrl;
        this.isChapter = true;
        this.ChapterId = ChapterId;
        this.BookId = BookId;
    }

    public ImageJson(String ImgUrl, boolean isBookCover) {
        this.ImgUrl = ImgUrl;
        this.isChapter = false;
        this.isBookCover = isBookCover;
    }

    /**
     * Leaves out isBookCover.
     */
    @Override
    public String toString() {
        return "ImageJson{" +
                "ImgUrl='" + ImgUrl + '\'' +
                ", ChapterId='" + ChapterId + '\'' +
                ", isChapter=" + isChapter +
                ", BookId='" + BookId + '\'' +
                ", lastModifyTime=" + lastModifyTime +
                '}';
    }
}
