/*
 * Typed settings and session store for the app, backed by one PreferenceStore file named galaxySp.
 * Each setting pairs a key constant with a getter that supplies the default and a setter that
 * writes through at once. The logged-in user is kept as JSON and also cached in memory. Saving a
 * different user clears the recommendation cache, the local bookshelf table and the notification
 * state. ID lists are stored as comma-joined strings, and notification counts are keyed per user.
 */
package com.selverio.galaxy.common.session;

import android.content.Context;
import android.text.TextUtils;

import com.selverio.base.util.JsonUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.entity.socket.MyNotify;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.huodong.entity.ShareVideoEntity;

import org.json.JSONException;

import java.util.ArrayList;

public class AppPreferences {
    /**
     * Created by the first getInstance call that supplies a non-null context. Until then
     * getInstance returns null.
     */
    private static AppPreferences instance = null;
    /**
     * Static, so every instance shares one store. The constructor opens it only if it is not
     * already set.
     */
    private static PreferenceStore preferences = null;
    /**
     * The parsed login user, held in memory so repeated getLoginUser calls skip JSON parsing.
     * saveLoginUser and removeLoginUser keep it in step with the stored JSON.
     */
    private UserJson cachedLoginUser;

    private AppPreferences(Context context) {
        if (preferences == null)
            preferences = PreferenceStore.getInstance(context, "galaxySp");
    }

    /**
     * If the first call passes a null context, the result is null. Once the object is built, later
     * calls return it and ignore the argument.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            if (context != null)
                instance = new AppPreferences(context);
        }
        return instance;
    }

    public static final String KEY_READER_FIRST = "reader_first";

    public void setReaderFirst(boolean isReaderFirst) {
        preferences.putBoolean(KEY_READER_FIRST, isReaderFirst);
    }

    /**
     * Defaults to true, so a fresh install counts as the first visit to the reader until false is
     * stored.
     */
    public boolean isReaderFirst() {
        return preferences.getBoolean(KEY_READER_FIRST, true);
    }

    public static final String KEY_SHOW_INTEREST_GUIDE = "key_show_interest_guide";

    public boolean isShowInterestGuide() {
        return preferences.getBoolean(KEY_SHOW_INTEREST_GUIDE, true);
    }

    public void setShowInterestGuide(boolean show) {
        preferences.putBoolean(KEY_SHOW_INTEREST_GUIDE, show);
    }

    public static final String KEY_SHOW_VOTE_HELP = "key_show_vote_help";

    public boolean isShowVoteHelp() {
        return preferences.getBoolean(KEY_SHOW_VOTE_HELP, true);
    }

    public void setShowVoteHelp(boolean show) {
        preferences.putBoolean(KEY_SHOW_VOTE_HELP, show);
    }

    private static final String KEY_IS_SHOW_EDIT_GUIDE = "is_show_edit_guide";
    /**
     * 是否显示创作编辑页面的引导页
     */
    public boolean isShowEditGuide() {
        return preferences.getBoolean(KEY_IS_SHOW_EDIT_GUIDE, true);
    }

    public void setShowEditGuide(boolean show) {
        preferences.putBoolean(KEY_IS_SHOW_EDIT_GUIDE, show);
    }

    public static final String KEY_SHOW_CHECK_GUIDE = "key_show_check_guide";
    public boolean isShowCheckGuide() {
        return preferences.getBoolean(KEY_SHOW_CHECK_GUIDE, true);
    }

    public void setShowCheckGuide(boolean show) {
        preferences.putBoolean(KEY_SHOW_CHECK_GUIDE, show);
    }

    public static final String KEY_MODIFY_CATEGORY = "key_modify_category";
    /**
     * Unlike the guide flags, this one defaults to false until it is set.
     */
    public boolean isModifyCategory() {
        return preferences.getBoolean(KEY_MODIFY_CATEGORY, false);
    }

    public void setModifyCategory(boolean modify) {
        preferences.putBoolean(KEY_MODIFY_CATEGORY, modify);
    }

    public static final String KEY_SHOW_GUEST = "key_show_guest";
    public boolean isShowGuest() {
        return preferences.getBoolean(KEY_SHOW_GUEST, true);
    }

