/*
 * Shows the user's income: the total, a book-count summary and up to two bank cards, with actions
 * to withdraw, edit or add a card, and to open the details and explanation screens. onCreate binds
 * the views, registers with EventBus and calls loadIncome. The fetch result passes through
 * handleIncome into incomeEntity and then updateViews, which fills the views and tags each card
 * row with its card bean. click reads incomeEntity and those tags to start the next screen, and a
 * payment result of type 2 arriving on the main thread runs loadIncome again so the figures
 * refresh.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event4.PayMoneyResultMsg;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.module.splash.login.MobileBindActivity;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyIncomeActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView consumer_details;
    @Bind(R.id.my_wallet_balance)
    TextView my_wallet_balance;
    @Bind(R.id.my_wallet_description)
    TextView my_wallet_description;
    @Bind(R.id.my_wallet_card_CMB_layout)
    RelativeLayout my_wallet_card_CMB_layout;
    @Bind(R.id.my_wallet_card_CMB_info)
    TextView my_wallet_card_CMB_info;
    @Bind(R.id.my_wallet_card_CMB_modify)
    TextView my_wallet_card_CMB_modify;
    @Bind(R.id.my_wallet_card_ICBC_layout)
    RelativeLayout my_wallet_card_ICBC_layout;
    @Bind(R.id.my_wallet_card_ICBC_info)
    TextView my_wallet_card_ICBC_info;
    @Bind(R.id.my_wallet_card_ICBC_modify)
    TextView my_wallet_card_ICBC_modify;
    @Bind(R.id.my_wallet_add_card)
    TextView my_wallet_add_card;

    /**
     * Null until the first fetch succeeds; click checks it before the withdraw action, and
     * updateViews relies on it being set.
     */
    private MyIncomeEntity incomeEntity;
    private MemberLogic memberLogic;
    private AppPreferences accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_income);
        // Binding must come before the setText calls below, which write to the bound views.
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        accountManager = AppPreferences.getInstance(this);
        // Registered here and unregistered in onDestroy, so onPayMoneyResult receives events for
        // the whole lifetime of the activity.
        EventBus.getDefault().register(this);

        mTitle.setText("我的收益");
        consumer_details.setText("收益明细");

        loadIncome();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called only from handleIncome, after incomeEntity has been assigned.
     */
    private void updateViews() {
        // An empty TotalIncome shows as 0.0; otherwise the string is shown unchanged. For example,
        // "" becomes "0.0" and "12.50" stays "12.50".
        my_wallet_balance.setText((TextUtils.isEmpty(incomeEntity.TotalIncome) ? 0.0 : incomeEntity.TotalIncome) + "");
        // The four BookNums counts fill the placeholders of the my_incom_book_decs format string
        // in the order TotalNum, PublishNum, ContractNum, AuthorizeNum.
        my_wallet_description.setText(String.format(getResources().getString(R.string.my_incom_book_decs), incomeEntity.BookNums.TotalNum, incomeEntity.BookNums.PublishNum, incomeEntity.BookNums.ContractNum, incomeEntity.BookNums.AuthorizeNum));

        // Two or more cards fill both rows from the first two entries and hide the add button, so
        // a third card or later is not shown. One card fills only the first row and keeps the add
        // button. A null or empty list shows neither row.
        if (incomeEntity.CardInfo != null && incomeEntity.CardInfo.size() > 1) {
            my_wallet_card_CMB_layout.setVisibility(View.VISIBLE);
            my_wallet_card_CMB_info.setText(incomeEntity.CardInfo.get(0).BankName + "（" + incomeEntity.CardInfo.get(0).bank_account + "）");
            // The bean is stored as the row's tag so the modify click can hand this exact card to
            // ModifyCardInfoActivity.
            my_wallet_card_CMB_layout.setTag(incomeEntity.CardInfo.get(0));
            my_wallet_card_ICBC_layout.setVisibility(View.VISIBLE);
            my_wallet_card_ICBC_info.setText(incomeEntity.CardInfo.get(1).BankName + "（" + incomeEntity.CardInfo.get(1).bank_account + "）");
            my_wallet_card_ICBC_layout.setTag(incomeEntity.CardInfo.get(1));
            my_wallet_add_card.setVisibility(View.GONE);
        } else if (incomeEntity.CardInfo != null && incomeEntity.CardInfo.size() == 1) {
            my_wallet_card_CMB_layout.setVisibility(View.VISIBLE);
            my_wallet_card_CMB_info.setText(incomeEntity.CardInfo.get(0).BankName + "（" + incomeEntity.CardInfo.get(0).bank_account + "）");
            my_wallet_card_CMB_layout.setTag(incomeEntity.CardInfo.get(0));
            my_wallet_card_ICBC_layout.setVisibility(View.GONE);
            my_wallet_add_card.setVisibility(View.VISIBLE);
        } else {
            my_wallet_card_CMB_layout.setVisibility(View.GONE);
            my_wallet_card_ICBC_layout.setVisibility(View.GONE);
            my_wallet_add_card.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fetch is asynchronous: the views change only when onNext delivers a result. A failure
     * just shows its message as a toast and leaves the previous values on screen.
     */
    private void loadIncome() {
        memberLogic.fetchMyIncome(new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleIncome((MyIncomeEntity) o);
            }

            @Override
            public void showError(String e) {
                ToastUtils.showToast(MyIncomeActivity.this, e);
            }
        });
    }

    private void handleIncome(MyIncomeEntity e) {
        this.incomeEntity = e;
        updateViews();
    }

    /**
     * A single handler serves every clickable id; the binder attaches it to each id listed here,
     * and the switch picks the action.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.my_wallet_pull, R.id.my_wallet_card_CMB_modify, R.id.my_wallet_card_ICBC_modify, R.id.my_wallet_add_card, R.id.my_wallet_tips})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv://收益明细
                startActivity(new Intent(MyIncomeActivity.this, IncomeDetailListActivity.class));
                break;
            case R.id.my_wallet_pull:
                // Before the first fetch returns, tapping withdraw does nothing. After it returns,
                // the full card list and the total income string are passed along.
                if (incomeEntity != null) {
                    startActivity(new Intent(MyIncomeActivity.this, AdcanceActivity.class)
                            .putExtra("CardInfo", incomeEntity.CardInfo)
                            .putExtra("user_income_money", incomeEntity.TotalIncome)
                    );
                }
                break;
            case R.id.my_wallet_card_CMB_modify:
                // Reads the bean that updateViews tagged on the first card row; the next case does
                // the same for the second row.
                startActivity(new Intent(MyIncomeActivity.this, ModifyCardInfoActivity.class)
                        .putExtra("CardInfo", (MyIncomeEntity.CardInfoBean) my_wallet_card_CMB_layout.getTag()));
                break;
            case R.id.my_wallet_card_ICBC_modify:
                startActivity(new Intent(MyIncomeActivity.this, ModifyCardInfoActivity.class)
                        .putExtra("CardInfo", (MyIncomeEntity.CardInfoBean) my_wallet_card_ICBC_layout.getTag()));
                break;
            case R.id.my_wallet_add_card:
                // A user with no bound mobile number is asked to bind one first. Choosing OK opens
                // MobileBindActivity, and cancel does nothing.
                String mobile = accountManager.getLoginUser().Mobile;
                if (TextUtils.isEmpty(mobile)) {
                    NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent(MyIncomeActivity.this, MobileBindActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("绑定手机号才能添加银行卡哦",
                            "是否绑定手机号", "绑定手机号", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
                    // The tag advanceAlert names this dialog in the fragment manager.
                    NewAlertDialogFragment.showDialog(infoEntity, listener, getSupportFragmentManager(), "advanceAlert");
                } else {
                    startActivity(new Intent(MyIncomeActivity.this, AddCardStep01Activity.class));
                }
                break;
            case R.id.my_wallet_tips:
                startActivity(new Intent(MyIncomeActivity.this, MyIncomeExplainActivity.class));
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMoneyResult(@NonNull PayMoneyResultMsg event) {
        // Only payType 2 refreshes the income; every other value is ignored.
        switch (event.payType) {
            case 2:
                loadIncome();
                break;
        }
    }

}
