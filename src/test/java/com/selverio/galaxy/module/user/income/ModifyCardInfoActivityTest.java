/*
 * Checks end to end, against the stub server, that editing a saved card in the wallet changes its
 * bank. A card row for the logged-in user is seeded in the shared store. The test then opens the
 * wallet and walks through the card editor's bank menu and code button. It submits with the code
 * the store recorded for the user's mobile and expects the wallet to come back showing the new
 * bank with the same account number.
 */
package com.selverio.galaxy.module.user.income;

import static org.junit.Assert.assertNotEquals;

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

import java.util.LinkedHashMap;
import java.util.Map;

/** My card changed to another bank with the SMS code sent to my mobile (pressed by its words) shows so in the wallet. */
@RunWith(WithStubServer.class)
public class ModifyCardInfoActivityTest {

    @Test
    public void changeMyCardWithTheSmsCode() {
        // The user's mobile is also the key that store.smsCode is read by later, so the test reads
        // back the code sent to this very number.
        String mobile = AppTests.userWithInterest("13900000041").mobile;
        UserJson me = AppTests.login(mobile);
        Store store = AppTests.store();
        // Seeding holds the store's lock because the stub server works on the same store from its
        // own side.
        synchronized (store) {
            Map<String, String> card = new LinkedHashMap<>();
            card.put("Id", store.newId());
            card.put("UserId", me.UserId);
            card.put("BankName", "招商银行");
            card.put("BankHolder", "Holder");
            // The account number is stored under both key spellings, and it is the number the
            // wallet's label must show at the end.
            card.put("BankAccount", "6222000011112222");
            card.put("bank_account", "6222000011112222");
            card.put("Sfz", "110101199001011234");
            store.cards.add(card);
        }
        // setup().visible() runs the activity through its lifecycle and attaches its window, so
        // its views can be shown and clicked.
        MyIncomeActivity wallet = Robolectric.buildActivity(MyIncomeActivity.class).setup().visible().get();
        AppTests.waitFor(wallet, R.id.my_wallet_card_CMB_modify, "修改").performClick();
        ModifyCardInfoActivity modify = AppTests.next(ModifyCardInfoActivity.class);
        // The bank selector shows the seeded card's bank with a suffix; clicking it opens the bank
        // menu as a dialog fragment.
        AppTests.waitFor(modify, R.id.card_type_selete_text, "招商银行卡").performClick();
        // The fragment is added after the click, so the test waits for it before reaching into its
        // dialog.
        AppTests.waitUntil(() -> modify.getSupportFragmentManager().findFragmentByTag("cardmune") != null);
        ((DialogFragment) modify.getSupportFragmentManager().findFragmentByTag("cardmune")).getDialog().findViewById(R.id.menu_ICBC_card_tv).performClick();
        ((EditText) modify.findViewById(R.id.card_openaddress_et)).setText("Branch");
        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        TextView getCode = AppTests.waitFor(modify, R.id.card_getyzm_text, "获取验证码");
        // The colour before the press is kept so the countdown's change of look can be asserted.
        int ready = getCode.getCurrentTextColor();
        getCode.performClick();
        // A recorded code means the send request reached the server.
        AppTests.waitUntil(() -> store.smsCode(mobile) != null);
        AppTests.waitUntil(() -> !getCode.isEnabled()); // off while it counts down
        assertNotEquals(ready, getCode.getCurrentTextColor());
        ((EditText) modify.findViewById(R.id.card_yzm_et)).setText(store.smsCode(mobile));
        AppTests.waitFor(modify, R.id.toolbar_next_tv, "修改").performClick();
        // The success toast comes before the editor hands control back to the wallet.
        AppTests.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The wallet reopens as a new activity, and its card slot now names the bank chosen in the
        // menu with the unchanged account number.
        AppTests.waitFor(AppTests.next(MyIncomeActivity.class), R.id.my_wallet_card_CMB_info, "工商银行（6222000011112222）");
    }
}
