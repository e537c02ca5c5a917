package com.selverio.galaxy.module.friend.chat;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** L1: a chat opened through the router shows the other user's message and sends mine. */
@RunWith(WithStubServer.class)
public class Chat_ActivityTest {

    @Test
    public void chatShowsAndSendsMessages() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.ChatRoom room = new Store.ChatRoom();
        Store.User bob;
        synchronized (AppTests.store()) {
            bob = AppTests.store().newUser("Bob ");
            room.id = AppTests.store().newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            Store.ChatMessage hello = new Store.ChatMessage();
            hello.id = AppTests.store().newId();
            hello.userId = bob.id;
            hello.contentType = 1;
            hello.content = "hello from bob";
            room.messages.add(hello);
            AppTests.store().rooms.put(room.id, room);
        }
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openChat(app, "", bob.id, bob.nickName, false);
        Chat_Activity chat = Robolectric.buildActivity(Chat_Activity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View root = chat.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "hello from bob") != null));
        EditText input = (EditText) root.findViewById(R.id.content_et);
        input.setText("hi bob");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(await(() -> input.getText().length() == 0));
        synchronized (AppTests.store()) {
            assertTrue(room.messages.size() == 2 && room.messages.get(1).content.equals("hi bob"));
        }
    }
}
