package com.selverio.galaxy.http.api2;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.entity.instant.InstantCommentResult;
import com.selverio.galaxy.entity.instant.InstantPostNumEntity;
import com.selverio.galaxy.http.common.MultipartUtils;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static com.selverio.galaxy.common.FileUtils.writeBytesToFile;
import static com.selverio.galaxy.http.ApiClient.createApi;
import static com.selverio.galaxy.http.RequestHelper.subscribe;

/**
 * Instant related APIs
 */
public class InstantApi {

    /**
     * The image is compressed and written to one fixed temp path, TEMP_DIR plus "tShare.jpg".
     * Overlapping calls therefore overwrite each other's file before it is uploaded.
     */
    public static void postShareImage(String userId, String memo, String time,
                                      String localPath, rx.Subscriber<JsonNull> callback) {
        List<File> images = new ArrayList<>();
        try {
            // The second argument 500 is passed to compressFileToBytes as its size parameter.
            byte[] compressed = BitmapUtils.compressFileToBytes(localPath, 500);
            // The file name is built the same way on this line and on the add line below, so both
            // refer to the same path. Changing one without the other uploads the wrong file.
            writeBytesToFile(StoragePaths.TEMP_DIR + "tShare" + ".jpg", compressed,
                    0, compressed.length);
            // This is only reached when compression and writing both succeed.
            images.add(new File(StoragePaths.TEMP_DIR + "tShare" + ".jpg"));
        } catch (IOException e) {
            // On IOException the error is printed and passed to the callback, and no request
            // is sent.
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        // Every part is labelled image/jpg regardless of the source file's actual format.
        List<MultipartBody.Part> imageFiles = MultipartUtils.buildPartList(images, "image/jpg");
        // Text fields are sent as RequestBody parts with a null media type. The order of userId,
        // memo, time and the parts follows the service signature.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).addInstant(RequestBody.create(null, userId),
                RequestBody.create(null, memo), RequestBody.create(null, time), imageFiles), callback);
    }

    public static void getInstantMessages(int page, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getInstantList(page), callback);
    }

    /**
     * The instantId is an int here, while other helpers in this class take String ids.
     */
    public static void getInstantMessagesSince(int instantId, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getMyLikeList(instantId), callback);
    }

    public static void deleteInstantMessage(String instantId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).markInstantRead(instantId), callback);
    }

    /**
     * The likeStatus int is forwarded unchanged, so its meaning is set by the server.
     */
    public static void markInstantRead(String id, int likeStatus, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).likeInstant(id, likeStatus), callback);
    }

    /**
     * The callback receives an InstantCommentResult, not a JsonNull acknowledgement.
     */
    public static void postInstantComment(String instantId, int page, rx.Subscriber<InstantCommentResult> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getInstantDetail(instantId, page), callback);
    }

    public static void sendInstantMessage(String instantId, String text, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).addInstantComment(instantId, text), callback);
    }

    public static void likeInstantMessage(String id, int type, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).likeComment(id, type), callback);
    }

    public static void cancelInstantLike(String id, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).deleteComment(id), callback);
    }

    /**
     * The relationship, reason and score are forwarded in this order, and score is a String.
     */
    public static void replyInstant(String id, int relationship, String reason, String score,
                                    rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).reportInstant(id, relationship, reason, score),
                callback);
    }

    /**
     * The subscribed and exceptLike values are Strings passed through as given.
     */
    public static void getInstantFeed(int page, String userId, String subscribed, String exceptLike,
                                      rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getBookInstants(page, userId, subscribed, exceptLike),
                callback);
    }

    public static void getInstantPostCount(rx.Subscriber<InstantPostNumEntity> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getUserPostNum(), callback);
    }

    public static void getInstantByType(int interact, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getMyInstants(interact), callback);
    }

}
