/*
 * Sends instant-related requests to the service interface com.selverio.galaxy.http.api.InstantApi,
 * written with its full package because it shares this class's name. Most methods only build the
 * proxy with createApi and pass the call and the subscriber to subscribe. postShareImage first
 * compresses a local image and writes it to a temporary file. It then sends that file as a
 * multipart part with three text fields. If that preparation fails, the subscriber gets onError
 * and no request is made.
 */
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
     * When preparation succeeds, the upload list holds exactly one file, built from localPath.
     */
    public static void postShareImage(String bookId, String chapterId, String pId,
                                      String localPath, rx.Subscriber<JsonNull> callback) {
        List<File> images = new ArrayList<>();
        try {
            // The compressed bytes, not the file at localPath, are what get uploaded.
            byte[] compressed = BitmapUtils.compressFileToBytes(localPath, 500);
            // Every call writes to the same TEMP_DIR + "tShare.jpg" path, replacing any earlier
            // file there. The whole array is written, from offset 0 to its length.
            writeBytesToFile(StoragePaths.TEMP_DIR + "tShare" + ".jpg", compressed,
                    0, compressed.length);
            // This path string must stay identical to the one written above, or the part would
            // point at a different file.
            images.add(new File(StoragePaths.TEMP_DIR + "tShare" + ".jpg"));
        } catch (IOException e) {
            // On IOException the error is printed and passed to the callback, and no request
            // is sent.
            e.printStackTrace();
            callback.onError(e);
            return;
        }
        // Each file in the list becomes a multipart part with the "image/jpg" media type.
        List<MultipartBody.Part> imageFiles = MultipartUtils.buildPartList(images, "image/jpg");
        // Text fields are sent as RequestBody parts with a null media type. The order of bookId,
        // chapterId, pId and the parts follows the service signature.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).addInstant(RequestBody.create(null, bookId),
                RequestBody.create(null, chapterId), RequestBody.create(null, pId), imageFiles), callback);
    }

    public static void getInstantList(int page, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getInstantList(page), callback);
    }

    public static void getMyLikeList(int page, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getMyLikeList(page), callback);
    }

    public static void markInstantRead(String instantId, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).markInstantRead(instantId), callback);
    }

    /**
     * The type int is forwarded unchanged, so its meaning is set by the server.
     */
    public static void likeInstant(String instantId, int type, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).likeInstant(instantId, type), callback);
    }

    public static void getInstantDetail(String instantId, int page, rx.Subscriber<InstantCommentResult> callback) {
        // The result is a single InstantCommentResult rather than the JsonArray returned by the
        // list methods, though page is still forwarded.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getInstantDetail(instantId, page), callback);
    }

    public static void addInstantComment(String instantId, String content, rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).addInstantComment(instantId, content), callback);
    }

    public static void likeComment(String commentId, int type, rx.Subscriber<JsonNull> callback) {
        // Comment likes take a type int like likeInstant, while deleteComment below takes only the
        // id.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).likeComment(commentId, type), callback);
    }

    public static void deleteComment(String commentId, rx.Subscriber<JsonNull> callback) {
        // This deleteComment goes to the instant service, not to BookService as
        // BookApi.deleteComment does.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).deleteComment(commentId), callback);
    }

    /**
     * The type, note and images are forwarded in this order, and images is a String.
     */
    public static void reportInstant(String instantId, int type, String note, String images,
                                    rx.Subscriber<JsonNull> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).reportInstant(instantId, type, note, images),
                callback);
    }

    /**
     * The chapterId and pId values are Strings passed through as given.
     */
    public static void getBookInstants(int page, String bookId, String chapterId, String pId,
                                      rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getBookInstants(page, bookId, chapterId, pId),
                callback);
    }

    public static void getInstantPostCount(rx.Subscriber<InstantPostNumEntity> callback) {
        // Forwards to the service's getUserPostNum, and the count arrives as an
        // InstantPostNumEntity.
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getUserPostNum(), callback);
    }

    public static void getMyInstants(int page, rx.Subscriber<JsonArray<InstantBaseEntity>> callback) {
        subscribe(createApi(com.selverio.galaxy.http.api.InstantApi.class).getMyInstants(page), callback);
    }

}
