/*
 * Seeds a withdrawal record for a guest in the Store, opens the income records, taps its row, and
 * checks the detail screen shows the paid state with the card-note view hidden.
 */
package com.selverio.galaxy.module.user.income;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** A paid withdrawal opens from my income records without the bad-card note's line. */
@RunWith(WithStubServer.class)
public class AdvanceIncomeActivityTest {

    @Test
    public void paidWithdrawalShowsNoCardNote() {
        UserJson me = AppTests.loginGuest();
        synchronized (AppTests.store()) {
            // The record is typed "income:withdraw" and then given a withdrawn amount and a bank
            // title.
            Store.Tx tx = AppTests.store().record(AppTests.store().users.get(me.UserId), "income:withdraw", null, 0); // as member/withdraw records it
            tx.coins = -1000;
            tx.title = "Bank";
        }
        IncomeDetailListActivity records = Robolectric.buildActivity(IncomeDetailListActivity.class).setup().visible().get();
        // -1000 coins show as "-10.00", 100 coins to each shown unit.
        View row = AppTests.waitFor(records, R.id.income_detail_coin, "-10.00");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        AdvanceIncomeActivity withdrawal = AppTests.next(AdvanceIncomeActivity.class);
        AppTests.waitFor(withdrawal, R.id.income_advance_state, "提现成功，请注意查收");
        // isShown is false when the view or any parent is not visible.
        assertEquals(false, withdrawal.findViewById(R.id.income_advance_state_tips).isShown());
    }
}
