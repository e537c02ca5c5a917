/*
 * Tests of the interaction inbox (HuDong_CommentListActivity) and the official notice list, plus
 * three checks on the Mine drawer's rows, all against the stub server's store. Each test logs in,
 * seeds topics, comments, instants, books, stories or notices while holding the store's lock,
 * builds an activity and polls with await. What is checked is the expected text, rows' positions
 * on screen, the adapter's count across pages, or the intent or event a tap on a row produces. The
 * drawer checks run one API call through AppTests.mineDrawerAfter and then require AppTests.find
 * to come back null on a row's parent.
 */
package com.selverio.galaxy.module.friend.hudong;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.api.BookService;
import com.selverio.galaxy.http.api.PersonalApi;
import com.selverio.galaxy.http.api.UserApi;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.user.mine.OfficialNotifyActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A reply to my post shows in my interaction inbox; an official notice opens its linked page. */
@RunWith(WithStubServer.class)
public class HuDong_CommentListActivityTest {

    @Test
    public void replyToMyPostShowsInTheInbox() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        // My topic gets one reply written by a new user, so the inbox has exactly one row about
        // it.
        synchronized (AppTests.store()) {
            Store.Topic t = AppTests.topic(me, "my post");
            Store.Comment r = new Store.Comment();
            r.id = AppTests.store().newId();
            r.bookId = "";
            r.userId = AppTests.store().newUser("Friend ").id;
            r.content = "a reply to you";
            t.replies.add(r);
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().get().getWindow().getDecorView();
        // The row must carry the reply text and, after a fixed label, the title of the post it
        // answers.
        assertTrue(await(() -> findText(root, "a reply to you") != null && findText(root, "回复我的动态：my post") != null));
    }

