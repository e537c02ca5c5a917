/*
 * Drives the book-list detail screens through Robolectric against a stub server, whose in-memory
 * Store the tests seed and then check. Each test logs in through AppTests and builds a list and
 * its books in the Store. It then opens a screen through IntentRouter and builds the next activity
 * from the intent that AppTests.nextActivity returns. Views are found by waiting for a text under
 * an id, then climbing parents to the row or to its RecyclerView. The two private helpers tap a
 * toolbar popup item and wait for a dialog fragment by tag, so a dialog shown after a click is
 * used only once its fragment exists.
 */
package com.selverio.galaxy.module.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.ta.NewUserBookListDetailActivity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A visitor opens a list from its owner's page, favourites it; the owner removes a book, renames and deletes it. */
@RunWith(WithStubServer.class)
public class NewBookListDetailActivityTest {

    @Test
    public void visitorFavouritesOwnerRenamesAndDeletes() throws Exception {
        Store store = AppTests.store();
        Store.User owner = AppTests.loginWithInterest("Owner ");
        Store.BookList list = AppTests.bookList(owner.id, "Rain List");
        // The scan over books holds the Store's monitor, so it does not overlap other code that
        // synchronizes on the same Store.
        synchronized (store) {
            for (Store.Book b : store.books.values()) {
                // Only the seeded books named Book 1 and Book 4 are added, so the list holds two
                // books, which the detail later shows as its count.
                if (b.name.equals("Book 1") || b.name.equals("Book 4")) list.bookIds.add(b.id);
            }
        }
        // The visitor logs in second and so becomes the current user. The list is therefore seen
        // from outside until the owner's login is saved further down.
        Store.User visitor = AppTests.loginWithInterest("Visitor ");
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        IntentRouter.openTaCenterById(from, owner.id);
        // Opening the owner's page only records a started intent; building TaCenterActivity from
        // it and making it visible lays out its list rows.
        TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class, AppTests.nextActivity()).setup().visible().get();
        // waitFor returns the name text view; the loop below climbs to item_booklist_root_layout,
        // giving the whole row to read counts from and to click.
        View row = AppTests.waitFor(ta, R.id.booklist_name_tv, "Rain List");
        while (row.getId() != R.id.item_booklist_root_layout) row = (View) row.getParent();
        TextView counts = (TextView) row.findViewById(R.id.booklist_num_tv);
        // A counts view shorter than one text line would be clipped, so its height must reach at
        // least getLineHeight.
        assertTrue("the row shows its counts whole", counts.getHeight() >= counts.getLineHeight());
        row.performClick();
        // For a list that is not the user's own, the row click is expected to start
        // NewUserBookListDetailActivity, which is built from that intent.
        NewUserBookListDetailActivity seen = Robolectric.buildActivity(NewUserBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        View count = AppTests.waitFor(seen, R.id.booklist_booknum_tv, "2个故事");
        // Favouriting must raise the shown collection count to one and put the visitor's id in the
        // Store's favUsers, checked once the books have scrolled in.
        seen.findViewById(R.id.collect_booklist_layout).performClick();
        AppTests.waitFor(seen, R.id.booklist_collection_num, "1人收藏");
        AppTests.scrollTo(count, 1);
        AppTests.waitFor(seen, R.id.book_name_tv, "Book 1");
        assertTrue(list.favUsers.contains(visitor.id));

        // Saving the owner's guest-login result as the login user switches the session to the
        // owner without a login screen; toBlocking().first() blocks until the single response
        // arrives.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(
                ApiClient.createApi(UserApi.class).guestLogin(owner.guestToken).toBlocking().first().Data);
        // The owner opens the same list by id, which is expected to start the owner's
        // NewBookListDetailActivity, with its edit actions.
        IntentRouter.openBookList(from, list.id);
        NewBookListDetailActivity own = Robolectric.buildActivity(NewBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        AppTests.scrollTo(AppTests.waitFor(own, R.id.booklist_name_tv, "Rain List"), 2);
        View book = AppTests.waitFor(own, R.id.book_name_tv, "Book 4");
        AppTests.scrollTo(book, 3); // the list's end asks for its next page
        AppTests.await(() -> false); // every page of the list has come in
        own.findViewById(R.id.toolbar_share_iv).performClick(); // the share text names the list's books
        // dialog polls until a fragment with this tag exists, so the share dialog need not be
        // there the moment the click returns.
        DialogFragment share = dialog(own, "ShareDialogFragment");
        assertTrue(((ShareEntity) share.getArguments().getSerializable(NewShareDialogFragment.SHARE_ENTITY_KEY)).getNewIntroduction().contains("Book 1"));
        share.dismiss();
        while (!(book.getParent() instanceof RecyclerView)) book = (View) book.getParent();
        ((View) AppTests.findText(book.findViewById(R.id.menu_delete_fl), "删除").getParent()).performClick(); // the item says what it does
        // Confirming delBookListAlert removes Book 4 from the list; the same tag is used again
        // further down to delete the whole list.
        dialog(own, "delBookListAlert").getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Both sides are checked: the Store's list drops to one book, and no view under the window
        // still shows Book 4.
        AppTests.waitUntil(() -> list.bookIds.size() == 1 && AppTests.findText(own.getWindow().getDecorView(), "Book 4") == null);
        // Scrolling back to the first book brings the header with the list name into view before
        // the toolbar menu is used.
        AppTests.scrollTo(AppTests.waitFor(own, R.id.book_name_tv, "Book 1"), 0);
        AppTests.waitFor(own, R.id.booklist_name_tv, "Rain List");
        // menu taps the settings icon, then the given item in the popup window Robolectric last
        // recorded.
        menu(own, R.id.pop_more_modify_name);
        DialogFragment rename = dialog(own, "ModifyBookListName");
        ((EditText) rename.getDialog().findViewById(R.id.alert_dialog_booklist_name)).setText("Sun List");
        rename.getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The rename must reach both the header text and the Store's list name.
        AppTests.waitFor(own, R.id.booklist_name_tv, "Sun List");
        assertEquals("Sun List", list.name);
        menu(own, R.id.pop_more_delete_booklist);
        dialog(own, "delBookListAlert").getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Deleting the whole list finishes the screen, and the Store no longer has the list under
        // its id.
        AppTests.waitUntil(own::isFinishing);
        assertFalse(store.bookLists.containsKey(list.id));
    }

