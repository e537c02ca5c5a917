/*
 * Hosts the main screen: a five-tab FragmentTabHost whose middle tab is a check box that lays a
 * writing fragment over the screen, a slide-in personal panel opened from the toolbar avatar, and
 * dot badges fed by notification counts. onCreate sends users with no login or no interests
 * elsewhere; otherwise it binds views, builds the tabs and badges, registers with EventBus and
 * requests forbidden classes, the app version and notify counts. Much of the control runs through
 * EventBus messages: NoOpMsg redraws badges, FlagMsg opens or closes the panel and PositionEvent
 * starts a share. onResume keeps a WebSocket connected, and its messages feed the same notify
 * counts.
 */
package com.selverio.galaxy;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.ixleria.android.kooreader.libraryService.LibraryService;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.ui.widget.AppDialog;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.AppUpdateHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.entity.VersoinEntity;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.entity.socket.NotifyJson;
import com.selverio.galaxy.entity.usernotify.NewNotifyNumJson;
import com.selverio.galaxy.event.EmptyMsg;
import com.selverio.galaxy.event.FlagMsg;
import com.selverio.galaxy.event.MainTabChangeMsg;
import com.selverio.galaxy.event.NoOpMsg;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event.interaction.CodeMessageEvent;
import com.selverio.galaxy.event.interaction.PositionEvent;
import com.selverio.galaxy.event4.EmptyPaymentEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.http.websocket.WebSocketClient;
import com.selverio.galaxy.http.websocket.listener.WebSocketListener;
import com.selverio.galaxy.module.creation.entity.ForBiddenClassEntity;
import com.selverio.galaxy.module.main.BsContainerFragment;
import com.selverio.galaxy.module.main.FriendFragment;
import com.selverio.galaxy.module.main.InterestContainerFragment;
import com.selverio.galaxy.module.main.NewMineFragment;
import com.selverio.galaxy.module.main.WriteFragment;
import com.selverio.galaxy.module.main.home.DiscoveryFragmentNew;
import com.selverio.galaxy.module.splash.login.GuestBindActivity;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.AdminMessageDialogFragment;
import com.selverio.galaxy.widget.MyFragmentTabHost;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import hugo.weaving.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;

public class MainActivity extends BaseActivity {

    public static final String EMPTY = "";
    /**
     * Request code for the storage permission asked before an update is installed or downloaded;
     * permissionCallback matches on it.
     */
    public static final int REQUEST_CODE_STORAGE = 1001;
    /**
     * Request code for the SMS share activity; onActivityResult picks its toast from the result
     * code.
     */
    public static final int REQUEST_CODE_SMS = 10001;

    @Bind(android.R.id.tabhost)
    MyFragmentTabHost mTabHost;
    @Bind(R.id.write_fg_fl)
    FrameLayout write_fg_fl;
    @Bind(R.id.mine_fg_fl)
    FrameLayout mine_fg_fl;
    @Bind(R.id.toolbar_avatar_civ)
    CircleImageView toolbar_avatar_civ;

    /**
     * The check box inside the tab-2 view, set in createTabView; its checked state decides whether
     * the write overlay is open.
     */
    private CheckBox writeTabCheckBox;
    /**
     * Created on the first FlagMsg and kept in mine_fg_fl for later openings.
     */
    private NewMineFragment mineFragment;
    private WriteFragment writeFragment;
    private BadgeView avatarBadge, tabBadge;
    /**
     * Read again from preferences on each share request; the share-note callback takes its UserId,
     * Avatar and URL.
     */
    private UserJson currentUser;
    /**
     * Static, so one LibraryService is shared by every MainActivity instance.
     */
    private static final LibraryService libraryHelper = new LibraryService();
    private WebSocketClient webSocketClient;
    /**
     * Created on the first share and then reused; onActivityResult forwards results to it once it
     * exists.
     */
    private ShareHelper shareHelper;
    /**
     * Built once from the share-note response and cached, so later shares skip that request.
     */
    private ShareEntity shareEntity;
    // the invite card's Weibo share; the shelf, in this activity too, handles its own
    private ShareSinaMsg sinaShareMsg;

