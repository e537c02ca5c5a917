/*
 * Shows one book's details and routes to its related screens. onCreate reads the book id from the
 * intent, registers for EventBus messages and requests the book info. Each response replaces
 * bookData and refills the views, and only the first response also adds the cover and other-books
 * fragments. Vote, reward, book-change, shelf and comment messages request the info again, and
 * every click except back is ignored until the first response arrives.
 */
package com.selverio.galaxy.module.bookdetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.book.BookShelfMsg;
import com.selverio.galaxy.event2.BookIdMsg;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.social.SocialStringMsg;
import com.selverio.galaxy.event2.RewardSuccMsg;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.book.BookInfoJson;
import com.selverio.galaxy.http.json.book.TagsJson;
import com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragmentNew;
import com.selverio.galaxy.module.bookdetail.dialog.ShareDialogFragment;
import com.selverio.galaxy.module.bookdetail.dialog.UpdateCalendarDialogFragment;
import com.selverio.galaxy.module.bookdetail.dialog.VoteDialogFragment;
import com.selverio.galaxy.module.bookdetail.dialog.VoteHelpDialogFragment;
import com.selverio.galaxy.module.bookdetail.v2.BdCoverFragment;
import com.selverio.galaxy.module.bookdetail.v2.BdOtherBookFragment;
import com.selverio.galaxy.module.posts.send.entity.CommentArg;
import com.selverio.galaxy.module.thirdparty.ShareHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A book's detail page (extra key_book_id): cover, title, author, counts, introduction and tags,
 * with entries to the update calendar, the recommendation vote, the catalog, readers, images,
 * comments and rewards, the author's other books, and the actions add to shelf, comment, read and
 * share.
 */
