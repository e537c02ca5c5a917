/*
 * Carries a book id together with its chapters, in the order to be saved.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

/**
 * 给作品下的章节顺序
 * <p/>
 * 用于 修改章节顺序
 */
public class ChapterSortEntity implements JsonTag {

    private String bookId;

    private JsonArray<ChapterEntity> chapterList;

    /**
     * The list is created on the first call, and every later call appends to its end instead of
     * replacing it, so two calls with two chapters each give four.
     */
    public void setChapterList(List<ChapterEntity> chapterList) {
        if (this.chapterList == null) {
            this.chapterList = new JsonArray<>();
        }
        this.chapterList.addAll(chapterList);
    }

    /**
     * Returns null until setChapterList has been called.
     */
    public JsonArray<ChapterEntity> getChapterList() {
        return chapterList;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }
}
