package com.selverio.galaxy.module.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragmentNew;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(WithStubServer.class)
public class BookDetailActivityTest {

    /** Opens a book's detail page the way the feeds do. */
    public static BookDetailActivity open(String bookName) {
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openBookDetail(from, book(bookName).id);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBookFromTheServer() {
        AppTests.loginWithInterest("Reader ");
        final BookDetailActivity page = open("Book 2");
        assertTrue(AppTests.await(() -> "Book 2".equals(text(page, R.id.bd_name_tv))));
        assertTrue(text(page, R.id.bd_author_tv).startsWith("Author "));
        assertEquals("3", text(page, R.id.bd_catalog_tv));
        assertTrue(AppTests.await(() -> page.getSupportFragmentManager().findFragmentById(R.id.bd_cover_fl) != null));
    }

    /** The book's cover, once loaded, shows (its fade-in ends opaque). */
    @Test
    public void theLoadedCoverShows() {
        Store.User me = AppTests.loginWithInterest("Painter ");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        synchronized (AppTests.store()) {
            AppTests.store().files.put("files/shown.png", png.toByteArray());
            AppTests.store().addBook(me, "Shown cover", "", WithStubServer.server().baseUrl() + "files/shown.png", 101);
        }
        BookDetailActivity page = open("Shown cover");
        assertTrue(AppTests.await(() -> page.findViewById(R.id.bd_cover_iv) != null));
        ImageView cover = (ImageView) page.findViewById(R.id.bd_cover_iv);
        assertTrue(AppTests.await(() -> cover.getDrawable() instanceof GlideBitmapDrawable && cover.getAlpha() == 1f));
    }

    /** A reader who opens the book for the first time while its readers list is open lists no reader of the first page again on the next. */
    @Test
    public void aNewReaderMeanwhileRepeatsNoReaderOnTheNextPage() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book = book("Book 6");
        Store.User late;
        java.util.List<Store.User> made = new java.util.ArrayList<>();
        synchronized (AppTests.store()) {
            made.add(late = AppTests.store().newUser("Late ")); // an older account, not a reader yet
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // a page holds 20
                Store.User u = AppTests.store().newUser("Looker ");
                u.nickName = "Looker " + i;
                made.add(u);
                AppTests.store().reads(u.id, book.id).add(book.chapters.get(0).id);
            }
        }
        try {
            BookDetailActivity page = open("Book 6");
            assertTrue(AppTests.await(() -> "Book 6".equals(text(page, R.id.bd_name_tv))));
            page.findViewById(R.id.bd_readers_tv).performClick();
            BookUserActivity readers = AppTests.next(BookUserActivity.class);
            View root = readers.getWindow().getDecorView();
            assertTrue(AppTests.await(() -> AppTests.findText(root, "Looker 0") != null));
            View row = AppTests.findText(root, "Looker 0");
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            RecyclerView list = (RecyclerView) row.getParent();
            RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
            synchronized (AppTests.store()) {
                AppTests.store().reads(late.id, book.id).add(book.chapters.get(0).id); // meanwhile
            }
            assertTrue(AppTests.await(() -> {
                list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
                return rows.getCount() > Store.PAGE_SIZE;
            }));
            java.util.List<String> names = new java.util.ArrayList<>();
            for (Object u : rows.getAllData()) if (((com.selverio.galaxy.http.json.book.BookUserJson) u).NickName.startsWith("Looker ")) names.add(((com.selverio.galaxy.http.json.book.BookUserJson) u).NickName);
            assertTrue(names.toString(), names.contains("Looker " + Store.PAGE_SIZE));
            assertTrue(names.toString(), names.size() == new java.util.HashSet<>(names).size());
        } finally {
            AppTests.remove(made);
        }
    }

    /** The book's size reads as words and chapters (TotalWordsStr carries its unit, 字), its counts as views and favourites. */
    @Test
    public void sizeAndCountsShowTheirUnits() {
        AppTests.loginWithInterest("Sizer ");
        BookDetailActivity page = open("Book 2");
        assertTrue(AppTests.await(() -> "Book 2".equals(text(page, R.id.bd_name_tv))));
        assertTrue(text(page, R.id.bd_info_tv), text(page, R.id.bd_info_tv).matches("\\d+字 · 3章"));
        assertTrue(text(page, R.id.bd_count_tv), text(page, R.id.bd_count_tv).matches("\\d+浏览 · \\d+收藏"));
    }

    /** An escaped character of the text ("<", "&") counts once in the book's size, as the editor counts it (its escape code was counted). */
    @Test
    public void sizeCountsAnEscapedCharacterOnce() {
        Store.User me = AppTests.loginWithInterest("Counter ");
        synchronized (AppTests.store()) {
            Store.Book made = AppTests.store().addBook(me, "Signs", "", "", book("Book 2").classId);
            AppTests.store().addChapter(made, "One", "<p id=\"1\">a &lt; b &amp; c</p>", 0, true);
        }
        BookDetailActivity page = open("Signs");
        assertTrue(AppTests.await(() -> "5字 · 1章".equals(text(page, R.id.bd_info_tv))));
    }

    @Test
    public void addsToShelfFollowsTheAuthorAndPutsInAList() {
        Store.User me = AppTests.loginWithInterest("Adder ");
        Store.BookList list = AppTests.bookList(me.id, "Evenings");
        Store.Book book = book("Book 3");
        BookDetailActivity page = open("Book 3");
        assertTrue(AppTests.await(() -> "Book 3".equals(text(page, R.id.bd_name_tv))));
        int addColour = ((TextView) page.findViewById(R.id.bd_add_shelf_tv)).getCurrentTextColor();
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        assertTrue(AppTests.await(() -> AppTests.store().shelf(me.id).contains(book.id)
                && me.following.contains(book.authorId) && BookshelfHelper.isBookInShelf(page, book.id)));
        DialogFragment dialog = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddBookDialogFragmentNew) dialog = (DialogFragment) f;
        }
        ListView lists = (ListView) dialog.getDialog().findViewById(R.id.add_book_lv);
        assertTrue(AppTests.await(() -> lists.getAdapter() != null && lists.getAdapter().getCount() == 2));
        View row = lists.getAdapter().getView(1, null, lists);
        assertEquals("Evenings", ((TextView) row.findViewById(R.id.add_book_name_tv)).getText().toString());
        // the shelf row is marked added (setSelected), the list the book is not in is not
        View header = lists.getAdapter().getView(0, null, lists);
        assertNotEquals(((TextView) row.findViewById(R.id.add_book_name_tv)).getCurrentTextColor(),
                ((TextView) header.findViewById(R.id.add_book_name_tv)).getCurrentTextColor());
        assertNotEquals(fill(row.findViewById(R.id.add_book_icon_iv)), fill(header.findViewById(R.id.add_book_icon_iv)));
        row.performClick();
        int notAdded = ((TextView) row.findViewById(R.id.add_book_name_tv)).getCurrentTextColor();
        assertTrue(AppTests.await(() -> list.bookIds.contains(book.id) // the row bound again shows the book added
                && ((TextView) lists.getAdapter().getView(1, null, lists).findViewById(R.id.add_book_name_tv)).getCurrentTextColor() != notAdded));
        View added = lists.getAdapter().getView(1, null, lists);
        assertNotEquals(fill(row.findViewById(R.id.add_book_icon_iv)), fill(added.findViewById(R.id.add_book_icon_iv)));
        BookDetailActivity again = open("Book 3"); // the shelved book's button is turned off (setEnabled)
        assertTrue(AppTests.await(() -> "已在书架".equals(text(again, R.id.bd_add_shelf_tv))));
        assertNotEquals(addColour, ((TextView) again.findViewById(R.id.bd_add_shelf_tv)).getCurrentTextColor());
    }

    /** On a short screen the add button sits in the upper 400dp, so its dialog opens below it and points up only. */
    @Test
    @Config(qualifiers = "w320dp-h360dp")
    public void addDialogBelowTheButtonShowsOnlyTheTopArrow() {
        AppTests.loginWithInterest("Arrow ");
        BookDetailActivity page = open("Book 4");
        assertTrue(AppTests.await(() -> "Book 4".equals(text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        assertTrue(AppTests.await(() -> dialogOf(page) != null && dialogOf(page).getDialog() != null));
        View window = dialogOf(page).getDialog().getWindow().getDecorView();
        assertEquals(View.VISIBLE, window.findViewById(R.id.add_arrow_top_iv).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.add_arrow_bottom_iv).getVisibility());
    }

    /** The author's other books are their published ones, four at most; a draft of theirs is not offered to readers. */
    @Test
    public void otherBooksLeaveOutTheAuthorsDrafts() {
        AppTests.loginWithInterest("Other ");
        Store.Book book = book("Book 2");
        synchronized (AppTests.store()) {
            AppTests.store().addBook(AppTests.store().users.get(book.authorId), "Draft", "", "", book.classId);
        }
        assertEquals(2, otherBooks("Book 2")); // Book 1 and Book 3
        synchronized (AppTests.store()) {
            for (int i = 0; i < 3; i++) {
                Store.Book more = AppTests.store().addBook(AppTests.store().users.get(book.authorId), "More " + i, "", "", book.classId);
                AppTests.store().addChapter(more, "One", "<p>Text.</p>", 0, true);
            }
        }
        assertEquals(4, otherBooks("Book 2")); // four inline, the rest counted by 更多作品
    }

    /** How many of the author's other books the page of this book lists. */
    private static int otherBooks(String name) {
        BookDetailActivity page = open(name);
        assertTrue(AppTests.await(() -> page.findViewById(R.id.other_books_rv) != null));
        RecyclerView others = (RecyclerView) page.findViewById(R.id.other_books_rv);
        assertTrue(AppTests.await(() -> others.getAdapter() != null));
        return ((RecyclerArrayAdapter) others.getAdapter()).getCount();
    }

    /** A book without pictures shows no 图片 row (its count was hidden, the label left with nothing beside it). */
    @Test
    public void bookWithoutPicturesHasNoPictureRow() {
        AppTests.loginWithInterest("Looker ");
        Store.Book seed = book("Book 2");
        synchronized (AppTests.store()) {
            AppTests.store().addBook(AppTests.store().users.get(seed.authorId), "Bare", "", "", seed.classId);
        }
        BookDetailActivity page = open("Bare");
        assertTrue(AppTests.await(() -> "Bare".equals(text(page, R.id.bd_name_tv))));
        assertEquals(null, AppTests.find(page.getWindow().getDecorView(), 0, "图片"));
    }

    /** The write-comment dialog's box that also posts the comment as a topic says so; its keyboard button brings the keyboard back from the emotions (it hid it). */
    @Test
    public void writeCommentDialogLabelsItsTopicBox() {
        AppTests.loginWithInterest("Writer ");
        View dialog = writeCommentDialog("Book 3");
        assertEquals("转发到动态", ((TextView) dialog.findViewById(R.id.send_add_comment_cb)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the keyboard it opens with
        dialog.findViewById(R.id.send_add_emotion).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.send_add_keyboard).performClick(); // from the emotions back to typing
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) dialog.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
    }

    /** The add dialog's shelf and author rows take a tap anywhere on them, their icons too; a followed author is marked 已关注; the page counts the new favourite. */
    @Test
    public void addDialogRowsTakeTapsOnTheirIcons() {
        Store.User me = AppTests.loginWithInterest("Tapper ");
        Store.Book book = book("Book 5");
        BookDetailActivity page = open("Book 5");
        assertTrue(AppTests.await(() -> "Book 5".equals(text(page, R.id.bd_name_tv))));
        int before = AppTests.store().shelfUsers(book.id).size();
        page.findViewById(R.id.bd_add_shelf_tv).performClick();
        assertTrue(AppTests.await(() -> AppTests.store().shelf(me.id).contains(book.id) && me.following.contains(book.authorId)));
        assertTrue(text(page, R.id.bd_count_tv), AppTests.await(() -> text(page, R.id.bd_count_tv).endsWith(" · " + (before + 1) + "收藏")));
        View window = dialogOf(page).getDialog().getWindow().getDecorView();
        TextView followed = (TextView) window.findViewById(R.id.add_follow_state_tv);
        assertTrue(AppTests.await(followed::isShown));
        assertEquals("已关注", followed.getText().toString());
        TextView follow = (TextView) window.findViewById(R.id.add_follow_tv);
        int followedColour = follow.getCurrentTextColor();
        AppTests.tap(window, window.findViewById(R.id.add_follow_civ)); // the author's avatar: unfollows
        assertTrue(AppTests.await(() -> !me.following.contains(book.authorId)));
        assertTrue(AppTests.await(() -> !followed.isShown()));
        assertNotEquals(followedColour, follow.getCurrentTextColor()); // the follow marks the row (setSelected)
    }


    private static View writeCommentDialog(String bookName) {
        BookDetailActivity page = open(bookName);
        assertTrue(AppTests.await(() -> bookName.equals(text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_send_comment_tv).performClick();
        assertTrue(AppTests.await(() -> page.getSupportFragmentManager().findFragmentByTag("SendCommentDialogFragment") != null));
        DialogFragment dialog = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("SendCommentDialogFragment");
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** The colour an icon's background shows in its present state. */
    private static int fill(View icon) {
        android.graphics.drawable.Drawable d = icon.getBackground().getCurrent();
        return d instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) d).getColor()
                : ((android.graphics.drawable.GradientDrawable) d).getColor().getDefaultColor();
    }

    private static DialogFragment dialogOf(BookDetailActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddBookDialogFragmentNew) return (DialogFragment) f;
        }
        return null;
    }

    /** A timed chapter that went out at its time dates the book's last update at that time, not at the first look after it. */
    @Test
    public void timedChapterDatesTheUpdateAtItsTime() {
        Store.User me = AppTests.loginWithInterest("Timer ");
        long due = System.currentTimeMillis() - 7200000L;
        synchronized (AppTests.store()) {
            Store.Book made = AppTests.store().addBook(me, "Timed Book", "", "", 101);
            AppTests.store().addChapter(made, "Dawn", "<p id=\"1\">Dawn.</p>", 0, false).willPublish = due;
        }
        BookDetailActivity page = open("Timed Book");
        assertTrue(AppTests.await(() -> "Timed Book".equals(text(page, R.id.bd_name_tv))));
        assertEquals(backend.Views.time(due), text(page, R.id.bd_update_tv));
    }

    public static Store.Book book(String name) {
        for (Store.Book book : AppTests.store().books.values()) {
            if (book.name.equals(name)) return book;
        }
        throw new AssertionError(name);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
