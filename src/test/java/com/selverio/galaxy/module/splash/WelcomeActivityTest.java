/*
 * Launches the welcome screen against the stub server in four start-up cases and checks which
 * screen it hands off to. The cases are a first run that registers a guest, a known session
 * refreshed from the server, a session the server dropped, and a book link or push passed through
 * main to the book page. AppTests.launch runs the start-up until its condition holds, and
 * nextActivity then gives the intent that was started.
 */
package com.selverio.galaxy.module.splash;

import static com.selverio.galaxy.AppTests.nextActivity;
import static com.selverio.galaxy.AppTests.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.PushMsg;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.EmptyMsg;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.splash.login.LoginActivity;
import com.selverio.galaxy.module.splash.join.JoinStep1Activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class WelcomeActivityTest {

    /**
     * Context for AppPreferences, which holds the saved guest and login users the tests read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The server's "log in again" answer, as the app posts it. */
    public static class ReLogin {
        /**
         * Set once a message arrives; the test polls it as launch's stop condition.
         */
        public boolean seen;

        /**
         * Any EmptyMsg posted on the default EventBus marks it, once the instance is registered.
         */
        @Subscribe
        public void onReLoginMsg(EmptyMsg msg) {
            seen = true;
        }
    }

    @Test
    public void firstRunRegistersAGuestWhoChoosesInterests() throws Exception {
        // Start-up is done once a guest user has been saved.
        AppTests.launch(() -> AppPreferences.getInstance(app).getGuestUser() != null);
        assertEquals(JoinStep1Activity.class.getName(), nextActivity().getComponent().getClassName());
        UserJson guest = AppPreferences.getInstance(app).getGuestUser();
        // The saved guest matches the server's user for its guest token, and the same id is stored
        // as the login user.
        assertEquals(guest.UserId, store().findUser("guestToken", guest.GuestToken).id);
        assertEquals(guest.UserId, AppPreferences.getInstance(app).getLoginUser().UserId);
    }

    @Test
    public void laterRunRestoresTheSessionAndOpensMain() throws Exception {
        AppTests.login(AppTests.userWithInterest("13900000001").mobile);
        // Changed on the server only, so launch stops only once preferences hold the profile
        // fetched again at start-up.
        store().findUser("mobile", "13900000001").nickName = "新昵称";
        AppTests.launch(() -> "新昵称".equals(AppPreferences.getInstance(app).getLoginUser().NickName));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsGoesToLogin() throws Exception {
        AppTests.login(AppTests.userWithInterest("13900000002").mobile);
        // With every session dropped, the server no longer accepts the one saved at login.
        store().sessions.clear();
        ReLogin reLogin = new ReLogin();
        // Registered before launch so the message posted during start-up is caught.
        EventBus.getDefault().register(reLogin);
        AppTests.launch(() -> reLogin.seen);
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void anAppLinkOrAPushForABookOpensItFromMain() throws Exception {
        AppTests.login(AppTests.userWithInterest("13900000007").mobile);
        // Any book from the store will do; its id must come back on the book page's intent.
        String bookId = store().books.keySet().iterator().next();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yinher://book?book_id=" + bookId));
        Intent push = new Intent().putExtra(PushMsg.KEY_REFITEM, "4").putExtra(PushMsg.KEY_REFID, bookId);
        // Each launch goes from the welcome screen to main, built from the intent the welcome
        // screen started, and main then opens the book.
        for (Intent launch : new Intent[]{link, push}) {
            Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
            Robolectric.buildActivity(MainActivity.class, nextActivity()).setup();
            Intent detail = nextActivity();
            assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(bookId, detail.getStringExtra("key_book_id"));
        }
    }
}
