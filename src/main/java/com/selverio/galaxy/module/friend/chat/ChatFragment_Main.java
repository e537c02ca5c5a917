package com.selverio.galaxy.module.friend.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.ui.widget.BadgeView;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Chat list with local search; chatList mirrors every loaded page so search can filter without a
 * request.
 */
@SuppressLint("InflateParams")
public class ChatFragment_Main extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.erv) EasyRecyclerView subscription_books_erv;
    @Bind(R.id.search_content_et) EditText mSearch;

    private LinearLayoutManager layoutManager;
    private ChatListAdapter adapter;
    /**
     * Page starts at 1; onLoadMore() increments it before loading, and a failed load rolls it back.
     */
    private int page = 1;
    private JsonArray<HuDong_ChatListJson> chatList = new JsonArray<>();

    public static ChatFragment_Main newInstance() {
        return new ChatFragment_Main();
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_chat_main_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        initList();
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        subscription_books_erv.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new ChatListAdapter(getContext());
            subscription_books_erv.setAdapter(adapter);
            // Registers this fragment as the load-more listener, so reaching the list end calls
            // onLoadMore().
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            adapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChatFragment_Main.this.onRefresh();
                }
            });
            subscription_books_erv.setRefreshListener(ChatFragment_Main.this);
            // Called once, only while the adapter is first created.
            adapter.stopMore();
        }
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    if (adapter == null) {
                        return true;
                    } else {
                        AnalyticsHelper.recordEvent(context,"id_posts_letter_search_contact_click");
                        String name = mSearch.getText().toString().trim();
                        JsonArray<HuDong_ChatListJson> newList = new JsonArray<>();
                        // An empty query restores every loaded item; otherwise Name must contain
                        // the text, case-sensitive, and a null Name throws.
                        for(int i=0; i<chatList.size(); i++) {
                            if (TextUtils.isEmpty(name)) {
                                newList.add(chatList.get(i));
                            } else if (chatList.get(i).Name.contains(name)) {
                                newList.add(chatList.get(i));
                            }
                        }
                        // Clears the adapter before adding the filtered list, so results replace
                        // the rows instead of appending.
                        adapter.clear();
                        adapter.addAll(newList);
                        adapter.notifyDataSetChanged();
                    }
                }


                // Runs for every editor action, not only search, keeping focus in the search box.
                mSearch.setFocusable(true);
                mSearch.setFocusableInTouchMode(true);
                mSearch.requestFocus();

                return true;
            }

        });
        page = 1;
        loadChatList(page);
    }

    private void loadChatList(final int page) {
        GalaxyApi.loadChatList(page,new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onChatListLoaded((JsonArray<HuDong_ChatListJson>) o);
            }

            @Override
            public void showError(String s) {
                ToastUtils.showToast(getActivity(), s);
                // Undoes the increment from onLoadMore() so the next load-more requests the same page
                // again; page 1 is never decremented.
                if(ChatFragment_Main.this.page != 1){
                    ChatFragment_Main.this.page--;
                }
            }

            public void onChatListLoaded(JsonArray<HuDong_ChatListJson> json) {
                // Uses the requested page, not the field, so a first-page response clears the old
                // rows and the search source.
                if (page == 1) {
                    adapter.clear();
                    chatList.clear();
                }
                for(int i=0; i<json.size(); i++) {
                    chatList.add(json.get(i));
                }
                // Appends pages after the first; search then filters this combined chatList.
                adapter.addAll(json);
            }
        });
    }

    /**
     * Badge hides on a zero or null count, so rows with no unread messages show nothing.
     */
    private BadgeView createUnreadBadge() {
        BadgeView bv = new BadgeView(getActivity());
        bv.setHideOnNull(true);
        bv.setTextColor(getActivity().getResources().getColor(R.color.main_bottom_badge_tx_color));
        bv.setTypeface(Typeface.DEFAULT);
        bv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        bv.setBackground(9, getActivity().getResources().getColor(R.color.main_bottom_badge_bg_color));
        bv.setBadgeGravity(Gravity.BOTTOM | Gravity.RIGHT);
        bv.setBadgeMargin(0, 0, 0, 0);
        return bv;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore() {
        loadChatList(++page);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadChatList(page);
    }

    private class ChatItemViewHolder extends BaseViewHolder<HuDong_ChatListJson> {

        public ChatItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_chat_list_adapter);
        }

        @Override
        public void bind(final HuDong_ChatListJson item, int pos) {
            setText(R.id.chat_nickname_txt, item.Name)
                    .setText(R.id.chat_msg_txt, item.LastMsgContent)
                    .setText(R.id.chat_time_txt, item.LastMsgTime)
                    .setImageResource(R.id.chat_head_vip, UiUtils.getVipSmallIconRes(item.IsVip));
            TextView chat_time_notice_txt = (TextView)findView(R.id.chat_time_notice_txt);
            // A new badge is created on each bind and attached to the same view.
            final BadgeView badge = createUnreadBadge();
            badge.setTargetView(chat_time_notice_txt);
            badge.setBadgeCount(item.UnreadNum);
            CircleImageView civ = (CircleImageView)findView(R.id.chat_head_img);
            BitmapUtils.displayAvatar(civ, item.Avatar);
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Clears the unread count locally before opening the chat; nothing here
                        // tells the server.
                        if (item.UnreadNum != 0) {
                            item.UnreadNum = 0;
                            badge.setBadgeCount(item.UnreadNum);
                        }
                    } catch (Exception e) {

                    }
                    // Room and user ids are sent as strings; the last argument is false.
                    IntentRouter.openChat(ChatItemViewHolder.this.getContext(), item.RoomId+"", item.UserId+"", item.Name, false);
                }
            });
        }
    }

    private class ChatListAdapter extends BaseRcAdapter<HuDong_ChatListJson> {

        public ChatListAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChatItemViewHolder(parent);
        }

    }

}
