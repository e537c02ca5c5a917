/*
 * ArrayList that is also a JsonTag and carries a NoMore flag; the constructors start empty or copy
 * a collection, and can set the flag.
 */
package com.selverio.galaxy.http.json;

import java.util.ArrayList;
import java.util.Collection;

public class JsonArray<E> extends ArrayList<E> implements JsonTag {

    public boolean NoMore;

    public JsonArray() {
        super();
    }

    public JsonArray(boolean noMore) {
        super();
        NoMore = noMore;
    }

    public JsonArray(Collection<? extends E> datas, boolean noMore) {
        super(datas);
        NoMore = noMore;
    }
}
