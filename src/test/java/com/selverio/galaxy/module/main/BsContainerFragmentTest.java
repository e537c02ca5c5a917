/*
 * Drives the shelf tab, index 4 of MainActivity's TabHost, against the stub server: each test logs
 * a user in, puts books on their server shelf through the shared store, then acts on shelf rows,
 * long-press menus and dialog fragments found by tag. The shelf helper takes the first child
 * fragment of BsContainerFragment; its child manager holds the book menu and DownloadAlert, its
 * own manager (BsContainerFragment's child manager) holds InterestNotify and Bookshelf_download,
 * while deleteAlert, ShareDialogFragment and AddBookDialogFragment sit on the activity's manager.
 * Intents started by clicks are read in order from the shadow queue, and toasts through
 * ShadowToast.
 */
package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.book.BookDownloadEvent;
import com.selverio.galaxy.event.interaction.PositionEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.main.category.CategoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(WithStubServer.class)
public class BsContainerFragmentTest {

    /** With the server unreachable the shelf shows the books kept on the phone over the retry footer (the footer's change crashed the list). */
    @Test
    public void unreachableServerLeavesTheLocalShelf() throws Exception {
        // Logs the user in and returns their store record, whose id keys the shelf set the server
        // serves.
        Store.User user = AppTests.loginWithInterest("Offline ");
        for (Store.Book book : AppTests.store().books.values()) if (book.name.equals("Book 3")) AppTests.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The first launch loads the shelf while the server answers, so Book 3 is kept on the
        // phone before the server goes down.
        AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 3");
        // Returns the action that brings the server back; it runs in finally so later tests reach
        // a working server even if a wait here fails.
        Runnable up = AppTests.serverDown();
        try {
            MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            ((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(4);
            // Waits for the retry footer with any text; the next wait then requires the kept book
            // to be listed beside it.
            AppTests.waitFor(again, R.id.holder_refresh_tv, null);
            AppTests.waitFor(again, R.id.bs_book_name_tv, "Book 3");
        } finally {
            up.run();
        }
    }

    @Test
    public void shelfTabListsTheBooksAndOpensOneInTheReader() {
        Store.User user = AppTests.loginWithInterest("Shelf ");
        // Stays null unless a book named Book 5 is in the store; it is the one whose row is
        // clicked below.
        Store.Book opened = null;
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 3") || book.name.equals("Book 5")) {
                AppTests.store().shelf(user.id).add(book.id);
                if (book.name.equals("Book 5")) opened = book;
            }
        }
        // Built without visible(), which is enough here since only texts and the started intent
        // are checked.
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        final View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Book 3") != null
                && AppTests.findText(root, "Book 5") != null));
        // Rows are the RecyclerView's direct children, so the name's ancestors are climbed until
        // the parent is the list itself.
        View row = AppTests.findText(root, "Book 5");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // peek leaves the intent queued, so the next line still pops it after the wait.
        assertTrue(AppTests.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals(KooReader.class.getName(), reader.getComponent().getClassName());
        // A final copy for the lambda, because opened is reassigned inside the loop.
        final Store.Book book = opened;
        // Waits until the store's pv count for the opened book reaches 1, showing the open was
        // reported once.
        assertTrue(AppTests.await(() -> book.pv == 1));
    }

    @Test
    public void offersToFollowTheClassesOfShelfBooksAndFollowsThem() {
        Store.User user = AppTests.loginWithInterest("Follower ");
        for (Store.Book book : AppTests.store().books.values()) {
            // Shelves every book outside class 101, so the offered classes come from the other
            // books' classes.
            if (book.classId != 101) AppTests.store().shelf(user.id).add(book.id);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The shelf fragment is added after the tab switch, so it is awaited before its manager is
        // read.
        assertTrue(AppTests.await(() -> shelf(main) != null));
        FragmentManager fm = shelf(main).getFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("InterestNotify") != null));
        android.app.Dialog dialog = ((DialogFragment) fm.findFragmentByTag("InterestNotify")).getDialog();
        String text = ((TextView) dialog.findViewById(R.id.alert_content_tv)).getText().toString();
        // The text is passed as the message so a failing check prints what the dialog said; it
        // must hold the book count text and class 201's name.
        assertTrue(text, text.contains("5本书") && text.contains(AppTests.store().findClass(201).name));
        dialog.findViewById(R.id.alert_ok_tv).performClick();
        // Confirming follows classes 201 and 102 at once, both of them added to the user's
        // interests on the server.
        assertTrue(AppTests.await(() -> user.interests.contains(201) && user.interests.contains(102)));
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
        // Opens Book 2's long-press menu and taps delete, which only asks; nothing leaves the
        // shelf until the alert is confirmed.
        menu(main, "Book 2").findViewById(R.id.menu_delete_tv).performClick();
        FragmentManager alerts = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> alerts.findFragmentByTag("deleteAlert") != null));
        ((DialogFragment) alerts.findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Both the server shelf (down from 2 to 1) and the shown list must lose Book 2 before the
        // wait ends.
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).size() == 1 && AppTests.findText(root, "Book 2") == null));
        assertTrue(AppTests.findText(root, "Book 1") != null);
    }

    /** The book was read before: its catalog kept on the phone marked the chapter unbought, and the download passed it over. */
    @Test
    public void downloadsAVipBookAfterBuyingIt() throws Exception {
        Store.User user = AppTests.loginWithInterest("Buyer ");
        // 100 coins cover the VIP chapter; the check below expects 90 after buying, so the chapter
        // costs 10.
        user.coin = 100;
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) {
            if (b.name.equals("Book 4")) book = b;
        }
        AppTests.store().shelf(user.id).add(book.id);
        // Stores the book's catalog on the phone before the shelf opens, so the download starts
        // from a catalog that marks the VIP chapter unbought.
        CatalogSync.syncBookCatalog(book.id); // the catalog the reader keeps of a book read
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        menu(main, "Book 4").findViewById(R.id.menu_download_tv).performClick();
        Fragment shelf = shelf(main);
        FragmentManager fm = shelf.getChildFragmentManager();
        // The download alert is on the shelf's child manager, the same one that holds the book
        // menu.
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("DownloadAlert") != null));
        ((DialogFragment) fm.findFragmentByTag("DownloadAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The buying dialog is on the shelf's own manager, one level up from the alert.
        FragmentManager orders = shelf.getFragmentManager();
        assertTrue(AppTests.await(() -> orders.findFragmentByTag("Bookshelf_download") != null));
        ListView options = (ListView) ((DialogFragment) orders.findFragmentByTag("Bookshelf_download")).getDialog().findViewById(R.id.order_lv);
        // Waits for more than one option so that index 1 exists.
        assertTrue(AppTests.await(() -> options.getAdapter() != null && options.getAdapter().getCount() > 1));
        // getView builds a detached row, so this click reaches only a listener the adapter set on
        // the row view itself, not the ListView's item click.
        options.getAdapter().getView(1, null, options).performClick();
        // The chapter at index 2 is the VIP chapter bought and then checked in the local catalog.
        Store.Chapter vip = book.chapters.get(2);
        assertTrue(AppTests.await(() -> AppTests.store().bought(user, vip) && user.coin == 90)); // the server records the chapter, then takes the coins
        assertTrue(AppTests.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()))); // the whole book is downloaded
        // Reads the phone's catalog record for the bought chapter, which must now be marked
        // downloaded.
        assertTrue(BookDbHelper.findCatalog(book.id, vip.id).IsDownLoaded); // with the chapter just bought
    }

    @Test
    public void sharesOpensAndListsABook() {
        Store.User user = AppTests.loginWithInterest("Sharer ");
        // Creates the user's one book list, the only row the add-to-list dialog should offer.
        Store.BookList list = AppTests.bookList(user.id, "Nights");
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) {
            if (b.name.equals("Book 6")) book = b;
        }
        AppTests.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        FragmentManager fm = main.getSupportFragmentManager();
        menu(main, "Book 6").findViewById(R.id.menu_share_tv).performClick();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("ShareDialogFragment") != null));
        ((DialogFragment) fm.findFragmentByTag("ShareDialogFragment")).getDialog().findViewById(R.id.share_more_tv).performClick();
        // The share sheet starts a chooser, whose EXTRA_INTENT holds the send intent carrying the
        // text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("《Book 6》 | "));
        // The menu is opened again for each action, since each tap leaves the menu behind.
        menu(main, "Book 6").findViewById(R.id.menu_book_home_tv).performClick();
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        menu(main, "Book 6").findViewById(R.id.menu_add_list_tv).performClick();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("AddBookDialogFragment") != null));
        android.app.Dialog dialog = ((DialogFragment) fm.findFragmentByTag("AddBookDialogFragment")).getDialog();
        ListView lists = (ListView) dialog.findViewById(R.id.add_book_lv);
        assertTrue(AppTests.await(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1));
        // As with the buying options, the detached row's click reaches only the adapter's own
        // listener on it.
        View row = lists.getAdapter().getView(0, null, lists);
        assertEquals("Nights", ((TextView) row.findViewById(R.id.add_book_name_tv)).getText().toString());
        row.performClick();
        // A copy for the lambda, because book is reassigned in the loop.
        String id = book.id;
        assertTrue(AppTests.await(() -> list.bookIds.contains(id)));
    }

    /** A shelf book shared to WeChat reports done; a Weibo share is done once, by the tab that started it (the invite card's by the activity, the shelf's by the shelf). */
    @Test
    public void sharesOfTheShelfAndTheInviteCardReportOnce() {
        Store.User user = AppTests.loginWithInterest("Sharer ");
        for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Book 6")) AppTests.store().shelf(user.id).add(b.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(4);
        // Shares Book 6 to WeChat through the shelf's share dialog; the success toast shows the
        // shelf reported it.
        share(main).findViewById(R.id.share_wechat_tv).performClick();
        assertTrue(AppTests.await(() -> "分享成功了".equals(ShadowToast.getTextOfLatestToast())));

        tabs.setCurrentTab(1);
        // Toast count before the invite share, so each later share can be checked to add exactly
        // one toast.
        int shown = ShadowToast.shownToastCount();
        EventBus.getDefault().post(new PositionEvent(3)); // the home feed's invite card, to Weibo
        assertTrue(AppTests.await(() -> ShadowToast.shownToastCount() > shown));
        // The await ends at the first new toast; this then requires it to be the only one the
        // invite share made.
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        tabs.setCurrentTab(4);
        // The Weibo share from the shelf must add one toast, not one from the shelf and another
        // from the activity.
        share(main).findViewById(R.id.share_weibo_tv).performClick();
        assertTrue(AppTests.await(() -> ShadowToast.shownToastCount() > shown + 1));
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        // The second toast is the success text, so it came from the Weibo share's report.
        assertEquals("分享成功了", ShadowToast.getTextOfLatestToast());
    }

    private static android.app.Dialog share(MainActivity main) {
        // Lets one frame pass before the long press, since back-to-back taps on the menu within a
        // frame are not all taken.
        AppTests.waitUntil(() -> true); // the menu takes one click per frame
        menu(main, "Book 6").findViewById(R.id.menu_share_tv).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("ShareDialogFragment") != null));
        // The share dialog sits on the activity's manager, not the shelf's.
        return ((DialogFragment) fm.findFragmentByTag("ShareDialogFragment")).getDialog();
    }

    @Test
    public void aBookOfTheHomeFeedGoesOnTheShelfAndOpensFromIt() {
        Store.User user = AppTests.loginWithInterest("Chain ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Takes the first book card on the home feed, whatever its name, and keeps the name for
        // the later checks.
        View card = AppTests.waitFor(main, R.id.book_name_tv, null);
        String name = ((TextView) card).getText().toString();
        while (!(card.getParent() instanceof RecyclerView)) card = (View) card.getParent();
        card.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, detail).setup().get();
        // The detail page loads its name asynchronously, so the match is awaited.
        assertTrue(AppTests.await(() -> name.equals(((TextView) page.findViewById(R.id.bd_name_tv)).getText().toString())));
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        // The shelf set on the server grows from 0 to 1 once the add is sent.
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).size() == 1));
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Switching to the shelf tab must list the book just added, found by the name read from
        // the feed.
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        assertTrue(AppTests.await(() -> shadowOf(main).peekNextStartedActivity() != null));
        assertEquals(KooReader.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The shelf also shows, marked, a book recommended for my interests; it opens its detail page. */
    @Test
    public void recommendsABookOfMyInterests() {
        AppTests.loginWithInterest("Newcomer ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // With an empty shelf, Book 1 shows only as a recommendation for the user's interest.
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 1");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The recommendation mark must be shown on that row.
        assertTrue(row.findViewById(R.id.bs_book_rc_tag_iv).isShown());
        row.performClick();
        // A recommended book opens its detail page rather than the reader.
        assertEquals(BookDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A class tag above the shelf opens the class tapped, not the first one. */
    @Test
    public void aClassTagOpensItsClass() {
        // Adds class 102 to the interests, so its tag is shown among the class tags above the
        // shelf.
        AppTests.loginWithInterest("Browser ").interests.add(102);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Finds the tag by class 102's name and clicks it, instead of the first tag.
        AppTests.waitFor(main, 0, AppTests.store().findClass(102).name).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        // The class id travels as the ARG_ID extra; 0 would mean the extra was absent.
        assertEquals(102, category.getIntExtra(CategoryActivity.ARG_ID, 0));
    }

    /** After an account switch, the new account's shelf shows none of the books recommended to the last one. */
    @Test
    public void anotherAccountSeesNoneOfTheLastOnesRecommendations() {
        AppTests.loginWithInterest("Before ");
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) first.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Book 1 is recommended to the first account, filling the kept recommendations.
        AppTests.waitFor(first, R.id.bs_book_name_tv, "Book 1");
        Store.User user = AppTests.loginWithInterest("After ");
        user.interests.clear();
        // Only class 201 remains in the interests, and the next line shelves every book of that
        // class.
        user.interests.add(201); // a class whose one book is on the shelf: nothing to recommend
        for (Store.Book book : AppTests.store().books.values()) if (book.classId == 201) AppTests.store().shelf(user.id).add(book.id);
        AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A second launch repeats the check after the first has filled the cache, so kept
        // recommendations from either source are covered.
        for (int launch = 0; launch < 2; launch++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
            ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
            // Waits until the recommendations are kept, so the check below sees the shelf after
            // they are loaded.
            AppTests.waitUntil(preferences::isBsRcCached);
            View root = main.getWindow().getDecorView();
            // assertFalse passes only if the await's condition never turns true, so Book 1 must
            // stay absent for the whole wait.
            assertFalse(AppTests.await(() -> AppTests.findText(root, "Book 1") != null));
        }
    }

    /** A shelf book that is not downloading shows no download progress, state or stop button (they sit in the overlay the row hides). */
    @Test
    public void aBookNotDownloadingShowsNoProgress() {
        Store.User user = AppTests.loginWithInterest("Idle ");
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 3")) AppTests.store().shelf(user.id).add(book.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 3");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // isShown is false when the view or any ancestor is hidden, which covers the overlay the
        // row hides.
        assertEquals(false, row.findViewById(R.id.bs_download_progress_dp).isShown());
        assertEquals(false, row.findViewById(R.id.bs_download_stop_iv).isShown());
    }

    /** A download the downloader reports shows on its book's row (the change went to the row above it, past the class tags). */
    @Test
    public void aStartedDownloadShowsOnItsBook() {
        Store.User user = AppTests.loginWithInterest("Loader ");
        String id = null;
        for (Store.Book book : AppTests.store().books.values()) {
            // Keeps Book 3's id while shelving it, for the event posted below.
            if (book.name.equals("Book 3")) AppTests.store().shelf(user.id).add(id = book.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Waits for the class tags first, so the rows stand below them when the download event
        // arrives.
        AppTests.waitFor(main, 0, AppTests.store().findClass(101).name); // the class tags above the books
        AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 3");
        EventBus.getDefault().post(new BookDownloadEvent(id, 1, 4, 0)); // as ChapterDownloader starts a whole book
        View root = main.getWindow().getDecorView();
        // The waiting state text must appear on the book's row once the event is taken.
        assertTrue(AppTests.await(() -> AppTests.find(root, R.id.bs_download_state_tv, "等待下载") != null));
    }

    /** A tapped book loses its 新 mark at once, also when it can't be read yet (the change went to the row above it, past the class tags). */
    @Test
    public void aTappedBookLosesItsNewMark() {
        Store.User author = AppTests.store().newUser("Drafter ");
        // A book with no chapter, so tapping it can't open the reader.
        Store.Book book = AppTests.store().addBook(author, "Unpublished", "", "", 101); // nothing to read yet
        Store.User user = AppTests.loginWithInterest("Tapper ");
        AppTests.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppTests.waitFor(main, 0, AppTests.store().findClass(101).name); // the class tags above the books
        // Waits until the recommendations are kept, so a later reload cannot rebind the row and
        // hide the result.
        AppTests.waitUntil(AppPreferences.getInstance(RuntimeEnvironment.getApplication())::isBsRcCached);
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, "Unpublished");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.bs_new_tag_iv).isShown());
        row.performClick();
        // The toast shows the book can't be read yet, but the mark must still go.
        assertEquals("该作品暂时不能阅读~", ShadowToast.getTextOfLatestToast());
        View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> {
            // The row is found again on each poll, because a rebind may put the book in another
            // view.
            View shown = AppTests.find(root, R.id.bs_book_name_tv, "Unpublished");
            while (!(shown.getParent() instanceof RecyclerView)) shown = (View) shown.getParent();
            return !shown.findViewById(R.id.bs_new_tag_iv).isShown();
        }));
    }

    /** The add-to-list dialog marks no list as already holding the book when none does. */
    @Test
    public void addToListMarksNoListThatLacksTheBook() {
        Store.User user = AppTests.loginWithInterest("Lister ");
        Store.BookList list = AppTests.bookList(user.id, "Days");
        for (Store.Book b : AppTests.store().books.values()) {
            if (b.name.equals("Book 2")) AppTests.store().shelf(user.id).add(b.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        menu(main, "Book 2").findViewById(R.id.menu_add_list_tv).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("AddBookDialogFragment") != null));
        ListView lists = (ListView) ((DialogFragment) fm.findFragmentByTag("AddBookDialogFragment")).getDialog().findViewById(R.id.add_book_lv);
        assertTrue(AppTests.await(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 1));
        View row = lists.getAdapter().getView(0, null, lists);
        // The state icon must be GONE for a list that lacks the book, not merely invisible.
        assertEquals(View.GONE, row.findViewById(R.id.add_book_state_iv).getVisibility());
    }

    /** A book taken off my shelf elsewhere leaves the refreshed shelf and no longer counts as on it (its page offered no 加入书架). */
    @Test
    public void aBookTakenOffTheShelfElsewhereCountsAsOffIt() {
        Store.User user = AppTests.loginWithInterest("Keeper ");
        String away = null;
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 3")) AppTests.store().shelf(user.id).add(away = book.id);
            if (book.name.equals("Book 5")) AppTests.store().shelf(user.id).add(book.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 3");
        String id = away;
        // While Book 3 is on the shelf, the helper reports it as on it.
        assertTrue(AppTests.await(() -> BookshelfHelper.isBookInShelf(main, id)));
        // Takes Book 3 off on the server only, as if another device removed it.
        AppTests.store().shelf(user.id).remove(away);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) again.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Book 5 showing means the new launch has loaded the shelf again.
        AppTests.waitFor(again, R.id.bs_book_name_tv, "Book 5");
        // After that load, the helper must no longer count Book 3 as on the shelf.
        assertTrue(AppTests.await(() -> !BookshelfHelper.isBookInShelf(again, id)));
    }

    /** A shelf emptied through the book menu shows the empty shelf (去找书), header or not. */
    @Test
    public void anEmptiedShelfShowsItsEmptyView() {
        Store.User user = AppTests.loginWithInterest("Emptier ");
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals("Book 1")) AppTests.store().shelf(user.id).add(book.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View root = main.getWindow().getDecorView();
        menu(main, "Book 1").findViewById(R.id.menu_delete_tv).performClick();
        FragmentManager alerts = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> alerts.findFragmentByTag("deleteAlert") != null));
        ((DialogFragment) alerts.findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Both the server shelf and the shown list must be empty of Book 1 before the empty view
        // is checked.
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).isEmpty() && AppTests.findText(root, "Book 1") == null));
        // The empty view's text must be present and also shown.
        assertTrue(AppTests.await(() -> AppTests.findText(root, "去找书") != null && AppTests.findText(root, "去找书").isShown()));
    }

    /** A chapter draft its author saves (no reader sees it) marks no shelf book 新 for a reader who read the book after its last chapter. */
    @Test
    public void aSavedDraftMarksNoShelfBookNew() {
        // The author is logged in first so the draft request below is sent as them.
        Store.User author = AppTests.loginWithInterest("Author ");
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(author, "Drafted book", "", "", 101);
            AppTests.store().addChapter(book, "One", "<p>Text.</p>", 0, true);
            // lastModify is in milliseconds, so subtracting 60000 moves the last publish one
            // minute back.
            book.lastModify -= 60000; // published a minute ago
        }
        // Book ids are numeric strings here; toBlocking().first() waits for the answer, so the
        // draft exists before the reader logs in.
        ApiClient.createApi(CreationApi.class).addChapterDraft(Integer.parseInt(book.id), "", "Two", "<p>Later.</p>", 0, 1, 0, "").toBlocking().first();
        Store.User me = AppTests.loginWithInterest("Shelf ");
        AppTests.store().shelf(me.id).add(book.id);
        // Read time in seconds: now minus 30, which is 30 seconds after the publish time set
        // above, so only the draft could make the book new.
        BookshelfHelper.saveReadTime(RuntimeEnvironment.getApplication(), book.id, (int) (System.currentTimeMillis() / 1000) - 30); // read half a minute ago
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Drafted book") != null));
        View row = AppTests.findText(root, "Drafted book");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The mark must be GONE on the book's row, not merely hidden by a parent.
        assertEquals(View.GONE, row.findViewById(R.id.bs_new_tag_iv).getVisibility());
    }

    /** A shelf book with no VIP chapter downloads from its menu at once (the stand-in sent the toll switch, so every book went to the buying dialog first). */
    @Test
    public void downloadsAFreeBookWithoutBuying() {
        Store.User user = AppTests.loginWithInterest("Saver ");
        // A fresh book with one chapter passed as 0 and true; the test name takes it as having no
        // VIP chapter.
        Store.Book book = AppTests.store().addBook(AppTests.store().newUser("Writer "), "Free book", "", "", 101);
        AppTests.store().addChapter(book, "One", "<p>Text.</p>", 0, true);
        AppTests.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        menu(main, "Free book").findViewById(R.id.menu_download_tv).performClick();
        Fragment shelf = shelf(main);
        FragmentManager fm = shelf.getChildFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("DownloadAlert") != null));
        ((DialogFragment) fm.findFragmentByTag("DownloadAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The download finishes with the done toast, without any buying step.
        assertTrue(AppTests.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // The buying dialog was never added to the shelf's manager.
        assertEquals(null, shelf.getFragmentManager().findFragmentByTag("Bookshelf_download"));
        synchronized (AppTests.store()) {
            // Runs only when every check above passed.
            AppTests.store().books.remove(book.id); // recommended to none of the later tests' readers
        }
    }

    /** A book taken off a shelf of more than a page leaves out none of the next page (it began a book later, past the first shelf book not yet shown). */
    @Test
    public void theNextPageAfterARemovalLeavesOutNoBook() {
        Store.User user = AppTests.loginWithInterest("Hoarder ");
        Store.User writer = AppTests.store().newUser("Writer ");
        // Adds page size plus one books, the oldest first; with a page of n, n books fill the
        // first page and the oldest alone makes the second.
        for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the oldest alone on the second page
            AppTests.store().shelf(user.id).add(AppTests.store().addBook(writer, i == 0 ? "Oldest" : "Kept " + i, "", "", 101).id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // Removes the newest book, Kept n, from the first page.
        menu(main, "Kept " + Store.PAGE_SIZE).findViewById(R.id.menu_delete_tv).performClick();
        FragmentManager alerts = main.getSupportFragmentManager();
        assertTrue(AppTests.await(() -> alerts.findFragmentByTag("deleteAlert") != null));
        ((DialogFragment) alerts.findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        View root = main.getWindow().getDecorView();
        // The shelf must go from n plus 1 books to n, and the removed name must leave the list.
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).size() == Store.PAGE_SIZE && AppTests.findText(root, "Kept " + Store.PAGE_SIZE) == null));
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, null);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        assertTrue(AppTests.await(() -> {
            // Scrolling to the last item on each poll lets the list ask for the next page until
            // the oldest book is loaded.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTests.find(root, R.id.bs_book_name_tv, "Oldest") != null;
        }));
    }

    /** A recommended book put on the shelf from its page shows once on the reloaded shelf, as a shelf book (the kept recommendations still held it, so it showed twice). */
    @Test
    public void aRecommendedBookShelvedFromItsPageShowsOnce() {
        Store.User user = AppTests.loginWithInterest("Taker ");
        // The controller is kept so the shelf can be paused and resumed after the detail page.
        org.robolectric.android.controller.ActivityController<MainActivity> shown = Robolectric.buildActivity(MainActivity.class).setup().visible();
        MainActivity main = shown.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View row = AppTests.waitFor(main, R.id.bs_book_name_tv, "Book 1");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        row.performClick();
        // Builds the detail page from the intent the recommended row started.
        BookDetailActivity page = Robolectric.buildActivity(BookDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppTests.waitFor(page, R.id.bd_name_tv, "Book 1");
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        // The shelf set must hold one book and the helper must count that id as shelved.
        assertTrue(AppTests.await(() -> AppTests.store().shelf(user.id).size() == 1 && BookshelfHelper.isBookInShelf(page, AppTests.store().shelf(user.id).iterator().next())));
        shown.pause().resume(); // back on the shelf, which loads again
        assertTrue(AppTests.await(() -> {
            View only = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (AppTests.find(list.getChildAt(i), R.id.bs_book_name_tv, "Book 1") == null) continue;
                // A second row holding Book 1 makes this poll fail, so the wait continues until
                // only one remains.
                if (only != null) return false;
                only = list.getChildAt(i);
            }
            // The one row must lack the recommendation mark, so it is shown as a shelf book.
            return only != null && !only.findViewById(R.id.bs_book_rc_tag_iv).isShown();
        }));
    }

    /** Long-presses the shelf book with this name and returns its menu. */
    private static android.app.Dialog menu(MainActivity main, String name) {
        View root = main.getWindow().getDecorView();
        // Waits for the name, then climbs to the row the long press must reach.
        assertTrue(AppTests.await(() -> AppTests.findText(root, name) != null));
        View row = AppTests.findText(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        // The menu is looked for on the shelf fragment's child manager.
        FragmentManager menus = shelf(main).getChildFragmentManager();
        assertTrue(AppTests.await(() -> menus.findFragmentByTag("menu") != null));
        return ((DialogFragment) menus.findFragmentByTag("menu")).getDialog();
    }

    /** The shelf fragment that BsContainerFragment holds on tab 4. */
    private static Fragment shelf(MainActivity main) {
        // Returns null until BsContainerFragment is added, which is why callers await it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Takes the first child fragment of the container, the shelf itself.
            if (f instanceof BsContainerFragment) return f.getChildFragmentManager().getFragments().get(0);
        }
        return null;
    }
}
