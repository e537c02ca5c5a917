/*
 * A plain RcSuperJson subclass with text, title, cover, a String Type and BookId.
 */
package com.selverio.galaxy.http.json.home.impl;

import com.selverio.galaxy.http.json.home.RcSuperJson;

public class RcHeavyJson extends RcSuperJson {

    public String Content;
    public String Title;
    public String Cover;

    public String Type;
    public String BookId;
}
