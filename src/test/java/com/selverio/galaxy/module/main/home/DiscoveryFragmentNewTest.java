package com.selverio.galaxy.module.main.home;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;

/** C1: the review feed on tab 0 shows the store's reviews; a like and an unlike change the count. */
@RunWith(WithStubServer.class)
public class DiscoveryFragmentNewTest {

    @Test
    public void likeAndUnlikeChangeTheCount() {
        MainScreen screen = new MainScreen(0);
        TextView name = screen.waitFor(R.id.br_name_tv, "Book 6");
        final TextView like = (TextView) ((ViewGroup) name.getParent()).findViewById(R.id.br_like_num_tv);
        assertEquals("0", like.getText().toString());
        Store store = WithStubServer.server().store;
        Store.Review review = null;
        for (Store.Review r : store.reviews.values()) if (store.books.get(r.bookId).name.equals("Book 6")) review = r;

        like.performClick();
        AppTests.waitUntil(() -> "1".equals(like.getText().toString()));
        assertEquals(true, review.likers.contains(screen.me.UserId));
        like.performClick();
        AppTests.waitUntil(() -> "0".equals(like.getText().toString()));
        assertEquals(false, review.likers.contains(screen.me.UserId));
    }
}
