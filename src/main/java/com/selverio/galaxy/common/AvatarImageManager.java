/*
 * Runs two image flows for an activity: picking a new avatar and picking a picture to send in a
 * chat. The caller opens a chooser dialog, then forwards each onActivityResult to
 * handleAvatarResult or handleSendPicResult. A camera or gallery result starts the system crop
 * activity, which writes to a fixed file under StoragePaths.IMAGE_DIR (uploadHead.jpg or
 * SendPic.jpg), and the later REQUEST_CROP result uploads that file through MemberApi. An avatar
 * URL then goes through uploadAvatarUrl, which updates the stored login user and posts a
 * BookListEvent, while a chat picture URL is sent with GalaxyApi.sendChatMessage. Callers share
 * one lazily created instance.
 */
package com.selverio.galaxy.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.FragmentManager;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.ChooseImageFragment;
import com.selverio.galaxy.module.creation.CoverChooseMenuFragment;
import com.selverio.galaxy.module.user.entity.UpdataAvaterJson;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AvatarImageManager {

    /**
     * Both handle*Result methods switch on these codes, so the chooser that starts the camera or
     * gallery and the crops started here must use the same values; they equal
     * IntentKeys.REQUEST_CODE_101 to 103.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_GALLERY = 102;
    public static final int REQUEST_CROP = 103;

    private static AvatarImageManager instance = null;
    public File imageFile;

    /**
     * Synchronized lazy creation, so concurrent first callers still get one shared instance.
     */
    public static synchronized AvatarImageManager getInstance() {
        if (instance == null) {
            instance = new AvatarImageManager();
        }
        return instance;
    }

    public void showCoverChooser(FragmentManager manager) {

        CoverChooseMenuFragment.showDialog(manager, "covermune", false);
    }
    /**
     * Same dialog and tag as the one-argument overload, which passes false for isDuanxin.
     */
    public void showCoverChooser(FragmentManager manager, boolean isDuanxin) {

        CoverChooseMenuFragment.showDialog(manager, "covermune", isDuanxin);
    }
    /**
     * Forwards isCut and the listener to ChooseImageFragment, shown under the "chooseImage" tag.
     */
    public void showImageChooser(boolean isCut, FragmentManager manager, ChooseImageFragment.SourceListener listener) {
        ChooseImageFragment.showWithListener(isCut, manager, listener, "chooseImage");
    }

    private void cropAvatar(Activity activity, Uri imagePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //　设置数据源
        intent.setDataAndType(imagePath, "image/*");

        // The crop result is written to uploadHead.jpg, the file handleAvatarResult checks and
        // uploads once REQUEST_CROP returns; on the camera path it is also the crop source, so the
        // photo is replaced by its crop.
        intent.putExtra("output", FileUtils.getFileUri(activity, new File(StoragePaths.IMAGE_DIR, "uploadHead.jpg")));
        //　设置可裁剪
        intent.putExtra("crop", "true");
        //aspectX,aspectY是裁剪框的宽高的比例
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 ratio with a 150 by 150 output gives a square avatar.
        intent.putExtra("aspectY", 1);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // 是否返回数据
        intent.putExtra("return-data", true);

        // From Android N on, the crop activity needs an explicit read grant for the URI it is
        // handed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The result returns as REQUEST_CROP to the activity's onActivityResult, which must
        // forward it to handleAvatarResult for the upload to happen.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
    private void cropSendPic(Activity activity, Uri imagePath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        //　设置数据源
        intent.setDataAndType(imagePath, "image/*");

        // Writes to SendPic.jpg, the file handleSendPicResult uploads after cropping.
        intent.putExtra("output", FileUtils.getFileUri(activity, new File(StoragePaths.IMAGE_DIR, "SendPic.jpg")));
        //　设置可裁剪
        intent.putExtra("crop", "true");
        //aspectX,aspectY是裁剪框的宽高的比例
        //aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // Asks for a 1 to 1.5 width-to-height frame with a 450 by 450 output size.
        intent.putExtra("aspectY", 1.5);
        //outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 450);
        intent.putExtra("outputY", 450);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("scale", true);
        // 是否返回数据
        intent.putExtra("return-data", false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // return-data is false here, so the picture is read from SendPic.jpg rather than from the
        // result Intent.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Camera and gallery results start the crop; the crop result uploads SendPic.jpg and sends its
     * URL to the chat named by tag. Any other requestCode, and any non-OK result, does nothing.
     */
    public void handleSendPicResult(final Activity activity, int requestCode, int resultCode, Intent data, final String tag) {

        LogUtils.info("requestCode:" + requestCode);
        LogUtils.info("resultCode:" + resultCode);

        // The crop writes into this directory, so it is created before any crop is started.
        File rootDir = new File(StoragePaths.IMAGE_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File sendPicFile = new File(StoragePaths.IMAGE_DIR, "SendPic.jpg");
        switch (requestCode) {

            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Crops the camera shot read from SendPic.jpg, so the camera must have been
                    // told to write there.
                    cropSendPic(activity, FileUtils.getFileUri(activity, sendPicFile));
                }
                break;

            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery result carries the picked image's URI in the Intent data.
                    Uri uri = data.getData();
                    cropSendPic(activity, uri);
                }
                break;

            case REQUEST_CROP:
                try {
                    // A cancelled crop, or one that left no file, uploads nothing.
                    if (resultCode == Activity.RESULT_OK && FileUtils.existsSafely(sendPicFile)) {
                        MemberApi.uploadImageFile(sendPicFile, new ActivitySubscriber(activity) {
                            @Override
                            public void onNext(Object entity) {
                                handleUploadResult((UploadImgJson) entity);
                            }

                            public void handleUploadResult(final UploadImgJson result) {
                                // Sends only when the upload returned at least one URL, and uses
                                // the first.
                                if (result != null && !result.src.isEmpty()) {
                                    GalaxyApi.sendChatMessage(tag, result.src.get(0), 2, new ApiSubscriber() {
                                                @Override
                                                public void onNext(Object entity) {
                                                    handleChatResult((HuDong_ChatListJson) entity);
                                                }

                                                @Override
                                                public void showError(String error) {
                                                    ToastUtils.showToast(activity, error);
                                                }

                                                public void handleChatResult(HuDong_ChatListJson result) {

                                                }
                                            }
                                    );
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Same three steps as handleSendPicResult but on uploadHead.jpg; the uploaded URL goes to
     * uploadAvatarUrl instead of a chat.
     */
    public void handleAvatarResult(final Activity activity, int requestCode, int resultCode, Intent data) {

        File rootDir = new File(StoragePaths.IMAGE_DIR);
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }

        File avatarFile = new File(StoragePaths.IMAGE_DIR, "uploadHead.jpg");
        switch (requestCode) {

            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // Crops the camera shot read from uploadHead.jpg.
                    cropAvatar(activity, FileUtils.getFileUri(activity, avatarFile));
                }
                break;

            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    cropAvatar(activity, uri);
                }
                break;

            case REQUEST_CROP:
                try {
                    if (resultCode == Activity.RESULT_OK && FileUtils.existsSafely(avatarFile)) {

                        MemberApi.uploadImageFile(avatarFile, new ActivitySubscriber(activity) {
                            @Override
                            public void onNext(Object entity) {
                                handleUploadResult((UploadImgJson) entity);
                            }

                            public void handleUploadResult(UploadImgJson result) {
                                // Takes the first URL the upload returned.
                                uploadAvatarUrl(activity, result.src.get(0));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a UserApi client on each call and subscribes to updateAvatar; on success the
     * server-returned AvatarUrl, not the url argument, is saved into the login user and posted on
     * EventBus, and on error the message is toasted.
     */
    public void uploadAvatarUrl(final Activity activity, String url) {
        UserApi api = ApiClient.createApi(UserApi.class);
        RequestHelper.subscribe(api.updateAvatar(url),
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object entity) {
                        handleAvatarUpdated((UpdataAvaterJson) entity);
                    }

                    @Override
                    public void showError(String error) {
                        ToastUtils.showToast(activity, error);
                    }

                    public void handleAvatarUpdated(UpdataAvaterJson result) {
                        ToastUtils.showToast(activity, "头像更新成功！");
                        // Reads, changes and saves back the whole stored user so that only Avatar
                        // differs.
                        UserJson mUser = AppPreferences.getInstance(activity).getLoginUser();
                        mUser.Avatar = result.AvatarUrl;
                        AppPreferences.getInstance(activity).saveLoginUser(mUser);
                        //发通知 更新UI
                        EventBus.getDefault().post(new BookListEvent(2, result.AvatarUrl));
                    }
                }
        );
    }

    /**
     * 将头像图片以 JPEG 格式保存为 uploadHead.jpg
     *
     * @param bitmap
     */
    public void saveAvatarBitmap(Bitmap bitmap) {
        // Writes a full-quality JPEG named uploadHead.jpg under AVATAR_DIR, a different directory
        // constant from the IMAGE_DIR used by the crop and upload steps.
        try {
            FileOutputStream fOut = new FileOutputStream(new File(StoragePaths.AVATAR_DIR, "uploadHead.jpg"));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (FileNotFoundException e) {
            // FileOutputStream throws this when AVATAR_DIR does not exist, since this method,
            // unlike the result handlers, creates no directory.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
