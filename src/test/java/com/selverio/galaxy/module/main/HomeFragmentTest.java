package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** C3: the home feed on tab 1 shows the store's books by class; a long press on one and OK dislike it. */
@RunWith(WithStubServer.class)
public class HomeFragmentTest {

    @Test
    public void dislikedBookIsRecordedOnTheServer() {
        final MainScreen screen = new MainScreen(1);
        View card = screen.waitFor(R.id.book_name_tv, null);
        String name = ((android.widget.TextView) card).getText().toString();
        while (!(card.getParent() instanceof android.support.v7.widget.RecyclerView)) card = (View) card.getParent();
        card.performLongClick();
        AppTests.waitUntil(() -> screen.main.getSupportFragmentManager().findFragmentByTag("delete") != null);
        DialogFragment dialog = (DialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("delete");
        dialog.getDialog().findViewById(R.id.alert_ok_tv).performClick();

        final Store store = WithStubServer.server().store;
        String bookId = null;
        for (Store.Book b : store.books.values()) if (b.name.equals(name)) bookId = b.id;
        final String key = screen.me.UserId + "/" + bookId;
        AppTests.waitUntil(() -> store.dislikes.contains(key));
        assertTrue(store.dislikes.contains(key));
    }
}
