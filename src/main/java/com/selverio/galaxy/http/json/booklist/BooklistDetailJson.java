/*
 * Data holder for a book-list detail payload carrying a single code value.
 */
package com.selverio.galaxy.http.json.booklist;

import com.selverio.galaxy.http.json.JsonTag;

public class BooklistDetailJson implements JsonTag{
    public String code;
}
