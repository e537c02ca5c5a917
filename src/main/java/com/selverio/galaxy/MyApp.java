/*
 * Application subclass that prepares process-wide services when the app starts. Android calls
 * attachBaseContext, which installs MultiDex, before onCreate. onCreate stores the static
 * instance, may clear cached novel files, configures analytics and its channel, and fills
 * UserAgent's static fields. It then installs the default EventBus with a generated subscriber
 * index, initializes xUtils, loads local notifications and finally registers for push. The push
 * handlers defer to their base classes and only add log lines. pushMsg and launchUri are public
 * fields that this class never sets.
 */
package com.selverio.galaxy;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.ixleria.android.util.DataCleanManager;
import com.ixleria.klibrary.ui.android.library.ZLAndroidApplication;
import com.selverio.base.util.SystemUtils;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ChannelUtil;
import com.selverio.galaxy.common.PushMsg;
import com.selverio.galaxy.common.UserAgent;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.eventbusindex.GalaxySubscriberIndex;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import hugo.weaving.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

public class MyApp extends ZLAndroidApplication {

    /**
     * Assigned in onCreate and null until then; it gives other code static access to the running
     * application.
     */
    public static MyApp instance;

    /**
     * Prefix handed to ChannelUtil.getChannel when looking up an override channel in initChannel.
     */
    private static String CHANNEL_PREFIX = "channel_";

    @Override
    @DebugLog
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Logging follows IS_DEBUG, which the release config sets to false.
        LogUtils.enabled = AppConfig.IS_DEBUG;

        /**
         * 清除本地联网数据
         */
        if (AppPreferences.getInstance(this).isLoggedIn()) {
            // Files are cleaned only when the user is logged in and the reader-first flag is also
            // set; in every other case nothing is removed.
            DataCleanManager mDataCleanManager = new DataCleanManager(this);
            if (AppPreferences.getInstance(this).isReaderFirst()) {
                mDataCleanManager.cleanFilesnovels();
            }
        }


        // Analytics debug output also follows IS_DEBUG, and enableEncrypt switches on the SDK's
        // encryption of what it sends.
        MobclickAgent.setDebugMode(AppConfig.IS_DEBUG);
        // 禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.enableEncrypt(true);

        // Runs before the user agent is built, so the channel read there is whatever the analytics
        // config reports after any override.
        initChannel();
        LogUtils.debug(SystemUtils.getDeviceInfo(this));

        // userAgent
        UserAgent.userAgent = String.format("storyapp/%s android/%s channel/%s (%s)", AppConfig.VERSION_NAME, Build.VERSION.RELEASE, AnalyticsConfig.getChannel(this), Build.MODEL);
        // channel
        UserAgent.channel = DeviceUtil.getChannelName(this);
        UserAgent.deviceNo = DeviceUtil.getDeviceId(this);
        GalaxySubscriberIndex eventBusIndex = new GalaxySubscriberIndex();
        // installDefaultEventBus fails if EventBus.getDefault() has already created the default
        // bus, so this must run before any code registers or posts events.
        EventBus.builder().addIndex(eventBusIndex).installDefaultEventBus();

        x.Ext.init(this);

        MyNotify.getInstance().loadLocalNotify(getApplicationContext());

        initPush();
    }

    private void initPush() {
        //推送
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(AppConfig.IS_DEBUG);
        mPushAgent.setDisplayNotificationNumber(0);
        mPushAgent.setMuteDurationSeconds(30);
        mPushAgent.setPushCheck(false);
        // Both callbacks only log; the device token is not stored anywhere in this class.
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                LogUtils.debug("uPush deviceToken:" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.debug("uPush register failure::" + s + ";" + s1);
            }
        });

        /**
         * 该Handler是在通知栏点击事件中的事件回调，即XXXBroadcastReceiver中的onMessage回调
         */
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            // Both click overrides call the base handler first, so the default click action still
            // runs and only a log line is added.
            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
                LogUtils.debug("UmengNotificationClickHandler handleMessage:");
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                super.dealWithCustomAction(context, uMessage);
                LogUtils.debug("UmengNotificationClickHandler handleMessage:");

            }
        });

        /**
         * 该Handler是在后台服务中的事件回调
         */
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            /**
             * 自定义消息的回调方法
             */
            @Override
            public void handleMessage(Context context, UMessage msg) {
                super.handleMessage(context, msg);
                LogUtils.debug("messageHandler handleMessage:\n" + msg.getRaw().toString());
            }

            /**
             * 自定义通知栏样式的回调方法
             */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                LogUtils.debug("messageHandler getNotification:");
                // No custom notification style is applied; the base class builds the notification.
                return super.getNotification(context, msg);
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                super.dealWithNotificationMessage(context, msg);
                LogUtils.debug("messageHandler dealWithNotificationMessage");
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing here, before onCreate, lets classes in secondary dex files load during
        // startup.
        MultiDex.install(this);
    }

    private void initChannel() {
        LogUtils.info("channelCurrent:" + AnalyticsConfig.getChannel(this));
        // If a prefixed channel is found, analytics is restarted with the existing app key and
        // that channel, and the push message channel is set to match. An empty result keeps the
        // default channel.
        String channel = ChannelUtil.getChannel(this, CHANNEL_PREFIX);
        if (!TextUtils.isEmpty(channel)) {
            MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(this, AnalyticsConfig.getAppkey(this), channel);
            MobclickAgent.startWithConfigure(config);
            LogUtils.info("channelChanged:" + AnalyticsConfig.getChannel(this));
            PushAgent.getInstance(this).setMessageChannel(AnalyticsConfig.getChannel(this));
        }
    }

    public PushMsg pushMsg;

    public Uri launchUri;

}
