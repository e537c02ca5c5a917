/*
 * Shows a share dialog for a ShareEntity and sends its content to WeChat, Moments, Weibo, QQ,
 * QZone, SMS, the clipboard or the system share chooser. The factory methods pack the entity and
 * flags into the fragment arguments. onCreate unpacks them and builds a ShareHelper that posts its
 * outcome to handler, which shows a toast. onClick dispatches by button id. In video mode, each
 * action first looks for a ShareVideoEntity cached in AppPreferences under videoId, and otherwise
 * fetches one through CommonApi and caches it before use. setArrowMargin and
 * updateWindowAttributes place the window and its arrow from fromTa and shareEntity.position.
 */
package com.selverio.galaxy.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;
import com.selverio.galaxy.module.main.contacts.ToastHelper;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

/**
 * shareEntity, fromTa, shareVideo, videoId, appContext and shareHelper are all set in onCreate, so
 * the click and share methods depend on onCreate having run first.
 */
public class NewShareDialogFragment extends BaseDialogFragment {

    /**
     * Bundle key under which every newInstance overload stores the entity and under which onCreate
     * reads it back.
     */
    public static final String SHARE_ENTITY_KEY = "key_share_entity";

    @Bind(R.id.share_top_arrow_iv)
    ImageView share_top_arrow_iv;

    /**
     * Request code used when the SMS composer is started; onActivityResult hands every result,
     * this one included, to ShareHelper.
     */
    public static final int REQUEST_CODE_SMS = 10001;

    private ShareEntity shareEntity;
    /**
     * Chooses the arrow's right margin in setArrowMargin: 5dp when true, 44dp otherwise.
     */
    private boolean fromTa;

    /**
     * When true, the copy, more, SMS and platform actions use ShareVideoEntity data looked up by
     * videoId instead of the entity's own URL and text.
     */
    private boolean shareVideo;
    private String videoId;

