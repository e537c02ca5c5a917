/*
 * Lets the signed-in user switch three notifications (new book, new chapter, recommend vote) on a
 * settings screen. The checkboxes start from the flags on the saved login user. Each tap shows a
 * toast and sends all three current states to the server in one request. On success, both the
 * preferences and the saved login user take the checkbox states. On failure, everything is rolled
 * back to the login user. The saved login user therefore acts as the last confirmed state shared
 * by initViews, showError and handleSuccess.
 */
package com.selverio.galaxy.module.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;

public class DynamicNotifyActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.publish_newbook_notify_right_swith)
    CheckBox publish_newbook_notify_right_swith;
    @Bind(R.id.publish_chapter_notify_right_swith)
    CheckBox publish_chapter_notify_right_swith;
    @Bind(R.id.vote_recommend_notify_right_swith)
    CheckBox vote_recommend_notify_right_swith;
    /**
     * Assigned in onCreate before initViews, which reads the login user through it.
     */
    private AppPreferences userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_notify);

        // Must run before initViews, because the bound fields are null until then.
        ButterKnife.bind(this);
        userManager = AppPreferences.getInstance(this);

        initViews();
    }

    private void initViews() {
        mTitle.setText("动态通知");
        next_tv.setVisibility(View.GONE);
        UserJson loginUser = userManager.getLoginUser();
        // A flag is checked only when it equals 1; 0 or any other value leaves the box unchecked.
        publish_newbook_notify_right_swith.setChecked(loginUser.NewBookShare == 1);
        publish_chapter_notify_right_swith.setChecked(loginUser.NewChapterShare == 1);
        vote_recommend_notify_right_swith.setChecked(loginUser.VoteShare == 1);
    }


    @OnClick({R.id.toolbar_back_iv, R.id.publish_newbook_notify_right_swith, R.id.publish_chapter_notify_right_swith, R.id.vote_recommend_notify_right_swith})
    void click(View view) {
        // A CheckBox toggles itself before its click listener runs, so isChecked below already
        // reads the new state.
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.publish_newbook_notify_right_swith:
                ToastUtils.showToast(this, publish_newbook_notify_right_swith.isChecked() ? "发表新书通知已开启" : "发表新书通知已关闭");
                // This writes the preference before the server confirms; on failure showError
                // first takes it back from the saved login user.
                userManager.setPublishBookNotify(publish_newbook_notify_right_swith.isChecked());

                // Sends the states of all three boxes, not just the one that changed.
                saveNotifySettings();
                break;
            case R.id.publish_chapter_notify_right_swith:
                ToastUtils.showToast(this, publish_chapter_notify_right_swith.isChecked() ? "发表新章节通知已开启" : "发表新章节通知已关闭");
                // Unlike the other two cases, nothing is written to preferences here before the
                // request; only handleSuccess or showError sets this preference.
                saveNotifySettings();
                break;
            case R.id.vote_recommend_notify_right_swith:
                ToastUtils.showToast(this, vote_recommend_notify_right_swith.isChecked() ? "投推荐票通知已开启" : "投推荐票通知已关闭");
                userManager.setVoteNotify(vote_recommend_notify_right_swith.isChecked());
                saveNotifySettings();
                break;
        }
    }

    /**
     * Builds one flag string from the current boxes, for example new book on, chapter off, vote on
     * gives "1,0,1", and sends it.
     */
    private void saveNotifySettings() {
        // Flags in order: new book, new chapter, recommend vote
        String dynamicNotifyFlag = (publish_newbook_notify_right_swith.isChecked() ? "1" : "0") + "," +
                (publish_chapter_notify_right_swith.isChecked() ? "1" : "0") + "," +
                (vote_recommend_notify_right_swith.isChecked() ? "1" : "0");

        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The cast assumes the response body is a JsonArray of JsonNull; its contents are
                // never read.
                handleSuccess((JsonArray<JsonNull>) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(DynamicNotifyActivity.this, message);
                // The new-book and vote taps wrote their preferences already (and an unset one
                // reads its default): take them back from the login user, the last saved state.
                userManager.setPublishBookNotify(userManager.getLoginUser().NewBookShare == 1);
                userManager.setPublishChapterNotify(userManager.getLoginUser().NewChapterShare == 1);
                userManager.setVoteNotify(userManager.getLoginUser().VoteShare == 1);
                // The boxes are reset from the preferences just restored. For example, if
                // NewBookShare is 1 and the user unchecks it, a failed request checks the box
                // again.
                publish_newbook_notify_right_swith.setChecked(userManager.isPublishBookNotify());
                publish_chapter_notify_right_swith.setChecked(userManager.isPublishChapterNotify());
                vote_recommend_notify_right_swith.setChecked(userManager.isVoteNotify());
            }

            public void handleSuccess(JsonArray<JsonNull> jn) {
                // Fetched before any writes, then updated and saved, so a later failure rolls back
                // to these values.
                UserJson user = userManager.getLoginUser();
                userManager.setPublishBookNotify(publish_newbook_notify_right_swith.isChecked());
                userManager.setPublishChapterNotify(publish_chapter_notify_right_swith.isChecked());
                userManager.setVoteNotify(vote_recommend_notify_right_swith.isChecked());

                user.NewBookShare = publish_newbook_notify_right_swith.isChecked() ? 1 : 0;
                user.NewChapterShare = publish_chapter_notify_right_swith.isChecked() ? 1 : 0;
                user.VoteShare = vote_recommend_notify_right_swith.isChecked() ? 1 : 0;
                // Saving makes these states the new baseline that showError restores.
                userManager.saveLoginUser(user);
            }
        };

        // The request is asynchronous and each tap starts its own. handleSuccess reads the boxes
        // when it runs, not the states that were sent.
        RequestHelper.subscribe(ApiClient.createApi(UserApi.class).updateSettings(dynamicNotifyFlag), subscriber);
    }
}
