/*
 * Builds the new-post screen from router intents against the stub server. One test opens it with a
 * book to quote, checks the quote card's order, taps send empty and then with text, and reads the
 * newest topic back from the store. The other opens it plain and checks that inserting an "@"
 * inside the text starts the user chooser.
 */
package com.selverio.galaxy.module.posts.send;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.module.posts.choose.user.ChooseUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A new post quoting a book reaches the server; an empty one is refused on the screen. */
@RunWith(WithStubServer.class)
public class SendNewTopicActivityTest {

    @Test
    @Config(qualifiers = "h1600dp") // room for the whole quote card
    public void postQuotingABookIsSent() {
        AppTests.loginWithInterest("Reader ");
        // Only BookId is set on the BookJson handed to the router, taken from the first book in
        // the store.
        BookJson book = new BookJson();
        synchronized (AppTests.store()) {
            book.BookId = AppTests.store().books.values().iterator().next().id;
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openNewTopicWithBook(app, book);
        SendNewTopicActivity send = Robolectric.buildActivity(SendNewTopicActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // The card fills after the screen is set up, so its top positions mean nothing until the
        // name view has height.
        AppTests.waitUntil(() -> send.findViewById(R.id.send_book_name_tv).getHeight() > 0); // the quote card, laid out
        assertTrue(send.findViewById(R.id.send_book_name_tv).getTop() < send.findViewById(R.id.send_book_des_tv).getTop()); // the book's name heads it
        assertTrue(send.findViewById(R.id.send_book_name_tv).getTop() < send.findViewById(R.id.send_book_chapter_num_tv).getTop());
        send.findViewById(R.id.toolbar_next_tv).performClick();
        // The refusal toast is read right after the tap, without waiting.
        assertEquals("还没有输入内容哦", ShadowToast.getTextOfLatestToast());
        // The condition is already true; the call only gives queued work a pass before the topic
        // count is read.
        await(() -> true);
        // The count is taken after the refused tap, so exactly one more topic is expected after
        // the real send.
        int before = AppTests.store().topics.size();
        ((EditText) send.findViewById(R.id.send_content_et)).setText("read this one");
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(await(send::isFinishing));
        synchronized (AppTests.store()) {
            assertEquals(before + 1, AppTests.store().topics.size());
            // reduce((a, b) -> b) keeps the last value in the map's iteration order, taken to be
            // the topic just sent.
            Store.Topic t = AppTests.store().topics.values().stream().reduce((a, b) -> b).get();
            assertEquals("read this one", t.content);
            // The topic's refId must be the quoted book's id.
            assertEquals(book.BookId, t.refId);
        }
    }

    /** An "@" typed in the middle of the post's text opens the user chooser. */
    @Test
    public void atTypedMidTextOpensTheUserChooser() {
        AppTests.loginWithInterest("Writer ");
        IntentRouter.openNewTopic(RuntimeEnvironment.getApplication());
        SendNewTopicActivity send = AppTests.next(SendNewTopicActivity.class);
        EditText content = (EditText) send.findViewById(R.id.send_content_et);
        content.setText("hello");
        // With the cursor at 2, the insert goes between "he" and "llo" rather than at either end.
        content.setSelection(2);
        content.getText().insert(content.getSelectionStart(), "@"); // "he@llo"
        // The chooser must be the started activity, picked up by AppTests.started.
        assertEquals(ChooseUserActivity.class.getName(),
                AppTests.started(ChooseUserActivity.class).getComponent().getClassName());
    }
}
