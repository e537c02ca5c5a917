/*
 * Tests the reader's instant list of one book, started through IntentRouter from a plain Activity,
 * with AppTests.next building the activity that call started. One test seeds a book with no
 * instants and waits for the empty text. The other fills just over a page, adds an instant after
 * the first page has shown, then scrolls until the oldest appears and counts the rows.
 */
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
        // Any Activity can start the list, since only the Intent it produces matters.
        IntentRouter.openInstantInBook(Robolectric.setupActivity(Activity.class), book.id, null, null);
        View root = AppTests.next(InstantInBookActivity.class).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "暂无内容") != null));
    }

    /** An instant posted while the book's list is read moves none of the first page onto the next (its last instant was listed again). */
    @Test
    public void theNextPageAfterANewInstantRepeatsNoInstant() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().newUser("Author "), "Busy book", "", "", 101);
            // With PAGE_SIZE plus one instants, the first added, the oldest, is the one left for
            // page 2.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the oldest alone on the second page
                AppTests.store().addInstant(AppTests.store().newUser(i == 0 ? "Oldest sharer " : "Sharer "), book.id, null, null);
            }
        }
        IntentRouter.openInstantInBook(Robolectric.setupActivity(Activity.class), book.id, null, null);
        View root = AppTests.next(InstantInBookActivity.class).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Sharer ") != null));
        // Added after page 1 has loaded, so the next page is requested with the Store one instant
        // larger than when the list started.
        synchronized (AppTests.store()) {
            AppTests.store().addInstant(AppTests.store().newUser("Late sharer "), book.id, null, null);
        }
        android.support.v7.widget.RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) root.findViewById(com.selverio.galaxy.R.id.erv)).getRecyclerView();
        assertTrue(await(() -> {
            // Each poll scrolls to the end again, since the footer that asks for more must come
            // into view.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return findText(root, "Oldest sharer ") != null;
        }));
        // Page 1's PAGE_SIZE instants plus the oldest give PAGE_SIZE plus one; a repeated instant
        // would make it PAGE_SIZE plus two, and the late one is not expected in this list.
        org.junit.Assert.assertEquals(Store.PAGE_SIZE + 1, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) rows.getAdapter()).getCount());
    }
}
