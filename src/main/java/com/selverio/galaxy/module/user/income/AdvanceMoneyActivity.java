/*
 * Lets the user request a withdrawal of income to the card passed in by the caller. onCreate reads
 * the CardInfo and user_income_money extras, and initViews shows the card and the balance. A click
 * on my_wallet_pull sends the typed amount and the card Id through MemberLogic.withdrawMoney. On
 * success it shows a toast, posts a PayMoneyResultMsg on the default EventBus and closes; on
 * failure it shows the error in a toast. The toolbar back icon closes the screen.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.event4.PayMoneyResultMsg;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现申请
 */
public class AdvanceMoneyActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv) TextView mTitle;
    @Bind(R.id.toolbar_next_tv) TextView consumer_details;
    @Bind(R.id.card_getmoney_nuber) TextView card_getmoney_nuber;
    @Bind(R.id.income_money_num) TextView income_money_num;
    @Bind(R.id.advance_money_number) TextView advance_money_number;

    /**
     * Created in onCreate with this activity and used only for the withdrawMoney request.
     */
    private MemberLogic memberLogic;
    private MyIncomeEntity.CardInfoBean cardInfo;
    private String incomeMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_money);
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        cardInfo = (MyIncomeEntity.CardInfoBean) getIntent().getSerializableExtra("CardInfo");
        // Kept as text and only displayed, never parsed, so an empty or missing value shows as 0.0
        // after the balance label.
        incomeMoney = getIntent().getStringExtra("user_income_money");
        initViews();
    }

    private void initViews() {
        mTitle.setText("提现");
        consumer_details.setText("提现说明");
        // With the explanation text hidden, the toolbar_next_tv branch in click can run only if
        // the view is made visible again.
        consumer_details.setVisibility(View.GONE);
        // Reads cardInfo directly, so the launching Intent must carry a CardInfo extra. The card
        // line shows the bank name followed by the account in parentheses.
        card_getmoney_nuber.setText(cardInfo.BankName + "(" + cardInfo.bank_account + ")");
        income_money_num.setText("收益余额" + (TextUtils.isEmpty(incomeMoney) ? 0.0 : incomeMoney));
    }

    @OnClick({R.id.toolbar_back_iv , R.id.toolbar_next_tv , R.id.my_wallet_pull})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this , AdvanceExplainActivity.class));
                break;
            case R.id.my_wallet_pull:
                // Only an empty amount is rejected here; any other text is passed to withdrawMoney
                // exactly as typed.
                if (TextUtils.isEmpty(advance_money_number.getText().toString())) {
                    ToastUtils.showToast(activity , "提现金额不能为空！");
                } else {
                    // The ActivitySubscriber receives the result of the request. onNext treats the
                    // payload as JsonNull and hands it to the success handler, while showError
                    // keeps the base behavior and adds a toast with the message.
                    memberLogic.withdrawMoney(advance_money_number.getText().toString() , cardInfo.Id , new ActivitySubscriber(activity) {
                        @Override
                        public void onNext(Object o) {
                            handleWithdrawSuccess((JsonNull) o);
                        }

                        @Override
                        public void showError(String error) {
                            super.showError(error);
                            ToastUtils.showToast(AdvanceMoneyActivity.this.activity , error);
                        }

                        // The event carries the code 2 and the amount re-read from the input field
                        // at success time, not a value returned by the request.
                        public void handleWithdrawSuccess(JsonNull jsonNull) {
                            ToastUtils.showToast(AdvanceMoneyActivity.this.activity , "提现成功！");

                            // The amount field takes digits only (inputType number), so this parse holds.
                            EventBus.getDefault().post(new PayMoneyResultMsg(2, Integer.parseInt(AdvanceMoneyActivity.this.advance_money_number.getText().toString())));

                            // Closes only on success; on error the screen stays open with the
                            // typed amount still in place.
                            AdvanceMoneyActivity.this.finish();
                        }
                    });
                }
                break;
        }
    }
}
