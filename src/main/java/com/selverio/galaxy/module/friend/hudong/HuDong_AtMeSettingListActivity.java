/*
 * Lets the user pick how mentions are notified, using a radio group of three options whose
 * selection swaps the explanation text below it. onCreate inflates the layout and binds views,
 * then initView sets the toolbar title, hides the right-hand text and installs the change
 * listener. The back arrow finishes the screen.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;

/**
 * @at我的设置列表
 */
public class HuDong_AtMeSettingListActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_reward_record_tv)
    TextView mTextRight;
    @Bind(R.id.mode_selection)
    RadioGroup mRadioButton;
    @Bind(R.id.notice_showinfo)
    TextView mShowInfo;



    @OnClick({R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_hudong_atmesetting_activity);
        // Binding must come before initView, which uses every bound field.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mTitle.setText("通知设置");
        mTextRight.setVisibility(View.GONE);

        // The listener fires only when the checked button changes, so the explanation shows
        // whatever the layout sets until the user picks an option. Nothing in this class stores
        // the choice.
        mRadioButton.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id other than the three options leaves the text unchanged. The middle option
                // shows both rules joined by CRLF, so they appear on two lines.
                switch (checkedId){
                    case R.id.notice_all:
                        mShowInfo.setText("我关注的人@我时，将在消息首页进行数字提醒，并在应用外推送通知");
                        break;
                    case R.id.notice_mynoce:
                        mShowInfo.setText("我关注的人@我时，将在消息首页进行数字提醒，并在应用外推送通知\r\n未关注人@我时，将仅进行红点标记");
                        break;
                    case R.id.notice_close:
                        mShowInfo.setText("未关注人@我时，将仅进行红点标记");
                        break;
                }
            }
        });
    }
}
