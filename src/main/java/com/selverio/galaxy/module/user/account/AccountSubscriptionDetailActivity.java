/*
 * Shows the details of one subscription charge. onCreate inflates the layout, binds its views,
 * then fills them from a ConsumeEntity passed in the launching Intent. The toolbar's two controls
 * and an explain view all lead to click, which either closes the screen or opens the feedback or
 * account-explain screen.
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

public class AccountSubscriptionDetailActivity extends BaseActivity {

    /**
     * Set only from the Intent extra in showDetail, and null when that extra is absent.
     */
    private ConsumeEntity accountDetail;

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Bind(R.id.account_subscription_detail_amount_tv)
    TextView account_subscription_detail_amount_tv;
    @Bind(R.id.account_subscription_detail_cometype)
    TextView account_subscription_detail_cometype;

    @Bind(R.id.account_subscription_detail_number_detail)
    TextView account_subscription_detail_number_detail;
    @Bind(R.id.account_subscription_detail_article_detail)
    TextView account_subscription_detail_article_detail;
    @Bind(R.id.account_subscription_detail_way_detail)
    TextView account_subscription_detail_way_detail;
    @Bind(R.id.account_subscription_detail_money_detail)
    TextView account_subscription_detail_money_detail;
    @Bind(R.id.account_subscription_detail_time_detail)
    TextView account_subscription_detail_time_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before ButterKnife.bind, whose required
        // lookups fail otherwise. bind must also run before showDetail, which writes into the
        // bound fields.
        setContentView(R.layout.activity_account_subscription_detail);
        //注入
        ButterKnife.bind(this);

        showDetail();
    }

    @OnClick({R.id.toolbar_next_tv,
            R.id.account_subscription_detail_explain,
            R.id.toolbar_back_iv})
    void click(View v) {
        // One handler serves three ids, and the clicked view's id picks the action. Any other view
        // falls to the empty default branch.
        switch (v.getId()) {
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.account_subscription_detail_explain:
                startActivity(new Intent(this, MyAccountExplainActivity.class));
                break;
            default:
                break;
        }

    }

    private void showDetail() {
        mTitle.setText("订阅明细");
        next_tv.setText("意见反馈");
        // The extra is read under the key AccountDetail. If it is missing, the result is null and
        // the detail views keep their layout text. If it holds some other serializable type, the
        // cast throws.
        accountDetail = (ConsumeEntity) getIntent().getSerializableExtra("AccountDetail");
        if (accountDetail != null) {
            // The charged amount appears twice. Here it carries a leading minus, and below it
            // carries a coin suffix. For example, a TotalCoin of 30 shows as -30 here and as 30
            // followed by the coin label in the money field.
            account_subscription_detail_amount_tv.setText("-" + accountDetail.Detail.TotalCoin);
            account_subscription_detail_cometype.setText(accountDetail.Title);
            account_subscription_detail_way_detail.setText(accountDetail.Detail.ChapterTitle);
            account_subscription_detail_number_detail.setText(accountDetail.Detail.SerialNo);
            account_subscription_detail_article_detail.setText(accountDetail.Detail.BookName);
            account_subscription_detail_money_detail.setText(accountDetail.Detail.TotalCoin + " 银河币");
            account_subscription_detail_time_detail.setText(accountDetail.CreateTime);
        }
    }

}
