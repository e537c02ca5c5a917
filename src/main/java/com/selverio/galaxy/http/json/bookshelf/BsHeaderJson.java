/*
 * Plain data holder for a bookshelf header: a type code, an ad entry, an update time and a list of
 * RcHeavyBookJson books.
 */
package com.selverio.galaxy.http.json.bookshelf;

import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcHeavyBookJson;

import java.util.List;

public class BsHeaderJson implements JsonTag {
    public int Type;
    public RcAdJson Ad;
    public long updateTime;
    public List<RcHeavyBookJson> Books;
}
