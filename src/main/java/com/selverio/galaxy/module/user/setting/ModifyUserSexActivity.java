/*
 * Lets the user choose their sex on a small screen, where 1 is man and 0 is woman. The starting
 * choice comes from the "UserSex" extra. Tapping the unselected option highlights it and updates
 * the field at once, then sends the change. On success, an event is posted, the caller's result is
 * set and the saved login user is updated. On failure, the previous selection is restored. The
 * screen stays open until the back icon is tapped.
 */
package com.selverio.galaxy.module.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class ModifyUserSexActivity extends BaseActivity {
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Bind(R.id.user_man_civ)
    CircleImageView user_man_civ;
    @Bind(R.id.user_woman_civ)
    CircleImageView user_woman_civ;

    @Bind(R.id.user_man_tv)
    TextView user_man_tv;
    @Bind(R.id.user_woman_tv)
    TextView user_woman_tv;
    private AppPreferences userManager;

    /**
     * Holds 1 or 0. click uses it to skip taps on the current choice, and showError writes the
     * rollback value back into it.
     */
    private int sex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_sex);

        ButterKnife.bind(this);
        userManager = AppPreferences.getInstance(this);

        initViews();
    }

    private void initViews() {
        mTitle.setText("性别");
        next_tv.setVisibility(View.GONE);

        // Only the string "1" selects man; a missing extra or any other value selects woman.
        if ("1".equals(getIntent().getStringExtra("UserSex"))) {
            // A border width of 1 marks the selected image and 0 the other one.
            user_man_civ.setBorderWidth(1);
            user_woman_civ.setBorderWidth(0);

            user_man_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_s);
            user_woman_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_n);

            sex = 1;
        } else {
            user_man_civ.setBorderWidth(0);
            user_woman_civ.setBorderWidth(1);

            user_man_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_n);
            user_woman_tv.setBackgroundResource(R.drawable.shape_user_sex_woman_bg_s);

            sex = 0;
        }
    }


    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.user_man_civ, R.id.user_man_tv, R.id.user_woman_civ, R.id.user_woman_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.user_man_civ:
            case R.id.user_man_tv:
                // A tap on the choice already selected sends nothing; only a real change reaches
                // updateSex.
                if (sex == 0) {
                    sex = 1;
                    updateSex(sex);
                }
                break;
            case R.id.user_woman_civ:
            case R.id.user_woman_tv:
                // Any non-zero value counts as man here, so a tap on woman switches it to 0.
                if (sex != 0) {
                    sex = 0;
                    updateSex(sex);
                }
                break;
        }
    }

    /**
     * The new selection is drawn before the request; on failure the previous selection is restored
     * and a toast is shown.
     */
    private void updateSex(final int sex) {
        if(sex == 1) {
            user_man_civ.setBorderWidth(1);
            user_woman_civ.setBorderWidth(0);

            user_man_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_s);
            user_woman_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_n);
        } else {
            user_man_civ.setBorderWidth(0);
            user_woman_civ.setBorderWidth(1);

            user_man_tv.setBackgroundResource(R.drawable.shape_user_sex_man_bg_n);
            user_woman_tv.setBackgroundResource(R.drawable.shape_user_sex_woman_bg_s);
        }

        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleSuccess((JsonNull) o);
            }

            @Override
            public void showError(String message) {
                // Here sex is the parameter, and only real changes reach updateSex, so the old
                // value is its opposite. For example, a failed request for 1 gives old 0: the man
                // border becomes 0 and the woman border 1.
                int old = sex == 1 ? 0 : 1;
                // The qualified name is needed because the parameter hides the field.
                ModifyUserSexActivity.this.sex = old;
                user_man_civ.setBorderWidth(old);
                user_woman_civ.setBorderWidth(1 - old);
                user_man_tv.setBackgroundResource(old == 1 ? R.drawable.shape_user_sex_man_bg_s : R.drawable.shape_user_sex_man_bg_n);
                user_woman_tv.setBackgroundResource(old == 1 ? R.drawable.shape_user_sex_man_bg_n : R.drawable.shape_user_sex_woman_bg_s);
                ToastUtils.showToast(ModifyUserSexActivity.this, message);
            }

            public void handleSuccess(JsonNull jn) {
                // Inside this subscriber, sex resolves to the requested value captured from the
                // parameter.
                EventBus.getDefault().post(new BookListEvent(4, "" + sex));

                // The result is set without finishing, so the caller receives it when the user
                // leaves. The extra holds a display label, not 1 or 0.
                Intent intent = getIntent();
                intent.putExtra("modify_user_sex", sex == 1 ? "男" : "女");
                setResult(RESULT_OK, intent);

                UserJson user = userManager.getLoginUser();
                // Stored as the string "1" or "0", the same form in which the UserSex extra is
                // compared in initViews.
                user.Sex = sex + "";
                userManager.saveLoginUser(user);
            }
        };

        // The chosen sex is sent as the string "1" or "0".
        RequestHelper.subscribe(ApiClient.createApi(UserApi.class).updateUserInfo("2", "" + sex), subscriber);
    }
}
