/*
 * Title and content used when sharing a shiritori.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 分享
 */
public class ShiritoriShareJson implements JsonTag {
    public String title;
    public String content;
}
