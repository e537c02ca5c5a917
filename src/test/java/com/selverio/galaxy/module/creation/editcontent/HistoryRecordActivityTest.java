/*
 * Drives the chapter editor and its history screens under Robolectric against the stub server's
 * store. A chapter is seeded into the store and opened through IntentRouter.openEditChapter. Each
 * test waits for DataHelper to hold an edit-history entry for it before typing. The first test
 * appends text, saves on back and checks the store's copy. It then picks the history row that
 * still holds the opening text, previews it in ReadHistoryActivity and restores it into a new
 * editor. The second test makes the editor keep a version while typing and compares the newest
 * version's preview with the editor's text.
 */
package com.selverio.galaxy.module.creation.editcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import backend.Store;
import backend.WithStubServer;
import org.robolectric.RuntimeEnvironment;

/** Draft: text typed into a draft is kept on leaving; the version it was opened with is listed in its history and restores into the editor. */
@RunWith(WithStubServer.class)
public class HistoryRecordActivityTest {

    @Test
    public void draftKeptAndEarlierVersionRestored() {
        // The returned store user owns the book seeded below.
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        Store.Chapter draft;
        BookEntity book = new BookEntity();
        ChapterEntity chapter = new ChapterEntity();
        // The store is shared with the stub server, so seeding happens under its monitor.
        synchronized (store) {
            Store.Book b = store.addBook(me, "Drafts", "", "", 101);
            draft = store.addChapter(b, "Draft", "<p>First words</p>", 0, false);
            // Store ids are strings and the entities carry ints, so they are parsed. The history
            // lookups below key on these entity ids, so they must match the store's.
            book.BookId = chapter.BookId = Integer.parseInt(b.id);
            chapter.Id = Integer.parseInt(draft.id);
        }
        book.BookName = "Drafts";
        book.BookClassName = "Class";
        book.BookClassId = 101;
        chapter.Title = "Draft";
        // The content matches the stored chapter, so the editor opens with the text the first
        // recorded version holds.
        chapter.Content = "<p>First words</p>";
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openEditChapter(from, book, chapter);
        EditChapterActivity editor = AppTests.next(EditChapterActivity.class);
        DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());
        // Typing before the opening version is recorded could leave no "First words" entry to
        // restore.
        AppTests.waitUntil(() -> data.hasEditHistory(draft.id));
        editor.knifeText.requestFocus();
        editor.knifeText.getText().append("Second words");
        // The server writes the saved content into the same store object, so it is read back under
        // the monitor.
        EditChapterActivityTest.saveOnBack(editor);
        synchronized (store) {
            assertTrue(draft.content, draft.content.contains("Second words"));
        }

        // The history screen is opened with the book entity and the chapter id under these extra
        // keys.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)
                .putExtra("Book", book).putExtra("ChapterId", chapter.Id);
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup().visible().get();
        // The list fills asynchronously, so this waits for at least one row.
        AppTests.waitUntil(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() > 0);
        // Scans the rows in DataHelper order for the first one that still has the opening text.
        // This relies on the list showing rows in that same order. For example, if the saved
        // version is row 0 and the opening version is row 1, first ends at 1.
        int first = 0;
        while (!data.getEditHistory("" + book.BookId, "" + chapter.Id).get(first).Content.contains("First words")) first++;
        history.listView.performItemClick(history.listView.getChildAt(first), first, 0);
        ReadHistoryActivity preview = AppTests.next(ReadHistoryActivity.class);
        // The preview's toolbar action opens a new editor loaded with the previewed version.
        preview.findViewById(R.id.toolbar_next_tv).performClick();
        EditChapterActivity restored = AppTests.next(EditChapterActivity.class);
        assertTrue(restored.knifeText.getText().toString(), restored.knifeText.getText().toString().contains("First words"));
        assertTrue(!restored.knifeText.getText().toString().contains("Second words"));
    }

    /** A version the editor keeps while the text is typed previews as it was typed (each paragraph came back with its indent twice). */
    @Test
    public void versionKeptWhileTypingPreviewsAsTyped() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        BookEntity book = new BookEntity();
        ChapterEntity chapter = new ChapterEntity();
        synchronized (AppTests.store()) {
            Store.Book b = AppTests.store().addBook(me, "Versions", "", "", 101);
            book.BookId = chapter.BookId = Integer.parseInt(b.id);
            chapter.Id = Integer.parseInt(AppTests.store().addChapter(b, "Draft", "<p id=\"1\">Hello</p>", 0, false).id);
        }
        book.BookClassId = 101;
        chapter.Title = "Draft";
        chapter.Content = "<p id=\"1\">Hello</p>";
        IntentRouter.openEditChapter(Robolectric.setupActivity(Activity.class), book, chapter);
        EditChapterActivity editor = AppTests.next(EditChapterActivity.class);
        DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());
        // Unlike the first test, the history check here takes only the chapter id.
        AppTests.waitUntil(() -> data.hasEditHistory("" + chapter.Id));
        editor.knifeText.requestFocus();
        editor.knifeText.setLastDate(0); // the last kept version is older than the editor's interval
        // Adding 5, the length of "Hello", places the "!" directly after the word, inside the
        // first paragraph.
        editor.knifeText.getText().insert(editor.knifeText.getText().toString().indexOf("Hello") + 5, "!");
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)
                .putExtra("Book", book).putExtra("ChapterId", chapter.Id)).setup().visible().get();
        history.listView.performItemClick(history.listView.getChildAt(0), 0, 0); // the newest version
        // The texts must match character for character, so any extra indent in the preview fails
        // the check.
        assertEquals(editor.knifeText.getText().toString(), AppTests.next(ReadHistoryActivity.class).knifeText.getText().toString());
    }
}
