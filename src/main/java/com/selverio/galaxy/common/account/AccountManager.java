package com.selverio.galaxy.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.selverio.base.util.JsonUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.common.session.PreferenceStore;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.entity.EditSettingModel;

/**
 * The logged-in account as the writing screens see it: the user, the class-id lists the server
 * sends at start (book/getForbiddenClass, kept in AppPreferences by MainActivity), and the
 * account's editor and catalog settings.
 */
public class AccountManager {

    private static final String KEY_CATALOG_SORT_ASC = "key_catalog_sort_asc";
    private static final String KEY_EDIT_SETTING = "key_edit_setting";

    private static AccountManager instance;

    private final AppPreferences appPreferences;
    private final PreferenceStore preferences;

    private AccountManager(Context context) {
        appPreferences = AppPreferences.getInstance(context);
        preferences = PreferenceStore.getInstance(context, "galaxySp");
    }

    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context.getApplicationContext());
        }
        return instance;
    }

    public static AccountManager get(Context context) {
        return getInstance(context);
    }

    public UserJson getUser() {
        return appPreferences.getLoginUser();
    }

    public UserJson getUserInfo() {
        return getUser();
    }

    public String getUserId() {
        return appPreferences.getUserId();
    }

    /**
     * Classes of forbidden type 1: a book in one of them takes no authorisation; it may charge
     * at once and its authorised class can't be changed.
     */
    public JsonArray<String> getAuthorizedClassIds() {
        return appPreferences.getForbidPermission();
    }

    /** The same type-1 list, as the toll checks name it. */
    public JsonArray<String> getTollClassIds() {
        return appPreferences.getForbidPermission();
    }

    /** Classes of forbidden type 2: books in them can't charge. */
    public JsonArray<String> getNoTollClassIds() {
        return appPreferences.getForbidToll();
    }

    /** Classes of forbidden type 3: chapters in them are saved without styles. */
    public JsonArray<String> getNoStyleClassIds() {
        return appPreferences.getForbidAutocompose();
    }

    /** The reader's catalog lists chapters first to last unless the user turned it round. */
    public boolean isCatalogSortAscending() {
        return preferences.getBoolean(KEY_CATALOG_SORT_ASC, true);
    }

    public void setCatalogSortAscending(boolean ascending) {
        preferences.putBoolean(KEY_CATALOG_SORT_ASC, ascending);
    }

    /**
     * The editor's saved settings; the first theme, mid brightness and 18sp text
     * when nothing was saved yet.
     */
    public EditSettingModel getEditSetting(Context context) {
        String json = preferences.getString(KEY_EDIT_SETTING);
        if (!TextUtils.isEmpty(json)) {
            try {
                return JsonUtils.fromJson(json, EditSettingModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        EditSettingModel setting = new EditSettingModel();
        setting.currentThem = 1;
        setting.preThem = 1;
        setting.currentBrightness = 128;
        setting.textSize = 18;
        return setting;
    }

    public boolean saveEditSetting(EditSettingModel setting) {
        return preferences.putString(KEY_EDIT_SETTING, JsonUtils.toJson(setting));
    }
}
