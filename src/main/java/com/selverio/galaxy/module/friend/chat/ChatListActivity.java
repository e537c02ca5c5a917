/*
 * Shows the private-message screen. The activity sets its layout, binds the toolbar views, hides
 * the toolbar's next button, sets the title and puts a new ChatFragment_Main in the content
 * container. The back button finishes the activity.
 */
package com.selverio.galaxy.module.friend.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

public class ChatListActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        toolbar_next_tv.setVisibility(View.GONE);
        toolbar_title_tv.setText("私信");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.chat_list_content_fl, ChatFragment_Main.newInstance())
                .commit();
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

}
