/*
 * Screen for choosing a book list to contribute to. It hosts SelectBookListFragment and gets
 * selection changes through SelectCallback. It stores the chosen id and dims the next button to
 * alpha 0.5 while the id is empty or "0". Next opens ContributeDialog only when the id is valid.
 * Any RefreshBookListEvent closes the screen with an exit animation.
 */
package com.selverio.galaxy.module.booklist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListContributeActivity extends BaseActivity implements SelectBookListFragment.SelectCallback {

    @Bind(R.id.toolbar_back_tv)
    TextView toolbar_back_tv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    /**
     * A press on next is ignored while no valid id is stored, which matches the dimmed button.
     */
    @OnClick({R.id.toolbar_back_tv, R.id.toolbar_next_tv})
     void click(View v){
        switch (v.getId()) {
            case R.id.toolbar_back_tv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                if(!TextUtils.isEmpty(booklistId) && !"0".equals(booklistId)){
                    ContributeDialog.show(booklistId, getSupportFragmentManager());
                }
                break;
        }
    }

    /**
     * Null until the first callback. The value "0" is treated the same as no selection.
     */
    private String booklistId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_contribute);
        // Must run before updateNextButton, which reads toolbar_next_tv.
        ButterKnife.bind(this);

        // 监听事件
        EventBus.getDefault().register(this);
        // booklistId is still null here, so the button starts dimmed. This call also places the
        // selection fragment.
        updateNextButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        EventBus.getDefault().unregister(this);
    }

    private void updateNextButton(){
        if(TextUtils.isEmpty(booklistId) || "0".equals(booklistId)){
            toolbar_next_tv.setAlpha(0.5f);
        }else{
            toolbar_next_tv.setAlpha(1.0f);
        }


        // Uses replace with the tag "select_booklist", so at most one selection fragment is in the
        // container.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.select_booklist_content,
                SelectBookListFragment.newInstance(),
                "select_booklist").commit();
    }

    @Override
    public void onBookListSelected(String booklistId) {
        this.booklistId = booklistId;
        if(TextUtils.isEmpty(booklistId) || "0".equals(booklistId)){
            toolbar_next_tv.setAlpha(0.5f);
        }else{
            toolbar_next_tv.setAlpha(1.0f);
        }
    }

    @Override
    public void onBookListRemoved(String booklistId) {
        // Stores whatever id the callback passes, with the same dimming rule as a selection.
        this.booklistId = booklistId;
        if(TextUtils.isEmpty(booklistId) || "0".equals(booklistId)){
            toolbar_next_tv.setAlpha(0.5f);
        }else{
            toolbar_next_tv.setAlpha(1.0f);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation; the closing screen plays dialog_out.
        overridePendingTransition(0, R.anim.dialog_out);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void refreshBookList(RefreshBookListEvent event) {
        finish();
    }
}
