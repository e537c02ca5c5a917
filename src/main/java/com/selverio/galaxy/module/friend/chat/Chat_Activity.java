/*
 * Shows one chat conversation. It resolves the room id when it is missing, loads message history
 * page by page, draws each message as a left, right or system row, and appends live messages for
 * the same room that arrive on the EventBus. Chat_SendMsgFragment is attached below the list once
 * the room id is known; it sends text and posts ResultCodeEvent requests, which this activity
 * turns into permission checks and then a gallery pick or camera capture. Pull to refresh fetches
 * the next older page and puts it at the top, and on destroy the room is marked read on the
 * server.
 */
package com.selverio.galaxy.module.friend.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.FormatUtils;
import com.ixleria.android.kooreader.galaxy.catalog.TimeFormatter;
import com.ixleria.android.kooreader.galaxy.json.HuDong_ChatInfoJson;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.event.state.ResultCodeEvent;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.http.json.JsonTag;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天页面
 */
public class Chat_Activity extends BaseActivity implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Content type codes; CONTENT_TYPE_TEXT is what Chat_SendMsgFragment passes when it sends a
     * typed message.
     */
    public static final int CONTENT_TYPE_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;
    public static final int CONTENT_TYPE_OTHER = 3;

    /**
     * Intent extra key for the caller's Serializable ChatArgEntity; onCreate reads it and initList
     * uses it at once, so the extra is required.
     */
    public static final String CHAT_ARG_KEY = "ARG_CHATARGENTITY";

    @Bind(R.id.toolbar_title_tv) TextView mTitle;
    @Bind(R.id.toolbar_reward_tv) TextView mTextRight;
    @Bind(R.id.erv) EasyRecyclerView subscription_books_erv;

    private LinearLayoutManager layoutManager;
    private ChatAdapter chatAdapter;
    private boolean emotionAdded = false;
    /**
     * Page of history last requested; 1 is the newest page, and each pull to refresh adds one.
     */
    private int currentPage = 1;
    private Chat_Activity.ChatArgEntity chatArgs;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.friend_chat_activity);
        ButterKnife.bind(this);

        Bundle bundleExtra = getIntent().getExtras();
        if (bundleExtra != null) {
            chatArgs = (ChatArgEntity) bundleExtra.getSerializable(CHAT_ARG_KEY);
        }

        // initList starts the first page load; the EventBus registration then lets live messages
        // and picture requests reach this activity.
        initList();
        EventBus.getDefault().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Marks the room read on the server as the screen closes; any exception thrown while
        // starting that request is swallowed so that destruction still finishes.
        try {
            exitRoom();
        }catch (Exception ignored){}
    }

    private void initList() {
        mTitle.setText(chatArgs.NickName);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subscription_books_erv.setLayoutManager(layoutManager);

        // The adapter and its load-more, error and refresh hooks are set up only once, but every
        // call resets to page 1 and reloads.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(this);
            subscription_books_erv.setAdapter(chatAdapter);

            // Older pages are requested through onRefresh, which the error view also calls.
            chatAdapter.setMore(R.layout.state_more_loading, this);
            chatAdapter.setError(R.layout.state_more_error)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRefresh();
                        }
                    });
            subscription_books_erv.setRefreshListener(this);
            chatAdapter.resumeMore();
        }

        currentPage = 1;
        enterRoom(currentPage);
    }

    /**
     * When RoomId is empty, the room is resolved before the page is loaded: customer service chats
     * call checkChatStaff and other chats call checkChatUser with the peer's UserId. The returned
     * integer is stored in chatArgs as a string, so later pages skip the lookup. A lookup error
     * shows a toast and closes the screen.
     */
    private void enterRoom(final int page) {
        if (chatArgs.RoomId.isEmpty()) {
            if (chatArgs.IsCustomerService) {
                GalaxyApi.checkChatStaff(chatArgs.UserId, new ApiSubscriber() {
                    @Override public void onNext(Object target) {
                        onRoomIdReceived((Integer) target);
                    }

                    @Override public void showError(String error) {
                        ToastUtils.showToast(Chat_Activity.this, error);
                        finish();
                    }

                    public void onRoomIdReceived(Integer target) {
                        chatArgs.RoomId = "" + target;
                        loadMessages(page);
                    }
                });
            } else {
                GalaxyApi.checkChatUser(chatArgs.UserId, new ApiSubscriber() {
                    @Override public void onNext(Object target) {
                        onRoomIdReceived((Integer) target);
                    }

                    @Override public void showError(String error) {
                        ToastUtils.showToast(Chat_Activity.this, error);
                        finish();
                    }

                    public void onRoomIdReceived(Integer target) {
                        chatArgs.RoomId = "" + target;
                        loadMessages(page);
                    }
                });
            }
        } else {
            loadMessages(page);
        }
        com.litesuits.android.log.Log.i("进入聊天");
    }

    /**
     * Fetches one page for the resolved room and merges it into the list: page 1 replaces the list
     * and scrolls to the newest message, and any later page is inserted at the top as older
     * history.
     */
    private void loadMessages(int pageNo) {
        // The send fragment needs the room id, so it is attached here, after enterRoom has
        // resolved the id, and only on the first load.
        if (!emotionAdded) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chat_emotion_fl, Chat_SendMsgFragment.newInstance(chatArgs.RoomId))
                    .commit();
            emotionAdded = true;
        }

        GalaxyApi.loadChatMessages(chatArgs.RoomId, pageNo, new ApiSubscriber() {
            @Override public void onNext(Object target) {
                onMessagesLoaded((JsonArray) target);
            }

            @Override public void showError(String error) {
                // When an older page fails, currentPage is rolled back so the next pull asks for
                // the same page again, and load-more is paused; the refresh spinner is stopped in
                // every case.
                if (currentPage != 1) {
                    currentPage--;
                    chatAdapter.pauseMore();
                }
                subscription_books_erv.setRefreshing(false);
            }

            public void onMessagesLoaded(JsonArray<HuDong_ChatInfoJson> target) {
                if (target != null && target.size() >= 0) {
                    Collections.sort(target, messageComparator);
                    if (currentPage == 1) {
                        chatAdapter.clear();
                        chatAdapter.addAll(target);
                        chatAdapter.notifyDataSetChanged();
                        if (subscription_books_erv != null) {
                            subscription_books_erv.scrollToPosition(chatAdapter.getCount() - 1);
                        }
                    } else {
                        // Inserting at 0 keeps the newer rows below the older ones. For example,
                        // with 20 rows shown and 20 older ones put on top, scrolling to 21 keeps
                        // the reader near the row that was first before.
                        chatAdapter.insertAll(target, 0);
                        chatAdapter.notifyDataSetChanged();
                        subscription_books_erv.scrollToPosition(target.size() + 1);
                    }

                    chatAdapter.resumeMore();
                }
            }
        });
    }

    /**
     * Orders messages by MsgId as an Integer, smallest first; for example, ids 12, 9, 10 sort to
     * 9, 10, 12, so the oldest message of a page comes first.
     */
    private Comparator<HuDong_ChatInfoJson> messageComparator = new Comparator() {
        @Override public int compare(Object first, Object second) {
            return compareByMsgId((HuDong_ChatInfoJson) first, (HuDong_ChatInfoJson) second);
        }

        public int compareByMsgId(HuDong_ChatInfoJson oldMsg, HuDong_ChatInfoJson newMsg) {
            return Integer.valueOf(oldMsg.MsgId).compareTo(Integer.valueOf(newMsg.MsgId));
        }
    };

    /**
     * Fills a left or right message row with the avatar, an optional time header and then either
     * text with emotions drawn in, an image, or nothing for other content types. The header is
     * shown on the first row and whenever this message was created more than 300000 ms after the
     * previous row. For example, 10:00:00 then 10:04:59 hides it, 10:00:00 then 10:05:01 shows it,
     * and a gap of exactly five minutes hides it.
     */
    private void bindMessageItem(BaseRcViewHolder<HuDong_ChatInfoJson> holder, HuDong_ChatInfoJson item, int position) {
        CircleImageView userHead = (CircleImageView) holder.findView(R.id.iv_userhead);
        BitmapUtils.displayAvatar(userHead, item.UserAvatar);
        Date currentSendTime = FormatUtils.parseDefaultDate(item.CreateTime);
        if (position == 0) {
            lastSendTime = null;
        } else {
            // The previous message is read from the adapter's data rather than from the last bound
            // view, so the header does not depend on the order in which rows are scrolled into
            // view.
            HuDong_ChatInfoJson previous = chatAdapter.getAllData().get(position - 1);
            lastSendTime = FormatUtils.parseDefaultDate(previous.CreateTime);
        }

        if ((lastSendTime == null) || currentSendTime.getTime() - lastSendTime.getTime() > 5 * 60 * 1000) {
            holder.setText(R.id.tv_sendtime, TimeFormatter.formatRelativeTime(item.CreateTime));
            holder.setVisible(R.id.tv_sendtime, true);
        } else {
            holder.setVisible(R.id.tv_sendtime, false);
        }

        // Both views are set in each branch because a reused row keeps the visibility that an
        // earlier message gave it.
        if (item.ContentType == MessageType.TYPE_TEXT) {
            holder.setVisible(R.id.img_chatimg, false);
            holder.setVisible(R.id.tv_chatcontent, true);
            holder.setText(R.id.tv_chatcontent, EmotionManager.getInstance().spanEmotions(this, item.Content));
        } else if (item.ContentType == MessageType.TYPE_IMAGE) {
            holder.setVisible(R.id.img_chatimg, true);
            holder.setVisible(R.id.tv_chatcontent, false);
            BitmapUtils.displayPlaceholder((ImageView) holder.findView(R.id.img_chatimg), item.ContentImg.Src);
        } else if (item.ContentType == MessageType.TYPE_OTHER) {
            holder.setVisible(R.id.img_chatimg, false);
            holder.setVisible(R.id.tv_chatcontent, false);
        }
    }

    @Override public void onLoadMore() {
    }

    /**
     * Pull to refresh loads the next older page rather than reloading the newest one.
     */
    @Override public void onRefresh() {
        currentPage++;
        enterRoom(currentPage);
    }

    private Date lastSendTime = null;

    /**
     * Receives one live message on the main thread. It is appended at the end only when its
     * RoomId, compared as a string, matches this room; messages for other rooms are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHuDong_ChatInfoJson(HuDong_ChatInfoJson entity) {
        if (entity != null && chatArgs.RoomId.equals("" + entity.RoomId)) {
            LogUtils.debug("onHuDong_ChatInfoJson:" + entity.MsgId);
            // count is the current row count, or 0 for an empty list, so the new message lands
            // after the last row and the list scrolls to it.
            int count = 0;
            if (chatAdapter.getAllData() != null && !chatAdapter.getAllData().isEmpty()) {
                count = chatAdapter.getAllData().size();
            }
            chatAdapter.insert(entity, count);
            chatAdapter.notifyDataSetChanged();
            subscription_books_erv.scrollToPosition(count + 1);
        }
    }

    /**
     * The back icon closes the screen; the toolbar text calls IntentRouter.openTaCenterById with
     * the chat partner's UserId.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_reward_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_reward_tv:
                IntentRouter.openTaCenterById(this, chatArgs.UserId);
                break;
        }
    }

    /**
     * Handles picture requests from Chat_SendMsgFragment. Event code 1 (gallery) asks for storage
     * permission under request code 2, and event code 2 (camera) asks for camera permission under
     * request code 1. The event codes and the permission request codes therefore differ, and they
     * must stay matched with the cases in permissionCallback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void choosePic(ResultCodeEvent pic) {
        switch (pic.code) {
            case 1:
                com.yanzhenjie.permission.AndPermission.with(activity)
                        .requestCode(2)
                        .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                        .send();
                break;
            case 2:
                com.yanzhenjie.permission.AndPermission.with(activity)
                        .requestCode(1)
                        .permission(new String[]{Manifest.permission.CAMERA})
                        .send();
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
    }

    /**
     * Marks this room read; both the result and any error are ignored.
     */
    private void exitRoom() {
        GalaxyApi.markChatRead(chatArgs.RoomId, new ApiSubscriber() {
            @Override public void onNext(Object target) {
                onMarkReadResult((JsonResponse) target);
            }

            @Override public void showError(String error) {
            }

            public void onMarkReadResult(JsonResponse target) {
            }
        });
    }

    /**
     * Any successful result is forwarded with its request code and the room id, including the
     * gallery pick (102) and the camera capture (101) started by permissionCallback; cancelled
     * results are dropped.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            AvatarImageManager.getInstance().handleSendPicResult(this, requestCode, resultCode, data, chatArgs.RoomId);
        }
    }

    /**
     * Continues the permission chain. Request 1 (camera granted) next asks for storage under
     * request 3, request 2 (storage granted) opens the image picker, and request 3 prepares the
     * picture folder and launches the camera. A denial only logs and shows a toast.
     */
    private com.yanzhenjie.permission.PermissionListener permissionCallback = new com.yanzhenjie.permission.PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            switch (requestCode) {
                case 1://启动相机
                {
                    com.yanzhenjie.permission.AndPermission.with(activity)
                            .requestCode(3)
                            .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                            .send();
                    break;
                }
                case 2://打开相册
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, 102);
                    break;

                case 3: {//拍照
                    // The camera writes to SendPic.jpg in StoragePaths.IMAGE_DIR, so the folder is
                    // created first when it is absent; every capture reuses the same file name.
                    File pictureDir = new File(StoragePaths.IMAGE_DIR);
                    if (!pictureDir.exists()) {
                        pictureDir.mkdirs();
                    }
                    Intent takePictureIntent   = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0 起需授予共享文件的读取权限
                        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(StoragePaths.IMAGE_DIR, "SendPic.jpg")));
                    startActivityForResult(takePictureIntent, 101);
                    break;
                }
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case 1:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;
                case 2:
                    ToastUtils.showToast(activity, "权限被拒绝，无法访问相册！");
                    break;
                case 3:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system's answer to AndPermission, which calls onSucceed or onFailed of
        // permissionCallback with the request code.
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    private class ChatAdapter extends BaseRcAdapter<HuDong_ChatInfoJson> {
        public ChatAdapter(Context context) {
            super(context);
        }

        /**
         * Rows from UserId -1 are system messages and get type 3. Other rows get type 1 (left)
         * when matching chatArgs.UserId differs from IsCustomerService. In a normal chat the
         * peer's messages go left and all others go right; in a customer service chat this is
         * reversed.
         */
        @Override public int getViewType(int position) {
            String userId = "" + getItem(position).UserId;
            if (userId.equals("-1")) {//系统消息
                return 3;
            }
            return chatArgs.UserId.equals(userId) != chatArgs.IsCustomerService ? 1 : 2; // the staff chat is opened with my own id
        }

        @Override public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 maps to the left layout, type 2 to the right layout, and any other type, 3
            // included, to the empty view.
            return viewType == 1 ?
                    new Chat_Activity.ChatLeftViewHolder(parent) :
                    viewType == 2 ? new Chat_Activity.ChatRightViewHolder(parent) : new Chat_Activity.EmptyViewHolder(parent);
        }
    }

    private class ChatLeftViewHolder extends BaseRcViewHolder<HuDong_ChatInfoJson> {
        public ChatLeftViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_chat_msg_left);
        }

        @Override
        public void bind(HuDong_ChatInfoJson item, int position) {
            bindMessageItem(this, item, position);
        }
    }

    private class ChatRightViewHolder extends BaseRcViewHolder<HuDong_ChatInfoJson> {
        public ChatRightViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_chat_msg_right);
        }

        @Override
        public void bind(HuDong_ChatInfoJson item, int position) {
            bindMessageItem(this, item, position);
        }
    }

    /**
     * System message rows show only blank text, and the message content is not bound.
     */
    private class EmptyViewHolder extends BaseRcViewHolder<HuDong_ChatInfoJson> {
        public EmptyViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_chat_empty_view);
        }

        @Override
        public void bind(HuDong_ChatInfoJson huDongChatInfoJson, int i) {
            setText(R.id.chat_empty_txt, " ");
        }
    }

    private static class MsgEntity implements JsonTag {
        public int type;
        public HuDong_ChatInfoJson data;
    }

    public interface MessageType {
        int TYPE_TEXT = 1;
        int TYPE_IMAGE = 2;
        int TYPE_OTHER = 3;
    }

    /**
     * Everything the chat screen needs from its caller, carried as an intent extra. RoomId may be
     * empty so that enterRoom resolves it from UserId. NickName becomes the title, and
     * IsCustomerService picks the lookup call and flips the row sides.
     */
    public static class ChatArgEntity implements Serializable {
        public String RoomId;
        public String UserId;
        public String NickName;
        public boolean IsCustomerService;

        public ChatArgEntity(String roomId, String userId, String nickName, boolean isCustomerService) {
            RoomId = roomId;
            UserId = userId;
            NickName = nickName;
            IsCustomerService = isCustomerService;
        }
    }
}
