package com.selverio.galaxy.http.json.tags;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 标签
 */
public class TagJson implements JsonTag{

}
