/*
 * One page of book search results, with the total count and the page count.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * 根据关键字查询书籍返回数据
 */
public class SearchBookJson implements JsonTag{
    public String max_num;
    public int max_page;

    public JsonArray<BookJson> data;

    /**
     * Writes the keyword into every book's highlightWork; it does nothing when data is null.
     */
    public void addKeyWorld(String keyWorld){
        if (null == data){
            return;
        }

        for (BookJson entity : data){
            entity.highlightWork = keyWorld;
        }
    }
}
