/*
 * Contract for the host: fragments ask it to open search or to take a chosen book.
 */
package com.selverio.galaxy.module.posts.choose.book;

import com.selverio.galaxy.http.json.search.BookJson;

public interface ChooseBookCallBack {

    void openSearch();

    void onBookSelected(BookJson book);
}
