package com.selverio.galaxy.module.shiritori.create;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tab 3's create button opens the create screen from level 2 on; a story created costs 100 coins. */
@RunWith(WithStubServer.class)
public class Create_SJL_ActivityTest {

    @Test
    public void levelTwoUserCreatesAShiritori() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences prefs = AppPreferences.getInstance(app);
        prefs.setShowStoryCreateTip(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> root.findViewById(R.id.friend_vp) != null));
        ((ViewPager) root.findViewById(R.id.friend_vp)).setCurrentItem(1);
        await(() -> true);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before the click
        }
        root.findViewById(R.id.shiritori_create_btn_iv).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());

        UserJson user = prefs.getLoginUser();
        user.Level = 2;
        prefs.saveLoginUser(user);
        synchronized (AppTests.store()) {
            me.coin = 150;
        }
        await(() -> true);
        root.findViewById(R.id.shiritori_create_btn_iv).performClick();
        Create_SJL_Activity create = Robolectric.buildActivity(Create_SJL_Activity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertFalse(create.findViewById(R.id.send_add_comment_cb).isShown()); // a repost's 'also reply' box, not this screen's
        ((EditText) create.findViewById(R.id.sjl_title_tv)).setText("a new relay");
        ((EditText) create.findViewById(R.id.send_content_et)).setText("once upon a time, far away");
        // The send button has room on the screen (no empty view above it takes all the height).
        assertTrue(create.findViewById(R.id.sjl_send_tv).getHeight() > 0);
        create.findViewById(R.id.sjl_send_tv).performClick();
        assertTrue(await(() -> create.getSupportFragmentManager().findFragmentByTag("Add_BookShelf") != null));
        ((DialogFragment) create.getSupportFragmentManager().findFragmentByTag("Add_BookShelf"))
                .getDialog().findViewById(R.id.alert_cancel_tv).performClick();
        assertTrue(await(create::isFinishing));
        synchronized (AppTests.store()) {
            assertEquals(50, me.coin);
            assertTrue(AppTests.store().stories.values().stream().anyMatch(s -> s.title.equals("a new relay")));
        }
    }

    /** The title field, typed first, stands with its count above the story's text (it stood last, under the text and the send button). */
    @Test
    public void titleStandsAboveTheText() {
        AppTests.loginWithInterest("Writer ");
        Create_SJL_Activity create = Robolectric.buildActivity(Create_SJL_Activity.class).setup().visible().get();
        assertEquals(create.findViewById(R.id.sjl_number_tv).getBottom(), create.findViewById(R.id.sjl_title_tv).getTop());
        assertTrue(create.findViewById(R.id.sjl_title_tv).getBottom() <= create.findViewById(R.id.send_content_et).getTop());
    }

    /** The tool bar (emotions) is for the story's text: hidden while the title is typed, shown for the text. */
    @Test
    public void toolsShowOnlyForTheText() {
        AppTests.loginWithInterest("Writer ");
        Create_SJL_Activity create = Robolectric.buildActivity(Create_SJL_Activity.class).setup().visible().get();
        assertTrue(create.findViewById(R.id.sjl_title_tv).hasFocus());
        assertFalse(create.findViewById(R.id.send_add_emotion).isShown());
        create.findViewById(R.id.send_content_et).performClick();
        assertTrue(create.findViewById(R.id.send_content_ll).getHeight() > 0); // the blank area that hides the emotions
        assertTrue(create.findViewById(R.id.send_add_emotion).isShown());
    }

    /** A text under 10 characters is refused with the field's hint (the rule), and nothing is created; nor is a story without a title sent from the keyboard. */
    @Test
    public void tooShortTextIsRefused() {
        AppTests.loginWithInterest("Writer ");
        Create_SJL_Activity create = Robolectric.buildActivity(Create_SJL_Activity.class).setup().visible().get();
        ((EditText) create.findViewById(R.id.sjl_title_tv)).setText("a new relay");
        EditText text = (EditText) create.findViewById(R.id.send_content_et);
        text.setText("too short");
        create.findViewById(R.id.sjl_send_tv).performClick();
        assertEquals(String.valueOf(text.getHint()), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("10"));
        assertNull(create.getSupportFragmentManager().findFragmentByTag("Add_BookShelf"));
        ((EditText) create.findViewById(R.id.sjl_title_tv)).setText("");
        text.setText("once upon a time, far away");
        text.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        await(() -> true);
        assertNull(create.getSupportFragmentManager().findFragmentByTag("Add_BookShelf"));
    }
}
