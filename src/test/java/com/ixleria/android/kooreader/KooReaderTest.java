package com.ixleria.android.kooreader;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_ReadChapters;
import com.ixleria.klibrary.core.application.ZLApplication;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.module.bookdetail.CatalogActivity_Reading;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

/** Reading a book opened from the main screen, its end page, and the reading settings of its menu. */
@RunWith(WithStubServer.class)
public class KooReaderTest {

    @Test
    public void opensTurnsAndResumes() throws Exception {
        Activity main = login();
        String book = book("Reading book", 3);
        ActivityController<KooReader> reader = open(main, book, "Reading book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Reading book, chapter 2.") != null));
        swipe(reader, 0.2f, 0.8f); // a swipe to the right turns back
        assertTrue(await(() -> text(reader, "Reading book, chapter 1.") != null));
        reader.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)); // volume down turns on
        assertTrue(await(() -> text(reader, "Reading book, chapter 2.") != null));
        tap(reader, 0.95f, 0.5f); // chapter 3, downloaded while chapter 2 was read, shows its text
        assertTrue(await(() -> text(reader, "Reading book, chapter 3.") != null));
        java.util.List<Table_ReadChapters> read = ReadingDbManager.getInstance().getDb().selector(Table_ReadChapters.class).findAll();
        assertTrue(!read.isEmpty() && Math.abs(read.get(0).LastReadTime - System.currentTimeMillis()) < 600000); // read at (it kept the milliseconds cut to an int)
        reader.pause().stop().destroy();

        open(main, book, "Reading book, chapter 3.").pause().stop().destroy();

        String longBook = book("Long paragraph", 0); // a page turned inside a paragraph is the page it reopens on
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().books.get(longBook), "Chapter 1", "<p id=\"1\">" + new String(new char[3000]).replace("\0", "word ") + "</p>", 0, true);
        }
        ActivityController<KooReader> inside = open(main, longBook, "word");
        tap(inside, 0.95f, 0.5f);
        com.ixleria.klibrary.text.view.TextCursor start = inside.get().getApp().getTextView().getStartCursor();
        inside.pause().stop().destroy();
        ActivityController<KooReader> again = open(main, longBook, "word");
        assertTrue(await(() -> start.equals(again.get().getApp().getTextView().getStartCursor())));
    }

    @Test
    public void menuChangesFontThemeModeAndBrightness() {
        ActivityController<KooReader> reader = open(login(), book("Settings book", 2), "Settings book, chapter 1.");
        float size = text(reader, "Settings book, chapter 1.").paint.getTextSize();
        tap(reader, 0.5f, 0.5f);
        assertTrue(reader.get().findViewById(R.id.panel_bottom_ll).getHeight() > 0); // the area that closes the menu
        click(reader, R.id.panel_bottom_setting);
        assertTrue(reader.get().findViewById(R.id.top_setting_rl).isShown());

        click(reader, R.id.larger_font_size_button);
        click(reader, R.id.theme_sepia);
        ShadowCanvas.TextHistoryEvent line = text(reader, "Settings book, chapter 1.");
        assertTrue(line.paint.getTextSize() > size);
        assertEquals(Color.parseColor("#5b5b5b"), line.paint.getColor());
        View page = reader.get().findViewById(R.id.main_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888));
        page.draw(canvas);
        assertEquals(Color.parseColor("#222224"), shadowOf(canvas).getDrawnRect(0).paint.getColor()); // the theme's background

        View bar = reader.get().findViewById(R.id.brightness_setting_bar);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 4, bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 4, bar.getHeight() / 2);
        float level = reader.get().getWindow().getAttributes().screenBrightness;
        assertTrue(level > 0 && level < 0.5f);

        click(reader, R.id.mode_vertical);
        tap(reader, 0.5f, 0.5f); // back to the menu's bottom bar
        tap(reader, 0.5f, 0.5f); // the menu closes
        tap(reader, 0.5f, 0.95f);
        assertTrue(await(() -> text(reader, "Settings book, chapter 2.") != null));

        tap(reader, 0.5f, 0.5f);
        click(reader, R.id.panel_bottom_ll); // closes the menu
        assertEquals(0, reader.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); // the status bar hides again
        tap(reader, 0.5f, 0.05f); // the next tap turns back
        assertTrue(await(() -> text(reader, "Settings book, chapter 1.") != null));
    }

    /** Both books of the class show, each its own row (a plain list, measured without bounds, showed only the first). */
    @Test
    public void lastPageRecommendsBooksOfTheSameClass() {
        Activity main = login();
        String book;
        synchronized (AppTests.store()) { // class 4: seed "Book 4" and another, none of the other tests' books
            Store.Book b = AppTests.store().addBook(AppTests.store().staff, "Short book", "", "", 402);
            AppTests.store().addChapter(b, "Chapter 1", "<p id=\"1\">Short book, chapter 1.</p>", 0, true);
            AppTests.store().addChapter(AppTests.store().addBook(AppTests.store().staff, "Other book", "", "", 402), "Chapter 1", "", 0, true);
            book = b.id;
        }
        ActivityController<KooReader> reader = open(main, book, "Short book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Book 4") != null)); // the seed book of the same class
        assertTrue(text(reader, "Other book") != null);
        assertTrue(drawnBefore(reader, "Book 4", "字")); // a book's name heads its row, over its word count (it stood last, over the next row)
        tap(reader, 0.05f, 0.3f); // the left side turns back: the share entries stand in one row at the top
        assertTrue(await(() -> text(reader, "Short book, chapter 1.") != null));
    }

    /** With more than three books to recommend, the end page shows one, as with three (it showed two). */
    @Test
    public void lastPageRecommendsOneOfMany() {
        Activity main = login();
        String book;
        synchronized (AppTests.store()) { // class 3: seed "Book 3" and four more
            Store.Book b = AppTests.store().addBook(AppTests.store().staff, "Ending book", "", "", 302);
            AppTests.store().addChapter(b, "Chapter 1", "<p id=\"1\">Ending book, chapter 1.</p>", 0, true);
            for (int i = 1; i <= 4; i++) AppTests.store().addChapter(AppTests.store().addBook(AppTests.store().staff, "Peer " + i, "", "", 302), "Chapter 1", "", 0, true);
            book = b.id;
        }
        ActivityController<KooReader> reader = open(main, book, "Ending book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Book 3") != null));
        assertTrue(text(reader, "Peer 1") == null);
    }

    /** With nothing left to recommend (the user turned the books of the class down, and another writer's book is unpublished), the end page shows no list title. */
    @Test
    public void lastPageWithoutRecommendationsShowsNoTitle() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            for (String b : AppTests.store().books.keySet()) AppTests.store().dislikes.add(me.id + "/" + b);
            AppTests.store().addBook(AppTests.store().newUser("Drafter "), "Unpublished book", "", "", 101);
        }
        String book = book("Lonely book", 1);
        ActivityController<KooReader> reader = open(Robolectric.buildActivity(MainActivity.class).setup().get(), book, "Lonely book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        String chapter = AppTests.store().books.get(book).chapters.get(0).id;
        assertTrue(await(() -> ZLApplication.Instance().getRecommmentJson(chapter) != null));
        assertTrue(text(reader, "玄幻") == null); // the class's name, the title of an empty list
    }

    /** Opening the menu leaves the screen's orientation as it was. */
    @Test
    public void menuKeepsTheOrientation() {
        ActivityController<KooReader> reader = open(login(), book("Upright book", 1), "Upright book, chapter 1.");
        int before = reader.get().getRequestedOrientation();
        tap(reader, 0.5f, 0.5f);
        assertTrue(await(() -> reader.get().findViewById(R.id.top_setting_rl) != null));
        assertEquals(before, reader.get().getRequestedOrientation());
        tap(reader, 0.95f, 0.5f); // a tap on the page while the menu is open closes it and turns no page
        assertEquals(null, reader.get().getApp().getActivePopup());
        assertTrue(text(reader, "Upright book, chapter 1.") != null);
    }

    /** Leaving a book that is not on the shelf asks, and "是" puts it on the shelf. */
    @Test
    public void leavingOffersTheShelf() {
        Store.User me = AppTests.loginWithInterest("Keeper ");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String book = book("Kept book", 1);
        ActivityController<KooReader> reader = open(main, book, "Kept book, chapter 1.");
        reader.get().onBackPressed();
        assertTrue(await(() -> reader.get().getSupportFragmentManager().findFragmentByTag("Add_BookShelf") != null));
        ((DialogFragment) reader.get().getSupportFragmentManager().findFragmentByTag("Add_BookShelf"))
                .getDialog().findViewById(R.id.alert_cancel_tv).performClick(); // "是"
        assertTrue(await(() -> reader.get().isFinishing()));
        assertTrue(AppTests.store().shelf(me.id).contains(book));
    }

    /** A book the last account kept on its shelf is still offered to the next account, whose shelf it is not on. */
    @Test
    public void leavingOffersTheShelfToTheNextAccount() {
        AppTests.loginWithInterest("Keeper ");
        String book = book("Their book", 1);
        ActivityController<KooReader> theirs = open(Robolectric.buildActivity(MainActivity.class).setup().get(), book, "Their book, chapter 1.");
        theirs.get().onBackPressed();
        assertTrue(await(() -> theirs.get().getSupportFragmentManager().findFragmentByTag("Add_BookShelf") != null));
        ((DialogFragment) theirs.get().getSupportFragmentManager().findFragmentByTag("Add_BookShelf"))
                .getDialog().findViewById(R.id.alert_cancel_tv).performClick(); // "是"
        assertTrue(await(() -> theirs.get().isFinishing()));

        ActivityController<KooReader> mine = open(login(), book, "Their book, chapter 1.");
        mine.get().onBackPressed();
        assertTrue(await(() -> mine.get().getSupportFragmentManager().findFragmentByTag("Add_BookShelf") != null));
    }

    /** A locked (VIP) chapter picked in the reader's catalog opens at its subscribe page. */
    @Test
    public void catalogOpensALockedChapter() {
        String book = book("Catalog book", 2);
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().books.get(book), "Chapter 3", "<p id=\"1\">Catalog book, chapter 3.</p>", 50, true);
        }
        ActivityController<KooReader> reader = open(login(), book, "Catalog book, chapter 1.");
        tap(reader, 0.5f, 0.5f);
        click(reader, R.id.top_chapter_are);
        ActivityController<CatalogActivity_Reading> shown = Robolectric.buildActivity(CatalogActivity_Reading.class,
                AppTests.started(CatalogActivity_Reading.class)).setup();
        assertTrue(await(() -> ((ListView) shown.get().findViewById(R.id.catalog_lv)).getAdapter() != null));
        CatalogActivity_Reading catalog = shown.recreate().get(); // rebuilt by the system (the activity destroyed and restored), it lists the chapters again
        ListView list = (ListView) catalog.findViewById(R.id.catalog_lv);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        View locked = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.chapter_vip_iv).getVisibility());
        locked.performClick();
        reader.newIntent(AppTests.started(KooReader.class));
        assertTrue(await(() -> text(reader, "订阅本章") != null));
        reader.get().getApp().hideActivePopup(); // the menu belongs to the app object, not to this reader
    }

    /** In the reader's catalog a bought chapter's 已订阅 stands under its name, as its VIP mark does (it stood above it, under the chapter before). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // all the chapters on the screen
    public void catalogMarksABoughtChapterUnderItsName() {
        String book = book("Bought book", 1);
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Chapter paid = AppTests.store().addChapter(AppTests.store().books.get(book), "Chapter 2", "<p id=\"1\">Bought book, chapter 2.</p>", 50, true);
            AppTests.store().purchases.add(me.id + "/" + paid.id);
        }
        ActivityController<KooReader> reader = open(Robolectric.buildActivity(MainActivity.class).setup().get(), book, "Bought book, chapter 1.");
        tap(reader, 0.5f, 0.5f);
        click(reader, R.id.top_chapter_are);
        View list = Robolectric.buildActivity(CatalogActivity_Reading.class, AppTests.started(CatalogActivity_Reading.class))
                .setup().visible().get().findViewById(R.id.catalog_lv);
        assertTrue(await(() -> AppTests.find(list, R.id.chapter_name_tv, "Chapter 2") != null));
        View row = (View) AppTests.find(list, R.id.chapter_name_tv, "Chapter 2").getParent();
        assertTrue(row.findViewById(R.id.chapter_ispay_tv).isShown());
        assertTrue(row.findViewById(R.id.chapter_ispay_tv).getTop() > row.findViewById(R.id.chapter_name_tv).getTop());
        reader.get().getApp().hideActivePopup(); // the menu belongs to the app object, not to this reader
    }

    /** A chapter's cover (an uploaded picture) shows above its title (ImageLoader, which the reading page loads it with, is set up): a tap on it opens the picture. */
    @Test
    public void chapterCoverShowsAndOpens() throws Exception {
        Activity main = login();
        String book = book("Cover book", 1);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(600, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        synchronized (AppTests.store()) {
            WithStubServer.server().store.files.put("files/cover.png", png.toByteArray());
            AppTests.store().books.get(book).chapters.get(0).cover = WithStubServer.server().baseUrl() + "files/cover.png";
        }
        ActivityController<KooReader> reader = open(main, book, "Cover book, chapter 1.");
        tap(reader, 0.5f, 0.1f);
        assertEquals(com.selverio.galaxy.module.bookdetail.picture.ImagePreviewActivity.class.getName(),
                AppTests.started(com.selverio.galaxy.module.bookdetail.picture.ImagePreviewActivity.class).getComponent().getClassName());
    }

    /** A chapter not downloaded yet shows a page with a 刷新 word, whose tap opens that chapter again. */
    @Test
    public void chapterNotDownloadedOffersARefresh() {
        String book = book("Waiting book", 3);
        String third = AppTests.store().books.get(book).chapters.get(2).id;
        ActivityController<KooReader> reader = open(login(), book, "Waiting book, chapter 1.");
        synchronized (AppTests.store()) { // the server answers only later: chapter 3 is not downloaded yet
            tap(reader, 0.95f, 0.5f);
            assertTrue(await(() -> text(reader, "Waiting book, chapter 2.") != null));
            tap(reader, 0.95f, 0.5f);
            assertTrue(await(() -> text(reader, "刷新") != null));
            tap(reader, 0.5f, 0.05f); // the word heads the page
            assertEquals(third, ((OpenBookEvent) AppTests.started(KooReader.class).getSerializableExtra("GalaxyReaderParam")).getChapterId());
        }
    }

    /** The menu's slider, opened deep in a long chapter, stands at the page's place in the chapter (not at the bar's first length). */
    @Test
    public void menuSliderStandsAtThePlaceInALongChapter() {
        String book;
        synchronized (AppTests.store()) {
            Store.Book b = AppTests.store().addBook(AppTests.store().staff, "Long book", "", "", 101);
            StringBuilder text = new StringBuilder();
            for (int p = 1; p <= 250; p++) text.append("<p id=\"").append(p).append("\">Long book, paragraph ").append(p).append(".</p>");
            AppTests.store().addChapter(b, "Chapter 1", text.toString(), 0, true);
            book = b.id;
        }
        ActivityController<KooReader> reader = open(login(), book, "Long book, paragraph 1.");
        for (int page = 0; page < 12; page++) tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> reader.get().getApp().getTextView().startParagraphIndex() > 120));
        int place = reader.get().getApp().getTextView().startParagraphIndex();
        tap(reader, 0.5f, 0.5f);
        assertTrue(await(() -> reader.get().findViewById(R.id.navigation_slider) != null && reader.get().findViewById(R.id.navigation_slider).isShown()));
        SeekBar slider = (SeekBar) reader.get().findViewById(R.id.navigation_slider);
        assertTrue(Math.abs(slider.getProgress() - place) < 5); // counted from the chapter's start, a few marker paragraphs into the book
        touch(slider, MotionEvent.ACTION_DOWN, slider.getPaddingLeft(), slider.getHeight() / 2); // dragged to the chapter's start
        touch(slider, MotionEvent.ACTION_UP, slider.getPaddingLeft(), slider.getHeight() / 2);
        assertTrue(await(() -> reader.get().getApp().getTextView().startParagraphIndex() < 10));
        reader.get().getApp().hideActivePopup(); // the menu belongs to the app object, not to this reader
    }

    /** The brightness set on the menu's bar stands there again when the reader opens anew (53 % read back as 52). */
    @Test
    public void menuShowsTheBrightnessOnReopening() {
        Activity main = login();
        String book = book("Bright book", 1);
        ActivityController<KooReader> reader = open(main, book, "Bright book, chapter 1.");
        tap(reader, 0.5f, 0.5f);
        click(reader, R.id.panel_bottom_setting);
        SeekBar bar = (SeekBar) reader.get().findViewById(R.id.brightness_setting_bar);
        int x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 53 / 100;
        touch(bar, MotionEvent.ACTION_DOWN, x - 60, bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2);
        assertEquals(53, bar.getProgress());
        reader.pause().stop().destroy();

        ActivityController<KooReader> again = open(main, book, "Bright book, chapter 1.");
        tap(again, 0.5f, 0.5f);
        click(again, R.id.panel_bottom_setting);
        assertEquals(53, ((SeekBar) again.get().findViewById(R.id.brightness_setting_bar)).getProgress());
        again.pause().stop().destroy(); // the settings left open go with the app object
    }

    /** A book opened on the open reader (its recommended books' 阅读) gives the menu's top bar its own name. */
    @Test
    public void menuNamesTheBookOpenedOnTheReader() {
        Activity main = login();
        String second = book("Second book", 1);
        ActivityController<KooReader> reader = open(main, book("First book", 1), "First book, chapter 1.");
        tap(reader, 0.5f, 0.5f);
        tap(reader, 0.5f, 0.5f);
        EventBus.getDefault().post(new OpenBookEvent(second, 0, ""));
        reader.newIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> text(reader, "Second book, chapter 1.") != null));
        tap(reader, 0.5f, 0.5f);
        assertEquals("Second book", ((TextView) reader.get().findViewById(R.id.BookName)).getText().toString());
        reader.get().getApp().hideActivePopup(); // the menu belongs to the app object, not to this reader
    }

    /** Turning the phone keeps the book opened on the reader and the chapter read to (the reader's own intent names an earlier one). */
    @Test
    public void turningThePhoneKeepsTheBookAndChapter() {
        Activity main = login();
        String book = book("Turned book", 2);
        EventBus.getDefault().post(new OpenBookEvent(book, 0, AppTests.store().books.get(book).chapters.get(0).id));
        ActivityController<KooReader> reader = Robolectric.buildActivity(KooReader.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(await(() -> text(reader, "Turned book, chapter 1.") != null));
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Turned book, chapter 2.") != null));
        turn(reader);
        assertTrue(await(() -> text(reader, "Turned book, chapter 2.") != null));

        EventBus.getDefault().post(new OpenBookEvent(book("Next book", 1), 0, ""));
        reader.newIntent(shadowOf(main).getNextStartedActivity());
        assertTrue(await(() -> text(reader, "Next book, chapter 1.") != null));
        turn(reader);
        assertTrue(await(() -> text(reader, "Next book, chapter 1.") != null));
    }

    /** The phone turned to its other orientation, as the reader's sensor setting follows it. */
    private static void turn(ActivityController<KooReader> reader) {
        android.content.res.Configuration config = new android.content.res.Configuration(reader.get().getResources().getConfiguration());
        config.orientation = config.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
                ? android.content.res.Configuration.ORIENTATION_PORTRAIT : android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        Activity before = reader.get();
        reader.configurationChange(config);
        if (reader.get() != before) reader.visible(); // a rebuilt reader is shown again
    }

    /** After another account read the same book on this device, an account resumes where it left off itself. */
    @Test
    public void eachAccountResumesItsOwnChapter() {
        Store.User first = AppTests.loginWithInterest("Reader ");
        String book = book("Shared book", 2);
        String second = AppTests.store().books.get(book).chapters.get(1).id;
        ActivityController<KooReader> reader = open(Robolectric.buildActivity(MainActivity.class).setup().get(), book, "Shared book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Shared book, chapter 2.") != null));
        // its reading mark, made in the background
        AppTests.waitUntil(() -> ReadingDbManager.getInstance().getDb().selector(Table_ReadChapters.class).where("ChapterId", "=", second).findFirst() != null);
        reader.pause().stop().destroy();
        assertTrue(await(() -> { // the reading record sent on leaving has come in, as it has before a user changes accounts
            synchronized (AppTests.store()) {
                return AppTests.store().reads(first.id, book).contains(second);
            }
        }));
        open(login(), book, "Shared book, chapter 1.").pause().stop().destroy(); // another account, new to the book

        loginAgain(first);
        open(Robolectric.buildActivity(MainActivity.class).setup().get(), book, "Shared book, chapter 2.");
    }

    /** A chapter published after the book's last one was read follows it, with no end page between (the kept page ended the book). */
    @Test
    public void aChapterPublishedLaterFollowsTheLastOne() {
        Activity main = login();
        String book = book("Growing book", 1);
        synchronized (AppTests.store()) {
            AppTests.store().books.get(book).lastModify -= 5000; // published a while ago
            AppTests.store().books.get(book).chapters.get(0).lastModify -= 5000;
        }
        open(main, book, "Growing book, chapter 1.").pause().stop().destroy();
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().books.get(book), "Chapter 2", "<p id=\"1\">Growing book, chapter 2.</p>", 0, true);
        }
        ActivityController<KooReader> reader = open(main, book, (int) (AppTests.store().books.get(book).lastModify / 1000), "Growing book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Growing book, chapter 2.") != null));
    }

    /** The chapter I left off on, taken back to a draft by its author, reopens the book at the chapter I read before it (it opened at the first). */
    @Test
    public void aWithdrawnChapterReopensAtTheOneReadBeforeIt() {
        Activity main = login();
        String book = book("Withdrawn book", 3);
        synchronized (AppTests.store()) {
            AppTests.store().books.get(book).lastModify -= 5000; // published a while ago
            AppTests.store().books.get(book).chapters.get(1).lastModify -= 5000; // renewed when it becomes the last one, in a later second (the reader sees seconds)
        }
        ActivityController<KooReader> reader = open(main, book, "Withdrawn book, chapter 1.");
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Withdrawn book, chapter 2.") != null));
        tap(reader, 0.95f, 0.5f);
        assertTrue(await(() -> text(reader, "Withdrawn book, chapter 3.") != null));
        reader.pause().stop().destroy();
        String third = AppTests.store().books.get(book).chapters.get(2).id;
        assertTrue(await(() -> { // the reading record the reader sends on leaving
            synchronized (AppTests.store()) {
                return AppTests.store().reads.entrySet().stream().anyMatch(e -> e.getKey().endsWith("/" + book) && e.getValue().contains(third));
            }
        }));
        synchronized (AppTests.store()) { // its author's chapter/cancelChapter
            Store.Book b = AppTests.store().books.get(book);
            Store.Chapter last = AppTests.store().lastPublished(b);
            b.lastModify = System.currentTimeMillis();
            last.published = false;
            AppTests.store().renewEnds(b, last);
        }
        open(main, book, (int) (AppTests.store().books.get(book).lastModify / 1000), "Withdrawn book, chapter 2.");
    }

    private static void loginAgain(Store.User user) {
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(ApiClient.createApi(UserApi.class)
                .guestLogin(user.guestToken).toBlocking().first().Data);
    }

    /** A new user logged in on the stand-in, and the main screen the reader is opened from. */
    private static Activity login() {
        AppTests.loginWithInterest("Reader ");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A new book on the stand-in, of the class of seed "Book 1", with free chapters. */
    private static String book(String name, int chapters) {
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, name, "", "", 101);
            for (int c = 1; c <= chapters; c++) {
                AppTests.store().addChapter(book, "Chapter " + c, "<p id=\"1\">" + name + ", chapter " + c + ".</p>", 0, true);
            }
            return book.id;
        }
    }

    /** Opens the book as the main screen does and waits for the page to show the text. */
    private static ActivityController<KooReader> open(Activity main, String bookId, String shown) {
        return open(main, bookId, 0, shown);
    }

    /** Opens the book as the shelf does, with the book's last modify time (epoch seconds). */
    private static ActivityController<KooReader> open(Activity main, String bookId, int lastModifyTime, String shown) {
        EventBus.getDefault().post(new OpenBookEvent(bookId, lastModifyTime, ""));
        ActivityController<KooReader> reader = Robolectric.buildActivity(KooReader.class, shadowOf(main).getNextStartedActivity()).setup();
        assertTrue(await(() -> text(reader, shown) != null));
        return reader;
    }

    /** The text the reading page draws now that contains the given text, or null. */
    private static ShadowCanvas.TextHistoryEvent text(ActivityController<KooReader> reader, String text) {
        View view = reader.get().findViewById(R.id.main_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (shadowOf(canvas).getDrawnTextEvent(i).text.contains(text)) return shadowOf(canvas).getDrawnTextEvent(i);
        }
        return null;
    }

    /** Whether the reading page draws a text containing first before one containing second (a column draws top down). */
    private static boolean drawnBefore(ActivityController<KooReader> reader, String first, String second) {
        View view = reader.get().findViewById(R.id.main_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            String drawn = shadowOf(canvas).getDrawnTextEvent(i).text;
            if (drawn.contains(first) || drawn.contains(second)) return drawn.contains(first);
        }
        return false;
    }

    private static void click(ActivityController<KooReader> reader, int id) {
        await(() -> reader.get().findViewById(id).isShown());
        reader.get().findViewById(id).performClick();
        await(() -> true);
    }

    private static void tap(ActivityController<KooReader> reader, float x, float y) {
        View view = reader.get().findViewById(R.id.main_view);
        touch(view, MotionEvent.ACTION_DOWN, (int) (view.getWidth() * x), (int) (view.getHeight() * y));
        touch(view, MotionEvent.ACTION_UP, (int) (view.getWidth() * x), (int) (view.getHeight() * y));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a single tap, not a double one
    }

    /** A quick horizontal swipe across the page's middle, from one width fraction to another. */
    private static void swipe(ActivityController<KooReader> reader, float from, float to) {
        View view = reader.get().findViewById(R.id.main_view);
        long t = SystemClock.uptimeMillis();
        int y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, view.getWidth() * (from + to) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void touch(View view, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }
}
