package com.selverio.galaxy.module.posts.send;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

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

/** J4: the repost screen offers @ and "also reply", not the new-post tools that would swap the quoted post for a book, list or images. */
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
        assertTrue(await(() -> findText(detail.getWindow().getDecorView(), "the original") != null));
        detail.findViewById(R.id.ps_action_forward_num_fl).performClick();
        SendForwardTopicActivity send = Robolectric.buildActivity(SendForwardTopicActivity.class,
                AppTests.started(SendForwardTopicActivity.class)).setup().visible().get();
        assertTrue(send.findViewById(R.id.send_add_user).isShown() && send.findViewById(R.id.send_add_comment_cb).isShown());
        assertFalse(send.findViewById(R.id.send_add_quote_book).isShown());
        assertFalse(send.findViewById(R.id.send_add_quote_booklist).isShown());
        assertFalse(send.findViewById(R.id.send_add_image).isShown());
        assertTrue(((android.widget.CheckBox) send.findViewById(R.id.send_add_comment_cb)).getText().length() > 0); // "also reply" says so
        send.findViewById(R.id.toolbar_next_tv).performClick(); // sent as it stands, with the quoted post
        assertTrue(await(() -> original.shares.size() == 1));
    }
}
