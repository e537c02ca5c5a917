/*
 * Shows a share screen for a ShareEntity passed in the intent and sends it to a social platform,
 * SMS, the clipboard or the system chooser. onClick picks a path by button and by two intent
 * flags. With share_is_from_shiritori set, shareWithCode first fetches text from CommonApi and
 * rebuilds shareEntity; otherwise shareTo fetches a note, or shares an image when
 * share_is_from_sharetext is set. ShareHelper performs the platform shares, reports outcomes to
 * shareHandler as toasts, and receives forwarded activity results. Some Sina shares are posted as
 * a ShareSinaMsg on EventBus instead, and onShareSinaEvent hands a matching event to ShareHelper.
 */
package com.selverio.galaxy.module.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.shiritori.ShiritoriShareJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentShareActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;

    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    /**
     * This is null when the intent has no "share_entity" extra, and most paths check for that
     * first. shareWithCode replaces it after each fetch, so later clicks see the rebuilt entity.
     */
    private ShareEntity shareEntity;

    /**
     * Both flags default to false, which selects the plain article path. onClick tests
     * fromShiritori first, while shareToPlatform tests fromShareText first.
     */
    private boolean fromShareText;

    private boolean fromShiritori;

    private ShareHelper shareHelper;

    /**
     * Passed with the SMS intent; the result arrives in onActivityResult and is forwarded to
     * ShareHelper.
     */
    public final static int REQUEST_CODE_SMS = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_share);
        // Binding must follow setContentView so the views exist, and hideNextButton relies on
        // toolbar_next_tv already being bound.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // shareHandler is already set here because field initializers run at construction, before
        // onCreate.
        shareHelper = new ShareHelper(this, shareHandler);
        fromShareText = getIntent().getBooleanExtra("share_is_from_sharetext", false);
        fromShiritori = getIntent().getBooleanExtra("share_is_from_shiritori", false);
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("share_entity");
        hideNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so EventBus stops delivering ShareSinaMsg
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void hideNextButton() {
        toolbar_next_tv.setVisibility(View.GONE);
    }

    @OnClick({/*toolbar*/ R.id.toolbar_back_iv /*share*/, R.id.share_wechat_tv, R.id.share_momnet_tv, R.id.share_weibo_tv, R.id.share_qq_tv, R.id.share_qzone_tv, R.id.share_sms_tv, R.id.share_copy_tv, R.id.share_more_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.share_wechat_tv:
                if (fromShiritori) {
                    // Each platform sends its own code on the Shiritori path; for example, WeChat
                    // calls shareWithCode(WEIXIN, 2) and the request carries 2.
                    shareWithCode(SHARE_MEDIA.WEIXIN, 2);
                } else {
                    shareTo(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.share_momnet_tv:
                if (fromShiritori) {
                    shareWithCode(SHARE_MEDIA.WEIXIN_CIRCLE, 1);
                } else {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.share_weibo_tv:
                if (fromShiritori) {
                    shareWithCode(SHARE_MEDIA.SINA, 5);
                } else {
                    // Weibo goes to shareToPlatform rather than shareTo, so it skips the note
                    // fetch and may go out through EventBus.
                    shareToPlatform(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.share_qq_tv:
                if (fromShiritori) {
                    shareWithCode(SHARE_MEDIA.QQ, 3);
                } else {
                    shareTo(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.share_qzone_tv:
                if (fromShiritori) {
                    shareWithCode(SHARE_MEDIA.QZONE, 4);
                } else {
                    shareTo(SHARE_MEDIA.QZONE);
                }
                break;
            case R.id.share_sms_tv:
                if (fromShiritori) {
                    // media is null here because the code 6 branch of shareWithCode never reads
                    // it.
                    shareWithCode(null, 6);
                } else {
                    if (shareEntity != null) {
                        shareBySms();
                    }
                }
                break;
            case R.id.share_copy_tv:
                // Copy ignores both flags and copies getNewShareUrl of the current entity, which
                // an earlier Shiritori share may already have rebuilt.
                if (shareEntity != null) {
                    ClipboardUtil.copyToClipboardSupport(this, shareEntity.getNewShareUrl());
                    ToastUtils.showToast(activity, "复制成功！");
                }
                break;
            case R.id.share_more_tv:
                if (fromShiritori) {
                    // Code 100 is sent to the server as 6, but the handler still sees 100 and
                    // opens the chooser instead of SMS.
                    shareWithCode(null, 100);
                } else {
                    if (shareEntity != null) {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                        startActivity(Intent.createChooser(shareIntent, "分享"));
                    }
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes other than these three are ignored.
            switch (msg.what) {
                // The result codes ShareHelper posts to this handler.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is created in onCreate; the null check covers a result arriving before that
        // has happened.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }

    }

    public void shareBySms() {
        // Callers make sure shareEntity is non-null. The "smsto:" URI has no recipient, so the
        // messaging app asks the user for one.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
        i.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
        i.setType("vnd.android-dir/mms-sms");
        startActivityForResult(i, REQUEST_CODE_SMS);
    }

    public void shareTo(final SHARE_MEDIA media) {
        if (shareEntity != null) {
            // A text share sends the entity as an image with no server call.
            if (fromShareText) {
                shareHelper.shareImage(media, shareEntity);
            } else {
                //notice 分享获取笔记
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(shareEntity.mType, shareEntity.nShareId),
                        new ActivitySubscriber(activity) {
                            @Override
                            public void onNext(Object o) {
                                handleShareNote((ShareNoteTag) o);
                            }

                            public void handleShareNote(ShareNoteTag jsonObject) {
                                // The fetched Note is written into nShareCicleContent before
                                // shareArticle runs, so the shared article carries the note
                                // returned by getShareNote(mType, nShareId).
                                shareEntity.nShareCicleContent = jsonObject.Note;
                                shareHelper.shareArticle(media, shareEntity);
                            }
                        });
            }
        }
    }

    public void shareToPlatform(final SHARE_MEDIA media) {
        if (fromShareText) {
            shareHelper.shareImage(media, shareEntity);
        } else if (fromShiritori) {
            shareHelper.shareArticle(media, shareEntity);
        } else {
            // A Sina share whose nType is 1, 2, 3 or 4 is copied into a new ShareEntity and posted
            // as a ShareSinaMsg titled with DeviceUtil.getClassName(activity). Every other case
            // shares directly.
            if (SHARE_MEDIA.SINA == media && (shareEntity.nType == 1 || shareEntity.nType == 2 || shareEntity.nType == 3 || shareEntity.nType == 4)) {
                ShareEntity newEntity = new ShareEntity(shareEntity.nType, shareEntity.nShareId, shareEntity.nTitle, shareEntity.nIntroduction, shareEntity.nShareCicleContent, shareEntity.nShareCover, shareEntity.nShareUrl);
                EventBus.getDefault().post(new ShareSinaMsg(DeviceUtil.getClassName(activity), newEntity.nShareId, "", 1, newEntity));
            } else {
                shareHelper.shareArticle(media, shareEntity);
            }
        }
    }

    public void shareWithCode(final SHARE_MEDIA media, final int code) {
        if (shareEntity != null) {
            // Both SMS (6) and "more" (100) request code 6, while code keeps its caller's value
            // for the branch choice below.
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShiritoriShareText(code == 100 ? 6 : code, shareEntity.nShareId),
                    new ActivitySubscriber(activity) {
                        @Override
                        public void onNext(Object o) {
                            handleShiritoriShare((ShiritoriShareJson) o);
                        }

                        public void handleShiritoriShare(ShiritoriShareJson shiritoriShareJson) {
                            // The sixth argument is the content for code 1 and the title for every
                            // other code. The logged-in user's Avatar and the previous nShareUrl
                            // are carried into the new entity, and assigning the field makes it
                            // the entity for all later clicks.
                            shareEntity = new ShareEntity(0, 0, shareEntity.nShareId, shiritoriShareJson.content, shiritoriShareJson.title, code == 1 ? shiritoriShareJson.content : shiritoriShareJson.title, AppPreferences.getInstance(activity).getLoginUser().Avatar, shareEntity.nShareUrl);
                            if (code == 100) {
                                Intent shareIntent = new Intent("android.intent.action.SEND");
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                                startActivity(Intent.createChooser(shareIntent, "分享"));
                            } else if (code == 6) {
                                shareBySms();
                            } else {
                                // Sina also gets the content copied into nIntroduction, QZone goes
                                // through shareNote, and every other platform goes through
                                // shareArticle.
                                if (SHARE_MEDIA.SINA == media) {
                                    shareEntity.nIntroduction = shiritoriShareJson.content;
                                    shareHelper.shareArticle(media, shareEntity);
                                } else if (SHARE_MEDIA.QZONE == media) {
                                    shareHelper.shareNote(media, shareEntity);
                                } else {
                                    shareHelper.shareArticle(media, shareEntity);
                                }
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg info) {
        // Only an event whose title equals this class's fully qualified name is passed to
        // ShareHelper; any other ShareSinaMsg is ignored.
        if (getClass().getName().equals(info.title))
            shareHelper.handleShareRequest(info);
    }

}
