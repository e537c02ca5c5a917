/*
 * Drives the reply screen twice against the stub server. Each send opens the screen through the
 * router, fills the text box, sets the check box, taps the toolbar button and waits for the screen
 * to close. The post's replies and shares are then read back from the store.
 */
package com.selverio.galaxy.module.posts.send;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.CheckBox;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The reply screen replies to a post; with its check box ticked it reposts the post too. */
@RunWith(WithStubServer.class)
public class SendCommentActivityTest {

    @Test
    public void replyAndRepost() {
        AppTests.loginWithInterest("Reader ");
        Store.Topic t;
        // The post is created inside a lock on the store object, and the later reads take the same
        // lock.
        synchronized (AppTests.store()) {
            t = AppTests.topic(AppTests.store().newUser("Friend "), "a post");
        }
        send(t.id, "my reply", false);
        send(t.id, "my repost", true);
        synchronized (AppTests.store()) {
            // Both sends add a reply, ticked or not, which makes two. Only the ticked second send
            // adds a share, and it carries that send's text.
            assertEquals(2, t.replies.size());
            assertEquals("my reply", t.replies.get(0).content);
            assertEquals(1, t.shares.size());
            assertEquals("my repost", t.shares.get(0).content);
        }
    }

    /**
     * Runs one full send of text to the post topicId, with the check box ticked when repost is
     * true, and returns once the screen is finishing.
     */
    private static void send(String topicId, String text, boolean repost) {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openSendReply(app, topicId);
        // The intent the router just started is taken from the shadow application, so the screen
        // is built as the router would open it.
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(send.findViewById(R.id.send_content_ll).getHeight() > 0); // the blank area that hides the emotions
        ((EditText) send.findViewById(R.id.send_content_et)).setText(text);
        ((CheckBox) send.findViewById(R.id.send_add_comment_cb)).setChecked(repost);
        send.findViewById(R.id.toolbar_next_tv).performClick();
        // The send passes only if the screen finishes itself afterwards, within what await allows.
        assertTrue(await(send::isFinishing));
    }
}
