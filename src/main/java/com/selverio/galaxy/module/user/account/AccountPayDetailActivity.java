/*
 * Shows one recharge record. It reads a ConsumeEntity from the launching Intent and writes its
 * coin total, serial number, cash amount, pay method and creation time into the bound text views.
 * Toolbar and explain clicks go through click, which closes the screen or opens the feedback or
 * explanation screen.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.user.entity.ConsumeEntity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;

public class AccountPayDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;


    @Bind(R.id.account_pay_detail_amount_tv)
    TextView account_pay_detail_amount_tv;
    @Bind(R.id.account_pay_detail_cometype)
    TextView account_pay_detail_cometype;
    //充值金额
    @Bind(R.id.account_pay_detail_money_detail)
    TextView account_pay_detail_money_detail;
    @Bind(R.id.account_pay_detail_number_detail)
    TextView account_pay_detail_number_detail;
    //支付方式
    @Bind(R.id.account_pay_detail_way_detail)
    TextView account_pay_detail_way_detail;
    //支付时间
    @Bind(R.id.account_pay_detail_paytime_detail)
    TextView account_pay_detail_paytime_detail;
    //到账时间
    @Bind(R.id.account_pay_detail_gettime_detail)
    TextView account_pay_detail_gettime_detail;

    /**
     * Read from the Intent extra "AccountDetail" and null when the caller sent none.
     */
    private ConsumeEntity consumeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_pay_detail);

        // Binding must follow setContentView so the ids exist, and populateViews must follow
        // binding, or the fields would still be null.
        ButterKnife.bind(this);

        populateViews();
    }
    private void populateViews(){
        mTitle.setText("充值明细");
        account_pay_detail_cometype.setText("充值成功");
        next_tv.setText("意见反馈");

        consumeEntity=(ConsumeEntity) getIntent().getSerializableExtra("AccountDetail");

        // Without the extra, only the fixed title, status and feedback labels are set, and the
        // detail views keep their layout text.
        if (consumeEntity!=null){
            // TotalCoin gets a leading plus, so 500 shows as "+500". Cash further down gets a yuan
            // suffix, so 50 shows as "50 元".
            account_pay_detail_amount_tv.setText("+"+consumeEntity.Detail.TotalCoin);
            account_pay_detail_number_detail.setText(consumeEntity.Detail.SerialNo);
            account_pay_detail_money_detail.setText(consumeEntity.Detail.Cash+" 元");
            account_pay_detail_way_detail.setText(consumeEntity.Detail.PaywayName);
            // The creation time comes from the entity itself rather than from Detail.
            account_pay_detail_paytime_detail.setText(consumeEntity.CreateTime);
        }

    }
    @OnClick({R.id.toolbar_back_iv,
            R.id.account_pay_detail_explain,
            R.id.toolbar_next_tv})
    void click(View v){
        // The ids here match the three listed in @OnClick. Any other id falls through and does
        // nothing.
        switch (v.getId()){
            //返回
            case R.id.toolbar_back_iv:
                finish();
                break;
            //意见反馈
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.account_pay_detail_explain:
                startActivity(new Intent(this, MyAccountExplainActivity.class));
                break;
        }
    }
}
