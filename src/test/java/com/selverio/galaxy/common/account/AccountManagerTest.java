/*
 * These tests write the forbidden-class id lists through AppPreferences and read them through
 * AccountManager. One stored list may serve two getters. They also check that the catalog sort
 * flag and the editor settings, once changed, come back through getInstance, get and
 * getEditSetting.
 */
package com.selverio.galaxy.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The class-id lists MainActivity stores from book/getForbiddenClass (types 1, 2, 3) reach the
 * writing screens' checks under the names they ask for.
 * (Move to src/test/java once AppPreferences is in the build.)
 */
@RunWith(RobolectricTestRunner.class)
// MyApp is not in the build yet
@Config(application = Application.class)
public class AccountManagerTest {

    /**
     * This builds a JsonArray in argument order; the asserts compare it with the getters' results,
     * so JsonArray equality decides each test.
     */
    private static JsonArray<String> ids(String... values) {
        JsonArray<String> list = new JsonArray<>();
        for (String value : values) {
            list.add(value);
        }
        return list;
    }

    @Test
    public void forbiddenTypesMapToTheTollAuthorizeAndStyleLists() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        // The mapping under test: the permission list feeds both getTollClassIds and
        // getAuthorizedClassIds, the toll list feeds getNoTollClassIds, and the autocompose list
        // feeds getNoStyleClassIds.
        prefs.saveForbidPermission(ids("101", "102"));
        prefs.saveForbidToll(ids("201"));
        prefs.saveForbidAutocompose(ids("301", "302", "303"));

        AccountManager account = AccountManager.getInstance(app);
        assertEquals(ids("101", "102"), account.getTollClassIds());
        assertEquals(ids("101", "102"), account.getAuthorizedClassIds());
        assertEquals(ids("201"), account.getNoTollClassIds());
        assertEquals(ids("301", "302", "303"), account.getNoStyleClassIds());
        // the writing screens ask with the class id as text
        assertTrue(account.getNoTollClassIds().contains(201 + ""));
        // 101 is only in the permission list, so the no-toll list must not report it.
        assertFalse(account.getNoTollClassIds().contains(101 + ""));
    }

    @Test
    public void catalogOrderAndEditorSettingsAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager account = AccountManager.get(app);
        // On fresh preferences the catalog sorts ascending.
        assertTrue(account.isCatalogSortAscending());
        account.setCatalogSortAscending(false);
        // The flag is set through get and read through getInstance, so both must reach the same
        // stored value.
        assertFalse(AccountManager.getInstance(app).isCatalogSortAscending());

        // The default editor theme is 1.
        assertEquals(1, account.getEditSetting(app).currentThem);
        com.selverio.galaxy.module.creation.entity.EditSettingModel setting = account.getEditSetting(app);
        setting.currentThem = 6;
        setting.textSize = 20;
        account.saveEditSetting(setting);
        // Theme 6 and text size 20 must come back from a new getEditSetting call after
        // saveEditSetting.
        assertEquals(6, account.getEditSetting(app).currentThem);
        assertEquals(20, account.getEditSetting(app).textSize);
    }
}
