/*
 * Exercises the chat list in ChatListActivity and the drawer's chat row in MainActivity against
 * the stub server's Store. Some tests seed rooms and messages straight into the shared store under
 * its lock. Others create a second user with its own session token and post to chat/sendMsg over
 * HTTP through bobSends and send, so the message passes through the server. The tests then poll
 * the view tree with await and findText, and locate unread counts with shownBadge and chatBadge.
 * Checks cover search filtering, ordering by message time, clearing the drawer badge, picture
 * messages, row layout, and paging that repeats no room.
 */
package com.selverio.galaxy.module.friend.chat;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.base.ui.widget.BadgeView;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The chat list's search box filters the conversations by name on the keyboard's search key; each row shows its own unread count. */
@RunWith(WithStubServer.class)
public class ChatFragment_MainTest {

    @Test
    public void searchKeyFiltersConversationsByName() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store store = AppTests.store();
        synchronized (store) {
            // Each pass builds one room holding the reader and a new user with this name, plus one
            // text message (contentType 1) from that user.
            for (String name : new String[] {"Carol", "Bob"}) {
                Store.ChatRoom room = new Store.ChatRoom();
                room.id = store.newId();
                room.members.add(me.id);
                Store.ChatMessage hello = new Store.ChatMessage();
                hello.id = store.newId();
                hello.userId = store.newUser(name).id;
                hello.contentType = 1;
                hello.content = "hello";
                hello.createdAt = System.currentTimeMillis() + ("Bob".equals(name) ? 60000 : 0); // Bob's row first
                room.members.add(hello.userId);
                room.messages.add(hello);
                // The unread map is keyed by user id, so only the reader's count in Bob's room is
                // 2.
                if ("Bob".equals(name)) room.unread.put(me.id, 2);
                store.rooms.put(room.id, room);
            }
        }
        View list = Robolectric.buildActivity(ChatListActivity.class).setup().get().getWindow().getDecorView();
        // Waits until both rows are listed and Bob's row shows its badge of 2.
        assertTrue(await(() -> findText(list, "Bob") != null && findText(list, "Carol") != null && shownBadge(list, "2")));
        EditText search = (EditText) list.findViewById(R.id.search_content_et);
        search.setText("Car");
        // A single-line field's keyboard sends the action the field declares instead of a new line.
        assertTrue((search.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0);
        // The action bits are masked out of imeOptions and sent as the keyboard's search key would
        // send them.
        search.onEditorAction(search.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // "Car" matches only Carol's name, so Bob's row must go.
        assertTrue(await(() -> findText(list, "Bob") == null && findText(list, "Carol") != null));
        AppTests.waitUntil(() -> true);
        assertTrue(!shownBadge(list, "2")); // Carol's row, drawn where Bob's was, shows no count of his
    }

    /** Of two conversations whose last messages came in one second, the later message's heads the list, as later seconds do (the newer room stood first). */
    @Test
    public void theLaterMessageOfOneSecondHeadsTheList() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store store = AppTests.store();
        Store.ChatRoom[] rooms = new Store.ChatRoom[2];
        // Both messages get this same timestamp, so only their order of creation tells them apart.
        long second = System.currentTimeMillis();
        synchronized (store) {
            // Rooms are stored Carol first; index 0 holds Carol's room and index 1 holds Bob's.
            for (String name : new String[] {"Carol", "Bob"}) { // Carol's room first
                Store.ChatRoom room = new Store.ChatRoom();
                room.id = store.newId();
                room.members.add(me.id);
                room.members.add(store.newUser(name).id);
                store.rooms.put(room.id, room);
                rooms["Bob".equals(name) ? 1 : 0] = room;
            }
            // Bob's message is created before Carol's, so it takes the earlier newId value.
            for (Store.ChatRoom room : new Store.ChatRoom[] {rooms[1], rooms[0]}) { // Bob writes, then Carol in the same second
                Store.ChatMessage hello = new Store.ChatMessage();
                hello.id = store.newId();
                // Member 1 is the other user added after the reader.
                hello.userId = room.members.get(1);
                hello.contentType = 1;
                hello.content = "hello";
                hello.createdAt = second;
                room.messages.add(hello);
            }
        }
        View list = Robolectric.buildActivity(ChatListActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(list, "Bob") != null && findText(list, "Carol") != null));
        int[] carol = new int[2], bob = new int[2];
        findText(list, "Carol").getLocationInWindow(carol);
        findText(list, "Bob").getLocationInWindow(bob);
        // A smaller window y is higher on screen, so Carol's row must be above Bob's.
        assertTrue(carol[1] < bob[1]);
    }

    /**
     * A message sent through the server leaves one unread chat. The drawer's chat row shows it in
     * a sibling BadgeView, and opening the chats must hide that badge.
     */
    @Test
    public void drawerChatBadgeClearsWhenTheChatsAreOpened() throws Exception {
        bobSends(AppTests.loginWithInterest("Reader "), "ContentType=1&Content=hello");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the toolbar avatar brings up the panel that holds the chat row.
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        assertTrue(await(() -> main.findViewById(R.id.mine_user_chat_rl) != null && main.findViewById(R.id.mine_user_chat_rl).isShown()));
        View row = main.findViewById(R.id.mine_user_chat_rl);
        assertTrue(await(() -> chatBadge(row) != null && chatBadge(row).isShown() && "1".equals(chatBadge(row).getText().toString())));
        row.performClick();
        assertTrue(await(() -> !chatBadge(row).isShown()));
    }

    /** A conversation whose last message is a picture shows 图片 in the list, not the picture's address. */
    @Test
    public void aPictureLastMessageShowsAsAPicture() throws Exception {
        // Content type 2 with a form-encoded picture address as the content.
        bobSends(AppTests.loginWithInterest("Reader "), "ContentType=2&Content=http%3A%2F%2Fexample.invalid%2Fa.jpg");
        View list = Robolectric.buildActivity(ChatListActivity.class).setup().get().getWindow().getDecorView();
        // The trailing space is part of the user's name as created.
        assertTrue(await(() -> findText(list, "Bob ") != null));
        assertTrue(findText(list, "example.invalid") == null && findText(list, "图片") != null);
    }

    /** A conversation's name heads its row, above its last message (the name stood under it, over the next row's message). */
    @Test
    public void aConversationsNameHeadsItsRow() throws Exception {
        bobSends(AppTests.loginWithInterest("Reader "), "ContentType=1&Content=hello");
        View list = Robolectric.buildActivity(ChatListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(list, "Bob ") != null));
        View name = findText(list, "Bob ");
        // Both tops are offsets within the same row parent, so the name must sit higher than the
        // message text.
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.chat_msg_txt).getTop());
    }

    /** A message that moves a conversation of the next page up while the list is open lists no conversation twice. */
    @Test
    public void theNextPageAfterANewMessageRepeatsNoConversation() throws Exception {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store store = AppTests.store();
        String bobSession = store.newToken();
        Store.ChatRoom bobs = null;
        synchronized (store) {
            // Runs PAGE_SIZE + 1 times: the first PAGE_SIZE rooms belong to "Zed " users and the
            // last to Bob. Each pass dates its message a minute earlier, so with PAGE_SIZE 10,
            // Zed's messages sit 1 to 10 minutes back and Bob's 11, on the second page.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // Bob's room, the oldest, on the second page
                Store.ChatRoom room = new Store.ChatRoom();
                room.id = store.newId();
                room.members.add(me.id);
                Store.ChatMessage hello = new Store.ChatMessage();
                hello.id = store.newId();
                hello.userId = store.newUser(i < Store.PAGE_SIZE ? "Zed " : "Bob ").id;
                hello.contentType = 1;
                hello.content = "hello";
                hello.createdAt = System.currentTimeMillis() - (i + 1) * 60000L;
                room.members.add(hello.userId);
                room.messages.add(hello);
                store.rooms.put(room.id, room);
                bobs = room;
            }
            // Bob gets a session so the server accepts his post; he is member 1 of the last room
            // built.
            store.sessions.put(bobSession, bobs.members.get(1));
        }
        View list = Robolectric.buildActivity(ChatListActivity.class).setup().get().getWindow().getDecorView();
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> rows = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>)
                ((com.jude.easyrecyclerview.EasyRecyclerView) list.findViewById(R.id.erv)).getRecyclerView().getAdapter();
        // Only the first page is loaded at this point.
        assertTrue(await(() -> rows.getCount() == Store.PAGE_SIZE));
        // Bob's new message moves his room to the top on the server while the client still holds
        // the old first page.
        send(bobSession, "RoomId=" + bobs.id + "&ContentType=1&Content=again");
        // Scrolling to the end of the listed rows loads the next page.
        AppTests.scrollTo(findText(list, "hello"), Store.PAGE_SIZE);
        assertTrue(await(() -> rows.getCount() > Store.PAGE_SIZE));
        java.util.Set<Integer> rooms = new java.util.HashSet<>();
        // Collects the distinct room ids. All PAGE_SIZE + 1 rooms must appear, so a second page
        // that repeats a listed room instead of Bob's leaves the set one short.
        for (Object row : rows.getAllData()) rooms.add(((com.ixleria.android.kooreader.galaxy.json.HuDong_ChatListJson) row).RoomId);
        org.junit.Assert.assertEquals(Store.PAGE_SIZE + 1, rooms.size());
    }

    /** Bob, a new user in a chat room with the logged-in reader, sends a message through the server. */
    private static void bobSends(Store.User me, String message) throws Exception {
        Store store = AppTests.store();
        String bobSession = store.newToken();
        Store.ChatRoom room = new Store.ChatRoom();
        // The user, session and room are stored under the lock before posting, because the server
        // reads them on its own thread.
        synchronized (store) {
            Store.User bob = store.newUser("Bob ");
            store.sessions.put(bobSession, bob.id);
            room.id = store.newId();
            room.members.add(me.id);
            room.members.add(bob.id);
            store.rooms.put(room.id, room);
        }
        send(bobSession, "RoomId=" + room.id + "&" + message);
    }

    /** Posts a chat message's form as the user of the session. */
    private static void send(String session, String form) throws Exception {
        // The stub server's base URL is followed by the send endpoint path.
        HttpURLConnection c = (HttpURLConnection) new URL(WithStubServer.server().baseUrl() + "chat/sendMsg").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The session cookie tells the server which user is sending.
        c.setRequestProperty("Cookie", "PHPSESSID=" + session);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the response code also completes the request.
        assertTrue(c.getResponseCode() == 200);
    }

    /**
     * Searches depth first for a shown BadgeView with exactly this text and returns true at the
     * first match anywhere below the view.
     */
    private static boolean shownBadge(View view, String text) {
        if (view instanceof BadgeView) return view.isShown() && text.equals(((BadgeView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shownBadge(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Searches the row's siblings, not its children, and returns the first BadgeView found, or
     * null when there is none.
     */
    private static BadgeView chatBadge(View row) {
        ViewGroup parent = (ViewGroup) row.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof BadgeView) return (BadgeView) parent.getChildAt(i);
        }
        return null;
    }
}
