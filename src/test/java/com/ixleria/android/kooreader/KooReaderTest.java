package com.ixleria.android.kooreader;

import static com.selverio.galaxy.StubSession.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.StubSession;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** F1: a book opened from the main screen shows its first page, turns on a right tap, and reopens there. */
@RunWith(WithStubServer.class)
public class KooReaderTest {

    @Test
    public void opensTurnsAndResumes() {
        StubSession.login("Reader ");
        Store.Book book = StubSession.store().books.values().stream().filter(b -> b.name.equals("Book 1")).findFirst().get();
        android.app.Activity main = Robolectric.buildActivity(android.app.Activity.class).setup().get();

        ActivityController<KooReader> reader = open(main, book.id);
        assertTrue(await(() -> page(reader).contains("Book 1, chapter 1, paragraph 1.")));
        View page = reader.get().findViewById(R.id.main_view);
        tap(page, page.getWidth() - 10, page.getHeight() / 2);
        assertTrue(await(() -> page(reader).contains("Book 1, chapter 2, paragraph 1.")));
        reader.pause().stop().destroy();

        ActivityController<KooReader> again = open(main, book.id);
        assertTrue(await(() -> page(again).contains("Book 1, chapter 2, paragraph 1.")));
    }

    private static ActivityController<KooReader> open(android.app.Activity main, String bookId) {
        KooReader.start(main, new OpenBookEvent(bookId, 0, ""));
        return Robolectric.buildActivity(KooReader.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** The text the reading page draws now. */
    private static String page(ActivityController<KooReader> reader) {
        View view = reader.get().findViewById(R.id.main_view);
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        StringBuilder d = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) d.append(shadowOf(canvas).getDrawnTextEvent(i).text).append('\n');
        return d.toString();
    }

    private static void tap(View view, int x, int y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
