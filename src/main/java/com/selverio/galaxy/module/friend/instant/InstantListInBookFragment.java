/*
 * Shows a book's instants as a paged list, filtered by the book, chapter and pid ids passed in
 * through newInstance. The paging base class calls loadPage, which fetches one page through
 * InstantApi and hands the result or failure back through PagingCallback. Rows are drawn by the
 * inner adapter and holder pair; each row wires its own like, comment, share, save, report and
 * open-book actions. The fragment is registered on EventBus between onAttach and onDetach, so
 * comment events posted elsewhere can change the CommentNum of a matching row already in the
 * adapter. lastShareTime is shared by every row, so one throttle covers all share buttons.
 */
package com.selverio.galaxy.module.friend.instant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcHolder;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.ShareHelper;
import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.event.tag.EmptyTagEvent;
import com.selverio.galaxy.event.tag.ShareIdEvent;
import com.selverio.galaxy.event.tag.TagEvent;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.bookdetail.picture.ImageSaver;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 随记
 */
public class InstantListInBookFragment extends BasePagingFragment<InstantBaseEntity> {
    /**
     * Bundle keys for the three filter ids; newInstance writes them and onCreate reads them back.
     */
    private static final String KEY_INSTANT_BOOKID = "key_instant_bookid";
    private static final String KEY_INSTANT_CHAPTERID = "key_instant_chapterid";
    private static final String KEY_INSTANT_PID = "key_instant_pid";

    /**
     * Filter ids sent with every page request; they stay null if the fragment was created without
     * arguments.
     */
    private String bookId;
    private String chapterId;
    private String pid;

    /**
     * Time in milliseconds of the last accepted share tap, shared by all rows. It starts at 0, so
     * the first tap always passes.
     */
    private long lastShareTime;

    public static InstantListInBookFragment newInstance(String bookId, String chapterId, String pid) {
        InstantListInBookFragment fragment = new InstantListInBookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_INSTANT_BOOKID, bookId);
        args.putString(KEY_INSTANT_CHAPTERID, chapterId);
        args.putString(KEY_INSTANT_PID, pid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the ids here rather than in onCreateView, so they are set before the paging base
        // class first calls loadPage.
        if (getArguments() != null) {
            bookId = getArguments().getString(KEY_INSTANT_BOOKID);
            chapterId = getArguments().getString(KEY_INSTANT_CHAPTERID);
            pid = getArguments().getString(KEY_INSTANT_PID);
        }
    }

    @Override
    public View createEmptyView() {
            // Inflated without a parent view, so the layout's root is not attached to any
            // container here.
            return LayoutInflater.from(context).inflate(R.layout.holder_empty_instant_in_book, null);
    }