    // 分享结果提示
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ShareHelper is built with this handler in shareToPlatform and reports outcomes as
            // MSG_CANCELLED, MSG_FAILED or MSG_SHARED; any other what value is ignored.
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity, "");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity, "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity, "");
                    break;
            }
        }
    };

    @Override
    @DebugLog
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug(activity.toString());
        // check logined(must)
        UserJson user = AppPreferences.getInstance(activity).getLoginUser();
        // With no saved login the activity goes to login and finishes before setContentView, so no
        // view, tab or EventBus setup runs. A finish inside onCreate also skips onResume, so
        // connectWebSocket is not reached.
        if (user == null) {
            IntentRouter.switchToLogin(activity);
            finish();
            return;
        }

        LogUtils.info("InterestNum:" + user.InterestNum);

        // A user with InterestNum 0 or below is sent to the first join step instead; InterestNum 1
        // passes.
        if(user.InterestNum < 1) {
            IntentRouter.openJoinStep1(activity);
            finish();
            return;
        }

        // Registers the user id as a push alias; the callback only logs the outcome.
        PushAgent.getInstance(activity).addAlias(user.UserId,"yinher", new UTrack.ICallBack(){
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtils.debug("State:"+isSuccess+""+message);
            }
        });

        // getForbiddenClasses
        RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).getForbiddenClasses(),
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        JsonArray<ForBiddenClassEntity> classEntities = (JsonArray<ForBiddenClassEntity>) result;
                        handleForbiddenClasses(classEntities);
                    }

                    @Override
                    public void showError(String errorMsg) {
                        // nothing
                    }

                    // Splits entities by Type into three id lists: 1 goes to the forbid-permission
                    // list, 2 to forbid-toll and 3 to forbid-autocompose, and other types are
                    // dropped. For example, [(1,a),(3,b),(5,c)] saves [a], [] and [b], so an
                    // absent type overwrites its stored list with an empty one. A null or empty
                    // response saves nothing and keeps the lists saved earlier.
                    public void handleForbiddenClasses(JsonArray<ForBiddenClassEntity> classEntities) {
                        JsonArray<String> firstTypeIds = new JsonArray<>();
                        JsonArray<String> secondTypeIds = new JsonArray<>();
                        JsonArray<String> thirdTypeIds = new JsonArray<>();
                        if (classEntities != null && classEntities.size() > 0) {
                            // group the class ids by forbidden type
                            for (ForBiddenClassEntity entity : classEntities) {
                                switch (entity.Type) {
                                    case 1:
                                        firstTypeIds.add(entity.ClassId);
                                        break;
                                    case 2:
                                        secondTypeIds.add(entity.ClassId);
                                        break;
                                    case 3:
                                        thirdTypeIds.add(entity.ClassId);
                                        break;
                                }
                            }
                            AppPreferences.getInstance(activity).saveForbidPermission(firstTypeIds);
                            AppPreferences.getInstance(activity).saveForbidToll(secondTypeIds);
                            AppPreferences.getInstance(activity).saveForbidAutocompose(thirdTypeIds);
                        }
                    }
                });

        // Views are bound only here, after the login checks. setupTabs needs the bound mTabHost,
        // and setupBadges needs both the tab widget that setupTabs fills and toolbar_avatar_civ,
        // so this order must hold.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupTabs();
        setupBadges();

        // Registered after the views and badges exist, because handlers such as onMainTabChangeMsg
        // and onNotifyChangeMsg use mTabHost and the badges.
        EventBus.getDefault().register(this);

        // update check
        MemberApi.getAppVersion(new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                VersoinEntity entity = (VersoinEntity) result;
                handleVersion(entity);
            }

            // checkUpdate decides whether the update dialog appears; a failed request is shown as
            // a toast.
            public void handleVersion(VersoinEntity version) {
                checkUpdate(version);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(activity,errorMsg);
            }
        });

        // 获取新提示
        MemberApi.getNewNotifyCount(new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                JsonArray<NewNotifyNumJson> notifyItems = (JsonArray<NewNotifyNumJson>) result;
                handleNotifyCounts(notifyItems);
            }

            // Each type and count pair is added to the MyNotify singleton; one NoOpMsg afterwards
            // makes onNotifyChangeMsg redraw the badges.
            public void handleNotifyCounts(JsonArray<NewNotifyNumJson> items) {
                for(NewNotifyNumJson num : items) {
                    MyNotify.getInstance().addNotify(num.Type,num.Num,activity);
                }
                EventBus.getDefault().post(new NoOpMsg());
            }

            @Override
            public void showError(String errorMsg) {
                // nothing
            }
        });

        // Loads the saved avatar into the toolbar image; updataUI calls this again on
        // BookListEvent type 2.
        refreshAvatar();
    }

    /**
     * 处理外部打开应用的uri.
     */
    private void processPendingUri() {
        // process pending uri
        if (MyApp.instance.launchUri != null) {
            // Opens the uri held in MyApp.instance.launchUri and then clears it, so the calls from
            // onNewIntent and onResume act on each uri only once.
            Uri uri = MyApp.instance.launchUri;
            IntentRouter.openAppFromWeb(activity, uri);
            // be consumed.
            MyApp.instance.launchUri = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.debug("onNewIntent");
        // Only the uri stored on MyApp.instance is used; the new intent itself is not read here.
        processPendingUri();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this subscriber and disconnects any socket opened by connectWebSocket.
        EventBus.getDefault().unregister(this);
        if (webSocketClient != null) webSocketClient.disconnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReLoginMsg(EmptyMsg event) {
        LogUtils.debug("onReLoginMsg");
        // EmptyMsg is the re-login signal; this activity does not finish here.
        IntentRouter.switchToLogin(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainTabChangeMsg(@NonNull MainTabChangeMsg msg) {
        LogUtils.debug(msg.toString());
        // tabPosition is used directly as a tab index from 0 to 4; index 2 has no fragment class.
        mTabHost.setCurrentTab(msg.tabPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainWriteJump(@NonNull CodeMessageEvent msg) {
        LogUtils.debug(msg.toString());
        // Closes the write overlay after a 200 ms delay rather than at once.
        mTabHost.postDelayed(new Runnable() {
            @Override
            public void run() {
                uncheckWriteTab();
            }
        }, 200);
    }

    private void setupTabs() {
        // tabNames, tabDrawableIds, tabClasses and tabParams are parallel by index. The loop runs
        // over tabClasses.length (5), so the string array must hold at least five names.
        String[] tabNames = getResources().getStringArray(R.array.main_tab_names);

        int[] tabDrawableIds = new int[]{R.drawable.ic_main_tab_0, R.drawable.ic_main_tab_1, R.drawable.ic_main_tab_2,
                R.drawable.ic_main_tab_3, R.drawable.ic_main_tab_4};
        // Index 2 has a null class: the write tab shows no tab fragment and is opened through
        // writeTabCheckBox instead.
        Class[] tabClasses = new Class[]{
                    DiscoveryFragmentNew.class
                ,InterestContainerFragment.class
                ,null
                ,FriendFragment.class
                ,BsContainerFragment.class};

        Bundle[] tabParams = new Bundle[]{
                null,
                null,
                null,
                null,
                null
        };

        // Tab fragments go into realtabcontent_main; the write and mine overlays use their own
        // frames.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent_main);

        int length = tabClasses.length;
        for (int i = 0; i < length; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabNames[i]).
                    setIndicator(createTabView(i, tabNames, tabDrawableIds));
            mTabHost.addTab(tabSpec, tabClasses[i], tabParams[i]);
        }

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            /**
             * @param tabId the tab identifier associated with the current tab.
             */
            @Override
            public void onTabChanged(String tabId) {
                LogUtils.info("onTabChanged：" + tabId + " " + mTabHost.getCurrentTab());
                // Any tab change unchecks the write box, and writeTabCheckedListener then hides
                // and pops the write fragment.
                writeTabCheckBox.setChecked(false);
            }
        });

        // the write tab is driven by its check box, not by tab selection
        View writeTabView = mTabHost.getTabWidget().getChildTabViewAt(2);
        // With the click listener cleared, a tap on this view does not select tab 2, so only the
        // check box inside it reacts.
        writeTabView.setOnClickListener(null);
        writeTabView.setOnFocusChangeListener(null);
    }

    public int getCurrentTabIndex() {
        return mTabHost.getCurrentTab();
    }

    @Override
    public void onBackPressed() {
        // Back first pops the fragment back stack. The write fragment is the only entry this
        // activity adds with addToBackStack, so a successful pop means the overlay closed, and the
        // box is unchecked to match. During that uncheck writeFragment.isAdded() is already false,
        // so the listener does not pop again.
        if (getSupportFragmentManager().popBackStackImmediate()) {
            writeTabCheckBox.setChecked(false);
        } else {
            // When the mine panel is open, FlagMsg(false) closes it through onOpenPersonCenterMsg.
            if (mine_fg_fl.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new FlagMsg(false));
            } else {
                // Otherwise BackHandlerHelper gives child fragments the chance to consume the
                // press before the base activity handles it.
                if (!BackHandlerHelper.handleBackPress(this))
                    super.handleBackPressed();
            }
        }
    }


    public void uncheckWriteTab() {
        writeTabCheckBox.setChecked(false);
    }

    /**
     * Position 2 inflates the check-box layout, stores the box in writeTabCheckBox and sets no
     * title. Every other position gets an icon and its name from tabNames.
     */
    private View createTabView(int position, String[] tabNames, int[] drawableIds) {
        View tabView ;

        switch (position){
            case 2:
                tabView = getLayoutInflater().inflate(R.layout.item_main_tab_write, null);
                writeTabCheckBox = (CheckBox) tabView.findViewById(R.id.tab_icon_cb);
                writeTabCheckBox.setButtonDrawable(drawableIds[position]);
                writeTabCheckBox.setOnCheckedChangeListener(writeTabCheckedListener);
                break;
            default:
                tabView = getLayoutInflater().inflate(R.layout.item_main_tab_item, null);
                ((ImageView) tabView.findViewById(R.id.tab_icon_iv)).setImageResource(drawableIds[position]);
                ((TextView) tabView.findViewById(R.id.tab_title_tv)).setText(tabNames[position]);
                break;
        }

        return tabView;
    }

    private CompoundButton.OnCheckedChangeListener writeTabCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        /**
         * <p>Called when the checked state of a compound button has changed.</p>
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtils.debug("onCheckedChanged:" + isChecked);
            // 移除写作提示
            MyNotify.getInstance().removeNotify(6, activity);
            refreshBadges();
            if (isChecked) {
                    // When checked, the frame is shown and its content is replaced with the reused
                    // WriteFragment. The fragment is tagged and pushed on the back stack as
                    // write_fg_tag, so back or the uncheck path can pop it.
                    write_fg_fl.setVisibility(View.VISIBLE);
                    if (null == writeFragment)
                        writeFragment = new WriteFragment();
                    AnalyticsHelper.recordEvent(activity,"id_main_write_click");
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.write_fg_fl, writeFragment, "write_fg_tag")
                            .addToBackStack("write_fg_tag")
                            .commit();
            } else {
                // When unchecked, the entry up to and including write_fg_tag is popped, but only
                // while the fragment is still added; any exception from the pop is printed and
                // ignored.
                write_fg_fl.setVisibility(View.GONE);
                if (null != writeFragment
                        && writeFragment.isAdded())
                    try {
                        getSupportFragmentManager().popBackStackImmediate("write_fg_tag", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }
    };

    @Subscribe
    public void onOpenBookEvent(final OpenBookEvent event) {
        // Starting the reader and marking the book read both run inside the runnable handed to
        // libraryHelper.runWhenReady. No threadMode is given, so EventBus calls this on the
        // posting thread.
        libraryHelper.runWhenReady(this, new Runnable() {
            @Override
            public void run() {
                KooReader.start(activity,event);
                overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
                // marker readed
                if (event!=null) {
                    // Marks the book read on the shelf; the result is ignored and errors are only
                    // logged.
                    BookshelfApi.markBookshelfRead(event.getBookId(), new ApiSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            JsonNull jsonNull = (JsonNull) result;
                            handleReadResult(jsonNull);
                        }

                        public void handleReadResult(JsonNull jsonNull) {
                            // nothing
                        }

                        @Override
                        public void showError(String errorMsg) {
                            LogUtils.debug(errorMsg);
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareUserMsg(final PositionEvent event) {
        LogUtils.debug("onShareUserMsg");
        // The user is read again on each request so a changed login is picked up; with no user
        // nothing is shared.
        currentUser = AppPreferences.getInstance(activity).getLoginUser();
        if(currentUser==null) {
            LogUtils.debug("not login");
        } else if(shareEntity == null) {
            // On the first share, fetches the note with getShareNote(7, UserId) and builds a
            // type-4 shareEntity from the note text, avatar and profile URL, then shares at
            // event.position. Later shares reuse the cached entity and skip the request.
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(7,currentUser.UserId),new ActivitySubscriber(activity) {

                @Override
                public void onNext(Object result) {
                    ShareNoteTag tag = (ShareNoteTag)result;
                    handleShareNote(tag);
                }
                public void handleShareNote(ShareNoteTag tag) {
                    String shareTitle = tag.Note;
                    String circleContent = tag.Note;
                    String shareCover = currentUser.Avatar;
                    String shareUrl = currentUser.URL;
                    shareEntity = new ShareEntity(4,
                            currentUser.UserId,
                            shareTitle,
                            "想看看我写下的故事吗？想看看我推荐的作品吗？想知道我还有哪些好友吗？",
                            circleContent,
                            shareCover,
                            shareUrl);
                    shareToPlatform(event.position);
                }
            });
        }

        else shareToPlatform(event.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg event) {
        // Acts only on the message this activity posted in shareToPlatform case 3. Its title must
        // equal this class's name and the object must be the same instance kept in sinaShareMsg,
        // so ShareSinaMsg posts from elsewhere are ignored.
        if(this.getClass().getName().equals(event.title) && event == sinaShareMsg) shareHelper.handleShareRequest(event);
    }

    /**
     * position picks the target: 1 WeChat session, 2 WeChat moments, 3 Weibo through EventBus, 4
     * QQ, 5 SMS; any other value does nothing. shareEntity must already be set, which
     * onShareUserMsg ensures before calling this.
     */
    public void shareToPlatform(int position) {
        if(shareHelper==null) {
            shareHelper = new ShareHelper(activity,messageHandler);
        }
        switch (position) {
            case 1:
                shareHelper.shareArticle(SHARE_MEDIA.WEIXIN, shareEntity);
                break;
            case 2:
                shareHelper.shareArticle(SHARE_MEDIA.WEIXIN_CIRCLE, shareEntity);
                break;
            case 3:
                // A copy of shareEntity goes into the message, so the handler works on its own
                // object.
                ShareEntity shareEntityTemp = new ShareEntity(shareEntity.nType
                        , shareEntity.nShareId//分享Id
                        , shareEntity.nTitle//标题
                        , shareEntity.nIntroduction//简介
                        , shareEntity.nShareCicleContent
                        , shareEntity.nShareCover//封面
                        , shareEntity.nShareUrl);//链接

                // sinaShareMsg is assigned before post runs, so the identity check in
                // onShareSinaEvent already matches even if delivery happens immediately inside
                // post.
                EventBus.getDefault().post(sinaShareMsg = new ShareSinaMsg(DeviceUtil.getClassName(activity)
                        , shareEntityTemp.nShareId,
                        "",
                        1,
                        shareEntityTemp));
                break;
            case 4:
                shareHelper.shareArticle(SHARE_MEDIA.QQ, shareEntity);
                break;
            case 5:
                // Opens the SMS composer with the title-and-URL text and waits for a result under
                // REQUEST_CODE_SMS.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                intent.putExtra("sms_body", shareEntity.getNewShareTitleWithUrl());
                intent.setType("vnd.android-dir/mms-sms");
                startActivityForResult(intent, REQUEST_CODE_SMS);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to shareHelper first so platform share callbacks can complete; the SMS
        // request code is then checked here.
        if (shareHelper != null)
            shareHelper.handleActivityResult(requestCode, resultCode, data);

        switch (requestCode){
            case REQUEST_CODE_SMS:
                if (Activity.RESULT_OK == resultCode) {
                    ToastUtils.showToast(activity,"短信分享成功了");
                }
                else {
                    ToastUtils.showToast(activity,"");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but connectWebSocket opens a connection only when none exists or
        // the current one is not connected.
        connectWebSocket();

        // The pending uri and push routing run after the socket attempt; any exception they raise
        // is printed and the resume continues.
        try {
            // process pending uri when resume.
            processPendingUri();

            IntentRouter.handlePushMsg(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connectWebSocket() {
        if(webSocketClient==null||!webSocketClient.isConnected())
            try {
                if (webSocketClient == null) webSocketClient = new WebSocketClient();
                // The session id is the connect argument; errors from creating or connecting are
                // printed, and the next onResume tries again.
                webSocketClient.connect(ApiClient.getSessionId() + "", new WebSocketListener() {
                    @Override
                    public void onOpen() {
                        LogUtils.debug("onOpen");
                    }

                    @Override
                    public void onClose(int code, String reason) {
                        LogUtils.debug("onClose:" + code + "->" + reason);
                    }

                    @Override
                    public void onTextMessage(String payload) {
                        LogUtils.debug("onTextMessage:" + payload);
                        try {
                            JsonParser parser = new JsonParser();
                            // A payload must be a JSON object with an int type and an object data.
                            // For example, {"type":2,"data":{"MsgType":3,"MsgNum":1}} adds 1 to
                            // the count for type 3. A missing field or malformed text throws, is
                            // caught below and the message is dropped.
                            JsonObject all = parser.parse(payload).getAsJsonObject();
                            final int type = all.get("type").getAsInt();
                            JsonObject data = all.get("data").getAsJsonObject();
                            Gson gson = new Gson();
                            switch (type) {
                                // Type 1 adds one to notify key -100, redraws the badges through
                                // NoOpMsg and reposts the parsed chat object for other
                                // subscribers; a null parse result is skipped.
                                case 1:
                                    final HuDong_ChatInfoJson json = gson.fromJson(data, HuDong_ChatInfoJson.class);
                                    if (json != null) {
                                        MyNotify.getInstance().addNotify(-100, 1, activity);
                                        EventBus.getDefault().post(new NoOpMsg());
                                        EventBus.getDefault().post(json);
                                    }
                                    break;
                                // Type 2 adds MsgNum to the count for MsgType; other type values
                                // are ignored.
                                case 2:
                                    final NotifyJson notifyJson = gson.fromJson(data, NotifyJson.class);
                                    if (null != notifyJson) {
                                        MyNotify.getInstance().addNotify(notifyJson.MsgType, notifyJson.MsgNum, activity);
                                        EventBus.getDefault().post(new NoOpMsg());
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBinaryMessage(byte[] payload) {
                    }

                    @Override
                    public void onPong(byte[] payload) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyChangeMsg(NoOpMsg event) {
        // NoOpMsg works as the badge-refresh signal; this class posts it after it adds notify
        // counts.
        LogUtils.debug("onNotifyChangeMsg");
        LogUtils.debug(MyNotify.getInstance().getNotifyMap().toString());
        refreshBadges();
    }

    private void setupBadges() {
        // Must run after setupTabs. The tab badge attaches to child 2 of the tab widget (the write
        // tab) and the avatar badge to toolbar_avatar_civ, and the first refreshBadges shows any
        // counts already stored.
        TabWidget tabWidget = mTabHost.getTabWidget();
        tabBadge = createTabBadge();
        tabBadge.setTargetView(tabWidget, 2);
        avatarBadge = createAvatarBadge();
        avatarBadge.setTargetView(toolbar_avatar_civ);
        refreshBadges();
    }

    public BadgeView createTabBadge() {
        // An 11 dp round dot with transparent text, so only whether it shows matters, not the
        // number.
        BadgeView badgeView = new BadgeView(activity);
        badgeView.setWidth(DensityUtil.dip2px(11.0F));
        badgeView.setHeight(DensityUtil.dip2px(11.0F));
        badgeView.setBackgroundResource(R.drawable.shape_round_point);
        badgeView.setHideOnNull(true);
        badgeView.setTextColor(getResources().getColor(android.R.color.transparent));
        badgeView.setBadgeMargin(0, 4, 10, 0);
        return badgeView;
    }

    public BadgeView createAvatarBadge() {
        // A 7 dp dot at the avatar's lower-right corner, also with transparent text.
        BadgeView badgeView = new BadgeView(activity);
        badgeView.setTextColor(getResources().getColor(android.R.color.transparent));
        badgeView.setHideOnNull(true);
        badgeView.setWidth(DensityUtil.dip2px(7.0F));
        badgeView.setHeight(DensityUtil.dip2px(7.0F));
        badgeView.setBackgroundResource(R.drawable.shape_main_top_user_point);
        badgeView.setBadgeGravity(Gravity.RIGHT|Gravity.BOTTOM);
        badgeView.setBadgeMargin(0, 0, 0, 0);
        return badgeView;
    }

    public void refreshBadges() {
        // Any positive type-6 count collapses to 1, so a count of 5 still gives a single dot; the
        // avatar badge takes the user's total count.
        tabBadge.setBadgeCount(MyNotify.getInstance().getNotifyNum(6) > 0 ? 1 : 0);
        tabBadge.invalidate();
        avatarBadge.setBadgeCount(MyNotify.getInstance().getUserTotalNum());
        avatarBadge.invalidate();
    }

    private PermissionListener permissionCallback = new PermissionListener() {
        // Receives the AndPermission results forwarded from onRequestPermissionsResult; only
        // REQUEST_CODE_STORAGE is acted on.
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_STORAGE:
                    // pendingVersion is the entity last passed to showUpdateDialog; once storage
                    // is granted it is installed or downloaded.
                    if (pendingVersion != null)
                        AppUpdateHelper.installOrDownloadApk(activity, pendingVersion);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_STORAGE:
                    ToastUtils.showToast(activity, "没有存储的权限！");
                    break;
            }
        }
    };

    // 版本更新弹框:只弹一次
    private boolean updateDialogShown = false;
    // 升级提示框
    private AppDialog downloadDialog;
    /**
     * Set by showUpdateDialog and read when the storage permission is granted.
     */
    private VersoinEntity pendingVersion;

    private void checkUpdate(VersoinEntity version) {
        // The dialog appears at most once per activity instance, and only when NeedUpdate is 1 and
        // the installed version code is below versoinNum. With installed 20, server 21 and
        // NeedUpdate 1 it shows; with installed 21 it does not.
        if (1 == version.NeedUpdate
                && DeviceUtil.getVersionCode(this) < version.versoinNum
                && !updateDialogShown) {
            showUpdateDialog(version);
            updateDialogShown = true;
        }
    }

    @SuppressLint("InflateParams")
    private void showUpdateDialog(final VersoinEntity entity) {
        // Saved before the try, so the permission callback can use it even if showing the dialog
        // fails.
        pendingVersion = entity;
        try {
            if (null == MyApp.instance) return;

            if (null == downloadDialog) {
                AppDialog.WindowConfigurator configurator = new AppDialog.WindowConfigurator() {
                    @Override
                    public void configure(Window window, final DisplayMetrics displayMetrics) {
                        WindowManager.LayoutParams params = window.getAttributes();
                        params.gravity = Gravity.CENTER;
                        // The dialog width is four fifths of the screen, with the integer division
                        // done first: 1080 px gives 1080 / 5 = 216, times 4 = 864.
                        params.width = displayMetrics.widthPixels / 5 * 4;
                        window.setAttributes(params);
                    }
                };
                // Built on the first call and reused afterwards.
                downloadDialog = new AppDialog(this, R.style.LoadingDialog, configurator);
                View contentView = downloadDialog.getLayoutInflater().inflate(R.layout.layout_download_app_version_dialog, null);
                downloadDialog.setContentView(contentView);
                // Both buttons go to the listener: Download asks for the storage permission, and
                // either click then dismisses the dialog.
                downloadDialog.addClickView(R.id.Cancle).addClickView(R.id.Download);
                downloadDialog.setClickListener(new AppDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.Download:
                                // 权限申请
                                AndPermission.with(activity)
                                        .requestCode(REQUEST_CODE_STORAGE)
                                        .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                        .send();
                                break;
                        }
                        downloadDialog.dismiss();
                    }
                });
            }

            if (!downloadDialog.isShowing())
                downloadDialog.show();
        } catch (Exception e) {
            // If showing fails, the flag is cleared so a later checkUpdate call can try again.
            updateDialogShown = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 设置权限申请结果监听。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenPersonCenterMsg(FlagMsg msg) {
        LogUtils.debug("SwitchPersonCenterMsg:" + msg.enabled);
        // The mine fragment is added to mine_fg_fl only once; later messages only toggle the
        // frame.
        if (null == mineFragment) {
            mineFragment = NewMineFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.mine_open, R.anim.mine_close)
                    .replace(R.id.mine_fg_fl, mineFragment)
                    .commit();
        }
        // The animation runs only on a real change: opening when the frame is GONE and closing
        // when it is VISIBLE. A repeat of the current state just sets the visibility.
        if (mine_fg_fl.getVisibility() == View.GONE && msg.enabled)
            mine_fg_fl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.mine_open));
        else if (mine_fg_fl.getVisibility() == View.VISIBLE && !msg.enabled)
            mine_fg_fl.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.mine_close));
        UiUtils.setViewVisible(mine_fg_fl, msg.enabled);

        if (msg.enabled){
             // Opening also posts EmptyPaymentEvent, offers guests the bind prompt while
             // isShowGuest is true, and fetches admin messages.
             EventBus.getDefault().post(new EmptyPaymentEvent());
            if(AppPreferences.getInstance(activity).getLoginUser().isGuest()){
                // 绑定提示
                if(AppPreferences.getInstance(activity).isShowGuest()){
                    NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {

                        @Override
                        public void onOk() {
                            startActivity(new Intent(activity, GuestBindActivity.class));
                        }

                        @Override
                        public void onCancel() {

                        }
                    };

                    // OK opens GuestBindActivity. Any dismissal clears isShowGuest, so the prompt
                    // shows again only after that flag is set once more.
                    NewAlertDialogFragment.showDialogWithDismiss(new NewAlertDialogFragment.NewDialogInfoEntity("",
                                    getString(R.string.user_bind_tip), "", "",
                                    R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#2F80ED"),
                                    0, 0, true), listener,
                            new NewAlertDialogFragment.DismissListener() {

                                @Override
                                public void onDismissed() {
                                    AppPreferences.getInstance(activity).setShowGuest(false);
                                }
                            },
                            getSupportFragmentManager(), "guestAlert"
                    );
                }
            }

                // Fetches admin messages with the argument "0" on every opening and shows the
                // first one in AdminMessageDialogFragment; errors are only logged.
                RequestHelper.subscribe(ApiClient.createApi(com.selverio.galaxy.http.api.MemberApi.class).getAdminMessages("0"), new ApiSubscriber() {

                    @Override
                    public void onNext( Object result) {
                        JsonArray<HuDong_ChatInfoJson> adminMessages = (JsonArray<HuDong_ChatInfoJson>) result;
                        handleAdminMessages(adminMessages);
                    }

                    @Override
                    public void showError(String errorMsg) {
                        LogUtils.error("getAdminMessage error:   "+errorMsg);
                    }

                    public void handleAdminMessages( JsonArray<HuDong_ChatInfoJson> notifyItems) {
                        AdminMessageDialogFragment.newInstance(notifyItems.get(0)).show(getSupportFragmentManager(), "admin_alert_dialog");
                    }

                });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent event) {
        // Only BookListEvent type 2 reloads the avatar; other types are ignored.
        switch (event.type) {
            case 2:
                refreshAvatar();
                break;
        }
    }
    public void refreshAvatar(){
        BitmapUtils.displayAvatar(toolbar_avatar_civ, AppPreferences.getInstance(activity).getUserAvatar());
    }

    @OnClick({R.id.toolbar_avatar_civ})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_avatar_civ:
                // Tapping the avatar opens the mine panel through onOpenPersonCenterMsg.
                EventBus.getDefault().post(new FlagMsg(true));
                break;
        }
    }
}