    public void setShowGuest(boolean show) {
        preferences.putBoolean(KEY_SHOW_GUEST, show);
    }

    public static final String KEY_LOGIN_USER_INFO = "key_login_user_info";

    /**
     * Parses the stored JSON only while nothing is cached. If parsing throws, the cache stays null
     * and the next call tries the stored value again.
     */
    public UserJson getLoginUser() {
        if (cachedLoginUser == null) {
            String json = preferences.getString(KEY_LOGIN_USER_INFO);
            try {
                cachedLoginUser = JsonUtils.fromJson(json, UserJson.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cachedLoginUser;
    }

    /**
     * Returns null both when no user is stored and when parsing failed.
     */
    public String getUserId() {
        UserJson user = getLoginUser();
        return user == null ? null : user.UserId;
    }

    public String getUserAvatar() {
        UserJson user = getLoginUser();
        return user == null ? null : user.Avatar;
    }

    /**
     * Set when saveLoginUser detects a switch to another UserId. It is cleared only after the new
     * user's JSON has been written, so if serialization throws, the next successful save still
     * clears notifications.
     */
    private boolean userChanged;

    /**
     * Returns false for a null user or when serialization throws. The in-memory cache is updated
     * before the write, so getLoginUser returns the new user even if saving failed.
     */
    public boolean saveLoginUser(UserJson loginUser) {
        boolean ret = false;
        if (loginUser != null) {
            UserJson cache = getLoginUser();
            // A switch to a different UserId empties the recommendation cache, resets its flag
            // and marks the user as changed. Clearing notifications is deferred until the new
            // user has been persisted. A null cache.UserId is compared as a value.
            if (cache != null && loginUser != null && !TextUtils.equals(cache.UserId, loginUser.UserId)) {
                LogUtils.debug("changeUser:" + cache.UserId + "->" + loginUser.UserId);
                setBsRcCached(false);
                CacheStore.saveBsRcBooks(new ArrayList<>());
                // The local shelf is the last account's: the new one's comes from the server.
                GalaxyDbHelper.getBsBookJsonDao(MyApp.instance).deleteAll();
                userChanged = true;
            }
            cachedLoginUser = loginUser;
            try {
                String json = JsonUtils.toJson(cachedLoginUser);
                preferences.putString(KEY_LOGIN_USER_INFO, json);
                if (userChanged) {
                    userChanged = false;
                    MyNotify.getInstance().clearNotifyMap(AppPreferences.this);
                }
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public boolean isLoggedIn() {
        // A stored user with a null or empty UserId counts as logged out. The second getLoginUser
        // call returns the object already cached by the first.
        return getLoginUser() != null && !TextUtils.isEmpty(getLoginUser().UserId);
    }

    public boolean hasInterest() {
        // True only when InterestNum is at least 1. It is false when no user is stored.
        return getLoginUser() != null && getLoginUser().InterestNum > 0;
    }

    /**
     * This removes the saved user JSON and returns the commit result. It also resets
     * cachedLoginUser, so getLoginUser reads the stored value again.
     */
    public boolean removeLoginUser() {
        cachedLoginUser = null;
        return preferences.remove(KEY_LOGIN_USER_INFO);
    }

    public static final String KEY_OPEN_NOTIFY = "key_open_notity";
    /**
     * This master switch defaults to on. Chapter and vote notifications default to off.
     */
    public boolean isOpenNotify() {
        return preferences.getBoolean(KEY_OPEN_NOTIFY, true);
    }

    public void setOpenNotify(boolean open) {
        preferences.putBoolean(KEY_OPEN_NOTIFY, open);
    }

    public static final String KEY_PUBLISH_BOOK_NOTIFY = "key_publish_book_notity";
    public boolean isPublishBookNotify() {
        return preferences.getBoolean(KEY_PUBLISH_BOOK_NOTIFY, true);
    }

    public void setPublishBookNotify(boolean open) {
        preferences.putBoolean(KEY_PUBLISH_BOOK_NOTIFY, open);
    }

    public static final String KEY_PUBLISH_CHAPTER_NOTIFY = "key_publish_chapter_notity";
    public boolean isPublishChapterNotify() {
        return preferences.getBoolean(KEY_PUBLISH_CHAPTER_NOTIFY, false);
    }

    public void setPublishChapterNotify(boolean open) {
        preferences.putBoolean(KEY_PUBLISH_CHAPTER_NOTIFY, open);
    }

    public static final String KEY_VOTE_NOTIFY = "key_vote_notity";

    public boolean isVoteNotify() {
        return preferences.getBoolean(KEY_VOTE_NOTIFY, false);
    }

    public void setVoteNotify(boolean open) {
        preferences.putBoolean(KEY_VOTE_NOTIFY, open);
    }

    public static final String KEY_FORBID_PERMISSION = "key_forbid_permission";
    /**
     * Joins the IDs with commas, so ["12","7"] becomes "12,7". A null or empty list stores an
     * empty string, which the getter reads back as an empty list. Returns true unless an exception
     * is thrown.
     */
    public boolean saveForbidPermission(JsonArray<String> forbidIds) {
        boolean ret = false;
        try {
            StringBuffer sb = new StringBuffer();
            if (forbidIds != null && forbidIds.size() > 0)
                sb.append(TextUtils.join(",", forbidIds));
            preferences.putString(KEY_FORBID_PERMISSION, sb.toString());
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Splits on commas to rebuild the list. A missing or empty value gives an empty list, never
     * null, and an ID that contains a comma comes back as two entries.
     */
    public JsonArray<String> getForbidPermission() {
        JsonArray<String> ret = new JsonArray<String>();
        String json = preferences.getString(KEY_FORBID_PERMISSION);
        if (!TextUtils.isEmpty(json)) {
            String[] allArray = json.split(",");
            for (int i = 0; i < allArray.length; i++) {
                ret.add(allArray[i]);
            }
        }
        return ret;
    }

    public static final String KEY_FORBID_TOLL = "key_forbid_toll";
    /**
     * Uses the same comma-joined format as the permission list, under its own key.
     */
    public boolean saveForbidToll(JsonArray<String> forbidIds) {
        boolean ret = false;
        try {
            StringBuffer sb = new StringBuffer();
            if (forbidIds != null && forbidIds.size() > 0)
                sb.append(TextUtils.join(",", forbidIds));
            preferences.putString(KEY_FORBID_TOLL, sb.toString());
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public JsonArray<String> getForbidToll() {
        JsonArray<String> ret = new JsonArray<String>();
        String json = preferences.getString(KEY_FORBID_TOLL);
        if (!TextUtils.isEmpty(json)) {
            String[] allArray = json.split(",");
            for (int i = 0; i < allArray.length; i++) {
                ret.add(allArray[i]);
            }
        }
        return ret;
    }

    public static final String KEY_FORBID_AUTOCOMPOSE= "key_forbid_autocompose";
    /**
     * Uses the same comma-joined format as the permission list, under its own key.
     */
    public boolean saveForbidAutocompose(JsonArray<String> forbidIds) {
        boolean ret = false;
        try {
            StringBuffer sb = new StringBuffer();
            if (forbidIds != null && forbidIds.size() > 0)
                sb.append(TextUtils.join(",", forbidIds));
            preferences.putString(KEY_FORBID_AUTOCOMPOSE, sb.toString());
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public JsonArray<String> getForbidAutocompose() {
        JsonArray<String> ret = new JsonArray<String>();
        String json = preferences.getString(KEY_FORBID_AUTOCOMPOSE);
        if (!TextUtils.isEmpty(json)) {
            String[] allArray = json.split(",");
            for (int i = 0; i < allArray.length; i++) {
                ret.add(allArray[i]);
            }
        }
        return ret;
    }

    public static final String KEY_SHARE_VIDEO1_INFO = "key_share_video1_info";
    public static final String KEY_SHARE_VIDEO2_INFO = "key_share_video2_info";

    /**
     * A key of "2" selects the second slot, and any other value, null included, selects the first.
     * A null entity writes nothing and returns false.
     */
    public boolean saveShareVideoInfo(ShareVideoEntity videoEntity, String key) {
        boolean ret = false;
        try {
            String json = null;
            if (videoEntity != null) {
                json = JsonUtils.toJson(videoEntity);
                preferences.putString("2".equals(key) ? KEY_SHARE_VIDEO2_INFO : KEY_SHARE_VIDEO1_INFO, json);
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public ShareVideoEntity getShareVideoInfo(String key) {
        ShareVideoEntity videoEntity = null;
        // Chooses the slot the same way as saveShareVideoInfo. A parse error is printed and null
        // is returned.
        String json = preferences.getString("2".equals(key) ? KEY_SHARE_VIDEO2_INFO : KEY_SHARE_VIDEO1_INFO);
        try {
            videoEntity = JsonUtils.fromJson(json, ShareVideoEntity.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoEntity;
    }

    public boolean removeShareVideoInfo() {
        // The && short-circuits: if removing the first slot fails, the second is left in place and
        // false is returned.
        return preferences.remove(KEY_SHARE_VIDEO1_INFO) &&
                preferences.remove(KEY_SHARE_VIDEO2_INFO);
    }

    public static final String KEY_NOTIFY_NUM = "key_notify_num";
    public int getNotifyNum(int status) {
        // Counts are kept per user and per status by joining user ID, constant and status into the
        // key. For example, user "42" with status 3 gives "42key_notify_num3"; with no user the
        // prefix is empty. Unset counts read as 0.
        return preferences.getInt((getUserId() == null ? "" : getUserId()) + KEY_NOTIFY_NUM + status, 0);
    }

    public void setNotifyNum(int status, int num) {
        preferences.putInt((getUserId() == null ? "" : getUserId()) + KEY_NOTIFY_NUM + status, num);
    }


    public static final String KEY_DOWN_ID = "key_down_id";

    public void setDownId(long id) {
        preferences.putLong(KEY_DOWN_ID, id);
    }

    public long getDownId() {
        // Returns -1, the PreferenceStore default, when no ID has been stored.
        return preferences.getLong(KEY_DOWN_ID);
    }

    public static final String KEY_BS_INTEREST_NOTIFY_TIME = "key_bs_interest_notify_time";

    public void setBsInterestNotifyTime(long id) {
        preferences.putLong(KEY_BS_INTEREST_NOTIFY_TIME, id);
    }

    public long getBsInterestNotifyTime() {
        // Returns -1 until a time has been stored.
        return preferences.getLong(KEY_BS_INTEREST_NOTIFY_TIME);
    }


    public static final String KEY_BS_RC_CACHED = "KEY_BS_RC_CACHED";

    /**
     * saveLoginUser resets this to false when the user changes.
     */
    public void setBsRcCached(boolean cached) {
        preferences.putBoolean(KEY_BS_RC_CACHED, cached);
    }

    public boolean isBsRcCached() {
        return preferences.getBoolean(KEY_BS_RC_CACHED, false);
    }

    public static final String KEY_AUTO_FOLLOW_AUTHOR = "KEY_AUTO_FOLLOW_AUTHOR";

    public void setAutoFollowAuthor(boolean follow) {
        preferences.putBoolean(KEY_AUTO_FOLLOW_AUTHOR, follow);
    }

    public boolean isAutoFollowAuthor() {
        return preferences.getBoolean(KEY_AUTO_FOLLOW_AUTHOR, true);
    }

    public static final String KEY_GUEST_USER_INFO = "key_guest_user_info";

    /**
     * Unlike the login user, the guest is not cached, so every call parses the stored JSON again.
     */
    public UserJson getGuestUser() {
        String json = preferences.getString(KEY_GUEST_USER_INFO);
        UserJson guest = null;
        try {
            guest = JsonUtils.fromJson(json, UserJson.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return guest;
    }

    /**
     * Returns false for a null user or when serialization throws.
     */
    public boolean saveGuestUser(UserJson user) {
        boolean ret = false;
        if (user != null) {
            try {
                String json = JsonUtils.toJson(user);
                preferences.putString(KEY_GUEST_USER_INFO, json);
                ret = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public boolean removeGuestUser() {
        return preferences.remove(KEY_GUEST_USER_INFO);
    }

    public static final String KEY_SHOW_STORY_CREATE_TIP = "key_show_story_create_tip";

    public void setShowStoryCreateTip(boolean show) {
        preferences.putBoolean(KEY_SHOW_STORY_CREATE_TIP, show);
    }

    public boolean isShowStoryCreateTip() {
        return preferences.getBoolean(KEY_SHOW_STORY_CREATE_TIP, true);
    }

}