public class BookDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra holding the book id as a string.
     */
    public static final String KEY_BOOK_ID = "key_book_id";

    /**
     * Read once in onCreate and used for every request and navigation from this screen.
     */
    private String bookId;
    /**
     * Null until the first response. onClick and onBookShelfMsg check it, and loadBookInfo uses it
     * to tell the first response from a reload.
     */
    private BookInfoJson bookData;
    private ShareHelper shareHelper;

    private TextView bd_title_tv, bd_name_tv, bd_author_tv, bd_class_tv, bd_info_tv, bd_count_tv, bd_note_tv,
            bd_tags_tv, bd_update_tv, bd_ticket_tv, bd_catalog_tv, bd_readers_tv, bd_images_tv, bd_comment_tv,
            bd_reward_tv, bd_add_shelf_tv, bd_read_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        bookId = getIntent().getStringExtra(KEY_BOOK_ID);
        // messageHandler is a field initializer, so it already exists when the share helper is
        // created here.
        shareHelper = new ShareHelper(this, messageHandler);
        findViews();
        // Registered before the first request and unregistered in onDestroy, so messages that
        // arrive while the info loads are not missed.
        EventBus.getDefault().register(this);
        loadBookInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finds a text view and routes its clicks to onClick; views looked up with plain findViewById
     * get no click handling.
     */
    private TextView textView(int id) {
        TextView view = (TextView) findViewById(id);
        view.setOnClickListener(this);
        return view;
    }

    private void findViews() {
        textView(R.id.bd_back_tv);
        textView(R.id.bd_share_tv);
        bd_title_tv = (TextView) findViewById(R.id.bd_title_tv);
        bd_name_tv = (TextView) findViewById(R.id.bd_name_tv);
        bd_author_tv = textView(R.id.bd_author_tv);
        bd_class_tv = (TextView) findViewById(R.id.bd_class_tv);
        bd_info_tv = (TextView) findViewById(R.id.bd_info_tv);
        bd_count_tv = (TextView) findViewById(R.id.bd_count_tv);
        bd_note_tv = (TextView) findViewById(R.id.bd_note_tv);
        bd_tags_tv = (TextView) findViewById(R.id.bd_tags_tv);
        bd_update_tv = textView(R.id.bd_update_tv);
        bd_ticket_tv = textView(R.id.bd_ticket_tv);
        bd_catalog_tv = textView(R.id.bd_catalog_tv);
        bd_readers_tv = textView(R.id.bd_readers_tv);
        bd_images_tv = textView(R.id.bd_images_tv);
        bd_comment_tv = textView(R.id.bd_comment_tv);
        bd_reward_tv = textView(R.id.bd_reward_tv);
        bd_add_shelf_tv = textView(R.id.bd_add_shelf_tv);
        bd_read_tv = textView(R.id.bd_read_tv);
        textView(R.id.bd_send_comment_tv);
    }

    private void loadBookInfo() {
        BookApi.getBookInfo(bookId, new ActivitySubscriber<BookInfoJson>(this) {
            @Override
            public void onNext(BookInfoJson json) {
                // isFinishing skips responses that arrive after the screen was closed.
                if (json != null && !isFinishing()) {
                    // Computed before bookData is replaced, so it is true only for the first
                    // successful response.
                    boolean first = bookData == null;
                    bookData = json;
                    showBook();
                    if (first) {
                        showParts();
                    }
                }
            }
        });
    }

    /**
     * The cover and the author's other books are fragments that read the book when created.
     */
    private void showParts() {
        // Both fragments receive the bookData object of the first load, and later reloads refresh
        // only this activity's views. commitAllowingStateLoss runs the transaction even when the
        // response arrives after the state was saved, where commit would throw, but the change may
        // then be lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.bd_cover_fl, new BdCoverFragment().withBookData(bookData))
                .replace(R.id.bd_other_fl, new BdOtherBookFragment().withBookData(bookData))
                .commitAllowingStateLoss();
    }

    private void showBook() {
        bd_title_tv.setText(bookData.BookName);
        bd_name_tv.setText(bookData.BookName);
        bd_author_tv.setText(bookData.NickName);
        bd_class_tv.setText(bookData.BookClassName);
        // For example, TotalChapters 45 gives the word-count text followed by " · 45章".
        bd_info_tv.setText(bookData.TotalWordsStr + " · " + bookData.TotalChapters + "章");
        bd_count_tv.setText(bookData.TotalPVStr + "浏览 · " + bookData.FavoriteNumStr + "收藏");
        bd_note_tv.setText(bookData.NoteForMobile);
        // Tags are joined with single spaces, so tags A and B give "A B". With no tags the text is
        // empty and the view is hidden.
        StringBuilder tags = new StringBuilder();
        if (bookData.Tags != null) {
            for (TagsJson tag : bookData.Tags) {
                tags.append(tags.length() > 0 ? " " : "").append(tag.TagName);
            }
        }
        bd_tags_tv.setText(tags);
        UiUtils.setViewVisible(bd_tags_tv, tags.length() > 0);
        bd_update_tv.setText(bookData.LastPublishTimeStr);
        bd_ticket_tv.setText(String.valueOf(bookData.RecommendTicketNum));
        bd_catalog_tv.setText(String.valueOf(bookData.TotalChapters));
        bd_readers_tv.setText(String.valueOf(bookData.FansNum));
        bd_images_tv.setText(String.valueOf(bookData.PicNum));
        UiUtils.setViewVisible((View) bd_images_tv.getParent(), bookData.PicNum > 0); // its row, with the 图片 label
        bd_comment_tv.setText(String.valueOf(bookData.CommentNum));
        bd_reward_tv.setText(String.valueOf(bookData.RewardNum));
        // The shelf state is checked again on every refresh, so a reload also picks up a shelf
        // change made elsewhere.
        showShelfState();
    }

    private void showShelfState() {
        boolean inShelf = BookshelfHelper.isBookInShelf(this, bookId);
        bd_add_shelf_tv.setText(inShelf ? "已在书架" : "加入书架");
        // Disabled while the book is shelved, so it cannot be added twice from here. A later
        // refresh that no longer finds the book enables the button again.
        bd_add_shelf_tv.setEnabled(!inShelf);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bd_back_tv) {
            finish();
            return;
        }
        // Every action below reads bookData, so they all wait for the first response. Back is
        // handled before this check, so it works earlier.
        if (bookData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.bd_share_tv:
                // A missing note becomes an empty string, so the share dialog never gets null as
                // its text.
                ShareDialogFragment.show(getSupportFragmentManager(), new ShareDialogFragment.ShareBookEntity(bookId,
                        bookData.BookName, TextUtils.isEmpty(bookData.NoteForMobile) ? "" : bookData.NoteForMobile,
                        bookData.CoverUrlM, bookData.ShareUrl, ShareDialogFragment.ShareArrowPosition.TOP_RIGHT));
                break;
            case R.id.bd_author_tv:
                IntentRouter.openTaCenterById(this, bookData.UserId);
                break;
            case R.id.bd_update_tv:
                // Without a publish time there is no calendar to build, so the tap does nothing.
                if (bookData.PublishTime != null) {
                    UpdateCalendarDialogFragment.show(getSupportFragmentManager(), bookData.PublishTime, bookData.UpdateDays);
                }
                break;
            case R.id.bd_ticket_tv:
                // While the vote-help preference is set, the help dialog is shown instead of the
                // vote dialog.
                if (AppPreferences.getInstance(this).isShowVoteHelp()) {
                    VoteHelpDialogFragment.show(getSupportFragmentManager());
                } else {
                    VoteDialogFragment.show(getSupportFragmentManager(), new VoteDialogFragment.Argument(bookId, bookData.BookName));
                }
                break;
            case R.id.bd_catalog_tv:
                IntentRouter.openCatalog(this, bookId, bookData.LastModifyTime, 1);
                break;
            case R.id.bd_readers_tv:
                IntentRouter.openBookUser(this, "book/readusers", bookId);
                break;
            case R.id.bd_images_tv:
                IntentRouter.openImages(this, bookId, bookData.PicNum, bookData.LastModifyTime);
                break;
            case R.id.bd_comment_tv:
                IntentRouter.openCommentList(this, bookId, bookData.BookName, bookData.CommentNum, true);
                break;
            case R.id.bd_reward_tv:
                IntentRouter.openRewardRank(this, RewardRankFragment.RewardRankType.REWARD_RANK_TYPE_1, bookId, bookData.RewardAmount);
                break;
            case R.id.bd_add_shelf_tv:
                int[] location = new int[2];
                // The button's screen y position goes to the add dialog together with the author's
                // follow flag, user id and avatar.
                v.getLocationOnScreen(location);
                AddBookDialogFragmentNew.showDialog(new AddBookDialogFragmentNew.AddBookPara(bookId, bookData.FollowFlag,
                        bookData.UserId, bookData.AvatarUrlM, location[1]), getSupportFragmentManager());
                break;
            case R.id.bd_send_comment_tv:
                // a book comment (type 0); once sent it posts SocialEmptyMsg, see onSendCommentMsg
                SendCommentDialogFragment.showDialog(new CommentArg(0, bookId), getSupportFragmentManager(), "SendCommentDialogFragment");
                break;
            case R.id.bd_read_tv:
                // This screen only posts OpenBookEvent; opening the reader is up to the EventBus
                // subscribers of that event.
                EventBus.getDefault().post(new OpenBookEvent(bookId, bookData.LastModifyTime, ""));
                break;
        }
    }

    /**
     * Receives results from ShareHelper. Only MSG_FAILED is acted on, with a retry toast, and
     * other messages are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ShareHelper.MSG_FAILED) {
                ToastUtils.showToast(activity, "失败了,请重试");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoteSuccessMsg(BookIdMsg msg) {
        // Each reload triggered by a message runs showBook again but leaves the fragments as they
        // are.
        loadBookInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSuccMsg(RewardSuccMsg msg) {
        loadBookInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpDataActionMsg(BookChangedEvent event) {
        loadBookInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg shareMsg) {
        // Handled only when the message's title equals this activity's class name.
        if (getClass().getName().equals(shareMsg.title)) {
            shareHelper.handleShareRequest(shareMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookShelfMsg(BookShelfMsg msg) {
        // Only shelf changes for this book count, and only once the book has loaded.
        if (bookId != null && bookId.equals(msg.bookId) && bookData != null) {
            loadBookInfo(); // its 收藏 count changed with the shelf state
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendCommentMsg(SocialEmptyMsg msg) {
        // Any sent comment triggers a reload; the message is not checked against this book.
        loadBookInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(SocialStringMsg msg) {
        // Likewise, any deleted comment triggers a reload without a book check.
        loadBookInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        // Only the author of this book matters. The flag is changed in place without a reload, and
        // the add dialog later reads it. A later reload replaces it with the server's value.
        // Example: FollowFlag 2 becomes 3 on follow, and 3 becomes 2 on unfollow.
        if (bookData != null && bookData.UserId != null && bookData.UserId.equals(event.userId)) {
            // bit 0x01 of FollowFlag is "author followed"; the other bits are kept
            bookData.FollowFlag = event.followed ? (bookData.FollowFlag | 1) : (bookData.FollowFlag & ~1);
        }
    }
}
