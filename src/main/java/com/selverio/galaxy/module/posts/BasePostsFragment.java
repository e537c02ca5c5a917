/*
 * Shared base for the post lists. It pages posts through a subclass's fetchPosts, filters each
 * page unless a subclass opts out, and hands the page to the paging callback; it also supplies a
 * divider decoration, PostsAdapter and an empty-state image and text. While attached it is
 * registered on the default EventBus and reacts on the main thread: EmptyLoginEvent refreshes the
 * list, NicknameEvent bumps a reply count, PhoneEvent asks before unfollowing, and LoginEvent
 * either removes a topic or asks before deleting it. The delete path posts a second LoginEvent
 * with loggedIn true, so the row leaves the list through removeTopic.
 */
package com.selverio.galaxy.module.posts;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.event.account.LoginEvent;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.event.account.PhoneEvent;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public abstract class BasePostsFragment extends BasePagingFragment<PostsJson> {
    @Override
    public int getLayoutId() {
        // Returns the parent's layout unchanged; PostsFragment overrides this with its own layout.
        return super.getLayoutId();

    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // Wraps the subclass's request in a subscriber that reports back through one of two
        // callback paths. A result goes to callback.onPageLoaded. An error shows a toast and then
        // calls callback.onLoadFailed.
        fetchPosts(page, new ApiSubscriber<JsonArray<PostsJson>>() {
            @Override
            public void onNext(JsonArray<PostsJson> jsonArray) {
                onPageLoaded(jsonArray);
            }

            public void onPageLoaded(JsonArray<PostsJson> data) {
                // Invalid entries are filtered out before the page reaches the adapter, unless a
                // subclass turns filterInvalidPosts off.
                if (filterInvalidPosts()) {
                    // The return value of filterInvalidData is not used, so any filtering works on
                    // data itself before the callback sees it.
                    PostsJson.filterInvalidData(data);
                }
                callback.onPageLoaded(data);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                // Tells the paging base that this page failed, after the user has seen the
                // message.
                callback.onLoadFailed();
            }
        });
    }

    /**
     * Subclass hook, true by default; MentionPostsFragment returns false to keep every entry.
     */
    protected boolean filterInvalidPosts() {
        return true;
    }

    /**
     * Subclasses issue the request for the page number that the paging base passes to loadPage,
     * and they report the result through subscriber.
     */
    protected abstract void fetchPosts(final int page, final ApiSubscriber<JsonArray<PostsJson>> subscriber);

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createBigDivider(context);
    }

    @Override
    protected BaseRcAdapter<PostsJson> createAdapter() {
        return new PostsAdapter(context);
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_posts;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_posts);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering here and unregistering in onDetach limits event delivery to the attached
        // period; EventBus throws if the same subscriber registers twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicMsg(EmptyLoginEvent msg) {
        if (msg != null) {
            LogUtils.debug("onSendTopicMsg");
            // Any non-null EmptyLoginEvent reloads the list through the paging base's onRefresh.
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(NicknameEvent msg) {
        if (msg != null) {
            LogUtils.debug("onSendTopicCommentMsg:" + msg.nickname);
            // The event's nickname field is what gets matched against each post's TopicId.
            incrementReplyNum(msg.nickname);
        }
    }

    /**
     * Increments ReplyNum on the first post whose TopicId equals topicId, then asks the adapter to
     * redraw. For example, with posts A (ReplyNum 3) and B, an event carrying A's id makes A show
     * 4 and leaves B alone. With no match, nothing changes.
     */
    private void incrementReplyNum(String topicId) {
        List<PostsJson> list = adapter.getAllData();
        for (PostsJson json : list) {
            if (json.TopicId.equals(topicId)) {
                json.ReplyNum++;
                // list.indexOf gives the post's position within the adapter's data list.
                adapter.notifyItemChanged(list.indexOf(json));
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnFollowMsg(final PhoneEvent event) {
        if (event != null) {
            LogUtils.debug("onUnFollowMsg:" + event);

            // Only the confirm button sends the unfollow request for event.phone, and cancel does
            // nothing. Success only shows a toast; the list is left as it is.
            NewAlertDialogFragment.showDialog(
                    new NewAlertDialogFragment.NewDialogInfoEntity("",
                            "确定不在关注此人?",
                            "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg,
                            Color.parseColor("#ffffff"),
                            0, 0, false), new NewAlertDialogFragment.ButtonListener() {

                        @Override
                        public void onOk() {
                            UserApi.unfollowUser(event.phone, new ActivitySubscriber<JsonNull>(getActivity()) {
                                @Override
                                public void onNext(JsonNull jsonNull) {
                                    handleResult(jsonNull);
                                }

                                public void handleResult(JsonNull jsonNull) {
                                    ToastUtils.showToast(getActivity(), "取消关注成功");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, getActivity().getSupportFragmentManager(),
                    "option");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteTopicMsg(final LoginEvent event) {
        // loggedIn true means the topic is already deleted and only its row must go; false means
        // the user still has to confirm.
        if (event != null) {
            LogUtils.debug("onDeleteTopicMsg:" + event);
            if (event.loggedIn) {
                removeTopic(event.account);
            } else {
                // On confirm, the topic is deleted on the server, using event.account as the topic
                // id; on cancel nothing happens.
                NewAlertDialogFragment.showDialog(
                        new NewAlertDialogFragment.NewDialogInfoEntity("",
                                "确定删除这条动态么?",
                                "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg,
                                Color.parseColor("#ffffff"),
                                0, 0, false), new NewAlertDialogFragment.ButtonListener() {

                            @Override
                            public void onOk() {
                                TopicApi.deleteTopic(event.account, new ActivitySubscriber<JsonNull>(getActivity()) {
                                    @Override
                                    public void onNext(JsonNull jsonNull) {
                                        handleResult(jsonNull);
                                    }

                                    public void handleResult(JsonNull jsonNull) {
                                        ToastUtils.showToast(getActivity(), "删除成功");
                                        EventBus.getDefault().post(new LoginEvent(event.account, true)); // every post list drops it, as the post page's delete does
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, getActivity().getSupportFragmentManager(),
                        "delete");
            }
        }
    }

    /**
     * Removes the first post whose TopicId equals topicId from the adapter; if no post matches,
     * the list is unchanged.
     */
    public void removeTopic(String topicId) {
        List<PostsJson> list = adapter.getAllData();
        for (PostsJson json : list) {
            if (json.TopicId.equals(topicId)) {
                adapter.remove(json);
                LogUtils.debug("remove item ui");
                break;
            }
        }
    }
}
