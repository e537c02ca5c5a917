/*
 * Detail screen for one book list. It reads the id and name from intent extras, sets the title and
 * places BookListDetailFragment in its container. After that it reacts to BookListActionEvent
 * messages on EventBus: opening the editor, closing after a delete, renaming the title and hiding
 * the more menu. Share results come back from ShareHelper as Handler messages shown as toasts.
 * Activity results and matching ShareSinaMsg events are forwarded to the same ShareHelper.
 */
package com.selverio.galaxy.module.booklist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.event.booklist.BookListActionEvent;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.module.thirdparty.ShareHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookListDetailActivity extends BaseActivity {

    /**
     * Read from the "book_list_id" extra. Actions 100 and 101 are applied only when their event id
     * equals this value.
     */
    private String bookListId;
    private String bookListName;
    /**
     * Stays 0 until an action 100 event for this list stores a flag. openEdit then receives it.
     */
    private int booklistFlag;
    private ShareHelper shareHelper;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_charge_iv)
    ImageView share_iv;
    @Bind(R.id.toolbar_more_iv)
    ImageView toolbar_more_iv;

    /**
     * The share icon does not share here; it posts action 12 with handled false. This activity's
     * own booklistAction has no case for 12.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_charge_iv, R.id.toolbar_more_iv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_charge_iv:
                EventBus.getDefault().post(new BookListActionEvent(false, 12, bookListId, ""));
                break;
            case R.id.toolbar_more_iv:
                BookListActionMenuFragment.showBookListActionMenu(getSupportFragmentManager(), bookListId, "BookListActionMenuFragment");
                break;
        }
    }

    /**
     * Turns ShareHelper result codes into toasts. Other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 分享结果提示
            switch (msg.what) {
                case ShareHelper.MSG_SHARED:
                    ToastUtils.show(context, "分享成功了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.show(context, "失败了,请重试");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.show(context, "取消了");
                    break;
            }

        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_detail);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        // Created after registration and before any share can start. It reports results through
        // handler.
        shareHelper = new ShareHelper(this, handler);
        bookListId = getIntent().getStringExtra("book_list_id");
        bookListName = getIntent().getStringExtra("book_list_name");
        // Called after the extras are read, because the title and the fragment use them.
        updateViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void updateViews() {
        // An empty or missing name falls back to the default title.
        if (TextUtils.isEmpty(bookListName)) {
            toolbar_title_tv.setText("书单详情");
        } else {
            toolbar_title_tv.setText(bookListName);
        }
        share_iv.setImageResource(R.drawable.icon_toolbar_share);

        getSupportFragmentManager().beginTransaction().replace(R.id.booklist_detail_list,
                BookListDetailFragment.newInstance(bookListId, bookListName, true),
                "booklist_detail_list").commit();
    }

    // --------------- 接收事件 start -----------------
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void booklistAction(BookListActionEvent event) {
        LogUtils.log("BookListDetailActivity booklistActionMsg");
        // Events already marked handled are skipped for every action.
        if(!event.handled){
            switch (event.action){
                // Action 5 opens the editor with the current id, name and stored flag.
                case 5:
                    BookListNavigator.openEdit(this, bookListId,
                            bookListName,
                            booklistFlag);
                    break;
                // Action 4 posts RefreshBookListEvent and then finishes.
                // BookListContributeActivity also finishes when it receives that event.
                case 4:
                    // 删除，则返回首页
                    EventBus.getDefault().post(new RefreshBookListEvent());
                    finish();
                    break;
                // Action 100 takes extra as the new title, or the default title when extra is
                // empty, and stores flag. It applies only when both ids are non-empty and equal.
                case 100:
                    // 修改书单内容
                    if (!TextUtils.isEmpty(bookListId) && !TextUtils.isEmpty(event.bookListId) && bookListId.equals(event.bookListId)) {
                        if(TextUtils.isEmpty(event.extra)){
                            toolbar_title_tv.setText("书单详情");
                        }else{
                            toolbar_title_tv.setText(event.extra);
                        }

                        booklistFlag = event.flag;
                    }
                    break;
                // Action 101 compares extra with the signed-in user id: a mismatch hides the more
                // menu and a match shows it. An empty extra leaves the menu as it is.
                case 101:
                    // 检查是否是本人的书单
                    if (!TextUtils.isEmpty(bookListId) && !TextUtils.isEmpty(event.bookListId) && bookListId.equals(event.bookListId)) {
                        if(!TextUtils.isEmpty(event.extra)){
                            boolean isOtherUser = !event.extra.equals(AccountManager.getInstance(this).getUserId());
                            if(isOtherUser){
                                toolbar_more_iv.setVisibility(View.GONE);
                            }else{
                                toolbar_more_iv.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
            }
        }

    }
    // --------------- 接收事件 end -----------------


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check matters only for results that arrive before onCreate has set shareHelper.
        if (shareHelper != null)
            shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享到新浪微博
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg event) {
        // Only share events whose title equals this class's full name are handled, so events meant
        // for other screens are ignored.
        if (getClass().getName().equals(event.title)) {
            shareHelper.handleShareEvent(event);
        }
    }
}
