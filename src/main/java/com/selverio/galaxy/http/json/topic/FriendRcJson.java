/*
 * Books recommended under a topic: the total count as text, plus the book list.
 */
package com.selverio.galaxy.http.json.topic;

import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

import java.util.List;

/**
 * 话题 为您推荐
 */
public class FriendRcJson implements JsonTag{
    public String TotalNum; //为您推荐书籍总数
    public List<RcBookJson> BookList; // 推荐的书籍列表

}
