package com.selverio.galaxy.module.posts.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.ReportActivity;
import com.selverio.galaxy.module.posts.send.SendCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A post opened through the router shows its text and its replies (without an empty reply box); a reply's like is taken back by a second tap; another's post is reported from its menu. */
@RunWith(WithStubServer.class)
public class TopicDetailActivityTest {

    @Test
    public void postShowsItsReplies() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Topic t;
        synchronized (AppTests.store()) {
            t = AppTests.topic(AppTests.store().newUser("Friend "), "the post itself");
            for (String text : new String[]{"first reply", "second reply"}) {
                Store.Comment r = new Store.Comment();
                r.id = AppTests.store().newId();
                r.bookId = "";
                r.userId = me.id;
                r.content = text;
                t.replies.add(r);
            }
        }
        TopicDetailActivity detail = open(t.id);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "the post itself") != null && findText(root, "first reply") != null));
        View header = detail.findViewById(R.id.topic_detail_header_fl);
        assertFalse(header.findViewById(R.id.ps_action_forward_num_fl).isShown()); // the post's own page has no row bar
        assertFalse(header.findViewById(R.id.ps_action_reply_num_fl).isShown());
        View row = findText(root, "first reply");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertFalse(row.findViewById(R.id.cm_replay_ll).isShown()); // a reply's own replies only when it has some
        assertNull(row.findViewById(R.id.rc_more_iv)); // and no stray box of the home feed's row
        TextView like = (TextView) row.findViewById(R.id.cm_like_num_tv);
        like.performClick(); // a like on the reply counts on it
        assertTrue(await(() -> "1".equals(like.getText().toString())));
        like.performClick(); // a second tap takes the like back
        assertTrue(await(() -> "0".equals(like.getText().toString())));
        ((RecyclerView) findText(root, "first reply").getParent().getParent()).scrollToPosition(1);
        assertTrue(await(() -> findText(root, "second reply") != null));
        detail.findViewById(R.id.toolbar_next2_iv).performClick(); // another's post offers report in its menu
        FragmentManager fm = detail.getSupportFragmentManager();
        assertTrue(await(() -> fm.findFragmentByTag("TopicOptionDialogFragment") != null));
        ((DialogFragment) fm.findFragmentByTag("TopicOptionDialogFragment")).getDialog().findViewById(R.id.ps_option_report_tv).performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A reply sent to another post (opened from this one's repliers) leaves this post's 回复 count alone, as its reply list is. */
    @Test
    public void replyToAnotherPostLeavesThisPostsCount() {
        AppTests.loginWithInterest("Replier ");
        Store.Topic shown;
        Store.Topic other;
        synchronized (AppTests.store()) {
            Store.User friend = AppTests.store().newUser("Friend ");
            shown = AppTests.topic(friend, "this post");
            other = AppTests.topic(friend, "another post");
        }
        Application app = RuntimeEnvironment.getApplication();
        TopicDetailActivity detail = open(shown.id);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> AppTests.find(root, 0, "回复 0") != null));
        IntentRouter.openSendReply(app, other.id);
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.send_content_et)).setText("a reply elsewhere");
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(await(() -> send.isFinishing() && other.replies.size() == 1));
        AppTests.waitUntil(() -> true);
        assertTrue(AppTests.find(root, 0, "回复 0") != null);
    }

    /** Delete: my own repost offers delete in its menu; once confirmed it is gone, from the original's reposts too. */
    @Test
    public void ownRepostIsDeletedThroughItsMenu() {
        Store.User me = AppTests.loginWithInterest("Reposter ");
        Store.Topic original = AppTests.topic(AppTests.store().newUser("Friend "), "the original");
        Store.Topic repost = repost(me, original, "my repost");
        TopicDetailActivity detail = open(repost.id);
        assertTrue(await(() -> findText(detail.getWindow().getDecorView(), "my repost") != null
                && findText(detail.getWindow().getDecorView(), "the original") != null)); // with the post it quotes
        detail.findViewById(R.id.toolbar_next2_iv).performClick();
        FragmentManager fm = detail.getSupportFragmentManager();
        assertTrue(await(() -> fm.findFragmentByTag("TopicOptionDialogFragment") != null));
        ((DialogFragment) fm.findFragmentByTag("TopicOptionDialogFragment")).getDialog().findViewById(R.id.ps_option_delete_tv).performClick();
        assertTrue(await(() -> fm.findFragmentByTag("delete") != null));
        ((DialogFragment) fm.findFragmentByTag("delete")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        assertTrue(await(() -> detail.isFinishing()));
        synchronized (AppTests.store()) {
            assertTrue(!AppTests.store().topics.containsKey(repost.id) && original.shares.isEmpty());
        }
    }

    /** A repost sent from the post page's reply box (同时转发) over more than a page of reposts lists none of them twice on the next page. */
    @Test
    public void theRepostsNextPageAfterARepostFromTheReplyBoxListsNoneTwice() {
        AppTests.loginWithInterest("Reposter ");
        Store.Topic t;
        synchronized (AppTests.store()) {
            Store.User friend = AppTests.store().newUser("Friend ");
            t = AppTests.topic(friend, "a much reposted post");
            for (int i = 0; i <= Store.PAGE_SIZE; i++) repost(friend, t, "share " + i);
        }
        Application app = RuntimeEnvironment.getApplication();
        TopicDetailActivity detail = open(t.id);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "a much reposted post") != null));
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.topic_detail_vp)).setCurrentItem(0);
        assertTrue(await(() -> findText(root, "share " + Store.PAGE_SIZE) != null));
        detail.findViewById(R.id.ps_action_reply_num_fl).performClick();
        SendCommentActivity send = Robolectric.buildActivity(SendCommentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.send_content_et)).setText("my repost");
        ((android.widget.CheckBox) send.findViewById(R.id.send_add_comment_cb)).setChecked(true);
        send.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(await(() -> send.isFinishing() && t.shares.size() == Store.PAGE_SIZE + 2));
        RecyclerView rows = (RecyclerView) findText(root, "share " + Store.PAGE_SIZE).getParent().getParent();
        assertTrue(await(() -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return findText(root, "share 0") != null;
        }));
        AppTests.waitUntil(() -> true);
        assertEquals(Store.PAGE_SIZE + 1, ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) rows.getAdapter()).getCount());
    }

    /** A post that no longer exists shows no empty header, tabs and pages. */
    @Test
    public void deletedPostLeavesNoEmptyContent() {
        AppTests.loginWithInterest("Reader ");
        TopicDetailActivity detail = open("deleted-post");
        assertTrue(await(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(detail.findViewById(R.id.topic_content_fl).isShown());
    }

    /** The post's page, opened as the app opens it. */
    private static TopicDetailActivity open(String topicId) {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openTopicDetail(app, topicId);
        return Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A repost of the post by the user. */
    private static Store.Topic repost(Store.User by, Store.Topic of, String content) {
        Store.Topic repost = AppTests.topic(by, content);
        synchronized (AppTests.store()) {
            repost.refItem = 4;
            repost.refId = of.id;
            of.shares.add(repost);
        }
        return repost;
    }
}
