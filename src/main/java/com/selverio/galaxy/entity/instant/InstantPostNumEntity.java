/*
 * JsonTag-marked holder with a single integer count, PostNum.
 */
package com.selverio.galaxy.entity.instant;

import com.selverio.galaxy.http.json.JsonTag;

public class InstantPostNumEntity implements JsonTag {
    /**
     * 发表内容数量
     */
    public int PostNum;
}
