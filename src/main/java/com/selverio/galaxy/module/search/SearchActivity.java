/*
 * Runs the search screen: a text box and back, search and scan buttons above one container that
 * holds a history fragment and a result fragment, the result one hidden at first. A search stores
 * the trimmed text in the static AbstractResultFragment.searchKeyWord and shows the results. It
 * also posts a LabelEvent, which the history fragment uses to record the word. Emptying the text
 * box hides the results again. Tapping a history item posts a ValueEvent back here, which fills
 * the box and searches.
 */
package com.selverio.galaxy.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.KeyboardUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.result.LabelEvent;
import com.selverio.galaxy.event.result.ValueEvent;
import com.selverio.galaxy.module.search.result.AbstractResultFragment;
import com.zxing.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.search_content_et)
    EditText search_content_et;

    /**
     * Both fragments live in the same container; they are switched by show and hide, not by
     * replacing one with the other.
     */
    private SearchHistoryFragment historyFragment;
    private SearchResultFragment resultFragment;

    @OnClick({R.id.toolbar_back_iv, R.id.search_btn_tv, R.id.search_scan_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.search_btn_tv:
                search();
                break;
            case R.id.search_scan_iv:
                Intent intent;
                intent = new Intent(this, CaptureActivity.class);
                // Opens the scan screen and asks for its result under request code 2007.
                startActivityForResult(intent,2007);
                break;
        }
    }


    private void search() {
        String searchWord = search_content_et.getText().toString().trim();

        // Whitespace-only input trims to an empty string and stops here with a toast, so nothing
        // is shown or recorded.
        if (TextUtils.isEmpty(searchWord)) {
            ToastUtils.showToast(activity, "你还没有输入哦");
            return;
        }
        // The keyword is stored before the result fragment is shown and the event is posted, so
        // code reading the static field during either step sees the new word.
        AbstractResultFragment.searchKeyWord = searchWord;
        // The LabelEvent posted next goes to SearchHistoryFragment.onSendSearchMsg, which moves
        // the word to the top of the history.
        showFragment(resultFragment);
        // 搜索，并且保存搜索的关键词
        EventBus.getDefault().post(new LabelEvent(searchWord));

        KeyboardUtils.hideKeyboard(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);

        // Registration lets onHistoryItemClickMsg receive ValueEvents; it is undone in onDestroy.
        EventBus.getDefault().register(this);

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setupListeners() {

        // The fragments are set up first, because the text watcher and search() both use
        // resultFragment.
        addFragments();

        search_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only the empty case acts: clearing the box hides the results and leaves the
                // history in view, while typing alone never shows results.
                if (TextUtils.isEmpty(charSequence)) {
                    hideFragment(resultFragment);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        search_content_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The keyboard's search key runs the same search as the button; returning false
                // leaves the event to the default editor handling as well.
                if(i== EditorInfo.IME_ACTION_SEARCH){
                    search();
                }
                return false;
            }
        });

        // 屏蔽表情
        search_content_et.setFilters( new InputFilter[]{UiUtils.createEmojiFilter()});
    }

    private void addFragments() {
        // After the activity is recreated, the fragment manager brings both fragments back under
        // their tags, so they are looked up and reused instead of being added a second time.
        historyFragment = (SearchHistoryFragment) getSupportFragmentManager().findFragmentByTag("history");
        resultFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentByTag("result");
        // The found fragments are kept only when both exist; if either is missing, both are
        // created anew.
        if (historyFragment != null && resultFragment != null) {
            return;
        }
        historyFragment = SearchHistoryFragment.newInstance();
        resultFragment = SearchResultFragment.newInstance();
        // The history fragment is added first and stays visible, while the result fragment is
        // hidden in the same transaction until a search shows it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.search_content_fl, historyFragment, "history")
                .add(R.id.search_content_fl, resultFragment, "result")
                .hide(resultFragment)
                .commit();
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .show(fragment)
                .commit();
    }

    private void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .hide(fragment)
                .commit();
    }

    /**
     * 监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryItemClickMsg(ValueEvent message) {
        LogUtils.debug("onHistoryItemClickMsg:" + message.value);

        // Setting the text fires the watcher, which hides results only when the value is empty.
        search_content_et.setText(message.value);
        // Puts the cursor after the last character.
        search_content_et.setSelection(message.value.length());

        // Searching again also reposts a LabelEvent, so the tapped word moves to the top of the
        // history with a fresh time.
        search();
    }


}
