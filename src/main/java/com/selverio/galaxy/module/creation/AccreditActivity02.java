/*
 * Second page of the authorization flow. It shows the agreement in a WebView whose address is
 * built from the intent's book id and the logged-in user's id. The next button is revealed only
 * when the page finishes loading. Next forwards the book id to AccreditActivity03, and back closes
 * the page.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;

/**
 * Information: //授权条款页
 */

public class AccreditActivity02 extends BaseActivity {

    @Bind(R.id.toolbar_next_tv) TextView next_tv;
    @Bind(R.id.accredit_pact_preview) WebView pact_preview;
    private int accreditBookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit02);
        ButterKnife.bind(this);
        // Next starts hidden so the user cannot move on before the agreement is shown;
        // onPageFinished below is what makes it visible.
        next_tv.setVisibility(View.GONE);
        // A missing extra gives 0, which is used both in the page address and when forwarding to
        // the next page.
        accreditBookId = getIntent().getIntExtra("ACCREDIT_BOOK_ID", 0);
        if (pact_preview != null) {
            pact_preview.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageFinished(WebView view, String url) {
                    next_tv.setVisibility(View.VISIBLE);
                }
            });
            // The BookId and UserId query values come from the intent extra and from the login
            // user stored in AppPreferences, read at the time onCreate runs.
            pact_preview.loadUrl("http://www.reading-site.example/warrant/appwarrantexplain&BookId=" + accreditBookId
                    + "&UserId=" + AppPreferences.getInstance(this).getLoginUser().UserId);
        }

    }

    @OnClick({R.id.toolbar_next_tv, R.id.toolbar_back_iv})
    void Click(View view){
        switch (view.getId()){
            case R.id.toolbar_next_tv:
                startActivity(new Intent(this, AccreditActivity03.class).putExtra("ACCREDIT_BOOK_ID", accreditBookId));
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }
}
