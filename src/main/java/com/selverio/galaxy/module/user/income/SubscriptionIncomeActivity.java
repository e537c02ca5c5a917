/*
 * Shows the income breakdown for a single book. onCreate inflates the layout, binds the views and
 * calls showDetail. showDetail reads a serialized IncomeDetailEntity from the "detail" intent
 * extra and fills the book name, time and row list. The inner adapter and view holder draw each
 * row: they color the amount by sign, pick a title text by subscription kind and swap dividers on
 * the last row. The holder reads the activity's adapter field to learn the row count, so the list
 * must be set through showIncomeList.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.module.user.entity.IncomeDetailEntity;
import com.selverio.galaxy.widget.DefaultRvDivider;

import java.util.ArrayList;

public class SubscriptionIncomeActivity extends AppCompatActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.subscription_book_name)
    TextView subscription_book_name;
    @Bind(R.id.subscription_book_time)
    TextView subscription_book_time;
    @Bind(R.id.subscription_book_detail_erv)
    EasyRecyclerView subscription_book_detail_erv;

    private IncomeDetailAdapter adapter;
    private IncomeDetailEntity incomeDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_income);
        // Binding must follow setContentView, because views are looked up in the inflated layout;
        // showDetail runs after it, so the bound fields are set.
        ButterKnife.bind(this);
        showDetail();
    }

    private void showDetail() {
        mTitle.setText("收益明细");
        // Hides the toolbar's right-hand action on this screen.
        next_tv.setVisibility(View.GONE);
        incomeDetail = (IncomeDetailEntity) getIntent().getSerializableExtra("detail");
        // Without the extra, the name, time and list stay empty, and no adapter is created.
        if (incomeDetail != null) {
            // A BookName of "X" is shown as 《X》.
            subscription_book_name.setText("《" + incomeDetail.BookName + "》");
            subscription_book_time.setText(incomeDetail.CreateTime);
            showIncomeList(incomeDetail.lists);
        }
    }

    //显示收益详情
    private void showIncomeList(ArrayList<IncomeDetailEntity.IncomeDetail> lists) {
        // The first call sets the layout manager, divider and adapter. Later calls reuse the
        // adapter and clear it first, so rows are not appended twice.
        if (adapter == null) {
            subscription_book_detail_erv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            subscription_book_detail_erv.addItemDecoration(new DefaultRvDivider(this));
            adapter = new IncomeDetailAdapter(this);
            subscription_book_detail_erv.setAdapter(adapter);
            adapter.addAll(lists);
        } else {
            adapter.clear();
            adapter.addAll(lists);
        }
    }


    @OnClick({R.id.toolbar_back_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    /**
     * Inner, not static, so the view holder can reach the activity's adapter field.
     */
    private class IncomeDetailAdapter extends BaseRcAdapter<IncomeDetailEntity.IncomeDetail> {
        public IncomeDetailAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new IncomeDetailViewHolder(parent);
        }
    }

    private class IncomeDetailViewHolder extends BaseRcViewHolder<IncomeDetailEntity.IncomeDetail> {

        public IncomeDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_income_detail);
        }

        @Override
        public void bind(IncomeDetailEntity.IncomeDetail detail, int index) {
            setText(R.id.income_detail_create_time, detail.CreateTime)
                    .setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type3_icon);

            // A CashGot containing '-' anywhere is shown as-is in one color: "-1.5" shows "-1.5".
            // Any other value gets a "+" in the other color: "2" shows "+2", and null or "" shows
            // "+0.0". In the first branch the ternary always takes CashGot, since the condition
            // already requires a non-empty value.
            if(!TextUtils.isEmpty(detail.CashGot) && detail.CashGot.contains("-")) {
                setTextColor(R.id.income_detail_coin, Color.parseColor("#fe403d"))
                        .setText(R.id.income_detail_coin, (TextUtils.isEmpty(detail.CashGot)?0.0:detail.CashGot) + "");
            }else {
                setTextColor(R.id.income_detail_coin, Color.parseColor("#41b567"))
                        .setText(R.id.income_detail_coin, "+" + (TextUtils.isEmpty(detail.CashGot)?0.0:detail.CashGot));
            }

            // IsAutomatic 1 gives the automatic-subscription text with the chapter title.
            // Otherwise ChapterNum 1 names the single chapter, and any other count, such as 3,
            // gives a count-only text without a title.
            if (detail.IsAutomatic == 1) {
                setText(R.id.income_detail_title, detail.UserName + "自动订阅章节“" + detail.ChapterTitle + "”");
            } else {
                if (detail.ChapterNum == 1) {
                    setText(R.id.income_detail_title, detail.UserName + "订阅章节“" + detail.ChapterTitle + "”");
                } else {
                    setText(R.id.income_detail_title, detail.UserName + "订阅" + detail.ChapterNum + "个章节收入");
                }
            }


            // With 5 rows, only index 4 gets the full-width divider instead of the inset one.
            if(index == adapter.getCount() - 1) {
                setVisible(R.id.item_divider, false)
                        .setVisible(R.id.item_full_divider, true);
            }else {
                setVisible(R.id.item_divider, true)
                        .setVisible(R.id.item_full_divider, false);
            }
        }
    }

}
