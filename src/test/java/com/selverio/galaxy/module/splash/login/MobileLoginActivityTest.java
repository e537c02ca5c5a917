/*
 * Tests phone-number login against the stub server. The first test requests a code, waits for the
 * store to issue it, and checks that the get-code button is disabled and recoloured while counting
 * down. A code other than the issued one shows the error toast, and the issued code leads to the
 * join step with a session for the user stored under that number. The second test checks that the
 * label and field views stack in order with no gaps.
 */
package com.selverio.galaxy.module.splash.login;

import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static com.selverio.galaxy.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.splash.join.JoinStep1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class MobileLoginActivityTest {

    @Test
    public void theIssuedCodeLogsInAndAWrongOneShowsTheError() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_mobile_iv).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        Activity mobile = Robolectric.buildActivity(MobileLoginActivity.class, intent).setup().get();
        ((EditText) mobile.findViewById(R.id.mobile_num_et)).setText("13900000002");
        // Finding the button by its label also checks that it reads as the get-code button before
        // any click.
        TextView getCode = AppTests.waitFor(mobile, R.id.mobile_get_code_tv, "获取验证码");
        // The colour before the click, compared later with the colour during the countdown.
        int ready = getCode.getCurrentTextColor();
        getCode.performClick(); // the labelled get-code button
        waitUntil(() -> store().smsCode("13900000002") != null);
        // The countdown disables the button, and its text colour must differ from the ready
        // colour.
        waitUntil(() -> !getCode.isEnabled()); // off while it counts down
        assertNotEquals(ready, getCode.getCurrentTextColor());
        String code = store().smsCode("13900000002");

        ((EditText) mobile.findViewById(R.id.mobile_code_et)).setText(code.equals("000000") ? "111111" : "000000");
        // The code typed above is 000000, or 111111 when the issued code is 000000, so it never
        // equals the issued code.
        mobile.findViewById(R.id.toolbar_next_tv).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) mobile.findViewById(R.id.mobile_code_et)).setText(code);
        AppTests.waitFor(mobile, R.id.toolbar_next_tv, "下一步").performClick(); // the labelled submit button
        assertEquals(JoinStep1Activity.class.getName(), nextActivity().getComponent().getClassName());
        String id = AppPreferences.getInstance(mobile).getLoginUser().UserId;
        // The session's user must be the server record found by this number, so the login used the
        // user bound to it.
        assertEquals(id, store().findUser("mobile", "13900000002").id);
    }

    /** Each field stands under its own name, the number before the code (验证码 stood above the number field, 手机号 under it). */
    @Test
    public void eachFieldStandsUnderItsName() {
        Activity mobile = Robolectric.buildActivity(MobileLoginActivity.class).setup().visible().get();
        int[] order = {R.id.mobile_num_tv, R.id.mobile_num_et, R.id.mobile_code_tv, R.id.mobile_code_et};
        // Starting at 1 compares each adjacent pair: (0,1), (1,2), (2,3).
        for (int i = 1; i < order.length; i++) {
            // Equal bottom and top means each view sits right under the previous one, with nothing
            // between them.
            assertEquals(mobile.findViewById(order[i - 1]).getBottom(), mobile.findViewById(order[i]).getTop());
        }
    }
}
