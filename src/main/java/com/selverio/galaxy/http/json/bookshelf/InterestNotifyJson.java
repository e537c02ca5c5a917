/*
 * Data holder for an interest notice: a total count plus a list of book classes, each with a name,
 * book count, colour and class id, all held as strings.
 */
package com.selverio.galaxy.http.json.bookshelf;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;

public class InterestNotifyJson implements JsonTag {
    public int Total;
    public ArrayList<ListBean> List;

    public static class ListBean implements JsonTag{
        public String ClassName;
        public String BookNum;
        public String ClassColor;
        public String BookClassId;
    }
}
