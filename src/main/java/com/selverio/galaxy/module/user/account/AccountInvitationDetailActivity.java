/*
 * Shows one account record passed in by the detail list: title, signed and colored amount, serial
 * number and time. The record arrives as a Serializable extra under "AccountDetail" and is read
 * once in setupViews. The toolbar button and the explanation view lead to other screens through
 * click.
 */
package com.selverio.galaxy.module.user.account;

import android.content.Intent;
import android.graphics.Color;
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

public class AccountInvitationDetailActivity extends BaseActivity {

    private ConsumeEntity consumeEntity;

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.account_invitation_detail_amount_tv)
    TextView account_invitation_detail_amount_tv;
    @Bind(R.id.account_invitation_detail_cometype)
    TextView account_invitation_detail_cometype;
    @Bind(R.id.account_invitation_detail_number_detail)
    TextView account_invitation_detail_number_detail;
    @Bind(R.id.account_invitation_detail_time_detail)
    TextView account_invitation_detail_time_detail;
    @Bind(R.id.account_invitation_detail_time_name)
    TextView account_invitation_detail_time_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_invitation_detail);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * 初始化
     */
    private void setupViews() {
        // Same key the detail list uses when it starts this screen; null if the screen is started
        // without it, in which case every field keeps its layout text.
        consumeEntity = (ConsumeEntity) getIntent().getSerializableExtra("AccountDetail");
        next_tv.setText("意见反馈");
        // The button gets a label but stays hidden, so its click case runs only if something makes
        // it visible.
        next_tv.setVisibility(View.GONE);
        mTitle.setText("活动奖励");
        if (consumeEntity != null) {
            account_invitation_detail_cometype.setText(consumeEntity.Title);
            // Same rule as the list rows: zero or more is green with a "+", below zero is red.
            account_invitation_detail_amount_tv.setTextColor(consumeEntity.TotalCoin >= 0 ?
                    Color.parseColor("#41b567") : Color.parseColor("#ff4646"));
            account_invitation_detail_amount_tv.setText(((consumeEntity.TotalCoin >= 0 ? "+" : "") + consumeEntity.TotalCoin));
            account_invitation_detail_number_detail.setText(consumeEntity.Detail.SerialNo);
            account_invitation_detail_time_detail.setText(consumeEntity.CreateTime);
            // The time label follows the sign: zero or more reads as a credit time, below zero as
            // a debit time.
            account_invitation_detail_time_name.setText(consumeEntity.TotalCoin >= 0 ? "到账时间" : "扣款时间");
        }
    }

    /**
     * 事件操作
     */
    @OnClick({R.id.toolbar_back_iv, R.id.account_invitation_detail_explain, R.id.toolbar_next_tv})
    void click(View view) {
        // Other ids fall through the switch with no action.
        switch (view.getId()) {
            case R.id.account_invitation_detail_explain:
                startActivity(new Intent(this, MyAccountExplainActivity.class));
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }
}
