package com.selverio.galaxy.module.user.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

/** A chapter another user bought of my book opens as a subscription income naming the reader, the chapter and the amount. */
@RunWith(WithStubServer.class)
public class SubscriptionIncomeActivityTest {

    @Test
    public void boughtChapterShowsWhoBoughtItAndTheAmount() throws Exception {
        UserJson me = AppTests.loginGuest();
        String reader;
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().users.get(me.UserId), "Income Book", "", "", 0);
            Store.User user = reader();
            AppTests.store().buy(user, Collections.singletonList(AppTests.store().addChapter(book, "V1", "a", 30, true)));
            reader = user.nickName;
        }
        SubscriptionIncomeActivity income = openRecord();
        AppTests.waitFor(income, R.id.income_detail_title, reader + "订阅章节“V1”");
        AppTests.waitFor(income, R.id.income_detail_coin, "+0.30");
    }

    @Test
    public void chapterBoughtByAutoSubscriptionSaysSo() {
        UserJson me = AppTests.loginGuest();
        String reader;
        synchronized (AppTests.store()) {
            Store.Book book = AppTests.store().addBook(AppTests.store().users.get(me.UserId), "Income Book", "", "", 0);
            Store.User user = reader();
            AppTests.store().autoSubscribe.add(user.id + "/" + book.id); // as book/subscribe with Subscribe 1 leaves it
            AppTests.store().addChapter(book, "V2", "b", 30, true);
            reader = user.nickName;
        }
        AppTests.waitFor(openRecord(), R.id.income_detail_title, reader + "自动订阅章节“V2”");
    }

    /** A priced chapter the editor publishes (chapter/addchapter) is bought for a reader who auto-subscribes, as it comes out (it went out before its price, so nothing bought it). */
    @Test
    public void newPricedChapterIsBoughtByAutoSubscription() {
        UserJson me = AppTests.loginGuest();
        String reader;
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(AppTests.store().users.get(me.UserId), "Income Book", "", "", 0);
            Store.User user = reader();
            AppTests.store().autoSubscribe.add(user.id + "/" + book.id);
            reader = user.nickName;
        }
        ApiClient.createApi(CreationApi.class).addChapter(Integer.parseInt(book.id), "", "V3", "c", 0.3f, 3).toBlocking().first();
        AppTests.waitFor(openRecord(), R.id.income_detail_title, reader + "自动订阅章节“V3”");
    }

    /** Another user with coins to buy chapters. */
    private static Store.User reader() {
        Store.User user = AppTests.store().newUser("Reader");
        user.coin = 100;
        return user;
    }

    /** Opens my income records and the subscription record of 0.30 yuan. */
    private static SubscriptionIncomeActivity openRecord() {
        IncomeDetailListActivity records = Robolectric.buildActivity(IncomeDetailListActivity.class).setup().visible().get();
        View row = AppTests.waitFor(records, R.id.income_detail_coin, "+0.30");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        return AppTests.next(SubscriptionIncomeActivity.class);
    }
}
