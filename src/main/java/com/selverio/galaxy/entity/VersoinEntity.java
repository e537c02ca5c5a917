/*
 * JsonTag-marked version record with integer flags, a home URL and a nested package description
 * (URL, version string, size). KEY is a fixed name string kept with the class.
 */
package com.selverio.galaxy.entity;

import com.selverio.galaxy.http.json.JsonTag;

public class VersoinEntity implements JsonTag {
    public static final String KEY = "NewVersionEntry";
    public int versoinNum;
    public int InAudit;
    public String HomeUrl;
    public int NeedUpdate;
    public NewPackageBean NewPackage;

    public class NewPackageBean implements JsonTag {
        public String Url;
        public String Ver;
        public int Size;
    }
}
