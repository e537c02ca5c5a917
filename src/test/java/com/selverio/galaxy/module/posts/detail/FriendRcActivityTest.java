/*
 * Robolectric tests of the friends' favourite books page and of the badge that points to it. The
 * tests put books on a followed user's shelf, either directly in the store or through
 * BookshelfService against the stub server. Each check builds a fresh page through open(), because
 * the page loads its data when it is created. In the first test, one book fills the large slot;
 * with three books the large slot is hidden.
 */
package com.selverio.galaxy.module.posts.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.BookshelfService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Friends' favourite books, one shown large, more in a row of small slots. */
@RunWith(WithStubServer.class)
public class FriendRcActivityTest {

    @Test
    public void oneBookLargeSeveralInARow() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.User friend;
        synchronized (AppTests.store()) {
            friend = AppTests.store().newUser("Friend ");
            me.following.add(friend.id);
            // The book is put straight onto the friend's shelf in the store, bypassing the
            // shelving API.
            AppTests.store().shelf(friend.id).add(AppTests.store().addBook(friend, "Fav 1", "", "", 0).id);
        }
        View root = open();
        assertTrue(await(() -> findText(root, "Fav 1") != null));
        assertTrue(root.findViewById(R.id.friend_book_1_fl).isShown());
        // The name's top is above the collect count's, so the count is laid out under its book.
        assertTrue(root.findViewById(R.id.friend_book_name_tv).getTop() < root.findViewById(R.id.friend_book_collect_tv).getTop()); // the count under its book
        assertFalse(root.findViewById(R.id.friend_book_3_1_fl).isShown());

        synchronized (AppTests.store()) {
            for (String name : new String[]{"Fav 2", "Fav 3"}) {
                AppTests.store().shelf(friend.id).add(AppTests.store().addBook(friend, name, "", "", 0).id);
            }
        }
        // A new page is opened so that it loads the three-book shelf; the earlier page still holds
        // the one-book data.
        View row = open();
        assertTrue(await(() -> findText(row, "Fav 3") != null));
        assertFalse(row.findViewById(R.id.friend_book_1_fl).isShown());
    }

    /** A book a user I follow puts on their shelf marks my Mine drawer's 好友收藏 row (type 4), the row that opens this page. */
    @Test
    public void aFriendsNewFavouriteMarksTheFriendsCollectionsRow() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> {
            synchronized (AppTests.store()) {
                // The user added to following is whatever id AppPreferences reports when this
                // lambda runs.
                me.following.add(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
            }
            // toBlocking().first() waits for the shelving call to finish before the drawer is
            // checked.
            ApiClient.createApi(BookshelfService.class).addBookToShelf(mine.bookId).toBlocking().first();
        });
        // The row's parent must hold a view showing "1" for the single new favourite.
        assertNotNull(AppTests.find((View) main.findViewById(R.id.mine_user_collect_rl).getParent(), 0, "1"));
    }

    /** The book a followed user shelved last, which marks the 好友收藏 row, is among the three this page shows. */
    @Test
    public void aFriendsNewestFavouriteIsShown() {
        Store.User friend = AppTests.loginWithInterest("Friend ");
        Store.Book newest;
        synchronized (AppTests.store()) {
            for (String name : new String[]{"Fav 1", "Fav 2", "Fav 3"}) {
                AppTests.store().shelf(friend.id).add(AppTests.store().addBook(friend, name, "", "", 0).id);
            }
            newest = AppTests.store().addBook(friend, "Fav 4", "", "", 0);
        }
        // Fav 4 is shelved through the API after the three store-added books, which makes it the
        // newest favourite.
        ApiClient.createApi(BookshelfService.class).addBookToShelf(newest.id).toBlocking().first();
        // The reader logs in and follows only after the friend has shelved everything.
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            me.following.add(friend.id);
        }
        View root = open();
        assertTrue(await(() -> findText(root, "Fav 4") != null));
    }

    /**
     * open() goes through the router, as the app does, and builds the page from the captured
     * intent. Each call gives a fresh page that loads current data.
     */
    private static View open() {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openFriendRc(app, "");
        return Robolectric.buildActivity(FriendRcActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().visible().get().getWindow().getDecorView();
    }
}
