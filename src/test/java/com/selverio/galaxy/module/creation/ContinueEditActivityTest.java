package com.selverio.galaxy.module.creation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class ContinueEditActivityTest {

    @Test
    public void showsTheWritersBookAndItsChapters() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book = AppTests.store().addBook(me, "Night Trains", "", "", 101);
        AppTests.store().addChapter(book, "Departure", "<p id=\"1\">Steam.</p>", 0, true);
        AppTests.store().addChapter(book, "Arrival", "<p id=\"1\">Rain.</p>", 0, true);
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, book.id);
        ContinueEditActivity edit = (ContinueEditActivity) CommentListActivityTest.next(from);
        View root = edit.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Night Trains") != null
                && AppTests.findText(root, "Arrival") != null));
    }
}
