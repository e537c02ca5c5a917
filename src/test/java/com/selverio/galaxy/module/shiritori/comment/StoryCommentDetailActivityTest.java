/*
 * Robolectric tests that drive the comment thread activity against a stub server, seeding its
 * in-memory store through AppTests helpers. Each test logs a user in and builds a head story with
 * floors and comments. It opens the thread through open, waits with await for the loaded UI, then
 * asserts on views and on the store. Direct reads and writes of the store sit in blocks
 * synchronized on the store object. Deletes go through confirmDelete, which first waits for the
 * prompt fragment tagged "delete".
 */
package com.selverio.galaxy.module.shiritori.comment;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A floor's comment thread shows its comments and takes a new one. */
@RunWith(WithStubServer.class)
public class StoryCommentDetailActivityTest {

    @Test
    public void floorThreadTakesAComment() {
        // The logged-in user becomes the writer of the comment sent below, and the store check
        // matches its id.
        Store.User me = AppTests.loginWithInterest("Reader ");
        // An empty parent id makes this the relay's head; the children below hang off head.id and
        // floor.id.
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story floor = AppTests.story(head.id, "floor one", false);
        // One comment under the floor, which is why the heading is expected to read 评论(1).
        AppTests.story(floor.id, "an earlier comment", true);
        StoryCommentDetailActivity thread = open(head, floor);
        View root = thread.getWindow().getDecorView();
        // The thread fills in after setup, so the floor text is polled for before anything else is
        // checked.
        assertTrue(await(() -> findText(root, "floor one") != null));
        assertTrue(AppTests.find(root, R.id.cd_comment_num_tv, "评论(1)") != null);
        // The existing comment sits below the floor in the list, so the list is scrolled past the
        // floor before looking for it.
        AppTests.scrollTo(findText(root, "floor one"), 1);
        assertTrue(await(() -> findText(root, "an earlier comment") != null));
        ((EditText) root.findViewById(R.id.content_et)).setText("my comment");
        root.findViewById(R.id.reply_send_btn_tv).performClick();
        // The send is only counted once the store holds a comment whose parent is this floor,
        // whose writer is me and whose text matches exactly.
        assertTrue(await(() -> {
            synchronized (AppTests.store()) {
                return AppTests.store().stories.values().stream().anyMatch(s -> s.isComment
                        && s.parentId.equals(floor.id) && s.userId.equals(me.id) && s.content.equals("my comment"));
            }
        }));
        // Beyond reaching the store, the new comment must also appear in the thread's list.
        assertTrue(await(() -> findText(root, "my comment") != null)); // the thread shows it
    }

