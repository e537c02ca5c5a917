/*
 * Serializable event that asks for a book to be opened. It carries the book id, a last-modify
 * time, the chapter to start at and whether progress should be shown, plus optional real-time book
 * info set after construction.
 */
package com.ixleria.android.kooreader.events;

import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;

import java.io.Serializable;

public class OpenBookEvent implements Serializable {

    private boolean mIsShowProgress;

    public Table_BookInfo getRealTimeInfo() {
        return mRealTimeInfo;
    }

    /**
     * Stays null until setBookRealTimeInfo is called.
     */
    private Table_BookInfo mRealTimeInfo;

    public void setBookRealTimeInfo(Table_BookInfo mRealTimeInfo) {
        this.mRealTimeInfo = mRealTimeInfo;
    }

    public String getBookId() {
        return mBookId;
    }

    /**
     * This form shows progress by default.
     */
    public OpenBookEvent(String bookId, int lastModifyTime, String curChapterId) {
        this.mBookId = bookId;
        this.mLastModifyTime = lastModifyTime;
        this.mChapterId = curChapterId;
        this.mIsShowProgress = true;
    }

    public OpenBookEvent(String bookId, int lastModifyTime, String curChapterId, boolean isShow) {
        this.mBookId = bookId;
        this.mLastModifyTime = lastModifyTime;
        this.mChapterId = curChapterId;
        this.mIsShowProgress = isShow;
    }


    public String getChapterId() {
        // A null chapter id is returned as an empty string, so callers need no null check;
        // toString still prints the raw field.
        return mChapterId == null || mChapterId.isEmpty() ? "" : mChapterId;
    }

    public int getLastModifyTime() {
        return mLastModifyTime;
    }

    public boolean getIsShowProgress() {
        return mIsShowProgress;
    }

    private String mBookId;
    private int mLastModifyTime;
    private String mChapterId;

    @Override
    public String toString() {
        return "OpenBookEvent{" +
                "mBookId='" + mBookId + '\'' +
                ", mLastModifyTime=" + mLastModifyTime +
                ", mChapterId='" + mChapterId + '\'' +
                ", mIsShowProgress=" + mIsShowProgress +
                '}';
    }
}
