/*
 * First step of adding a bank card. It reads the holder name and card number, checks them on the
 * next tap, and passes both as raw strings to AddCardStep02Activity under "card_owner_name" and
 * "card_number".
 */
package com.selverio.galaxy.module.user.income;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class AddCardStep01Activity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView consumer_details;
    @Bind(R.id.card_owner_name_et)
    EditText card_owner_name_et;
    @Bind(R.id.card_number_et)
    EditText card_number_et;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card_step01);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("添加银行卡");
        consumer_details.setText("收益说明");
        // The text is set but the view is hidden, so it never shows on this screen.
        consumer_details.setVisibility(View.GONE);
    }

    @OnClick({R.id.toolbar_back_iv, R.id.add_card_step01_next})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.add_card_step01_next:
                // The name is checked before the number; each failure shows a toast and returns
                // without navigating.
                if (TextUtils.isEmpty(card_owner_name_et.getText().toString())) {
                    ToastUtils.showToast(this, "持卡人姓名不能为空！");
                    return;
                }
                // Only length is checked here: an 11-character entry is rejected, and any 12 or
                // more characters pass.
                if (TextUtils.isEmpty(card_number_et.getText().toString()) || card_number_et.getText().toString().length() < 12) {
                    ToastUtils.showToast(this, "银行卡号填写不正确！");
                    return;
                }
                // Values are passed untrimmed, exactly as typed.
                startActivity(new Intent(this, AddCardStep02Activity.class)
                        .putExtra("card_owner_name", card_owner_name_et.getText().toString())
                        .putExtra("card_number", card_number_et.getText().toString()));
                break;
        }
    }
}
