/*
 * Lets the user pick one of their book lists, or search for one, and returns the pick to the
 * caller as an activity result. The own-lists fragment is shown first, and the search fragment is
 * swapped in over it on request. Both fragments talk back to this activity through
 * ChooseBookListCallback, and the activity ends itself once a list is chosen.
 */
package com.selverio.galaxy.module.posts.choose.booklist;

import android.content.Intent;
import android.os.Bundle;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.json.search.BookListJson;

public class ChooseBookListActivity extends BaseActivity implements ChooseBookListCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contain_single_fragment);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores whichever fragment was showing, and replacing again would drop, for example, an
        // open search screen.
        if (savedInstanceState == null) {
            showMyFragment();
        }
    }

    private void showMyFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, ChooseBookListMyFragment.newInstance())
                .commit();
    }

    @Override
    public void showSearchFragment() {
        // This is put on the back stack under "searchBookList", so Back, or the search screen's
        // back icon, pops it and brings the own-lists fragment back instead of closing the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, ChooseBookListSearchFragment.newInstance())
                .addToBackStack("searchBookList")
                .commit();
    }

    @Override
    public void onBookListChosen(BookListJson bookListJson) {
        // The search screen opens the soft keyboard, so it is hidden before the activity closes.
        KeyboardUtils.hideKeyboard(this);
        // The launching intent is reused as the result, so the caller gets its own extras back
        // plus the chosen list under "key_choose_booklist".
        Intent intent= getIntent();
        intent.putExtra("key_choose_booklist", bookListJson);
        setResult(RESULT_OK, intent);
        finish();
    }
}
