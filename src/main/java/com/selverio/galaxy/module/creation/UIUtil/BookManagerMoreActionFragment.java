/*
 * Shows a bottom-anchored, full-width action sheet for one book, with sharing, read mode,
 * authorization, deletion, support chat, feedback and a rules page. The book arrives as a
 * serialized argument from newInstance and is read in onCreate. onClick does nothing when no book
 * was supplied. onActivityCreated binds the views and creates the helpers. Shares first build a
 * cached ShareEntity, then either post a Sina event or fetch a note from the server before calling
 * ShareHelper. ShareHelper reports results back through messageHandler, which shows toasts.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event.creation.BookActionEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.main.contacts.MessageUtil;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * Each instance works on one BookEntity, taken from its arguments bundle. Creating it through
 * newInstance keeps the book available when the platform recreates the fragment from its
 * arguments.
 */
public class BookManagerMoreActionFragment extends DialogFragment {
    /**
     * This key must match between newInstance, which writes the book, and onCreate, which reads it
     * back.
     */
    private static final String BOOK_ARG_KEY = "book";
    /**
     * The inflated view is cached here so that later onCreateView calls can return the same view.
     */
    private View contentView;
    @Bind(R.id.book_manager_accredit_tv)
    TextView book_manager_accredit_tv;

    private ShareHelper shareHelper;

    private DataHelper dataHelper;
    private BookEntity bookEntity;

    public static void showMoreActions(BookEntity bookEntity, FragmentManager fragmentManager, String tag) {
        BookManagerMoreActionFragment bookMoreActionFragment =
                BookManagerMoreActionFragment.newInstance(bookEntity);
        bookMoreActionFragment.show(fragmentManager, tag);
    }

