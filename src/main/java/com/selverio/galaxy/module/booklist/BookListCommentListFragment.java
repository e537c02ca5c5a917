/*
 * Shows the paged list of short comments for one book list. The paging base class builds the
 * adapter and divider, then calls loadPage with a page number; loadPage fetches that page by
 * booklistId and passes the result, or a failure, to the loader. Each row is a CommentViewHolder,
 * which sends like, unlike and delete requests. A successful delete posts a CommentCountEvent of
 * type 2 instead of changing the list. The fragment receives that event through its EventBus
 * registration, which lasts from onAttach to onDetach, and removes the matching row there.
 */
package com.selverio.galaxy.module.booklist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseItemViewHolder;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.event.booklist.CommentCountEvent;
import com.selverio.galaxy.http.request.BookListApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.booklist.entity.BookListCommentEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 短评——列表
 */

public class BookListCommentListFragment extends BasePagingFragment<BookListCommentEntity> {

    /**
     * Bundle key written by newInstance and read back in onCreate.
     */
    private static final String ARG_BOOKLIST_ID = "ARG_BOOKLIST_ID";

    /**
     * Stays null when the fragment has no arguments. Used for every page request and copied into
     * the delete events this fragment posts.
     */
    private String booklistId;

    /**
     * The id goes into the arguments bundle rather than a field, so the platform restores it when
     * it recreates the fragment.
     */
    public static BookListCommentListFragment newInstance(String bookListId) {
        BookListCommentListFragment fragment = new BookListCommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_BOOKLIST_ID, bookListId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this check, a fragment built with no arguments would throw here.
        if (getArguments() != null) {
            booklistId = getArguments().getString(ARG_BOOKLIST_ID);
        }
    }

    @Override
    protected BaseRcAdapter<BookListCommentEntity> createAdapter() {
        // context is the field kept by the paging base class.
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createCmDetailDivider(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback loader) {
        ApiCallback<JsonArray<BookListCommentEntity>> apiCallback = new ApiCallback<JsonArray<BookListCommentEntity>>() {

            @Override
            public void onNext(JsonArray<BookListCommentEntity> data) {
                loader.onPageLoaded(data);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(BookListCommentListFragment.this.getActivity(), msg);
                loader.onLoadFailed();
            }
        };
        BookListApi.getCommentList(booklistId, page, apiCallback);
    }

    /**
     * Ignores viewType, so every row uses the same CommentViewHolder layout.
     */
    private class CommentAdapter extends BaseRcAdapter<BookListCommentEntity> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(parent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so this fragment also receives the type 2 events its
        // own rows post after a delete.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly. Type 1 reloads the list
     * through onRefresh. Type 2 removes the first loaded comment whose Id equals event.commentId.
     * Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    public void onCommentMsg(CommentCountEvent event) {
        switch (event.type) {
            case 1:
                // 刷新列表
                LogUtils.log("onCommentListRefreshMsg");
                onRefresh();
                break;
            case 2:
                // 删除评论
                LogUtils.log("onDeleteCommentMsg");
                if (event != null) {
                    // The loop breaks right after remove, so at most one row goes per event. If no
                    // loaded row matches, nothing changes.
                    for (BookListCommentEntity comment : adapter.getAllData()) {
                        if (comment.Id.equals(event.commentId)) {
                            adapter.remove(comment);
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 互动——评论
     */
    private class CommentViewHolder extends BaseItemViewHolder<BookListCommentEntity> {
        /**
         * Holders are recycled for other rows, so the async like and unlike callbacks check this
         * field before touching the views.
         */
        private BookListCommentEntity boundComment;

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_list_item);
        }

        @Override
        public void bindData(final BookListCommentEntity comment, int position) {
            // Assigned before anything else, so a callback from an earlier binding sees that the
            // holder now shows another comment.
            boundComment = comment;
            // The like count is shown as text through "" + UpNum, the reply count is hidden, and
            // the content gets emotion spans. The delete view shows only when CanDelete is true.
            loadAvatar(R.id.cm_user_avatar_civ, comment.Avatar)
                    .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(comment.IsVip))
                    .setText(R.id.cm_user_name_tv, comment.NickName)
                    .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(comment.Sex))
                    .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(comment.Sex))
                    .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(comment.Level))
                    .setText(R.id.cm_like_num_tv, "" + comment.UpNum)
                    .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted))
                    .setVisible(R.id.cm_reply_num_tv, false)
                    .setText(R.id.cm_time_floor_tv, comment.AddTime)
                    //设置内容以及其他配置
                    .setVisible(R.id.cm_type_text_tv, true)
                    .setText(R.id.cm_type_text_tv, EmotionManager.getInstance().
                            spanEmotions(getActivity(), comment.Content))
                    .setVisible(R.id.cm_delete_tv, UiUtils.isTrue(comment.CanDelete));

            setUserCenterAction(R.id.cm_user_avatar_civ, comment.UserId);

            // IsVoted == 0 sends a like and any other value sends an unlike. Example: IsVoted 0
            // and UpNum 5, then a successful like gives IsVoted 1 and UpNum 6.
            setClickAction(R.id.cm_like_num_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.IsVoted == 0) {
                        // 点赞评论
                        BookListApi.likeComment(comment.Id, new ProgressSubscriber<JsonNull>(BookListCommentListFragment.this.getActivity()) {
                            @Override
                            public void onNext(JsonNull o) {
                                comment.IsVoted = 1;
                                comment.UpNum++;
                                // Identity check: when the holder has been rebound, only the
                                // entity changes, and the next bind shows the new count.
                                if (boundComment == comment) {
                                    CommentViewHolder.this.setText(R.id.cm_like_num_tv, "" + comment.UpNum)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted));
                                }
                            }
                        });
                    } else {
                        // 取消点赞
                        BookListApi.unlikeComment(comment.Id, new ProgressSubscriber<JsonNull>(BookListCommentListFragment.this.getActivity()) {
                            @Override
                            public void onNext(JsonNull o) {
                                comment.IsVoted = 0;
                                comment.UpNum--;
                                if (boundComment == comment) {
                                    CommentViewHolder.this.setText(R.id.cm_like_num_tv, "" + comment.UpNum)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted));
                                }
                            }
                        });
                    }
                }
            });

            // The request is sent only when CanDelete equals 1. On success it shows a toast and
            // posts CommentCountEvent(2, booklistId, Id). onCommentMsg then removes the row, and
            // other subscribers learn of the delete too.
            setClickAction(R.id.cm_delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (comment.CanDelete == 1) {
                        // 删除评论
                        BookListApi.deleteComment(comment.Id, new ProgressSubscriber<JsonNull>(BookListCommentListFragment.this.getActivity()) {
                            @Override
                            public void onNext(JsonNull o) {
                                ToastUtils.show(BookListCommentListFragment.this.getActivity(), "删除成功");
                                EventBus.getDefault().post(new CommentCountEvent(2, booklistId, comment.Id));
                            }
                        });
                    }
                }
            });

        }
    }

    /**
     * Image shown by the paging base when the list is empty.
     */
    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_comment;
    }

    /**
     * Text shown with the empty image.
     */
    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }
}
