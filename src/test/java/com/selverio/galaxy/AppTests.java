package com.selverio.galaxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.splash.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import backend.Store;
import backend.WithStubServer;

/** Helpers of the app tests: wait on the main looper, log a user of the stand-in server in, find shown text. */
public final class AppTests {

    private AppTests() {
    }

    /** Idles the main looper (with real time passing) at least once, until the condition holds; false after 8 s. */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, java.time.Duration.ofMillis(20));
    }

    private static boolean await(BooleanSupplier condition, java.time.Duration step) {
        for (long end = System.currentTimeMillis() + 8000; ; ) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Launches the app (WelcomeActivity); its 1.5 s splash animation, which Robolectric would play at once, runs on
     * a clock that moves 1 ms a turn until the start-up answer has come in, as on a device it comes in before the end.
     */
    public static void launch(BooleanSupplier answered) {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        if (!await(answered, java.time.Duration.ofMillis(1))) throw new AssertionError("no start-up answer");
        ShadowChoreographer.setPaused(false);
    }

    /** As await, but fails when the condition does not come to hold. */
    public static void waitUntil(Callable<Boolean> condition) {
        if (!await(() -> {
            try {
                return condition.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        })) throw new AssertionError("timed out");
    }

    /** The intent of the next activity of this type that the app starts, waited for (others started before it are passed over). */
    public static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** The next activity the app starts, waited for. */
    public static Intent nextActivity() {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and shows the activity that the app started last. */
    public static <T extends Activity> T next(Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                .setup().visible().get();
    }

    /** Logs the user with this mobile in through the app's own SMS login call and keeps it as the login user. */
    public static UserJson login(String mobile) {
        final UserJson[] user = new UserJson[1];
        UserApi.login(mobile, store().issueSmsCode(mobile), new ApiSubscriber<UserJson>() {
            @Override
            public void onNext(UserJson json) {
                user[0] = json;
            }

            @Override
            public void showError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitUntil(() -> user[0] != null);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(user[0]);
        return user[0];
    }

    /** Registers a new guest through the app's own call and stores it as the login user. */
    public static UserJson loginGuest() {
        final UserJson[] user = new UserJson[1];
        UserApi.guestLogin(null, new ApiSubscriber<UserJson>() {
            @Override
            public void onNext(UserJson o) {
                user[0] = o;
            }

            @Override
            public void showError(String msg) {
            }
        });
        waitUntil(() -> user[0] != null);
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(user[0]);
        return user[0];
    }

    /** A new server user with one interest, logged in in the app (guest login by its token). */
    public static Store.User loginWithInterest(String nick) {
        Store.User user;
        synchronized (store()) {
            user = store().newUser(nick);
            user.guestToken = store().newToken();
            user.interests.add(101);
        }
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(ApiClient.createApi(
                com.selverio.galaxy.http.api.UserApi.class).guestLogin(user.guestToken).toBlocking().first().Data);
        return user;
    }

    /**
     * Another user does what to a new instant of mine and comments on it; then my Mine drawer opens, returned once its
     * 评论 row counts that comment (the new-message counts have come in).
     */
    public static MainActivity mineDrawerAfter(Store.User me, java.util.function.Consumer<Store.Instant> what) {
        Store.Instant mine;
        synchronized (store()) {
            Store.Book book = store().books.values().iterator().next();
            mine = store().addInstant(me, book.id, book.chapters.get(0).id, "1");
        }
        loginWithInterest("Other ");
        what.accept(mine);
        ApiClient.createApi(com.selverio.galaxy.http.api.InstantApi.class).addInstantComment(mine.id, "hi").toBlocking().first();
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(ApiClient.createApi(
                com.selverio.galaxy.http.api.UserApi.class).guestLogin(me.guestToken).toBlocking().first().Data);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.toolbar_avatar_civ).performClick();
        waitUntil(() -> main.findViewById(R.id.mine_user_comment_rl) != null
                && find((View) main.findViewById(R.id.mine_user_comment_rl).getParent(), 0, "1") != null);
        return main;
    }

    /** A reward of coins to the book from the fan, as the store keeps one (a reward comment). */
    public static void reward(Store.Book book, Store.User fan, int coins) {
        Store.Comment c = store().addComment(fan, book.id, "");
        c.fromReward = 1;
        c.coins = coins;
    }

    /** A new server user with the mobile and one interest class (so the app skips the join step). */
    public static Store.User userWithInterest(String mobile) {
        Store.User user = store().newUser("用户");
        user.mobile = mobile;
        for (Store.BookClass c : store().classes) {
            if (!c.isParent()) {
                user.interests.add(c.id);
                return user;
            }
        }
        throw new AssertionError("no child class in the seed");
    }

    /** A story, floor or comment under the parent by a new user "Author ", its title its text. */
    public static Store.Story story(String parentId, String content, boolean comment) {
        synchronized (store()) {
            Store.Story s = store().addStory(store().newUser("Author "), parentId, content, comment);
            s.title = content;
            return s;
        }
    }

    public static Store.Topic topic(Store.User author, String content) {
        synchronized (store()) {
            Store.Topic t = new Store.Topic();
            t.id = store().newId();
            t.userId = author.id;
            t.content = content;
            store().topics.put(t.id, t);
            return t;
        }
    }

    /** Takes the stand-in off the network (connections refused, the app's idle ones dropped); the returned Runnable puts it back on its port. */
    public static Runnable serverDown() throws Exception {
        final backend.StubServer server = WithStubServer.server();
        final java.lang.reflect.Field socket = backend.StubServer.class.getDeclaredField("serverSocket");
        socket.setAccessible(true);
        final int port = server.port();
        ((java.net.ServerSocket) socket.get(server)).close();
        ApiClient.getInstance().getHttpClient().connectionPool().evictAll();
        return () -> {
            try {
                java.net.ServerSocket back = new java.net.ServerSocket();
                back.setReuseAddress(true);
                back.bind(new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), port), 50);
                socket.set(server, back);
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    public static Store store() {
        return WithStubServer.server().store;
    }

    /** Waits until a shown view of the activity with this id (any id when 0) shows the text (any when null). */
    public static TextView waitFor(Activity activity, int id, String text) {
        final TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), id, text)) != null);
        return found[0];
    }

    /** The first shown TextView under v with this id (any when 0) whose trimmed text is text (any when null). */
    public static TextView find(View v, int id, String text) {
        if (v instanceof TextView && v.isShown() && (id == 0 || v.getId() == id)
                && (text == null ? ((TextView) v).length() > 0 : ((TextView) v).getText().toString().trim().equals(text))) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A new, empty book list of this owner's on the stand-in. */
    public static Store.BookList bookList(String ownerId, String name) {
        Store.BookList list = new Store.BookList();
        synchronized (store()) {
            list.id = store().newId();
            list.ownerId = ownerId;
            list.name = name;
            store().bookLists.put(list.id, list);
        }
        return list;
    }

    /**
     * PAGE_SIZE + 1 new authors of a published book in the class with the same fans, more than any other
     * user has, so they fill the first page and the first of the next of the famous-users hall and the
     * author rank: "Dropping " first (me one of its fans), "Rising " last. Returns the users made, for
     * {@link #remove} at the end of the test.
     */
    public static java.util.List<Store.User> authorsOverAPage(Store.User me, int classId) {
        java.util.List<Store.User> made = new java.util.ArrayList<>(), authors = new java.util.ArrayList<>();
        synchronized (store()) {
            java.util.Map<String, Integer> fans = new java.util.HashMap<>();
            for (Store.User u : store().users.values()) for (String id : u.following) fans.merge(id, 1, Integer::sum);
            int most = fans.isEmpty() ? 0 : java.util.Collections.max(fans.values());
            for (int i = 0; i <= most; i++) made.add(store().newUser("Fan "));
            for (int i = 0; i <= Store.PAGE_SIZE; i++) authors.add(store().newUser(i == 0 ? "Dropping " : i == Store.PAGE_SIZE ? "Rising " : "Ranked "));
            for (int i = Store.PAGE_SIZE; i >= 0; i--) { // the newest book first among equals in the rank
                Store.User author = authors.get(i);
                store().addChapter(store().addBook(author, "Work", "", "", classId), "One", "text", 0, true);
                for (Store.User fan : made.subList(i == 0 ? 1 : 0, made.size())) fan.following.add(author.id);
            }
            me.following.add(authors.get(0).id);
            made.addAll(authors);
        }
        return made;
    }

    /** Unfollows "Dropping " of {@link #authorsOverAPage} by the button of its row within, then loads the list's next page: the rows listed then. */
    public static java.util.List<?> unfollowDroppingAndLoadTheNextPage(Store.User me, View within, int button) {
        org.junit.Assert.assertTrue(await(() -> findText(within, "Dropping ") != null));
        View row = findText(within, "Dropping ");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        tap(within, row.findViewById(button));
        org.junit.Assert.assertTrue(await(() -> me.following.isEmpty()));
        RecyclerView list = (RecyclerView) row.getParent();
        com.selverio.galaxy.base.paging.BaseRcAdapter<?> rows = (com.selverio.galaxy.base.paging.BaseRcAdapter<?>) list.getAdapter();
        org.junit.Assert.assertTrue(await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1);
            return rows.getCount() > Store.PAGE_SIZE;
        }));
        return rows.getAllData();
    }

    /** Takes the users, with their books and chapters, out of the stand-in's store. */
    public static void remove(java.util.List<Store.User> users) {
        synchronized (store()) {
            for (Store.User u : users) store().users.remove(u.id);
            for (java.util.Iterator<Store.Book> i = store().books.values().iterator(); i.hasNext(); ) {
                Store.Book b = i.next();
                if (users.stream().anyMatch(u -> u.id.equals(b.authorId))) {
                    store().chapters.values().removeAll(b.chapters);
                    i.remove();
                }
            }
        }
    }

    /** A finger's tap on the middle of target, dispatched to within (target's parent or an ancestor), so a label's tap reaches the row that takes it. */
    public static void tap(View within, View target) {
        int[] l = new int[2], t = new int[2];
        within.getLocationInWindow(l);
        target.getLocationInWindow(t);
        float x = t[0] - l[0] + target.getWidth() / 2f, y = t[1] - l[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        within.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        within.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The shown fragment of this type among the manager's fragments and their children; null while there is none. */
    public static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentManager manager, Class<T> type) {
        if (manager.getFragments() == null) return null;
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T found = f == null ? null : fragment(f.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Scrolls the list that holds the view to the given position. */
    public static void scrollTo(View item, int position) {
        View v = item;
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        ((RecyclerView) v).scrollToPosition(position);
    }
}
