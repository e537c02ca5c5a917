package com.selverio.galaxy.module.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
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

/** The review feed on tab 0 shows the store's reviews; a like and an unlike change the count. */
@RunWith(WithStubServer.class)
public class DiscoveryFragmentNewTest {

    @Test
    public void likeAndUnlikeChangeTheCount() {
        MainScreen screen = new MainScreen(0);
        TextView name = screen.waitFor(R.id.br_name_tv, "Book 6");
        final TextView like = (TextView) ((ViewGroup) name.getParent()).findViewById(R.id.br_like_num_tv);
        assertEquals("0", like.getText().toString());
        View writer = ((ViewGroup) name.getParent()).findViewById(R.id.br_author_name_tv);
        assertTrue(name.getTop() < writer.getTop()); // the book's name heads the review (it stood last, over the next review)
        assertTrue(((ViewGroup) name.getParent()).findViewById(R.id.br_author_alias_tv).getTop() > writer.getTop()); // the writer's title under their name
        Store store = WithStubServer.server().store;
        Store.Review review = null;
        for (Store.Review r : store.reviews.values()) if (store.books.get(r.bookId).name.equals("Book 6")) review = r;

        like.performClick();
        AppTests.waitUntil(() -> "1".equals(like.getText().toString()));
        assertEquals(true, review.likers.contains(screen.me.UserId));
        like.performClick();
        AppTests.waitUntil(() -> "0".equals(like.getText().toString()));
        assertEquals(false, review.likers.contains(screen.me.UserId));
        ((View) name.getParent()).performClick(); // the row opens its book
        assertEquals(review.bookId, AppTests.nextActivity().getStringExtra("key_book_id"));
    }

    /** The class tag's words stay readable on the colour of its class (悬疑, class 5, is a light blue). */
    @Test
    public void classTagReadsOnItsClassColour() {
        Store store = WithStubServer.server().store;
        Store.Review review = new Store.Review();
        review.id = store.newId();
        review.bookId = store.addBook(store.users.values().iterator().next(), "A mystery", "", "", 501).id;
        review.userId = store.books.get(review.bookId).authorId;
        review.content = "Read it";
        store.reviews.put(review.id, review);
        MainScreen screen = new MainScreen(0);
        TextView name = screen.waitFor(R.id.br_name_tv, "A mystery");
        TextView tag = (TextView) ((ViewGroup) name.getParent()).findViewById(R.id.br_category_tv);
        int background = ((GradientDrawable) tag.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(tag.getCurrentTextColor(), background) >= 3);
        store.reviews.remove(review.id); // the other tests find the seeded reviews on top
    }
}
