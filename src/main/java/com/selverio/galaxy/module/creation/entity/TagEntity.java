/*
 * Holds one tag's numeric id and display name, as mapped from JSON.
 */
package com.selverio.galaxy.module.creation.entity;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 标签数据
 *
 */
public class TagEntity implements JsonTag {

	public int     TagId;
	public String  TagName;
}
