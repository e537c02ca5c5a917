/*
 * Wraps a single AvatarUrl string as a JsonTag object.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 需要一个专门返回AvatarUrl的实体类
 * Photo
 */
public class UpdataAvaterJson implements JsonTag{
    public String AvatarUrl;
}
