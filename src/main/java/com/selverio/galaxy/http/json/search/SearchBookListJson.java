/*
 * One page of book list search results: the total count as text, the page count and the
 * BookListJson items.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * 根据关键字查询书单返回数据
 */
public class SearchBookListJson implements JsonTag{
    public String max_num;
    public int max_page;
    public JsonArray<BookListJson> data;
}
