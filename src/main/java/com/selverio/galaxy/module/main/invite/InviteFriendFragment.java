/*
 * Lets the logged-in user invite friends: the id label opens a QR dialog, and seven buttons share
 * an invitation through WEIXIN, WEIXIN_CIRCLE, SINA, QQ, SMS, the clipboard or the system share
 * chooser. Every share path except SINA needs a ShareEntity; the first tap fetches a share note
 * from the server, builds the entity from the note plus the user's avatar and URL, caches it in
 * shareEntity, and later taps reuse it. SINA instead posts a ShareSinaMsg on EventBus, which this
 * fragment receives and hands to ShareHelper. messageHandler, given to ShareHelper, turns its
 * result codes into toasts, and activity results are forwarded to ShareHelper.
 */
package com.selverio.galaxy.module.main.invite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.litesuits.common.utils.ClipboardUtil;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class InviteFriendFragment extends BaseFragment {

    /**
     * Request code for the SMS composer; its result reaches onActivityResult, which passes it to
     * shareHelper along with every other result.
     */
    public static final int SMS_REQUEST_CODE = 10001;

    private AppPreferences accountManager;
    /**
     * Logged-in user read once in onCreate; its UserId, Avatar, URL and SaltId feed every share
     * entity and the id label.
     */
    private UserJson userInfo;
    /**
     * Created in onCreate with messageHandler; all platform shares and the SINA event go through
     * it.
     */
    private ShareHelper shareHelper;
    /**
     * Set by the first successful share-note request from any button except SINA; once set, those
     * buttons skip the network call. Nothing clears it, so the note fetched first is reused for
     * the fragment's lifetime.
     */
    private ShareEntity shareEntity;

    @Bind(R.id.user_id_tv)
    TextView user_id_tv;

    /**
     * One handler for all eight views, chosen by id. Example: the first tap on add_wechat_tv finds
     * shareEntity null and calls shareToPlatform(WEIXIN), which fetches the note and then shares;
     * a second tap finds the cached entity and calls shareArticle directly.
     */
    @OnClick(value = {R.id.user_id_tv, R.id.add_wechat_tv, R.id.add_circle_tv, R.id.add_weibo_tv, R.id.add_qq_tv,
            R.id.add_contact_tv, R.id.add_copy_link_tv, R.id.add_more_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_id_tv:
                QrDialogFragment dialogFragment = QrDialogFragment.newInstance();
                // Shown with the child fragment manager so the dialog is tied to this fragment's
                // lifecycle; "qr" is its tag.
                dialogFragment.show(getChildFragmentManager(), "qr");
                break;
            case R.id.add_wechat_tv:
                if (shareEntity == null) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                } else {
                    shareHelper.shareArticle(SHARE_MEDIA.WEIXIN, shareEntity);
                }
                break;
            case R.id.add_circle_tv:
                if (shareEntity == null) {
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                } else {
                    shareHelper.shareArticle(SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity);
                }
                break;
            case R.id.add_weibo_tv:
                // SINA never consults the cache; shareToPlatform takes a separate EventBus route
                // for it.
                shareToPlatform(SHARE_MEDIA.SINA);
                break;
            case R.id.add_qq_tv:
                if (shareEntity == null) {
                    shareToPlatform(SHARE_MEDIA.QQ);
                } else {
                    shareHelper.shareArticle(SHARE_MEDIA.QQ, shareEntity);
                }
                break;
            case R.id.add_contact_tv:
                shareBySms();
                break;
            case R.id.add_copy_link_tv:
                if (shareEntity == null) {
                    // The copy happens inside onNext, so the clipboard is filled only after the
                    // note arrives; if the request yields no result, nothing is copied here and
                    // shareEntity stays null.
                    ActivitySubscriber<ShareNoteTag> apiSubscriber = new ActivitySubscriber<ShareNoteTag>(getActivity()) {
                        @Override
                        public void onNext(ShareNoteTag shareNoteTag) {
                            handleShareNoteTag(shareNoteTag);
                        }

                        public void handleShareNoteTag(ShareNoteTag shareNoteTag) {
                            String title = shareNoteTag.Note;
                            String content = shareNoteTag.Note;
                            String imgUrl = userInfo.Avatar;
                            String targetUrl = userInfo.URL;
                            // Title and content both take the note text; the type 4 and the fixed
                            // invitation line match the other builders in this class, so whichever
                            // button fetches first produces the same cached entity.
                            shareEntity = new ShareEntity(4, userInfo.UserId, title, "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？", content, imgUrl, targetUrl);
                            ClipboardUtil.copyToClipboardSupport(InviteFriendFragment.this.getActivity(), shareEntity.getNewShareUrl());
                            ToastUtils.showToast(InviteFriendFragment.this.getActivity(), "复制成功");
                        }
                    };
                    // RequestHelper.subscribe runs getShareNote with the fixed argument 7 and the
                    // user's id, and hands the result to the subscriber above.
                    RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(7, userInfo.UserId), apiSubscriber);
                } else {
                    ClipboardUtil.copyToClipboardSupport(getActivity(), shareEntity.getNewShareUrl());
                    ToastUtils.showToast(getActivity(), "复制成功");
                }
                break;
            case R.id.add_more_tv:
                if (shareEntity == null) {
                    ActivitySubscriber<ShareNoteTag> apiSubscriber = new ActivitySubscriber<ShareNoteTag>(getActivity()) {
                        @Override
                        public void onNext(ShareNoteTag shareNoteTag) {
                            handleShareNoteTag(shareNoteTag);
                        }

                        public void handleShareNoteTag(ShareNoteTag shareNoteTag) {
                            String title = shareNoteTag.Note;
                            String content = shareNoteTag.Note;
                            String imgUrl = userInfo.Avatar;
                            String targetUrl = userInfo.URL;
                            shareEntity = new ShareEntity(4, userInfo.UserId, title, "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？", content, imgUrl, targetUrl);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            // EXTRA_TEXT carries the title-plus-URL text from
                            // getNewShareTitleWithUrl, so any app that accepts plain text can post
                            // it.
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                            // createChooser shows the app picker every time instead of using a
                            // remembered default app.
                            startActivity(Intent.createChooser(intent, "分享"));
                        }
                    };
                    RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(7, userInfo.UserId), apiSubscriber);
                } else {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareEntity.getNewShareTitleWithUrl());
                    startActivity(Intent.createChooser(intent, "分享"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shares to one platform when nothing is cached; platform is copied to a final local so the
     * anonymous subscriber can read it after the request returns.
     */
    private void shareToPlatform(SHARE_MEDIA platform){
        final SHARE_MEDIA sharePlatform = platform;
        if(SHARE_MEDIA.SINA == sharePlatform){
            String imgUrl = userInfo.Avatar;
            String targetUrl = userInfo.URL;
            // This local entity shadows the field, so the SINA path never fills the cache; its
            // title and content are empty because no note is fetched.
            ShareEntity shareEntity = new ShareEntity(4, userInfo.UserId, "", "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？", "", imgUrl, targetUrl);
            // The event's title is DeviceUtil.getClassName(getActivity()), and onShareSinaEvent
            // accepts only events whose title equals the hosting activity's class name; delivery
            // needs the registration made in onActivityCreated.
            EventBus.getDefault().post(new ShareSinaMsg(DeviceUtil.getClassName(getActivity()), shareEntity.nShareId, "", 1, shareEntity));
        }else{
            ActivitySubscriber<ShareNoteTag> apiSubscriber = new ActivitySubscriber<ShareNoteTag>(getActivity()) {
                @Override
                public void onNext(ShareNoteTag shareNoteTag) {
                    handleShareNoteTag(shareNoteTag);
                }

                public void handleShareNoteTag(ShareNoteTag shareNoteTag) {
                    String title = shareNoteTag.Note;
                    String content = shareNoteTag.Note;
                    String imgUrl = userInfo.Avatar;
                    String targetUrl = userInfo.URL;
                    shareEntity = new ShareEntity(4, userInfo.UserId, title, "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？", content, imgUrl, targetUrl);
                    // Shares as soon as the entity exists; it is also cached, so later WEIXIN,
                    // WEIXIN_CIRCLE, QQ, SMS, copy or chooser taps skip the request.
                    shareHelper.shareArticle(sharePlatform, shareEntity);
                }
            };
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(7, userInfo.UserId), apiSubscriber);
        }

    }

    /**
     * The arguments bundle is empty; the fragment reads its user from preferences, not from
     * arguments.
     */
    public static InviteFriendFragment newInstance() {
        InviteFriendFragment fragment = new InviteFriendFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
        accountManager = AppPreferences.getInstance(getActivity());
        userInfo = accountManager.getLoginUser();
        // messageHandler is already set here because field initializers run during construction,
        // before onCreate.
        shareHelper = new ShareHelper(getActivity(), messageHandler);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_friend2;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here, after the layout exists, and unbound in onDestroyView; user_id_tv
        // is null outside that window.
        ButterKnife.bind(this, getView());
        // Pairs with the unregister in onDestroyView, so SINA events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        if (userInfo != null) {
            String avatarDes = getResources().getString(R.string.add_friend_user_id_des);
            // The resource string is a format pattern filled with SaltId; with no logged-in user
            // the label keeps its layout text.
            user_id_tv.setText(String.format(avatarDes, userInfo.SaltId));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering stops SINA events from reaching this fragment once its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareHelper is null only before onCreate has run; every request code, SMS_REQUEST_CODE
        // included, is passed along unchanged.
        if (shareHelper != null) {
            shareHelper.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the SMS composer prefilled with the invitation; like the other paths it fetches the
     * note only when nothing is cached.
     */
    public void shareBySms() {
        if (shareEntity == null) {
            ActivitySubscriber<ShareNoteTag> apiSubscriber = new ActivitySubscriber<ShareNoteTag>(getActivity()) {
                @Override
                public void onNext(ShareNoteTag shareNoteTag) {
                    handleShareNoteTag(shareNoteTag);
                }

                public void handleShareNoteTag(ShareNoteTag shareNoteTag) {
                    String title = shareNoteTag.Note;
                    String content = shareNoteTag.Note;
                    String imgUrl = userInfo.Avatar;
                    String targetUrl = userInfo.URL;
                    shareEntity = new ShareEntity(4, userInfo.UserId, title, "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？", content, imgUrl, targetUrl);
                    // An smsto: URI with no number opens the composer without a recipient; the
                    // sms_body extra carries the text.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                    sendIntent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
                    sendIntent.setType("vnd.android-dir/mms-sms");
                    // Started for a result under SMS_REQUEST_CODE so the return is routed through
                    // onActivityResult.
                    startActivityForResult(sendIntent, SMS_REQUEST_CODE);
                }
            };
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(7, userInfo.UserId), apiSubscriber);
        } else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
            sendIntent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
            sendIntent.setType("vnd.android-dir/mms-sms");
            startActivityForResult(sendIntent, SMS_REQUEST_CODE);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // share result codes reported by the share helper
            switch (msg.what) {

                // Any other code is ignored.
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(getActivity(), "分享成功了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(getActivity(), "失败了,请重试");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(getActivity(), "取消了");
                    break;
                default:
                    break;
            }
        }
    };

    // only handles events posted from this fragment's own activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg event){
        // ThreadMode.MAIN delivers the event on the main thread; handleShareRequest receives the
        // whole event, including the entity built in shareToPlatform.
        if(getActivity().getClass().getName().equals(event.title)){
            shareHelper.handleShareRequest(event);
        }
    }

}
