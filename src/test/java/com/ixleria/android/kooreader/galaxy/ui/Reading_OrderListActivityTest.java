package com.ixleria.android.kooreader.galaxy.ui;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The VIP chapters of an order option, opened from the batch order dialog of the shelf. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Reading_OrderListActivityTest {

    /** The book was read before: the catalog kept on the phone marked the chapters unbought, and the download after buying passed them over. */
    @Test
    public void buysTheTickedChaptersOrAsksToRecharge() {
        Store.User user = AppTests.loginWithInterest("Buyer ");
        Store.Chapter first;
        Store.Chapter second;
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, "Order book", "", "", 101);
            first = AppTests.store().addChapter(book, "VIP 1", "<p id=\"1\">One.</p>", 10, true);
            second = AppTests.store().addChapter(book, "VIP 2", "<p id=\"1\">Two.</p>", 10, true);
            user.coin = 15;
        }
        CatalogSync.syncBookCatalog(first.bookId); // read before: the reader keeps the book's catalog
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderDialog_BookShelf_Fragment.showDialog(first.bookId, second.id, 0, 1, main.getSupportFragmentManager(), "Bookshelf_download");
        assertTrue(await(() -> rows(main) != null && rows(main).getChildCount() == 3));
        assertEquals("共2章，20银河币", ((TextView) rows(main).getChildAt(1).findViewById(R.id.order_adapter_desc)).getText().toString());
        rows(main).getChildAt(1).findViewById(R.id.order_adapter_img).performClick(); // all chapters, as the row counts them (opened at the second)

        Reading_OrderListActivity list = Robolectric.buildActivity(Reading_OrderListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView chapters = (ListView) list.findViewById(R.id.order_list_lv);
        assertTrue(await(() -> chapters.getChildCount() == 2));
        TextView total = (TextView) list.findViewById(R.id.order_list_total_tv);
        assertEquals("20", total.getText().toString()); // the chapters not bought yet come ticked
        list.findViewById(R.id.order_list_buy_tv).performClick();
        assertTrue(await(() -> list.getSupportFragmentManager().findFragmentByTag("applySignedAlert") != null));

        chapters.performItemClick(chapters.getChildAt(1), 1, 1);
        assertEquals("10", total.getText().toString());
        list.findViewById(R.id.order_list_buy_tv).performClick();
        assertTrue(await(() -> list.isFinishing()));
        assertTrue(AppTests.store().bought(user, first) && !AppTests.store().bought(user, second));
        assertEquals(5, user.coin);
        AppTests.waitUntil(() -> { // downloaded (the kept catalog marked it unbought); no row while the catalog is written anew
            Table_BookCatalog chapter = BookDbHelper.findCatalog(first.bookId, first.id);
            return chapter != null && chapter.IsDownLoaded;
        });
    }

    private static ListView rows(MainActivity main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Bookshelf_download");
        return dialog == null || dialog.getView() == null ? null : (ListView) dialog.getView().findViewById(R.id.order_lv);
    }
}
