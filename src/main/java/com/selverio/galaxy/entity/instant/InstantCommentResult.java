/*
 * Pairs one InstantBaseEntity with a JsonArray of InstantCommentEntiy records.
 */
package com.selverio.galaxy.entity.instant;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonTag;

public class InstantCommentResult implements JsonTag {
    public InstantBaseEntity Instant;
    public JsonArray<InstantCommentEntiy> Comment;
}
