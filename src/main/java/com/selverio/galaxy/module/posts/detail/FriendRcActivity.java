/*
 * Shows the friend recommendations for one topic. onCreate binds the views, sets the title, reads
 * the topic id from the "key_topic_id" extra and calls TopicApi with 1 and that id. The subscriber
 * casts the result to FriendRcJson and hands it to showBooks. showBooks writes the total and picks
 * a layout from the book count: one large card, or a row of up to three small cards. Each card is
 * a FriendRcFragment added into its own container.
 */
package com.selverio.galaxy.module.posts.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.topic.FriendRcJson;

public class FriendRcActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.friend_total_num_tv)
    TextView friend_total_num_tv;
    @Bind(R.id.friend_book_1_fl)
    FrameLayout friend_book_1_fl;
    @Bind(R.id.friend_book_3_1_fl)
    FrameLayout friend_book_3_1_fl;
    @Bind(R.id.friend_book_3_2_fl)
    FrameLayout friend_book_3_2_fl;
    @Bind(R.id.friend_book_3_3_fl)
    FrameLayout friend_book_3_3_fl;
    @Bind(R.id.friend_book_3_ll)
    LinearLayout friend_book_3_ll;

    private String topicId;

    /**
     * Only the back icon does anything; title taps fall into the default branch and are ignored.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_title_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rc_posts_detail);
        ButterKnife.bind(this);

        toolbar_title_tv.setText(R.string.friend_rc_title);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and the id is passed to the API
        // unchanged.
        topicId = intent.getStringExtra("key_topic_id");

        TopicApi.getFriendRecommendations(1, topicId, new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                // The cast assumes the subscriber delivers a FriendRcJson; any other type throws
                // ClassCastException here.
                handleResult((FriendRcJson) o);
            }

            public void handleResult(FriendRcJson friendRcJson) {
                if (friendRcJson == null) {
                    // On a null result only a toast appears, and the containers keep the
                    // visibility set by the layout.
                    ToastUtils.showToast(activity, "数据错误");
                } else {
                    showBooks(friendRcJson);
                }
            }
        });
    }

    private void showBooks(FriendRcJson model) {
        friend_total_num_tv.setText(model.TotalNum);

        // A null list leaves every container as inflated, so only the total is shown.
        if (model.BookList != null) {
            switch (model.BookList.size()) {
                case 0:
                    friend_book_1_fl.setVisibility(View.GONE);
                    friend_book_3_ll.setVisibility(View.GONE);
                    break;
                // A single book gets the big-image variant in its own container, and the
                // three-slot row is hidden.
                case 1:
                    friend_book_1_fl.setVisibility(View.VISIBLE);
                    friend_book_3_ll.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.friend_book_1_fl, FriendRcFragment.newInstance(model.BookList.get(0), true))
                            .commit();
                    break;
                // Two books fill the first two slots of the row, and the third slot is hidden.
                case 2:
                    friend_book_1_fl.setVisibility(View.GONE);
                    friend_book_3_ll.setVisibility(View.VISIBLE);
                    friend_book_3_3_fl.setVisibility(View.GONE);
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.friend_book_3_1_fl, FriendRcFragment.newInstance(model.BookList.get(0)))
                            .add(R.id.friend_book_3_2_fl, FriendRcFragment.newInstance(model.BookList.get(1)))
                            .commit();
                    break;
                // With three or more books, the first three fill the row and the rest are not
                // shown; for example, five books show items 0, 1 and 2. Visibility is not changed
                // here, so the layout's initial state applies.
                default:
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.friend_book_3_1_fl, FriendRcFragment.newInstance(model.BookList.get(0)))
                            .add(R.id.friend_book_3_2_fl, FriendRcFragment.newInstance(model.BookList.get(1)))
                            .add(R.id.friend_book_3_3_fl, FriendRcFragment.newInstance(model.BookList.get(2)))
                            .commit();
                    break;
            }
        }
    }

}
