/*
 * Fragment listing suggested friends in one of two modes, known or unknown friends, chosen by the
 * boolean argument given to newInstance. Once the activity exists, it binds views, adds a
 * mode-specific list header with Weibo, contacts and follow-all actions, and requests the friend
 * list. The response is copied into the friends list that backs FriendAdapter. Each friend's
 * follow state lives in RcFriendJson.IsFollow, changed by follow-all and by UserRelationEvent
 * messages from the EventBus, which the fragment listens to between onAttach and onDetach. The
 * host activity must implement ClickCallback, which is asked to run a Weibo binding when the user
 * has none.
 */
package com.selverio.galaxy.module.splash.join;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.RcFriendJson;
import com.selverio.galaxy.module.main.contacts.ContactsActivity;
import com.selverio.galaxy.module.user.entity.SocialBindInfo;
import com.yanzhenjie.permission.PermissionListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddFriendFragment extends BaseFragment
{
    @Bind(R.id.rc_user_list_lv) ListView rc_user_list_lv;
    @Bind(R.id.common_loading_iv) ImageView common_loading_iv;

    /**
     * Bundle key written by newInstance and read in onCreate.
     */
    private static final String ARG_IS_KNOW_FRIEND = "arg_is_know_friend";

    /**
     * Selects the header layout and title, is sent with the friends request, and is passed to
     * FriendAdapter; it stays false when the fragment has no arguments.
     */
    private boolean knowFriend = false;

    private ImageView weiboIcon;
    private ImageView mobileIcon;
    private TextView titleText;
    private TextView followAllText;

    /**
     * Request code given to AndPermission for READ_CONTACTS and matched again in
     * permissionListener.
     */
    public static final int REQUEST_CONTACTS = 1001;

    /**
     * The permission library reports success through onSucceed and denial through onFailed; only
     * REQUEST_CONTACTS is acted on.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CONTACTS:
                    startActivity(new Intent(context, ContactsActivity.class));
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {

                case REQUEST_CONTACTS:
                    ToastUtils.showToast(getActivity(), "权限被拒绝，无法读取通讯录好友");
                    break;
            }
        }
    };

    /**
     * Created once in setFriends and reused on later calls. The follow-all handler uses it without
     * a null check: follow-all returns early while friends is empty, and friends is only filled in
     * setFriends after the adapter exists.
     */
    private com.zhy.adapter.abslistview.CommonAdapter<RcFriendJson> adapter;

    /**
     * The adapter is given this same list instance, so setFriends refills it in place rather than
     * replacing it, and the adapter sees the new contents.
     */
    private List<RcFriendJson> friends = new ArrayList<>();

    public static AddFriendFragment newInstance(boolean know) {
        AddFriendFragment fragment = new AddFriendFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_KNOW_FRIEND, know);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_friend;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            knowFriend = getArguments().getBoolean(ARG_IS_KNOW_FRIEND, false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the view to exist, which it does by onActivityCreated; onDestroyView unbinds.
        ButterKnife.bind(this, getView());

        // The header goes in before setFriends calls setAdapter, because ListView on older Android
        // versions accepts headers only before an adapter is set.
        rc_user_list_lv.addHeaderView(createHeaderView(knowFriend));

        // Kept in a field so onDestroyView can unsubscribe it.
        friendsSubscriber = new ApiSubscriber(){
            @Override
            public void onNext(Object o) {
                handleFriends((JsonArray<RcFriendJson>) o);
            }

            @Override
            public void onStart() {
                super.onStart();
                // The background of common_loading_iv must be an AnimationDrawable, or the casts
                // here and in onEnd throw ClassCastException; onEnd hides the view and stops the
                // animation.
                common_loading_iv.setVisibility(View.VISIBLE);
                ((AnimationDrawable)common_loading_iv.getBackground()).start();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                common_loading_iv.setVisibility(View.GONE);
                ((AnimationDrawable)common_loading_iv.getBackground()).stop();
            }

            @Override
            public void showError(String error) {
                ToastUtils.showToast(AddFriendFragment.this.getActivity(), error);
            }

            public void handleFriends(JsonArray<RcFriendJson> friends) {
                setFriends(friends);
            }
        };
        UserApi.getFriends(knowFriend, friendsSubscriber);
    }

    private ApiSubscriber<JsonArray<RcFriendJson>> friendsSubscriber;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);

        // After unbind, common_loading_iv is null, so the subscription is cut to stop onEnd and
        // showError from running on a fragment with no view.
        if (friendsSubscriber != null && !friendsSubscriber.isUnsubscribed()) {
            friendsSubscriber.unsubscribe();
        }
    }

    /**
     * Inflates the header for the given mode against the list without attaching it, since
     * addHeaderView attaches it. It keeps its four child views in fields and wires their clicks.
     * Both layouts must contain the same four ids, or the setOnClickListener calls below fail.
     */
    public View createHeaderView(boolean know) {
        View header = null;
        if (know) {
            header = LayoutInflater.from(context).inflate(R.layout.include_add_friend_header_know, rc_user_list_lv, false);
        } else {
            header = LayoutInflater.from(context).inflate(R.layout.include_add_friend_header_unknow, rc_user_list_lv, false);
        }
        weiboIcon = (ImageView) header.findViewById(R.id.add_friend_weibo_iv);
        mobileIcon = (ImageView) header.findViewById(R.id.add_friend_mobile_iv);
        titleText = (TextView) header.findViewById(R.id.rc_friend_title_tv);
        followAllText = (TextView) header.findViewById(R.id.rc_follow_all_tv);

        weiboIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // get binding info
                UserApi.getSocialBindInfo(new ActivitySubscriber(getActivity()){
                    @Override
                    public void onNext(Object o) {
                        handleSocialInfo((SocialBindInfo) o);
                    }

                    public void handleSocialInfo(SocialBindInfo info) {
                        // Weibo friends are opened only when the bind info passes the isTrue
                        // check; otherwise the host activity is asked to run the binding.
                        if (info != null && UiUtils.isTrue(info.WeiBo)) {
                            IntentRouter.openWeiboFriend(AddFriendFragment.this.context);
                        } else{
                            // callback is cleared in onDestroy, so a late response is ignored.
                            if (callback != null) {
                                callback.onBindRequired();
                            }
                        }
                    }
                });
            }
        });

        mobileIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The grant or denial comes back through onRequestPermissionsResult into
                // permissionListener.
                com.yanzhenjie.permission.AndPermission.with(AddFriendFragment.this).requestCode(REQUEST_CONTACTS).permission(new String[]{Manifest.permission.READ_CONTACTS}).send();
            }
        });

        if (know) {
            titleText.setText(R.string.friend_know_title);
        } else{
            titleText.setText(R.string.friend_unknow_title);
        }

        followAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing loaded yet, or an empty response, no request is sent.
                if (friends.isEmpty()) {
                    ToastUtils.showToast(getActivity(), "还没有能关注的好友哦");
                    return;
                }

                // One request follows every listed friend at once, using their user ids.
                UserApi.followUserAlias(RcFriendJson.getUserIds(friends), new ActivitySubscriber(getActivity()){
                    @Override
                    public void onNext(Object o) {
                        onFollowedAll((JsonNull) o);
                    }

                    public void onFollowedAll(JsonNull n) {
                        // Marks every friend followed locally instead of reloading the list, then
                        // disables the button; an unfollow event in onUserRelationChangeMsg
                        // enables it again.
                        RcFriendJson.setAllFollowed(friends);
                        adapter.notifyDataSetChanged();
                        ToastUtils.showToast(AddFriendFragment.this.getActivity(), "关注所有成功");
                        followAllText.setEnabled(false);
                    }
                });
            }
        });

        return header;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so AndPermission can call onSucceed or onFailed on
        // permissionListener with this request code.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }


    /**
     * Sets the adapter on every call, then clears and refills the shared friends list that the
     * adapter wraps.
     */
    public void setFriends(List<RcFriendJson> friendJsonList) {
        if (adapter == null) {
            adapter = new FriendAdapter(context, friends, knowFriend);
        }
        rc_user_list_lv.setAdapter(adapter);

        friends.clear();
        friends.addAll(friendJsonList);
    }

    /**
     * Set from the host activity in onAttach(Activity) and cleared in onDestroy, so a Weibo
     * bind-info response that arrives later does nothing.
     */
    private ClickCallback callback;

    /** 注册eventbus */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so relation events still update friends while
        // the fragment has no view.
        EventBus.getDefault().register(this);
    }

    /** 注销eventbus */
    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent msg) {
        LogUtils.debug("onUserRelationChangeMsg:" + msg.toString());
        // Stops at the first friend whose UserId equals the event's user id.
        for (RcFriendJson friend : friends) {
            if (friend.UserId.equals(msg.userId)) {
                if (msg.followed) {
                    // Sets bit 0x01 and keeps the others; e.g. 0x02 becomes 0x03.
                    friend.IsFollow |= 0x01;
                } else {
                    // Masking with 0x02 clears 0x01 and keeps only 0x02; e.g. 3 becomes 2 and 1
                    // becomes 0. An unfollow means there is someone to follow again, so follow-all
                    // is enabled.
                    friend.IsFollow &= 0x02;
                    followAllText.setEnabled(true);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host activity that does not implement ClickCallback fails here, with the
            // ClassCastException turned into a RuntimeException naming the interface.
            callback = (ClickCallback) activity;
        } catch (Exception e) {
            throw new RuntimeException("Activity must implement AddFriendFragment.ClickCallback");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        callback = null;
    }


    /**
     * Implemented by the host activity, which is called when Weibo friends are requested but the
     * bind info check fails.
     */
    public interface ClickCallback {
        void onBindRequired();
    }

    /**
     * Inner rather than static so each row can reach getActivity() for the follow toggle.
     */
    public class FriendAdapter extends com.zhy.adapter.abslistview.CommonAdapter<RcFriendJson> {

        /**
         * Copied from knowFriend: known rows show the friend source icon, the others show the
         * similarity icon.
         */
        private boolean knownFriend = false;

        public FriendAdapter(Context context, List<RcFriendJson> datas, boolean known) {
            super(context, R.layout.item_add_friend_item, datas);
            knownFriend = known;
        }


        @Override
        protected void convert(com.zhy.adapter.abslistview.ViewHolder holder, final RcFriendJson friend, int position) {
            // Rows are recycled, so every bind resets the VIP tag, the texts, the relation icon
            // and the avatar, and below it sets both icons' visibility in each branch.
            holder.setVisible(R.id.user_vip_tag_iv, false)
                    .setText(R.id.user_name_tv, friend.NickName)
                    .setText(R.id.user_des_tv, UiUtils.getFormattedString(mContext, R.string.search_user_num_format, friend.BookNum, friend.FansNum))
                    .setImageResource(R.id.user_relation_iv, UiUtils.getRelationIconRes(friend.IsFollow));
            BitmapUtils.displayAvatar((CircleImageView) holder.getView(R.id.user_avatar_civ), friend.Avatar);

            if (knownFriend) {
                holder.setVisible(R.id.user_similarity_iv, false)
                        .setVisible(R.id.user_friend_source_iv, true)
                        .setImageResource(R.id.user_friend_source_iv, UiUtils.getFriendIconRes(friend.ComeFrom));
            } else {
                holder.setVisible(R.id.user_similarity_iv, true)
                        .setVisible(R.id.user_friend_source_iv, false)
                        .setImageResource(R.id.user_similarity_iv, UiUtils.getSimilarIconRes(friend.Related));
            }

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            holder.setOnClickListener(R.id.user_avatar_civ, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openTaCenterById(mContext, friend.UserId);
                }
            });

            holder.setOnClickListener(R.id.user_relation_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is not changed here; onUserRelationChangeMsg updates IsFollow and
                    // redraws the list when a matching UserRelationEvent arrives.
                    UserApi.toggleFollow(getActivity(), UiUtils.isOdd(friend.IsFollow), friend.UserId);
                }
            });
        }
    }
}
