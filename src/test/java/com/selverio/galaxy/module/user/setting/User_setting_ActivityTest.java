/*
 * Exercises the user settings screen and the screens it opens, checking the stub server's Store
 * for what each action sent. Most tests log in as a guest, set up User_setting_Activity, click a
 * row, and follow the started activity through AppTests.next or Robolectric's recorded intents.
 * Results are handed back with receiveResult where the system would deliver them. Uploads are
 * checked by taking the path out of the stored URL and comparing the Store's bytes with those
 * written. The version test puts the Store's values back in a finally, as the avatar test does
 * with StrictMode.
 */
package com.selverio.galaxy.module.user.setting;

import static org.junit.Assert.assertEquals;
import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;
import com.selverio.base.ui.widget.AppDialog;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import com.selverio.base.config.StoragePaths;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;
import backend.Store;
import backend.WithStubServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;
import com.selverio.galaxy.module.splash.login.LoginActivity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;
import org.robolectric.shadows.ShadowDialog;

/** A nickname set from the settings reaches the server; an empty one is refused; the sex and a picked background reach it too; a photo taken for the avatar becomes it. The message-notice switch. Log out. Feedback, about, clear cache, rating. Check version. */
@RunWith(WithStubServer.class)
public class User_setting_ActivityTest {

