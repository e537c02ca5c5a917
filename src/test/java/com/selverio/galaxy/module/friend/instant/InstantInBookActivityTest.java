package com.selverio.galaxy.module.friend.instant;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The reader's 刹那 list of a book: a book with no instants shows the list's empty view. */
@RunWith(WithStubServer.class)
public class InstantInBookActivityTest {

    @Test
    public void bookWithoutInstantsShowsTheEmptyView() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().newUser("Author "), "Quiet book", "", "", 101);
        }
        IntentRouter.openInstantInBook(Robolectric.setupActivity(Activity.class), book.id, null, null);
        View root = AppTests.next(InstantInBookActivity.class).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "暂无内容") != null));
    }
}
