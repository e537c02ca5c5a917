/*
 * Robolectric tests, run against a stub server, that check the posts feed on tab 3 of
 * MainActivity. Each test writes users and topics into the shared store while holding its lock,
 * builds MainActivity, switches the TabHost to tab 3, and then polls with await until the expected
 * text shows. Polling is needed because the feed loads on its own timing. The row helper climbs
 * from a found text view to the item view directly under the RecyclerView. The tests use that item
 * view to reach sibling views of a post, and to reach the list and its adapter.
 */
package com.selverio.galaxy.module.posts;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Tab 3 shows the posts of the users I follow, newest first, and not those of others. */
@RunWith(WithStubServer.class)
public class PostsFragmentTest {

    @Test
    public void friendsTabShowsFollowedUsersPosts() {
        // loginWithInterest returns the logged-in user. Adding the friend's id to that user's
        // following set is what this test sets up to make the friend's posts belong in the feed.
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            // All seeding happens inside the store's lock, as every write to the store in these
            // tests does.
            Store.User friend = AppTests.store().newUser("Friend ");
            friend.sex = 1;
            me.following.add(friend.id);
            AppTests.topic(friend, "friend post one");
            AppTests.topic(friend, "friend post two");
            AppTests.topic(AppTests.store().newUser("Other "), "stranger post");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "friend post two") != null));
        TextView name = (TextView) row(findText(root, "friend post two")).findViewById(R.id.ps_user_name_tv);
        assertEquals(main.getResources().getColor(R.color.sex_color_man), name.getCurrentTextColor()); // his name in his sex's colour
        // The text's grandparent is the list. The new-post row sits at position 0, and posts come
        // newest first, so post two is at 1 and post one at 2.
        RecyclerView list = (RecyclerView) findText(root, "friend post two").getParent().getParent();
        list.scrollToPosition(2);
        assertTrue(await(() -> findText(root, "friend post one") != null));
        assertNull(findText(root, "stranger post"));
    }

    /** A post made while the first page is shown moves none of its posts onto the next page. */
    @Test
    public void aNewPostRepeatsNoPostOnTheNextPage() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.User friend;
        synchronized (AppTests.store()) {
            friend = AppTests.store().newUser("Friend ");
            me.following.add(friend.id);
            for (int i = 1; i <= 21; i++) AppTests.topic(friend, "post " + i);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "post 21") != null));
        // Added after the first page has loaded. Post 22 moves post 2 from 20th to 21st newest,
        // which is where the boundary between the pages lies.
        AppTests.topic(friend, "post 22");
        View first = findText(root, "post 21");
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) ((RecyclerView) row(first).getParent()).getAdapter();
        AppTests.scrollTo(first, 21); // the footer, which asks for page 2
        assertTrue(await(() -> adapter.getAllData().stream().anyMatch(p -> "post 1".equals(((PostsJson) p).Content))));
        // Post 2 was already on the first page; once page 2 arrives it must still be listed
        // exactly once.
        assertEquals(1, adapter.getAllData().stream().filter(p -> "post 2".equals(((PostsJson) p).Content)).count());
    }

    /** A row shows the book or list card and the quoted post only when the post quotes such a thing. */
    @Test
    public void rowsShowOnlyWhatThePostQuotes() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Topic quoting = AppTests.topic(me, "about a book");
            // refItem 1 with a book's id marks a book quote, so this row should show the book card
            // and not the list card.
            quoting.refItem = 1;
            quoting.refId = AppTests.store().addBook(me, "Quoted Book", "", "", 0).id;
            AppTests.topic(me, "plain post");
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "plain post") != null));
        View plain = row(findText(root, "plain post"));
        assertFalse(plain.findViewById(R.id.ps_book_cover_bg_iv).isShown());
        assertFalse(plain.findViewById(R.id.ps_booklist_cover_bg_iv).isShown());

        // The quoting post was made earlier, so in newest-first order it sits below the plain one.
        AppTests.scrollTo(plain, 2);
        assertTrue(await(() -> findText(root, "about a book") != null));
        View quoting = row(findText(root, "about a book"));
        assertTrue(quoting.findViewById(R.id.ps_book_cover_bg_iv).isShown());
        assertFalse(quoting.findViewById(R.id.ps_booklist_cover_bg_iv).isShown());
        View frame = quoting.findViewById(R.id.ps_quote_content_fl); // a repost's quoted post
        // The quoted-post frame may be absent from the row altogether, so either null or hidden
        // passes.
        assertTrue(frame == null || !frame.isShown());
    }

    /** A row bound again to a post with two pictures shows no third one (it kept the last post's). */
    @Test
    public void aReboundRowShowsOnlyItsPostsPictures() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            AppTests.topic(me, "two pictures").images.addAll(java.util.Arrays.asList("a.png", "b.png"));
            AppTests.topic(me, "three pictures").images.addAll(java.util.Arrays.asList("a.png", "b.png", "c.png"));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "three pictures") != null));
        View three = row(findText(root, "three pictures"));
        RecyclerView list = (RecyclerView) three.getParent();
        RecyclerArrayAdapter<?> adapter = (RecyclerArrayAdapter<?>) list.getAdapter();
        // ps_image_2_iv is the third picture slot, which is filled by the three-picture post.
        assertTrue(three.findViewById(R.id.ps_image_2_iv).isShown());
        int two = adapter.getHeaderCount() + adapter.getAllData().indexOf(adapter.getAllData().stream().filter(p -> "two pictures".equals(((PostsJson) p).Content)).findFirst().get());
        // Binding the three-picture row's holder to the two-picture post's position, as recycling
        // does, must clear the third slot and not keep the last post's picture.
        adapter.bindViewHolder((com.jude.easyrecyclerview.adapter.BaseViewHolder) list.getChildViewHolder(three), two); // as the list does when it reuses the row
        assertFalse(three.findViewById(R.id.ps_image_2_iv).isShown());
    }

    /** The list's first row, which opens the new-post screen, says so. */
    @Test
    public void newPostRowHasWords() {
        AppTests.topic(AppTests.loginWithInterest("Reader "), "a post"); // an empty feed shows its empty view instead
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The fragment is added to the manager after tab 3 is selected, so the test waits for it
        // before reaching into its view.
        assertTrue(await(() -> AppTests.fragment(main.getSupportFragmentManager(), PostsFragment.class) != null));
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) AppTests.fragment(main.getSupportFragmentManager(), PostsFragment.class)
                .getView().findViewById(R.id.erv)).getRecyclerView();
        // Position 0 has a holder only after the list has laid out.
        assertTrue(await(() -> list.findViewHolderForAdapterPosition(0) != null));
        View head = list.findViewHolderForAdapterPosition(0).itemView;
        assertNotNull(AppTests.find(head, 0, null));
    }

    /**
     * The view must sit inside a RecyclerView. Otherwise the climb passes the root, v becomes
     * null, and the next getParent throws NullPointerException.
     */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
