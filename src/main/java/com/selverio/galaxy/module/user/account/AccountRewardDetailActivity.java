/*
 * Shows the details of one reward payment. onCreate inflates the layout, binds the views and fills
 * them from a ConsumeEntity passed in the launching intent, and click routes the toolbar and
 * explain taps. The fixed labels are set even when no entity arrives, so the screen still opens
 * with its headings.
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

public class AccountRewardDetailActivity extends BaseActivity {


    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Bind(R.id.account_reward_detail_amount_tv)
    TextView account_reward_detail_amount_tv;
    @Bind(R.id.account_reward_detail_cometype)
    TextView account_reward_detail_cometype;
    @Bind(R.id.account_reward_detail_number_detail)
    TextView account_reward_detail_number_detail;
    @Bind(R.id.account_reward_detail_article_detail)
    TextView account_reward_detail_article_detail;
    @Bind(R.id.account_reward_detail_gift_detail)
    TextView account_reward_detail_gift_detail;
    @Bind(R.id.account_reward_detail_money_detail)
    TextView account_reward_detail_money_detail;
    @Bind(R.id.account_reward_detail_rewardtime_detail)
    TextView account_reward_detail_rewardtime_detail;
    @Bind(R.id.account_reward_detail_gettime_name)
    TextView account_reward_detail_gettime_name;
    @Bind(R.id.account_reward_detail_gettime_detail)
    TextView account_reward_detail_gettime_detail;

    private ConsumeEntity consumeEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which searches it for the views, and
        // binding must come before showDetail, which writes to those fields.
        setContentView(R.layout.activity_account_reward_detail);
        ButterKnife.bind(this);
        showDetail();
    }

    private void showDetail(){
        mTitle.setText("打赏明细");
        account_reward_detail_cometype.setText("打赏成功");
        next_tv.setText("意见反馈");

        // The caller must put a ConsumeEntity under the key "AccountDetail"; a missing extra gives
        // null and leaves the value views as the layout defines them.
        consumeEntity = (ConsumeEntity) getIntent().getSerializableExtra("AccountDetail");

        if(consumeEntity != null){
            // The amount reads as a spend: a Detail.TotalCoin of 50 shows as "-50" here and as "50
            // 银河币" in the money row.
            account_reward_detail_amount_tv.setText("-"+consumeEntity.Detail.TotalCoin);
            account_reward_detail_number_detail.setText(consumeEntity.Detail.SerialNo);
            account_reward_detail_article_detail.setText(consumeEntity.Detail.BookName);
            account_reward_detail_gift_detail.setText(consumeEntity.Detail.GiftName);
            account_reward_detail_money_detail.setText(consumeEntity.Detail.TotalCoin + " 银河币");
            account_reward_detail_rewardtime_detail.setText(consumeEntity.CreateTime);
            // Both time rows switch on the sign of the entity's own TotalCoin, not
            // Detail.TotalCoin: 0 or more gives the "到账时间" and "实时到账" pair, while -20 gives "扣款时间"
            // and "实时扣款".
            account_reward_detail_gettime_name.setText(consumeEntity.TotalCoin >= 0 ? "到账时间" : "扣款时间");
            account_reward_detail_gettime_detail.setText(consumeEntity.TotalCoin >= 0 ? "实时到账" : "实时扣款");
        }
    }


    /**
     * 点击事件
     */
    @OnClick({R.id.toolbar_back_iv,R.id.toolbar_next_tv,R.id.account_reward_detail_explain})
    void click(View view) {
        // Each case matches one listener attached in bind: back closes this screen, the next text
        // opens FeedBackActivity and the explain view opens MyAccountExplainActivity.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this,FeedBackActivity.class));
                break;
            case R.id.account_reward_detail_explain:
                startActivity(new Intent(this,MyAccountExplainActivity.class));
                break;
        }
    }



}
