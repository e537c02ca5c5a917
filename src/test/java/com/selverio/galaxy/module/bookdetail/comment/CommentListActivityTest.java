/*
 * Robolectric tests of a book's comment list, its reply threads and its reward records, all driven
 * against the stub server's store. The shared helpers are next, which turns the activity an
 * activity last started into a set-up instance, openList, which reaches the list from the book
 * page, and row, which climbs from a text to its comment row. Each test seeds comments, replies,
 * likes, blocks or rewards, taps through the screens and awaits a change in the store or the
 * views. Several tests seed one item more than a page, change the data while the first page is
 * shown, then scroll to the end until the next page loads. They then check that paging neither
 * repeats nor drops an item.
 */
package com.selverio.galaxy.module.bookdetail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.http.json.book.BaseCommentJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.BookDetailActivityTest;
import com.selverio.galaxy.module.bookdetail.RewardRecordListFragment;
import com.selverio.galaxy.module.posts.send.SendCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(WithStubServer.class)
public class CommentListActivityTest {

    /** The activity that the given one started last, set up. */
    public static Activity next(Activity from) {
        // The start is awaited first, because the click that starts it may be handled later.
        assertTrue(AppTests.await(() -> shadowOf(from).peekNextStartedActivity() != null));
        // getNextStartedActivity also removes the intent, so a later call sees the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // The class named in the intent's component is built with that same intent, so its
            // extras reach it, and setup() takes it through create, start and resume.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded fails the test as an assertion error.
            throw new AssertionError(e);
        }
    }

    /** The book page's comment entry opens the list; returns it with the given comment shown. */
    static Activity openList(String bookName, String shownComment) {
        // Opens the book page, waits for its name, taps the comment entry and waits until the
        // given comment's text appears in the list.
        BookDetailActivity page = BookDetailActivityTest.open(bookName);
        assertTrue(AppTests.await(() -> bookName.equals(BookDetailActivityTest.text(page, R.id.bd_name_tv))));
        page.findViewById(R.id.bd_comment_tv).performClick();
        Activity list = next(page);
        assertTrue(AppTests.await(() -> AppTests.findText(list.getWindow().getDecorView(), shownComment) != null));
        return list;
    }

    static View row(View root, String text) {
        // Climbs from the view showing the text to the first ancestor that contains a like count,
        // which is the whole comment row; findViewById also matches the view itself.
        View row = AppTests.findText(root, text);
        while (row.findViewById(R.id.cm_like_num_tv) == null) row = (View) row.getParent();
        return row;
    }

    @Test
    public void listsTheBooksCommentsAndLikesOne() {
        Store.User me = AppTests.loginWithInterest("Liker ");
        Store.Book book = BookDetailActivityTest.book("Book 4");
        // The tester's own comment comes first, so the liked one belongs to someone else.
        AppTests.store().addComment(me, book.id, "Too short");
        Store.Comment other = AppTests.store().addComment(AppTests.store().users.get(book.authorId), book.id, "Well told");
        Activity list = openList("Book 4", "Well told");
        TextView like = (TextView) row(list.getWindow().getDecorView(), "Well told").findViewById(R.id.cm_like_num_tv);
        // The like count's colour is recorded before the tap, to show that the like changes it.
        int unliked = like.getCurrentTextColor();
        like.performClick();
        // Both the store's likers and the shown count must change.
        assertTrue(AppTests.await(() -> other.likers.contains(me.id) && "1".equals(like.getText().toString())));
        assertTrue(unliked != like.getCurrentTextColor()); // the like shows
        // The reward comment is added after the list opened; it shows only when the 打赏 tab loads
        // its records.
        Store.Comment reward = AppTests.store().addComment(AppTests.store().users.get(book.authorId), book.id, "Keep going");
        reward.fromReward = 1;
        reward.coins = 10;
        AppTests.findText(list.getWindow().getDecorView(), "打赏").performClick();
        Fragment records = null;
        // The last RewardRecordListFragment found among the fragments is taken; with none, records
        // stays null and the next line fails.
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardRecordListFragment) records = f;
        }
        View page = records.getView();
        assertTrue(AppTests.await(() -> AppTests.findText(page, "Keep going") != null));
    }

    @Test
    public void writesACommentAlsoAsATopic() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book = BookDetailActivityTest.book("Book 6");
        AppTests.store().addComment(me, book.id, "First");
        Activity list = openList("Book 6", "First");
        // the first tab's option shows the write-comment picture (the code sets it only on a tab change)
        assertEquals(R.drawable.sl_cm_send_comment_btn,
                shadowOf(((android.widget.ImageView) list.findViewById(R.id.comment_option_iv)).getDrawable()).getCreatedFromResId());
        // The option button on the first tab opens the send screen.
        list.findViewById(R.id.comment_option_iv).performClick();
        SendCommentActivity send = (SendCommentActivity) next(list);
        ((EditText) send.findViewById(R.id.send_content_et)).setText("Second thoughts");
        // Checking this box also posts the comment as a topic.
        send.findViewById(R.id.send_add_comment_cb).performClick();
        // A block is keyed as the author's id and the blocked user's id joined by a slash.
        String block = book.authorId + "/" + me.id;
        AppTests.store().blocks.add(block); // a writer the author blocked is refused the comment and its repost alike
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(AppTests.await(() -> "你已被对方拉黑".equals(ShadowToast.getTextOfLatestToast())));
        // await is expected to return false here: within its wait, no topic by this user may
        // appear.
        assertFalse(AppTests.await(() -> {
            synchronized (AppTests.store()) {
                return AppTests.store().topics.values().stream().anyMatch(t -> t.userId.equals(me.id));
            }
        }));
        // With the block lifted, the same send is tried again and succeeds.
        AppTests.store().blocks.remove(block);
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(AppTests.await(send::isFinishing));
        assertTrue(AppTests.await(() -> AppTests.findText(list.getWindow().getDecorView(), "Second thoughts") != null));
        // Scans every topic for one by this user on this book with the sent text.
        boolean topic = false;
        for (Store.Topic t : AppTests.store().topics.values()) {
            topic |= t.userId.equals(me.id) && t.refId.equals(book.id) && t.content.equals("Second thoughts");
        }
        assertTrue(topic);
    }

    /** A new comment's row shows no replies of the comment that row showed before the list reloaded. */
    @Test
    public void aNewCommentShowsNoRepliesOfAnother() {
        Store.User me = AppTests.loginWithInterest("Asker ");
        Store.Book book = BookDetailActivityTest.book("Book 3");
        Store.Comment asked = AppTests.store().addComment(me, book.id, "Any sequel?");
        // Setting parentId makes the author's comment a reply to the asked one.
        AppTests.store().addComment(AppTests.store().users.get(book.authorId), book.id, "Soon enough").parentId = asked.id;
        Activity list = openList("Book 3", "Soon enough"); // the reply shows under its comment
        list.findViewById(R.id.comment_option_iv).performClick();
        SendCommentActivity send = (SendCommentActivity) next(list);
        ((EditText) send.findViewById(R.id.send_content_et)).setText("Loved it");
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(AppTests.await(send::isFinishing));
        assertTrue(AppTests.await(() -> AppTests.findText(list.getWindow().getDecorView(), "Loved it") != null));
        // The new comment's row must not contain the reply text of the row it may reuse.
        assertEquals(null, AppTests.findText(row(list.getWindow().getDecorView(), "Loved it"), "Soon enough"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // the head leaves room for the reply
    public void threadTakesAReplyAndDeletesOwnComment() {
        Store.User me = AppTests.loginWithInterest("Replier ");
        Store.Book book = BookDetailActivityTest.book("Book 1");
        Store.Comment mine = AppTests.store().addComment(me, book.id, "Open question");
        Activity list = openList("Book 1", "Open question");
        row(list.getWindow().getDecorView(), "Open question").performClick();
        Activity thread = next(list);
        View root = thread.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Open question") != null));
        // Floors count the book's top-level comments, those with an empty parentId; with 3, the
        // title reads "3楼".
        int floors = AppTests.store().comments(c -> c.bookId.equals(book.id) && c.parentId.isEmpty()).size();
        assertEquals(floors + "楼", ((TextView) thread.findViewById(R.id.toolbar_title_tv)).getText().toString()); // the newest floor
        EditText reply = (EditText) thread.findViewById(R.id.content_et);
        TextView send = (TextView) thread.findViewById(R.id.reply_send_btn_tv);
        // The send button's colour with an empty box is the baseline for the enabled look.
        int off = send.getCurrentTextColor(); // 发送 looks off while there is nothing to send
        reply.setText("An answer");
        assertTrue(send.isEnabled() && off != send.getCurrentTextColor());
        // The reply bar is single-line, so its keyboard shows the send key that the bar listens for.
        assertTrue((reply.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) == 0);
        // Firing the editor action that the reply box's ime options name stands in for the
        // keyboard's send key.
        reply.onEditorAction(reply.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        // The reply is sent and stored under the comment's id.
        assertTrue(AppTests.await(() -> AppTests.store().replies(mine.id).size() == 1));
        assertEquals("An answer", AppTests.store().replies(mine.id).get(0).content);
        assertTrue(AppTests.await(() -> AppTests.findText(root, "An answer") != null)); // the thread shows it
        AppTests.find(root, R.id.cm_delete_tv, "删除").performClick(); // the thread head's delete
        FragmentManager fm = ((FragmentActivity) thread).getSupportFragmentManager();
        // The delete confirmation is a dialog fragment tagged "delete", shown asynchronously.
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("delete") != null));
        DialogFragment confirm = (DialogFragment) fm.findFragmentByTag("delete");
        confirm.getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // Confirming removes the comment from the store and closes the thread.
        assertTrue(AppTests.await(() -> !AppTests.store().comments.containsKey(mine.id) && thread.isFinishing()));
        // The list the thread was opened from drops the deleted comment.
        assertTrue(AppTests.await(() -> AppTests.findText(list.getWindow().getDecorView(), "Open question") == null));
    }

    /** Opened from the book page, the list's title counts the book's comments, and its 详情 goes back to that page. */
    @Test
    public void titleCountsTheCommentsAndDetailGoesBack() {
        AppTests.loginWithInterest("Counter ");
        Store.Book book = BookDetailActivityTest.book("Book 5");
        Store.User author = AppTests.store().users.get(book.authorId);
        AppTests.store().addComment(author, book.id, "One");
        AppTests.store().addComment(author, book.id, "Two");
        // Only top-level comments not tied to a chapter are counted, as the title is expected to;
        // with 5 of them it reads "评论(5)".
        int comments = AppTests.store().comments(c -> c.bookId.equals(book.id) && c.parentId.isEmpty() && c.chapterId.isEmpty()).size();
        Activity list = openList("Book 5", "Two");
        assertEquals("评论(" + comments + ")", ((TextView) list.findViewById(R.id.toolbar_title_tv)).getText().toString());
        list.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(list.isFinishing());
        // No activity was started, so 详情 returns by finishing rather than reopening the page.
        assertNull(shadowOf(list).peekNextStartedActivity());
    }


    /** A comment row reads its writer, the comment, then its first two replies, each reply under its own writer (the writers stood under what they wrote, the replies above the comment, under the row before). */
    @Test
    public void aCommentRowReadsWriterCommentThenReplies() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book = BookDetailActivityTest.book("Book 5");
        Store.User author = AppTests.store().users.get(book.authorId);
        Store.Comment asked = AppTests.store().addComment(author, book.id, "Whose words");
        // Two replies, so the row's first two replies are both present.
        AppTests.store().addComment(author, book.id, "Mine indeed").parentId = asked.id;
        AppTests.store().addComment(author, book.id, "Mine again").parentId = asked.id;
        Activity list = openList("Book 5", "Mine indeed");
        View row = row(list.getWindow().getDecorView(), "Whose words");
        // Positions in the row are compared against the top of the comment's text.
        int comment = AppTests.find(row, R.id.cm_type_text_tv, "Whose words").getTop();
        assertTrue(row.findViewById(R.id.cm_user_name_tv).getTop() < comment);
        assertTrue(row.findViewById(R.id.cm_replay_ll).getTop() > comment);
        assertTrue(row.findViewById(R.id.cm_like_num_tv).getTop() > comment); // its actions stand under it, not over the next comment
        assertTrue(AppTests.findText(row, "Mine again") != null); // both of its first two replies show
        View reply = AppTests.findText(row, "Mine indeed");
        // Each reply shares a parent with its writer's name, which must sit above it.
        assertTrue(((View) reply.getParent()).findViewById(R.id.cm_reply_name_tv).getTop() < reply.getTop());
        ((View) reply.getParent()).findViewById(R.id.cm_reply_like_num_tv).performClick(); // a reply's like, under its comment
        // The like must reach the store on that reply alone.
        assertTrue(AppTests.await(() -> AppTests.store().replies(asked.id).stream().anyMatch(c -> "Mine indeed".equals(c.content) && c.likers.size() == 1)));
    }

    /** The thread opens newest reply first, as its order label (倒序) says. */
    @Test
    public void threadListsNewestReplyFirst() {
        Store.User me = AppTests.loginWithInterest("Asker ");
        Store.Book book = BookDetailActivityTest.book("Book 3");
        Store.Comment mine = AppTests.store().addComment(me, book.id, "Which ending?");
        Store.User author = AppTests.store().users.get(book.authorId);
        // The older answer is added before the newer one, so the order shown shows which way the
        // thread sorts.
        AppTests.store().addComment(author, book.id, "Older answer").parentId = mine.id;
        AppTests.store().addComment(author, book.id, "Newer answer").parentId = mine.id;
        Activity list = openList("Book 3", "Which ending?");
        row(list.getWindow().getDecorView(), "Which ending?").performClick();
        Activity thread = next(list);
        View root = thread.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.find(root, R.id.cm_detail_reply_rank_tv, "倒序") != null));
        // Looked up with no text, so the order label is found by its id alone.
        View header = AppTests.find(root, R.id.cm_detail_reply_rank_tv, null);
        while (!(header.getParent() instanceof RecyclerView)) header = (View) header.getParent();
        RecyclerView replies = (RecyclerView) header.getParent();
        assertTrue(place(replies, "Newer answer") < place(replies, "Older answer"));
    }

    /** A reward record shows its giver above what they gave (the giver stood under it, over the next record). */
    @Test
    public void rewardRecordShowsItsGiverAboveIt() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book = BookDetailActivityTest.book("Book 5");
        Store.Comment reward = AppTests.store().addComment(AppTests.store().users.get(book.authorId), book.id, "Given gladly");
        reward.fromReward = 1;
        reward.coins = 10;
        Activity list = openList("Book 5", "Given gladly");
        AppTests.findText(list.getWindow().getDecorView(), "打赏").performClick();
        Fragment records = null;
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardRecordListFragment) records = f;
        }
        View page = records.getView();
        assertTrue(AppTests.await(() -> AppTests.findText(page, "Given gladly") != null));
        View given = AppTests.findText(page, "Given gladly");
        // The giver's name shares a parent with the gift text and must sit above it.
        assertTrue(((View) given.getParent()).findViewById(R.id.cm_user_name_tv).getTop() < given.getTop());
    }

    /** A reward given while the book's records are read moves none of the first page onto the next (its last record was listed again). */
    @Test
    public void theRecordsNextPageAfterANewRewardRepeatsNoRecord() {
        AppTests.loginWithInterest("Reader ");
        Store.Book book = BookDetailActivityTest.book("Book 5");
        Store.User fan = AppTests.store().newUser("Fan ");
        // Seeding PAGE_SIZE + 1 gifts, indices 0 through PAGE_SIZE, leaves the oldest for a second
        // page.
        for (int i = 0; i <= Store.PAGE_SIZE; i++) {
            Store.Comment reward = AppTests.store().addComment(fan, book.id, i == 0 ? "Oldest gift" : "Gift " + i);
            reward.fromReward = 1;
            reward.coins = 10;
        }
        // The newest gift shows first, which means the first page has loaded.
        Activity list = openList("Book 5", "Gift " + Store.PAGE_SIZE);
        AppTests.findText(list.getWindow().getDecorView(), "打赏").performClick();
        Fragment records = null;
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (f instanceof RewardRecordListFragment) records = f;
        }
        View page = records.getView();
        assertTrue(AppTests.await(() -> AppTests.findText(page, "Gift " + Store.PAGE_SIZE) != null));
        synchronized (AppTests.store()) {
            // A new reward arrives after the first page was read, which could shift the server's
            // pages by one.
            AppTests.reward(book, AppTests.store().newUser("Late fan "), 10);
        }
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) page.findViewById(R.id.erv)).getRecyclerView();
        // Scrolling to the end on each try asks for the next page until the oldest gift appears.
        assertTrue(AppTests.await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return AppTests.findText(page, "Oldest gift") != null;
        }));
        // With a page of 20, the list must hold 21 records: every seeded gift once, and the late
        // reward not added to the open list.
        assertEquals(Store.PAGE_SIZE + 1, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) rows.getAdapter()).getCount());
    }

    /** The thread's reply bar takes the room it needs and leaves the rest of the screen to the replies (it took half); the thread reads the comment's writer, the comment, then the 回复 count and order label heading its replies (the writer stood under the comment, the heading above it). */
    @Test
    public void threadLeavesTheScreenToItsRepliesUnderTheComment() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Book book = BookDetailActivityTest.book("Book 6");
        AppTests.store().addComment(me, book.id, "Long thread");
        Activity list = openList("Book 6", "Long thread");
        row(list.getWindow().getDecorView(), "Long thread").performClick();
        Activity thread = next(list);
        View replies = thread.findViewById(R.id.erv), bar = thread.findViewById(R.id.send_reply_fl);
        // The bar is measured only once the reply box exists and the layout gives it a height.
        assertTrue(AppTests.await(() -> thread.findViewById(R.id.content_et) != null && bar.getHeight() > 0));
        assertTrue(replies.getHeight() > bar.getHeight()); // they were equal halves
        // The thread's header must show the comment and its order label before positions are read.
        assertTrue(AppTests.await(() -> AppTests.findText(replies, "Long thread") != null && AppTests.find(replies, R.id.cm_detail_reply_rank_tv, "倒序") != null));
        int comment = AppTests.find(replies, R.id.cm_type_text_tv, "Long thread").getTop();
        assertTrue(replies.findViewById(R.id.cm_user_name_tv).getTop() < comment);
        assertTrue(replies.findViewById(R.id.cm_detail_reply_num_tv).getTop() > comment && replies.findViewById(R.id.cm_detail_reply_rank_tv).getTop() > comment);
        assertTrue(replies.findViewById(R.id.cm_like_num_tv).getTop() > comment); // its actions stand under it
        // The header must hold no home-feed row views.
        assertNull(thread.findViewById(R.id.rc_more_iv)); // the header held a home-feed row's views
    }

    /** A like taken back on the most-liked tab of more than a page leaves out none of the next page (the comment moved down showed twice, the one moved up never). */
    @Test
    public void theNextPageAfterAnUnlikeLeavesOutNoComment() {
        Store.User me = AppTests.loginWithInterest("Fickle ");
        // A fresh book with one chapter keeps other tests' comments off its tabs.
        Store.Book book = AppTests.store().addBook(AppTests.store().newUser("Writer "), "Talked Book", "", "", 101);
        AppTests.store().addChapter(book, "One", "<p>Text.</p>", 0, true);
        for (int i = 0; i <= Store.PAGE_SIZE; i++) {
            AppTests.store().addComment(me, book.id, i == 0 ? "Liked oldest" : i == 1 ? "Second oldest" : "Said " + i);
        }
        // Liking the oldest comment in the store puts it first on the most-liked tab.
        AppTests.store().comments(c -> c.content.equals("Liked oldest")).get(0).likers.add(me.id);
        Activity list = openList("Talked Book", "Said " + Store.PAGE_SIZE);
        ((android.support.v4.view.ViewPager) list.findViewById(R.id.comment_list_vp)).setCurrentItem(1);
        Fragment liked = null;
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            // The tab's fragment is picked by its KEY_COMMENT_TYPE argument, TYPE_SECOND.
            if (f instanceof CommentListFragment && f.getArguments().getInt("KEY_COMMENT_TYPE") == CommentListFragment.CommentType.TYPE_SECOND) liked = f;
        }
        View tab = liked.getView();
        assertTrue(AppTests.await(() -> AppTests.findText(tab, "Liked oldest") != null));
        // Taking the like back moves that comment down the most-liked order while the page is
        // shown.
        row(tab, "Liked oldest").findViewById(R.id.cm_like_num_tv).performClick();
        assertTrue(AppTests.await(() -> AppTests.store().comments(c -> c.content.equals("Liked oldest")).get(0).likers.isEmpty()));
        RecyclerView rows = ((com.jude.easyrecyclerview.EasyRecyclerView) tab.findViewById(R.id.erv)).getRecyclerView();
        // The second oldest comment must still come up on the next page.
        assertTrue(AppTests.await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return AppTests.findText(tab, "Second oldest") != null;
        }));
    }

    /** A reply deleted in a thread of more than a page leaves out none of the next page (it began a reply later). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // the head leaves room for the replies
    public void theThreadsNextPageAfterADeleteLeavesOutNoReply() {
        Store.User me = AppTests.loginWithInterest("Tidier ");
        Store.Book book = BookDetailActivityTest.book("Book 4");
        Store.Comment mine = AppTests.store().addComment(me, book.id, "Long talk");
        for (int i = 0; i <= Store.PAGE_SIZE; i++) {
            // PAGE_SIZE + 1 replies, oldest first, so the oldest falls on the second page of a
            // newest-first thread.
            AppTests.store().addComment(me, book.id, i == 0 ? "Oldest reply" : i == Store.PAGE_SIZE ? "Newest reply" : "Reply " + i).parentId = mine.id;
        }
        Activity list = openList("Book 4", "Long talk");
        row(list.getWindow().getDecorView(), "Long talk").performClick();
        Activity thread = next(list);
        View root = thread.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Newest reply") != null));
        // The newest reply's row is the first shown, and its delete opens the confirmation.
        row(root, "Newest reply").findViewById(R.id.cm_delete_tv).performClick();
        FragmentManager fm = ((FragmentActivity) thread).getSupportFragmentManager();
        assertTrue(AppTests.await(() -> fm.findFragmentByTag("delete") != null));
        ((DialogFragment) fm.findFragmentByTag("delete")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The store keeps PAGE_SIZE replies and the deleted row leaves the screen.
        assertTrue(AppTests.await(() -> AppTests.store().replies(mine.id).size() == Store.PAGE_SIZE && AppTests.findText(root, "Newest reply") == null));
        RecyclerView replies = ((com.jude.easyrecyclerview.EasyRecyclerView) thread.findViewById(R.id.erv)).getRecyclerView();
        // The next page must still bring in the oldest reply, which the delete could have shifted
        // off.
        assertTrue(AppTests.await(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return AppTests.findText(root, "Oldest reply") != null;
        }));
    }

    /** A thread turned to oldest first takes its next page above the replies shown (it went below them). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "h1600dp") // the head leaves room for the replies
    public void aThreadTurnedOldestFirstKeepsItsNextPageInOrder() {
        Store.User me = AppTests.loginWithInterest("Turner ");
        Store.Book book = BookDetailActivityTest.book("Book 4");
        Store.Comment mine = AppTests.store().addComment(me, book.id, "Long list");
        for (int i = 0; i <= Store.PAGE_SIZE; i++) {
            AppTests.store().addComment(me, book.id, i == 0 ? "Oldest reply" : i == Store.PAGE_SIZE ? "Newest reply" : "Reply " + i).parentId = mine.id;
        }
        Activity list = openList("Book 4", "Long list");
        row(list.getWindow().getDecorView(), "Long list").performClick();
        Activity thread = next(list);
        View root = thread.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.find(root, R.id.cm_detail_reply_rank_tv, "倒序") != null));
        // Tapping the order label turns the thread to oldest first.
        AppTests.find(root, R.id.cm_detail_reply_rank_tv, null).performClick();
        RecyclerView replies = ((com.jude.easyrecyclerview.EasyRecyclerView) thread.findViewById(R.id.erv)).getRecyclerView();
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> shown = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) replies.getAdapter();
        // Scrolling to the end until all PAGE_SIZE + 1 replies are in the adapter.
        assertTrue(AppTests.await(() -> {
            replies.scrollToPosition(replies.getAdapter().getItemCount() - 1);
            return shown.getCount() == Store.PAGE_SIZE + 1;
        }));
        // The oldest reply leads the adapter and the newest comes last, so the next page joined
        // above the replies shown.
        assertEquals("Oldest reply", ((BaseCommentJson) shown.getItem(0)).Content);
        assertEquals("Newest reply", ((BaseCommentJson) shown.getItem(Store.PAGE_SIZE)).Content);
    }

    /** The place in the thread's list of the row that shows the text, scrolled to. */
    private static int place(RecyclerView list, String text) {
        // Scrolls one position at a time until the text is shown or the items run out, waiting
        // after each scroll for the row to bind.
        for (int i = 0; i < list.getAdapter().getItemCount() && AppTests.findText(list, text) == null; i++) {
            list.scrollToPosition(i);
            AppTests.await(() -> AppTests.findText(list, text) != null);
        }
        View row = AppTests.findText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return list.getChildAdapterPosition(row);
    }
}
