/*
 * Robolectric tests of the login and phone-binding screens against the stub server. The app's
 * local session is read from AppPreferences and checked against the server's store. The tests
 * cover WeChat sign-in creating a user only once, and a guest binding a phone with an SMS code and
 * then QQ. They also cover changing a bound number with a code to each number, and the visibility
 * of the guest row, the step indicators and the back arrow. Screens started by a click are built
 * from the intent that click recorded. Before another click on a screen that was just clicked, the
 * main looper is idled.
 */
package com.selverio.galaxy.module.splash.login;

import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static com.selverio.galaxy.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.splash.join.JoinStep1Activity;
import com.selverio.galaxy.module.user.setting.User_setting_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class LoginActivityTest {

    /** WeChat sign-in makes a new user through the server and goes on to the interests; signing in again is that user. */
    @Test
    public void weChatSignInMakesTheUserOnce() throws Exception {
        // The count taken before both sign-ins lets the last assertion prove that exactly one user
        // was added.
        int users = store().users.size();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_wechat_iv).performClick();
        assertEquals(JoinStep1Activity.class.getName(), nextActivity().getComponent().getClassName());
        // The session's UserId is the key of the same user in the server's store.
        String id = AppPreferences.getInstance(login).getLoginUser().UserId;
        // The server marks the user it made through WeChat sign-in with weChat set to 1.
        assertEquals(1, store().users.get(id).weChat);
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.login_wechat_iv).performClick();
        // The started intent is only taken here; where the second sign-in leads is not checked.
        nextActivity();
        assertEquals(id, AppPreferences.getInstance(again).getLoginUser().UserId);
        // The first sign-in added one user and the second found it, so the total rose by exactly
        // one.
        assertEquals(users + 1, store().users.size());
    }

    @Test
    public void aGuestBindsAPhoneWithTheIssuedCodeThenQq() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_guest_register_tv).performClick();
        assertEquals(JoinStep1Activity.class.getName(), nextActivity().getComponent().getClassName());
        // Guest registration stores a guest user locally, and its id is used below to find the
        // server record.
        String guestId = AppPreferences.getInstance(login).getGuestUser().UserId;

        Activity guest = Robolectric.buildActivity(GuestBindActivity.class).setup().get();
        guest.findViewById(R.id.bind_mobile_iv).performClick();
        // The bind screen is built from the intent the guest screen started, so it gets the same
        // extras.
        Activity bind = Robolectric.buildActivity(MobileBindActivity.class, nextActivity()).setup().get();
        ((EditText) bind.findViewById(R.id.mobile_num_et)).setText("13900000008");
        bind.findViewById(R.id.mobile_get_code_tv).performClick();
        // smsCode is null until the server has issued a code for this number, so this waits for
        // the request to finish.
        waitUntil(() -> store().smsCode("13900000008") != null);
        ((EditText) bind.findViewById(R.id.mobile_code_et)).setText("x");
        // First submits the code "x", so the error toast must come before the real code is tried.
        bind.findViewById(R.id.toolbar_next_tv).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())); // a wrong code is refused
        ((EditText) bind.findViewById(R.id.mobile_code_et)).setText(store().smsCode("13900000008"));
        shadowOf(Looper.getMainLooper()).idle(); // a click waits for the frame after the last one
        bind.findViewById(R.id.toolbar_next_tv).performClick();
        // The screen finishes only once binding succeeds, so after this the server's record can be
        // read.
        waitUntil(bind::isFinishing);
        // The number lands on the guest's own record, so binding keeps the guest's id instead of
        // making a new user.
        assertEquals("13900000008", store().users.get(guestId).mobile);
        assertTrue(AppPreferences.getInstance(bind).getLoginUser().Mobile.equals("13900000008"));

        // Lets the guest screen take another click after the earlier one.
        shadowOf(Looper.getMainLooper()).idle();
        guest.findViewById(R.id.bind_qq_iv).performClick(); // and QQ
        // QQ binding sets qq to 1 on the same guest record.
        waitUntil(() -> store().users.get(guestId).qq == 1);
    }

    @Test
    public void withNoGuestStoredTheGuestRowIsHidden() throws Exception {
        // No one has logged in during this test, so no guest is stored; visible() attaches the
        // views so isShown reflects their visibility.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        assertFalse(login.findViewById(R.id.login_guest_register_tv).isShown());
        assertFalse(login.findViewById(R.id.login_guest_name_tv).isShown());
    }

    /** A bound number is changed with the code sent to it, then the new number with its own code. */
    @Test
    public void aBoundNumberIsChangedWithBothCodes() throws Exception {
        // A server user with this number and an interest; logging in by the number gives an
        // account whose number is already bound.
        backend.Store.User user = AppTests.userWithInterest("13900000011");
        AppTests.login(user.mobile);
        // The screen takes the current number from the UserPhone extra and sends the first code to
        // it.
        Activity change = Robolectric.buildActivity(ModifyBindPhoneActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), ModifyBindPhoneActivity.class).putExtra("UserPhone", user.mobile)).setup().get();
        change.findViewById(R.id.mobile_get_code_tv).performClick();
        waitUntil(() -> store().smsCode("13900000011") != null);
        ((EditText) change.findViewById(R.id.mobile_code_et)).setText(store().smsCode("13900000011"));
        shadowOf(Looper.getMainLooper()).idle(); // a click waits for the frame after the last one
        change.findViewById(R.id.toolbar_next_tv).performClick();
        // The second screen is built from the intent the first started once the old number's code
        // was accepted.
        Activity next = Robolectric.buildActivity(ModifyBindPhone02Activity.class, nextActivity()).setup().get();
        ((EditText) next.findViewById(R.id.mobile_num_et)).setText("13900000012");
        next.findViewById(R.id.mobile_get_code_tv).performClick();
        waitUntil(() -> store().smsCode("13900000012") != null);
        ((EditText) next.findViewById(R.id.mobile_code_et)).setText(store().smsCode("13900000012"));
        shadowOf(Looper.getMainLooper()).idle();
        next.findViewById(R.id.toolbar_next_tv).performClick();
        // Success finishes the screen, and the stored user must then carry the new number.
        waitUntil(next::isFinishing);
        assertEquals("13900000012", store().users.get(user.id).mobile);
    }

    /** The change-number steps show on the change screens only, not when binding a first number. */
    @Test
    public void onlyTheChangeScreensShowTheirSteps() throws Exception {
        // The binding screens are opened with a session in place, here a guest's.
        AppTests.loginGuest();
        Activity bind = Robolectric.buildActivity(MobileBindActivity.class).setup().visible().get();
        // The binding screen hides step 01, while the second change screen shows step 02.
        assertFalse(bind.findViewById(R.id.modify_bindphone_step_01).isShown());
        Activity change = Robolectric.buildActivity(ModifyBindPhone02Activity.class).setup().visible().get();
        assertTrue(change.findViewById(R.id.modify_bindphone_step_02).isShown());
    }

    /** The back arrow shows when login is opened to switch account (settings lie behind it), not on a plain login. */
    @Test
    public void onlySwitchingAccountOffersTheWayBack() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        // Started with no intent from settings, login offers no way back.
        assertFalse(login.findViewById(R.id.toolbar_back_iv).isShown());

        AppTests.loginGuest();
        Activity settings = Robolectric.setupActivity(User_setting_Activity.class);
        settings.findViewById(R.id.setting_switch_user_rl).performClick();
        // AppTests.started returns the intent the settings row started, so the login screen sees
        // it was opened to switch account.
        Activity switching = Robolectric.buildActivity(LoginActivity.class, AppTests.started(LoginActivity.class)).setup().visible().get();
        assertTrue(switching.findViewById(R.id.toolbar_back_iv).isShown());
    }

    /** The number and code fields are named 手机号 and 验证码 (the change screens name only the number field, in their own words). */
    @Test
    public void phoneScreensNameTheirFields() throws Exception {
        AppTests.loginGuest();
        Activity bind = Robolectric.buildActivity(MobileBindActivity.class).setup().visible().get();
        assertEquals("手机号", ((android.widget.TextView) bind.findViewById(R.id.mobile_num_tv)).getText().toString());
        assertEquals("验证码", ((android.widget.TextView) bind.findViewById(R.id.mobile_code_tv)).getText().toString());
        Activity change = Robolectric.buildActivity(ModifyBindPhoneActivity.class).setup().visible().get();
        // The change screen labels its number field as the already-bound number, while its code
        // field keeps the plain label.
        assertEquals("已绑定手机号", ((android.widget.TextView) change.findViewById(R.id.mobile_num_tv)).getText().toString());
        assertEquals("验证码", ((android.widget.TextView) change.findViewById(R.id.mobile_code_tv)).getText().toString());
    }
}