    public static BookManagerMoreActionFragment newInstance(BookEntity book) {
        BookManagerMoreActionFragment fragment = new BookManagerMoreActionFragment();
        Bundle args = new Bundle();
        // putSerializable requires BookEntity to be Serializable. The book is restored as a copy
        // from the bundle, not as the caller's object.
        args.putSerializable(BOOK_ARG_KEY, book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments bookEntity stays null, and then every branch of onClick is skipped.
        if (getArguments() != null) {
            bookEntity = (BookEntity) getArguments().getSerializable(BOOK_ARG_KEY);
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // applyDialogLayout reads metrics from getActivity, so the fragment must already be
        // attached when the dialog is created.
        applyDialogLayout(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(
                    R.layout.fragment_bookmanager_moreaction, container,
                    false);
        } else {
            // A View can have only one parent. The cached view is detached from its old container
            // before it is returned, otherwise attaching it again would throw.
            ViewGroup parent = (ViewGroup) contentView
                    .getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        return contentView;
    }

    /**
     * 隐藏授权入口
     */
    private void updateAccreditVisibility() {
        // The accredit entry is hidden whenever a book was supplied. When there is no book, it
        // keeps its inflated visibility.
        if (bookEntity != null) {
            book_manager_accredit_tv.setVisibility(View.GONE);;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding must come before updateAccreditVisibility, which touches
        // book_manager_accredit_tv, and it needs the view returned by onCreateView.
        ButterKnife.bind(this, getView());
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; // 添加动画
        // messageHandler is handed to ShareHelper so that share outcomes come back as toast
        // messages.
        shareHelper = new ShareHelper(getActivity(), messageHandler);
        dataHelper = new DataHelper(getActivity());
        updateAccreditVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The position and width are applied again on every resume. The width is taken from the
        // current metrics, so it follows a changed screen width.
        applyDialogLayout(getDialog());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is set only in onActivityCreated, so results that arrive before then are
        // dropped. All request codes, REQUEST_SMS included, are forwarded.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void applyDialogLayout(Dialog dialog) {
        // The width is the full screen width in pixels, for example 1080 on a 1080-pixel-wide
        // display. Gravity pins the window to the bottom edge, and the height is left as the
        // window had it.
        DisplayMetrics dm = getScreenMetrics(getActivity());
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        dialogWindow.setAttributes(lp);
    }

    public DisplayMetrics getScreenMetrics(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }


    /**
     * This is the request code for the SMS composer started in onClick. Its result goes through
     * onActivityResult to shareHelper.
     */
    public static final int REQUEST_SMS = 10001;

    @OnClick({R.id.share_wechat_tv, R.id.share_circle_tv, R.id.share_copy_tv, R.id.share_sina_tv,
            R.id.share_qq_tv, R.id.share_qqzone_tv, R.id.share_message_tv, R.id.share_other_tv,
            R.id.book_manager_accredit_tv, R.id.delete_tv, R.id.read_model_tv, R.id.contact_tv,
            R.id.feedback_tv, R.id.interest_tv, R.id.cancle_tv})
    void onClick(View view) {
        if (bookEntity != null) {
            switch (view.getId()) {
                case R.id.cancle_tv:
                    dismiss();
                    break;
                case R.id.share_circle_tv: {
                    // A Status of 0 is treated as unpublished: the tip dialog is shown and the
                    // sheet is closed. Otherwise shareTo dismisses the sheet itself, later, after
                    // its event or request.
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else
                        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
                case R.id.share_wechat_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else
                        shareTo(SHARE_MEDIA.WEIXIN);
                }
                break;
                case R.id.share_sina_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else
                        shareTo(SHARE_MEDIA.SINA);
                }
                break;
                case R.id.share_qq_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else
                        shareTo(SHARE_MEDIA.QQ);
                }
                break;
                case R.id.share_qqzone_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else
                        shareTo(SHARE_MEDIA.QZONE);
                }
                break;
                case R.id.share_message_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else {
                        // initShareEntity must run first, because shareEntity is read on the next
                        // lines.
                        initShareEntity();
                        // The smsto: URI together with the MMS-SMS type opens a messaging app with
                        // the body prefilled with the title and URL.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                        intent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
                        intent.setType("vnd.android-dir/mms-sms");
                        startActivityForResult(intent, REQUEST_SMS);
                        dismiss();
                    }
                }
                break;
                case R.id.share_other_tv: {
                    //分享到其他
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else {
                        initShareEntity();
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT,
                                shareEntity.getNewShareTitleWithUrl());
                        // createChooser lets the user pick any app that accepts plain text instead
                        // of a default handler.
                        startActivity(Intent.createChooser(shareIntent, "分享"));
                        dismiss();
                    }
                }
                break;
                case R.id.share_copy_tv: {
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法进行分享。", getActivity().getSupportFragmentManager());
                        dismiss();
                    } else {
                        initShareEntity();
                        // Only the share URL is copied. This branch shows a toast but does not
                        // dismiss the sheet.
                        ClipboardUtil.copyToClipboardSupport(getActivity(), this.shareEntity.getNewShareUrl());
                        ToastUtils.show(getActivity(), "复制成功");
                    }
                }
                break;
                case R.id.read_model_tv:
                    // For read mode the sheet is dismissed in both branches, and the numeric
                    // BookId is passed as a string.
                    if (bookEntity.Status == 0) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未发布，无法查看阅读模式。", getActivity().getSupportFragmentManager());
                    } else
                        BookListNavigator.openReadMode(getActivity(), bookEntity.BookId + "");
                    dismiss();
                    break;
                case R.id.book_manager_accredit_tv:
                    // The dialog receives the class ids this account is authorized for, along with
                    // the book.
                    BookDialogUtil.showAccreditDialog(getActivity(), AccountManager.getInstance(getActivity()).getAuthorizedClassIds(), bookEntity, getActivity().getSupportFragmentManager());
                    dismiss();
                    break;
                case R.id.delete_tv:
                    // A PartnerShip value of 1 blocks deletion and shows the tip instead of the
                    // confirmation.
                    if (bookEntity.PartnerShip == 1) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行删除。", getActivity().getSupportFragmentManager());
                    } else if (bookEntity.PartnerShip == 1) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品已签约，无法自行删除。", getActivity().getSupportFragmentManager());
                    } else {
                        // Of the two callbacks, only onCancel has an effect: it posts
                        // BookActionEvent with code 2 and an empty string on the default EventBus.
                        EditAlertDialogFragment.ButtonListener buttonListener = new EditAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                                EventBus.getDefault().post(new BookActionEvent(2, ""));
                            }
                        };
                        EditAlertDialogFragment.EditDialogInfoEntity infoEntity =
                                new EditAlertDialogFragment.EditDialogInfoEntity("删除作品", "确认删除作品吗？",
                                        "我再想想", "删除作品", 0, true, false);
                        EditAlertDialogFragment.showDialog(infoEntity, buttonListener,
                                getActivity().getSupportFragmentManager(), "delBookAlert");
                    }
                    // The sheet closes right after showing the tip or the confirmation. Those are
                    // separate fragments, so they stay on screen.
                    dismiss();
                    break;
                case R.id.contact_tv: {
                    // A PartnerShip other than 0, 5 or 6 opens the chat directly; for example, 1
                    // goes straight to chat. For 0, 5 and 6, the book's class must be authorized.
                    // After that, FavoriteNum must exceed 3000 or FansNum must exceed 10000: 3001
                    // favorites with 0 fans opens chat, while 3000 favorites with 10000 fans shows
                    // the tip.
                    if (bookEntity.PartnerShip != 0 && bookEntity.PartnerShip != 5 && bookEntity.PartnerShip != 6) {
                        UserJson userJson = AccountManager.getInstance(getActivity()).getUser();
                        // The chat is opened with the signed-in user's own id and nickname, so
                        // getUser must return a user here.
                        IntentRouter.openChat(getActivity(), "", userJson.UserId, userJson.NickName,true);
                    } else if (!AccountManager.getInstance(getActivity()).getAuthorizedClassIds().contains(bookEntity.BookClassId + "")) {
                        BookDialogUtil.showTipDialog("重要提示", "您的作品尚未授权，无法联系人工客服。", getActivity().getSupportFragmentManager());
                    } else {
                        if (bookEntity.FavoriteNum<=3000&&bookEntity.FansNum<=10000)
                            BookDialogUtil.showTipDialog("重要提示", "满足收费条件才能联系人工客服哦。", getActivity().getSupportFragmentManager());
                        else {//联系客服
                            UserJson userJson = AccountManager.getInstance(getActivity()).getUser();
                            IntentRouter.openChat(getActivity(), "", userJson.UserId, userJson.NickName,true);
                        }
                    }
                }
                dismiss();
                break;
                case R.id.feedback_tv:
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                    dismiss();
                    break;
                case R.id.interest_tv:
                    IntentRouter.openWebAd(getActivity(), "http://www.reading.example/activity/interestRecommendRole", "兴趣推荐规则");
                    dismiss();
                    break;
            }
        }
    }

    /**
     * 分享数据
     */
    private ShareEntity shareEntity;

    private void initShareEntity() {
        // The entity is built only once per fragment. For book A, class B and nickname C, the
        // title becomes 《A》 | B | 作者：C, and the cover, introduction and URL come straight from the
        // book.
        if (this.shareEntity == null) {
            String title = "《" + bookEntity.BookName + "》 | "
                    + bookEntity.BookClassName + " | 作者："
                    + AccountManager.getInstance(getActivity()).getUser().NickName;
            String introduction = bookEntity.NoteForMobile;
            String cover = bookEntity.CoverUrlM;
            String url = bookEntity.ShareUrl;
            shareEntity = new ShareEntity(2, 3,
                    bookEntity.BookId + "", title, introduction, "", cover, url);
        }
    }

    /**
     * 分享到指定平台
     */
    private void shareTo(final SHARE_MEDIA share_media) {
        // initShareEntity runs first because both branches read shareEntity fields.
        initShareEntity();
        // When nType is 1 to 4, Sina sharing is handed off through a ShareSinaMsg on the event bus.
        // The entity is always built with 2, so this branch is always taken for Sina.
        if (SHARE_MEDIA.SINA == share_media
                && (shareEntity.nType == 1 || shareEntity.nType == 2
                || shareEntity.nType == 3 || shareEntity.nType == 4)) {
            // The Sina share is handed off as an event carrying the current activity's class name,
            // the share id and the entity. The sheet closes at once, without waiting for a result.
            EventBus.getDefault().post(new ShareSinaMsg(DeviceUtil.getClassName(getActivity()), shareEntity.nShareId,"", 1, shareEntity));

            dismiss();
        } else {// 获得、获取微信圈评论
            // The share note is requested with the entity's mType and nShareId. The sheet stays
            // open during the request and closes only in the success or failure callback.
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(shareEntity.mType, shareEntity.nShareId),
                    new ProgressSubscriber(getActivity()) {
                @Override
                public void onNext(Object o) {
                    // The response is cast to ShareNoteTag, so this relies on getShareNote
                    // emitting that type.
                    applyShareNote((ShareNoteTag) o);
                }

                @Override
                public void onFailure(String message) {
                    // On failure the server message is shown and the sheet closes without sharing.
                    super.onFailure(message);
                    MessageUtil.showMessage(BookManagerMoreActionFragment.this.getActivity(), message);
                    BookManagerMoreActionFragment.this.dismiss();
                }

                public void applyShareNote(ShareNoteTag shareNoteTag) {
                    // The fetched note is stored in the entity before the share call, so the
                    // circle-content getter sees it.
                    shareEntity.nShareCicleContent = shareNoteTag.Note;
                    // QZONE and WEIXIN_CIRCLE pass the circle content as both title and text.
                    // Other platforms, such as QQ, pass the title and introduction. Cover and URL
                    // are the same for every platform.
                    shareHelper
                            .share(share_media,
                                    SHARE_MEDIA.QZONE == share_media
                                            || SHARE_MEDIA.WEIXIN_CIRCLE == share_media ? shareEntity
                                            .getNewShareCicleContent()
                                            : shareEntity.getNewShareTitle(),
                                    SHARE_MEDIA.QZONE == share_media
                                            || SHARE_MEDIA.WEIXIN_CIRCLE == share_media ? shareEntity
                                            .getNewShareCicleContent()
                                            : shareEntity.getNewIntroduction(),
                                    shareEntity.getNewShareCover(),
                                    shareEntity.getNewShareUrl());
                    BookManagerMoreActionFragment.this.dismiss();
                }
            });
        }
    }

    /**
     * The Handler is created while the fragment is constructed and uses that thread's Looper.
     * ShareHelper posts its outcome codes to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Other codes are ignored.
            switch (message.what) {
                default:
                    break;
                case ShareHelper.MSG_CANCELLED:// 分享被取消
                    ToastUtils.show(getActivity(), "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.show(getActivity(), "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.show(getActivity(), "分享成功了");
                    break;
            }
        }
    };
}
