package com.selverio.galaxy.module.friend.hudong;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** L6: a reply to my post shows in my interaction inbox. */
@RunWith(WithStubServer.class)
public class HuDong_CommentListActivityTest {

    @Test
    public void replyToMyPostShowsInTheInbox() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Topic t = AppTests.topic(me, "my post");
            Store.Comment r = new Store.Comment();
            r.id = AppTests.store().newId();
            r.bookId = "";
            r.userId = AppTests.store().newUser("Friend ").id;
            r.content = "a reply to you";
            t.replies.add(r);
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "a reply to you") != null));
    }
}
