/*
 * Lets the user pick a background for a quoted book passage, previews the passage over it and
 * shares a snapshot of that preview. onCreate reads the passage and book ids from the intent, then
 * initViews sizes and breaks the text, fetches the user's post count and only then loads the
 * picture list, falling back to bundled pictures. Taps on the picture strip either select a
 * background or open the gallery or camera through chained permission requests that continue in
 * permissionCallback. Sharing first asks for storage permission, then captures the preview layout
 * to a file and hands that file to ShareHelper.
 */
package com.selverio.galaxy.module.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.ui.widget.SquareImageView;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.IntentKeys;
import com.selverio.galaxy.common.ShareHelper;
import com.selverio.galaxy.entity.ShareTextPictureEntity;
import com.selverio.galaxy.entity.instant.InstantPostNumEntity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.creation.ChooseImageFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import me.nereo.multi_image_selector.SelectFolderActivity;

public class ShareTextActivity extends BaseActivity {
    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.share_content_layout)
    RelativeLayout share_content_layout;
    @Bind(R.id.share_content_bg)
    SquareImageView share_content_bg;
    @Bind(R.id.share_content_tv)
    TextView share_content_tv;
    @Bind(R.id.share_content_tips)
    TextView share_content_tips;
    @Bind(R.id.share_content_tips_iv)
    ImageView share_content_tips_iv;
    @Bind(R.id.share_content_img_rcv)
    RecyclerView share_content_img_rcv;
    @Bind(R.id.share_content_btn)
    Button share_content_btn;

    /**
     * Built once in setupImageList; its data list keeps a null at index 0 for the camera/gallery
     * tile, so real pictures start at index 1.
     */
    private MultiItemTypeAdapter<ShareTextPictureEntity> imageAdapter;
    private String shareText;
    private String bookName;
    private String shareUrl;
    private String bookId;
    private String chapterId;
    private String paragraphId;
    /**
     * Filled by the post-count request; while it is zero the camera tile shows its badge, and it
     * grows by one after each share of a local picture.
     */
    private int postNum;

    /**
     * Parallel to picIds: index i pairs a drawable thumbnail with the asset path used for the full
     * background. Both arrays must stay the same length, because the fallback loop walks
     * picIds.length and indexes picUrls with the same i.
     */
    private String[] picUrls = {"sharepic/share_text_pic001.webp", "", ""};
    private int[] picIds = {R.drawable.share_text_s_pic001, R.drawable.share_text_s_pic002, R.drawable.share_text_s_pic003};

    /**
     * Back closes the screen; the share button only requests storage permission here, and the
     * sharing itself runs in permissionCallback once REQUEST_SHARE is granted.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.share_content_btn})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.share_content_btn:
                AndPermission.with(activity)
                        .requestCode(REQUEST_SHARE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .send();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_text);
        ButterKnife.bind(this);
        // A missing extra leaves its field null; for bookName, string concatenation then puts the
        // word null into the caption.
        shareText = getIntent().getStringExtra("share_text_content");
        bookName = getIntent().getStringExtra("share_text_from_bookname");
        shareUrl = getIntent().getStringExtra("share_url");
        bookId = getIntent().getStringExtra("BookId");
        chapterId = getIntent().getStringExtra("chapterId");
        paragraphId = getIntent().getStringExtra("pId");
        initViews();
    }

    private void initViews() {
        toolbar_back_iv.setImageResource(R.drawable.icon_toolbar_close);
        toolbar_title_tv.setText("分享");
        toolbar_next_tv.setVisibility(View.GONE);

        share_content_tips.setText("摘自《" + bookName +"》\n发表于“书海小说”APP");

        // Size is chosen from the raw length, before punctuation turns into line breaks: 5
        // characters give 44sp, 20 give 30sp, 50 give 18sp.
        if (!TextUtils.isEmpty(shareText)) {
            if (shareText.length() > 0 && shareText.length() <= 7) {
                share_content_tv.setTextSize(44f);
            } else if (shareText.length() > 7 && shareText.length() <= 42) {
                share_content_tv.setTextSize(30f);
            } else {
                share_content_tv.setTextSize(18f);
            }
        }

        // Existing newlines are dropped first so that only commas and full stops, ASCII or
        // full-width, start new lines: "a,b。c" becomes the three lines a, b and c.
        if (!TextUtils.isEmpty(shareText)) {
            shareText = shareText.replace("\n", "")
                    .replace(",", "\n")
                    .replace("，", "\n")
                    .replace(".", "\n")
                    .replaceAll("。","\n");
        }
        share_content_tv.setText(shareText);

        // Set only when absent, so a repeated initViews call keeps the horizontal manager already
        // attached.
        if (share_content_img_rcv.getLayoutManager() == null) {
            share_content_img_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }

        // The picture list is loaded only after this request succeeds or fails, so postNum is set,
        // or left at zero, before the camera tile is first bound.
        InstantApi.getInstantPostCount(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handlePostNum((InstantPostNumEntity) o);
            }

            @Override
            public void showError(String message) {
                LogUtils.error("UserPostNum error:" + message);
                loadPictureList();
            }

            public void handlePostNum(InstantPostNumEntity entity) {
                postNum = entity.PostNum;
                loadPictureList();
            }
        });
    }

    /**
     * On error the base subscriber's showError runs first, then setupImageList(null) builds the
     * strip from bundled pictures instead.
     */
    private void loadPictureList() {
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getChapterSharePic(), new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                handleImageList((JsonArray) o);
            }

            @Override
            public void showError(String message) {
                super.showError(message);
                setupImageList(null);
            }

            public void handleImageList(JsonArray<ShareTextPictureEntity> array) {
                setupImageList(array);
            }
        });
    }

    /**
     * Builds the adapter only on the first call; later calls just reattach it. Either way the
     * background is reset to the entry at index 1, which always exists because a non-empty server
     * list or the three fallback entries follow the null tile.
     */
    private void setupImageList(JsonArray<ShareTextPictureEntity> array) {
        if (imageAdapter == null) {
            ArrayList<ShareTextPictureEntity> imageList = new ArrayList<>();
            if (array != null && array.size() > 0) {
                imageList.addAll(array);
            } else {
                // fall back to the pictures bundled with the app
                for (int i = 0; i < picIds.length; i++) {
                    ShareTextPictureEntity entity = new ShareTextPictureEntity();
                    entity.picType = 2;
                    entity.PicId = picIds[i];
                    entity.UrlLarge = picUrls[i];
                    imageList.add(entity);
                }
            }
            // position 0 is the camera / gallery entry
            imageList.add(0, null);
            // Marks the first real picture as selected, matching the background shown at the end
            // of this method.
            imageList.get(1).Select = true;

            imageAdapter = new MultiItemTypeAdapter<>(this, imageList);
            imageAdapter.addItemViewDelegate(new ImageItemDelegate());
            share_content_img_rcv.setAdapter(imageAdapter);
        } else {
            share_content_img_rcv.setAdapter(imageAdapter);
        }

        showShareBackground(imageAdapter.getDatas().get(1));
    }

    /**
     * One view type for every row, since isForViewType is always true; convert tells the camera
     * tile from pictures by position alone, because its entity is null.
     */
    public class ImageItemDelegate implements ItemViewDelegate<ShareTextPictureEntity> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_sharetext_imglist;
        }

        @Override
        public boolean isForViewType(ShareTextPictureEntity item, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, final ShareTextPictureEntity entity, final int position) {
            ImageView ivImg = holder.getView(R.id.item_share_text_img);
            ImageView ivInstant = holder.getView(R.id.item_share_text_first_instant);
            View viewStatus = holder.getView(R.id.item_share_text_status);
            if (position == 0) {
                ivImg.setImageResource(R.drawable.share_content_camera_icon);
                // The badge on the camera tile shows only while the user has no posts.
                if (postNum > 0) {
                    ivInstant.setVisibility(View.GONE);
                } else {
                    ivInstant.setVisibility(View.VISIBLE);
                }
                viewStatus.setBackgroundResource(R.drawable.shape_share_text_imgitem_bg_u);
            } else {
                ivInstant.setVisibility(View.GONE);
                // Thumbnails by source: a bundled drawable id, a local file decoded down to about
                // 85dp square, or the server's small URL; the background itself uses UrlLarge.
                if (entity.picType == 2) {
                    BitmapUtils.displayResource(ivImg, entity.PicId);
                } else if (entity.picType == 1) {
                    try {
                        Bitmap bitmap = BitmapUtils.decodeSampledBitmapCompressed(entity.UrlLarge,
                                DensityUtil.dpToPx(activity, 85f), DensityUtil.dpToPx(activity, 85f),
                                50);
                        ivImg.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (entity.picType == 0) {
                    BitmapUtils.displayAsBitmap(ivImg, entity.UrlSmall);
                }

                if (entity.Select) {
                    viewStatus.setBackgroundResource(R.drawable.shape_share_text_imgitem_bg_s);
                } else {
                    viewStatus.setBackgroundResource(R.drawable.shape_share_text_imgitem_bg_u);
                }
            }
            holder.setOnClickListener(R.id.item_share_root_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every selection first; index 0 is skipped because the camera tile has
                    // no entity.
                    for (int i = 1; i < imageAdapter.getItemCount(); i++) {
                        imageAdapter.getDatas().get(i).Select = false;
                    }

                    // The camera tile opens a chooser, and each choice starts a permission request
                    // whose result continues in permissionCallback.
                    if (position == 0) {
                        AvatarImageManager.getInstance().showImageChooser(false, getSupportFragmentManager(),
                                new ChooseImageFragment.SourceListener() {
                                    @Override
                                    public void onGallery() {
                                        AndPermission.with(activity)
                                                .requestCode(REQUEST_ALBUM)
                                                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                .send();
                                    }

                                    @Override
                                    public void onTakePhoto() {
                                        AndPermission.with(activity)
                                                .requestCode(REQUEST_CAMERA_PERMISSION)
                                                .permission(Manifest.permission.CAMERA)
                                                .send();
                                    }
                                });
                    } else {
                        // Redraws all tiles so only this one shows the selected frame, then makes
                        // it the background.
                        entity.Select = true;
                        imageAdapter.notifyDataSetChanged();
                        showShareBackground(entity);
                    }
                }
            });
        }
    }

    /**
     * Permission request codes dispatched in permissionCallback; they are separate from the
     * activity-result codes 104 (camera) and 105 (gallery) passed to startActivityForResult.
     */
    public static final int REQUEST_ALBUM = 1;
    public static final int REQUEST_CAMERA_PERMISSION = 2;
    public static final int REQUEST_CAPTURE = 3;
    public static final int REQUEST_SHARE = 4;
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_ALBUM:
                    // Opens the picker for a single picture with square cropping; the result comes
                    // back in onActivityResult under code 105.
                    Intent intent = new Intent(activity, SelectFolderActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    intent.putExtra("IsQuadrate", true);
                    startActivityForResult(intent, 105);
                    break;
                case REQUEST_CAMERA_PERMISSION:
                    // Taking a photo needs two grants in turn: after CAMERA, storage is requested
                    // under REQUEST_CAPTURE, and only that success launches the camera.
                    AndPermission.with(activity)
                            .requestCode(REQUEST_CAPTURE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case REQUEST_CAPTURE:
                    // IMAGE_DIR is created before launching the camera, and the camera is told to
                    // write to IntentKeys.CHOOSE_IMAGE_PATH.
                    File file = new File(StoragePaths.IMAGE_DIR);
                    if (!file.exists()) file.mkdirs();

                    Intent data = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    data.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity,
                            new File(IntentKeys.CHOOSE_IMAGE_PATH)));
                    // From API 24 the flag grants the receiving camera app read access to the Uri
                    // built by FileUtils.getFileUri.
                    if (Build.VERSION.SDK_INT >= 24)  data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(data, 104);
                    break;
                case REQUEST_SHARE:
                    // Must run before sharing: it rewrites shareDefaultPic.jpg under IMAGE_DIR, the
                    // same path handed to ShareHelper next.
                    captureShareLayout();
                    ShareHelper.shareInstantImage(activity, hasLocalPic, StoragePaths.IMAGE_DIR + "shareDefaultPic.jpg",
                            shareUrl, bookId, chapterId, paragraphId);
                    // hasLocalPic reflects the background chosen last; sharing a local picture
                    // counts as a post, and the refresh lets the camera tile hide its badge once
                    // postNum is above zero.
                    if (hasLocalPic) {
                        postNum = postNum + 1;
                    }
                    if (imageAdapter != null) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }

        // Each refusal only shows a toast naming what could not be done; no state changes.
        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case REQUEST_ALBUM:
                    ToastUtils.showToast(activity, "权限被拒绝，无法访问相册！");
                    break;
                case REQUEST_CAMERA_PERMISSION:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;
                case REQUEST_CAPTURE:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;
                case REQUEST_SHARE:
                    ToastUtils.showToast(activity, "权限被拒绝，分享失败！");
                    break;
            }
        }
    };

    /**
     * Forwards results to AndPermission, which calls permissionCallback; without this the gallery,
     * camera and share flows stop at the permission step.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera leaves the strip and background unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (105 == requestCode) {
                // The picker returns paths, and only the first is used, since max_select_count is
                // 1.
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                ShareTextPictureEntity entity = new ShareTextPictureEntity();
                entity.picType = 1;
                entity.UrlLarge = images.get(0);
                entity.Select = true;
                // Appended after the existing tiles as the only selected one, because the tile
                // click handler cleared all selections before the chooser opened.
                imageAdapter.getDatas().add(entity);
                imageAdapter.notifyDataSetChanged();
                showShareBackground(entity);
            } else if (104 == requestCode) {
                // Each capture lands on the same CHOOSE_IMAGE_PATH, so it is copied to a name made
                // from the current time in milliseconds, keeping this tile's file from being
                // overwritten by the next capture.
                String imagePath = StoragePaths.IMAGE_DIR + System.currentTimeMillis() + ".jpg";
                boolean copy = FileUtils.copyFile(IntentKeys.CHOOSE_IMAGE_PATH, imagePath, true);
                if (copy) {
                    ShareTextPictureEntity entity = new ShareTextPictureEntity();
                    entity.picType = 1;
                    entity.UrlLarge = imagePath;
                    entity.Select = true;
                    imageAdapter.getDatas().add(entity);
                    imageAdapter.notifyDataSetChanged();
                    showShareBackground(entity);
                } else {
                    ToastUtils.showToast(this, "图片操作失败！");
                }
            }
        }
    }

    /**
     * Set by showShareBackground and true only when a local file (picType 1) decoded; sharing
     * passes it to ShareHelper and uses it to decide whether postNum grows.
     */
    private boolean hasLocalPic;
    // picType: 0 = server picture, 1 = local file, 2 = bundled asset
    private void showShareBackground(ShareTextPictureEntity entity) {
        // Reset first so a server or bundled background never keeps a true left over from an
        // earlier local pick.
        hasLocalPic = false;
        if (entity.picType == 0) {
            BitmapUtils.displayAsBitmap(share_content_bg, entity.UrlLarge);
        } else if (entity.picType == 1){
            try {
                // Decoded at the background view's current size; a null bitmap leaves the previous
                // background in place and hasLocalPic false.
                Bitmap bitmap = BitmapUtils.decodeSampledFile(entity.UrlLarge, share_content_bg.getWidth(), share_content_bg.getHeight());
                if (bitmap != null) {
                    hasLocalPic = true;
                    share_content_bg.setImageBitmap(bitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (entity.picType == 2){
            try {
                // For bundled entries UrlLarge is an asset path; the finally block closes the
                // stream even when decoding throws.
                InputStream in = getAssets().open(entity.UrlLarge);
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        share_content_bg.setImageBitmap(bitmap);
                    }
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the whole preview, background, passage and caption, at its on-screen size into a
     * bitmap, saves it as shareDefaultPic.jpg through BitmapUtils and returns the same bitmap.
     */
    private Bitmap captureShareLayout() {
        Bitmap bitmap = BitmapUtils.viewToArgbBitmap(share_content_layout, share_content_layout.getWidth(), share_content_layout.getHeight());
        BitmapUtils.saveBitmap(bitmap, "shareDefaultPic.jpg");
        return bitmap;
    }
}
