/*
 * Entry screen for withdrawals: it shows at most two bank cards from the intent extra "CardInfo"
 * and an entry for adding a card. Tapping a card opens AdvanceMoneyActivity with that card and the
 * "user_income_money" string. Adding a card first checks the logged-in user's mobile number:
 * without one, a dialog offers phone binding; otherwise AddCardStep01Activity opens. initView
 * stores each shown card's bean as its view's tag, and click reads it back from there.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.splash.login.MobileBindActivity;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;

import java.util.ArrayList;

public class AdcanceActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView consumer_details;

    @Bind(R.id.card_card01_tv)
    TextView card_card01_tv;
    @Bind(R.id.card_card02_tv)
    TextView card_card02_tv;
    @Bind(R.id.card_add_layout)
    RelativeLayout card_add_layout;
    /**
     * Null when the "CardInfo" extra is absent; initView handles that case like an empty list.
     */
    private ArrayList<MyIncomeEntity.CardInfoBean> cardInfos;
    /**
     * Not parsed here; it is only forwarded to AdvanceMoneyActivity.
     */
    private String incomeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adcance);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("提现");
        consumer_details.setText("提现说明");
        cardInfos = (ArrayList<MyIncomeEntity.CardInfoBean>) getIntent().getSerializableExtra("CardInfo");
        incomeMoney = getIntent().getStringExtra("user_income_money");
        // Three layouts. Two or more cards: the first two show and add-card is hidden, so any
        // cards after the second are not offered. Exactly one card: it shows with add-card. Null
        // or empty: only add-card shows.
        if (cardInfos != null && cardInfos.size() > 1) {
            card_card01_tv.setVisibility(View.VISIBLE);
            card_card01_tv.setText(cardInfos.get(0).bank_account);
            // Background image is picked from the bank name through UiUtils.
            card_card01_tv.setBackgroundResource(UiUtils.getBankCardIconRes(cardInfos.get(0).BankName));
            // The tag carries the bean to click, which passes it on to the next screen.
            card_card01_tv.setTag(cardInfos.get(0));

            card_card02_tv.setVisibility(View.VISIBLE);
            card_card02_tv.setText(cardInfos.get(1).bank_account);
            card_card02_tv.setBackgroundResource(UiUtils.getBankCardIconRes(cardInfos.get(1).BankName));
            card_card02_tv.setTag(cardInfos.get(1));

            card_add_layout.setVisibility(View.GONE);
        } else if (cardInfos != null && cardInfos.size() == 1) {
            card_card01_tv.setVisibility(View.VISIBLE);
            card_card01_tv.setText(cardInfos.get(0).bank_account);
            card_card01_tv.setBackgroundResource(UiUtils.getBankCardIconRes(cardInfos.get(0).BankName));
            card_card01_tv.setTag(cardInfos.get(0));

            card_card02_tv.setVisibility(View.GONE);
            card_add_layout.setVisibility(View.VISIBLE);
        } else {
            card_card01_tv.setVisibility(View.GONE);
            card_card02_tv.setVisibility(View.GONE);
            card_add_layout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.card_card01_tv, R.id.card_card02_tv, R.id.card_add_layout})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, AdvanceExplainActivity.class));
                break;
            case R.id.card_card01_tv:
                // Casts back the bean stored as the tag in initView. This view is only visible,
                // and so tappable, when that tag was set.
                startActivity(new Intent(this, AdvanceMoneyActivity.class)
                        .putExtra("CardInfo", (MyIncomeEntity.CardInfoBean) card_card01_tv.getTag())
                        .putExtra("user_income_money", incomeMoney));
                break;
            case R.id.card_card02_tv:
                startActivity(new Intent(this, AdvanceMoneyActivity.class)
                        .putExtra("CardInfo", (MyIncomeEntity.CardInfoBean) card_card02_tv.getTag())
                        .putExtra("user_income_money", incomeMoney));
                break;
            case R.id.card_add_layout:
                // Adding a card needs a bound mobile number; a null or empty Mobile on the
                // logged-in user leads to the dialog instead.
                if (TextUtils.isEmpty(AppPreferences.getInstance(activity).getLoginUser().Mobile)) {
                    NewAlertDialogFragment.ButtonListener clickListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            // Confirming opens phone binding; cancelling does nothing and leaves
                            // the user on this screen.
                            AdcanceActivity.this.startActivity(new Intent(AdcanceActivity.this, MobileBindActivity.class));
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    // Shown through the support fragment manager under the tag "advanceAlert".
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("绑定手机号才能添加银行卡哦",
                            "是否绑定手机号", "绑定手机号", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0,false)
                            , clickListener, getSupportFragmentManager(), "advanceAlert");
                } else {
                    startActivity(new Intent(this, AddCardStep01Activity.class));
                }
                break;
        }
    }
}
