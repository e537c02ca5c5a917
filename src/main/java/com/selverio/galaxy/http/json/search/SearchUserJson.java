/*
 * One page of user search results: the total count as text, the page count and the UserJson items.
 */
package com.selverio.galaxy.http.json.search;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

/**
 * 根据关键字查询用户返回数据
 */
public class SearchUserJson implements JsonTag {
    public String max_num;

    public int max_page;

    public JsonArray<UserJson> data;

}
