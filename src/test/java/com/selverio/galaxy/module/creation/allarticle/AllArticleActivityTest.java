package com.selverio.galaxy.module.creation.allarticle;

import static org.robolectric.Shadows.shadowOf;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.creation.AddArticleDecsActivity;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.user.income.IncomeDetailListActivity;

import android.view.View;
import android.widget.EditText;

import java.util.Collections;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** N5: a work whose chapters readers bought shows its subscription income, which opens the income details. */
@RunWith(WithStubServer.class)
public class AllArticleActivityTest {

    @Test
    public void boughtChaptersShowAsSubscriptionIncome() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        synchronized (store) {
            Store.Book book = store.addBook(me, "Paid Work", "", "", 101);
            Store.Chapter c = store.addChapter(book, "One", "<p>Text.</p>", 150, true);
            Store.User reader = store.newUser("Reader ");
            reader.coin = 500;
            store.buy(reader, Collections.singletonList(c));
        }
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        AppTests.waitFor(all, R.id.book_name_tv, "Paid Work");
        AppTests.waitFor(all, R.id.book_subscription_tv, "订阅收入：1.5").performClick();
        AppTests.started(IncomeDetailListActivity.class);
    }

    /** N3/N5: a work renamed in continue-editing, opened from its row in My works, shows its new name in My works on coming back. */
    @Test
    public void aWorkRenamedFromMyWorksShowsItsNewName() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        synchronized (store) {
            Store.Book book = store.addBook(me, "Old Name", "", "", 101);
            store.addChapter(book, "One", "<p>Text.</p>", 0, true);
        }
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        ((View) AppTests.waitFor(all, R.id.book_name_tv, "Old Name").getParent()).performClick(); // a tap on the work's row
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        AppTests.waitFor(edit, R.id.continue_edit_bookname, "Old Name");
        AppTests.waitUntil(() -> true);
        edit.findViewById(R.id.continue_edit_bookname_layout).performClick();
        AddArticleDecsActivity title = AppTests.next(AddArticleDecsActivity.class);
        AppTests.waitFor(title, 0, "完成");
        ((EditText) title.findViewById(R.id.article_decs)).setText("New Name");
        title.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(title::isFinishing);
        shadowOf(edit).receiveResult(title.getIntent(), shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        edit.finish();
        AppTests.waitFor(all, R.id.book_name_tv, "New Name");
    }
}
