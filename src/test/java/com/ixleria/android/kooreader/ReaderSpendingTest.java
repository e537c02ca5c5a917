/*
 * Robolectric tests, run against the stub server, of spending coins and tickets from inside the
 * reader: buying VIP chapters one at a time, by the auto-subscribe box or in batches, sending
 * gifts to a book, and casting recommendation tickets. Each test logs a user in, sets their coins
 * or tickets in the shared store, adds a book with book(), and opens it with open(). It drives the
 * reader with tap(), menu() and dialog(), and checks the page by what drawn() finds painted. After
 * a purchase the reader is started again, so the test feeds reopened() to newIntent before it
 * looks for the next chapter's text. The store's counts are then checked against the expected
 * totals.
 */
package com.ixleria.android.kooreader;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayCheck;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayOne;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_VIP;
import com.ixleria.android.kooreader.galaxy.ui.Reading_OrderListActivity;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.ixleria.klibrary.ui.android.view.ReaderViewState;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.CatalogActivity_Reading;
import com.selverio.galaxy.module.bookdetail.RewardRecordListActivity;
import com.selverio.galaxy.module.user.mine.VoteActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import static org.junit.Assert.assertFalse;

/** Spending in the reader: VIP chapters bought with coins, a gift to the book, a recommendation ticket. */
@RunWith(WithStubServer.class)
public class ReaderSpendingTest {

    /**
     * The reader that open() built last; close() tears it down after each test, and every test
     * here calls open(), so it is set by then.
     */
    private ActivityController<KooReader> opened;

    @After
    public void close() {
        opened.pause().stop().destroy(); // the reader's menu stays open otherwise, for the next test's reader
    }

