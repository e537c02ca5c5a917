/*
 * Robolectric tests of the chat screen against a stub server. Each test seeds users, a room and
 * its messages into the shared store while holding its lock. It then calls IntentRouter.openChat,
 * takes the intent that call started from the shadow application and builds Chat_Activity from it,
 * so the activity gets exactly the extras the router set. The assertions poll with await for
 * seeded text, an input cleared after a send, the vertical order of row views, the view holder
 * bound on each side, or the camera and crop requests the chat starts.
 */
package com.selverio.galaxy.module.friend.chat;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A chat opened through the router shows the other user's message and sends mine. */
@RunWith(WithStubServer.class)
public class Chat_ActivityTest {

    @Test
    public void chatShowsAndSendsMessages() {
        // The logged-in user returned here becomes member 0 of the room and the local side of the
        // chat.
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.ChatRoom room = new Store.ChatRoom();
        Store.User bob;
        // Seeding and the final check both lock the store object, the same monitor every store
        // access in these tests takes.
        synchronized (AppTests.store()) {
            bob = AppTests.store().newUser("Bob ");
            room.id = AppTests.store().newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            Store.ChatMessage hello = new Store.ChatMessage();
            hello.id = AppTests.store().newId();
            hello.userId = bob.id;
            // Content type 1 is what these tests use for text, matching the ContentType=1 that
            // LiveChatTest posts.
            hello.contentType = 1;
            hello.content = "hello from bob";
            room.messages.add(hello);
            AppTests.store().rooms.put(room.id, room);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The room id passed is empty, so the chat has to reach the seeded room from Bob's id
        // alone; the message assertion below shows whether it did.
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // Loading is asynchronous, so await keeps polling until Bob's text is found in the view
        // tree.
        assertTrue(await(() -> findText(root, "hello from bob") != null));
        EditText input = (EditText) root.findViewById(R.id.content_et);
        input.setText("hi bob");
        // Firing the send action on the EditText plays the keyboard's send key; the input clearing
        // is then taken as the point after which the store is checked.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(await(() -> input.getText().length() == 0));
        synchronized (AppTests.store()) {
            // The sent text must be the room's second message, after Bob's, which proves the send
            // reached the store and not only the screen.
            assertTrue(room.messages.size() == 2 && room.messages.get(1).content.equals("hi bob"));
        }
    }

    /** Bob's row and mine read time, avatar, then picture: the time heads the message it dates and a picture stands under its sender (the time stood under its message, above the next; the picture above the avatar); the send box stands below the messages (it stood above the list). */
    @Test
    public void rowsReadTimeAvatarThenPictureAboveTheSendBox() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.ChatRoom room = new Store.ChatRoom();
        Store.User bob;
        synchronized (AppTests.store()) {
            bob = AppTests.store().newUser("Bob ");
            room.id = AppTests.store().newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            for (int i = 0; i < 2; i++) { // ten minutes apart, so each shows its time
                Store.ChatMessage m = new Store.ChatMessage();
                m.id = AppTests.store().newId();
                m.userId = i == 0 ? bob.id : me.id;
                m.contentType = 2;
                m.content = "http://127.0.0.1/a.png";
                // For i = 0 createdAt drops by 600000 ms (ten minutes), for i = 1 by 0, so Bob's
                // picture is ten minutes older than mine.
                m.createdAt -= (1 - i) * 600000L;
                room.messages.add(m);
            }
            AppTests.store().rooms.put(room.id, room);
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        // visible() is added so the views are laid out and getTop and getLocationInWindow return
        // real positions.
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        ViewGroup rows = ((EasyRecyclerView) chat.findViewById(R.id.erv)).getRecyclerView();
        // Two children mean both messages are bound: child 0 is Bob's older row, child 1 is mine.
        assertTrue(await(() -> rows.getChildCount() >= 2));
        AppTests.waitUntil(() -> true); // laid out
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i), time = row.findViewById(R.id.tv_sendtime), head = row.findViewById(R.id.iv_userhead);
            // In each row the time must be shown and the three views must run top to bottom as
            // time, avatar, image; isShown also depends on the ten-minute gap keeping the time
            // visible.
            assertTrue(time.isShown() && time.getTop() < head.getTop() && head.getTop() < row.findViewById(R.id.img_chatimg).getTop());
        }
        // Window coordinates are compared because the list and the input sit in different parents,
        // where getTop would not be comparable.
        assertTrue(top(chat.findViewById(R.id.erv)) < top(chat.findViewById(R.id.content_et)));
    }


    /**
     * Returns the y of the view's top edge in window coordinates, read from the second slot of
     * getLocationInWindow.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The staff chat opened from 联系客服 (with my own id, as BookManagerMoreActionFragment opens it) shows my messages on my side, the staff's on the other. */
    @Test
    public void theStaffChatShowsMyMessagesOnMySide() {
        // The staff chat needs a room with type 2 whose members are me and the store's staff user.
        Store.User me = AppTests.loginWithInterest("Writer ");
        synchronized (AppTests.store()) {
            Store.ChatRoom room = new Store.ChatRoom();
            room.id = AppTests.store().newId();
            room.type = 2;
            room.members.add(me.id);
            room.members.add(AppTests.store().staff.id);
            // One text message from each side, mine added first, so adapter position 0 is mine and
            // position 1 is the staff's.
            for (Store.User from : new Store.User[] {me, AppTests.store().staff}) {
                Store.ChatMessage m = new Store.ChatMessage();
                m.id = AppTests.store().newId();
                m.userId = from.id;
                m.contentType = 1;
                m.content = from == me ? "from me" : "from staff";
                room.messages.add(m);
            }
            AppTests.store().rooms.put(room.id, room);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The id passed is my own and the last argument is true, where the other tests pass the
        // other user's id and false.
        IntentRouter.openChat(app, "", me.id, me.nickName, true);
        View root = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "from me") != null && findText(root, "from staff") != null));
        android.support.v7.widget.RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) root.findViewById(R.id.erv)).getRecyclerView();
        AppTests.waitUntil(() -> true);
        // The holder's class name tells the side: position 0, mine, must be bound by the
        // right-hand holder and position 1, the staff's, by the left-hand one.
        org.junit.Assert.assertEquals("ChatRightViewHolder", rows.findViewHolderForAdapterPosition(0).getClass().getSimpleName());
        org.junit.Assert.assertEquals("ChatLeftViewHolder", rows.findViewHolderForAdapterPosition(1).getClass().getSimpleName());
    }

    /** A photo taken in the chat goes to the crop (Android 7+ refuses a file:// link handed to the crop app). */
    @Test
    public void aPhotoTakenInTheChatGoesToTheCrop() throws Exception {
        // the app's paths were fixed by the first test of this JVM: the storage root is theirs
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(new java.io.File(com.selverio.base.config.StoragePaths.ROOT_DIR).getParentFile().toPath());
        AppTests.loginWithInterest("Reader ");
        Store.User bob = AppTests.store().newUser("Bob ");
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front so taking a photo is not held up by a runtime
        // permission request.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        android.os.StrictMode.class.getMethod("enableDeathOnFileUriExposure").invoke(null); // as Android 7+ for the app's target 25
        // Start requests already queued are drained first, so the next one read is the one the
        // event below causes.
        try {
            while (shadowOf(chat).getNextStartedActivityForResult() != null) ; // the chat's own start
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.selverio.galaxy.event.state.ResultCodeEvent(2, "")); // 拍照
            org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(chat).getNextStartedActivityForResult();
            assertTrue(android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
            // RESULT_OK comes back with no data Intent, so the chat has to go on with the capture
            // it set up itself before it starts the crop.
            shadowOf(chat).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);
            org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(chat).getNextStartedActivityForResult();
            assertTrue("com.android.camera.action.CROP".equals(crop.intent.getAction()));
        } finally {
            // Turned off in finally so later tests in the same JVM do not run with the setting
            // still on.
            android.os.StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
        }
    }
}
