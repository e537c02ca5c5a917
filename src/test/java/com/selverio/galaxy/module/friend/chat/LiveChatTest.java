/*
 * Tests that messages from another user reach me live through MainActivity's websocket, using the
 * stub server's store and HTTP endpoint. roomWithBob creates a room between me and a new user and
 * maps a session token to that user; connectedMain builds MainActivity and waits until its socket
 * reports connected. The order matters: the token is made, the room seeded, the socket connected
 * and the chat opened before send posts to chat/sendMsg under that session's cookie. Assertions
 * then poll the open Chat_Activity, the chat list, the adapter's counts, the store's unread map or
 * the avatar badge until the pushed message has had its effect.
 */
package com.selverio.galaxy.module.friend.chat;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import android.support.v7.widget.RecyclerView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.websocket.WebSocketClient;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A message another user sends reaches my open chat live, through MainActivity's websocket, and my chat list. */
@RunWith(WithStubServer.class)
public class LiveChatTest {

    @Test
    public void messageArrivesLiveInTheOpenChat() throws Exception {
        // The token is created before the room so roomWithBob can map it to Bob and send can post
        // as him.
        String bobSession = AppTests.store().newToken();
        Store.ChatRoom room = roomWithBob(AppTests.loginWithInterest("Reader "), bobSession);
        // Member 1 is Bob, since roomWithBob adds me first.
        Store.User bob = AppTests.store().users.get(room.members.get(1));
        // The socket is connected before the chat opens and before Bob sends anything.
        MainActivity main = connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The body is form-encoded and send does no encoding of its own, so each + arrives as a
        // space; that is why the screen is searched for the spaced text.
        send(bobSession, room.id, "live+from+bob");
        assertTrue(await(() -> findText(root, "live from bob") != null));
        // Tapping the toolbar avatar brings up the Mine drawer, whose chat row is then tapped to
        // open the chat list.
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        assertTrue(await(() -> main.findViewById(R.id.mine_user_chat_rl) != null && main.findViewById(R.id.mine_user_chat_rl).isShown()));
        main.findViewById(R.id.mine_user_chat_rl).performClick();
        // The chat list is built from the intent MainActivity started and must show both Bob's
        // name and the live message.
        View list = Robolectric.buildActivity(ChatListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertTrue(await(() -> findText(list, "Bob ") != null && findText(list, "live from bob") != null));
    }

    /** A main screen opened again (as a push or link does while the app runs) shows a live message once. */
    @Test
    public void aMainScreenOpenedAgainShowsALiveMessageOnce() throws Exception {
        String bobSession = AppTests.store().newToken();
        Store.ChatRoom room = roomWithBob(AppTests.loginWithInterest("Reader "), bobSession);
        // Two main screens are built, each connected; the message must still be added to the chat
        // once, not once per screen.
        connectedMain();
        connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        // Here the room id is passed along with Bob's id.
        IntentRouter.openChat(app, room.id, room.members.get(1), "Bob ", false);
        View root = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        RecyclerView rows = ((EasyRecyclerView) root.findViewById(R.id.erv)).getRecyclerView();
        send(bobSession, room.id, "first+from+bob");
        assertTrue(await(() -> findText(root, "first from bob") != null));
        // Item count after the first live message; the second message may raise it by one at most.
        int before = rows.getAdapter().getItemCount();
        send(bobSession, room.id, "once+from+bob");
        assertTrue(await(() -> findText(root, "once from bob") != null));
        // The poll for more than one extra item has to run out, so this assertion waits for
        // await's full time before passing.
        assertFalse(await(() -> rows.getAdapter().getItemCount() > before + 1));
    }

    /** A message of another of my conversations stays out of the open chat. */
    @Test
    public void aMessageOfAnotherChatStaysOutOfTheOpenChat() throws Exception {
        String bobSession = AppTests.store().newToken();
        // roomWithBob creates a fresh user named Bob for each call, so Carol's session belongs to
        // a second new user in a separate room, other.
        String carolSession = AppTests.store().newToken();
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.ChatRoom room = roomWithBob(me, bobSession);
        Store.ChatRoom other = roomWithBob(me, carolSession);
        connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, room.id, room.members.get(1), "Bob ", false);
        View root = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        // Carol's message is posted before Bob's, so once Bob's shows, hers has had its chance to
        // arrive, and only then is its absence checked.
        send(carolSession, other.id, "from+carol");
        send(bobSession, room.id, "from+bob");
        assertTrue(await(() -> findText(root, "from bob") != null));
        assertNull(findText(root, "from carol"));
    }

    @Test
    public void mySentMessageShowsInTheOpenChat() throws Exception {
        AppTests.loginWithInterest("Reader ");
        Store.User bob = AppTests.store().newUser("Bob ");
        MainActivity main = connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The input is looked up only after it exists in the view tree.
        assertTrue(await(() -> root.findViewById(R.id.content_et) != null));
        EditText input = (EditText) root.findViewById(R.id.content_et);
        input.setText("hi bob");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // My own text must appear in the list and the input must be empty.
        assertTrue(await(() -> findText(root, "hi bob") != null && input.getText().length() == 0));
    }

