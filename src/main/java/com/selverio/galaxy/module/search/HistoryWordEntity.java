/*
 * Holds one search history entry: the word and the time in milliseconds it was last searched.
 * SearchHistoryFragment sorts entries newest first by that time and stores them keyed by word.
 */
package com.selverio.galaxy.module.search;

import java.io.Serializable;

/**
 * 搜索历史单词
 */
public class HistoryWordEntity implements Serializable {

    /**
     * 单词
     */
    public String word;
    /**
     * 更新时间
     */
    public long updateMilliseconds;

    public long getUpdateMilliseconds() {
        return updateMilliseconds;
    }

    public void setUpdateMilliseconds(long updateMilliseconds) {
        this.updateMilliseconds = updateMilliseconds;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }


    /**
     * Used when a search records a word together with the current time.
     */
    public HistoryWordEntity(String word, long updateMilliseconds) {
        this.word = word;
        this.updateMilliseconds = updateMilliseconds;
    }

    public HistoryWordEntity() {
    }
}
