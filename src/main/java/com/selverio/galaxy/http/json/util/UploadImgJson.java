/*
 * Holds a list of strings in the field src, implementing JsonTag.
 */
package com.selverio.galaxy.http.json.util;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.List;

public class UploadImgJson implements JsonTag{

    public List<String> src;

}
