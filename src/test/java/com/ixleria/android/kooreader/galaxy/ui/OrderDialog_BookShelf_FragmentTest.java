package com.ixleria.android.kooreader.galaxy.ui;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The batch order dialog of a shelf book. */
@RunWith(WithStubServer.class)
public class OrderDialog_BookShelf_FragmentTest {

    /** Each option's chapters and coins stand under its own title (they stood above it, right under the option before: the free download read as costing the whole book's price). */
    @Test
    public void eachOptionsPriceStandsUnderItsTitle() {
        AppTests.loginWithInterest("Orderer ");
        Store.Chapter first;
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, "Priced book", "", "", 101);
            first = AppTests.store().addChapter(book, "VIP 1", "<p id=\"1\">One.</p>", 10, true);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OrderDialog_BookShelf_Fragment.showDialog(first.bookId, first.id, 0, 1, main.getSupportFragmentManager(), "Bookshelf_download");
        assertTrue(await(() -> rows(main) != null && rows(main).getChildCount() == 3));
        View all = rows(main).getChildAt(1); // 订阅后面全部章节, 共1章，10银河币
        assertTrue(all.findViewById(R.id.order_adapter_title).getTop() < all.findViewById(R.id.order_adapter_desc).getTop());
    }

    private static ListView rows(MainActivity main) {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("Bookshelf_download");
        return dialog == null || dialog.getView() == null ? null : (ListView) dialog.getView().findViewById(R.id.order_lv);
    }
}
