/*
 * Host contract that the picker fragments use to open search or return a pick.
 */
package com.selverio.galaxy.module.posts.choose.user;

import com.selverio.galaxy.http.json.search.UserJson;

public interface UserCallBack {
    void openSearch();

    void onUserChosen(UserJson user);
}
