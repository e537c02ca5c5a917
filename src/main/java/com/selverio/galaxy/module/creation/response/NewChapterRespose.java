/*
 * Holds the id the server returns for a newly created chapter.
 */
package com.selverio.galaxy.module.creation.response;

import com.selverio.galaxy.http.json.JsonTag;

public class NewChapterRespose implements JsonTag {

    public int ChapterId;

}
