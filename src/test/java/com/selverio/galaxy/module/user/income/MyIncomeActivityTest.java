package com.selverio.galaxy.module.user.income;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My income shows what readers paid for my chapters and gave as rewards; its records list the book and open a reward's detail. */
@RunWith(WithStubServer.class)
public class MyIncomeActivityTest {

    @Test
    public void incomeOverviewAndRecords() throws Exception {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.Book book = store.addBook(store.users.get(me.UserId), "Income Book", "", "", 0);
            Store.User reader = store.newUser("Reader");
            reader.coin = 100;
            store.buy(reader, Arrays.asList(store.addChapter(book, "V1", "a", 10, true),
                    store.addChapter(book, "V2", "b", 20, true)));
            store.record(reader, "reward", book, -50);
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitFor(income, 0, "0.80");

        income.findViewById(R.id.toolbar_next_tv).performClick();
        IncomeDetailListActivity records = AppTests.next(IncomeDetailListActivity.class);
        View row = AppTests.waitFor(records, 0, "Income Book"); // the newest: the reward
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        AppTests.waitFor(AppTests.next(RewardAndRemunerationIncomeActivity.class), 0, "打赏明细");
    }

    /** A record that comes in while my records are read moves none of the first page onto the next (its last record was listed again). */
    @Test
    public void recordsNextPageAfterANewIncomeRepeatsNoRecord() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        Store.Book book;
        Store.User reader;
        synchronized (store) {
            book = store.addBook(store.users.get(me.UserId), "Income Book", "", "", 0);
            reader = store.newUser("Reader");
            store.record(reader, "reward", book, -5000); // the oldest, alone on the second page
            for (int i = 0; i < Store.PAGE_SIZE; i++) store.record(reader, "reward", book, -100);
        }
        IncomeDetailListActivity records = Robolectric.buildActivity(IncomeDetailListActivity.class).setup().visible().get();
        AppTests.waitFor(records, R.id.income_detail_coin, "+1.00");
        synchronized (store) {
            store.record(reader, "reward", book, -100);
        }
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) records.findViewById(R.id.my_income_detail_lv)).getRecyclerView();
        assertTrue(AppTests.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTests.find(records.getWindow().getDecorView(), R.id.income_detail_coin, "+50.00") != null;
        }));
        assertEquals(Store.PAGE_SIZE + 1, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter()).getCount());
    }

    /** The records open on "all", so the works-only book strip starts hidden, leaving the list the whole page; the works filter shows my books side by side in a strip over the list. */
    @Test
    public void recordsOpenWithoutTheBookStrip() {
        UserJson me = AppTests.loginGuest();
        synchronized (AppTests.store()) {
            AppTests.store().addBook(AppTests.store().users.get(me.UserId), "Book A", "", "", 0);
            AppTests.store().addBook(AppTests.store().users.get(me.UserId), "Book B", "", "", 0);
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        income.findViewById(R.id.toolbar_next_tv).performClick();
        IncomeDetailListActivity records = AppTests.next(IncomeDetailListActivity.class);
        assertEquals(View.GONE, records.findViewById(R.id.my_income_books).getVisibility());
        AppTests.waitFor(records, R.id.my_income_type, "全部 ﹀").performClick(); // the type filter is labelled before its first use
        ((PopupWindow) ReflectionHelpers.getField(records, "popupWindow")).getContentView().findViewById(R.id.my_income_type_article).performClick();
        AppTests.waitFor(records, R.id.book_name_tv, "Book A");
        AppTests.waitFor(records, R.id.book_name_tv, "Book B");
        assertTrue(2 * records.findViewById(R.id.my_income_books).getHeight() < records.findViewById(R.id.my_income_detail_lv).getHeight());
    }

    /** Offline, the records show only the refresh box: the total and the type filter are hidden with their head. */
    @Test
    public void recordsOfflineShowOnlyTheRefreshBox() {
        AppTests.loginGuest();
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        shadowOf((ConnectivityManager) income.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        income.findViewById(R.id.toolbar_next_tv).performClick();
        IncomeDetailListActivity records = AppTests.next(IncomeDetailListActivity.class);
        assertTrue(records.findViewById(R.id.holder_refresh_tv).isShown());
        assertEquals(false, records.findViewById(R.id.my_income_type).isShown());
        assertEquals(false, records.findViewById(R.id.my_income_count_num).isShown());
    }

    /** No card slot shows before my income has come (here it fails): its "修改" would open the card editor with no card. */
    @Test
    public void cardSlotsWaitForTheIncome() {
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get(); // no one logged in
        AppTests.waitUntil(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, income.findViewById(R.id.my_wallet_card_CMB_modify).isShown());
        assertEquals(false, income.findViewById(R.id.my_wallet_card_ICBC_modify).isShown());
    }

    /** With no card the card slot is hidden with its "修改" button, which would open the card editor with no card. */
    @Test
    public void noCardShowsNoModifyButton() {
        AppTests.loginGuest();
        final MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitUntil(() -> income.findViewById(R.id.my_wallet_card_CMB_layout).getVisibility() == View.GONE);
        assertEquals(false, income.findViewById(R.id.my_wallet_card_CMB_modify).isShown());
        assertEquals(false, income.findViewById(R.id.my_wallet_card_ICBC_modify).isShown());
    }
}