    /** Older messages pulled in after a live one arrived start where the first page ended. */
    @Test
    public void olderMessagesAfterALiveOneRepeatNone() throws Exception {
        String bobSession = AppTests.store().newToken();
        Store.ChatRoom room = roomWithBob(AppTests.loginWithInterest("Reader "), bobSession);
        synchronized (AppTests.store()) {
            // Twenty-one old messages from Bob plus the live one make 22, the count the adapter
            // must end with.
            for (int i = 1; i <= 21; i++) {
                Store.ChatMessage m = new Store.ChatMessage();
                m.id = AppTests.store().newId();
                m.userId = room.members.get(1);
                m.contentType = 1;
                m.content = "old " + i;
                room.messages.add(m);
            }
        }
        connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, room.id, room.members.get(1), "Bob ", false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        // The newest old message showing means the first page has loaded.
        assertTrue(await(() -> findText(root, "old 21") != null));
        send(bobSession, room.id, "live+from+bob");
        assertTrue(await(() -> findText(root, "live from bob") != null));
        // onRefresh pulls in older messages; it runs after the live message so that message is
        // already in the list when the older page is fetched.
        chat.onRefresh();
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) ((EasyRecyclerView) root.findViewById(R.id.erv)).getRecyclerView().getAdapter();
        // At least 22 is awaited first, then pending work is let run, then the count must be
        // exactly 22: any message listed twice would raise it above.
        assertTrue(await(() -> rows.getAllData().size() >= 22));
        AppTests.waitUntil(() -> true);
        assertEquals(22, rows.getAllData().size());
    }

    /** A live message counts on the Mine chat row and the avatar while its chat is closed, not while it is open. */
    @Test
    public void aLiveMessageCountsWhileItsChatIsClosed() throws Exception {
        String bobSession = AppTests.store().newToken();
        Store.ChatRoom room = roomWithBob(AppTests.loginWithInterest("Reader "), bobSession);
        MainActivity main = connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, room.id, room.members.get(1), "Bob ", false);
        org.robolectric.android.controller.ActivityController<Chat_Activity> chat =
                Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup();
        View root = chat.get().getWindow().getDecorView();
        assertTrue(await(() -> root.findViewById(R.id.content_et) != null));
        send(bobSession, room.id, "while+open");
        assertTrue(await(() -> findText(root, "while open") != null));
        AppTests.waitUntil(() -> true);
        // While the chat with the message is open, MyNotify's count under key 7 stays at 0.
        assertEquals(0, com.selverio.galaxy.entity.socket.MyNotify.getInstance().getNotifyNum(7));
        // Closing the chat runs pause, stop and destroy in that order.
        chat.pause().stop().destroy();
        // Waits until the store holds no unread entry for me, member 0, in this room before the
        // next message is sent.
        assertTrue(await(() -> {
            synchronized (AppTests.store()) {
                return !room.unread.containsKey(room.members.get(0));
            }
        }));
        send(bobSession, room.id, "while+closed");
        // The badge is a private field of MainActivity, read through reflection.
        Field badge = MainActivity.class.getDeclaredField("avatarBadge");
        badge.setAccessible(true);
        // A single message sent while the chat is closed must show as 1 on the avatar badge.
        assertTrue(await(() -> {
            try {
                return "1".equals(((com.selverio.base.ui.widget.BadgeView) badge.get(main)).getText().toString());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        // The same message must also raise the MyNotify count under key 7 to 1.
        assertEquals(1, com.selverio.galaxy.entity.socket.MyNotify.getInstance().getNotifyNum(7));
    }

    /** A chat room of mine with a new user, Bob, logged in under the given session. */
    private static Store.ChatRoom roomWithBob(Store.User me, String bobSession) {
        Store.ChatRoom room = new Store.ChatRoom();
        synchronized (AppTests.store()) {
            Store.User bob = AppTests.store().newUser("Bob ");
            AppTests.store().sessions.put(bobSession, bob.id);
            room.id = AppTests.store().newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            AppTests.store().rooms.put(room.id, room);
        }
        return room;
    }

    /** Sends a text message into the room as the user of that session. */
    private static void send(String session, String roomId, String content) throws Exception {
        // The request goes to chat/sendMsg under the stub server's base URL.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.WithStubServer.server().baseUrl() + "chat/sendMsg").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The PHPSESSID cookie carries the session that roomWithBob mapped to a user, so the
        // server takes the message as that user's.
        c.setRequestProperty("Cookie", "PHPSESSID=" + session);
        // Fields RoomId, ContentType=1 and Content are written as the body without encoding, so
        // callers put + for spaces.
        c.getOutputStream().write(("RoomId=" + roomId + "&ContentType=1&Content=" + content).getBytes(StandardCharsets.UTF_8));
        // Reading the response code makes the request complete, and it must be 200.
        assertEquals(200, c.getResponseCode());
    }

    /** The main screen, once its live connection is open. */
    private static MainActivity connectedMain() throws Exception {
        // Builds MainActivity and returns it only after its private webSocketClient reports
        // isConnected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The client is a private field of MainActivity, so it is read through reflection.
        Field socket = MainActivity.class.getDeclaredField("webSocketClient");
        socket.setAccessible(true);
        assertTrue(await(() -> {
            try {
                return ((WebSocketClient) socket.get(main)).isConnected();
            } catch (IllegalAccessException e) {
                // The lambda cannot throw the checked access exception, so it is rethrown as an
                // assertion failure.
                throw new AssertionError(e);
            }
        }));
        return main;
    }
}
