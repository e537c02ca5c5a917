package com.selverio.galaxy.module.user.ta;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;
import com.selverio.galaxy.module.bookdetail.ReportActivity;
import com.selverio.galaxy.module.friend.chat.Chat_Activity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's page, opened by id, shows them; following and blocking reach the server, and the page opened again undoes both. */
@RunWith(WithStubServer.class)
public class TaCenterActivityTest {

    @Test
    public void followAndBlockAnotherUser() {
        UserJson me = AppTests.loginGuest();
        Store store = WithStubServer.server().store;
        Store.User other;
        synchronized (store) {
            other = store.newUser("Ta");
            other.nickName = "Ta One";
            store.addBook(other, "Ta Work", "", "", 0);
        }
        Activity from = Robolectric.setupActivity(FragmentActivity.class);
        IntentRouter.openTaCenterById(from, other.id);
        TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitUntil(() -> "Ta One".equals(ta.ta_top_username_tv.getText().toString()));

        ta.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.users.get(me.UserId).following.contains(other.id);
            }
        });
        AppTests.waitUntil(() -> shadowOf(ta.ta_followstatus_tv.getCompoundDrawables()[0])
                .getCreatedFromResId() == R.drawable.icon_person_over_friend); // the button shows the follow

        ta.findViewById(R.id.toolbar_more_iv).performClick();
        click(ta, "taCenterMoreAlert", R.id.menu_ta_center_block);
        click(ta, "blockUserEntityAlert", R.id.alert_ok_tv);
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return store.blocks.contains(me.UserId + "/" + other.id);
            }
        });

        // Opened again, the page knows both: its follow button unfollows, its menu unblocks.
        synchronized (store) {
            store.users.get(me.UserId).following.add(other.id);
        }
        IntentRouter.openTaCenterById(from, other.id);
        TaCenterActivity again = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitUntil(() -> "Ta One".equals(again.ta_top_username_tv.getText().toString()));
        again.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> true); // ButterKnife takes one click per frame
        again.findViewById(R.id.toolbar_more_iv).performClick();
        click(again, "taCenterMoreAlert", R.id.menu_ta_center_block);
        click(again, "blockUserEntityAlert", R.id.alert_ok_tv);
        AppTests.waitUntil(() -> {
            synchronized (store) {
                return !store.users.get(me.UserId).following.contains(other.id) && !store.blocks.contains(me.UserId + "/" + other.id);
            }
        });
    }

    /** A user who follows me back is messaged from their page's menu, which reports them too. */
    @Test
    public void messageAndReportFromTheMenu() {
        UserJson me = AppTests.loginGuest();
        Store.User other = newUser();
        synchronized (AppTests.store()) {
            AppTests.store().users.get(me.UserId).following.add(other.id);
            other.following.add(me.UserId);
        }
        TaCenterActivity ta = showPage(other);
        ta.findViewById(R.id.toolbar_more_iv).performClick();
        click(ta, "taCenterMoreAlert", R.id.menu_ta_center_send);
        assertEquals(Chat_Activity.class.getName(), AppTests.nextActivity().getComponent().getClassName());
        AppTests.waitUntil(() -> ta.getSupportFragmentManager().findFragmentByTag("taCenterMoreAlert") == null);
        ta.findViewById(R.id.toolbar_more_iv).performClick();
        click(ta, "taCenterMoreAlert", R.id.menu_ta_center_report);
        assertEquals(ReportActivity.class.getName(), AppTests.nextActivity().getComponent().getClassName());
    }

    /** The page's copied share link is the user's own page, not the default site. */
    @Test
    public void shareCopiesTheUsersLink() {
        Store.User other = newUser();
        TaCenterActivity ta = openPage(other);
        ta.findViewById(R.id.toolbar_share_iv).performClick();
        click(ta, "ShareDialogFragment", R.id.share_copy_tv);
        ClipboardManager clipboard = (ClipboardManager) ta.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(WithStubServer.server().baseUrl() + "personal/userInfo?UserId=" + other.id,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Before the page scrolls, the name shows in the header only, not again in the top bar. */
    @Test
    public void topBarNameWaitsForScrolling() {
        TaCenterActivity ta = openPage(newUser());
        assertEquals(View.GONE, ta.ta_top_username_tv.getVisibility());
    }

    /** A user with no saved lists and no rewards shows no favourites heading, count, more button or reward coins. */
    @Test
    public void emptySectionsShowNothingBesideTheirHiddenRows() {
        TaCenterActivity ta = openPage(newUser());
        AppTests.waitUntil(() -> ta.findViewById(R.id.ta_booklist_fav_head_layout) != null
                && ta.findViewById(R.id.ta_booklist_fav_head_layout).getVisibility() == View.GONE);
        assertFalse(ta.findViewById(R.id.ta_booklist_fav_title_tv).isShown());
        assertFalse(ta.findViewById(R.id.ta_booklist_fav_num_tv).isShown());
        assertFalse(ta.findViewById(R.id.ta_booklist_fav_more_iv).isShown());
        assertEquals(View.GONE, ta.ta_reward_rl.getVisibility());
        assertFalse(ta.ta_reward_coin_num_tv.isShown());
    }

    /** The works list behind "more" shows the user's published books, not their drafts, and stops its spinner once loaded. */
    @Test
    public void moreWorksListsThePublishedBooksOnly() {
        TaCreateBookActivity works = openWorks();
        assertNull(AppTests.find(works.getWindow().getDecorView(), R.id.book_name_tv, "Draft Work"));
        assertFalse(works.ta_create_book_erv.getSwipeToRefresh().isRefreshing());
        assertTrue(works.ta_create_book_erv.getSwipeToRefresh().isEnabled()); // a pull reloads it
    }

    /** Following another user from their page, opened over this one, leaves this page's follow button a follow button. */
    @Test
    public void followingAnotherUserLeavesThisPageAlone() {
        Store.User a = newUser();
        Store.User b = newUser();
        TaCenterActivity first = openPage(a);
        TaCenterActivity second = showPage(b);
        Store.User me = AppTests.store().users.get(AppPreferences.getInstance(first).getLoginUser().UserId);
        second.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> me.following.contains(b.id));
        first.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> me.following.contains(a.id));
    }

    /** A user who blocked me refuses my follow (the block dialog: "对方将无法关注你"); the page says why. */
    @Test
    public void blockedUserCannotFollow() {
        Store.User other = newUser();
        TaCenterActivity ta = openPage(other);
        Store.User me = AppTests.store().users.get(AppPreferences.getInstance(ta).getLoginUser().UserId);
        synchronized (AppTests.store()) {
            AppTests.store().blocks.add(other.id + "/" + me.id);
        }
        ta.findViewById(R.id.ta_followstatus_tv).performClick();
        AppTests.waitUntil(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(me.following.contains(other.id));
        assertEquals("你已被对方拉黑", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The tapped tab's own label (书单 or 动态) is the one highlighted. */
    @Test
    public void tappedTabHighlightsItsLabel() {
        TaCenterActivity ta = openPage(newUser());
        ta.findViewById(R.id.ta_dynamic_layout).performClick();
        assertEquals(0xFF333333, AppTests.findText(ta.findViewById(R.id.ta_dynamic_layout), "动态").getCurrentTextColor());
        assertEquals(0xFF999999, AppTests.findText(ta.findViewById(R.id.ta_booklist_layout), "书单").getCurrentTextColor());
    }

    /** A tap on a work's row in their works list (its name) opens the book. */
    @Test
    public void aWorksRowOpensTheBook() {
        TaCreateBookActivity works = openWorks();
        ((View) AppTests.find(works.getWindow().getDecorView(), R.id.book_name_tv, "Pub Work").getParent()).performClick();
        AppTests.started(BookDetailActivity.class);
    }

    /** A row of their works list starts with the book's name (it stood under its class and blurb, so row N's class read under row N-1's name). */
    @Test
    public void aWorksRowStartsWithItsName() {
        View name = AppTests.find(openWorks().getWindow().getDecorView(), R.id.book_name_tv, "Pub Work");
        assertTrue(name.getTop() < ((View) name.getParent()).findViewById(R.id.book_author_tv).getTop());
    }

    /** A work its author publishes while their works list is open lists no work of the first page again on the next. */
    @Test
    public void aWorkPublishedMeanwhileRepeatsNoWorkOnTheNextPage() {
        Store.User other = newUser();
        synchronized (AppTests.store()) {
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // a page holds 20
                AppTests.store().addChapter(AppTests.store().addBook(other, "Work " + i, "", "", 101), "One", "<p>x</p>", 0, true);
            }
        }
        TaCenterActivity ta = openPage(other);
        AppTests.waitUntil(() -> ta.findViewById(R.id.mycreate_more_iv) != null);
        ta.findViewById(R.id.mycreate_more_iv).performClick();
        TaCreateBookActivity works = AppTests.next(TaCreateBookActivity.class);
        AppTests.waitFor(works, R.id.book_name_tv, "Work " + Store.PAGE_SIZE); // the newest first
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().addBook(other, "New Work", "", "", 101), "One", "<p>x</p>", 0, true); // meanwhile
        }
        android.support.v7.widget.RecyclerView list = works.ta_create_book_erv.getRecyclerView();
        com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?> rows = (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getAdapter();
        AppTests.waitUntil(() -> {
            list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
            return rows.getCount() > Store.PAGE_SIZE;
        });
        java.util.List<String> names = new java.util.ArrayList<>();
        for (Object b : rows.getAllData()) names.add(((com.selverio.galaxy.module.user.entity.UserBooksEntity) b).BookName);
        assertTrue(names.toString(), names.contains("Work 0"));
        assertTrue(names.toString(), names.size() == new java.util.HashSet<>(names).size());
    }

    /** A user with a published book and a draft; their works list from their page's "more", loaded. */
    private static TaCreateBookActivity openWorks() {
        Store.User other = newUser();
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().addBook(other, "Pub Work", "", "", 101), "One", "<p>x</p>", 0, true);
            AppTests.store().addBook(other, "Draft Work", "", "", 101);
        }
        TaCenterActivity ta = openPage(other);
        AppTests.waitUntil(() -> ta.findViewById(R.id.mycreate_more_iv) != null);
        ta.findViewById(R.id.mycreate_more_iv).performClick();
        TaCreateBookActivity works = AppTests.next(TaCreateBookActivity.class);
        AppTests.waitFor(works, R.id.book_name_tv, "Pub Work");
        return works;
    }

    /** Their posts tab shows their post with room of its own (the page scrolls; its tab frames had no height left). */
    @Test
    public void thePostsTabShowsTheirPost() {
        Store.User other = newUser();
        AppTests.topic(other, "Ta post");
        TaCenterActivity ta = openPage(other);
        ta.findViewById(R.id.ta_dynamic_layout).performClick();
        TextView post = AppTests.waitFor(ta, R.id.ps_content_tv, "Ta post");
        assertTrue(post.getHeight() > 0);
    }

    /** Blocking a user ends their follow of me, as the block dialog says. */
    @Test
    public void blockingEndsTheirFollow() {
        Store.User other = newUser();
        TaCenterActivity ta = openPage(other);
        synchronized (AppTests.store()) {
            other.following.add(AppPreferences.getInstance(ta).getLoginUser().UserId);
        }
        ta.findViewById(R.id.toolbar_more_iv).performClick();
        click(ta, "taCenterMoreAlert", R.id.menu_ta_center_block);
        click(ta, "blockUserEntityAlert", R.id.alert_ok_tv);
        AppTests.waitUntil(() -> !AppTests.store().blocks.isEmpty());
        synchronized (AppTests.store()) {
            assertTrue(other.following.isEmpty());
        }
    }

    private static Store.User newUser() {
        synchronized (AppTests.store()) {
            return AppTests.store().newUser("Ta");
        }
    }

    private static TaCenterActivity openPage(Store.User other) {
        AppTests.loginGuest();
        return showPage(other);
    }

    private static TaCenterActivity showPage(Store.User other) {
        IntentRouter.openTaCenterById(Robolectric.setupActivity(FragmentActivity.class), other.id);
        TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        AppTests.waitUntil(() -> other.nickName.equals(ta.ta_top_username_tv.getText().toString()));
        return ta;
    }

    private static void click(FragmentActivity activity, String tag, int id) {
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
    }

    /** Their book lists stand side by side in the lists row (each card filled the row, so the older list sat off screen), and that card opens its own list. */
    @Test
    public void listsRowShowsEachList() {
        Store.User other = newUser();
        Store.BookList first = AppTests.bookList(other.id, "List A");
        AppTests.bookList(other.id, "List B");
        TaCenterActivity ta = openPage(other);
        AppTests.waitUntil(() -> ta.findViewById(R.id.ta_booklist_rv) != null);
        android.support.v7.widget.RecyclerView lists = (android.support.v7.widget.RecyclerView) ta.findViewById(R.id.ta_booklist_rv);
        assertEquals(2, lists.getChildCount());
        View card = AppTests.find(lists, R.id.booklist_name_tv, "List A");
        while (card.getParent() != lists) card = (View) card.getParent();
        card.performClick();
        assertEquals(first.id, AppTests.started(NewUserBookListDetailActivity.class).getStringExtra("my_booklist_id"));
    }

    /** Their favourite lists stand under the 收藏的书单 heading, after their own lists (they stood above the created heading and their row below it). */
    @Test
    public void favouriteListsStandUnderTheirHeading() {
        Store.User other = newUser();
        AppTests.bookList(other.id, "Own List");
        Store.BookList fav = AppTests.bookList(newUser().id, "Fav List");
        synchronized (AppTests.store()) {
            fav.favUsers.add(other.id);
        }
        TaCenterActivity ta = openPage(other);
        AppTests.waitUntil(() -> ta.findViewById(R.id.ta_booklist_fav_rv) != null && ta.findViewById(R.id.ta_booklist_fav_rv).isShown());
        int[] order = {R.id.ta_booklist_title_tv, R.id.ta_booklist_rv, R.id.ta_booklist_fav_title_tv, R.id.ta_booklist_fav_rv};
        for (int i = 1; i < order.length; i++) {
            assertTrue(top(ta.findViewById(order[i - 1])) < top(ta.findViewById(order[i])));
        }
    }

    /** Their page turned (recreated) shows their works once (the restored works part got a second copy). */
    @Test
    public void aRecreatedPageShowsTheWorksOnce() {
        Store.User other = newUser();
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().addBook(other, "Pub Work", "", "", 101), "One", "<p>x</p>", 0, true);
        }
        AppTests.loginGuest();
        IntentRouter.openTaCenterById(Robolectric.setupActivity(FragmentActivity.class), other.id);
        ActivityController<TaCenterActivity> page = Robolectric.buildActivity(TaCenterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        AppTests.waitUntil(() -> page.get().findViewById(R.id.mycreate_more_iv) != null);
        synchronized (AppTests.store()) { // the page's reload answers only after the check
            page.recreate();
            AppTests.waitUntil(() -> true);
            assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.ta_allarticle_fl)).getChildCount());
        }
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** While another user's page loads, it shows no empty 打赏榜. */
    @Test
    public void noRewardRowWhileThePageLoads() {
        Store.User other = newUser();
        AppTests.loginGuest();
        IntentRouter.openTaCenterById(Robolectric.setupActivity(FragmentActivity.class), other.id);
        synchronized (AppTests.store()) { // the server answers only after the check
            TaCenterActivity ta = Robolectric.buildActivity(TaCenterActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
            assertFalse(ta.ta_reward_rl.isShown());
        }
    }
}
