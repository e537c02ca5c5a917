/*
 * Holds a fan total together with the list of FansEntity entries.
 */
package com.selverio.galaxy.module.user.entity;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

//UserFans

public class UserFansEntity implements JsonTag {
    public int Total;
    public JsonArray<FansEntity> Fans;
}
