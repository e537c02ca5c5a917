/*
 * Shows a paged list of the instants the user has liked, loading each page through
 * InstantApi.getMyLikeList into the adapter that BasePagingFragment owns. Each row shows the
 * picture, avatar, name and comment count, and has these actions: open the comment dialog, a
 * two-step removal, a throttled share, a background image save, a report, and opening the book
 * detail. The removal works in two taps: the delete button shows a tip, and tapping the tip sends
 * the like toggle and drops the row once the call succeeds. Between onAttach and onDetach the
 * fragment listens on EventBus, so comment events adjust counts in place and a like-change event
 * reloads the whole list.
 */
package com.selverio.galaxy.module.friend.instant;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/**
 * Paging, empty state and adapter creation come from BasePagingFragment; this class supplies the
 * row binding, the page source and the event handlers.
 */
public class MyLikeInstantFragment extends BasePagingFragment<InstantBaseEntity> {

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
        return new MyLikeAdapter(context);
    }

    /**
     * Every viewType gets the same holder, so each row uses the instant_mylike_item layout.
     */
    private class MyLikeAdapter extends BaseRcAdapter<InstantBaseEntity> {

        public MyLikeAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyLikeItemHolder(parent);
        }
    }

    private class MyLikeItemHolder extends BaseRcViewHolder<InstantBaseEntity> {

        public MyLikeItemHolder(ViewGroup parent) {
            super(parent, R.layout.instant_mylike_item);
        }

        @Override
        public void bind(final InstantBaseEntity item, int position) {
            // The like icon is hidden here, so rows are removed through the delete button and its
            // tip instead. The tip is hidden on every bind so that a recycled view never keeps a
            // tip that was opened for another item.
            loadInstantImage(R.id.hudong_instant_pic, item.Image)
                    .loadAvatar(R.id.hudong_instant_user_avatar, item.Avatar)
                    .setText(R.id.hudong_instant_user_name, item.NickName)
                    .setText(R.id.hudong_instant_reply_num, "" + item.CommentNum)
                    .setVisible(R.id.hudong_instant_like, false)
                    .setVisible(R.id.hudong_instant_delete,true).setVisible(R.id.hudong_instant_delete_tips,false);
            setUserCenterAction(R.id.hudong_instant_user_avatar, item.UserId);
            setClickAction(R.id.hudong_instant_reply_num, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The count is passed as a string, and the child fragment manager ties the
                    // dialog to this fragment.
                    InstantCommentDialogFragment.showDialog(item.Id,item.CommentNum+"",getChildFragmentManager(),"instant_comment_dialog");
                }
            });
            // The tip view is looked up once per bind, and the delete listener reads its
            // visibility at the time of each tap.
            final TextView view=(TextView)findView(R.id.hudong_instant_delete_tips);

            setClickAction(R.id.hudong_instant_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tip is shown when it is GONE and hidden in any other state, so repeated
                    // taps open and close it.
                    setVisible(R.id.hudong_instant_delete_tips,(view.getVisibility() == View.GONE));
                }
            });

            setClickAction(R.id.hudong_instant_delete_tips, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action code is 2 when IsVoted is 1 and 1 otherwise. For example, IsVoted
                    // 1 sends 2. IsVoted is never changed locally, because the row is removed
                    // instead.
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
                                // The toast text is chosen from IsVoted, which is still the value
                                // from before the call.
                                ToastUtils.showToast(getActivity(),item.IsVoted==1?"取消收藏成功！":"收藏成功！");
                                // The row is removed whichever direction the toggle went. No
                                // request is made for the list again.
                                adapter.remove(item);
                            }
                    });
                }
            });

            setClickAction(R.id.hudong_instant_share, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // prevent share rapidly
                    if ((System.currentTimeMillis() - lastShareTime) > 1000) {
                        // Only an accepted tap moves the timestamp, so ignored taps do not extend
                        // the wait. For example, taps at 0, 800 and 1200 ms share at 0 and at 1200
                        // ms. lastShareTime belongs to the fragment, so the wait covers every row.
                        lastShareTime = System.currentTimeMillis();
                        ShareHelper.shareImageWithQr(getActivity(), item.Image);
                    }
                }
            });
            setClickAction(R.id.hudong_instant_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callbacks report the outcome with a toast. onSavedPath shows the saved
                    // path.
                    ImageSaver saver = new ImageSaver(context, item.Image, new ImageSaver.ImageSaveCallback() {
                        @Override
                        public void onSavedPath(String path) {
                            ToastUtils.showToast(getActivity(),"保存成功:"+path);
                        }

                        @Override
                        public void onSavedFile(File imageFile) {

                        }

                        @Override
                        public void onFailed() {
                            ToastUtils.showToast(getActivity(),"保存失败");
                        }
                    });
                    // The save runs on a new plain thread rather than the main thread.
                    new Thread(saver).start();
                }
            });

            setClickAction(R.id.hudong_instant_report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report screen receives both the instant id and the author's id.
                    IntentRouter.openReportContent(getActivity(), item.Id,item.UserId);
                }
            });
            setClickAction(R.id.hudong_instant_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the picture opens the detail of the book the instant belongs to, not
                    // a larger view of the image.
                    IntentRouter.openBookDetail(getActivity(), item.BookId);
                }
            });
        }
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // A success passes the JsonArray to the paging callback unchanged. An error shows a toast
        // and then calls onLoadFailed, so the base class learns that the page failed.
        InstantApi.getMyLikeList(page, new ApiSubscriber() {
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
        // Registration in onAttach is paired with unregistration in onDetach, so the @Subscribe
        // handlers below only run while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The handler finds the first row whose Id equals event.shareValue, lowers its count by one
     * and redraws the list. It stops at that first match, and nothing changes if no row matches.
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
     * This is the same scan as the deletion handler, but it matches on event.tag and raises the
     * count by one.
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
     * UserInstantListFragment posts this event after it toggles a like. Here it triggers a full
     * reload, because liked items may have been added or removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstantLikeChangedMsg(EmptyTagEvent event) {
        LogUtils.debug("onDeleteCommentMsg");
        if (event != null) {
            onRefresh();
        }
    }

    /**
     * The field starts at 0, so the first share tap always passes the 1000 ms check.
     */
    private long lastShareTime;
}
