/*
 * Robolectric tests of the reader's social features, run against a stub server whose store every
 * test seeds and later inspects. Each test adds a book, and any comments or instants, to the
 * shared store under its lock, then posts an OpenBookEvent from the main screen and builds
 * KooReader from the intent that screen started. Tests then act only through synthetic touches on
 * the page view and clicks on popup, menu and dialog views. Text on the page is found by redrawing
 * the page into a bitmap canvas and reading the shadow canvas's text history, which gives both the
 * words and their position for later taps. The helpers share the reader field, so open, or the
 * same steps inline, must run before tap, drawn, select, drag or click.
 */
package com.ixleria.android.kooreader;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static com.selverio.galaxy.AppTests.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.module.friend.instant.InstantInBookActivity;
import com.selverio.galaxy.module.thirdparty.CommentShareImgActivity;
import com.selverio.galaxy.module.user.ShareTextActivity;

import me.nereo.multi_image_selector.SelectFolderActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Comments, a shared passage and a book's instants, reached from the reader. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ReaderSocialTest {

    /**
     * Set by open, or directly by the next-chapter test, and read by every page helper; it stays
     * null until then.
     */
    private KooReader reader;

    /** The reader's menus belong to the app object: none stays open for the next test's reader. */
    @After
    public void closeMenu() {
        KooReaderApp.Instance().hideActivePopup();
    }

    @Test
    public void paragraphCommentAppearsWithItsCount() {
        // Two comments on paragraph "1", so the count drawn beside it is exactly "2".
        open("Rant book", 2);
        assertTrue(await(() -> drawn("2", true) != null)); // the paragraph's count on the stand-in
        // Each drawn call redraws the page, and while the page is unchanged both calls return the
        // same event; its y is the baseline given to drawText, so 10 pixels up lands on the
        // count's glyphs.
        tap(drawn("2", true).x, drawn("2", true).y - 10); // the bubble over the count
        // The dialog is found by its tag and waited for until its input box exists, so its view is
        // inflated before its root is used.
        View earlier = shown(reader.getSupportFragmentManager(), "PComment_Dialog", R.id.content_et).getRootView();
        assertTrue(await(() -> findText(earlier, "Earlier rant") != null));
        // The dialog is closed first so that the long press reaches the page and not the dialog.
        earlier.findViewById(R.id.pcomment_close_iv).performClick();
        // The selected passage lies in the same paragraph, so its 吐槽 button opens the same dialog
        // as the bubble, this time to write in.
        select(drawn("Rant book, chapter 1.", false));
        click(R.id.reading_pop_tucao_tx);
        View dialog = shown(reader.getSupportFragmentManager(), "PComment_Dialog", R.id.content_et).getRootView();
        send(dialog, "A rant on the paragraph");

        assertTrue(await(() -> findText(dialog, "A rant on the paragraph") != null));
        // The two earlier comments plus the one just sent give 3, and the page must redraw its
        // count to show it.
        assertTrue(await(() -> drawn("3", true) != null));
    }

    /** A 吐槽 sent by another reader while a paragraph's list of more than a page is read moves none of the first page onto the next (its last was listed again). */
    @Test
    public void paragraphCommentsNextPageRepeatsNoneAfterANewOne() {
        // With n = PAGE_SIZE, n + 1 comments fill a first page of n rows and leave one for the
        // next page; the returned id is used to attach the late comment.
        String book = open("Busy rants", Store.PAGE_SIZE + 1);
        assertTrue(await(() -> drawn(String.valueOf(Store.PAGE_SIZE + 1), true) != null));
        tap(drawn(String.valueOf(Store.PAGE_SIZE + 1), true).x, drawn(String.valueOf(Store.PAGE_SIZE + 1), true).y - 10);
        View dialog = shown(reader.getSupportFragmentManager(), "PComment_Dialog", R.id.content_et).getRootView();
        assertTrue(await(() -> findText(dialog, "Earlier rant") != null));
        // The store is shared with the stub server, so it is changed under its lock, as open does.
        synchronized (AppTests.store()) {
            // The late comment gets the same chapter and paragraph as the listed ones, so after
            // the first page has loaded the store holds n + 2 comments for this paragraph.
            Store.Comment late = AppTests.store().addComment(AppTests.store().newUser("Late "), book, "Late rant");
            late.chapterId = AppTests.store().books.get(book).chapters.get(0).id;
            late.pId = "1";
        }
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) dialog.findViewById(R.id.erv)).getRecyclerView();
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> adapter = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) rows.getAdapter();
        // Each poll scrolls to the last row so that the list asks for its next page, and the wait
        // ends once more than one page is listed.
        assertTrue(await(() -> {
            rows.scrollToPosition(adapter.getItemCount() - 1);
            return adapter.getCount() > Store.PAGE_SIZE;
        }));
        // n + 1 rows means the first page plus the one older comment left over; a first-page row
        // listed again would make n + 2.
        assertEquals(Store.PAGE_SIZE + 1, adapter.getCount());
    }

    /** The next chapter, downloaded with the first one, shows its paragraph's count when turned to. */
    @Test
    public void paragraphCountShowsOnTheNextChapter() {
        // The same steps as open, except that the comments go only on the second chapter's
        // paragraph, so no count shows until the page is turned.
        AppTests.loginWithInterest("Social ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, "Turned rants", "", "", 101);
            AppTests.store().addChapter(book, "Chapter 1", "<p id=\"1\">Turned rants, chapter 1.</p>", 0, true);
            Store.Chapter next = AppTests.store().addChapter(book, "Chapter 2", "<p id=\"1\">Turned rants, chapter 2.</p>", 0, true);
            for (int i = 0; i < 2; i++) {
                Store.Comment rant = AppTests.store().addComment(AppTests.store().staff, book.id, "Earlier rant");
                rant.chapterId = next.id;
                rant.pId = "1";
            }
            // Posted while the store is still locked, so the book is complete before anything
            // reacts to the event.
            EventBus.getDefault().post(new OpenBookEvent(book.id, 0, ""));
        }
        // The reader is built from the intent that the main screen started in answer to the event.
        reader = Robolectric.buildActivity(KooReader.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> drawn("Turned rants, chapter 1.", false) != null));
        // A tap at 95% of the width and half the height, near the right edge, is expected to turn
        // to the next page, here the second chapter.
        tap(reader.findViewById(R.id.main_view).getWidth() * 0.95f, reader.findViewById(R.id.main_view).getHeight() / 2f);
        assertTrue(await(() -> drawn("Turned rants, chapter 2.", false) != null));
        // Both comments were added to chapter 2's paragraph, so an exact "2" can only come from
        // that chapter.
        assertTrue(await(() -> drawn("2", true) != null));
    }

    /** The popup over a selected passage names its two buttons. */
    @Test
    public void selectionPopupNamesItsButtons() {
        // No comments, so no count is drawn and the page holds only the chapter's line.
        open("Named book", 0);
        select(drawn("Named book, chapter 1.", false));
        // The popup is waited for by its share button before either label is read.
        assertTrue(await(() -> reader.findViewById(R.id.reading_pop_share_tx) != null && reader.findViewById(R.id.reading_pop_share_tx).isShown()));
        assertEquals("分享", ((TextView) reader.findViewById(R.id.reading_pop_share_tx)).getText().toString());
        assertEquals("吐槽", ((TextView) reader.findViewById(R.id.reading_pop_tucao_tx)).getText().toString());
    }

    @Test
    public void bookCommentSentFromTheMenuIsListed() {
        open("Comment book", 0);
        // click opens the menu with a tap on the page's middle before it presses this menu view.
        click(R.id.panel_bottom_comment);
        View dialog = shown(reader.getSupportFragmentManager(), "Reading_Comment_Dialog", R.id.content_et).getRootView();
        dialog.findViewById(R.id.chapter_reviews_L).performClick(); // the tapped tab's label is highlighted
        // The colour is compared as an ARGB int taken straight from the label's current text
        // colour.
        assertEquals(0xFFE0533A, findText(dialog, "本章评论").getCurrentTextColor());
        AppTests.waitUntil(() -> true);
        // A text of only spaces is refused; the assertion reads the latest toast to confirm it.
        send(dialog, "  ");
        assertEquals("还没有输入内容哦", ShadowToast.getTextOfLatestToast()); // nothing is sent
        AppTests.waitUntil(() -> true);
        dialog.findViewById(R.id.reply_emotion_iv).performClick(); // a picked emoji goes out whole with the panel's delete key
        AppTests.waitUntil(() -> ((ViewGroup) dialog.findViewById(R.id.emotion_vp)).getChildCount() > 0);
        GridView emoji = (GridView) ((ViewGroup) dialog.findViewById(R.id.emotion_vp)).getChildAt(0);
        for (int position : new int[]{0, 20, 20}) emoji.performItemClick(null, position, 0); // [可爱] and a space, deleted
        // trim is applied because the box may keep a space once the emoji has been deleted.
        assertEquals("", ((EditText) dialog.findViewById(R.id.content_et)).getText().toString().trim());
        send(dialog, "A comment on the book");

        assertTrue(await(() -> findText(dialog, "A comment on the book") != null));
        // The store's predicate query proves the comment reached the server, apart from what the
        // dialog lists.
        assertTrue(await(() -> !AppTests.store().comments(c -> "A comment on the book".equals(c.content)).isEmpty())); // sent, not just left in the box
    }

    @Test
    public void selectedPassageIsSharedAsAPictureAndPostedAsAnInstant() throws Exception {
        String book = open("Shared book", 0);
        select(drawn("Shared book, chapter 1.", false));
        click(R.id.reading_pop_share_tx);
        // The share screen is built from the intent the reader started when its share button was
        // clicked.
        ShareTextActivity share = Robolectric.buildActivity(ShareTextActivity.class, started(ShareTextActivity.class)).setup().get();
        RecyclerView pictures = (RecyclerView) share.findViewById(R.id.share_content_img_rcv);
        // More than one child means the picture list has filled, so its first row can be clicked.
        assertTrue(await(() -> pictures.getChildCount() > 1));
        // Storage permission is granted before the gallery path is taken.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pictures.getChildAt(0).performClick(); // an own picture, from the gallery
        shown(share.getSupportFragmentManager(), "chooseImage", R.id.menu_choose_from_gallery).performClick();
        // A one-byte file in the share screen's cache is the picture the selector hands back; the
        // test never reads its content.
        File own = new File(share.getCacheDir(), "own.jpg");
        Files.write(own.toPath(), new byte[] {1});
        // The result arrives as if from the folder selector, with the file's path in the
        // "select_result" list.
        shadowOf(share).receiveResult(started(SelectFolderActivity.class), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(own.getPath()))));
        share.findViewById(R.id.share_content_btn).performClick();

        // Sharing starts CommentShareImgActivity; the ShareEntity it carries must name a new cover
        // that exists on disk.
        Intent next = started(CommentShareImgActivity.class);
        Robolectric.buildActivity(CommentShareImgActivity.class, next).setup();
        assertTrue(new File(((ShareEntity) next.getSerializableExtra("share_entity")).getNewShareCover()).isFile());
        // The share also posts an instant, found in the store by this book's id.
        assertTrue(await(() -> AppTests.store().instants.values().stream().anyMatch(i -> i.bookId.equals(book))));
    }

    /** A passage dragged back from the pressed character is the one dragged forward to it: that character is in it. */
    @Test
    public void passageDraggedBackKeepsThePressedCharacter() {
        open("Dragged book", 0);
        ShadowCanvas.TextHistoryEvent line = drawn("Dragged book, chapter 1.", false);
        // Pressed 15 pixels into the line and dragged back to 5, at 5 pixels above the baseline.
        drag(line.x + 15, line.x + 5, line.y - 5);
        click(R.id.reading_pop_share_tx);
        String back = started(ShareTextActivity.class).getStringExtra("share_text_content");
        // The reverse drag, from 5 to 15, must share the same text, so both passages hold the
        // character at 15.
        drag(line.x + 5, line.x + 15, line.y - 5);
        click(R.id.reading_pop_share_tx);
        assertEquals(started(ShareTextActivity.class).getStringExtra("share_text_content"), back);
    }

    /** The selected passage is drawn in the theme's selected-text colour, not the plain text colour. */
    @Test
    public void selectedPassageTakesTheSelectedTextColour() {
        open("Marked book", 0);
        select(drawn("Marked book, chapter 1.", false));
        // The first drawn run containing "chapter 1." must carry the selected colour, given as a
        // hex string.
        assertEquals(Color.parseColor("#041b34"), drawn("chapter 1.", false).paint.getColor());
        View page = reader.findViewById(R.id.main_view);
        tap(page.getWidth() / 2f, page.getHeight() / 2f); // the selection's popup closes
        tap(page.getWidth() / 2f, page.getHeight() / 2f); // and the next tap ends the selection
        // The reader app's text view holds the selection state, which must be cleared after the
        // second tap.
        assertTrue(!reader.getApp().getTextView().hasSelection());
    }

    @Test
    public void instantsOfTheBookOpenFromTheMenu() {
        String book = open("Instant book", 0);
        Store.Instant instant;
        synchronized (AppTests.store()) {
            // The instant is added after the book is open; it is tied to the book id, with the
            // other two arguments left null.
            instant = AppTests.store().addInstant(AppTests.store().newUser("Sharer "), book, null, null);
        }
        click(R.id.panel_bottom_instant);
        InstantInBookActivity instants = Robolectric.buildActivity(InstantInBookActivity.class, started(InstantInBookActivity.class)).setup().get();
        // The name includes its trailing space, exactly as it was passed to newUser.
        assertTrue(await(() -> findText(instants.getWindow().getDecorView(), "Sharer ") != null));

        android.widget.ImageView liked = (android.widget.ImageView) instants.findViewById(R.id.hudong_instant_like);
        liked.performClick();
        // Both the store and the view must agree: one liker recorded, and the icon switched to the
        // liked drawable.
        assertTrue(await(() -> instant.likers.size() == 1 && shadowOf(liked.getDrawable()).getCreatedFromResId() == R.drawable.instant_like_s));

        instants.findViewById(R.id.hudong_instant_reply_num).performClick();
        // The comment dialog lives in the child fragment manager of the fragment tagged
        // "instantlist_in_book", not in the activity's own manager.
        View dialog = shown(instants.getSupportFragmentManager().findFragmentByTag("instantlist_in_book").getChildFragmentManager(),
                "instant_comment_dialog", R.id.content_et).getRootView();
        send(dialog, "A comment on the instant");
        assertTrue(await(() -> findText(dialog, "A comment on the instant") != null));
        assertTrue(await(() -> instant.comments.size() == 1));
        // Its like is given and taken back.
        assertTrue(await(() -> dialog.findViewById(R.id.cm_like_num_tv) != null));
        View like = dialog.findViewById(R.id.cm_like_num_tv); // the only comment's
        like.performClick();
        // Each click toggles the like; the store's likers and the view's selected state are
        // checked together after each one.
        assertTrue(await(() -> instant.comments.get(0).likers.size() == 1 && like.isSelected()));
        like.performClick();
        assertTrue(await(() -> instant.comments.get(0).likers.isEmpty() && !like.isSelected()));
    }

    /** Opens a new one-chapter book from the main screen, its paragraph with this many comments. */
    private String open(String name, int rants) {
        AppTests.loginWithInterest("Social ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().staff, name, "", "", 101);
            // The paragraph's id "1" is the value the comments' pId points to, so the count is
            // drawn beside this paragraph.
            Store.Chapter chapter = AppTests.store().addChapter(book, "Chapter 1", "<p id=\"1\">" + name + ", chapter 1.</p>", 0, true);
            for (int i = 0; i < rants; i++) {
                // All comments are written by the store's staff user, on this chapter's paragraph
                // "1".
                Store.Comment rant = AppTests.store().addComment(AppTests.store().staff, book.id, "Earlier rant");
                rant.chapterId = chapter.id;
                rant.pId = "1";
            }
            EventBus.getDefault().post(new OpenBookEvent(book.id, 0, ""));
        }
        // getNextStartedActivity takes the intent started in answer to the event, so the reader
        // opens this book.
        reader = Robolectric.buildActivity(KooReader.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting until the first line is drawn means the page has laid out before any helper
        // measures or touches it.
        assertTrue(await(() -> drawn(name + ", chapter 1.", false) != null));
        // The book id is read from the reader's static current-book info, so it names the book
        // just opened.
        return KooReader.currentBookInfo.BookId;
    }

    /** A tap on the page at these pixels. */
    private void tap(float x, float y) {
        View view = reader.findViewById(R.id.main_view);
        long t = SystemClock.uptimeMillis();
        // Down and up share one event time and place, so the gesture has no movement and no
        // duration.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a single tap, not a double one
    }

    /** Text the reading page draws now: containing the given text, or equal to it; null if none. */
    private ShadowCanvas.TextHistoryEvent drawn(String text, boolean exact) {
        View view = reader.findViewById(R.id.main_view);
        // A fresh canvas sized to the view holds only this draw in its shadow history, so text
        // left over from earlier draws is never matched.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The first match in draw order is returned; its x and y are the position given to
        // drawText.
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent e = shadowOf(canvas).getDrawnTextEvent(i);
            if (exact ? e.text.equals(text) : e.text.contains(text)) return e;
        }
        return null;
    }

    /** A long press on the drawn line selects text; lifting the finger shows the selection popup. */
    private void select(ShadowCanvas.TextHistoryEvent line) {
        View view = reader.findViewById(R.id.main_view);
        long t = SystemClock.uptimeMillis();
        // The press lands 10 pixels into the line and 5 above its baseline, inside its first
        // characters.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, line.x + 10, line.y - 5, 0));
        // Idling a full second on the main looper lets the long press fire before the finger is
        // lifted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, line.x + 10, line.y - 5, 0));
    }

    /** A long press at one x of the line, the finger moved to another and lifted there. */
    private void drag(float from, float to, float y) {
        View view = reader.findViewById(R.id.main_view);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The move and the lift share one time, so the selection ends wherever the move left it.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, to, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** Clicks a view of the reader; one of the menu opens the menu first (a tap on the page's middle). */
    private void click(int id) {
        View page = reader.findViewById(R.id.main_view);
        // The two popup buttons are already on screen after a selection; any other id is taken for
        // a menu view, so the menu is opened first.
        if (id != R.id.reading_pop_share_tx && id != R.id.reading_pop_tucao_tx) tap(page.getWidth() / 2f, page.getHeight() / 2f);
        assertTrue(await(() -> reader.findViewById(id) != null && reader.findViewById(id).isShown()));
        reader.findViewById(id).performClick();
    }

    /** The view with this id in the fragment of this tag (a dialog), waited for. */
    private static View shown(FragmentManager host, String tag, int id) {
        // A one-element array lets the lambda keep the fragment it found, for use after the wait
        // ends.
        Fragment[] shown = new Fragment[1];
        assertTrue(await(() -> (shown[0] = host.findFragmentByTag(tag)) != null
                && shown[0].getView() != null && shown[0].getView().findViewById(id) != null));
        return shown[0].getView().findViewById(id);
    }

    /**
     * Sets the text and presses send without waiting; callers wait on the outcome themselves.
     */
    private static void send(View box, String text) {
        ((EditText) box.findViewById(R.id.content_et)).setText(text);
        box.findViewById(R.id.reply_send_btn_tv).performClick();
    }
}
