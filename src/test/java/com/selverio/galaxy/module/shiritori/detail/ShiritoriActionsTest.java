/*
 * Drives a shiritori's detail screen against the stub server and checks each action against the
 * shared Store. Favouriting toggles the bottom bar's label and colour and the story's favUsers.
 * Each toolbar option starts its own screen. A like on a waiting entry changes its count, colour
 * and voters, or, once the round's time is up, leaves the round's result as it stood. Stories are
 * built with AppTests.story, and round state is set on the head before the page opens. await polls
 * until the page's background loading reaches the views.
 */
package com.selverio.galaxy.module.shiritori.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.ReportActivity;
import com.selverio.galaxy.module.huodong.WebADActivity;
import com.selverio.galaxy.module.user.CommentShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A shiritori's favourite, share, report and rules page, and a like on an entry of its running round that changes its count. */
@RunWith(WithStubServer.class)
public class ShiritoriActionsTest {

    /**
     * Its shadow records every activity started, which open and option both read back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void favouriteShareAndReport() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        ShiritoriDetailActivity detail = open(head);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Author ") != null));
        TextView follow = (TextView) root.findViewById(R.id.st_action_follow_tv);
        // Kept to compare against later, since the favourite changes the label's colour through
        // selection, not through the text alone.
        int unfavoured = follow.getCurrentTextColor();
        root.findViewById(R.id.st_action_follow_fl).performClick();
        assertTrue(await(() -> "已收藏".equals(follow.getText().toString())));
        assertNotEquals(unfavoured, follow.getCurrentTextColor()); // the favourite marks it (setSelected)
        assertTrue(head.favUsers.contains(me.id));
        // A second click undoes the favourite: the label returns and the user leaves favUsers, so
        // the button toggles rather than only adds.
        root.findViewById(R.id.st_action_follow_fl).performClick();
        assertTrue(await(() -> "收藏".equals(follow.getText().toString())));
        assertTrue(!head.favUsers.contains(me.id));
        // Each option call reopens the menu and takes the intent it started, so these three checks
        // don't depend on each other.
        assertEquals(CommentShareActivity.class.getName(), option(detail, R.id.st_option_share_tv));
        assertEquals(ReportActivity.class.getName(), option(detail, R.id.st_option_report_tv));
        assertEquals(WebADActivity.class.getName(), option(detail, R.id.st_option_qa_tv)); // the rules page
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void aLikeOnAnEntryOfTheRunningRoundChangesItsCount() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "floor one", false);
        Store.Story entry = AppTests.story(head.id, "an entry for floor two", false);
        // The entry waits and the round ends a minute from now, so the page shows a running round
        // with this entry up for likes.
        entry.waiting = true;
        head.roundEnds = System.currentTimeMillis() + 60000;
        View root = open(head).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "an entry for floor two") != null));
        // Climbs from the text view through its parents to the row that holds the like count.
        View item = findText(root, "an entry for floor two");
        while (item.findViewById(R.id.st_floor_like_tv) == null) item = (View) item.getParent();
        TextView likes = (TextView) item.findViewById(R.id.st_floor_like_tv);
        // No one has liked the entry yet, so the count starts at zero and the colour read next is
        // the unliked one.
        assertEquals("0", likes.getText().toString());
        int unliked = likes.getCurrentTextColor();
        likes.performClick();
        assertTrue(await(() -> "1".equals(likes.getText().toString())));
        assertNotEquals(unliked, likes.getCurrentTextColor()); // the like marks the count (setSelected)
        assertTrue(entry.voters.contains(me.id));
        // A condition that never holds makes await run its whole wait, giving the rebuilt list
        // time to show; the result is ignored.
        AppTests.await(() -> false); // the like rebuilds the round's list: the entry shown again stays marked
        // Looked up again because the rebuilt list may have replaced the row found before the
        // like.
        View shown = findText(root, "an entry for floor two");
        while (shown.findViewById(R.id.st_floor_like_tv) == null) shown = (View) shown.getParent();
        assertNotEquals(unliked, ((TextView) shown.findViewById(R.id.st_floor_like_tv)).getCurrentTextColor());
    }

    /** A like given once the round's time is up (the page not reloaded yet) leaves the round as it ended: the tie goes to the first entry. */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void aLikeAfterTheRoundEndedLeavesItsResult() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story first = AppTests.story(head.id, "the first entry", false);
        Store.Story late = AppTests.story(head.id, "the late-liked entry", false);
        // Set under the store's lock, as the other writes to shared Store data in these tests are.
        synchronized (AppTests.store()) {
            first.waiting = late.waiting = true;
            head.roundEnds = System.currentTimeMillis() + 60000;
        }
        View root = open(head).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "the late-liked entry") != null));
        // Moves the round's end into the past while the page still shows it running, since nothing
        // reloads it.
        head.roundEnds = 1; // the round's time is up
        View item = findText(root, "the late-liked entry");
        while (item.findViewById(R.id.st_floor_like_tv) == null) item = (View) item.getParent();
        item.findViewById(R.id.st_floor_like_tv).performClick();
        // Waits until the like is stored and the late entry has stopped waiting, which means the
        // round has been settled.
        assertTrue(await(() -> !late.voters.isEmpty() && !late.waiting));
        // The first entry keeps 0 and the late one gets 1, so the late like didn't change the
        // result of a round that ended with no likes.
        assertEquals(0, first.lostFloor); // the floor
        assertEquals(1, late.lostFloor);
    }

    /**
     * Routes through IntentRouter as the app does and builds the activity from the intent it
     * recorded, without making it visible.
     */
    private ShiritoriDetailActivity open(Store.Story head) {
        IntentRouter.openShiritoriDetail(app, head.id);
        return Robolectric.buildActivity(ShiritoriDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Opens the toolbar's option menu, picks the option and answers the screen it starts. */
    private String option(ShiritoriDetailActivity detail, int id) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        detail.findViewById(R.id.toolbar_next_iv).performClick();
        // Adds the menu fragment now so it can be found by its tag.
        detail.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("ShiritoriOptionDialogFragment");
        menu.getDialog().findViewById(id).performClick();
        // The screen the option started; getComponent fails the test here if no activity was
        // started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next.getComponent().getClassName();
    }
}
