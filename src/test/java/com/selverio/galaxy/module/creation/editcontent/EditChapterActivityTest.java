package com.selverio.galaxy.module.creation.editcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.entity.BookEntity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** N2: the first chapter of a new book, with bold text, is published through the editor's publish dialog. */
@RunWith(WithStubServer.class)
public class EditChapterActivityTest {

    @Test
    public void publishSendsTheBookAndItsFirstChapter() {
        UserJson me = AppTests.loginGuest();
        BookEntity book = new BookEntity();
        book.BookId = -1;
        book.UserId = Integer.parseInt(me.UserId);
        book.BookName = "Story B";
        book.BookClassId = 11;
        book.BookClassName = "Class";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditChapterActivity.class)
                .putExtra("NEWBOOK_ENTITY", book).putExtra("is_from_create_book", true);
        EditChapterActivity activity = Robolectric.buildActivity(EditChapterActivity.class, intent).setup().get();
        activity.title.setText("Chapter 1");
        activity.knifeText.requestFocus();
        activity.knifeText.setText("Hello world");
        activity.knifeText.setSelection(0, 5);
        activity.findViewById(R.id.bold_img).performClick();

        activity.findViewById(R.id.submit_text).performClick();
        click(activity, MyDialogFragment.class, R.id.moreoption_submit);
        click(activity, NewAlertDialogFragment.class, R.id.alert_ok_tv);

        Store store = WithStubServer.server().store;
        AppTests.waitUntil(() -> activity.isFinishing());
        synchronized (store) {
            Store.Book made = null;
            for (Store.Book b : store.books.values()) if (b.name.equals("Story B")) made = b;
            assertEquals(me.UserId, made.authorId);
            assertEquals("Chapter 1", made.chapters.get(0).title);
            assertTrue(made.chapters.get(0).content, made.chapters.get(0).content.contains("<b>Hello</b>"));
        }
    }

    private static void click(EditChapterActivity activity, Class<? extends DialogFragment> type, int id) {
        AppTests.waitUntil(() -> find(activity, type) != null);
        find(activity, type).getDialog().findViewById(id).performClick();
    }

    private static DialogFragment find(EditChapterActivity activity, Class<? extends DialogFragment> type) {
        if (activity.getSupportFragmentManager().getFragments() == null) return null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f == null) continue;
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null) return (DialogFragment) f;
        }
        return null;
    }
}
