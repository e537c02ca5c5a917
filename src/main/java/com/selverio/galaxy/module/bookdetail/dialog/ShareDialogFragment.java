/*
 * Shows a book's share options as a dialog and carries out the one the user picks. A caller builds
 * a ShareBookEntity and passes it to show or newInstance, which store it in the fragment
 * arguments. onCreate reads the entity back and creates a ShareHelper wired to the handler.
 * onClick routes each button id to a social share through ShareHelper, an SMS composer, the
 * clipboard or the system chooser. Share outcomes come back as handler messages that become
 * toasts, onActivityResult closes the dialog once the SMS screen returns, and setupWindow places
 * the window and its arrow from the entity's position.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

public class ShareDialogFragment extends BaseDialogFragment {

    @Bind(R.id.share_top_arrow_iv)
    ImageView share_top_arrow_iv;

    private ShareBookEntity bookEntity;
    private ShareHelper shareHelper;

    /**
     * Values for ShareBookEntity.position, read by setupWindow: TOP_RIGHT anchors the dialog near
     * the top-right corner with the arrow shown, and CENTER centers it with the arrow hidden.
     */
    public interface ShareArrowPosition {
        int TOP_RIGHT = 0;// 右上角
        int CENTER = 1;// 居中
    }


    public static final String ARG_BOOK_ENTITY_KEY = "key_share_book_entity";
    /**
     * Request code for the SMS activity; onActivityResult compares against it to tell that the SMS
     * screen has returned.
     */
    public static final int SMS_REQUEST_CODE = 10001;
    @OnClick({R.id.share_wechat_tv, R.id.share_momnet_tv, R.id.share_weibo_tv, R.id.share_qq_tv
            , R.id.share_qzone_tv, R.id.share_sms_tv, R.id.share_copy_tv, R.id.share_more_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_wechat_tv:// 微信好友
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_momnet_tv://  微信朋友圈
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo_tv://微博
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq_tv://QQ 好友
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone_tv://QQ 空间
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_sms_tv://短信
                shareBySms();
                break;
            case R.id.share_copy_tv://复制
                // Only the link goes to the clipboard, not the title.
                ClipboardUtil.copyToClipboardSupport(getActivity(), bookEntity.ShareUrl);
                ToastUtils.showToast(getActivity(), "复制成功");
                break;
            case R.id.share_more_tv://更多
                // Sends the title plus link as plain text through the system chooser, so any app
                // that accepts text can handle it.
                Intent it = new Intent(Intent.ACTION_SEND);
                it.setType("text/plain");
                it.putExtra(Intent.EXTRA_TEXT, bookEntity.getShareTitleWithUrl());
                startActivity(Intent.createChooser(it, "分享"));
                break;
        }

        // Every button except SMS closes the dialog after acting; the SMS share closes it once its
        // result has come back to onActivityResult.
        if (view.getId() != R.id.share_sms_tv) {
            dismiss();
        }
    }

    public void shareTo(SHARE_MEDIA type) {
        // The description is the note cut to 30 characters by getIntroduction; the outcome arrives
        // later as a message on handler.
        shareHelper.shareWebLink(type, bookEntity.getShareTitle(), bookEntity.getIntroduction(), bookEntity.imageUrl, bookEntity.ShareUrl);
    }

    public void shareBySms() {
        // The smsto: URI together with the SMS MIME type opens the messaging app with sms_body
        // prefilled. startActivityForResult routes its return to onActivityResult, which then
        // closes the dialog.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
        it.putExtra("sms_body", bookEntity.getShareTitleWithUrl());
        it.setType("vnd.android-dir/mms-sms");
        startActivityForResult(it, SMS_REQUEST_CODE);
    }


    /**
     * 分享书籍的数据实体
     */
    public static class ShareBookEntity implements Serializable {
        /**
         * The class is Serializable so newInstance can put it into the arguments Bundle with
         * putSerializable.
         */
        public String bookId;
        public String bookName;
        public String shareNote;
        public String imageUrl;
        public String ShareUrl;
        /**
         * One of the ShareArrowPosition values; any other value leaves the window gravity
         * unchanged in setupWindow, while the width is still set.
         */
        public int position;

        public ShareBookEntity(String bookId, String bookName, String shareNote, String imageUrl, String shareUrl, int position) {
            this.bookId = bookId;
            this.bookName = bookName;
            this.shareNote = shareNote;
            this.imageUrl = imageUrl;
            ShareUrl = shareUrl;
            this.position = position;
        }

        public String getShareTitle() {
            return "银河小说推荐《" + bookName + "》";
        }

        public String getShareTitleWithUrl() {
            // Joins the title and link with a colon, so book name X and link L give the title for
            // X followed by ":L". SMS and the chooser use this text.
            return getShareTitle() + ":" + ShareUrl;
        }

        public String getIntroduction() {
            // A note of up to 30 characters is kept whole; a longer one is cut, so a 45-character
            // note yields only its characters 0 to 29.
            return shareNote.length() <= 30 ? shareNote : shareNote.substring(0, 30);
        }
    }


    public static void show(FragmentManager fm, ShareBookEntity bookEntity) {
        // The tag lets the FragmentManager find this dialog again later.
        newInstance(bookEntity).show(fm, "ShareDialogFragment");
    }

    public static ShareDialogFragment newInstance(ShareBookEntity bookEntity) {
        Bundle args = new Bundle();
        // Passing the entity through arguments rather than a field keeps it available when the
        // system recreates the fragment, because the framework restores arguments and calls the
        // empty constructor.
        args.putSerializable(ARG_BOOK_ENTITY_KEY, bookEntity);
        ShareDialogFragment fragment = new ShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * The empty public constructor is what the framework calls for that recreation.
     */
    public ShareDialogFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            bookEntity = (ShareBookEntity) getArguments().getSerializable(ARG_BOOK_ENTITY_KEY);
        }

        // handler is a field initializer, so it already exists when it is passed here.
        shareHelper = new ShareHelper(getActivity(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first handed to ShareHelper. The SMS request is then handled by closing
        // the dialog, whatever its resultCode.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == SMS_REQUEST_CODE) {
            dismiss();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_share_list;
    }

    @Override
    public void initViews() {

    }

    // Receives the share result codes posted by ShareHelper
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than the three ShareHelper constants are ignored.
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(getActivity(), "取消了");
                    break;

                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(getActivity(), "失败了,请重试");
                    break;

                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(getActivity(), "分享成功了");
                    break;
            }
        }
    };

    @Override
    public void setupWindow() {
        super.setupWindow();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        switch (bookEntity.position) {
            case ShareArrowPosition.TOP_RIGHT://右上角
                share_top_arrow_iv.setVisibility(View.VISIBLE);
                wl.gravity = Gravity.TOP | Gravity.RIGHT;
                // With TOP|RIGHT gravity, x and y count from that corner, so the window sits 10dp
                // in from the right edge and 45dp down from the top.
                wl.x = DensityUtil.dp2px(context, 10.0F);
                wl.y = DensityUtil.dp2px(context, 45.0F);
                break;
            case ShareArrowPosition.CENTER:
                share_top_arrow_iv.setVisibility(View.GONE);
                wl.gravity = Gravity.CENTER;
                break;
        }

        // The width is fixed at 279dp for every position, converted to pixels for the device
        // density.
        wl.width = DensityUtil.dp2px(context, 279.0F);
        window.setAttributes(wl);
    }


}
