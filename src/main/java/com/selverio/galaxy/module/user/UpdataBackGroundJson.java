/*
 * JSON model carrying a single picture URL in PicUrl.
 */
package com.selverio.galaxy.module.user;

import com.selverio.galaxy.http.json.JsonTag;

public class UpdataBackGroundJson implements JsonTag {
    public String PicUrl;
}
