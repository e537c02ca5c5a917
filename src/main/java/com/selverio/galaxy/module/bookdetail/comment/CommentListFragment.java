/*
 * Loads one kind of book comment list page by page and keeps it in step with comment events.
 * onCreate reads back the arguments set by either newInstance. commentType then chooses the
 * request in loadPage and is also handed to every row holder. Each page's outcome goes back
 * through the PagingCallback of BasePagingFragment, which owns the adapter and the paging. While
 * attached, the fragment listens on the default EventBus: new comments and rewards for this book
 * reload the list, and a delete event removes the matching row in place.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.social.SocialStringMsg;
import com.selverio.galaxy.event2.RewardSuccMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.CommentJson;
import com.selverio.galaxy.module.bookdetail.comment.adapter.ReplyCommentAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentListFragment extends BasePagingFragment<CommentJson> {
    /**
     * 评价类型
     */
    public interface CommentType{
        /**
         * Chapter comments use -1 and also need chapterId and pid. The values 1 to 3 are book
         * comment kinds and are sent as-is to getBookComments.
         */
        int TYPE_CHAPTER = -1;
        int TYPE_FIRST = 1;
        int TYPE_SECOND = 2;
        int TYPE_THIRD = 3;
    }

    private static final String CHAPTER_ID_KEY = "ARG_CHAPTERID";
    private static final String PID_KEY = "ARG_PID";

    private String bookId;
    private int commentType;
    private String chapterId, pid;

    /**
     * 按评论类型创建列表
     */
    public static CommentListFragment newInstance(String bookId, int commentType) {
        CommentListFragment f = new CommentListFragment();
        Bundle args = new Bundle();
        // This form leaves chapterId and pid unset; onCreate reads them only for TYPE_CHAPTER.
        args.putString("key_book_id", bookId);
        args.putInt("KEY_COMMENT_TYPE", commentType);
        f.setArguments(args);
        return f;
    }

    /**
     * 带章节id和pid的评论列表
     */
    public static CommentListFragment newInstance(String bookId, int commentType, String chapterId, String pid) {
        CommentListFragment f = new CommentListFragment();
        Bundle args = new Bundle();
        args.putString("key_book_id", bookId);
        args.putInt("KEY_COMMENT_TYPE", commentType);
        args.putString(CHAPTER_ID_KEY, chapterId);
        args.putString(PID_KEY, pid);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bookId = getArguments().getString("key_book_id");
            commentType = getArguments().getInt("KEY_COMMENT_TYPE");
            // For any other type, chapterId and pid stay null.
            if (commentType == CommentType.TYPE_CHAPTER) {
                chapterId = getArguments().getString(CHAPTER_ID_KEY);
                pid = getArguments().getString(PID_KEY);
            }
        }
    }

    @Override
    protected BaseRcAdapter<CommentJson> createAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDividerWithPadding10(context);
    }

    @Override
    protected void loadPage(int currentPage, final PagingCallback callback) {
        // A result goes to callback.onPageLoaded, and an error shows a toast and then calls
        // callback.onLoadFailed, so the paging base class learns the outcome either way.
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // An unchecked cast; a payload of another type would throw ClassCastException
                // here.
                onPageLoaded((JsonArray<CommentJson>) o);
            }

            public void onPageLoaded(JsonArray<CommentJson> jsonArray) {
                callback.onPageLoaded(jsonArray);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(CommentListFragment.this.getActivity(), msg);
                callback.onLoadFailed();
            }
        };
        // A commentType outside these four, such as 0, starts no request, and the callback is not
        // called for that page.
        switch (commentType) {
            case CommentType.TYPE_CHAPTER:
                BookApi.getChapterCommentList(bookId, chapterId, pid, currentPage, apiSubscriber);
                break;
            case CommentType.TYPE_FIRST:
            case CommentType.TYPE_SECOND:
            case CommentType.TYPE_THIRD:
                // commentType is sent as the comment kind, so each of tabs 1, 2 and 3 fetches its
                // own list.
                BookApi.getBookComments(bookId, commentType, currentPage, apiSubscriber);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach. Every attached instance, one per comment tab
        // in CommentListActivity, therefore gets each event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(SocialEmptyMsg msg) {
        if (msg != null) {
            // 刷新列表
            LogUtils.debug("onCommentListRefreshMsg");
            // A new comment reloads the whole list through the base class's onRefresh.
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(SocialStringMsg msg) {
        LogUtils.debug("onDeleteCommentMsg");
        if (msg != null) {
            // msg.value is matched against each row's Id. The loop removes the first match and
            // stops, so at most one row goes, and nothing changes when no row matches.
            for (CommentJson commentJson : adapter.getAllData()) {
                if (commentJson.Id.equals(msg.value)) {
                    adapter.remove(commentJson);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardSuccMsg(RewardSuccMsg msg) {
        LogUtils.debug(msg.toString());
        // Rewards for other books are ignored. The comparison calls equals on msg.bookId, so that
        // field must not be null.
        if (msg.bookId.equals(bookId)) {
            onRefresh();
        }
    }

    private class CommentAdapter extends BaseRcAdapter<CommentJson> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ReplyCommentAdapter(parent, commentType);
        }
    }


    @Override
    public int getEmptyViewImageRes() {
        // The empty image and text are used by the paging base class when the list has no rows.
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }
}
