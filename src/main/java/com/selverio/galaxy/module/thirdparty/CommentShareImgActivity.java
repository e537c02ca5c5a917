/*
 * Shows the image to share and a row of share targets. The ShareEntity arrives in the intent extra
 * "share_entity", and its cover serves as the image path or link, which Glide loads into the
 * preview. Five buttons call ShareHelper.shareImage with a platform. The outcome comes back as a
 * message to shareHandler and is shown as a toast. The last button builds an ACTION_SEND intent
 * for the system chooser instead. Platform screens return through onActivityResult, which forwards
 * their results to ShareHelper so the SDK can finish the share and call back.
 */
package com.selverio.galaxy.module.thirdparty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.entity.ShareEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

/**
 * Shares a picture (a passage or comment drawn as an image; the entity's cover is its path) to a
 * platform through ShareHelper, or to any app through the system chooser.
 */
public class CommentShareImgActivity extends BaseActivity implements View.OnClickListener {

    private ShareEntity shareEntity;
    private ShareHelper shareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_share_img);
        // This is null when the extra is missing. The preview then stays empty, and every button
        // except back does nothing.
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("share_entity");
        // shareHandler is a field initialised at construction, before onCreate runs, so it is
        // already set here.
        shareHelper = new ShareHelper(this, shareHandler);
        int[] ids = {R.id.share_img_back_iv, R.id.share_img_wechat_tv, R.id.share_img_moment_tv,
                R.id.share_img_weibo_tv, R.id.share_img_qq_tv, R.id.share_img_qzone_tv, R.id.share_img_more_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        if (shareEntity != null) {
            Glide.with(this).load(shareEntity.getNewShareCover()).into((ImageView) findViewById(R.id.share_img_iv));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_img_back_iv) {
            finish();
            return;
        }
        // Back is handled before this check so it still works without an entity.
        if (shareEntity == null) return;
        switch (v.getId()) {
            case R.id.share_img_wechat_tv:
                shareHelper.shareImage(SHARE_MEDIA.WEIXIN, shareEntity);
                break;
            case R.id.share_img_moment_tv:
                shareHelper.shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity);
                break;
            case R.id.share_img_weibo_tv:
                shareHelper.shareImage(SHARE_MEDIA.SINA, shareEntity);
                break;
            case R.id.share_img_qq_tv:
                shareHelper.shareImage(SHARE_MEDIA.QQ, shareEntity);
                break;
            case R.id.share_img_qzone_tv:
                shareHelper.shareImage(SHARE_MEDIA.QZONE, shareEntity);
                break;
            case R.id.share_img_more_tv:
                shareToOtherApp();
                break;
        }
    }

    /**
     * A local picture is handed over through the media store (other apps can't read a file of
     * this app); a picture that is only a link is shared as the title and link.
     */
    private void shareToOtherApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        String path = shareEntity.getNewShareCover();
        String uri = null;
        // Only an existing regular file can go into the media store; a link or a missing file
        // falls through to the text share.
        if (path != null && new File(path).isFile()) {
            try {
                // insertImage copies the picture into the shared media store and returns its
                // content URI as a string, or null when it fails. An exception is logged and also
                // leaves uri null, so both failures end in the text branch.
                uri = MediaStore.Images.Media.insertImage(getContentResolver(), path, new File(path).getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uri != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        } else {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
        }
        // The chooser lists the apps that accept the type set above; no result is read back from
        // it.
        startActivity(Intent.createChooser(intent, "分享"));
    }

    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity, "分享成功了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重试");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "取消了");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the platform screens' results so the SDK can deliver the share callbacks that
        // become the messages above.
        shareHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
