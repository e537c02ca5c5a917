/*
 * Holds one chapter's reader-mode fields, all strings, including ChapterNo, which
 * Table_BookCatalog stores as an int.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 阅读模式内容解析
 */
public class ChapterContentJson implements JsonTag {
    public String Title;
    public String ChapterNo;
    public String ChapterId;
    public String ChapterCover;
    public String CreateTime;
    /**
     * 具体图片地址新容地址
     */
    public String Content;
}
