package com.selverio.galaxy.module.friend.chat;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.websocket.WebSocketClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** L1: a message another user sends reaches my open chat live, through MainActivity's websocket, and my chat list. */
@RunWith(WithStubServer.class)
public class LiveChatTest {

    @Test
    public void messageArrivesLiveInTheOpenChat() throws Exception {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.ChatRoom room = new Store.ChatRoom();
        Store.User bob;
        String bobSession = AppTests.store().newToken();
        synchronized (AppTests.store()) {
            bob = AppTests.store().newUser("Bob ");
            AppTests.store().sessions.put(bobSession, bob.id);
            room.id = AppTests.store().newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            AppTests.store().rooms.put(room.id, room);
        }
        MainActivity main = connectedMain();
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        HttpURLConnection c = (HttpURLConnection) new URL(backend.WithStubServer.server().baseUrl() + "chat/sendMsg").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Cookie", "PHPSESSID=" + bobSession);
        c.getOutputStream().write(("RoomId=" + room.id + "&ContentType=1&Content=live+from+bob").getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
        assertTrue(await(() -> findText(root, "live from bob") != null));
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        assertTrue(await(() -> main.findViewById(R.id.mine_user_chat_rl) != null && main.findViewById(R.id.mine_user_chat_rl).isShown()));
        main.findViewById(R.id.mine_user_chat_rl).performClick();
        View list = Robolectric.buildActivity(ChatListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        assertTrue(await(() -> findText(list, "Bob ") != null && findText(list, "live from bob") != null));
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
        assertTrue(await(() -> root.findViewById(R.id.content_et) != null));
        EditText input = (EditText) root.findViewById(R.id.content_et);
        input.setText("hi bob");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(await(() -> findText(root, "hi bob") != null && input.getText().length() == 0));
    }

    /** The main screen, once its live connection is open. */
    private static MainActivity connectedMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field socket = MainActivity.class.getDeclaredField("webSocketClient");
        socket.setAccessible(true);
        assertTrue(await(() -> {
            try {
                return ((WebSocketClient) socket.get(main)).isConnected();
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        return main;
    }
}
