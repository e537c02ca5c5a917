package com.selverio.galaxy.module.bookdetail.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.BookDetailActivityTest;
import com.selverio.galaxy.module.bookdetail.CatalogActivityTest;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

@RunWith(WithStubServer.class)
public class ImagePreviewActivityTest {

    @Test
    public void galleryImageOpensFullScreenAndJumpsToItsChapter() {
        AppTests.loginWithInterest("Viewer ");
        Store store = AppTests.store();
        Store.Book book = store.addBook(store.users.get(BookDetailActivityTest.book("Book 1").authorId), "Pictures", "", "", 101);
        Store.Chapter chapter = store.addChapter(book, "Chapter 1", "<p id=\"1\"><img src='" + WithStubServer.server().baseUrl() + "files/a.png'></p>", 0, true);
        BookDetailActivity page = BookDetailActivityTest.open("Pictures");
        assertTrue(AppTests.await(() -> page.findViewById(R.id.bd_images_tv).isShown()));
        page.findViewById(R.id.bd_images_tv).performClick();
        ImagesActivity gallery = (ImagesActivity) CommentListActivityTest.next(page);
        assertTrue(AppTests.await(() -> gallery.findViewById(R.id.picture_iv) != null));
        gallery.findViewById(R.id.picture_iv).performClick();
        ImagePreviewActivity preview = (ImagePreviewActivity) CommentListActivityTest.next(gallery);
        assertTrue(AppTests.await(() -> preview.findViewById(R.id.image_pv) != null));
        ImageView image = (ImageView) preview.findViewById(R.id.image_pv);
        image.setImageDrawable(new ColorDrawable(Color.GRAY)); // what the image load shows
        long down = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Fragment shown = preview.getSupportFragmentManager().getFragments().get(0);
        DialogFragment options = (DialogFragment) shown.getChildFragmentManager().findFragmentByTag("ImageOptDialogFragment");
        CatalogActivityTest.Opened opened = new CatalogActivityTest.Opened();
        EventBus.getDefault().register(opened);
        options.getDialog().findViewById(R.id.opt_chapter_tv).performClick();
        AppTests.await(() -> true); // runs ButterKnife's re-enable of clicks before the test ends
        assertEquals(chapter.id, opened.event.getChapterId());
        assertEquals(book.id, opened.event.getBookId());
    }
}
