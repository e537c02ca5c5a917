/*
 * Shows an About screen. It sets the title, sets the next toolbar text to a feedback label, and
 * shows the app version read from DeviceUtil. One click handler, switching on the view id, routes
 * each tap. Back closes the screen. The next text opens feedback. The help row, the member-terms
 * text and the legal explanation open their own activities. The web row opens the site in a
 * browser.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.user.mine.FeedBackActivity;

public class AboutYinherActivity extends BaseActivity {
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.about_version_txt)
    TextView about_version_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yinher);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind, because setupTexts writes to the bound fields, which are
        // null before binding.
        setupTexts();
    }

    private void setupTexts() {
        mTitle.setText("关于");
        next_tv.setText("意见反馈");
        // The version name gets a "v " prefix. For example, a version name of 2.1 is shown as "v
        // 2.1".
        about_version_txt.setText("v " + DeviceUtil.getVersionName(activity));
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.personal_about_help_rl,
            R.id.personal_about_web_rl, R.id.person_about_huiyuan_txt})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                startActivity(new Intent(AboutYinherActivity.this, FeedBackActivity.class));
                break;
            case R.id.personal_about_help_rl:
                startActivity(new Intent(AboutYinherActivity.this, UserHelpActivity.class));
                break;
            case R.id.personal_about_web_rl:
                try {
                    // The scheme is added in code, so the string resource is used as host and path
                    // only. If no installed app can handle the view intent, startActivity throws.
                    // The catch then shows a toast saying no browser is available, instead of
                    // letting the app crash.
                    Uri uri = Uri.parse("http://" + getString(R.string.about_address));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.showToast(this, "没有可用浏览器");
                }
                break;
            case R.id.person_about_huiyuan_txt:
                startActivity(new Intent(AboutYinherActivity.this, LawExplainActivity.class));
                break;
        }
    }
}