    @Test
    public void buyingTheChapterShowsItsTextOrAsksToRecharge() {
        // Each test logs in its own user, so coin and ticket counts set below start fresh and are
        // not shared with another test.
        Store.User user = AppTests.loginWithInterest("Buyer ");
        user.coin = 15;
        // Chapter 1 is free and chapters 2 to 4 cost 10 each, so with 15 coins chapter 2 can be
        // bought but the 20-coin rest of the book cannot.
        ActivityController<KooReader> reader = open(book("Paid book", 0, 10, 10, 10));
        // A tap near the right edge, as every test here uses it, moves on, from the free first
        // chapter to the subscribe page of chapter 2.
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> drawn(reader, "订阅本章")));

        // Buying one chapter takes 10 of the 15 coins, leaving the 5 checked below; the reader is
        // then started again, so its new intent is delivered before chapter 2's text can be drawn.
        tap(reader, button(reader, Click_Entity_PayOne.class));
        reader.newIntent(reopened());
        assertTrue(await(() -> drawn(reader, "Paid book, chapter 2.")));
        assertEquals(5, user.coin);
        menu(reader, R.id.top_chapter_are); // the catalog marks the chapter bought and read now
        // The catalog is built from the intent the menu item started; it should list all 4
        // chapters, and row 1 is chapter 2, the one just bought.
        Activity catalog = Robolectric.buildActivity(CatalogActivity_Reading.class, AppTests.started(CatalogActivity_Reading.class)).setup().get();
        ListView chapters = (ListView) catalog.findViewById(R.id.catalog_lv);
        assertTrue(await(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 4));
        assertEquals(catalog.getResources().getColor(R.color.chapter_name_color_reading_fromreading),
                ((TextView) chapters.getAdapter().getView(1, null, chapters).findViewById(R.id.chapter_name_tv)).getCurrentTextColor());
        reader.get().getApp().hideActivePopup();

        tap(reader, 0.95f, 0.5f); // chapter 3: the whole rest of the book costs 20 coins
        assertTrue(await(() -> drawn(reader, "批量订阅")));
        tap(reader, button(reader, Click_Entity_VIP.class));
        // Row 0 of the batch dialog is the option for every following chapter: chapters 3 and 4,
        // 20 coins.
        ListView options = (ListView) dialog(reader, "Bookshelf_download").findViewById(R.id.order_lv);
        assertTrue(await(() -> options.getChildCount() == 2));
        View all = options.getChildAt(0);
        all.performClick();
        // Waiting for this alert is the check that 5 coins cannot pay 20; the count stays 5.
        dialog(reader, "applySignedAlert");
        assertEquals(5, user.coin);

        user.coin = 25; // as if recharged
        // The same row is clicked again: 25 coins less 20 leaves 5, and the reader restarts on
        // chapter 3.
        all.performClick();
        reader.newIntent(reopened());
        assertTrue(await(() -> drawn(reader, "Paid book, chapter 3.")));
        assertEquals(5, user.coin);
    }

    /** The subscribe page names its auto-subscribe box; unticked, buying the chapter leaves the book unsubscribed. */
    @Test
    public void theAutoSubscribeBoxIsNamed() {
        Store.User user = AppTests.loginWithInterest("Ticker ");
        user.coin = 100;
        // Only one paid chapter, so the subscribe page follows the free chapter 1.
        Store.Book book = book("Ticked book", 0, 10);
        ActivityController<KooReader> reader = open(book);
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> drawn(reader, "自动订阅")));
        tap(reader, button(reader, Click_Entity_PayCheck.class));
        assertTrue(drawn(reader, "自动订阅")); // the page is drawn again, the box unticked
        Rect payOne = button(reader, Click_Entity_PayOne.class);
        tap(reader, payOne);
        reader.newIntent(reopened());
        assertTrue(await(() -> drawn(reader, "Ticked book, chapter 2.")));
        // The click entities are looked up under the page key of the chapter now shown, at the
        // point where the pay button stood.
        assertEquals(null, KooReaderApp.Instance().findClickEntity(KooReaderApp.Instance().getTextView().getPageKey(),
                payOne.centerX(), payOne.centerY())); // the chapter's text keeps none of its subscribe page's buttons
        // The stub store keeps subscriptions as "userId/bookId" strings; the unticked box must not
        // have added this pair.
        assertFalse(AppTests.store().autoSubscribe.contains(user.id + "/" + book.id));
    }

    /** With the auto-subscribe box ticked, buying the chapter subscribes the book: the next VIP chapter is bought as the reader turns to it. */
    @Test
    public void theTickedBoxBuysTheNextChapter() {
        Store.User user = AppTests.loginWithInterest("Subscriber ");
        user.coin = 100;
        ActivityController<KooReader> reader = open(book("Subscribed book", 0, 10, 10));
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> drawn(reader, "订阅本章")));
        // The flag read here decides whether a tap is needed to reach the ticked state, since
        // tests share it.
        if (ReaderViewState.isPaid) tap(reader, button(reader, Click_Entity_PayCheck.class)); // ticks the box (an earlier test unticked it)
        assertTrue(drawn(reader, "自动订阅")); // the page is drawn again
        tap(reader, button(reader, Click_Entity_PayOne.class));
        reader.newIntent(reopened());
        assertTrue(await(() -> drawn(reader, "Subscribed book, chapter 2.")));
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> drawn(reader, "Subscribed book, chapter 3.")));
        // 100 coins less 10 for chapter 2, bought by hand, and 10 for chapter 3, bought on turning
        // to it, leaves 80.
        assertEquals(80, user.coin);
    }

    /** Chapters bought in the order list that the reader's 批量订阅 opens show in the reader on return. */
    @Test
    public void theOrderListsChaptersShowInTheReader() {
        Store.User user = AppTests.loginWithInterest("Lister ");
        user.coin = 100;
        ActivityController<KooReader> reader = open(book("Listed book", 0, 10, 10));
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> drawn(reader, "批量订阅")));
        tap(reader, button(reader, Click_Entity_VIP.class));
        ListView options = (ListView) dialog(reader, "Bookshelf_download").findViewById(R.id.order_lv);
        assertTrue(await(() -> options.getChildCount() == 2));
        // The row's image, not the row itself, starts the order list activity; it is built next
        // from the intent the click started.
        options.getChildAt(0).findViewById(R.id.order_adapter_img).performClick(); // the list of all following chapters
        Activity list = Robolectric.buildActivity(Reading_OrderListActivity.class, AppTests.started(Reading_OrderListActivity.class)).setup().get();
        // The list has two rows, chapters 2 and 3, both ticked; buying them costs 20 of the 100
        // coins, leaving 80.
        assertTrue(await(() -> ((ListView) list.findViewById(R.id.order_list_lv)).getChildCount() == 2));
        list.findViewById(R.id.order_list_buy_tv).performClick();
        assertTrue(await(list::isFinishing));
        assertEquals(80, user.coin);
        reader.newIntent(reopened());
        assertTrue(await(() -> drawn(reader, "Listed book, chapter 2.")));
    }

    @Test
    public void rewardsTheBookWithAGift() {
        Store.User user = AppTests.loginWithInterest("Giver ");
        user.coin = 1000;
        Store.Book book = book("Gift book", 0);
        ActivityController<KooReader> reader = open(book);
        menu(reader, R.id.bookdetail_bt_reward_tv);
        // The gifts sit in a GridView on the first page of the reward dialog's ViewPager.
        GridView grid = (GridView) ((ViewPager) dialog(reader, "reward").findViewById(R.id.sang_vp)).getChildAt(0);
        assertEquals(8, grid.getCount()); // the page offers all its gifts
        // The 10 picked next would cost 5000 coins against 1000, so the confirm must raise the
        // recharge alert.
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 催更, 500 coins
        View confirm = dialog(reader, "reward_confirm");
        confirm.findViewById(R.id.reward_select_num_2).performClick(); // 10 of them: more than the coins
        assertTrue(confirm.findViewById(R.id.reading_sang_confirm_bt).getHeight() > 0); // the button shows
        assertTrue(confirm.findViewById(R.id.ang_confirm_rl).getHeight() > 0); // the area that closes it
        assertTrue(confirm.findViewById(R.id.reading_sang_confirm_bt).getTop() > confirm.findViewById(R.id.reward_comment_note).getTop()); // under the count, total and note it sends
        confirm.findViewById(R.id.reading_sang_confirm_bt).performClick();
        dialog(reader, "applySignedAlert");
        // A count of 1 totals 500, which the 1000 coins cover; the gift then leaves 500 coins and
        // adds one reward to the book.
        confirm.findViewById(R.id.reward_select_num_1).performClick();
        assertEquals("500", ((TextView) confirm.findViewById(R.id.reading_sang_confirm_totle)).getText().toString());
        confirm.findViewById(R.id.reading_sang_confirm_bt).performClick();
        assertTrue(await(() -> book.rewardNum == 1 && reader.get().getSupportFragmentManager().findFragmentByTag("reward_confirm") == null)); // sent, the confirm closes
        assertEquals(500, book.rewardCoins);
        assertEquals(500, user.coin);
        // The book's reward records show the gift and its number.
        IntentRouter.openRewardRecords(reader.get(), 1, book.id);
        View records = AppTests.next(RewardRecordListActivity.class).getWindow().getDecorView();
        assertTrue(await(() -> AppTests.findText(records, " X 1") != null));
    }

    @Test
    public void castsARecommendationTicket() {
        Store.User user = AppTests.loginWithInterest("Voter ");
        // Two tickets, so after one vote one is left, and the second vote the same day is refused,
        // not paid for.
        user.ticketNum = 2;
        Store.Book book = book("Voted book", 0);
        ActivityController<KooReader> reader = open(book);
        menu(reader, R.id.bookdetail_bt_ticket_tv);
        TextView ok = (TextView) dialog(reader, "VoteDialogFragment").findViewById(R.id.alert_ok_tv);
        assertTrue(await(() -> "确定".equals(ok.getText().toString())));
        ok.performClick();
        assertTrue(await(() -> reader.get().getSupportFragmentManager().findFragmentByTag("VoteDialogFragment") == null));
        assertEquals(1, book.tickets);
        assertEquals(1, user.ticketNum);
        menu(reader, R.id.bookdetail_bt_ticket_tv); // one a day: the second is refused
        View again = dialog(reader, "VoteDialogFragment");
        assertTrue(await(() -> again.findViewById(R.id.alert_unclick_tv).isShown()));

        // The ticket page built from scratch must list the book just voted for.
        Activity tickets = Robolectric.buildActivity(VoteActivity.class).setup().get();
        assertTrue(await(() -> AppTests.findText(tickets.getWindow().getDecorView(), "Voted book") != null));
    }

    /** The dialog of a book voted for today closes by its labelled button. */
    @Test
    public void aVotedBooksDialogClosesByItsLabelledButton() {
        Store.User user = AppTests.loginWithInterest("Again voter ");
        user.ticketNum = 1;
        // One ticket is enough here; the second menu tap only opens the refused dialog, whose
        // cancel button must close it.
        ActivityController<KooReader> reader = open(book("Again voted book", 0));
        menu(reader, R.id.bookdetail_bt_ticket_tv);
        TextView ok = (TextView) dialog(reader, "VoteDialogFragment").findViewById(R.id.alert_ok_tv);
        assertTrue(await(() -> "确定".equals(ok.getText().toString())));
        ok.performClick();
        assertTrue(await(() -> reader.get().getSupportFragmentManager().findFragmentByTag("VoteDialogFragment") == null));
        menu(reader, R.id.bookdetail_bt_ticket_tv);
        View again = dialog(reader, "VoteDialogFragment");
        assertTrue(await(() -> again.findViewById(R.id.alert_unclick_tv).isShown()));
        TextView cancel = (TextView) again.findViewById(R.id.alert_cancel_tv);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertTrue(await(() -> reader.get().getSupportFragmentManager().findFragmentByTag("VoteDialogFragment") == null));
    }

    /** A vote for a book of the shelf leaves the book on the shelf. */
    @Test
    public void aVotedBookStaysOnTheShelf() {
        Store.User user = AppTests.loginWithInterest("Shelf voter ");
        user.ticketNum = 1;
        Store.Book book = book("Shelf vote book", 0);
        // The book is put on the user's shelf in the store before the main screen is built, so the
        // shelf lists it.
        AppTests.store().shelf(user.id).add(book.id);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        View shelf = main.getWindow().getDecorView();
        assertTrue(await(() -> AppTests.findText(shelf, "Shelf vote book") != null));
        ActivityController<KooReader> reader = open(book);
        menu(reader, R.id.bookdetail_bt_ticket_tv);
        TextView ok = (TextView) dialog(reader, "VoteDialogFragment").findViewById(R.id.alert_ok_tv);
        assertTrue(await(() -> "确定".equals(ok.getText().toString())));
        ok.performClick();
        assertTrue(await(() -> book.tickets == 1));
        // A wait on a condition that holds at once, placed between the vote landing and the shelf
        // being checked again.
        await(() -> true);
        assertTrue(AppTests.findText(shelf, "Shelf vote book") != null);
    }

    /** With no ticket left and exactly the 100 coins a ticket costs, the vote dialog pays for one (it sent the user to recharge). */
    @Test
    public void exactlyATicketsCoinsPayForIt() {
        // No ticket left and exactly 100 coins: the dialog offers to pay rather than vote free,
        // and paying leaves 0 coins.
        Store.User user = AppTests.loginWithInterest("Exact voter ");
        user.ticketNum = 0;
        user.coin = 100;
        Store.Book book = book("Exact vote book", 0);
        ActivityController<KooReader> reader = open(book);
        menu(reader, R.id.bookdetail_bt_ticket_tv);
        TextView ok = (TextView) dialog(reader, "VoteDialogFragment").findViewById(R.id.alert_ok_tv);
        // The button's text is waited for until the dialog has settled on something other than the
        // plain OK.
        assertTrue(await(() -> ok.getText().length() > 0 && !"确定".equals(ok.getText().toString())));
        assertEquals("支付", ok.getText().toString());
        assertTrue(ok.getTop() > ((View) ok.getParent()).findViewById(R.id.vote_num_tv).getTop()); // under the question, the book and my ticket count it pays for
        ok.performClick();
        assertTrue(await(() -> book.tickets == 1));
        assertEquals(0, user.coin);
    }

    /** A new book with chapters of these prices in coins (0: free). */
    private static Store.Book book(String name, int... prices) {
        // The book and its chapters are added under the store's monitor, the same one the other
        // tests take when they change the store.
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, name, "", "", 101);
            // Chapter numbers start at 1, and chapter c costs prices[c - 1], so book("x", 0, 10)
            // gives a free chapter 1 and a 10-coin chapter 2; with no prices the book has no
            // chapters.
            for (int c = 1; c <= prices.length; c++) {
                // Each chapter's single paragraph reads "<name>, chapter <c>.", the text that
                // drawn() looks for.
                AppTests.store().addChapter(book, "Chapter " + c, "<p id=\"1\">" + name + ", chapter " + c + ".</p>", prices[c - 1], true);
            }
            return book;
        }
    }

    /** The book opened from the main screen, its first chapter shown. */
    private ActivityController<KooReader> open(Store.Book book) {
        // The main screen is built first; it starts the reader on the open event posted next, and
        // reopened() takes that intent.
        Robolectric.buildActivity(MainActivity.class).setup();
        EventBus.getDefault().post(new OpenBookEvent(book.id, 0, ""));
        opened = Robolectric.buildActivity(KooReader.class, reopened()).setup();
        assertTrue(await(() -> drawn(opened, book.name + ", chapter 1.")));
        return opened;
    }

    /** Opens the reader's menu (unless open) and clicks the item. */
    private static void menu(ActivityController<KooReader> reader, int id) {
        // The menu is opened by a tap at the page's centre only when the item is missing or
        // hidden, so a menu already open is not toggled shut.
        if (reader.get().findViewById(id) == null || !reader.get().findViewById(id).isShown()) tap(reader, 0.5f, 0.5f);
        assertTrue(await(() -> reader.get().findViewById(id) != null && reader.get().findViewById(id).isShown()));
        reader.get().findViewById(id).performClick();
        await(() -> true);
    }

    /** The view of the dialog shown under this tag, waited for. */
    private static View dialog(ActivityController<KooReader> reader, String tag) {
        // Both the fragment and its view are waited for, since a dialog may be added before its
        // view exists.
        assertTrue(await(() -> reader.get().getSupportFragmentManager().findFragmentByTag(tag) != null
                && reader.get().getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        return reader.get().getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** The reader's intent that the main screen starts on an open event (the first-run guide passed by). */
    private static Intent reopened() {
        // A one-slot array carries the intent out of the lambda. Each poll takes one started
        // intent off the application's queue, so intents for other activities before the reader's
        // are dropped.
        Intent[] next = new Intent[1];
        assertTrue(await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && KooReader.class.getName().equals(next[0].getComponent().getClassName())));
        return next[0];
    }

    /** The bounds of the page's button of this kind. */
    private static Rect button(ActivityController<KooReader> reader, Class<? extends Click_Entity> kind) {
        // Scans the page row by row and every 4th column, asking the app which click entity covers
        // each point; the first of the wanted kind gives its region's bounds. Only buttons at
        // least 4 px wide are sure to be hit.
        View view = reader.get().findViewById(R.id.main_view);
        String key = KooReaderApp.Instance().getTextView().getPageKey();
        for (int y = 0; y < view.getHeight(); y++) {
            for (int x = 0; x < view.getWidth(); x += 4) {
                Object e = KooReaderApp.Instance().findClickEntity(key, x, y);
                if (kind.isInstance(e)) return ((Click_Entity) e).getRegion().getBounds();
            }
        }
        // Reached when no point of the page lies on a button of that kind.
        throw new AssertionError("no button " + kind);
    }

    private static boolean drawn(ActivityController<KooReader> reader, String text) {
        // Draws the reader's main view onto a fresh bitmap-backed canvas, then searches that
        // canvas's recorded text draws for any run containing the text. The match is a substring,
        // so "chapter 1." also matches in "chapter 1.5". A new canvas each call means only this
        // draw is searched.
        View view = reader.get().findViewById(R.id.main_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).text.contains(text)) return true;
        }
        return false;
    }

    private static void tap(ActivityController<KooReader> reader, Rect r) {
        // Turns the rectangle's centre into fractions of the view, so the other tap can scale them
        // back; on a 400 px wide view a centre at x 200 becomes 0.5.
        View view = reader.get().findViewById(R.id.main_view);
        tap(reader, r.exactCenterX() / view.getWidth(), r.exactCenterY() / view.getHeight());
    }

    private static void tap(ActivityController<KooReader> reader, float x, float y) {
        View view = reader.get().findViewById(R.id.main_view);
        // Fractions scale to pixels and truncate: 0.95 on a 1000 px wide view taps x 950.
        touch(view, MotionEvent.ACTION_DOWN, (int) (view.getWidth() * x), (int) (view.getHeight() * y));
        touch(view, MotionEvent.ACTION_UP, (int) (view.getWidth() * x), (int) (view.getHeight() * y));
        // Half a second of main-looper time is run after each tap, so what the tap posts has run
        // before the test looks at the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View view, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down and event times are the same instant, and the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /** While the vote dialog asks whether the book was voted for, it does not say 已投票. */
    @Test
    public void theVoteDialogSaysNothingOfAVoteWhileItAsks() {
        AppTests.loginWithInterest("Asker ");
        ActivityController<KooReader> reader = open(book("Asked book", 0));
        // The dialog is opened and checked while this thread holds the store's monitor, so the
        // check happens before the server's answer.
        synchronized (AppTests.store()) { // the server answers only after the check
            menu(reader, R.id.bookdetail_bt_ticket_tv);
            assertFalse(dialog(reader, "VoteDialogFragment").findViewById(R.id.alert_unclick_tv).isShown());
        }
    }
}
