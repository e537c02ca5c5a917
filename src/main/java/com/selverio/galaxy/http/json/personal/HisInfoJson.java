package com.selverio.galaxy.http.json.personal;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 个人信息
 */
public class HisInfoJson implements JsonTag{
}
