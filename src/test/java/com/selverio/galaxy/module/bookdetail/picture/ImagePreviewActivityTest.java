/*
 * Robolectric tests, run against a stub server, for the full-screen image preview that a book's
 * detail page reaches through its gallery. Each test first seeds the store with a logged-in viewer
 * and a book whose chapter or cover points at files/a.png. preview then opens the detail page,
 * waits for the image count, clicks into the gallery and builds the preview from the intent the
 * gallery started. options goes one step further and long-presses the preview image to return the
 * options dialog. Seeding must come before preview, because the detail page loads the book from
 * the store.
 */
package com.selverio.galaxy.module.bookdetail.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.base.config.StoragePaths;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.BookDetailActivityTest;
import com.selverio.galaxy.module.bookdetail.CatalogActivityTest;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Base64;

@RunWith(WithStubServer.class)
public class ImagePreviewActivityTest {

    @Test
    public void galleryImageOpensFullScreenAndJumpsToItsChapter() {
        Store.Chapter chapter = chapterWithImage("Pictures");
        // The subscriber goes on the default EventBus before the click, so the event that the
        // chapter option posts lands in opened.event.
        CatalogActivityTest.Opened opened = new CatalogActivityTest.Opened();
        EventBus.getDefault().register(opened);
        options("Pictures").findViewById(R.id.opt_chapter_tv).performClick();
        AppTests.await(() -> true); // runs ButterKnife's re-enable of clicks before the test ends
        // Both ids must match the chapter seeded above, which shows that the event names that
        // chapter and its book.
        assertEquals(chapter.id, opened.event.getChapterId());
        assertEquals(chapter.bookId, opened.event.getBookId());
    }

