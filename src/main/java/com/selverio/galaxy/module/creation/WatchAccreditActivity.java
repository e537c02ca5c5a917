/*
 * Shows a book's authorization contract in a WebView. onCreate sets the layout, binds the views,
 * reads the extras from the launching intent and then loads the page. loadAccreditPage titles the
 * toolbar, hides its next button and builds the page address from the book id and the logged-in
 * user's id. Tapping the back icon finishes the activity.
 */
package com.selverio.galaxy.module.creation;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;

public class WatchAccreditActivity extends BaseActivity{

    private int bookId;
    private String accreditId;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;


    @Bind(R.id.accredit_detail_web)
    WebView accredit_detail_web;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_accredit);

        ButterKnife.bind(this);

        accreditId = getIntent().getStringExtra("ACCREDIT_ID");
        // A missing ACCREDIT_BOOK_ID extra yields 0, and that 0 still goes into the address.
        bookId = getIntent().getIntExtra("ACCREDIT_BOOK_ID",0);

        // Must follow ButterKnife.bind, because loadAccreditPage writes to the bound views.
        loadAccreditPage();
    }

    private void loadAccreditPage() {

        toolbar_title_tv.setText("授权合同查看");
        toolbar_next_tv.setVisibility(View.GONE);

        // getLoginUser() is dereferenced directly, so a logged-in user must be stored in
        // AppPreferences before this screen opens.
        String url = "http://www.novelhub.example/warrant/appwarrantexplain" + "&BookId=" + bookId + "&UserId=" + AppPreferences.getInstance(this).getLoginUser().UserId;

        accredit_detail_web.loadUrl(url);
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;

        }
    }
}
