/*
 * A screen for editing one book list. It reads the list id, name and book count from the launching
 * Intent, shows the count in the toolbar subtitle, and hosts EditBookListDetailFragment in
 * booklist_detail_list. It registers on the default EventBus in onCreate and unregisters in
 * onDestroy, so booklistAction can update the subtitle while the screen lives. Leaving the screen
 * calls finish, which also posts RefreshBookListEvent.
 */
package com.selverio.galaxy.module.booklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.BookListActionEvent;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.module.user.mine.BookListAddBookActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditBookListDetailActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView toolbar_back_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_subtitle_tv)
    TextView toolbar_subtitle_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    @OnClick(value = {R.id.toolbar_back_iv, R.id.add_book_in_booklist, R.id.toolbar_next_tv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.add_book_in_booklist:
                // BookListAddBookActivity receives this list's id under the extra my_booklist_id.
                startActivity(new Intent(this, BookListAddBookActivity.class).putExtra("my_booklist_id", bookListId));
                break;
            case R.id.toolbar_next_tv:
                finish();
                break;
        }
    }

    private String bookListId;
    private String bookListName;
    private int bookListBookNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_book_list_detail);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        bookListId = getIntent().getStringExtra("book_list_id");
        bookListName = getIntent().getStringExtra("book_list_name");
        // A missing count defaults to 0, which selects the subtitle's fixed text.
        bookListBookNum = getIntent().getIntExtra("book_list_book_num", 0);
        initContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Posting here sends the refresh on every path that calls finish, including both toolbar
        // buttons and the default back handling.
        EventBus.getDefault().post(new RefreshBookListEvent());
    }

    private void initContent() {
        // A count of 3 puts 3 into the added-works text, while 0 or a negative count uses the
        // fixed text.
        toolbar_subtitle_tv.setText(bookListBookNum > 0 ? "已加入" + bookListBookNum + "部作品" : "未加入作品");
        toolbar_next_tv.setText("完成");
        // The fragment replaces the container without addToBackStack, so back closes the activity
        // instead of popping the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.booklist_detail_list, EditBookListDetailFragment.newInstance(bookListId, bookListName, false), "edit_booklist").commit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void booklistAction(BookListActionEvent booklistActionMsg) {
        LogUtils.log("BookListDetailActivity booklistActionMsg");
        // Only handled events with action 102 count, and only when both ids are non-empty and
        // equal. The event's flag is shown as the count, so a flag of 5 puts 5 into the subtitle
        // text.
        if (booklistActionMsg.handled) {
            switch (booklistActionMsg.action) {
                case 102:
                    // 书单作品数变化
                    if (!TextUtils.isEmpty(bookListId) && !TextUtils.isEmpty(booklistActionMsg.bookListId) && bookListId.equals(booklistActionMsg.bookListId)) {
                        toolbar_subtitle_tv.setText(booklistActionMsg.flag > 0 ? "已加入" + booklistActionMsg.flag + "部作品" : "未加入作品");
                    }
                    break;
            }
        }
    }

}
