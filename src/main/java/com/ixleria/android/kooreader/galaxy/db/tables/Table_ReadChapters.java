/*
 * Maps one row of Table_ReadChapters for xUtils: a chapter of a book with the time it was last
 * read, and IsUpload starting at 0 on each new object.
 */
package com.ixleria.android.kooreader.galaxy.db.tables;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Table_ReadChapters")
public class Table_ReadChapters implements Serializable {
    @Column(name = "NO", isId = true) // AUTO_INCREMENT
    public int NO;

    @Column(name = "BookId")
    public String BookId;

    @Column(name = "ChapterId")
    public String ChapterId;

    @Column(name = "LastReadTime")
    public long LastReadTime;//最后阅读时间   1970-01-01到现在的毫秒

    @Column(name = "IsUpload")
    public int IsUpload = 0;//0:未上传   1:已上传
}
