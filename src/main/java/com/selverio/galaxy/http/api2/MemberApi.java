/*
 * Static wrappers that each send one request on the CommonApi service from ApiClient and hand that
 * call, with the caller's subscriber, to RequestHelper, so every result reaches the subscriber
 * rather than a return value. Image uploads all go through one path: a single path, a single file
 * or a list of paths is turned into a list of files, and the list becomes multipart parts with an
 * image/jpg media type. Reports, blocking, the QR code, version, share tag, SMS check and
 * notification counts are single pass-through calls. They share no state and need no call order.
 */
package com.selverio.galaxy.http.api2;

import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.entity.VersoinEntity;
import com.selverio.galaxy.entity.usernotify.NewNotifyNumJson;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.MultipartUtils;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import rx.Subscriber;

public class MemberApi {

    /**
     * The private constructor stops instances from being made; every member is static.
     */
    private MemberApi() {}

    /**
     * Wraps the path in a File and goes through uploadImageFile, so one path ends up as a
     * one-element list in uploadImageFiles.
     */
    public static void uploadImage(String filePath, Subscriber<UploadImgJson> subscriber) {
        uploadImageFile(new File(filePath), subscriber);
    }

    public static void uploadImageFile(File file, Subscriber<UploadImgJson> subscriber) {
        // A one-element list lets a single file use the same list-based upload as several files.
        List<File> files = new ArrayList<>();
        files.add(file);
        uploadImageFiles(files, subscriber);
    }

    public static void uploadImages(List<String> filePaths, Subscriber<UploadImgJson> subscriber) {
        // MultipartUtils.toFiles turns the paths into files before the shared list upload.
        uploadImageFiles(MultipartUtils.toFiles(filePaths), subscriber);
    }

    public static void uploadImageFiles(List<File> files, Subscriber<UploadImgJson> subscriber) {
        // Every file gets the constant image/jpg media type whatever its real format, and all
        // parts go out in one uploadImages request.
        List<MultipartBody.Part> body = MultipartUtils.buildPartList(files, "image/jpg");
        RequestHelper.subscribe(
                ApiClient
                        .createApi(CommonApi.class)
                        .uploadImages(body), subscriber);
    }


	public static void reportBook(int type, String bookId, String note, String images, Subscriber<JsonNull> subscriber)
	{

		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.reportBook(type, bookId,note,images), subscriber);
	}

	public static void reportUser(int type, String reportedUserId, String note, String images, Subscriber<JsonNull> subscriber)
	{

		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.reportUser(type, reportedUserId,note,images), subscriber);
	}

    public static void blockUser(String userId, Subscriber<JsonNull> subscriber) {
		RequestHelper.subscribe(ApiClient
                .createApi(CommonApi.class)
                .blockUser(userId), subscriber);
    }

	public static void unblockUser(String userId, Subscriber<JsonNull> subscriber)
	{
		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.unblockUser(userId), subscriber);
	}

    public static void getBlockedUsers(int page, Subscriber<JsonArray<FollowUserEntity>> subscriber) {
        RequestHelper.subscribe(ApiClient
                .createApi(CommonApi.class)
                .getBlockedUsers(page), subscriber);
    }

    /**
     * Only this wrapper uses subscribeScheduled instead of subscribe. It delivers a String.
     */
    public static void getQrCode(int needString, Subscriber<String> subscriber) {
        RequestHelper.subscribeScheduled(ApiClient
                .createApi(CommonApi.class)
				.getQrCode(needString), subscriber);
    }

	public static void getAppVersion(Subscriber<VersoinEntity> subscriber)
	{

		// The request sent is reportBootLog, and its result reaches the subscriber typed as
		// VersoinEntity.
		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.reportBootLog(), subscriber);
	}

	public static void getShareNoteTag(int type,String id, Subscriber<ShareNoteTag> subscriber)
	{

		// type and id pass unchanged to getShareNote.
		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.getShareNote(type,id), subscriber);
	}


	public static void verifySms(String smsCode, Subscriber<JsonNull> subscriber)
	{

		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.verifySms(smsCode), subscriber);
	}


	public static void getNewNotifyCount(Subscriber<JsonArray<NewNotifyNumJson>> subscriber)
	{
		// Sends getNewMessageCount, and the counts arrive as a JsonArray of NewNotifyNumJson.
		RequestHelper.subscribe(ApiClient
				.createApi(CommonApi.class)
				.getNewMessageCount(), subscriber);
	}
}
