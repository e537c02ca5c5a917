package com.selverio.galaxy.module.friend.instant;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** L3: my instants screen lists my own instants only. */
@RunWith(WithStubServer.class)
public class UserPostInstantActivityTest {

    @Test
    public void myInstantsAreListed() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            instant(me);
            instant(AppTests.store().newUser("Other "));
        }
        View root = Robolectric.buildActivity(UserPostInstantActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, me.nickName) != null));
        assertNull(findText(root, "Other "));
    }

    private static void instant(Store.User author) {
        Store.Book book = AppTests.store().books.values().iterator().next();
        AppTests.store().addInstant(author, book.id, book.chapters.get(0).id, "1");
    }
}
