/*
 * Screen body for one comment and its paged replies. loadPage fetches a page of detail for the id
 * and type taken from the arguments. The first page that carries the comment also installs it as a
 * list header and puts a SendReplyFragment in the reply container. Replies reach the list through
 * the paging callback, CommentAdapter can show them reversed, and the header's order text flips
 * that adapter. Deleting the comment finishes the activity and posts an event, while deleting a
 * reply removes it locally. A SocialNoOpMsg on the event bus reloads the list.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.social.SocialNoOpMsg;
import com.selverio.galaxy.event.social.SocialStringMsg;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.book.BaseCommentJson;
import com.selverio.galaxy.http.json.book.CommentDetailJson;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentDetailFragment extends BasePagingFragment<BaseCommentJson> {
    /**
     * Both are read from the arguments in onCreate and stay null and 0 when there are none.
     */
    private String commentId;
    private int commentType;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    @OnClick(R.id.toolbar_back_iv)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
        }
    }

    /**
     * The argument keys match the extras CommentDetailActivity reads, so the id and type pass
     * straight through.
     */
    public static CommentDetailFragment newInstance(String commentId,int commentType) {
        Bundle args = new Bundle();
        args.putString("key_comment_id", commentId);
        args.putInt("KEY_COMMENT_TYPE", commentType);
        CommentDetailFragment fragment = new CommentDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            commentId = getArguments().getString("key_comment_id");
            commentType = getArguments().getInt("KEY_COMMENT_TYPE");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_comment_detail;
    }

    @Override
    protected BaseRcAdapter<BaseCommentJson> createAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createCmDetailDivider(context);
    }

    @Override
    public int getEmptyIcon() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // Serves both detail endpoints. An error shows its message in a toast and reports the
        // failure to the paging callback.
        ApiSubscriber subscriber = new ApiSubscriber<CommentDetailJson>() {
            @Override
            public void showError(String msg) {
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            @Override
            public void onNext(CommentDetailJson commentDetailJson) {
                handleDetail(commentDetailJson);
            }

            private void handleDetail(CommentDetailJson vo) {
                // Carries the response's NoMore flag on the reply page handed to onPageLoaded.
                if (vo.ReplyList != null) {
                    vo.ReplyList.NoMore = vo.NoMore;
                }
                // The header is added at most once: only on page 1, only while the adapter has no
                // header, and only when the response carries the comment.
                if (page == 1 && adapter.getHeaderCount() == 0 && vo.Comment != null) {
                    showCommentHeader(vo);
                    // 调整列表位置
                    erv.scrollToPosition(0);
                }
                // A flipped list is put back in server order while the page is added, then
                // flipped again, so a later page lands where its replies belong.
                boolean flipped = ((CommentAdapter) adapter).flipped;
                // For example, if the list shows [r3, r2, r1], it is turned back to [r1, r2, r3].
                // The next page's r4 and r5 are appended, and the second flip shows [r5, r4, r3,
                // r2, r1].
                if (flipped) ((CommentAdapter) adapter).reverseList();
                callback.onPageLoaded(vo.ReplyList);
                if (flipped) ((CommentAdapter) adapter).reverseList();
                erv.showRecycler();
            }

        };
        // A type of -1 selects getChapterCommentDetail and also the longer reply-box constructor in
        // showCommentHeader; any other value uses getCommentDetail.
        if (commentType == -1) {
            BookApi.getChapterCommentDetail(commentId, page, subscriber);
        } else {
            BookApi.getCommentDetail(commentId, page, subscriber);
        }
    }

    private void showCommentHeader(CommentDetailJson vo) {
        // Titles the toolbar with the comment's floor number followed by the floor suffix, so
        // FloorNo 12 gives "12楼".
        toolbar_title_tv.setText(vo.Comment.FloorNo + "楼");
        addHeader(vo.Comment);
        SendReplyFragment sendReplyFragment;
        if (commentType == -1) {
            sendReplyFragment = SendReplyFragment.newInstance(vo.Comment.BookId, commentId, vo.Comment.NickName, vo.Comment.ChapterId, vo.Comment.PId);
        } else {
            sendReplyFragment = SendReplyFragment.newInstance(vo.Comment.BookId, commentId, vo.Comment.NickName);
        }
        // Because this uses replace, a second call swaps the reply box in send_reply_fl rather
        // than stacking another one.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.send_reply_fl, sendReplyFragment)
                .commit();
    }

    public void addHeader(final BaseCommentJson header) {
        // The header view is built and filled in onCreateView. onBindView does nothing, so the
        // header keeps the data it had when its view was created.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                CommentHeaderHolder headerHolder = new CommentHeaderHolder(parent);
                headerHolder.bindData(header, 0);
                return headerHolder.getRootView();
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    /**
     * Adapter for the reply rows. Each reverseList call toggles flipped, reverses mObjects in
     * place and redraws the list.
     */
    public class CommentAdapter extends BaseRcAdapter<BaseCommentJson> {
        /** Whether the replies stand in the reverse of the server's order. */
        private boolean flipped;

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentReplyHolder(parent);
        }

        public void reverseList() {
            flipped = !flipped;
            Collections.reverse(mObjects);
            // A full redraw is used because every position moves.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Row for one reply. It hides the reply count and ignores taps on the row. It shows a delete
     * action only when UiUtils.isTrue accepts the reply's CanDelete value.
     */
    private class CommentReplyHolder extends com.selverio.galaxy.module.bookdetail.comment.adapter.CommentAdapter {
        public CommentReplyHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bindData(final BaseCommentJson comment, int position) {
            super.bindData(comment, position);
            setVisible(R.id.cm_reply_num_tv, false);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            setVisible(R.id.cm_delete_tv, UiUtils.isTrue(comment.CanDelete));
            setClickAction(R.id.cm_delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteReply(comment.Id);
                }
            });
        }
    }

    private class CommentHeaderHolder extends com.selverio.galaxy.module.bookdetail.comment.adapter.CommentAdapter {
        /**
         * State of the order label. Each tap on the order text flips it together with the adapter.
         */
        private boolean reverseOrder = true;//默认倒序

        public CommentHeaderHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_detail_header);
        }

        @Override
        public void bindData(final BaseCommentJson comment, int position) {
            super.bindData(comment, position);

            setFormattedText(R.id.cm_detail_book_name_tv, R.string.comment_detail_book_name_format, comment.BookName)
                    .setFormattedText(R.id.cm_detail_reply_num_tv, R.string.comment_detail_reply_num_format, comment.NumReplies)
                    .setText(R.id.cm_detail_reply_rank_tv, getRankText(reverseOrder));
            // The comment's delete action also stays hidden when UiUtils.hasRewardTag finds a
            // reward tag in the content.
            setVisible(R.id.cm_delete_tv, !UiUtils.hasRewardTag(comment.Content) && UiUtils.isTrue(comment.CanDelete));
            setClickAction(R.id.cm_delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDeleteComment(comment.Id);
                }
            });
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            setBookDetailAction(R.id.cm_detail_book_name_tv, comment.BookId);
            setClickAction(R.id.cm_detail_reply_rank_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label and the adapter's reply order change in the same tap, so they stay
                    // in step.
                    reverseOrder = !reverseOrder;
                    setText(R.id.cm_detail_reply_rank_tv, getRankText(reverseOrder));
                    ((CommentAdapter) adapter).reverseList();
                }
            });
        }

        public String getRankText(boolean reverseOrder) {
            return reverseOrder ? "倒序" : "正序";
        }
    }

    /**
     * Asks for confirmation, then deletes the comment. On success it finishes the activity and
     * posts a SocialStringMsg with the deleted id for other event-bus subscribers.
     */
    public void confirmDeleteComment(final String commentId) {
        NewAlertDialogFragment.showDialog(
                new NewAlertDialogFragment.NewDialogInfoEntity("", "确定删除这条评论么?", "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0,false),
                new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        BookApi.deleteComment(commentId, new ActivitySubscriber<JsonNull>(getActivity()) {

                            @Override
                            public void onNext(JsonNull bookComment) {
                                ToastUtils.showToast(getActivity(), "删除成功");
                                getActivity().finish();
                                EventBus.getDefault().post(new SocialStringMsg(commentId));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                }, getActivity().getSupportFragmentManager(), "delete");
    }

    /**
     * Uses the same delete endpoint as comments. On success the first list entry with a matching
     * id is removed, and if the list is then empty onRefresh runs. For example, deleting the only
     * reply triggers a refresh.
     */
    public void confirmDeleteReply(final String replyId) {
        NewAlertDialogFragment.showDialog(
                new NewAlertDialogFragment.NewDialogInfoEntity("", "确定删除这条回复么?", "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0,false),
                new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        BookApi.deleteComment(replyId, new ActivitySubscriber<JsonNull>(getActivity()) {

                            @Override
                            public void onNext(JsonNull bookComment) {
                                ToastUtils.showToast(getActivity(), "删除回复成功");
                                List<BaseCommentJson> list = adapter.getAllData();
                                for (BaseCommentJson vo : list) {
                                    if (vo.Id.equals(replyId)) {
                                        adapter.remove(vo);
                                        // Breaking right after remove keeps the loop from going on
                                        // over a list that may just have changed.
                                        break;
                                    }
                                }
                                if (adapter.getAllData().isEmpty()){
                                    onRefresh();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                }, getActivity().getSupportFragmentManager(), "delete");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment is registered in onAttach and unregistered in onDetach, so events reach it
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailRefreshMsg(SocialNoOpMsg msg) {
        // Any non-null SocialNoOpMsg reloads the list on the main thread.
        if (msg != null){
            LogUtils.debug("onCommentDetailRefreshMsg");
            onRefresh();
        }
    }

}