    // share results reported by ShareHelper
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than these three are ignored.
            switch (msg.what) {
                case ShareHelper.MSG_FAILED:
                    ToastUtils.show(appContext, "失败了,请重试");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.show(appContext, "取消了");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.show(appContext, "分享成功了");
                    break;
            }
        }

    };
    private ShareHelper shareHelper;
    private Context appContext;

    @OnClick({R.id.share_wechat_tv, R.id.share_momnet_tv, R.id.share_weibo_tv, R.id.share_qq_tv, R.id.share_qzone_tv
            , R.id.share_sms_tv, R.id.share_copy_tv, R.id.share_more_tv})
    public void onClick(View view) {
        // The five platform buttons go through shareTo. SMS, copy and more are handled inline, and
        // each does nothing while shareEntity is null.
        switch (view.getId()) {
            case R.id.share_wechat_tv:
                shareTo(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_momnet_tv:
                shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weibo_tv:
                shareTo(SHARE_MEDIA.SINA);
                break;
            case R.id.share_qq_tv:
                shareTo(SHARE_MEDIA.QQ);
                break;
            case R.id.share_qzone_tv:
                shareTo(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_sms_tv:
                if (shareEntity != null) {
                    sendSms();
                }
                break;
            case R.id.share_copy_tv:
                if (shareEntity != null) {
                    // In video mode the clipboard gets the ShareVideoEntity's VideoUrl; otherwise
                    // it gets the entity's getNewShareUrl().
                    if (shareVideo) {
                        ShareVideoEntity entity = AppPreferences.getInstance(getActivity()).getShareVideoInfo(videoId);
                        // On a cache miss, the info is fetched, saved under videoId so later
                        // actions skip the request, and then copied. On a request error only a
                        // toast is shown and the dialog stays open.
                        if (null == entity) {
                            RequestHelper.subscribe(
                                    ApiClient.createApi(CommonApi.class).getVideoShareInfo(videoId)
                                    , new ActivitySubscriber(getActivity()) {
                                        @Override
                                        public void onNext(Object o) {
                                            // onNext receives an untyped Object; the cast relies
                                            // on getVideoShareInfo emitting a ShareVideoEntity.
                                            handleVideo((ShareVideoEntity) o);
                                        }

                                        @Override
                                        public void showError(String msg) {
                                            ToastUtils.showToast(NewShareDialogFragment.this.getActivity(), msg);
                                        }

                                        public void handleVideo(ShareVideoEntity entity) {
                                            AppPreferences.getInstance(NewShareDialogFragment.this.getActivity()).saveShareVideoInfo(entity, videoId);
                                            ClipboardUtil.copyToClipboardSupport(NewShareDialogFragment.this.getActivity(), entity.VideoUrl);
                                            ToastUtils.showToast(NewShareDialogFragment.this.getActivity(), "复制成功");
                                            NewShareDialogFragment.this.dismiss();
                                        }
                                    });
                        } else {
                            ClipboardUtil.copyToClipboardSupport(getActivity(), entity.VideoUrl);
                            ToastUtils.showToast(getActivity(), "复制成功");
                            dismiss();
                        }
                    } else {
                        ClipboardUtil.copyToClipboardSupport(getActivity(), shareEntity.getNewShareUrl());
                        ToastUtils.showToast(getActivity(), "复制成功");
                        dismiss();
                    }
                }
                break;
            case R.id.share_more_tv:
                if (shareEntity != null) {
                    if (shareVideo) {
                        ShareVideoEntity entity = AppPreferences.getInstance(getActivity()).getShareVideoInfo(videoId);
                        if (null == entity) {
                            RequestHelper.subscribe(
                                    ApiClient.createApi(CommonApi.class).getVideoShareInfo(videoId)
                                    , new ActivitySubscriber(getActivity()) {
                                        @Override
                                        public void onNext(Object o) {
                                            handleVideo((ShareVideoEntity) o);
                                        }

                                        @Override
                                        public void showError(String msg) {
                                            ToastUtils.showToast(NewShareDialogFragment.this.getActivity(), msg);
                                        }

                                        public void handleVideo(ShareVideoEntity entity) {
                                            AppPreferences.getInstance(NewShareDialogFragment.this.getActivity()).saveShareVideoInfo(entity, videoId);
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_TEXT, entity.Title + entity.Content + entity.VideoUrl);
                                            startActivity(Intent.createChooser(intent, "分享"));
                                            NewShareDialogFragment.this.dismiss();
                                        }
                                    });
                        } else {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, entity.Title + entity.Content + entity.VideoUrl);
                            startActivity(Intent.createChooser(intent, "分享"));
                            dismiss();
                        }
                    } else {
                        // The non-video text is the entity's title with its URL, built by
                        // getNewShareTitleWithUrl.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                        startActivity(Intent.createChooser(intent, "分享"));
                        dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the entity to one third-party platform through ShareHelper. Video mode is delegated to
     * shareVideoTo; otherwise a note is fetched first, and the share happens in its callback.
     */
    public void shareTo(SHARE_MEDIA share_media) {
        if (shareEntity != null) {
            if (shareVideo) {
                shareVideoTo(share_media);
            } else {
                // Weibo with nType 1 to 4 is not shared here. It posts a ShareSinaMsg carrying the
                // calling activity's class name, the share id and the entity, leaves the share to
                // an EventBus subscriber, and closes. Weibo with any other nType continues to the
                // note request like the other platforms.
                if (SHARE_MEDIA.SINA == share_media && (shareEntity.nType == 1 || shareEntity.nType == 2 || shareEntity.nType == 3 || shareEntity.nType == 4)) {
                    EventBus.getDefault().post(new ShareSinaMsg(DeviceUtil.getClassName(getActivity()), shareEntity.nShareId, "", 1, shareEntity));
                    dismiss();
                    return;
                }
                // The note for mType and nShareId is stored into nShareCicleContent before
                // sharing, so getNewShareCicleContent reflects the fetched note.
                RequestHelper.subscribe(
                        ApiClient.createApi(CommonApi.class).getShareNote(shareEntity.mType, shareEntity.nShareId)
                        , new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleTag((ShareNoteTag) o);
                            }

                            @Override
                            public void showError(String msg) {
                                // Unlike the video paths, a failure here both shows the message
                                // and dismisses the dialog.
                                super.showError(msg);
                                ToastHelper.show(NewShareDialogFragment.this.getActivity(), msg);
                                NewShareDialogFragment.this.dismiss();
                            }

                            public void handleTag(ShareNoteTag shareTagEntity) {
                                shareEntity.nShareCicleContent = shareTagEntity.Note;
                                // QZone and Moments use the circle content as both title and
                                // description; the other platforms use the title and introduction.
                                // Cover image and link URL are the same for every platform.
                                shareHelper.shareWebLink(share_media
                                        , (SHARE_MEDIA.QZONE == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) ? shareEntity.getNewShareCicleContent() : shareEntity.getNewShareTitle()
                                        , (SHARE_MEDIA.QZONE == share_media || SHARE_MEDIA.WEIXIN_CIRCLE == share_media) ? shareEntity.getNewShareCicleContent() : shareEntity.getNewIntroduction()
                                        , shareEntity.getNewShareCover()
                                        , shareEntity.getNewShareUrl());
                                // Dismisses right after handing off; the outcome arrives later
                                // through handler.
                                NewShareDialogFragment.this.dismiss();
                            }
                        });
            }
        }
    }

    /**
     * Shares the video description for videoId, taken from the AppPreferences cache or fetched and
     * cached first. A fetch error only toasts and leaves the dialog open.
     */
    public void shareVideoTo(SHARE_MEDIA share_media) {
        if (shareEntity != null) {
            ShareVideoEntity entity = AppPreferences.getInstance(getActivity()).getShareVideoInfo(videoId);
            if (null == entity) {
                RequestHelper.subscribe(
                        ApiClient.createApi(CommonApi.class).getVideoShareInfo(videoId)
                        , new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleVideo((ShareVideoEntity) o);
                            }

                            @Override
                            public void showError(String msg) {
                                ToastUtils.showToast(NewShareDialogFragment.this.getActivity(), msg);
                            }

                            public void handleVideo(ShareVideoEntity entity) {
                                AppPreferences.getInstance(NewShareDialogFragment.this.getActivity()).saveShareVideoInfo(entity, videoId);
                                shareHelper.shareVideo(share_media, entity);
                                NewShareDialogFragment.this.dismiss();
                            }
                        });
            } else {
                // A cache hit shares at once with no network request.
                shareHelper.shareVideo(share_media, entity);
                dismiss();
            }
        }
    }

    /**
     * Opens the SMS composer with the share text prefilled. Its only caller, onClick, checks
     * shareEntity for null first; the non-video branch dereferences it directly.
     */
    public void sendSms() {
        if (shareVideo) {
            ShareVideoEntity entity = AppPreferences.getInstance(getActivity()).getShareVideoInfo(videoId);
            if (null == entity) {
                RequestHelper.subscribe(
                        ApiClient.createApi(CommonApi.class).getVideoShareInfo(videoId)
                        , new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleVideo((ShareVideoEntity) o);
                            }

                            @Override
                            public void showError(String msg) {
                                ToastUtils.showToast(NewShareDialogFragment.this.getActivity(), msg);
                            }

                            public void handleVideo(ShareVideoEntity entity) {
                                AppPreferences.getInstance(NewShareDialogFragment.this.getActivity()).saveShareVideoInfo(entity, videoId);

                                // "smsto:" carries no number, and the sms_body extra prefills the
                                // message text. The video text is built the same way as for the
                                // chooser: Title, Content and VideoUrl joined with no separator.
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                                sendIntent.putExtra("sms_body", entity.Title + entity.Content + entity.VideoUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                // Started with REQUEST_CODE_SMS, then the dialog is dismissed
                                // straight away.
                                startActivityForResult(sendIntent, REQUEST_CODE_SMS);
                                NewShareDialogFragment.this.dismiss();
                            }
                        });
            } else {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                sendIntent.putExtra("sms_body", entity.Title + entity.Content + entity.VideoUrl);
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivityForResult(sendIntent, REQUEST_CODE_SMS);
                dismiss();
            }
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivityForResult(sendIntent, REQUEST_CODE_SMS);
            dismiss();
        }
    }

    /**
     * Every showDialog overload shows the dialog under the tag "ShareDialogFragment".
     */
    public static void showDialog(FragmentManager manager, ShareEntity shareEntity) {
        newInstance(shareEntity).show(manager, "ShareDialogFragment");
    }

    /**
     * Stores only the entity. onCreate then reads false for isFromTa and isShareVideo, because
     * Bundle.getBoolean defaults to false, and null for videoId.
     */
    public static NewShareDialogFragment newInstance(ShareEntity shareEntity) {
        Bundle args = new Bundle();
        args.putSerializable(SHARE_ENTITY_KEY, shareEntity);
        NewShareDialogFragment fragment = new NewShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static void showDialog(FragmentManager manager, ShareEntity shareEntity, boolean isFromTa) {
        newInstance(shareEntity, isFromTa).show(manager, "ShareDialogFragment");
    }

    public static void showDialog(FragmentManager manager, ShareEntity shareEntity, boolean isFromTa, boolean isShareVideo, String videoId) {
        newInstance(shareEntity, isFromTa, isShareVideo, videoId).show(manager, "ShareDialogFragment");
    }

    public static NewShareDialogFragment newInstance(ShareEntity shareEntity, boolean isFromTa) {
        Bundle args = new Bundle();
        args.putSerializable(SHARE_ENTITY_KEY, shareEntity);
        args.putBoolean("isFromTa", isFromTa);
        NewShareDialogFragment fragment = new NewShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The only factory that can turn on video mode. videoId is needed when isShareVideo is true,
     * because every video lookup and request uses it.
     */
    public static NewShareDialogFragment newInstance(ShareEntity shareEntity, boolean isFromTa, boolean isShareVideo, String videoId) {
        Bundle args = new Bundle();
        args.putSerializable(SHARE_ENTITY_KEY, shareEntity);
        args.putBoolean("isFromTa", isFromTa);
        args.putBoolean("isShareVideo", isShareVideo);
        args.putString("videoId", videoId);
        NewShareDialogFragment fragment = new NewShareDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all fields keep their defaults: shareEntity stays null, and the click
        // handlers then do nothing.
        if (getArguments() != null) {
            shareEntity = (ShareEntity) getArguments().getSerializable(SHARE_ENTITY_KEY);
            fromTa = getArguments().getBoolean("isFromTa");

            shareVideo = getArguments().getBoolean("isShareVideo");
            videoId = getArguments().getString("videoId");
        }
        // ShareHelper reports its results through handler.
        appContext = getActivity().getApplicationContext();
        shareHelper = new ShareHelper(getActivity(), handler);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on so ShareHelper can finish platform login or share callbacks that
        // come back through this fragment.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_list;
    }

    /**
     * Values compared against shareEntity.position in updateWindowAttributes.
     */
    public interface ArrowPosition {
        int TOP_RIGHT = 0;
        int CENTER = 1;
    }

    @Override
    public void setArrowMargin() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) share_top_arrow_iv.getLayoutParams();
        // Only the right margin changes. For example, 44dp on a density-3 screen is about 132 px,
        // which pushes the arrow left from the dialog's right edge.
        layoutParams.setMargins(0, 0, DensityUtil.dpToPx(context, fromTa ? 5.0F : 44.0F), 0);
        share_top_arrow_iv.setLayoutParams(layoutParams);
    }

    @Override
    public void updateWindowAttributes() {
        super.updateWindowAttributes();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // TOP_RIGHT shows the arrow and anchors the window top-right, 10dp in from the right edge
        // and 45dp down from the top. CENTER hides the arrow and centres the window. Any other
        // position leaves the gravity and arrow as super set them.
        switch (shareEntity.position) {
            case ArrowPosition.TOP_RIGHT:
                share_top_arrow_iv.setVisibility(View.VISIBLE);
                wlp.gravity = Gravity.TOP | Gravity.RIGHT;
                wlp.x = DensityUtil.dpToPx(context, 10.0F);
                wlp.y = DensityUtil.dpToPx(context, 45.0F);
                break;
            case ArrowPosition.CENTER:
                share_top_arrow_iv.setVisibility(View.GONE);
                wlp.gravity = Gravity.CENTER;
                break;
        }
        // The width is fixed at 279dp whatever the position, roughly 837 px at density 3.
        wlp.width = DensityUtil.dpToPx(context, 279.0F);
        window.setAttributes(wlp);
    }

}
