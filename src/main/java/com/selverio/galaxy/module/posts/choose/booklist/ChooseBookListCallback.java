/*
 * The host activity must implement this for the picker fragments, to open search and to return a
 * chosen book list.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

import com.selverio.galaxy.http.json.search.BookListJson;

public interface ChooseBookListCallback {

    void showSearchFragment();

    void onBookListChosen(BookListJson bookListJson);

}
