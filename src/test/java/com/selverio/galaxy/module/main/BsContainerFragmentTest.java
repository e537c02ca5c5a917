package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.KooReader;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.StubSession;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class BsContainerFragmentTest {

    @Test
    public void shelfTabListsTheBooksAndOpensOneInTheReader() {
        Store.User user = StubSession.login("Shelf ");
        Store.Book opened = null;
        for (Store.Book book : StubSession.store().books.values()) {
            if (book.name.equals("Book 3") || book.name.equals("Book 5")) {
                StubSession.store().shelf(user.id).add(book.id);
                if (book.name.equals("Book 5")) opened = book;
            }
        }
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(StubSession.await(() -> StubSession.findText(root, "Book 3") != null
                && StubSession.findText(root, "Book 5") != null));
        View row = StubSession.findText(root, "Book 5");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(StubSession.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(KooReader.class.getName(), reader.getComponent().getClassName());
        final Store.Book book = opened;
        assertTrue(StubSession.await(() -> book.pv == 1));
    }

    @Test
    public void removesABookThroughItsMenu() {
        Store.User user = StubSession.login("Remover ");
        for (Store.Book book : StubSession.store().books.values()) {
            if (book.name.equals("Book 1") || book.name.equals("Book 2")) StubSession.store().shelf(user.id).add(book.id);
        }
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(StubSession.await(() -> StubSession.findText(root, "Book 2") != null));
        View row = StubSession.findText(root, "Book 2");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f.getChildFragmentManager().getFragments().get(0);
        }
        FragmentManager menus = shelf.getChildFragmentManager();
        assertTrue(StubSession.await(() -> menus.findFragmentByTag("menu") != null));
        ((DialogFragment) menus.findFragmentByTag("menu")).getDialog().findViewById(R.id.menu_delete_tv).performClick();
        FragmentManager alerts = main.getSupportFragmentManager();
        assertTrue(StubSession.await(() -> alerts.findFragmentByTag("deleteAlert") != null));
        ((DialogFragment) alerts.findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        assertTrue(StubSession.await(() -> StubSession.store().shelf(user.id).size() == 1 && StubSession.findText(root, "Book 2") == null));
        assertTrue(StubSession.findText(root, "Book 1") != null);
    }

    @Test
    public void downloadsAVipBookAfterBuyingIt() {
        Store.User user = StubSession.login("Buyer ");
        user.coin = 100;
        Store.Book book = null;
        for (Store.Book b : StubSession.store().books.values()) {
            if (b.name.equals("Book 4")) book = b;
        }
        StubSession.store().shelf(user.id).add(book.id);
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(StubSession.await(() -> StubSession.findText(root, "Book 4") != null));
        View row = StubSession.findText(root, "Book 4");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f.getChildFragmentManager().getFragments().get(0);
        }
        FragmentManager fm = shelf.getChildFragmentManager();
        assertTrue(StubSession.await(() -> fm.findFragmentByTag("menu") != null));
        ((DialogFragment) fm.findFragmentByTag("menu")).getDialog().findViewById(R.id.menu_download_tv).performClick();
        assertTrue(StubSession.await(() -> fm.findFragmentByTag("DownloadAlert") != null));
        ((DialogFragment) fm.findFragmentByTag("DownloadAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        FragmentManager orders = shelf.getFragmentManager();
        assertTrue(StubSession.await(() -> orders.findFragmentByTag("Bookshelf_download") != null));
        ListView options = (ListView) ((DialogFragment) orders.findFragmentByTag("Bookshelf_download")).getDialog().findViewById(R.id.order_lv);
        assertTrue(StubSession.await(() -> options.getAdapter() != null && options.getAdapter().getCount() > 1));
        options.getAdapter().getView(1, null, options).performClick();
        Store.Chapter vip = book.chapters.get(2);
        assertTrue(StubSession.await(() -> StubSession.store().bought(user, vip)));
        assertEquals(90, user.coin);
    }

    @Test
    public void sharesOpensAndListsABook() {
        Store.User user = StubSession.login("Sharer ");
        Store.BookList list = new Store.BookList();
        list.id = StubSession.store().newId();
        list.ownerId = user.id;
        list.name = "Nights";
        StubSession.store().bookLists.put(list.id, list);
        Store.Book book = null;
        for (Store.Book b : StubSession.store().books.values()) {
            if (b.name.equals("Book 6")) book = b;
        }
        StubSession.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        FragmentManager fm = main.getSupportFragmentManager();
        menu(main, "Book 6").findViewById(R.id.menu_share_tv).performClick();
        assertTrue(StubSession.await(() -> fm.findFragmentByTag("ShareDialogFragment") != null));
        ((DialogFragment) fm.findFragmentByTag("ShareDialogFragment")).getDialog().findViewById(R.id.share_more_tv).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("《Book 6》 | "));
        menu(main, "Book 6").findViewById(R.id.menu_book_home_tv).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, "Book 6").findViewById(R.id.menu_add_list_tv).performClick();
        assertTrue(StubSession.await(() -> fm.findFragmentByTag("AddBookDialogFragment") != null));
        android.app.Dialog dialog = ((DialogFragment) fm.findFragmentByTag("AddBookDialogFragment")).getDialog();
        ListView lists = (ListView) dialog.findViewById(R.id.add_book_lv);
        assertTrue(StubSession.await(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1));
        View row = lists.getAdapter().getView(0, null, lists);
        assertEquals("Nights", ((TextView) row.findViewById(R.id.add_book_name_tv)).getText().toString());
        row.performClick();
        String id = book.id;
        assertTrue(StubSession.await(() -> list.bookIds.contains(id)));
    }

    @Test
    public void aBookOfTheHomeFeedGoesOnTheShelfAndOpensFromIt() {
        Store.User user = StubSession.login("Chain ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        View card = MainScreen.waitFor(main, R.id.book_name_tv, null);
        String name = ((TextView) card).getText().toString();
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        assertTrue(StubSession.await(() -> name.equals(((TextView) page.findViewById(R.id.bd_name_tv)).getText().toString())));
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        assertTrue(StubSession.await(() -> StubSession.store().shelf(user.id).size() == 1));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View row = MainScreen.waitFor(main, R.id.bs_book_name_tv, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(StubSession.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(KooReader.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Long-presses the shelf book with this name and returns its menu. */
    private static android.app.Dialog menu(MainActivity main, String name) {
        View root = main.getWindow().getDecorView();
        assertTrue(StubSession.await(() -> StubSession.findText(root, name) != null));
        View row = StubSession.findText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f.getChildFragmentManager().getFragments().get(0);
        }
        FragmentManager menus = shelf.getChildFragmentManager();
        assertTrue(StubSession.await(() -> menus.findFragmentByTag("menu") != null));
        return ((DialogFragment) menus.findFragmentByTag("menu")).getDialog();
    }
}
