/*
 * Base JsonTag object carrying only a NoMore flag; CommentDetailJson extends it.
 */
package com.selverio.galaxy.http.json;

public class JsonObj implements JsonTag {
    public boolean NoMore;
}
