package com.selverio.galaxy.module.user.income;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.user.UserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** Q2: my bank card is offered at withdraw; more than the income is refused (the amount takes whole units only), a part is paid out. */
@RunWith(WithStubServer.class)
public class AdvanceMoneyActivityTest {

    @Test
    public void withdrawToMyCard() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            user.cash = 2;
            Map<String, String> card = new LinkedHashMap<>();
            card.put("Id", store.newId());
            card.put("UserId", user.id);
            card.put("BankName", "Bank A");
            card.put("bank_account", "6222");
            store.cards.add(card);
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitFor(income, 0, "Bank A（6222）");
        income.findViewById(R.id.my_wallet_pull).performClick();
        AdcanceActivity cards = AppTests.next(AdcanceActivity.class);
        cards.findViewById(R.id.card_card01_tv).performClick();
        AdvanceMoneyActivity withdraw = AppTests.next(AdvanceMoneyActivity.class);
        TextView amount = (TextView) withdraw.findViewById(R.id.advance_money_number);

        amount.append("1.5"); // typed: the field takes digits only
        assertEquals("15", amount.getText().toString());
        withdraw.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        amount.setText("1");
        withdraw.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.waitUntil(() -> withdraw.isFinishing());
        synchronized (store) {
            assertEquals(1, store.users.get(me.UserId).cash, 0.001);
        }
    }
}
