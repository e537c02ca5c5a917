/*
 * Tests withdrawing to a bank card and adding a card with an SMS code. addCard puts a card map
 * straight into store.cards, which the wallet shows as Bank A（6222）. The withdraw tests go from
 * MyIncomeActivity through AdcanceActivity to AdvanceMoneyActivity with AppTests.next, then check
 * the balance on the income page they started from. The add-card test fills two steps, reads the
 * sent code from the Store, and checks a wrong code is refused before the right one adds the card.
 */
package com.selverio.galaxy.module.user.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.widget.EditText;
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

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A card added with the SMS code sent to my mobile shows in my wallet (a wrong code adds none); my bank card is offered at withdraw; more than the income is refused (the amount takes whole units only), a part is paid out and leaves the rest as my balance. */
@RunWith(WithStubServer.class)
public class AdvanceMoneyActivityTest {

    /** My bank card, Bank A（6222）. */
    private static void addCard(Store store, Store.User user) {
        Map<String, String> card = new LinkedHashMap<>();
        // newId gives the card its own id in the store.
        card.put("Id", store.newId());
        card.put("UserId", user.id);
        card.put("BankName", "Bank A");
        card.put("bank_account", "6222");
        store.cards.add(card);
    }

    @Test
    public void withdrawToMyCard() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            // A cash balance of 2 is more than a withdrawal of 1 but less than 15.
            user.cash = 2;
            addCard(store, user);
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitFor(income, 0, "Bank A（6222）");
        income.findViewById(R.id.my_wallet_pull).performClick();
        AdcanceActivity cards = AppTests.next(AdcanceActivity.class);
        cards.findViewById(R.id.card_card01_tv).performClick();
        AdvanceMoneyActivity withdraw = AppTests.next(AdvanceMoneyActivity.class);
        TextView amount = (TextView) withdraw.findViewById(R.id.advance_money_number);

        amount.append("1.5"); // typed: the field takes digits only
        // The dot is dropped, so "1.5" becomes 15, which is more than the cash of 2 and is refused
        // with a toast.
        assertEquals("15", amount.getText().toString());
        withdraw.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.waitUntil(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        // 1 fits within the cash of 2, leaving 2 - 1 = 1.
        amount.setText("1");
        withdraw.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.waitUntil(() -> withdraw.isFinishing());
        synchronized (store) {
            // A delta of 0.001 is needed to compare the double cash value.
            assertEquals(1, store.users.get(me.UserId).cash, 0.001);
        }
        AppTests.waitFor(income, R.id.my_wallet_balance, "1.00"); // the income page it was opened from shows the rest
    }

    /** What a reader paid for ten chapters of 0.10 yuan, shown as 1.00, is withdrawn whole (it was refused as more than the income). */
    @Test
    public void withdrawTheWholeIncomeOfChapterSales() throws Exception {
        UserJson me = AppTests.loginGuest();
        Store store = AppTests.store();
        synchronized (store) {
            Store.User user = store.users.get(me.UserId);
            Store.Book book = store.addBook(user, "Income Book", "", "", 0);
            Store.User reader = store.newUser("Reader");
            reader.coin = 100;
            // Ten chapters at 10 coins each use all 100 of the reader's coins; that income shows
            // as 1.00 at 100 coins to each shown unit.
            for (int i = 0; i < 10; i++) store.buy(reader, Collections.singletonList(store.addChapter(book, "V" + i, "a", 10, true)));
            addCard(store, user);
        }
        MyIncomeActivity income = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitFor(income, R.id.my_wallet_balance, "1.00");
        income.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.next(AdcanceActivity.class).findViewById(R.id.card_card01_tv).performClick();
        AdvanceMoneyActivity withdraw = AppTests.next(AdvanceMoneyActivity.class);
        ((TextView) withdraw.findViewById(R.id.advance_money_number)).setText("1");
        withdraw.findViewById(R.id.my_wallet_pull).performClick();
        AppTests.waitUntil(withdraw::isFinishing);
        AppTests.waitFor(income, R.id.my_wallet_balance, "0.00");
    }

    @Test
    public void addCardWithTheSmsCodeShowsItInTheWallet() {
        // A fresh mobile gives this test its own user, whose SMS code is then read from the store.
        String mobile = AppTests.userWithInterest("13900000031").mobile;
        AppTests.login(mobile);
        Store store = WithStubServer.server().store;
        AddCardStep01Activity step1 = Robolectric.buildActivity(AddCardStep01Activity.class).setup().visible().get();
        ((EditText) step1.findViewById(R.id.card_owner_name_et)).setText("Holder");
        ((EditText) step1.findViewById(R.id.card_number_et)).setText("6222000011112222");
        step1.findViewById(R.id.add_card_step01_next).performClick();
        AddCardStep02Activity step2 = AppTests.next(AddCardStep02Activity.class);
        AppTests.waitFor(step2, R.id.card_type_selete_text, "请选择银行卡").performClick(); // the bank chooser says what it is for
        // The bank chooser is a dialog fragment tagged "cardmune", awaited before its CMB entry is
        // clicked.
        AppTests.waitUntil(() -> step2.getSupportFragmentManager().findFragmentByTag("cardmune") != null);
        ((DialogFragment) step2.getSupportFragmentManager().findFragmentByTag("cardmune")).getDialog().findViewById(R.id.menu_CMB_card_tv).performClick();
        ((EditText) step2.findViewById(R.id.card_owner_sfz_et)).setText("110101199001011234");
        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        TextView getCode = AppTests.waitFor(step2, R.id.mobile_get_code_tv, "获取验证码");
        // The label's colour before the click is kept so the disabled look can be told apart
        // afterwards.
        int ready = getCode.getCurrentTextColor();
        getCode.performClick(); // the labelled get-code button
        // The store holds a code for this mobile once the server has sent it.
        AppTests.waitUntil(() -> store.smsCode(mobile) != null);
        AppTests.waitUntil(() -> !getCode.isEnabled()); // off while it counts down
        assertNotEquals(ready, getCode.getCurrentTextColor());
        ((EditText) step2.findViewById(R.id.card_smscode_et)).setText("wrong");
        step2.findViewById(R.id.add_card_complete).performClick();
        // A wrong code is refused with this toast, and no card is added.
        AppTests.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) step2.findViewById(R.id.card_smscode_et)).setText(store.smsCode(mobile));
        step2.findViewById(R.id.add_card_complete).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), AppTests.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast())));
        synchronized (store) {
            // Exactly one card in the store must carry the full account number.
            assertEquals(1, store.cards.stream().filter(c -> "6222000011112222".equals(c.get("BankAccount"))).count());
        }
        // After a successful add, the wallet screen is started.
        MyIncomeActivity wallet = AppTests.next(MyIncomeActivity.class);
        TextView card = AppTests.waitFor(wallet, R.id.my_wallet_card_CMB_info, null);
        // The CMB card info must show the full card number.
        assertTrue(card.getText().toString(), card.getText().toString().contains("6222000011112222"));
    }
}
