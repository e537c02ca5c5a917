/*
 * Covers the shelf tab's own-lists page, reached as tab 4 and pager page 1. The tests build a list
 * through the create prompt, the add-book screen and its search screen. They check a row's book
 * count when a listed book has vanished from the store, and that a list deleted from its detail
 * page leaves the tab. Each test seeds the stub store before starting MainActivity. Robolectric
 * records started intents without launching them, so each next screen is built from
 * AppTests.nextActivity(). Results are checked both in the store and in the tab's rows, found by
 * walking up from a name view to the RecyclerView's child.
 */
package com.selverio.galaxy.module.main.booklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TabHost;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.main.BsContainerFragment;
import com.selverio.galaxy.module.user.mine.BookListAddBookActivity;
import com.selverio.galaxy.module.user.mine.BookListAddOtherBookActivity;
import com.selverio.galaxy.module.user.mine.NewBookListDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** On the shelf tab, "create list" names a list; a book found by search and two shelf books go into it. */
@Config(qualifiers = "w360dp-h1600dp")
@RunWith(WithStubServer.class)
public class MineBookListFragmentTest {

    @Test
    public void createsAListFromTheShelfTabAndAddsShelfBooks() throws Exception {
        Store.User user = AppTests.loginWithInterest("Lister ");
        // Only Book 2 and Book 6 go on the user's shelf, giving the add-book screen two rows to
        // pick.
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 2") || book.name.equals("Book 6")) AppTests.store().shelf(user.id).add(book.id);
        }
        // Its name shares the Book 4 prefix, so the later search query matches it by text and only
        // its state can keep it out of the results.
        AppTests.store().addBook(AppTests.store().newUser("Drafter "), "Book 4 Draft", "", "", 101); // not out yet: others find it not
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> root.findViewById(R.id.bs_vp) != null);
        ((ViewPager) root.findViewById(R.id.bs_vp)).setCurrentItem(1);
        AppTests.waitUntil(() -> AppTests.findText(root, "创建书单") != null);
        ((View) AppTests.findText(root, "创建书单").getParent()).performClick();
        // The create prompt is shown through the shelf container's child fragment manager, so the
        // container is first found among the activity's fragments; if several match, the last one
        // found is used.
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f;
        }
        android.support.v4.app.FragmentManager fm = shelf.getChildFragmentManager();
        AppTests.waitUntil(() -> fm.findFragmentByTag("AddBookList") != null);
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("AddBookList");
        AppTests.waitUntil(() -> true); // laid out
        View prompt = dialog.getDialog().findViewById(R.id.alert_dialog_booklist_name).getRootView();
        int title = AppTests.find(prompt, R.id.alert_title_tv, "创建书单").getTop(); // the title heads the prompt and the name box (it stood under 确认)
        assertTrue(title < prompt.findViewById(R.id.alert_content_tv).getTop() && title < prompt.findViewById(R.id.alert_dialog_booklist_name).getTop());
        ((EditText) dialog.getDialog().findViewById(R.id.alert_dialog_booklist_name)).setText("Night List");
        dialog.getDialog().findViewById(R.id.alert_ok_tv).performClick();

        // Building the screen from the recorded intent gives it exactly the extras the app passed
        // when the name was confirmed.
        BookListAddBookActivity add = Robolectric.buildActivity(BookListAddBookActivity.class, AppTests.nextActivity()).setup().visible().get();
        // Pressing next with nothing picked must be refused with the toast asserted below.
        add.findViewById(R.id.toolbar_next_tv).performClick();
        assertEquals("请选择将要添加的书籍！", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = ((EasyRecyclerView) add.findViewById(R.id.addbook_rc)).getRecyclerView();
        View name = AppTests.waitFor(add, R.id.book_name_tv, "Book 2"); // a shelf book's row starts with its name (it stood under its class and blurb, below the row before)
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
        // Adapter positions 0 and 1 are scrolled into view and clicked one at a time, because a
        // view holder exists only for a laid-out row. The two clicks make the title read 已选2.
        for (int i = 0; i < 2; i++) {
            final int at = i;
            rows.scrollToPosition(at);
            AppTests.waitUntil(() -> rows.findViewHolderForAdapterPosition(at) != null);
            rows.findViewHolderForAdapterPosition(at).itemView.performClick();
        }
        assertEquals("已选2", ((TextView) add.findViewById(R.id.toolbar_title_tv)).getText().toString());
        View box = add.findViewById(R.id.search_content_et);
        AppTests.tap((View) box.getParent(), box); // a finger's first tap on the search box opens the search
        // The search screen is a separate activity built from the next recorded intent. Picking a
        // result there adds the book and raises the 添加成功 toast.
        BookListAddOtherBookActivity search = Robolectric.buildActivity(BookListAddOtherBookActivity.class, AppTests.nextActivity()).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_content_et)).setText("Book 4");
        View found = AppTests.waitFor(search, R.id.book_name_tv, "Book 4");
        assertNull(AppTests.findText(search.getWindow().getDecorView(), "Book 4 Draft"));
        while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
        // The click goes to the row's root view, the RecyclerView child, not the inner name view.
        found.performClick();
        AppTests.waitUntil(() -> ShadowToast.showedToast("添加成功"));
        // With three books picked, next saves the list and the screen finishes.
        add.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(add::isFinishing);
        // The last list owned by the user in the store's iteration order is taken as the one just
        // created.
        Store.BookList list = null;
        for (Store.BookList l : AppTests.store().bookLists.values()) {
            if (l.ownerId.equals(user.id)) list = l;
        }
        assertEquals("Night List", list.name);
        // Two shelf picks plus the searched book make 3.
        assertEquals(3, list.bookIds.size());
        View shown = AppTests.waitFor(main, R.id.booklist_name_tv, "Night List");
        while (!(shown.getParent() instanceof RecyclerView)) shown = (View) shown.getParent();
        // The tab's adapter is polled for a second item. assertFalse on await passes only if the
        // count stays at 1, so the one created list must not be added twice.
        RecyclerArrayAdapter<?> mine = (RecyclerArrayAdapter<?>) ((RecyclerView) shown.getParent()).getAdapter();
        assertFalse("the list shows once", AppTests.await(() -> mine.getCount() > 1));
        // 3本 must be visible, matching the row's three stored books.
        assertTrue(AppTests.findText(root, "3本").isShown());
    }


    /** A list's row counts the books its page lists, not one its author deleted since (the row said 2本, the list showed one). */
    @Test
    public void aListsRowCountsNoDeletedBook() throws Exception {
        Store.User user = AppTests.loginWithInterest("Counter ");
        Store.User writer = AppTests.store().newUser("Writer ");
        Store.BookList list = AppTests.bookList(user.id, "Thin List");
        Store.Book gone = AppTests.store().addBook(writer, "Gone Book", "", "", 101);
        list.bookIds.add(AppTests.store().addBook(writer, "Kept Book", "", "", 101).id);
        list.bookIds.add(gone.id);
        // Removing the book straight from the store's map leaves its id in list.bookIds, so the
        // list holds two ids but only one existing book.
        synchronized (AppTests.store()) {
            AppTests.store().books.remove(gone.id); // its author deleted it
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> root.findViewById(R.id.bs_vp) != null);
        ((ViewPager) root.findViewById(R.id.bs_vp)).setCurrentItem(1);
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, "Thin List");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The count text must reflect the one book that still exists and the list's zero
        // favourites.
        assertEquals("1本 · 0收藏", ((TextView) row.findViewById(R.id.booklist_num_tv)).getText().toString());
        assertTrue(AppTests.await(() -> AppTests.findText(root, "创建书单") != null)); // the create row follows the lists
    }

    /** A list deleted on its own page leaves the shelf tab's lists (the tab kept showing it). */
    @Test
    public void aListDeletedOnItsPageLeavesTheTab() throws Exception {
        Store.User user = AppTests.loginWithInterest("Dropper ");
        AppTests.bookList(user.id, "Gone List");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View root = main.getWindow().getDecorView();
        AppTests.waitUntil(() -> root.findViewById(R.id.bs_vp) != null);
        ((ViewPager) root.findViewById(R.id.bs_vp)).setCurrentItem(1);
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, "Gone List");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // Clicking the row starts the list's own detail screen, built below from the recorded
        // intent.
        row.performClick();
        NewBookListDetailActivity page = Robolectric.buildActivity(NewBookListDetailActivity.class, AppTests.nextActivity()).setup().visible().get();
        AppTests.waitFor(page, R.id.booklist_name_tv, "Gone List");
        page.findViewById(R.id.toolbar_setting_iv).performClick();
        // The settings icon opens a popup window; Robolectric's latest popup supplies the delete
        // entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_more_delete_booklist).performClick();
        AppTests.waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag("delBookListAlert") != null);
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("delBookListAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The page finishes after the confirmed delete. The tab, still alive under it, must then
        // drop the row within await's polling.
        AppTests.waitUntil(page::isFinishing);
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Gone List") == null));
    }
}
