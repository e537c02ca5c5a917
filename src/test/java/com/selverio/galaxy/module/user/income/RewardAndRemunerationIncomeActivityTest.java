/*
 * Tests the detail page that a reward income opens. The shared helper rewardedBook builds each
 * scene. A separate author owns a book, and a reader who is logged in with coins rewards it
 * through the real API client. The helper then saves the author's login, so the app acts as the
 * author, opens the income records and taps the reward's row. Each test then takes the detail
 * activity that this tap started and checks the reader, the gift, the labels or the promote link.
 */
package com.selverio.galaxy.module.user.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.kooreader.galaxy.api.GalaxyService;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;

import com.selverio.galaxy.module.creation.AccreditActivity01;
import com.selverio.galaxy.module.creation.AccreditActivity02;
import com.selverio.galaxy.module.creation.AccreditActivity03;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/** A gift another user gave my book opens as a reward income naming the reader, the gift and the amount. */
@RunWith(WithStubServer.class)
public class RewardAndRemunerationIncomeActivityTest {

    /**
     * The detail must show the nickname of the reader who gave the gift and the gift's name, both
     * loaded after the page opens.
     */
    @Test
    public void rewardIncomeNamesTheGift() {
        Store.User reader = rewardedBook();
        RewardAndRemunerationIncomeActivity income = AppTests.next(RewardAndRemunerationIncomeActivity.class);
        AppTests.waitFor(income, R.id.income_user_detail, reader.nickName);
        AppTests.waitFor(income, R.id.income_gift_detail, "鲜花");
    }

    /** Each row the reward detail shows is labelled. */
    @Test
    public void rewardIncomeRowsAreLabelled() {
        rewardedBook();
        RewardAndRemunerationIncomeActivity income = AppTests.next(RewardAndRemunerationIncomeActivity.class);
        // Each id is a label beside a detail value; the loop covers every label row of the page.
        for (int id : new int[]{R.id.income_number_name, R.id.income_article_name, R.id.income_user_name, R.id.income_gift_name,
                R.id.income_money_name, R.id.income_applestory_deduct_name, R.id.income_prorata_name, R.id.income_getmoney_name,
                R.id.income_advancetime_name, R.id.income_getmoneytime_name}) {
            TextView name = (TextView) income.findViewById(id);
            // A hidden label passes, and a shown one must have text; the resource entry name in
            // the message says which label failed.
            assertTrue(income.getResources().getResourceEntryName(id), !name.isShown() || name.getText().length() > 0);
        }
    }

    /** 我要推广 on a reward income opens the authorisation of that income's book (its saved form shows). */
    @Test
    public void promoteOpensTheBooksAuthorisation() {
        rewardedBook();
        RewardAndRemunerationIncomeActivity income = AppTests.next(RewardAndRemunerationIncomeActivity.class);
        // Waiting for the gift first means the detail has loaded before the saved form is put in
        // the store.
        AppTests.waitFor(income, R.id.income_gift_detail, "鲜花");
        synchronized (AppTests.store()) {
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("id", "900");
            // The form is tied to the book by the id found by the book's name, so only this
            // income's book finds it.
            form.put("book_id", AppTests.store().books.values().stream().filter(b -> "Gift Book".equals(b.name)).findFirst().get().id);
            form.put("real_name", "Li Lei");
            AppTests.store().warrants.put("900", form);
        }
        // The three steps are walked through by their toolbar buttons, and only the third shows
        // the saved real name.
        income.findViewById(R.id.income_want_promote).performClick();
        AppTests.next(AccreditActivity01.class).findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.next(AccreditActivity02.class).findViewById(R.id.toolbar_next_tv).performClick();
        AccreditActivity03 step3 = AppTests.next(AccreditActivity03.class);
        // The name field fills in once the saved form is fetched, so the test polls instead of
        // reading it at once.
        AppTests.waitUntil(() -> "Li Lei".equals(((TextView) step3.findViewById(R.id.accredit_name_et)).getText().toString()));
    }

    /** A reader gives my book a gift; I am logged in and open its record from my income records. */
    private static Store.User rewardedBook() {
        Store.User author;
        Store.Book book;
        synchronized (AppTests.store()) {
            author = AppTests.store().newUser("Author");
            // The guest token lets the helper log in as the author later, after the reader has
            // sent the reward.
            author.guestToken = AppTests.store().newToken();
            book = AppTests.store().addBook(author, "Gift Book", "", "", 0);
        }
        // The reward must be sent while the reader is logged in, so the reader's login comes after
        // the author is created.
        Store.User reader = AppTests.loginWithInterest("Reader");
        synchronized (AppTests.store()) {
            // Coins are given under the lock so the server never sees a half-changed user.
            reader.coin = 1000;
        }
        // toBlocking().first() waits for the server's answer, so the reward exists before the
        // login is switched.
        ApiClient.createApi(GalaxyService.class).rewardBook(book.id, "1", "2", "").toBlocking().first();
        // Saving the author's login data makes the records opened next belong to the author.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(
                ApiClient.createApi(UserApi.class).guestLogin(author.guestToken).toBlocking().first().Data);

        IncomeDetailListActivity records = Robolectric.buildActivity(IncomeDetailListActivity.class).setup().visible().get();
        // The row is found by its amount; the loop climbs to the RecyclerView's direct child,
        // which is the item view that takes the click.
        View row = AppTests.waitFor(records, R.id.income_detail_coin, "+2.00");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // The reader is returned so callers can check the nickname shown.
        return reader;
    }
}
