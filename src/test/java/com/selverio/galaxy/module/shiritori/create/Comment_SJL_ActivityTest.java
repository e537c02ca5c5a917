/*
 * Robolectric tests for the relay detail screen's add row and comment button and the activities
 * they lead to. Each step starts an activity through IntentRouter or a click, takes the next
 * started intent from the application's shadow and builds the target activity from it, so detail,
 * entry box and thread are linked the way the app links them. The main looper is idled by hand
 * where the screens post delayed work. Results are checked on screen and in the stub server's
 * store through has.
 */
package com.selverio.galaxy.module.shiritori.create;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.shiritori.comment.StoryCommentDetailActivity;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The detail's add row opens the entry box quoting the last floor (too short an entry is refused,
 * a longer one is a new floor); its comment button opens the story's own thread, which takes a comment.
 */
@RunWith(WithStubServer.class)
public class Comment_SJL_ActivityTest {

    /**
     * Shared by the router calls and by shadowOf(app), which records the intents these tests then
     * build activities from.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void addRowAddsAFloor() {
        Store.User me = AppTests.loginWithInterest("Relay writer ");
        Store.Story head = AppTests.story("", "it began", false);
        AppTests.story(head.id, "the last floor", false);
        IntentRouter.openShiritoriDetail(app, head.id);
        ActivityController<ShiritoriDetailActivity> detail = Robolectric.buildActivity(ShiritoriDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        View root = detail.get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Author ") != null));
        // The add row lies further down the detail list, so the list is scrolled from the author
        // line before looking for it.
        AppTests.scrollTo(findText(root, "Author "), 2);
        assertTrue(await(() -> root.findViewById(R.id.st_detail_add_tv) != null));
        root.findViewById(R.id.st_detail_add_tv).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The add row must start the entry box and nothing else.
        assertEquals(Comment_SJL_Activity.class.getName(), next.getComponent().getClassName());
        detail.pause().stop(); // the entry box covers the detail
        Comment_SJL_Activity box = Robolectric.buildActivity(Comment_SJL_Activity.class, next).setup().get();
        // The entry box quotes the relay's last floor.
        assertTrue(((TextView) box.findViewById(R.id.sjl_content)).getText().toString().contains("the last floor"));
        assertTrue(box.findViewById(R.id.send_content_ll).getHeight() > 0); // the blank area that hides the emotions
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the keyboard it opens with
        box.findViewById(R.id.send_add_emotion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        box.findViewById(R.id.send_add_keyboard).performClick(); // from the emotions back to typing
        // Switching back from the emotions must bring the soft keyboard up again.
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) box.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        shadowOf(Looper.getMainLooper()).idle();
        EditText text = (EditText) box.findViewById(R.id.send_content_et);
        text.setText("too short");
        box.findViewById(R.id.sjl_send_tv).performClick();
        // A refused entry shows the field's own hint as the toast, so the test compares against
        // the hint rather than a fixed string.
        assertEquals(text.getHint().toString(), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        text.setText("the relay goes on here");
        box.findViewById(R.id.sjl_send_tv).performClick();
        // A long enough entry is sent and the box closes itself.
        assertTrue(await(box::isFinishing));
        // The entry is stored as a floor, not a comment, directly under the head.
        assertTrue(has(head.id, me, "the relay goes on here", false));
        AppTests.waitUntil(() -> root.findViewById(R.id.st_detail_hvp).getVisibility() == View.VISIBLE); // a running round
        detail.restart().start().resume(); // back on the detail, the new entry stands in the running round
        assertTrue(await(() -> findText(root, "the relay goes on here") != null));
    }

    @Test
    public void commentButtonOpensTheStorysThread() {
        Store.User me = AppTests.loginWithInterest("Commenter ");
        Store.Story head = AppTests.story("", "it began", false);
        View root = open(head).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Author ") != null));
        // The comment button on the detail starts the story's own thread, built below from that
        // intent.
        root.findViewById(R.id.st_action_comment_fl).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        View thread = Robolectric.buildActivity(StoryCommentDetailActivity.class, next).setup().get().getWindow().getDecorView();
        // The thread shows the head story's text as the item being commented on.
        assertTrue(await(() -> findText(thread, "it began") != null));
        ((EditText) thread.findViewById(R.id.content_et)).setText("on the whole story");
        thread.findViewById(R.id.reply_send_btn_tv).performClick();
        // The comment's parent is the head itself, flagged as a comment.
        assertTrue(await(() -> has(head.id, me, "on the whole story", true)));
    }

    /** The entry box reads from the top: its title, then the floor being continued, then the entry (the title stood last, the floor under the entry). */
    @Test
    public void entryBoxShowsTheFloorAboveTheEntry() {
        AppTests.loginWithInterest("Relay writer ");
        // The entry box is opened straight through the router with a quoted floor, with no detail
        // screen before it.
        IntentRouter.openSjlCommentCreate(app, "1", "", "the last floor");
        Comment_SJL_Activity box = Robolectric.buildActivity(Comment_SJL_Activity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        int[] order = {R.id.sjl_top_title, R.id.sjl_content, R.id.send_content_et};
        // Each view's bottom must not pass the next view's top, so title, quoted floor and entry
        // stack top to bottom without overlap; visible() above is what gives them real bounds.
        for (int i = 1; i < order.length; i++) {
            assertTrue(box.findViewById(order[i - 1]).getBottom() <= box.findViewById(order[i]).getTop());
        }
    }

    /**
     * Opens the detail the way the app does and returns it after setup.
     */
    private ShiritoriDetailActivity open(Store.Story head) {
        IntentRouter.openShiritoriDetail(app, head.id);
        return Robolectric.buildActivity(ShiritoriDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * Scans every story under the store's lock and is true when any one matches the comment flag,
     * parent id, writer id and exact text.
     */
    private static boolean has(String parentId, Store.User me, String content, boolean comment) {
        synchronized (AppTests.store()) {
            return AppTests.store().stories.values().stream().anyMatch(s -> s.isComment == comment
                    && s.parentId.equals(parentId) && s.userId.equals(me.id) && s.content.equals(content));
        }
    }
}