    @Test
    public void savesTheImageIntoThePictures() {
        chapterWithImage("Saved pictures");
        // These bytes are served at the same path that chapterWithImage's img src names, so the
        // save action downloads non-empty content.
        WithStubServer.server().store.files.put("files/a.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        // The permission is granted before the click, so the save can write to shared storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        options("Saved pictures").findViewById(R.id.opt_save_tv).performClick();
        assertTrue(AppTests.await(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("保存成功:")));
        // Stripping the success prefix leaves the saved path; for example, a toast of
        // "保存成功:/p/x.png" gives /p/x.png.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("保存成功:".length()));
        // The saved file must be non-empty and lie under PICTURES_DIR, and its path is the failure
        // message.
        assertTrue(saved.getPath(), saved.length() > 0 && saved.getPath().startsWith(StoragePaths.PICTURES_DIR));
    }

    /** The full-screen preview gives the image the screen (a stray pager of another screen took all of it). */
    @Test
    public void theImageFillsThePreview() {
        chapterWithImage("Shown pictures");
        ImagePreviewActivity preview = preview("Shown pictures");
        View pager = preview.findViewById(R.id.vp_vp);
        View page = preview.findViewById(android.R.id.content);
        // The comparison uses integer arithmetic: for a content height of 800, the pager must be
        // taller than 600.
        assertTrue(pager.getHeight() + " of " + page.getHeight(), pager.getHeight() > page.getHeight() * 3 / 4);
    }

    /** A long press on the book's cover, opened full screen from the gallery, offers its options. */
    @Test
    public void longPressOnTheCoverOffersItsOptions() {
        AppTests.loginWithInterest("Viewer ");
        Store store = AppTests.store();
        // The cover URL points at the stub server's files/a.png, and the author is the one who
        // owns "Book 1".
        Store.Book book = store.addBook(store.users.get(BookDetailActivityTest.book("Book 1").authorId), "Covered",
                "", WithStubServer.server().baseUrl() + "files/a.png", 101);
        store.addChapter(book, "Chapter 1", "<p id=\"1\">Text.</p>", 0, true);
        ImagePreviewActivity preview = preview("Covered");
        // The cover must be laid out with a non-zero height before its centre can be computed.
        assertTrue(AppTests.await(() -> preview.findViewById(R.id.image_iv) != null && preview.findViewById(R.id.image_iv).getHeight() > 0));
        View cover = preview.findViewById(R.id.image_iv);
        // The first fragment of the activity is taken as the page on screen, and its root receives
        // the touches.
        Fragment shown = preview.getSupportFragmentManager().getFragments().get(0);
        View root = shown.getView();
        int[] at = new int[2];
        int[] rootAt = new int[2];
        cover.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // The cover's window position is made relative to the root, then offset to its centre. For
        // example, with the cover at (40,300), the root at (0,100) and a 200x100 size, the touch
        // lands at (140,250).
        float x = at[0] - rootAt[0] + cover.getWidth() / 2f;
        float y = at[1] - rootAt[1] + cover.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling the main looper for one second lets the long-press timeout fire between the down
        // and the up events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, x, y, 0));
        // The options dialog is added by tag to the child fragment manager of the shown page, not
        // to the activity's manager.
        assertTrue(shown.getChildFragmentManager().findFragmentByTag("ImageOptDialogFragment") != null);
    }

    /** A chapter image as the editor writes it (<img src="URL" />) counts among the book's pictures. */
    @Test
    public void anImageWrittenInTheEditorCountsInThePictures() {
        AppTests.loginWithInterest("Viewer ");
        Store store = AppTests.store();
        Store.Book book = store.addBook(store.users.get(BookDetailActivityTest.book("Book 1").authorId), "Edited", "", "", 101);
        // This is the editor's form, a self-closing tag with double quotes, unlike
        // chapterWithImage's single-quoted tag inside a paragraph.
        store.addChapter(book, "Chapter 1", "Text<img src=\"" + WithStubServer.server().baseUrl() + "files/a.png\" />", 0, true);
        BookDetailActivity page = BookDetailActivityTest.open("Edited");
        android.widget.TextView images = (android.widget.TextView) page.findViewById(R.id.bd_images_tv);
        // The count must become exactly "1", and the actual text is the failure message.
        assertTrue(images.getText().toString(), AppTests.await(() -> "1".equals(images.getText().toString())));
        assertTrue(images.isShown());
    }

    /** The book's gallery, its first image opened full screen and shown. */
    private static ImagePreviewActivity preview(String bookName) {
        BookDetailActivity page = BookDetailActivityTest.open(bookName);
        // the row shows before the book is loaded, and the count comes with the book
        android.widget.TextView images = (android.widget.TextView) page.findViewById(R.id.bd_images_tv);
        assertTrue(AppTests.await(() -> images.isShown() && images.length() > 0));
        images.performClick();
        // The cast fails unless the click started ImagesActivity.
        ImagesActivity gallery = (ImagesActivity) CommentListActivityTest.next(page);
        assertTrue(AppTests.await(() -> gallery.findViewById(R.id.picture_iv) != null));
        gallery.findViewById(R.id.picture_iv).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still consume it.
        assertTrue(AppTests.await(() -> shadowOf(gallery).peekNextStartedActivity() != null));
        // visible() attaches and lays out the window, which the height checks in the tests need.
        return Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(gallery).getNextStartedActivity()).setup().visible().get();
    }

    /** A new book whose one chapter shows an image of the stand-in server. */
    private static Store.Chapter chapterWithImage(String name) {
        AppTests.loginWithInterest("Viewer ");
        Store store = AppTests.store();
        Store.Book book = store.addBook(store.users.get(BookDetailActivityTest.book("Book 1").authorId), name, "", "", 101);
        // The returned chapter carries the ids that the chapter-jump test compares against the
        // posted event.
        return store.addChapter(book, "Chapter 1", "<p id=\"1\"><img src='" + WithStubServer.server().baseUrl() + "files/a.png'></p>", 0, true);
    }

    /** Opens the book's gallery, its image full screen, and long-presses it for the options. */
    private static Dialog options(String bookName) {
        ImagePreviewActivity preview = preview(bookName);
        assertTrue(AppTests.await(() -> preview.findViewById(R.id.image_pv) != null));
        ImageView image = (ImageView) preview.findViewById(R.id.image_pv);
        image.setImageDrawable(new ColorDrawable(Color.GRAY)); // what the image load shows
        long down = SystemClock.uptimeMillis();
        // Only a down event is sent, so the one-second idle alone triggers the long press.
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment shown = preview.getSupportFragmentManager().getFragments().get(0);
        // If no dialog fragment was added under this tag, the lookup is null and getDialog throws.
        return ((DialogFragment) shown.getChildFragmentManager().findFragmentByTag("ImageOptDialogFragment")).getDialog();
    }
}
