/*
 * Shows the details of one withdrawal record passed in through the launching Intent. onCreate
 * inflates the layout, binds the views through ButterKnife and calls showDetail. showDetail reads
 * the IncomeDetailEntity extra, fills in the amount, serial number, sums, card and time, and then
 * uses the record's status code to pick the status text and which time rows to show. click handles
 * the toolbar: the back icon closes the screen and the right-hand text opens FeedBackActivity.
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

import com.selverio.base.util.StringUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.user.entity.IncomeDetailEntity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;

/**
 * 提现详情
 */
public class AdvanceIncomeActivity extends BaseActivity {

    /**
     * Fields are package-private because ButterKnife's binder in the same package assigns them
     * directly; all of them are filled before showDetail runs.
     */
    @Bind(R.id.toolbar_title_tv) TextView mTitle;
    @Bind(R.id.toolbar_next_tv) TextView next_tv;
    @Bind(R.id.income_advance_amount_tv) TextView income_advance_amount_tv;
    @Bind(R.id.income_advance_state) TextView income_advance_state;
    @Bind(R.id.income_advance_state_tips) TextView income_advance_state_tips;
    @Bind(R.id.income_advance_number_detail) TextView income_advance_number_detail;
    @Bind(R.id.income_advance_money_detail) TextView income_advance_money_detail;
    @Bind(R.id.income_advance_getmoney_detail) TextView income_advance_getmoney_detail;
    @Bind(R.id.income_advance_deductionmoney_detail) TextView income_advance_deductionmoney_detail;
    @Bind(R.id.income_advance_card_detail) TextView income_advance_card_detail;
    @Bind(R.id.income_advance_time_detail) TextView income_advance_time_detail;
    @Bind(R.id.income_getmoneytime_layout) RelativeLayout income_getmoneytime_layout;
    @Bind(R.id.income_getmoneytime_detail) TextView income_getmoneytime_detail;
    @Bind(R.id.income_getmoneytime_line) View income_getmoneytime_line;
    @Bind(R.id.income_preview_getmoneytime_layout) RelativeLayout income_preview_getmoneytime_layout;
    @Bind(R.id.income_preview_getmoneytime_detail) TextView income_preview_getmoneytime_detail;

    /**
     * Set once in showDetail from the "detail" extra. It stays null when the extra is missing, and
     * then only the two toolbar texts get filled.
     */
    private IncomeDetailEntity incomeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_income);
        // Binding has to come before showDetail, since showDetail writes to the bound fields.
        ButterKnife.bind(this);

        showDetail();
    }

    private void showDetail() {

        mTitle.setText("提现");
        next_tv.setText("意见反馈");

        // The cast expects the extra to have been stored as an IncomeDetailEntity; a missing extra
        // yields null and skips all the filling below.
        incomeDetail = (IncomeDetailEntity) getIntent().getSerializableExtra("detail");

        if (incomeDetail != null) {
            // The sign decides the style. A non-empty OrderCash without a minus gets a plus prefix
            // and one color, so "50.00" shows as "+50.00". "-50.00", an empty value or null all
            // take the else branch.
            if (!TextUtils.isEmpty(incomeDetail.OrderCash) && !incomeDetail.OrderCash.contains("-")) {
                income_advance_amount_tv.setTextColor(Color.parseColor("#41b567"));
                income_advance_amount_tv.setText("+" + (TextUtils.isEmpty(incomeDetail.OrderCash) ? 0.0 : incomeDetail.OrderCash));
            } else {
                income_advance_amount_tv.setTextColor(Color.parseColor("#fe403d"));
                // Shows OrderCash as it is, or "0.0" when it is empty or null, because
                // concatenating the double 0.0 with "" produces that text.
                income_advance_amount_tv.setText((TextUtils.isEmpty(incomeDetail.OrderCash) ? 0.0 : incomeDetail.OrderCash) + "");
            }

            income_advance_number_detail.setText(incomeDetail.detail.SerialNo);
            income_advance_money_detail.setText(StringUtils.formatDouble(incomeDetail.detail.Draw) + " 元");
            // The received amount is computed here rather than read from the record, as Draw minus
            // Tax. For example, Draw 100 and Tax 2 give 98 before StringUtils.formatDouble formats
            // it.
            income_advance_getmoney_detail.setText(StringUtils.formatDouble(incomeDetail.detail.Draw-incomeDetail.detail.Tax) + " 元");
            income_advance_deductionmoney_detail.setText(StringUtils.formatDouble(incomeDetail.detail.Tax) + " 元");
            income_advance_card_detail.setText(incomeDetail.detail.Card);
            income_advance_time_detail.setText(incomeDetail.CreateTime);

            // The status code picks the visible rows. Code 2 hides the preview-time row and the
            // divider. Code 100 shows Note as a tip and hides both time rows and the divider. Any
            // other code hides the actual-time row and the divider, leaving the preview-time row
            // visible.
            switch (incomeDetail.detail.Stauts) {
                case 2:
                    income_advance_state.setText("提现成功，请注意查收");
                    income_preview_getmoneytime_layout.setVisibility(View.GONE);
                    income_getmoneytime_line.setVisibility(View.GONE);
                    break;
                case 100:
                    income_advance_state.setText("银行卡信息有误，请修改");
                    income_advance_state_tips.setVisibility(View.VISIBLE);
                    income_advance_state_tips.setText(incomeDetail.detail.Note);
                    income_getmoneytime_layout.setVisibility(View.GONE);
                    income_preview_getmoneytime_layout.setVisibility(View.GONE);
                    income_getmoneytime_line.setVisibility(View.GONE);
                    break;
                default:
                    income_advance_state.setText("正在提现到银行卡");
                    income_getmoneytime_layout.setVisibility(View.GONE);
                    income_getmoneytime_line.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Reached through the binder's listeners on both toolbar ids; any other id matches no case and
     * does nothing.
     */
    @OnClick({R.id.toolbar_back_iv , R.id.toolbar_next_tv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this , FeedBackActivity.class));
                break;
        }
    }
}
