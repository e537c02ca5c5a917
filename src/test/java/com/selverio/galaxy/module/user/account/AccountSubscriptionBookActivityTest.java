/*
 * Drives the wallet's subscription list against the server's Store, with each test first calling
 * subscribedBook so a guest has bought a VIP chapter of a new book. Tests open
 * AccountSubscriptionBookActivity either through AccountMainActivity or directly, then act on it
 * through AppTests. The Store is shared with the server's threads, so every read and write of it
 * sits in a synchronized block on the store object. Rows and dialogs appear only after the server
 * answers, so checks go through waitFor and waitUntil rather than asserting at once.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The wallet's subscriptions list an auto-subscribed book, and its auto-subscription is cancelled. */
@RunWith(WithStubServer.class)
public class AccountSubscriptionBookActivityTest {

    @Test
    public void cancelAutoSubscription() throws Exception {
        Store store = WithStubServer.server().store;
        // subscribedBook returns "userId/bookId", the same form stored in store.autoSubscribe, so
        // adding it marks this user's auto-subscription to this book.
        String key = subscribedBook("Auto Book");
        synchronized (store) {
            store.autoSubscribe.add(key);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMainActivity.class).putExtra("UserCoin", 40);
        AccountMainActivity wallet = Robolectric.buildActivity(AccountMainActivity.class, intent).setup().visible().get();
        // The click starts the books screen, and AppTests.next hands back that started activity.
        wallet.findViewById(R.id.my_account_subscription).performClick();
        AccountSubscriptionBookActivity books = AppTests.next(AccountSubscriptionBookActivity.class);
        AppTests.waitFor(books, 0, "Auto Book");

        AppTests.waitFor(books, 0, "取消自动订阅").performClick();
        // The confirm prompt arrives as a dialog fragment tagged "deleteAlert" some time after the
        // click, so the test waits for it before reaching into its dialog.
        AppTests.waitUntil(() -> books.getSupportFragmentManager().findFragmentByTag("deleteAlert") != null);
        ((DialogFragment) books.getSupportFragmentManager().findFragmentByTag("deleteAlert"))
                .getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The store losing the key is the server-side proof of the cancel, read under the lock
        // because the server writes it from another thread.
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return !store.autoSubscribe.contains(key);
            }
        });
        AppTests.waitUntil(() -> AppTests.find(books.getWindow().getDecorView(), 0, "取消自动订阅") == null); // its button goes
    }

    /** The cancel prompt's title 取消订阅 heads its question (it stood under the 是 button, like a third button). */
    @Test
    public void cancelPromptTitleHeadsItsQuestion() throws Exception {
        String key = subscribedBook("Auto Book");
        synchronized (WithStubServer.server().store) {
            WithStubServer.server().store.autoSubscribe.add(key);
        }
        AccountSubscriptionBookActivity books = Robolectric.buildActivity(AccountSubscriptionBookActivity.class).setup().visible().get();
        AppTests.waitFor(books, 0, "取消自动订阅").performClick();
        AppTests.waitUntil(() -> books.getSupportFragmentManager().findFragmentByTag("deleteAlert") != null);
        AppTests.waitUntil(() -> true); // laid out
        // getRootView gives the whole dialog tree, so the title, the content and the OK button are
        // all looked up in one window.
        View prompt = ((DialogFragment) books.getSupportFragmentManager().findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_title_tv).getRootView();
        View title = AppTests.find(prompt, R.id.alert_title_tv, "取消订阅");
        // A smaller top means higher up, so the title must sit above both the question text and
        // the OK button.
        assertTrue(title.getTop() < prompt.findViewById(R.id.alert_content_tv).getTop());
        assertTrue(title.getTop() < prompt.findViewById(R.id.alert_ok_tv).getTop());
    }

    /** A tap on a subscribed book's name opens the book. */
    @Test
    public void tappingTheBookOpensIt() throws Exception {
        // Index 1 of the "userId/bookId" split is the book id.
        String bookId = subscribedBook("Bought Book").split("/")[1];
        AccountSubscriptionBookActivity books = Robolectric.buildActivity(AccountSubscriptionBookActivity.class).setup().visible().get();
        View name = AppTests.waitFor(books, R.id.subscription_book_name, "Bought Book");
        // The row is tapped only once the name has a real height, so the tap lands on laid-out
        // coordinates.
        AppTests.waitUntil(() -> name.getHeight() > 0);
        View row = name;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        AppTests.tap(row, name);
        // The book screen must be started with this book's id under "key_book_id".
        assertEquals(bookId, AppTests.started(BookDetailActivity.class).getStringExtra("key_book_id"));
    }

    /** A guest who bought a VIP chapter of a new book with this name; returns "userId/bookId". */
    private static String subscribedBook(String name) throws Exception {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            // 50 coins cover the VIP chapter priced at 10 below.
            user.coin = 50;
            // The book belongs to a separate new author, so the guest is only its buyer.
            Store.Book book = store.addBook(store.newUser("Author"), name, "", "", 0);
            store.buy(user, Collections.singletonList(store.addChapter(book, "VIP 1", "text", 10, true)));
            return user.id + "/" + book.id;
        }
    }
}