    @Test
    public void nicknameChangeFromSettings() {
        UserJson me = AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_name_rl).performClick();
        ModitifyUserNameActivity name = AppTests.next(ModitifyUserNameActivity.class);
        EditText field = (EditText) name.findViewById(R.id.modify_user_name_et);
        // An empty name must be refused with the toast checked next.
        field.setText("");
        name.findViewById(R.id.toolbar_next_tv).performClick();
        assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());

        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        field.setText("New Nick");
        name.findViewById(R.id.toolbar_next_tv).performClick();
        // Finishing marks the save; the Store must then hold the new nickname.
        AppTests.waitUntil(() -> name.isFinishing());
        Store store = WithStubServer.server().store;
        synchronized (store) {
            assertEquals("New Nick", store.users.get(me.UserId).nickName);
        }
        // The name screen's own result code and intent are passed to the settings, since
        // Robolectric does not deliver them by itself.
        shadowOf(settings).receiveResult(name.getIntent(), shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        assertEquals("New Nick", ((TextView) settings.findViewById(R.id.mine_user_name_tv)).getText().toString()); // back on the settings

        AppTests.waitUntil(() -> true);
        settings.findViewById(R.id.setting_user_sex_rl).performClick(); // and the sex
        // Tapping user_man_tv must bring the Store's sex for the guest to 1.
        AppTests.next(ModifyUserSexActivity.class).findViewById(R.id.user_man_tv).performClick();
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.users.get(me.UserId).sex == 1;
            }
        });
    }

    /** A picture picked from the gallery for the profile background becomes it on the server. */
    @Test
    public void aPickedBackgroundIsUploaded() throws Exception {
        // Write permission is granted up front, so the click goes on to the image chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserJson me = AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_modify_backgrount_rl).performClick();
        AppTests.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("chooseImage") != null);
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("chooseImage")).getDialog()
                .findViewById(R.id.menu_choose_from_gallery).performClick();
        // The gallery click starts a picker for a result; its intent is kept so the answer goes to
        // the matching request.
        ShadowActivity.IntentForResult folder = shadowOf(settings).getNextStartedActivityForResult();
        // Three known bytes in a temp file let the upload be matched byte for byte.
        File picked = File.createTempFile("background", ".jpg");
        Files.write(picked.toPath(), new byte[]{5, 5, 5});
        // The answer carries the path in a select_result string list, the extra this result is
        // read from.
        shadowOf(settings).receiveResult(folder.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new java.util.ArrayList<>(Arrays.asList(picked.getPath()))));
        AppTests.waitUntil(() -> {
            synchronized (store()) {
                String pic = store().users.get(me.UserId).backgroundUrl;
                return pic != null && !pic.isEmpty() && Arrays.equals(new byte[]{5, 5, 5}, store().files.get(pic.replaceFirst("^.*?//[^/]*/", "")));
            }
        });
    }

    /** The message-notice switch keeps its new state when the settings open again. */
    @Test
    public void messageNoticeSwitchKeepsItsState() {
        AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        android.widget.CheckBox box = (android.widget.CheckBox) settings.findViewById(R.id.user_messge_notify_right_swith);
        boolean was = box.isChecked();
        // The click is on the first screen and the read on a second, new one, so the new state
        // must have been saved between them, not just drawn.
        box.performClick();
        User_setting_Activity again = Robolectric.setupActivity(User_setting_Activity.class);
        assertEquals(!was, ((android.widget.CheckBox) again.findViewById(R.id.user_messge_notify_right_swith)).isChecked());
    }


    /** Each value (nickname, sex, interests, inviter, blacklist, cache) stands in its own labelled row (they stood in one block under the avatar, apart from their labels). */
    @Test
    public void eachValueStandsInItsRow() {
        AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.buildActivity(User_setting_Activity.class).setup().visible().get();
        // Each pair is a row layout and the value text view that must sit inside that row.
        int[][] pairs = {{R.id.setting_user_name_rl, R.id.mine_user_name_tv}, {R.id.setting_user_sex_rl, R.id.mine_user_sex_tv},
                {R.id.setting_user_interest_rl, R.id.mine_user_interest_tv}, {R.id.setting_user_invite_id_rl, R.id.mine_user_invite_id_tv},
                {R.id.setting_user_blacklist_rl, R.id.mine_user_blacklist_tv}, {R.id.setting_user_clear_cache_rl, R.id.mine_user_clear_cache_tv}};
        for (int[] pair : pairs) {
            // getLocationOnScreen fills x then y, so index 1 is the top. A row at y 200 with
            // height 48 accepts value tops from 200 to 247.
            int[] row = new int[2], value = new int[2];
            settings.findViewById(pair[0]).getLocationOnScreen(row);
            settings.findViewById(pair[1]).getLocationOnScreen(value);
            assertTrue(value[1] >= row[1] && value[1] < row[1] + settings.findViewById(pair[0]).getHeight());
        }
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        Store.User user = AppTests.userWithInterest("13900000005");
        // A user with a mobile number is logged in by that number, so the Store's sessions has an
        // entry to lose.
        AppTests.login(user.mobile);
        Activity settings = Robolectric.buildActivity(User_setting_Activity.class).setup().get();
        settings.findViewById(R.id.setting_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Logging out must start LoginActivity and leave no session mapped to the user's id.
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(store().sessions.containsValue(user.id));
    }

    @Test
    public void feedbackFromSettingsIsConfirmed() {
        AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        // On the settings screen, the toolbar's next button opens feedback.
        settings.findViewById(R.id.toolbar_next_tv).performClick();
        FeedBackActivity feedback = AppTests.next(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.sys_feedback_content_et)).setText("Chapter 2 will not load");
        ((EditText) feedback.findViewById(R.id.sys_feedback_address_et)).setText("13900000006");
        feedback.findViewById(R.id.toolbar_next_tv).performClick();
        // The success message is awaited among the feedback screen's own views.
        AppTests.waitFor(feedback, R.id.defined_successful_toast_msg, "提交成功！");
        synchronized (store()) {
            assertEquals("Chapter 2 will not load", store().feedbacks.get(store().feedbacks.size() - 1).get("Content")); // kept, as reports are
        }
    }

    /** Feedback that the server refuses leaves the screen and its text, and says why (it closed at once). */
    @Test
    public void refusedFeedbackKeepsTheScreen() {
        AppTests.loginGuest();
        FeedBackActivity feedback = Robolectric.setupActivity(FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.sys_feedback_content_et)).setText(" ");
        ((EditText) feedback.findViewById(R.id.sys_feedback_address_et)).setText("13900000006");
        feedback.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_about_rl).performClick();
        // The about screen's version text is matched as a whole string.
        AppTests.waitFor(AppTests.next(AboutYinherActivity.class), R.id.about_version_txt, "v 1.0.8");
    }

    @Test
    public void aPhotoTakenForTheAvatarIsCroppedAndUploaded() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the app's paths were fixed by the first test of this JVM: the storage root is theirs
        ShadowEnvironment.setExternalStorageDirectory(new File(StoragePaths.ROOT_DIR).getParentFile().toPath());
        // The guest logs in only after the storage root is set, so the settings set up next use
        // those paths.
        UserJson me = AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.mine_user_avatar_civ).performClick();
        AppTests.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("chooseImage") != null);
        ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("chooseImage")).getDialog()
                .findViewById(R.id.menu_take_photo).performClick();
        // The camera request is kept to read the output URI the app made and to answer that
        // request.
        ShadowActivity.IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the camera writes it
        // The URI path loses its leading /external/ and is placed under external storage, so
        // /external/dir/a.jpg becomes dir/a.jpg in that root.
        File photo = new File(Environment.getExternalStorageDirectory(), shot.getPath().replaceFirst("^/external/", ""));
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{7, 7, 7});
        // These StrictMode methods are called by reflection; the finally turns the check off again
        // whatever the result does.
        StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null); // as Android 7+ for the app's target 25
        try {
            shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null); // a camera given the output file answers without data
        } finally {
            StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }

        // The crop request must point at a file that exists in the same storage, which shows the
        // photo was handed on.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertTrue("the crop gets the photo", new File(Environment.getExternalStorageDirectory(),
                crop.intent.getData().getPath().replaceFirst("^/external/", "")).exists());
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent()); // cropped in place
        AppTests.waitUntil(() -> {
            synchronized (store()) {
                // The avatar URL is reduced to its path as for the background, and the Store's
                // file under it must hold the photo's bytes.
                String avatar = store().users.get(me.UserId).avatar;
                return !avatar.isEmpty() && Arrays.equals(new byte[]{7, 7, 7},
                        store().files.get(avatar.replaceFirst("^.*?//[^/]*/", "")));
            }
        });
    }

    /** The clear-cache question offers a labelled cancel beside its "是", which clears the image cache. */
    @Test
    public void clearCacheQuestionHasALabelledCancel() throws Exception {
        AppTests.loginGuest();
        // A file in the image cache directory gives the clear something to remove.
        File cached = new File(StoragePaths.IMAGE_CACHE_DIR, "cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1});
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_clear_cache_rl).performClick();
        AppTests.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("clearImageAlert") != null);
        android.app.Dialog dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("clearImageAlert")).getDialog();
        // trim makes a label of only spaces count as blank.
        assertFalse(((TextView) dialog.findViewById(R.id.alert_cancel_tv)).getText().toString().trim().isEmpty());
        dialog.findViewById(R.id.alert_ok_tv).performClick();
        // The file is checked straight after OK, with no wait, so the clear must be done by the
        // time the click returns.
        assertFalse(cached.exists());
    }

    /** "rate the app" opens the app's page in the app market. */
    @Test
    public void rateOpensTheAppsMarketPage() {
        AppTests.loginGuest();
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_zan_rl).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), nextActivity().getDataString());
    }

    /** "check version" offers a newer version on the server in a dialog whose two buttons are labelled. */
    @Test
    public void checkVersionOffersTheNewerVersionWithLabelledButtons() {
        AppTests.loginGuest();
        // The Store's version is raised for this test and put back in the finally, so later tests
        // see the earlier values.
        String name = store().version.name;
        int code = store().version.code;
        store().version.name = "1.0.9"; // just above the app's 1.0.8, as its User-Agent tells
        store().version.code = 99;
        try {
            User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
            settings.findViewById(R.id.setting_updata_version_rl).performClick();
            // The update offer is the app's own AppDialog; the test waits until one is showing
            // before its buttons are read.
            AppTests.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDialog && ShadowDialog.getLatestDialog().isShowing());
            for (int id : new int[]{R.id.Cancle, R.id.Download}) {
                View button = ShadowDialog.getLatestDialog().findViewById(id);
                // Each of the two buttons must be a TextView with at least one character.
                assertTrue(button instanceof TextView && ((TextView) button).length() > 0);
            }
        } finally {
            store().version.name = name;
            store().version.code = code;
        }
    }

    /** A verified (加V) user sees the state word 已加V where others have the apply arrow (it was blank). */
    @Test
    public void verifiedUserSeesTheVerifiedMark() {
        Store.User me = AppTests.userWithInterest("13900000031");
        // isVip is set on the Store's record before login, so the account the app loads is already
        // verified.
        me.isVip = 1;
        AppTests.login("13900000031");
        User_setting_Activity settings = Robolectric.buildActivity(User_setting_Activity.class).setup().visible().get();
        TextView mark = (TextView) settings.findViewById(R.id.user_apply_vip_right_tv);
        // isShown holds only if the view and all its parents are visible.
        assertTrue(mark.isShown());
        assertEquals("已加V", mark.getText().toString());
    }

    /** After applying to be verified (the answer congratulates), the settings opened from Mine show 已加V. */
    @Test
    public void anAcceptedApplicationShowsTheVerifiedMarkNextTime() {
        // The main screen is built first and later used to reopen the settings through Mine.
        com.selverio.galaxy.MainScreen screen = new com.selverio.galaxy.MainScreen(0);
        User_setting_Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_user_apply_vip_rl).performClick();
        // Only the appearance of the ApplyVip_dialog fragment is awaited before the settings are
        // reopened.
        AppTests.waitUntil(() -> settings.getSupportFragmentManager().findFragmentByTag("ApplyVip_dialog") != null);

        // The settings are reopened through the avatar, Mine and the settings row, and the
        // verified mark must now be shown.
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        screen.main.findViewById(R.id.mine_user_setting_rl).performClick();
        User_setting_Activity again = Robolectric.buildActivity(User_setting_Activity.class,
                AppTests.started(User_setting_Activity.class)).setup().visible().get();
        assertTrue(again.findViewById(R.id.user_apply_vip_right_tv).isShown());
    }
}