    @Test
    public void floorThreadShowsTheFloorBefore() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "floor one", false);
        Store.Story second = AppTests.story(head.id, "floor two", false);
        // Opening the second floor should show it as the current floor and the first floor in the
        // preview view.
        StoryCommentDetailActivity thread = open(head, second);
        View root = thread.getWindow().getDecorView();
        assertTrue(await(() -> AppTests.find(root, R.id.cd_current_floor_tv, "floor two") != null));
        assertTrue(findText(root.findViewById(R.id.cd_preview_floor_tv), "floor one") != null);
        View replies = thread.findViewById(R.id.erv), bar = thread.findViewById(R.id.send_reply_fl);
        // Heights stay 0 until a layout pass, so the bar's height is awaited before the two are
        // compared.
        assertTrue(await(() -> bar.getHeight() > 0));
        assertTrue(replies.getHeight() > bar.getHeight()); // the reply bar took half the screen
    }

    /** The thread reads the floor's writer, the floor, then the 评论(n) heading over its comments (the writer stood under the floor and the floor before it, the heading above the floor). */
    @Test
    public void threadReadsWriterFloorThenTheCommentsHeading() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "floor one", false);
        View root = open(head, AppTests.story(head.id, "floor two", false)).getWindow().getDecorView();
        // Both texts must be in place first, so the tops below come from the loaded layout rather
        // than an empty one.
        assertTrue(await(() -> AppTests.find(root, R.id.cd_current_floor_tv, "floor two") != null && AppTests.find(root, R.id.cd_comment_num_tv, "评论(0)") != null));
        int floor = root.findViewById(R.id.cd_current_floor_tv).getTop();
        assertTrue(root.findViewById(R.id.cd_user_name_tv).getTop() < floor);
        assertTrue(root.findViewById(R.id.cd_comment_num_tv).getTop() > floor);
    }



    /** The writer of a floor deletes it from its thread with the toolbar's 删除. */
    @Test
    public void floorWriterDeletesTheFloor() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story floor;
        // Adding through the store with me makes the logged-in user the floor's writer, which the
        // toolbar's 删除 depends on.
        synchronized (AppTests.store()) {
            floor = AppTests.store().addStory(me, head.id, "my floor", false);
        }
        StoryCommentDetailActivity thread = open(head, floor);
        View root = thread.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "my floor") != null));
        AppTests.find(root, R.id.toolbar_next_tv, "删除").performClick();
        confirmDelete(thread);
        // A successful delete closes the thread.
        assertTrue(await(thread::isFinishing));
        synchronized (AppTests.store()) {
            assertFalse(AppTests.store().stories.containsKey(floor.id));
        }
    }

    /** My comment deleted in a floor's thread of more than a page leaves out none of the next page (it began a comment later). */
    @Test
    public void theThreadsNextPageAfterADeleteLeavesOutNoComment() {
        Store.User me = AppTests.loginWithInterest("Tidier ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story floor = AppTests.story(head.id, "floor one", false);
        // With N = Store.PAGE_SIZE this adds N comments, the first being the oldest; mine below
        // makes N+1, so the first page cannot hold them all and the oldest is left for a later
        // page.
        for (int i = 0; i < Store.PAGE_SIZE; i++) AppTests.story(floor.id, i == 0 ? "oldest comment" : "comment " + i, true);
        Store.Story mine;
        synchronized (AppTests.store()) {
            mine = AppTests.store().addStory(me, floor.id, "my newest comment", true);
        }
        StoryCommentDetailActivity thread = open(head, floor);
        View root = thread.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "floor one") != null));
        AppTests.scrollTo(findText(root, "floor one"), 1);
        assertTrue(await(() -> findText(root, "my newest comment") != null));
        View row = findText(root, "my newest comment");
        while (row.findViewById(R.id.cm_delete_tv) == null) row = (View) row.getParent();
        row.findViewById(R.id.cm_delete_tv).performClick();
        confirmDelete(thread);
        // Both the store and the list must drop the comment before paging on.
        assertTrue(await(() -> !AppTests.store().stories.containsKey(mine.id) && findText(root, "my newest comment") == null));
        RecyclerView comments = ((EasyRecyclerView) thread.findViewById(R.id.erv)).getRecyclerView();
        // Each poll scrolls to the current last item, which gives the list the chance to load its
        // next page; the test passes once the oldest comment shows, i.e. the page after the delete
        // skipped none.
        assertTrue(await(() -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return findText(root, "oldest comment") != null;
        }));
    }

    /** Another writer's floor, opened after its relay's starter deleted the relay, offers no 删除 (the thread's delete shows only for my own floor). */
    @Test
    public void aFloorOfADeletedRelayOffersNoDelete() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story floor = AppTests.story(head.id, "floor one", false);
        synchronized (AppTests.store()) {
            // Moving the head from stories into deletedStories makes the relay look deleted while
            // its floor still exists.
            AppTests.store().deletedStories.put(head.id, AppTests.store().stories.remove(head.id)); // as story/delStory keeps it
        }
        StoryCommentDetailActivity thread = open(head, floor);
        // Opening the floor of the deleted relay reports it with this toast.
        assertTrue(await(() -> "接龙不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertFalse(thread.findViewById(R.id.toolbar_next_tv).isShown());
    }

    /** A floor's (or the story's) comment thread, opened the way the app opens it. */
    private static StoryCommentDetailActivity open(Store.Story head, Store.Story floor) {
        // The router starts the activity on the application; the shadow captures that intent so
        // the thread is built with the same extras the app would pass.
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openStoryCommentDetail(app, head.id, floor.id, head.title);
        // visible() attaches the window, so views get laid out and the height and position checks
        // in the tests read real values.
        return Robolectric.buildActivity(StoryCommentDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
    }

    /** Confirms the delete prompt the thread shows. */
    private static void confirmDelete(StoryCommentDetailActivity thread) {
        // The prompt appears after the click is handled, so its fragment is awaited by tag before
        // its OK view is clicked.
        assertTrue(await(() -> thread.getSupportFragmentManager().findFragmentByTag("delete") != null));
        ((DialogFragment) thread.getSupportFragmentManager().findFragmentByTag("delete")).getDialog()
                .findViewById(R.id.alert_ok_tv).performClick();
    }
}