    @Override
    public int getEmptyImage() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDividerDecoration(context, R.color.transparent, R.dimen.common_divide_padding_20, R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0, false, false);
    }

    @Override
    protected BaseRcAdapter<InstantBaseEntity> createAdapter() {
        return new InstantBookItemAdapter(context);
    }

    @Override
    protected void loadPage(int pageNum, final PagingCallback callback) {
        // Sends the page number together with the three filter ids. The result reaches the list
        // only through callback, so each request ends in exactly one of onPageLoaded or
        // onLoadFailed.
        InstantApi.getBookInstants(pageNum, bookId, chapterId, pid, new ApiSubscriber() {
            @Override
            public void showError(String msg) {
                ToastUtils.showToast(InstantListInBookFragment.this.getActivity(), msg);
                // Tells the paging base class the page failed, so it can stop its loading state;
                // the toast alone would not do that.
                callback.onLoadFailed();
            }

            @Override
            public void onNext(Object data) {
                // Casts the untyped result to JsonArray, unchecked; a response of any other type
                // throws ClassCastException here.
                onPageLoaded((JsonArray) data);
            }

            public void onPageLoaded(JsonArray<InstantBaseEntity> data) {
                callback.onPageLoaded(data);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps the subscriber methods below
        // from running while the fragment has no context.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(ShareIdEvent shareEvent) {
        LogUtils.debug("onDeleteCommentMsg");
        if (shareEvent == null) {
            return;
        }
        // Compares the event's id with each loaded entity's Id. Only the first match is changed,
        // and then the whole list is redrawn.
        for (InstantBaseEntity e : adapter.getAllData()) {
            if (e.Id.equals(shareEvent.shareValue)) {
                // Count goes down by one per event, with no lower bound in this method.
                e.CommentNum--;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInstantCommentMsg(TagEvent tagEvent) {
        LogUtils.debug("onDeleteCommentMsg");
        if (tagEvent == null) {
            return;
        }
        // Receives the TagEvent(instantId) that InstantSendCommentFragment posts after a comment
        // is sent, and raises that instant's count by one.
        for (InstantBaseEntity e : adapter.getAllData()) {
            if (e.Id.equals(tagEvent.tag)) {
                e.CommentNum++;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Adapter for the instants of a book.
     */
    private class InstantBookItemAdapter extends BaseRcAdapter<InstantBaseEntity> {
        /**
         * Every row uses InstantBookItemHolder, whatever the view type.
         */
        public InstantBookItemAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new InstantBookItemHolder(parent);
        }
    }

    /**
     * Holder for one instant item.
     */
    private class InstantBookItemHolder extends BaseRcHolder<InstantBaseEntity> {

        public InstantBookItemHolder(ViewGroup parent) {
            // Each holder inflates instant_mylike_item into the given parent.
            super(parent, R.layout.instant_mylike_item);
        }

        @Override
        public void bindData(final InstantBaseEntity entity, int position) {
            // Binds image, avatar, name and reply count. IsVoted == 1 picks the filled like icon
            // and any other value the empty one. The delete button is always hidden in this list.
            loadInstantImage(R.id.hudong_instant_pic, entity.Image)
                    .loadAvatar(R.id.hudong_instant_user_avatar, entity.Avatar)
                    .setText(R.id.hudong_instant_user_name, entity.NickName)
                    .setText(R.id.hudong_instant_reply_num, "" + entity.CommentNum)
                    .setVisible(R.id.hudong_instant_like, true)
                    .setImageRes(R.id.hudong_instant_like, entity.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n)
                    .setVisible(R.id.hudong_instant_delete, false);

            setUserCenterAction(R.id.hudong_instant_user_avatar, entity.UserId);
            setClickAction(R.id.hudong_instant_reply_num, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the current count as a string and uses the child fragment manager, so
                    // the dialog belongs to this fragment.
                    InstantCommentDialogFragment.showDialog(entity.Id, "" + entity.CommentNum, getChildFragmentManager(), "instant_comment_dialog");
                }
            });

            final ImageView likeIcon = (ImageView) findView(R.id.hudong_instant_like);
            if (likeIcon != null) {
                // Tags the icon with the entity it was bound to, so the like callback can later
                // check whether the holder has been recycled for another row.
                likeIcon.setTag(R.id.hudong_instant_like, entity);
            }
            setClickAction(R.id.hudong_instant_like, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends 2 if the instant is liked now (IsVoted 1) and 1 otherwise. For
                    // example, IsVoted 1 sends 2, and on success IsVoted becomes 2 and the empty
                    // icon shows; IsVoted 0 sends 1 and becomes 1.
                    InstantApi.likeInstant(entity.Id, entity.IsVoted == 1 ? 2 : 1, new ApiSubscriber() {
                        @Override
                        public void showError(String msg) {
                            ToastUtils.showToast(InstantListInBookFragment.this.getActivity(), msg);
                        }

                        @Override
                        public void onNext(Object data) {
                            onSuccess((JsonNull) data);
                        }

                        public void onSuccess(JsonNull data) {
                            // Chooses the toast from the state before the flip on the next line,
                            // so this line must stay ahead of it.
                            ToastUtils.showToast(InstantListInBookFragment.this.getActivity(), entity.IsVoted == 1 ? "取消收藏成功！" : "收藏成功！");
                            entity.IsVoted = entity.IsVoted == 1 ? 2 : 1;

                            // likeIcon was captured at bind time. It is only updated while it is
                            // still bound to this entity; otherwise the list is rebound.
                            if (likeIcon != null && likeIcon.getTag(R.id.hudong_instant_like) == entity) {
                                likeIcon.setImageResource(entity.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Posts a data-less EmptyTagEvent after every successful like change
                            // so other subscribers can refresh.
                            EventBus.getDefault().post(new EmptyTagEvent());
                        }
                    });
                }
            });

           setClickAction(R.id.hudong_instant_share, new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   long time = System.currentTimeMillis();
                   // Ignores taps within 1000 ms of the last accepted one, counted across all
                   // rows. For example, taps at 5000 and 5600 share once; a tap at 6100 passes
                   // because 1100 > 1000.
                   if (time - lastShareTime > 1000) {
                       lastShareTime = time;
                       ShareHelper.shareImageWithQr(getActivity(), entity.Image);
                   }
               }
           });

            setClickAction(R.id.hudong_instant_save, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ImageSaver is a Runnable started on its own new thread below, so the
                    // download and write do not run on the UI thread.
                    ImageSaver saver = new ImageSaver(context, entity.Image, new ImageSaver.ImageSaveCallback() {
                        @Override
                        public void onSavedFile(File file) {

                        }

                        @Override
                        public void onSavedPath(String path) {
                            ToastUtils.showToast(getActivity(), "保存成功:" + path);
                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast(getActivity(),"保存失败");
                        }
                    });
                    new Thread(saver).start();
                }
            });

            setClickAction(R.id.hudong_instant_report, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      // Opens the report screen with both the instant id and its author's id.
                      IntentRouter.openReportContent(getActivity(),entity.Id,entity.UserId);
                }
            });

            setClickAction(R.id.hudong_instant_pic, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      // The picture opens the detail page of the book the instant belongs to, not
                      // a full-size view of the image.
                      IntentRouter.openBookDetail(getActivity(),entity.BookId);
                }
            });

        }

    }
}
