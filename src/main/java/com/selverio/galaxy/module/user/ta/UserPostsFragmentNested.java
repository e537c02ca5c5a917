/*
 * Shows the first page of a user's posts, or an empty-state layout when there are none. It also
 * bumps a post's reply count when a matching event arrives on the event bus. The user id travels
 * through the fragment arguments from newInstance to onCreate. onActivityCreated binds the views
 * and starts the single load. The adapter is built lazily on the first non-empty result, and the
 * event handler works only on the data that adapter already holds.
 */
package com.selverio.galaxy.module.user.ta;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.http.api2.PostsApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.posts.PostsAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserPostsFragmentNested extends BaseFragment {

    @Bind(R.id.user_posts_rv)
    RecyclerView user_posts_rv;

    @Bind(R.id.user_posts_empty_layout)
    LinearLayout user_posts_empty_layout;

    private String userId;
    private PostsAdapter adapter;

    /**
     * The id is stored in the arguments under the same key that onCreate reads, so it is restored
     * when the fragment is recreated.
     */
    public static UserPostsFragmentNested newInstance(String userId) {
        UserPostsFragmentNested fragment = new UserPostsFragmentNested();
        Bundle args = new Bundle();
        args.putString("key_user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_posts;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("key_user_id");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound against the inflated root here, so getView() must already be non-null at
        // this point.
        ButterKnife.bind(this, getView());
        loadPosts();
    }

    public void loadPosts() {
        // Only page 1 is ever requested, and no further pages are loaded.
        PostsApi.getUserDynamic(1, userId, new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                handleResult((JsonArray<PostsJson>) o);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(getActivity(), errorMsg);
            }

            public void handleResult(JsonArray<PostsJson> result) {
                // Results that arrive after the host activity is gone or finishing are ignored, so
                // bound views are not touched.
                if (getActivity() == null ||  getActivity().isFinishing()) {
                    return;
                }
                // The size check that follows runs on the same list after filtering, so a page
                // whose entries are all removed shows the empty layout.
                PostsJson.filterInvalidData(result);
                if (result.size() > 0){
                    setupAdapter(result);
                    user_posts_empty_layout.setVisibility(View.GONE);
                } else {
                    user_posts_empty_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setupAdapter(List<PostsJson> postsJsons) {
        // The adapter, layout manager and divider are set up once. Later calls only replace the
        // adapter's contents.
        if (adapter == null){
            adapter = new PostsAdapter(context);
            user_posts_rv.setAdapter(adapter);
            user_posts_rv.setLayoutManager(new LinearLayoutManager(context));
            user_posts_rv.addItemDecoration(DividerDecorations.createBigDivider(context));
            user_posts_rv.setFocusable(false);
        }
        adapter.clear();
        adapter.addAll(postsJsons);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here is paired with unregistration in onDetach, so the fragment receives
        // events only while it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter can be changed and
     * refreshed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(NicknameEvent event) {
        if (event != null){
            LogUtils.debug("onSendTopicCommentMsg:"+event.nickname);
            updateReplyCount(event.nickname);
        }
    }

    /**
     * The event's nickname value is compared with each post's TopicId, and only the first match
     * has its ReplyNum incremented before the list refreshes. If no posts have loaded yet, the
     * adapter is null and nothing happens. Each post's TopicId must be non-null, because equals is
     * called on it.
     */
    private void updateReplyCount(String topicId){
        if (adapter == null) {
            return;
        }
        List<PostsJson> postsJsons = adapter.getAllData();
        for (PostsJson postsJson : postsJsons) {
            String id = postsJson.TopicId;
            if (id.equals(topicId)){
                postsJson.ReplyNum++;
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

}
