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
import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class BsContainerFragmentTest {

    @Test
    public void shelfTabListsTheBooksAndOpensOneInTheReader() {
        Store.User user = AppTests.loginWithInterest("Shelf ");
        Store.Book opened = null;
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 3") || book.name.equals("Book 5")) {
                AppTests.store().shelf(user.id).add(book.id);
                if (book.name.equals("Book 5")) opened = book;
            }
        }
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Book 3") != null
                && AppTests.findText(root, "Book 5") != null));
        View row = AppTests.findText(root, "Book 5");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(AppTests.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(KooReader.class.getName(), reader.getComponent().getClassName());
        final Store.Book book = opened;
        assertTrue(AppTests.await(() -> book.pv == 1));
    }

    @Test
    public void removesABookThroughItsMenu() {
        Store.User user = AppTests.loginWithInterest("Remover ");
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 1") || book.name.equals("Book 2")) AppTests.store().shelf(user.id).add(book.id);
        }
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Book 2") != null));
        View row = AppTests.findText(root, "Book 2");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f.getChildFragmentManager().getFragments().get(0);
        }
        FragmentManager menus = shelf.getChildFragmentManager();
        assertTrue(AppTests.await(() -> menus.findFragmentByTag("menu") != null));
        ((DialogFragment) menus.findFragmentByTag("menu")).getDialog().findViewById(R.id.menu_delete_tv).performClick();
        FragmentManager alerts = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> alerts.findFragmentByTag("deleteAlert") != null));
        ((DialogFragment) alerts.findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).size() == 1 && AppTests.findText(root, "Book 2") == null));
        assertTrue(AppTests.findText(root, "Book 1") != null);
    }

    @Test
    public void downloadsAVipBookAfterBuyingIt() {
        Store.User user = AppTests.loginWithInterest("Buyer ");
        user.coin = 100;
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) {
            if (b.name.equals("Book 4")) book = b;
        }
        AppTests.store().shelf(user.id).add(book.id);
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Book 4") != null));
        View row = AppTests.findText(root, "Book 4");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        Fragment shelf = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) shelf = f.getChildFragmentManager().getFragments().get(0);
        }
        FragmentManager fm = shelf.getChildFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("menu") != null));
        ((DialogFragment) fm.findFragmentByTag("menu")).getDialog().findViewById(R.id.menu_download_tv).performClick();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("DownloadAlert") != null));
        ((DialogFragment) fm.findFragmentByTag("DownloadAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        FragmentManager orders = shelf.getFragmentManager();
        assertTrue(AppTests.await(() -> orders.findFragmentByTag("Bookshelf_download") != null));
        ListView options = (ListView) ((DialogFragment) orders.findFragmentByTag("Bookshelf_download")).getDialog().findViewById(R.id.order_lv);
        assertTrue(AppTests.await(() -> options.getAdapter() != null && options.getAdapter().getCount() > 1));
        options.getAdapter().getView(1, null, options).performClick();
        Store.Chapter vip = book.chapters.get(2);
        assertTrue(AppTests.await(() -> AppTests.store().bought(user, vip)));
        assertEquals(90, user.coin);
    }
}
