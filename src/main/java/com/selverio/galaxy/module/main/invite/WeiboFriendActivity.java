/*
 * Shows the user's Weibo friends in a list and lets the user follow registered friends, one at a
 * time or all at once, and invite unregistered ones. onCreate binds the views, registers with
 * EventBus and starts loadFriends, which passes its result to showFriends. The first call to
 * showFriends builds the adapter and the list header; every call sorts the new result, copies it
 * into the shared friends list and refreshes. The follow-all header, the per-row follow action and
 * relation events all change entries of that same friends list in place and then call
 * notifyDataSetChanged. A failed load shows the connection-failure placeholder, and its refresh
 * control runs loadFriends again.
 */
package com.selverio.galaxy.module.main.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.WeiboFriendJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WeiboFriendActivity extends BaseActivity {
    @Bind(R.id.weibo_fr_lv)
    ListView weibo_fr_lv;
    @Bind(R.id.holder_connect_fail_ll)
    View holder_connect_fail_ll;
    @Bind(R.id.holder_empty_ll)
    View holder_empty_ll;
    /**
     * Follow-all button inside the list header; it is assigned once, when showFriends first
     * creates the adapter.
     */
    private View followAllView;
    private CommonAdapter<WeiboFriendJson> adapter;
    /**
     * Backing list of the adapter. The same instance is kept, so each load clears and refills it
     * instead of replacing it.
     */
    private List<WeiboFriendJson> friends = new ArrayList<>();
    /**
     * Sorts by Registered ascending, then by Followed descending. showFriends applies the reverse
     * of this order, so registered friends come first and, among them, unfollowed ones come before
     * followed ones. For example, (Registered 1, Followed 0), then (1, 1), then (0, 0) is the
     * display order.
     */
    private Comparator<WeiboFriendJson> friendComparator = new Comparator<WeiboFriendJson>() {
        @Override
        public int compare(WeiboFriendJson friend, WeiboFriendJson another) {
            int compareRegistered = compareInts(friend.Registered, another.Registered);
            return compareRegistered != 0 ? compareRegistered
                    : compareInts(another.Followed, friend.Followed);
        }

        // Three-way comparison that returns -1, 0 or 1 without subtracting, so large values cannot
        // overflow.
        int compareInts(int x, int y) {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    };

    /**
     * Close finishes the activity and search opens the search screen. The refresh id falls to the
     * default branch and does nothing here; reloading comes from the listener set in onCreate.
     */
    @OnClick({R.id.toolbar_close_iv, R.id.search_fl, R.id.holder_refresh_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.search_fl:
                IntentRouter.openSearch(activity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weibo_friend);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so relation events reach the activity for
        // its whole lifetime.
        EventBus.getDefault().register(this);

        // The empty placeholder is filled before the first load, so it is ready when an empty
        // result makes it visible.
        UiUtils.fillEmptyView(holder_empty_ll, R.drawable.empty_friend, R.string
                .empty_tip_empty_weibo_friend);
        UiUtils.setRefreshListener(holder_connect_fail_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFriends();
            }
        });

        loadFriends();
    }

    private void loadFriends() {
        // onNext casts the response to a JsonArray of friends. On error, the failure placeholder
        // is shown and stays visible until a later load succeeds.
        UserApi.getWeiboFriends(new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object json) {
                handleFriends((JsonArray<WeiboFriendJson>) json);
            }

            @Override
            public void showError(String err) {
                super.showError(err);
                holder_connect_fail_ll.setVisibility(View.VISIBLE);
            }

            void handleFriends(JsonArray<WeiboFriendJson> weiboFriends) {
                // Hidden first, so a successful retry removes an earlier failure view.
                holder_connect_fail_ll.setVisibility(View.GONE);
                // An empty result still falls through to showFriends so the empty placeholder is
                // shown. A null list is passed on as an empty one so Collections.sort cannot fail.
                if (weiboFriends == null || weiboFriends.isEmpty()) {
                    ToastUtils.showToast(activity, "请稍等...");
                }
                showFriends(weiboFriends != null ? weiboFriends : new ArrayList<WeiboFriendJson>());
            }
        });
    }

    /**
     * The first call creates the adapter over friends and attaches the header; later calls only
     * sort and refill. datas is sorted in place, so the caller's list is reordered as well.
     */
    private void showFriends(List<WeiboFriendJson> datas) {
        if (adapter == null) {
            adapter = new CommonAdapter<WeiboFriendJson>(activity,
                    R.layout.item_find_friend_item, friends) {
                @Override
                protected void convert(ViewHolder viewHolder, WeiboFriendJson friend, int position) {
                    BitmapUtils.displayAvatar((ImageView) viewHolder.getView(R.id.fr_avatar_iv), friend
                            .Avatar);
                    // A registered friend shows a nickname, the Weibo name below it, and either
                    // the followed or the follow control. Anyone else shows only the Weibo name
                    // and the invite control.
                    if (UiUtils.isTrue(friend.Registered)) {
                        viewHolder
                                .setText(R.id.fr_name_tv, friend.NickName)
                                .setVisible(R.id.fr_name_sub_tv, true)
                                .setText(R.id.fr_name_sub_tv, "微博：" + friend.SinaName)
                                .setVisible(R.id.fr_state_invite_tv, false)
                                .setVisible(R.id.fr_state_followed_tv, UiUtils.isTrue(friend.Followed))
                                .setVisible(R.id.fr_state_unfollow_tv, !UiUtils.isTrue(friend.Followed));
                    } else {
                        viewHolder
                                .setText(R.id.fr_name_tv, friend.SinaName)
                                .setVisible(R.id.fr_name_sub_tv, false).setVisible(R.id.fr_state_invite_tv, true)
                                .setVisible(R.id.fr_state_followed_tv, false)
                                .setVisible(R.id.fr_state_unfollow_tv, false);
                    }
                    viewHolder.setOnClickListener(R.id.fr_state_unfollow_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserApi.toggleFollow(activity, false, friend.UserId);
                        }
                    });
                    // On success, Followed becomes 1 on this same object and the list redraws, so
                    // the row switches to its followed state without a reload.
                    viewHolder.setOnClickListener(R.id.fr_state_unfollow_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserApi.followUser(friend.UserId, new ActivitySubscriber(activity) {
                                @Override
                                public void onNext(Object json) {
                                    handleFollowed((JsonNull) json);
                                }

                                void handleFollowed(JsonNull jsonNull) {
                                    ToastUtils.showToast(activity, "关注成功");
                                    friend.Followed = 1;
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    // Invites use OpenId rather than UserId. Success only shows a toast and leaves
                    // the row unchanged.
                    viewHolder.setOnClickListener(R.id.fr_state_invite_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UserApi.inviteWeiboFriend(friend.OpenId, new ActivitySubscriber(activity) {
                                @Override
                                public void onNext(Object object) {
                                    handleInvited((JsonNull) object);
                                }

                                void handleInvited(JsonNull jsonNull) {
                                    ToastUtils.showToast(activity, "邀请成功");
                                }
                            });
                        }
                    });
                }
            };
            // The header is added before setAdapter, which older ListView versions require.
            weibo_fr_lv.addHeaderView(createHeaderView());
            weibo_fr_lv.setAdapter(adapter);
        }

        // reverseOrder inverts friendComparator; the comparator's comment gives the resulting
        // order.
        Collections.sort(datas, Collections.reverseOrder(friendComparator));
        friends.clear();
        friends.addAll(datas);
        adapter.notifyDataSetChanged();
        // adapter.isEmpty counts only friends and not the header. The empty placeholder therefore
        // appears whenever there are no entries, even though the header is still present.
        UiUtils.setViewVisible(holder_empty_ll, adapter.isEmpty());
    }

    /**
     * Inflated against the list with attachToRoot false, so the list's layout params apply while
     * the list adds the view as a header. The click handler reads friends when the tap happens, so
     * it always uses the latest load.
     */
    public View createHeaderView() {
        View view = LayoutInflater.from(activity).inflate(R.layout
                .include_fr_follow_all_header, weibo_fr_lv, false);
        followAllView = view.findViewById(R.id.fr_follow_all_tv);
        followAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userIds = WeiboFriendJson.getUserIds(friends);
                // An empty id string means no one can be followed, so no request is sent.
                if (TextUtils.isEmpty(userIds)) {
                    ToastUtils.showToast(activity, "暂时还没有可关注的好友哦");
                    return;
                }
                UserApi.followUserAlias(userIds, new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object json) {
                        handleFollowAll((JsonNull) json);
                    }

                    void handleFollowAll(JsonNull jsonNull) {
                        // After success, every entry in friends is marked as followed locally
                        // instead of being reloaded.
                        WeiboFriendJson.setAllFollowed(friends);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(activity, "关注所有成功");
                    }
                });
            }
        });

        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(WeiboFriendActivity.this);
    }

    /**
     * Runs on the main thread, so it can touch the adapter. It updates only the first friend whose
     * UserId matches and then stops. The null check covers events that arrive before the first
     * load has finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        LogUtils.debug("onUserRelationChangeMsg:" + event.toString());
        for (WeiboFriendJson user : friends) {
            if (!user.UserId.equals(event.userId))
                continue;
            user.Followed = event.followed ? 1 : 0;
            if (adapter != null)
                adapter.notifyDataSetChanged();
            break;
        }
    }
}
