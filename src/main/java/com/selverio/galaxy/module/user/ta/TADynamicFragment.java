/*
 * Shows one user's posts in a nested list. newInstance stores the user id in the arguments,
 * onViewCreated reads it back, and onActivityCreated binds the views and loads the posts once. An
 * empty result after filtering shows the empty-state layout; otherwise the adapter is created on
 * the first result. While attached, the fragment listens on the default EventBus for NicknameEvent
 * and uses the event's nickname as a TopicId to raise one post's reply count.
 */
package com.selverio.galaxy.module.user.ta;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.http.api2.PostsApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.user.adapter.PostsAdapter;
import com.selverio.galaxy.widget.NestedListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TADynamicFragment extends BaseFragment {

    @Bind(R.id.ta_dynamic_nlv)
    NestedListView ta_dynamic_nlv;
    @Bind(R.id.ta_dynamic_empty_layout)
    LinearLayout ta_dynamic_empty_layout;

    private PostsAdapter postsAdapter;
    private String userId;

    public static TADynamicFragment newInstance(String userId) {
        TADynamicFragment taDynamicFragment = new TADynamicFragment();
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        taDynamicFragment.setArguments(args);
        return taDynamicFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tadynamic;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, for example when the fragment is built without newInstance, userId
        // stays null and is passed to the request as is.
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onViewCreated, so userId has already been read when
        // loadPosts sends it.
        ButterKnife.bind(this, getView());

        loadPosts();
    }

    private void loadPosts() {
        PostsApi.getUserDynamic(1, userId, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonArray) o);
            }

            public void onSuccess(JsonArray<PostsJson> o) {
                // The size is checked only after filterInvalidData has run on the array, so its
                // result decides between the list and the empty layout.
                PostsJson.filterInvalidData(o);
                if (o.size() > 0) {
                    showPosts(o);
                    ta_dynamic_empty_layout.setVisibility(View.GONE);
                } else {
                    ta_dynamic_empty_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void showError(String error) {
                ToastUtils.show(getActivity(), error);
            }
        });
    }

    private void showPosts(JsonArray<PostsJson> postsResultJsonArray) {
        // The adapter is built only for the first non-empty result. A later call with a different
        // array leaves the existing adapter and its data unchanged.
        if (postsAdapter == null) {
            postsAdapter = new PostsAdapter(getActivity(), postsResultJsonArray);
            ta_dynamic_nlv.setAdapter(postsAdapter);
            ta_dynamic_nlv.setFocusable(false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach ties event delivery to the time
        // the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(NicknameEvent eventAddTopicReplyCount) {
        if (eventAddTopicReplyCount != null) {
            LogUtils.d("onSendTopicCommentMsg:" + eventAddTopicReplyCount.nickname);
            incrementReplyCount(eventAddTopicReplyCount.nickname);
        }
    }

    private void incrementReplyCount(String topicId) {
        // No adapter yet when no posts have been shown
        if (postsAdapter == null) {
            return;
        }
        // Only the first post with a matching TopicId is incremented and redrawn; the loop stops
        // there.
        for (PostsJson postData : postsAdapter.getData()) {
            if (postData.TopicId.equals(topicId)) {
                postData.ReplyNum++;
                postsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
