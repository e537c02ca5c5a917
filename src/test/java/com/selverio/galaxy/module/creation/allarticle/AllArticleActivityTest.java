package com.selverio.galaxy.module.creation.allarticle;

import static org.robolectric.Shadows.shadowOf;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.user.income.IncomeDetailListActivity;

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
}
