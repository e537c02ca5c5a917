/*
 * Provides one paged call for a user's reward list. It is built through createApi on PersonalApi,
 * and subscribe delivers the result to the caller's subscriber.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.http.api.PersonalApi;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.CommentJson;

import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Comment related APIs
 */
public class CommentApi {

    /**
     * The private constructor prevents instances, so the class is used only through its static
     * method.
     */
    private CommentApi() {
    }

    /**
     * This goes through PersonalApi, not BookService.
     */
    public static void getUserRewardList(String userId, int page,
                                          rx.Subscriber<JsonArray<CommentJson>> callback) {
        subscribe(createApi(PersonalApi.class).getRewardList(userId, page), callback);
    }

}
