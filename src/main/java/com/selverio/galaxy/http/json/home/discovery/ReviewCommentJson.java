/*
 * Has no fields, so Gson maps nothing into BookReviewDetailJson.list.
 */
package com.selverio.galaxy.http.json.home.discovery;

import com.selverio.galaxy.http.json.JsonTag;

public class ReviewCommentJson implements JsonTag {
}
