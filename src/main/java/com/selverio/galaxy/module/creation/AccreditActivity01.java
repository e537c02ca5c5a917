/*
 * First page of the authorization flow. It reads the book id and a success flag from the launching
 * intent and hides the next button when the flag is set. Next forwards the same book id to
 * AccreditActivity02, and back closes the page.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * Information: 授权服务协议页
 */

public class AccreditActivity01 extends BaseActivity {

    @Bind(R.id.toolbar_next_tv)
    TextView next;

    private int accreditBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit01);
        // Binding has to come after setContentView so the views exist, and before initFromIntent,
        // which touches next.
        ButterKnife.bind(this);
        initFromIntent();
    }

    private void initFromIntent() {
        Intent intent = getIntent();
        boolean isFromSuccess = intent.getBooleanExtra("IS_FORM_SUCCESS", false);   //是否已授权成功
        // A missing extra yields book id 0, which is still forwarded unchanged to the next page.
        accreditBookId = intent.getIntExtra("ACCREDIT_BOOK_ID", 0);
        if (isFromSuccess){
            next.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.toolbar_next_tv, R.id.toolbar_back_iv})
    void Click(View view){
        switch (view.getId()){
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, AccreditActivity02.class).putExtra("ACCREDIT_BOOK_ID", accreditBookId));
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
