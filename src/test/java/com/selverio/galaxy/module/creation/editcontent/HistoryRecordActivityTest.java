package com.selverio.galaxy.module.creation.editcontent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import backend.WithStubServer;
import org.robolectric.RuntimeEnvironment;

/** N4: a chapter's saved versions are listed from the local edit database, and one opens for preview. */
@RunWith(WithStubServer.class)
public class HistoryRecordActivityTest {

    @Test
    public void versionsListedAndOneOpensForPreview() {
        DataHelper data = new DataHelper(RuntimeEnvironment.getApplication());
        for (String title : new String[]{"Draft 1", "Draft 2"}) {
            ChapterEntity chapter = new ChapterEntity();
            chapter.Id = -7;
            chapter.BookId = -3;
            chapter.Title = title;
            chapter.Content = title + " text";
            data.insertEditHistory(chapter);
        }
        BookEntity book = new BookEntity();
        book.BookId = -3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)
                .putExtra("Book", book).putExtra("ChapterId", -7);
        HistoryRecordActivity history = Robolectric.buildActivity(HistoryRecordActivity.class, intent).setup().visible().get();
        AppTests.waitUntil(() -> history.listView.getAdapter() != null && history.listView.getAdapter().getCount() == 2);

        history.listView.performItemClick(history.listView.getChildAt(0), 0, 0);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadHistoryActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(-7, ((ChapterEntity) preview.getSerializableExtra("EDIT_CHAPTER_ENTITY")).Id);
    }
}
