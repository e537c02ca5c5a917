/*
 * Handles the second step of adding a bank card. The card number and holder name arrive through
 * the launching Intent, the user picks a bank from a menu dialog and enters an ID number and an
 * SMS code, and the complete button sends everything to memberLogic.saveCards. The bank choice
 * comes back as a CardChooseEvent on EventBus, so the activity registers in onCreate and
 * unregisters in onDestroy. bankName is the shared state that gates submission and decides whether
 * a branch address is required. Requesting a code starts a 60-second countdown on a
 * java.util.Timer that keeps the resend button disabled until it reaches zero.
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
import com.selverio.galaxy.event3.CardChooseEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddCardStep02Activity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView consumer_details;
    @Bind(R.id.mobile_get_code_tv)
    TextView mobile_get_code_tv;
    @Bind(R.id.card_type_selete_text)
    TextView card_type_selete_text;
    @Bind(R.id.card_owner_sfz_et)
    EditText card_owner_sfz_et;
    @Bind(R.id.card_smscode_et)
    EditText card_smscode_et;
    @Bind(R.id.card_openaddress_et)
    EditText card_openaddress_et;
    @Bind(R.id.card_openaddress_layout)
    LinearLayout card_openaddress_layout;
    @Bind(R.id.card_openaddress_line)
    View card_openaddress_line;

    /**
     * Read from Intent extras in initViews; if the caller did not supply them they stay null and
     * are sent as BankHolder and BankAccount unchanged.
     */
    private String cardNumber;
    private String cardOwnerName;
    /**
     * Stays null until a CardChooseEvent of type 1 to 7 arrives, and submission is refused while
     * it is empty.
     */
    private String bankName;
    private MemberLogic memberLogic;
    private AppPreferences userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_step02);
        ButterKnife.bind(this);
        // Registering here, before the picker dialog can open, lets the bank choice reach
        // chooseCardAction.
        EventBus.getDefault().register(this);
        memberLogic = new MemberLogic(this);
        userManager = AppPreferences.getInstance(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("添加银行卡");
        consumer_details.setText("收益说明");
        // The toolbar's right-hand text is given a label but kept hidden on this screen.
        consumer_details.setVisibility(View.GONE);
        Intent intent = getIntent();
        cardOwnerName = intent.getStringExtra("card_owner_name");
        cardNumber = intent.getStringExtra("card_number");

    }

    @OnClick({R.id.toolbar_back_iv, R.id.mobile_get_code_tv, R.id.card_type_selete_text, R.id.add_card_complete})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.card_type_selete_text:
                // The dialog reports the chosen bank through EventBus, not through a return value;
                // see chooseCardAction.
                CardChooseMenuFragment.showDialog(getSupportFragmentManager(), "cardmune");
                break;
            case R.id.mobile_get_code_tv:
                // Uses the logged-in user's mobile number; if getLoginUser returns null, reading
                // Mobile throws a NullPointerException.
                sendSmsCode(userManager.getLoginUser().Mobile);
                break;
            // Checks run in a fixed order: bank, ID number, SMS code, branch address. Each failure
            // shows a toast and breaks out of the switch before any request, so only the first
            // problem is reported.
            case R.id.add_card_complete:
                Map<String, String> form = new HashMap<>();
                if (TextUtils.isEmpty(bankName)) {
                    ToastUtils.showToast(this, "请选择银行卡");
                    break;
                }
                form.put("BankName", bankName);
                // The empty check uses the raw text but the length check trims first. An 11-digit
                // entry padded to 15 characters with spaces is rejected, 12 or more trimmed
                // characters pass, and the untrimmed text is what gets stored.
                if (TextUtils.isEmpty(card_owner_sfz_et.getText().toString()) || card_owner_sfz_et.getText().toString().trim().length() < 12) {
                    ToastUtils.showToast(this, "身份证号填写不正确！");
                    break;
                }
                form.put("Sfz", card_owner_sfz_et.getText().toString());
                if (TextUtils.isEmpty(card_smscode_et.getText().toString())) {
                    ToastUtils.showToast(this, "验证码不能为空！");
                    break;
                }
                form.put("SmsCode", card_smscode_et.getText().toString());
                // The branch address is only asked for when the chosen bank is not the CBM one
                if (!getResources().getString(R.string.CBM_bank_name).equals(bankName) && TextUtils.isEmpty(card_openaddress_et.getText().toString())) {
                    ToastUtils.showToast(this, "开户行地址不能为空！");
                    break;
                }
                // The same comparison decides whether BranchName is sent. For the CBM bank the key
                // is left out of the form entirely, even if the hidden field holds text.
                if (!getResources().getString(R.string.CBM_bank_name).equals(bankName))
                    form.put("BranchName", card_openaddress_et.getText().toString());
                // Holder and account come from the Intent extras, not from this screen's inputs.
                form.put("BankHolder", cardOwnerName);
                form.put("BankAccount", cardNumber);
                // On success the user is taken to MyIncomeActivity with FLAG_ACTIVITY_CLEAR_TOP.
                // If that activity is already in the task, the activities above it, including this
                // one, are removed.
                memberLogic.saveCards(form, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    @Override
                    public void showError(String message) {
                        ToastUtils.showToast(AddCardStep02Activity.this, message);
                    }

                    public void onSuccess(JsonNull data) {
                        ToastUtils.showToast(AddCardStep02Activity.this, "添加成功");
                        AddCardStep02Activity.this.startActivity(new Intent(AddCardStep02Activity.this,
                                MyIncomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }
                });
                break;
        }
    }

    /**
     * Requests an SMS code for the given number. The countdown starts only on success, so a failed
     * request leaves the button enabled for another try.
     */
    private void sendSmsCode(String mobile) {
        RequestHelper.subscribe(
                ApiClient.createApi(CommonApi.class).getSmsCode(mobile, 3, "")
                , new ApiSubscriber() {
                    @Override
                    public void onNext(Object s) {
                        onSuccess((JsonNull) s);
                    }

                    public void onSuccess(JsonNull data) {
                        ToastUtils.showToast(AddCardStep02Activity.this.activity, "发送成功");
                        startCountdown();
                    }

                    @Override
                    public void showError(String message) {
                        ToastUtils.showToast(AddCardStep02Activity.this.activity, message);
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops future ticks, so the timer thread stops posting updates for this
        // activity's button.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can change views directly. Each type from 1 to 7 sets the
     * label, bankName and text color. Only type 1 hides the branch address row and its divider;
     * types 2 to 7 show them, and any other type changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void chooseCardAction(CardChooseEvent event) {
        switch (event.type) {
            case 1:
                card_type_selete_text.setText(getResources().getString(R.string.CBM_card));
                bankName = getResources().getString(R.string.CBM_bank_name);
                // Every choice applies this same fixed color to the label.
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.GONE);
                card_openaddress_line.setVisibility(View.GONE);
                break;
            case 2:
                card_type_selete_text.setText(getResources().getString(R.string.ICBC_card));
                bankName = getResources().getString(R.string.ICBC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 3:
                card_type_selete_text.setText(getResources().getString(R.string.CBC_card));
                bankName = getResources().getString(R.string.CBC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 4:
                card_type_selete_text.setText(getResources().getString(R.string.BC_card));
                bankName = getResources().getString(R.string.BC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 5:
                card_type_selete_text.setText(getResources().getString(R.string.AMB_card));
                bankName = getResources().getString(R.string.AMB_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 6:
                card_type_selete_text.setText(getResources().getString(R.string.BCM_card));
                bankName = getResources().getString(R.string.BCM_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
            case 7:
                card_type_selete_text.setText(getResources().getString(R.string.PSBC_card));
                bankName = getResources().getString(R.string.PSBC_bank_name);
                card_type_selete_text.setTextColor(Color.parseColor("#576b9e"));
                card_openaddress_layout.setVisibility(View.VISIBLE);
                card_openaddress_line.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Replaced on each send after cancelling the previous one, so only one countdown runs, and
     * cancelled in onDestroy.
     */
    private Timer countdownTimer;
    /**
     * Starting value of each countdown, so the button first shows this many seconds.
     */
    public static final int countdownSeconds = 60;

    // Ticks once per second on the timer thread and updates the resend button on the UI thread
    private void startCountdown() {
        // Cancelling the old timer first means a second send during a countdown restarts from 60,
        // instead of two timers both writing to the button.
        if (null != countdownTimer) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.schedule(new TimerTask() {
            // Belongs to the task, so each new countdown starts again from countdownSeconds.
            int remaining = countdownSeconds;

            @Override
            public void run() {
                // Trace: ticks at 0 s, 1 s and so on post 60, 59, down to 1; at 60 s the tick
                // posts 0, which re-enables the button; the tick at 61 s sees -1 and cancels the
                // task, giving 61 posts in all.
                if (remaining >= 0) {
                    // Java requires a final local for capture by the anonymous Runnable, since
                    // remaining is a mutable field of the task.
                    final int shown = remaining;
                    mobile_get_code_tv.post(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the value captured before the decrement below.
                            showCountdown(shown);
                        }
                    });
                    remaining--;
                } else {
                    // Stops only this task's future runs; the Timer itself is cancelled by the
                    // next startCountdown or by onDestroy.
                    cancel();
                }
            }
        }, 0, 1000);
    }

    /**
     * Any value above zero disables the button and shows the seconds left, for example 1 shows "1
     * 秒后重发". Zero or below restores the default label and enables the button.
     */
    public void showCountdown(int remaining) {
        LogUtils.debug(remaining + "");
        if (remaining > 0) {
            mobile_get_code_tv.setEnabled(false);
            mobile_get_code_tv.setText(remaining + " 秒后重发");
        } else {
            mobile_get_code_tv.setEnabled(true);
            mobile_get_code_tv.setText(getResources().getString(R.string.mobile_get_auth_code));
        }
    }


}
