package com.selverio.galaxy.module.user.account;

import android.content.Intent;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** P1: the wallet shows my coins and its details list a chapter subscription I bought. */
@RunWith(WithStubServer.class)
public class AccountMainActivityTest {

    @Test
    public void walletListsMySubscription() throws Exception {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            user.coin = 100;
            Store.Book book = store.addBook(store.newUser("Author"), "Paid Book", "", "", 0);
            store.buy(user, Collections.singletonList(store.addChapter(book, "VIP 1", "text", 10, true)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountMainActivity.class).putExtra("UserCoin", 90);
        AccountMainActivity wallet = Robolectric.buildActivity(AccountMainActivity.class, intent).setup().visible().get();
        AppTests.waitFor(wallet, 0, "90");

        wallet.findViewById(R.id.toolbar_next_tv).performClick();
        AccountDetailListActivity details = AppTests.next(AccountDetailListActivity.class);
        AppTests.waitFor(details, 0, "Paid Book");
        AppTests.waitFor(details, 0, "-10");
    }
}
