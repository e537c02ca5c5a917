/*
 * Declares one Retrofit call that posts a user id and search keywords as form fields and returns
 * the matching tags as a JsonArray of TagJson.
 */
package com.selverio.galaxy.http.api;

import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.tags.TagJson;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TagApi {

    @FormUrlEncoded
    @POST("Inftags/SearchBookJson")
    rx.Observable<JsonResponse<JsonArray<TagJson>>> searchTags(@Field("UserId") String userId,
                                                            @Field("Keywords") String keywords);

}
