/*
 * Hosts a user picker: the followed-users list shows first, the search list replaces it on
 * request, and either list hands a pick back through UserCallBack, which finishes the activity
 * with the user as an OK result.
 */
package com.selverio.galaxy.module.posts.choose.user;

import android.content.Intent;
import android.os.Bundle;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.json.search.UserJson;

public class ChooseUserActivity extends BaseActivity implements UserCallBack{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        // Only on first creation, because after recreation the fragment manager restores the
        // fragment already in the container.
        if (savedInstanceState == null) {
            showMyFragment();
        }
    }

    private void showMyFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, new ChooseUserMyFragment()).commit();
    }

    @Override
    public void openSearch() {
        // Added to the back stack, so Back returns to the followed-users list.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, new ChooseUserSearchFragment())
                .addToBackStack("searchUser").commit();
    }

    @Override
    public void onUserChosen(UserJson user) {
        KeyboardUtils.hideKeyboard(this);
        Intent intent = getIntent();
        intent.putExtra("key_choose_user",user);
        setResult(RESULT_OK,intent);
        finish();
    }
}
