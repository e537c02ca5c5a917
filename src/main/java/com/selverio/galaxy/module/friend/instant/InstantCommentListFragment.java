/*
 * Lists one instant's comments page by page on top of BasePagingFragment. createAdapter and
 * createItemDecoration supply the list parts, and loadPage fetches each page with
 * InstantApi.getInstantDetail and reports back through PagingCallback. Each row shows the author,
 * like count, time, text and, where allowed, a delete action. Liking toggles through likeComment
 * and updates the entity and the row, and deleting calls deleteComment and then posts a
 * ShareIdEvent. From attach to detach the fragment listens on EventBus: SocialEmptyMsg reloads the
 * list, and ShareIdEvent removes the matching comment.
 */
package com.selverio.galaxy.module.friend.instant;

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
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.entity.instant.InstantCommentEntiy;
import com.selverio.galaxy.entity.instant.InstantCommentResult;
import com.selverio.galaxy.event.social.SocialEmptyMsg;
import com.selverio.galaxy.event.tag.ShareIdEvent;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InstantCommentListFragment extends BasePagingFragment<InstantCommentEntiy> {

    private static final String ARG_INSTANTID = "ARG_INSTANTID";

    /**
     * Read from arguments in onCreate; it stays null when no arguments were set, and every page
     * request and delete event uses it.
     */
    private String instantId;

    public static InstantCommentListFragment newInstance(String instantId) {
        InstantCommentListFragment fragment = new InstantCommentListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_INSTANTID, instantId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            instantId = getArguments().getString(ARG_INSTANTID);
        }
    }

    @Override
    protected BaseRcAdapter<InstantCommentEntiy> createAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDividerWithPadding10(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((InstantCommentResult) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(InstantCommentListFragment.this.getActivity(), message);
                callback.onLoadFailed();
            }

            public void handleResult(InstantCommentResult result) {
                // Only the Comment list of the detail result is used here.
                callback.onPageLoaded(result.Comment);
            }
        };
        InstantApi.getInstantDetail(instantId, page, subscriber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts until onDetach, pairing with the unregister call there.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(SocialEmptyMsg itemRefreshMsg) {
        // The message carries nothing that is read; any instance reloads the list through the base
        // class's onRefresh rather than inserting a row.
        if (itemRefreshMsg != null) {
            LogUtils.debug("onCommentListRefreshMsg");
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(ShareIdEvent event) {
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            // Removes the first comment whose Id equals event.shareId and stops, so the loop never
            // continues over the list after a removal.
            for (InstantCommentEntiy data : adapter.getAllData()) {
                if (data.Id.equals(event.shareId)) {
                    adapter.remove(data);
                    break;
                }
            }
        }
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_comment;
    }
    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }

    private class CommentViewHolder extends BaseRcViewHolder<InstantCommentEntiy> {
        /**
         * The entity this holder currently shows. The like callbacks compare it so that a holder
         * recycled for another comment is not overwritten by a late reply.
         */
        private InstantCommentEntiy boundEntity;

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_list_item);
        }

        @Override
        public void bind(final InstantCommentEntiy entity, int position) {
            boundEntity = entity;
            setImageUrl(R.id.cm_user_avatar_civ, entity.Avatar)
                    .setImageResource(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(entity.IsVip))
                    .setText(R.id.cm_user_name_tv, entity.NickName)
                    .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(entity.Sex))
                    .setImageResource(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(entity.Sex))
                    .setImageResource(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(entity.Level))
                    .setText(R.id.cm_like_num_tv, ""+entity.UpNum)
                    .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(entity.IsVoted))
                    .setVisible(R.id.cm_reply_num_tv, false)
                    .setText(R.id.cm_time_floor_tv, entity.AddTime)
                    .setVisible(R.id.cm_type_text_tv, true)
                    .setText(R.id.cm_type_text_tv, EmotionManager.getInstance().spanClickableEmotions(getActivity(), entity.Content))
                    .setVisible(R.id.cm_delete_tv, UiUtils.isTrue(entity.CanDelete));

            // The avatar opens the author's user page, and the reply count is hidden for every
            // row.
            setUserCenterAction(R.id.cm_user_avatar_civ, entity.UserId);
            setClickAction(R.id.cm_like_num_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // IsVoted 0 sends 0, and any other value sends 101. On success the entity
                    // flips: a comment with UpNum 4 not yet liked becomes IsVoted 1 and UpNum 5.
                    // The entity changes even when the row has moved on, so the next bind shows
                    // the new count.
                    if (entity.IsVoted == 0) {
                        InstantApi.likeComment(entity.Id, 0, new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleResult((JsonNull) o);
                            }

                            public void handleResult(JsonNull jo) {
                                entity.IsVoted = 1;
                                entity.UpNum++;
                                // Only refresh the row if it still shows this comment.
                                if (boundEntity == entity) {
                                    CommentViewHolder.this.setText(R.id.cm_like_num_tv, ""+entity.UpNum)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(entity.IsVoted));
                                }
                            }
                        });
                    } else {
                        InstantApi.likeComment(entity.Id, 101, new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleResult((JsonNull) o);
                            }

                            public void handleResult(JsonNull jo) {
                                entity.IsVoted = 0;
                                entity.UpNum--;
                                // Unlike success reverses the same steps: IsVoted 0 and UpNum one
                                // lower, with the same recycled-row check.
                                if (boundEntity == entity) {
                                    CommentViewHolder.this.setText(R.id.cm_like_num_tv, ""+entity.UpNum)
                                            .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(entity.IsVoted));
                                }
                            }
                        });
                    }
                }
            });
            setClickAction(R.id.cm_delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete request goes out only when CanDelete equals 1.
                    if (entity.CanDelete == 1 ) {
                        InstantApi.deleteComment(entity.Id, new ActivitySubscriber(getActivity()) {
                            @Override
                            public void onNext(Object o) {
                                handleResult((JsonNull) o);
                            }

                            public void handleResult(JsonNull jo) {
                                ToastUtils.showToast(InstantCommentListFragment.this.getActivity(), "删除成功");
                                // The row is not removed here; this fragment's own
                                // onDeleteCommentMsg removes it when the event arrives. Other
                                // ShareIdEvent subscribers, such as the dialog title and the card
                                // fragment, receive the same event.
                                EventBus.getDefault().post(new ShareIdEvent(entity.Id, instantId));
                            }
                        });
                    }
                }
            });
        }
    }

    private class CommentAdapter extends BaseRcAdapter<InstantCommentEntiy> {
        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type uses CommentViewHolder.
            return new CommentViewHolder(parent);
        }
    }
}
