/*
 * Shows an existing payout bank card for editing, lets the user pick a bank and request an SMS
 * code, then submits the changes. onCreate takes the card passed in the intent and reloads it from
 * the server through MemberLogic, and fillCardInfo writes the result into the form. The chosen
 * bank is held in selectedBankName, set either from the loaded card or from a CardChooseEvent
 * posted by the bank picker; one bank hides the branch-address row and makes that field optional.
 * The SMS button starts a 60-second countdown whose ticks are posted back to the UI thread.
 * onDestroy stops the countdown and unregisters from EventBus.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.event3.CardChooseEvent;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.MyIncomeEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyCardInfoActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView modify_tv;

    @Bind(R.id.card_owner_name_et)
    EditText card_owner_name_et;
    @Bind(R.id.card_number_et)
    EditText card_number_et;
    @Bind(R.id.card_owner_sfz_et)
    EditText card_owner_sfz_et;
    @Bind(R.id.card_yzm_et)
    EditText card_yzm_et;
    @Bind(R.id.card_openaddress_et)
    EditText card_openaddress_et;
    @Bind(R.id.card_openaddress_layout)
    LinearLayout card_openaddress_layout;
    @Bind(R.id.card_openaddress_line)
    View card_openaddress_line;

    @Bind(R.id.card_type_selete_text)
    TextView card_type_selete_text;

    @Bind(R.id.card_getyzm_text)
    TextView card_getyzm_text;

    /**
     * Supplies the logged-in user whose mobile number receives the SMS code.
     */
    private AppPreferences userManager;
    /**
     * Performs the card fetch and the card update requests.
     */
    private MemberLogic memberLogic;

    /**
     * Starts as the intent's CardInfo extra, then is replaced by the server copy; its Id keys both
     * the fetch and the update.
     */
    private MyIncomeEntity.CardInfoBean cardInfo;
    /**
     * Sent as BankName. Stays null until fillCardInfo matches a known bank or the picker posts an
     * event, and the submit check rejects it while empty.
     */
    private String selectedBankName;

    /**
     * Created on each successful SMS send after cancelling the previous one, and cancelled in
     * onDestroy.
     */
    private Timer countdownTimer;
    /**
     * Because the task also shows 0, it fires 61 times, once a second, before it stops.
     */
    public static final int COUNTDOWN_SECONDS = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_card_info);
        ButterKnife.bind(this);
        // Registered so chooseCardAction receives the picker's CardChooseEvent; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        userManager = AppPreferences.getInstance(this);
        memberLogic = new MemberLogic(this);

        // The extra must be present, because loadCardInfo reads its Id straight away.
        cardInfo = (MyIncomeEntity.CardInfoBean) getIntent().getSerializableExtra("CardInfo");
        loadCardInfo();

    }

    private void loadCardInfo() {
        // The form is filled only once the fetched card arrives, not from the intent extra itself.
        memberLogic.fetchCardInfo(cardInfo.Id, new ActivitySubscriber(this) {
            @Override
            public void onNext(Object o) {
                handleCardInfo((MyIncomeEntity.CardInfoBean) o);
            }

            public void handleCardInfo(MyIncomeEntity.CardInfoBean cardInfo) {
                // Overwrites the field with the server copy, so a later submit uses that copy's
                // Id.
                ModifyCardInfoActivity.this.cardInfo = cardInfo;
                fillCardInfo();
            }
        });
    }

    private void fillCardInfo() {
        mTitle.setText("修改收款信息");
        modify_tv.setText("修改");

        card_owner_name_et.setText(cardInfo.BankHolder);
        card_number_et.setText(cardInfo.BankAccount);
        card_owner_sfz_et.setText(cardInfo.Sfz);
        card_openaddress_et.setText(cardInfo.BranchName);

        // Each branch compares a bank-name string resource with the card's BankName. A name that
        // matches none of them leaves selectedBankName unset and the picker text unchanged. Only
        // the CBM branch hides the branch-address row; the rest show it. These branches mirror
        // chooseCardAction, so a new bank has to be added in both places.
        if (getResources().getString(R.string.CBM_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.CBM_card));
            selectedBankName = getResources().getString(R.string.CBM_bank_name);

            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.GONE);
            card_openaddress_line.setVisibility(View.GONE);

        } else if (getResources().getString(R.string.ICBC_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.ICBC_card));
            selectedBankName = getResources().getString(R.string.ICBC_bank_name);

            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);

        } else if (getResources().getString(R.string.CBC_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.CBC_card));
            selectedBankName = getResources().getString(R.string.CBC_bank_name);


            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);

        } else if (getResources().getString(R.string.BC_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.BC_card));
            selectedBankName = getResources().getString(R.string.BC_bank_name);

            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string.AMB_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.AMB_card));
            selectedBankName = getResources().getString(R.string.AMB_bank_name);
            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string.BCM_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.BCM_card));
            selectedBankName = getResources().getString(R.string.BCM_bank_name);
            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);
        } else if (getResources().getString(R.string.PSBC_bank_name).equals(cardInfo.BankName)) {

            card_type_selete_text.setText(getResources().getString(R.string.PSBC_card));
            selectedBankName = getResources().getString(R.string.PSBC_bank_name);
            card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
            card_openaddress_layout.setVisibility(View.VISIBLE);
            card_openaddress_line.setVisibility(View.VISIBLE);
        }

    }

    /**
     * One handler serves all four clickable views and dispatches on the view id.
     */
    @OnClick({R.id.card_type_selete_text, R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.card_getyzm_text})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.card_type_selete_text:
                CardChooseMenuFragment.showDialog(getSupportFragmentManager(), "cardmune");
                break;
            case R.id.toolbar_next_tv:
                // Validation runs field by field and returns with a toast at the first failure, so
                // no request is sent until every check passes.
                Map<String, String> _params = new HashMap<>();

                if (TextUtils.isEmpty(card_owner_name_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入持卡人姓名");
                    return;
                }
                _params.put("BankHolder", card_owner_name_et.getText().toString());

                if (TextUtils.isEmpty(card_number_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入银行卡号");
                    return;
                }
                _params.put("BankAccount", card_number_et.getText().toString());

                if (TextUtils.isEmpty(selectedBankName)) {
                    ToastUtils.showToast(this, "请选择银行卡");
                    return;
                }
                _params.put("BankName", selectedBankName);
                // The length check counts the trimmed text, while Sfz below receives the untrimmed
                // text. For example, " 12345678901 " trims to 11 characters and is rejected,
                // whereas 12 digits with surrounding spaces pass and are sent with the spaces.
                if (TextUtils.isEmpty(card_owner_sfz_et.getText().toString()) || card_owner_sfz_et.getText().toString().trim().length() < 12) {
                    ToastUtils.showToast(this, "请输入正确的身份证号");
                    return;
                }
                _params.put("Sfz", card_owner_sfz_et.getText().toString());
                if (TextUtils.isEmpty(card_yzm_et.getText().toString())) {
                    ToastUtils.showToast(this, "验证码不能为空");
                    return;
                }
                _params.put("SmsCode", card_yzm_et.getText().toString());
                // The branch address is required, and sent as BranchName, for every bank except
                // the CBM one, whose row fillCardInfo and chooseCardAction hide.
                if(!getResources().getString(R.string.CBM_bank_name).equals(selectedBankName)&& TextUtils.isEmpty(card_openaddress_et.getText().toString())){
                    ToastUtils.showToast(this, "开户行地址不能为空！");
                    return;
                }
                if(!getResources().getString(R.string.CBM_bank_name).equals(selectedBankName)){
                    _params.put("BranchName", card_openaddress_et.getText().toString());
                }

                // The update is keyed by cardInfo.Id parsed as an int; a non-numeric Id throws
                // NumberFormatException here, before any request is made.
                memberLogic.updateCardInfo(Integer.parseInt(cardInfo.Id), _params, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    @Override
                    public void showError(String msg) {
                        ToastUtils.showToast(ModifyCardInfoActivity.this, msg);
                    }

                    public void onSuccess(JsonNull jn) {
                        ToastUtils.showToast(ModifyCardInfoActivity.this, "修改成功");
                        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing MyIncomeActivity in the
                        // task and finishes the activities above it, this one included; if there
                        // is none, a new instance starts on top of this one.
                        ModifyCardInfoActivity.this.startActivity(new Intent(ModifyCardInfoActivity.this, MyIncomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    }
                });
                break;
            case R.id.card_getyzm_text:
                // The code goes to the logged-in user's mobile, not to any number typed into the
                // form.
                sendSmsCode(userManager.getLoginUser().Mobile);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Stopping the Timer here keeps further ticks from posting countdown updates to this
        // finished screen.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseCardAction(CardChooseEvent event) {
        // Types 1 to 7 map to the same banks, in the same order, as the branches of fillCardInfo,
        // and type 1 hides the branch-address row. Any other type matches no case and leaves the
        // current selection as it was.
        switch (event.type) {
            case 1:
                card_type_selete_text.setText(getResources().getString(R.string.CBM_card));
                selectedBankName = getResources().getString(R.string.CBM_bank_name);

                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.GONE);
                card_openaddress_line.setVisibility(View.GONE);
                break;
            case 2:
                card_type_selete_text.setText(getResources().getString(R.string.ICBC_card));
                selectedBankName = getResources().getString(R.string.ICBC_bank_name);

                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 3:
                card_type_selete_text.setText(getResources().getString(R.string.CBC_card));
                selectedBankName = getResources().getString(R.string.CBC_bank_name);

                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                card_type_selete_text.setText(getResources().getString(R.string.BC_card));
                selectedBankName = getResources().getString(R.string.BC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 5:
                card_type_selete_text.setText(getResources().getString(R.string.AMB_card));
                selectedBankName = getResources().getString(R.string.AMB_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 6:
                card_type_selete_text.setText(getResources().getString(R.string.BCM_card));
                selectedBankName = getResources().getString(R.string.BCM_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 7:
                card_type_selete_text.setText(getResources().getString(R.string.PSBC_card));
                selectedBankName = getResources().getString(R.string.PSBC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The countdown starts only after the server reports success. A failed send shows the error
     * message and leaves the button enabled.
     */
    private void sendSmsCode(String mobile) {
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getSmsCode(mobile, 3, ""),
                new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    @Override
                    public void showError(String msg) {
                        ToastUtils.showToast(ModifyCardInfoActivity.this.activity, msg);
                    }

                    public void onSuccess(JsonNull jn) {
                        ToastUtils.showToast(ModifyCardInfoActivity.this.activity, "发送成功");

                        startCountdown();
                    }
                });
    }


    private void startCountdown() {
        // Cancelling the old Timer first keeps a repeated send from running two countdowns that
        // would both write to the button.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        // Runs on the Timer's own thread with no initial delay and a 1000 ms period, so the first
        // tick shows 60 at once.
        countdownTimer.schedule(new TimerTask() {
            int remainingSeconds = COUNTDOWN_SECONDS;

            @Override
            public void run() {
                // Ticks show 60, 59, and so on down to 0. The 0 tick, at about 60 s, re-enables
                // the button, and the next tick finds -1 and stops.
                if (remainingSeconds >= 0) {
                    final int shown = remainingSeconds;
                    // View.post hands the update to the UI thread, because the Timer thread must
                    // not touch views.
                    card_getyzm_text.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value captured before the decrement below.
                            showCountdown(shown);
                        }
                    });

                    remainingSeconds--;
                } else {
                    // This cancels only the TimerTask; the Timer object itself is cancelled by the
                    // next startCountdown or by onDestroy.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Any value above 0 disables the button and shows the seconds left; 0 or less re-enables it
     * and restores the normal label.
     */
    public void showCountdown(int remainingSeconds) {
        LogUtils.debug(remainingSeconds + "");

        if (remainingSeconds > 0) {
            card_getyzm_text.setEnabled(false);

            card_getyzm_text.setText(remainingSeconds + " 秒后重发");
        } else {
            card_getyzm_text.setEnabled(true);


            card_getyzm_text.setText(getResources().getString(R.string.mobile_get_auth_code));
        }
    }
}
