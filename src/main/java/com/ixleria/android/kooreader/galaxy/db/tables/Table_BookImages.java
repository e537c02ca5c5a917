/*
 * Maps one row of Table_BookImages for xUtils: an image address that belongs to a chapter
 * (ChapterId) of a book (BookId), with an int IsDownloaded flag.
 */
package com.ixleria.android.kooreader.galaxy.db.tables;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Table_BookImages")
public class Table_BookImages implements Serializable {
    @Column(name = "NO", isId = true) // AUTO_INCREMENT
    public int NO;

    @Column(name = "BookId")
    public String BookId;
    /**
     * 章节ID 用于传递服务端
     */
    @Column(name = "ChapterId")
    public String ChapterId;

    @Column(name = "ImageUrl")
    public String ImageUrl;

    @Column(name = "ImageUrlMD5")
    public String ImageUrlMD5;

    @Column(name = "IsDownloaded")
    public int IsDownloaded;//0，没有；1，已下载
}
