/*
 * Shows one income record passed in the launching Intent: onCreate inflates the layout and binds
 * the views, then populateViews reads the "income_type" and "detail" extras and fills the screen.
 * The sign in OrderCash picks the amount's color and prefix, and the type picks which rows get
 * text and which are hidden. The type and record stay in fields because click later reads the
 * record's user id and book id. Toolbar and row taps go to click, which finishes the screen or
 * opens feedback, the income explanation page, a user page or AccreditActivity01.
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
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.creation.AccreditActivity01;
import com.selverio.galaxy.module.user.entity.IncomeDetailEntity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;

public class RewardAndRemunerationIncomeActivity extends BaseActivity {
    /**
     * Read from the "income_type" extra, 1 when absent; only 1 and 2 change the rows.
     */
    private int incomeType;
    /**
     * The record from the "detail" extra; click reads it again after populateViews, so it must
     * stay set for the screen's life.
     */
    private IncomeDetailEntity incomeDetail;

    /**
     * Fields are package-private so the binder in this package can assign them; each id must exist
     * in the inflated layout or binding throws.
     */
    @Bind(R.id.toolbar_next_tv)         TextView next_tv;
    @Bind(R.id.toolbar_title_tv)        TextView mTitle;
    @Bind(R.id.income_amount_tv)          TextView income_amount_tv;//金额
    @Bind(R.id.income_cometype)       TextView income_cometype;//来源
    @Bind(R.id.income_number_layout)          RelativeLayout income_number_layout;
    @Bind(R.id.income_number_name)                  TextView income_number_name;
    @Bind(R.id.income_number_detail)                TextView income_number_detail;
    @Bind(R.id.income_article_layout)        RelativeLayout income_article_layout;//booktitle
    @Bind(R.id.income_article_name)                TextView income_article_name;
    @Bind(R.id.income_article_detail)              TextView income_article_detail;
    @Bind(R.id.income_user_layout)                    RelativeLayout income_user_layout;
    @Bind(R.id.income_user_name)                       TextView income_user_name;
    @Bind(R.id.income_user_detail)                    TextView income_user_detail;
    @Bind(R.id.income_gift_layout)                  RelativeLayout income_gift_layout;
    @Bind(R.id.income_gift_name)                   TextView income_gift_name;
    @Bind(R.id.income_gift_detail)                 TextView income_gift_detail;
    @Bind(R.id.income_money_layout)                  RelativeLayout income_money_layout;
    @Bind(R.id.income_money_name)                   TextView income_money_name;
    @Bind(R.id.income_money_detail)                 TextView income_money_detail;
    @Bind(R.id.income_applestory_deduct_layout)                RelativeLayout income_applestory_deduct_layout;//手续费
    @Bind(R.id.income_applestory_deduct_name)                   TextView income_applestory_deduct_name;
    @Bind(R.id.income_applestory_deduct_detail)                 TextView income_applestory_deduct_detail;
    @Bind(R.id.income_prorata_layout)                   RelativeLayout income_prorata_layout;//报酬
    @Bind(R.id.income_prorata_name)                               TextView income_prorata_name;
    @Bind(R.id.income_prorata_detail)                             TextView income_prorata_detail;
    @Bind(R.id.income_getmoney_layout)               RelativeLayout income_getmoney_layout;//实收
    @Bind(R.id.income_getmoney_name)                              TextView income_getmoney_name;
    @Bind(R.id.income_getmoney_detail)                            TextView income_getmoney_detail;
    @Bind(R.id.income_want_promote)                         TextView income_want_promote;
    @Bind(R.id.income_advancetime_layout)             RelativeLayout income_advancetime_layout;//提现时间
    @Bind(R.id.income_advancetime_name)                            TextView income_advancetime_name;
    @Bind(R.id.income_advancetime_detail)                         TextView income_advancetime_detail;
    @Bind(R.id.income_getmoneytime_layout)                   RelativeLayout income_getmoneytime_layout;//到账时间
    @Bind(R.id.income_getmoneytime_name)                  TextView income_getmoneytime_name;
    @Bind(R.id.income_getmoneytime_detail)                TextView income_getmoneytime_detail;
    /**
     * Dividers under each row, hidden together with their row.
     */
    @Bind(R.id.income_number_line)              View income_number_line;
    @Bind(R.id.income_article_line)             View income_article_line;
    @Bind(R.id.income_user_line)                  View income_user_line;
    @Bind(R.id.income_gift_line)                View income_gift_line;
    @Bind(R.id.income_money_line)               View income_money_line;
    @Bind(R.id.income_applestory_deduct_line)         View income_applestory_deduct_line;
    @Bind(R.id.income_prorata_line)             View income_prorata_line;
    @Bind(R.id.income_getmoney_line)                   View income_getmoney_line;
    @Bind(R.id.income_advancetime_line)          View income_advancetime_line;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_and_remuneration_income);
        // Must follow setContentView, since the binder looks every id up in the inflated layout
        // and populateViews needs the fields filled.
        ButterKnife.bind(this);

        populateViews();

    }

    /**
     * Precondition: the intent carries a "detail" extra and its nested detail object is set,
     * because both are dereferenced without checks.
     */
    private void populateViews() {
        Intent intent = getIntent();
        incomeType = intent.getIntExtra("income_type",1);
        incomeDetail = (IncomeDetailEntity) intent.getSerializableExtra("detail");
        // A minus sign anywhere in OrderCash marks an outgoing amount shown as given, e.g.
        // "-12.50" stays "-12.50" in the first color; otherwise "+" is prefixed, so "8" shows "+8"
        // and an empty or null value shows "+0.0".
        if(
                !TextUtils.isEmpty(incomeDetail.OrderCash)
                        &&
                        (
                                incomeDetail.OrderCash.contains("-")
                        )
                ){
            income_amount_tv.setTextColor(Color.parseColor("#fe403d"));
            income_amount_tv.setText(incomeDetail.OrderCash + "");
        }else {
            income_amount_tv.setTextColor(Color.parseColor("#41b567"));
            // The ternary mixes a double and a String, so concatenation yields "0.0" in the empty
            // case.
            income_amount_tv.setText("+" + (TextUtils.isEmpty(incomeDetail.OrderCash) ? 0.0 : incomeDetail.OrderCash));

        }
        switch (incomeType){
            // Type 1 keeps the serial number, article, received amount and received-time rows, and
            // hides every other row with its divider plus the income_want_promote link.
            case 1:
                mTitle.setText("稿费");
                income_money_name.setText("金        额");
                income_cometype.setText(incomeDetail.Title);
                income_number_detail.setText(incomeDetail.detail.SerialNo);
                income_article_detail.setText(incomeDetail.detail.BookName);
                // OrderCash with "元" appended, e.g. "15.5元", or "0.0元" when empty.
                income_getmoney_detail.setText((TextUtils.isEmpty(incomeDetail.OrderCash) ? 0.0 : incomeDetail.OrderCash) + "元");
                income_getmoneytime_detail.setText(incomeDetail.detail.CreateTime);
                income_user_layout.setVisibility(View.GONE);
                income_user_line.setVisibility(View.GONE);
                income_gift_layout.setVisibility(View.GONE);
                income_gift_line.setVisibility(View.GONE);
                income_money_layout.setVisibility(View.GONE);
                income_money_line.setVisibility(View.GONE);
                income_applestory_deduct_layout.setVisibility(View.GONE);
                income_applestory_deduct_line.setVisibility(View.GONE);
                income_prorata_layout.setVisibility(View.GONE);
                income_prorata_line.setVisibility(View.GONE);
                income_want_promote.setVisibility(View.GONE);
                income_advancetime_layout.setVisibility(View.GONE);
                income_advancetime_line.setVisibility(View.GONE);


                break;
            // Type 2 fills the user, gift, amount, fee, prorata and received rows from the nested
            // detail, and shows the record's own CreateTime in the advance-time row.
            case 2:
                mTitle.setText("打赏明细");
                income_cometype.setText("打赏收入");
                income_money_name.setText("打赏金额");
                income_number_detail.setText(incomeDetail.detail.SerialNo);
                income_article_detail.setText(incomeDetail.detail.BookName);
                income_user_detail.setText(incomeDetail.detail.UserName);
                income_gift_detail.setText(incomeDetail.detail.GiftName);
                income_money_detail.setText((TextUtils.isEmpty(incomeDetail.detail.Amount) ? 0.0 : incomeDetail.detail.Amount) + "元");
                // The fee row and its divider show only when Fee is nonzero; exactly 0.0 hides
                // both, while the fee text is still set.
                income_applestory_deduct_layout.setVisibility(incomeDetail.detail.Fee == 0.0 ? View.GONE : View.VISIBLE);
                income_applestory_deduct_line.setVisibility(incomeDetail.detail.Fee == 0.0 ? View.GONE : View.VISIBLE);
                income_applestory_deduct_detail.setText(StringUtils.formatDouble(incomeDetail.detail.Fee) + "元");
                income_prorata_detail.setText(
                                (TextUtils.isEmpty(incomeDetail.detail.Got) ? 0.0 : incomeDetail.detail.Got)+"元");
                income_getmoney_detail.setText(
                                (TextUtils.isEmpty(incomeDetail.detail.GotReal) ? 0.0 : incomeDetail.detail.GotReal) + "元");
                income_advancetime_detail.setText(incomeDetail.CreateTime);
                break;
            // Any other type leaves every row as inflated, with only the amount and the toolbar
            // label set.
            default:
                break;
        }
        // Set for every type, after the switch.
        next_tv.setText("意见反馈");
    }

    /**
     * One handler for five ids, dispatched by view id; the binder wraps each in a debouncing
     * listener.
     */
    @OnClick({R.id.income_want_promote,R.id.income_detail_explain,R.id.income_user_detail,R.id.toolbar_next_tv,R.id.toolbar_back_iv})
    void click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(RewardAndRemunerationIncomeActivity.this, FeedBackActivity.class));
                break;
            case R.id.income_detail_explain:
                startActivity(new Intent(RewardAndRemunerationIncomeActivity.this ,MyIncomeExplainActivity.class));
                break;
            case R.id.income_user_detail:
                // Opens a page for the UserId in the record's nested detail.
                IntentRouter.openTaCenterById(this, incomeDetail.detail.UserId);
                break;
            // Integer.parseInt throws NumberFormatException when BookId is null or not a plain
            // decimal int; "1203" passes 1203.
            case R.id.income_want_promote:
                // Passes the record's book id under "ACCREDIT_BOOK_ID", as the int the steps read.
                startActivity(new Intent(RewardAndRemunerationIncomeActivity.this ,AccreditActivity01.class)
                        .putExtra("ACCREDIT_BOOK_ID",Integer.parseInt(incomeDetail.detail.BookId)));
                break;
        }

    }
}