    /** Of two replies in the same second the later one heads the inbox, as later seconds do (the earlier stood first). */
    @Test
    public void theLaterOfTwoRepliesInOneSecondComesFirst() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Topic t = AppTests.topic(me, "my post");
            // Both replies take the topic's createdAt, so their times tie and only the order they
            // are added in, earlier first, tells them apart.
            for (String text : new String[]{"the earlier reply", "the later reply"}) {
                Store.Comment r = new Store.Comment();
                r.id = AppTests.store().newId();
                r.bookId = "";
                r.userId = AppTests.store().newUser("Friend ").id;
                r.content = text;
                r.createdAt = t.createdAt; // one second
                t.replies.add(r);
            }
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "the earlier reply") != null && findText(root, "the later reply") != null));
        // Screen order is compared by window y: the reply added later must sit above the earlier
        // one.
        assertTrue(top(findText(root, "the later reply")) < top(findText(root, "the earlier reply")));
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

    /** A reply's writer heads its row (the writer stood under the reply, over the next row's). */
    @Test
    public void aReplysWriterHeadsItsRow() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.Comment r = new Store.Comment();
            r.id = AppTests.store().newId();
            r.bookId = "";
            r.userId = AppTests.store().newUser("Friend ").id;
            r.content = "a signed reply";
            AppTests.topic(me, "my post").replies.add(r);
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "a signed reply") != null));
        View reply = findText(root, "a signed reply");
        // The nickname view is looked up in the reply text's parent, so both belong to the same
        // row, and its top must be above the reply's.
        assertTrue(((View) reply.getParent()).findViewById(R.id.comment_nickname_txt).getTop() < reply.getTop());
    }

    /** An answer to my reply in someone else's comment thread, which the 评论 row counts, shows in the inbox. */
    @Test
    public void anAnswerToMyReplyShowsInTheInbox() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Comment mine;
        synchronized (AppTests.store()) {
            // A top comment on book-7 by a new writer, and my reply under it, linked through
            // parentId.
            Store.Comment top = AppTests.store().addComment(AppTests.store().newUser("Writer "), "book-7", "a top comment");
            mine = AppTests.store().addComment(me, "book-7", "my reply");
            mine.parentId = top.id;
        }
        // Logging in as a new user makes the following API call that user's answer to my reply.
        AppTests.loginWithInterest("Friend ");
        ApiClient.createApi(BookService.class).replyComment("book-7", mine.id, "an answer").toBlocking().first();
        // takeNotify for me must give 1 under key 3, so the one answer is counted once.
        assertEquals(Integer.valueOf(1), AppTests.store().takeNotify(me.id).get(3)); // the 评论 row's count
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(
                ApiClient.createApi(UserApi.class).guestLogin(me.guestToken).toBlocking().first().Data);
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "an answer") != null && findText(root, "回复我的评论：my reply") != null));
    }

    /** A comment on my instant, which the 评论 row counts, shows in the inbox and opens the instant's book at its chapter. */
    @Test
    public void aCommentOnMyInstantShowsInTheInbox() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Instant mine;
        synchronized (AppTests.store()) {
            // Any book in the store will do; the instant sits on that book's first chapter.
            Store.Book book = AppTests.store().books.values().iterator().next();
            mine = AppTests.store().addInstant(me, book.id, book.chapters.get(0).id, "1");
            Store.Comment c = new Store.Comment();
            c.id = AppTests.store().newId();
            c.bookId = book.id;
            c.userId = AppTests.store().newUser("Friend ").id;
            c.content = "nice passage";
            mine.comments.add(c);
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "nice passage") != null));
        OpenedBook listener = new OpenedBook();
        // From the comment text the walk climbs to the view that is a direct child of the
        // RecyclerView, which is the row that handles the click.
        View row = findText(root, "nice passage");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The listener is registered only around the click and unregistered in finally, so it
        // never stays on the default bus after this test.
        org.greenrobot.eventbus.EventBus.getDefault().register(listener);
        try {
            row.performClick();
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(listener);
        }
        // The event the click posted must carry the instant's book and chapter.
        assertEquals(mine.bookId, listener.opened.getBookId());
        assertEquals(mine.chapterId, listener.opened.getChapterId());
    }

    /** Keeps the book the inbox opens (MainActivity, which opens it, is not running). */
    public static class OpenedBook {
        /**
         * The last OpenBookEvent received, or null if none was posted.
         */
        com.ixleria.android.kooreader.events.OpenBookEvent opened;

        @org.greenrobot.eventbus.Subscribe
        public void on(com.ixleria.android.kooreader.events.OpenBookEvent e) {
            opened = e;
        }
    }

    @Test
    public void emptyInboxShowsItsEmptyText() {
        AppTests.loginWithInterest("Reader ");
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().visible().get().getWindow().getDecorView();
        // With no replies to me, the inbox must show its empty-state text.
        assertTrue(await(() -> findText(root, "暂无评论") != null));
    }

    /** The next page follows the first, even when a reply comes in between (the first page's last row was listed again). */
    @Test
    public void inboxLoadsItsNextPage() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Topic t;
        Store.User friend;
        synchronized (AppTests.store()) {
            t = AppTests.topic(me, "my post");
            friend = AppTests.store().newUser("Friend ");
            // Twenty-five replies, each an hour older than the one before (i * 3600000 ms, so
            // reply 24 is 24 hours back); newest first, they run reply 00 to reply 24.
            for (int i = 0; i < 25; i++) {
                Store.Comment r = new Store.Comment();
                r.id = AppTests.store().newId();
                r.bookId = "";
                r.userId = friend.id;
                r.content = String.format("reply %02d end", i);
                r.createdAt -= i * 3600_000L;
                t.replies.add(r);
            }
        }
        View root = Robolectric.buildActivity(HuDong_CommentListActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "reply 00 end") != null));
        // From the first row's text the walk climbs to the RecyclerView itself, which the
        // scrolling below needs.
        View row = findText(root, "reply 00 end");
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        synchronized (AppTests.store()) { // a new reply, while the first page is read
            Store.Comment r = new Store.Comment();
            r.id = AppTests.store().newId();
            r.bookId = "";
            r.userId = friend.id;
            r.content = "a new reply";
            // The new reply carries the newest time, so it would sort ahead of everything on the
            // first page.
            t.replies.add(r);
        }
        // Each poll scrolls to the last item so the next page can load, until the oldest reply
        // shows.
        assertTrue(await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(root, "reply 24 end") != null;
        }));
        // 25 means every seeded reply is listed exactly once: no row of the first page repeats,
        // and the new reply is not listed.
        assertEquals(25, ((RecyclerArrayAdapter) list.getAdapter()).getCount());
    }

    @Test
    public void officialNoticeOpensItsBook() {
        AppTests.loginWithInterest("Reader ");
        Map<String, Object> notice = new HashMap<>();
        synchronized (AppTests.store()) {
            notice.put("NoticeId", 1);
            notice.put("Flag", 1); // an official notice; 0 is an admin message, which opens nothing
            notice.put("Type", 2); // links a book
            notice.put("Target", "book-7");
            notice.put("Title", "New season");
            notice.put("Content", "Read the new season");
            AppTests.store().notices.add(notice);
        }
        View root = Robolectric.buildActivity(OfficialNotifyActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Read the new season") != null));
        ((View) findText(root, "Read the new season").getParent()).performClick(); // a tap on the notice's row
        // The tap must start BookDetailActivity with the notice's Target, book-7, as key_book_id.
        Intent next = AppTests.nextActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("book-7", next.getStringExtra("key_book_id"));
    }

    /** A comment on my book, which the inbox does not list (it lists replies to me), adds nothing to the 评论 row's count. */
    @Test
    public void aCommentOnMyBookLeavesTheCommentsRowAtWhatTheInboxLists() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(me, "My book", "", "", 101);
        }
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> ApiClient.createApi(BookService.class).addComment(book.id, "good book").toBlocking().first());
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_comment_rl).getParent(), 0, "2"));
    }

    /** A floor added to my shiritori, which the inbox does not list, adds nothing to the 评论 row's count. */
    @Test
    public void aFloorOnMyShiritoriLeavesTheCommentsRowAtWhatTheInboxLists() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        Store.Story story;
        synchronized (AppTests.store()) {
            story = AppTests.store().addStory(me, "", "once upon a time", false);
        }
        // A floor is added to my story through mineDrawerAfter, and the comment row is checked the
        // same way as for a book comment.
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> ApiClient.createApi(com.selverio.galaxy.http.api.StoryApi.class).addSolitaire(story.id, "0", "and then", 0).toBlocking().first());
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_comment_rl).getParent(), 0, "2"));
    }

    /** A visit to my page marks no 通知 row in the Mine drawer: that row counts official notices. */
    @Test
    public void aVisitToMyPageLeavesTheNoticesRowUnmarked() {
        Store.User me = AppTests.loginWithInterest("Visited ");
        // The visit is a getPersonInfo call on my own id, after which the notices row's parent
        // must give null from AppTests.find.
        MainActivity main = AppTests.mineDrawerAfter(me, mine -> ApiClient.createApi(PersonalApi.class).getPersonInfo(me.id, "").toBlocking().first());
        assertNull(AppTests.find((View) main.findViewById(R.id.mine_user_notify_rl).getParent(), 0, "1"));
    }
}
