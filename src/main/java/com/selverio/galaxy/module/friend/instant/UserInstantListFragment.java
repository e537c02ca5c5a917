/*
 * Shows a paged list of the user's own instants, loaded through InstantApi.getMyInstants, using
 * the same row layout as the liked list. Each row shows a like icon that reflects IsVoted and
 * hides the delete, report and action-line views. Tapping the like icon toggles the like on the
 * server, flips IsVoted locally, redraws the icon if the view still shows the same item, and posts
 * EmptyTagEvent so that MyLikeInstantFragment reloads. Comment events on EventBus adjust the
 * counts the same way as in the liked list. UserPostInstantActivity creates the fragment through
 * newInstance.
 */
package com.selverio.galaxy.module.friend.instant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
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

public class UserInstantListFragment extends BasePagingFragment<InstantBaseEntity> {

    /**
     * The factory attaches an empty arguments bundle, so getArguments() in onCreate is not null.
     */
    public static UserInstantListFragment newInstance() {
        UserInstantListFragment fragment = new UserInstantListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_instant;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_instant);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDividerDecoration(context, R.color.transparent, R.dimen.common_divide_padding_20, R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0, false, false);
    }

    @Override
    protected BaseRcAdapter<InstantBaseEntity> createAdapter() {
        return new UserInstantAdapter(context);
    }

    private class UserInstantAdapter extends BaseRcAdapter<InstantBaseEntity> {

        public UserInstantAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserInstantItemHolder(parent);
        }
    }

    private class UserInstantItemHolder extends BaseRcViewHolder<InstantBaseEntity> {

        public UserInstantItemHolder(ViewGroup parent) {
            super(parent, R.layout.instant_mylike_item);
        }

        @Override
        public void bind(final InstantBaseEntity item, int position) {
            // The icon is instant_like_s when IsVoted is 1 and instant_like_n for any other value.
            // Hiding delete and report leaves like, share, save and comment as the row's actions.
            loadInstantImage(R.id.hudong_instant_pic, item.Image)
                    .loadAvatar(R.id.hudong_instant_user_avatar, item.Avatar)
                    .setText(R.id.hudong_instant_user_name, item.NickName)
                    .setText(R.id.hudong_instant_reply_num, "" + item.CommentNum)
                    .setVisible(R.id.hudong_instant_like, true)
                    .setImageRes(R.id.hudong_instant_like, item.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n)
                    .setVisible(R.id.hudong_instant_delete, false).setVisible(R.id.hudong_instant_report, false)
                    .setVisible(R.id.hudong_instant_action_line, false);
            setUserCenterAction(R.id.hudong_instant_user_avatar, item.UserId);
            setClickAction(R.id.hudong_instant_reply_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is opened under the child fragment manager with the same tag as
                    // in the liked list.
                    InstantCommentDialogFragment.showDialog(item.Id, item.CommentNum + "", getChildFragmentManager(), "instant_comment_dialog");
                }
            });
            final ImageView likeIcon = (ImageView) findView(R.id.hudong_instant_like);
            if (likeIcon != null) {
                // The view is tagged with the item it currently shows, so the network callback can
                // tell whether the holder has been rebound to another item before the response
                // arrives.
                likeIcon.setTag(R.id.hudong_instant_like, item);
            }
            setClickAction(R.id.hudong_instant_like, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action code is 2 when IsVoted is 1 and 1 otherwise, which is the same
                    // mapping the local flip uses below.
                    InstantApi.likeInstant(item.Id, item.IsVoted == 1 ? 2 : 1, new ApiSubscriber() {
                            @Override
                            public void onNext(Object response) {
                                onToggleSuccess((JsonNull) response);
                            }

                            @Override
                            public void showError(String errMsg) {
                                ToastUtils.showToast(getActivity(), errMsg);
                            }

                            public void onToggleSuccess(JsonNull response) {
                                // The toast is picked before the flip, so its wording reflects the
                                // state before the tap.
                                ToastUtils.showToast(getActivity(), item.IsVoted == 1 ? "取消收藏成功！" : "收藏成功！");
                                // The flip keeps the local state matched to the code that was
                                // sent. For example, IsVoted 1 becomes 2, and 0 or 2 becomes 1.
                                // Because this holder never reloads the list, the entity carries
                                // the new state into later binds.
                                item.IsVoted = item.IsVoted == 1 ? 2 : 1;
                                // The check compares identity. If the view was recycled for item B
                                // while A's request was pending, the tag is B and the icon is left
                                // alone, because B's bind already set it.
                                if (likeIcon != null && likeIcon.getTag(R.id.hudong_instant_like) == item) {
                                    likeIcon.setImageResource(item.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n);
                                }
                                // The event has no payload. Any registered MyLikeInstantFragment
                                // reacts to it by refreshing completely.
                                EventBus.getDefault().post(new EmptyTagEvent());
                            }

                    });
                }
            });

            setClickAction(R.id.hudong_instant_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prevent share rapidly
                    if ((System.currentTimeMillis() - lastShareTime) > 1000) {
                        // This is the same throttle as in the liked list. Only accepted taps move
                        // the shared timestamp, so taps at 0 and 800 ms share once.
                        lastShareTime = System.currentTimeMillis();
                        ShareHelper.shareImageWithQr(getActivity(), item.Image);
                    }
                }
            });
            setClickAction(R.id.hudong_instant_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageSaver saver = new ImageSaver(context, item.Image, new ImageSaver.ImageSaveCallback() {
                        @Override
                        public void onSavedPath(String path) {
                            ToastUtils.showToast(getActivity(), "保存成功:" + path);
                        }

                        @Override
                        public void onSavedFile(File imageFile) {

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast(getActivity(), "保存失败");
                        }
                    });
                    // The save runs on its own thread, and the callbacks report the result with a
                    // toast.
                    new Thread(saver).start();
                }
            });
            setClickAction(R.id.hudong_instant_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openBookDetail(getActivity(), item.BookId);
                }
            });
        }
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // A success hands the page to the callback. An error shows a toast and reports the failure
        // through onLoadFailed.
        InstantApi.getMyInstants(page, new ApiSubscriber() {
            @Override
            public void onNext(Object response) {
                onPageLoaded((JsonArray) response);
            }

            @Override
            public void showError(String errMsg) {
                ToastUtils.showToast(getActivity(), errMsg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<InstantBaseEntity> response) {
                callback.onPageLoaded(response);
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The fragment is registered while attached, so the comment handlers below receive events.
        // This class has no EmptyTagEvent handler, so its own like posts do not reload it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler lowers the count of the first row whose Id equals event.shareValue and redraws.
     * If no row matches, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(ShareIdEvent event) {  //删除评论SharedValue是shareId,减少评论数
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            for (InstantBaseEntity p : adapter.getAllData()) {
                if (p.Id.equals(event.shareValue)) {
                    p.CommentNum--;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The handler raises the count of the first row whose Id equals event.tag and redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInstantCommentMsg(TagEvent event) {  //评论SharedValue是shareId,增加评论数
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            for (InstantBaseEntity p : adapter.getAllData()) {
                if (p.Id.equals(event.tag)) {
                    p.CommentNum++;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * The field starts at 0, so the first share always passes. It is shared by every row of the
     * fragment.
     */
    private long lastShareTime;

}
