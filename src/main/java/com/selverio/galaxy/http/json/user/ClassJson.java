/*
 * Plain data holder pairing an integer ClassId with a ClassName, implementing JsonTag.
 */
package com.selverio.galaxy.http.json.user;

import com.selverio.galaxy.http.json.JsonTag;

public class ClassJson implements JsonTag {

    public int ClassId;
    public String ClassName;

}
