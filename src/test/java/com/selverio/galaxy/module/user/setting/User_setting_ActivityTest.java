package com.selverio.galaxy.module.user.setting;

import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.app.AlertDialog;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.splash.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class User_setting_ActivityTest {

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        Store.User user = AppTests.userWithInterest("13900000005");
        AppTests.login(user.mobile);
        Activity settings = Robolectric.buildActivity(User_setting_Activity.class).setup().get();
        settings.findViewById(R.id.setting_login_out).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(store().sessions.containsValue(user.id));
    }
}