    /** A book the owner removes from a list of more than a page leaves out none of the next page (it began a book later). */
    @Test
    public void theNextPageAfterARemovalLeavesOutNoBook() throws Exception {
        // The owner stays logged in throughout, so openBookList gives the owner's screen, with
        // delete actions on each row.
        Store.User owner = AppTests.loginWithInterest("Owner ");
        Store.BookList list = AppTests.bookList(owner.id, "Long List");
        Store.User writer = AppTests.store().newUser("Writer ");
        // The loop runs PAGE_SIZE + 1 times. Indexes 0 to PAGE_SIZE - 1 are the Kept books that
        // fill page one, and index PAGE_SIZE is Last, alone on page two.
        for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the last alone on the second page
            list.bookIds.add(AppTests.store().addBook(writer, i == Store.PAGE_SIZE ? "Last" : "Kept " + i, "", "", 101).id);
        }
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        IntentRouter.openBookList(from, list.id);
        NewBookListDetailActivity own = Robolectric.buildActivity(NewBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        AppTests.scrollTo(AppTests.waitFor(own, R.id.booklist_name_tv, "Long List"), 1);
        View book = AppTests.waitFor(own, R.id.book_name_tv, "Kept 0");
        while (!(book.getParent() instanceof RecyclerView)) book = (View) book.getParent();
        // The RecyclerView is kept so that the later wait can scroll it directly to its end.
        RecyclerView rows = (RecyclerView) book.getParent();
        ((View) AppTests.findText(book.findViewById(R.id.menu_delete_fl), "删除").getParent()).performClick();
        dialog(own, "delBookListAlert").getDialog().findViewById(R.id.alert_ok_tv).performClick();
        View root = own.getWindow().getDecorView();
        // After Kept 0 is removed, the Store holds exactly PAGE_SIZE books, and no view in the
        // window may still show Kept 0.
        assertTrue(AppTests.await(() -> list.bookIds.size() == Store.PAGE_SIZE && AppTests.findText(root, "Kept 0") == null));
        // Each poll scrolls to the adapter's current last item. Last is the only book past the
        // first page, so it shows only if the page asked for after the removal still reaches it.
        assertTrue(AppTests.await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return AppTests.find(root, R.id.book_name_tv, "Last") != null;
        }));
    }

    /** A book's row in a list starts with its name, to its owner and to others (it stood under the author and blurb, so row N's author read under row N-1's name). */
    @Test
    public void aListedBooksRowStartsWithItsName() {
        Store.User owner = AppTests.loginWithInterest("Owner ");
        Store.BookList list = AppTests.bookList(owner.id, "Named List");
        synchronized (AppTests.store()) {
            list.bookIds.add(AppTests.store().addBook(AppTests.store().newUser("Writer "), "Listed", "", "", 101).id);
        }
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        IntentRouter.openBookList(from, list.id);
        Activity own = Robolectric.buildActivity(NewBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        IntentRouter.openUserBookList(from, list.id);
        Activity seen = Robolectric.buildActivity(NewUserBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        // The owner's screen and the visitor's screen for the same list go through the same
        // checks.
        for (Activity detail : new Activity[]{own, seen}) {
            AppTests.scrollTo(AppTests.waitFor(detail, R.id.booklist_name_tv, "Named List"), 1);
            View name = AppTests.waitFor(detail, R.id.book_name_tv, "Listed");
            // Tops are compared within one row: the name must start above the author view found in
            // the name's own parent.
            assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
        }
    }

    /**
     * The popup is looked up through the application's shadow, so the latest popup window must be
     * the one the settings icon just opened.
     */
    private static void menu(FragmentActivity activity, int item) throws Exception {
        activity.findViewById(R.id.toolbar_setting_iv).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /**
     * The fragment is returned only after waitUntil has seen it, so the lookup cannot give null; a
     * fragment under this tag that is not a DialogFragment would fail the cast.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
