/*
 * Walks the repost path against the stub server. A post from the store is opened in its detail
 * screen, its forward action is tapped, and the repost screen is built from the intent that tap
 * started. The first test checks which tools show, that an empty "also reply" is refused without
 * touching the post, and that an unchanged repost adds one share. The second test repeats the path
 * for a post quoting a book and one quoting a book list, and compares the tops of the quote card's
 * views.
 */
package com.selverio.galaxy.module.posts.send;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.posts.detail.TopicDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The repost screen offers @ and "also reply", not the new-post tools that would swap the quoted post for a book, list or images. */
@RunWith(WithStubServer.class)
public class SendForwardTopicActivityTest {

    @Test
    public void repostScreenOffersOnlyItsOwnTools() {
        AppTests.loginWithInterest("Reposter ");
        Store.Topic original = AppTests.topic(AppTests.store().newUser("Friend "), "the original");
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openTopicDetail(app, original.id);
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // The detail screen fills from the stub server. The forward tap waits until the post's own
        // text is found in its views.
        assertTrue(await(() -> findText(detail.getWindow().getDecorView(), "the original") != null));
        // Tapping the forward count starts the repost screen. AppTests.started picks that intent
        // up by its target class.
        detail.findViewById(R.id.ps_action_forward_num_fl).performClick();
        SendForwardTopicActivity send = Robolectric.buildActivity(SendForwardTopicActivity.class,
                AppTests.started(SendForwardTopicActivity.class)).setup().visible().get();
        // isShown is true only when the view and every ancestor are visible, so a tool hidden
        // through its parent also counts as absent.
        assertTrue(send.findViewById(R.id.send_add_user).isShown() && send.findViewById(R.id.send_add_comment_cb).isShown());
        assertFalse(send.findViewById(R.id.send_add_quote_book).isShown());
        assertFalse(send.findViewById(R.id.send_add_quote_booklist).isShown());
        assertFalse(send.findViewById(R.id.send_add_image).isShown());
        assertTrue(((CheckBox) send.findViewById(R.id.send_add_comment_cb)).getText().length() > 0); // "also reply" says so
        AppTests.waitUntil(() -> send.findViewById(R.id.quote_topic_username_tv).getHeight() > 0); // the quote card, laid out
        assertTrue(send.findViewById(R.id.quote_topic_username_tv).getTop() < send.findViewById(R.id.quote_topic_des_tv).getTop()); // "@ writer:" heads the words
        // The default text is kept here so the second send can restore it after the refused one.
        String text = ((EditText) send.findViewById(R.id.send_content_et)).getText().toString();
        ((EditText) send.findViewById(R.id.send_content_et)).setText(""); // the default 转发话题 cleared
        ((CheckBox) send.findViewById(R.id.send_add_comment_cb)).setChecked(true);
        send.findViewById(R.id.toolbar_next_tv).performClick(); // an empty "also reply" is refused, as the reply box refuses it
        assertTrue(await(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
        // The refused send reached neither list on the post.
        synchronized (AppTests.store()) {
            assertTrue(original.replies.isEmpty() && original.shares.isEmpty());
        }
        ((EditText) send.findViewById(R.id.send_content_et)).setText(text);
        ((CheckBox) send.findViewById(R.id.send_add_comment_cb)).setChecked(false);
        // The box is now unticked and the default text is back.
        send.findViewById(R.id.toolbar_next_tv).performClick(); // sent as it stands, with the quoted post
        // Only the share count is awaited; replies are not checked on this send.
        assertTrue(await(() -> original.shares.size() == 1));
    }

    /** Reposting a post that quotes a work or a list, its card reads "@ writer:" over the words and the item's name over its counts (they stood under them). */
    @Test
    @Config(qualifiers = "h1600dp") // room for the whole quote card
    public void quotedCardReadsWriterThenNameThenCounts() {
        AppTests.loginWithInterest("Reposter ");
        Store.User friend = AppTests.store().newUser("Friend ");
        Store.Topic work = AppTests.topic(friend, "about a work");
        Store.Topic list = AppTests.topic(friend, "about a list");
        synchronized (AppTests.store()) {
            work.refItem = 1; // quotes a book
            // The quoted work is whichever book the store's map yields first.
            work.refId = AppTests.store().books.values().iterator().next().id;
            list.refItem = 3; // quotes a book list
            // The quoted list is a new book list owned by the friend who wrote the post.
            list.refId = AppTests.bookList(friend.id, "Friend's list").id;
        }
        Application app = RuntimeEnvironment.getApplication();
        // Both posts go through the same detail-then-forward path, one new pair of screens per
        // pass.
        for (Store.Topic quoting : new Store.Topic[]{work, list}) {
            IntentRouter.openTopicDetail(app, quoting.id);
            TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().visible().get();
            // Each detail screen is awaited by that post's own content, since the two posts differ
            // only there.
            assertTrue(await(() -> findText(detail.getWindow().getDecorView(), quoting.content) != null));
            detail.findViewById(R.id.ps_action_forward_num_fl).performClick();
            SendForwardTopicActivity send = Robolectric.buildActivity(SendForwardTopicActivity.class,
                    AppTests.started(SendForwardTopicActivity.class)).setup().visible().get();
            AppTests.waitUntil(() -> send.findViewById(R.id.quote_topic_username_tv).getHeight() > 0); // the card, laid out
            assertTrue(send.findViewById(R.id.quote_topic_username_tv).getTop() < send.findViewById(R.id.quote_topic_des_tv).getTop());
            // isWork picks which pair of views is compared: the book's name over its chapter
            // count, or the list's name over its book count.
            boolean isWork = quoting == work;
            View name = send.findViewById(isWork ? R.id.send_book_name_tv : R.id.send_booklist_name_tv);
            assertTrue(name.getTop() < send.findViewById(isWork ? R.id.send_book_chapter_num_tv : R.id.send_booklist_book_num_tv).getTop());
        }
    }
}
