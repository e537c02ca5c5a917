/*
 * Holds a chapter's ComedyNum count, as a string, with its PId.
 */
package com.ixleria.android.kooreader.galaxy.json;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 章节吐槽字段
 */
public class ChapterTuCaoJson implements JsonTag {

    public String ComedyNum;
    public String PId;
}
