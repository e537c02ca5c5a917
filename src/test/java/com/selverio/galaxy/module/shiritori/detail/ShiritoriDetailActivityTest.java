package com.selverio.galaxy.module.shiritori.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import backend.Store;
import backend.WithStubServer;

import com.selverio.base.ui.widget.BadgeView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.shiritori.FloorJson;
import com.selverio.galaxy.module.shiritori.comment.StoryCommentDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A shiritori opened through the router shows its head and its floors. */
@RunWith(WithStubServer.class)
public class ShiritoriDetailActivityTest {

    @Test
    public void detailShowsHeadAndFloors() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "floor one text", false);
        AppTests.story(head.id, "floor two text", false);
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openShiritoriDetail(app, head.id);
        ShiritoriDetailActivity detail = Robolectric.buildActivity(ShiritoriDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Author ") != null));
        assertTrue(await(() -> AppTests.find(root, R.id.st_title_tv, "the opening") != null)); // the head, with its title
        for (int floor = 1; floor <= 2; floor++) {
            AppTests.scrollTo(findText(root, "Author "), floor);
            String text = floor == 1 ? "floor one text" : "floor two text";
            assertTrue(await(() -> findText(root, text) != null));
            assertTrue(AppTests.find(root, R.id.st_floor_tv, floor + "楼") != null);
        }
    }

    /** The head's title heads it; the head's, a floor's and a waiting entry's writer stand above what they wrote (they stood under it, over the next one's text); the waiting floor's 楼 and reply count stand above the sort tabs, which head their own pages (the tabs stood above the waiting floor). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp-mdpi") // the head, the floor and the entries on the screen
    public void writersStandAboveWhatTheyWrote() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "floor one text", false);
        Store.Story entry = AppTests.story(head.id, "the entry", false);
        ShiritoriDetailActivity detail = openWaiting(head, entry);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "floor one text") != null && AppTests.find(root, R.id.st_floor_content_tv, "the entry") != null
                && AppTests.find(root, R.id.st_detail_waiting_floor_tv, null) != null));
        View opening = root.findViewById(R.id.st_content_tv);
        assertTrue(((View) opening.getParent()).findViewById(R.id.st_user_name_tv).getTop() < opening.getTop());
        assertTrue(((View) opening.getParent()).findViewById(R.id.st_title_tv).getTop() < ((View) opening.getParent()).findViewById(R.id.st_time_tv).getTop()); // the title heads the head row
        for (View text : new View[]{AppTests.find(root, R.id.st_floor_content_tv, "floor one text"), AppTests.find(root, R.id.st_floor_content_tv, "the entry")}) {
            assertTrue(((View) text.getParent()).findViewById(R.id.st_floor_name_tv).getTop() < text.getTop());
        }
        View floor = AppTests.find(root, R.id.st_floor_content_tv, "floor one text"); // its comment count stands under it
        assertTrue(((View) floor.getParent()).findViewById(R.id.st_floor_comment_tv).getTop() > floor.getTop());
        int tabs = top(detail.findViewById(R.id.st_detail_psts));
        for (int id : new int[]{R.id.st_detail_waiting_des_tv, R.id.st_detail_waiting_floor_tv}) {
            assertTrue(top(detail.findViewById(id)) < tabs);
        }
        assertTrue(tabs < top(detail.findViewById(R.id.st_detail_vp)));
    }

    @Test
    public void theHeadStaysAboveTheFirstPageOnly() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        for (int floor = 1; floor <= 21; floor++) AppTests.story(head.id, "floor " + floor, false); // a page holds 20
        View root = open(head).getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "floor 1") != null));
        View list = findText(root, "floor 1");
        while (!(list instanceof RecyclerView)) list = (View) list.getParent();
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) ((RecyclerView) list).getAdapter();
        RecyclerView floors = (RecyclerView) list;
        assertTrue(await(() -> {
            floors.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
            return rows.getCount() > 21;
        }));
        assertEquals("floor 21", ((FloorJson) rows.getItem(21)).Content); // right after floor 20, no second head
    }

    @Test
    public void bottomBarButtonsAreLabelled() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        ShiritoriDetailActivity detail = open(head);
        AppTests.waitFor(detail, R.id.st_action_follow_tv, "收藏");
        assertTrue(AppTests.find(detail.findViewById(R.id.st_action_comment_fl), R.id.st_action_comment_tv, null) != null);
        assertTrue(AppTests.find(detail.findViewById(R.id.st_action_shiritori_fl), R.id.st_action_shiritori_tv, null) != null);
    }

    /** The comment button's badge counts the thread it opens (the story's own), not the floors' comments too. */
    @Test
    public void commentBadgeCountsTheThreadItOpens() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        AppTests.story(head.id, "a story comment", true);
        AppTests.story(AppTests.story(head.id, "floor one", false).id, "a floor comment", true);
        ShiritoriDetailActivity detail = open(head);
        AppTests.waitFor(detail, R.id.st_action_follow_tv, "收藏");
        ViewGroup button = (ViewGroup) detail.findViewById(R.id.st_action_comment_tv).getParent();
        View badge = button.getChildAt(button.getChildCount() - 1);
        assertTrue(badge instanceof BadgeView);
        assertTrue(await(() -> "1".equals(((BadgeView) badge).getText().toString())));
        int background = ((GradientDrawable) badge.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(((BadgeView) badge).getCurrentTextColor(), background) >= 3); // readable on its badge
        detail.findViewById(R.id.st_action_comment_fl).performClick();
        StoryCommentDetailActivity thread = Robolectric.buildActivity(StoryCommentDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AppTests.waitFor(thread, R.id.cd_comment_num_tv, "评论(1)");
    }

    /** A waiting floor loaded in the round's last second still counts down, and its end turns the entry into the next floor. */
    @Test
    public void countdownEndTurnsTheEntryIntoAFloor() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story entry = AppTests.story(head.id, "the entry", false);
        ShiritoriDetailActivity detail = openWaiting(head, entry);
        View root = detail.getWindow().getDecorView();
        AppTests.waitFor(detail, R.id.st_detail_waiting_floor_tv, "1楼");
        head.roundEnds = System.currentTimeMillis() + 800; // the round's last second
        AppTests.fragment(detail.getSupportFragmentManager(), ShiritoriDetailHeadFragment.class).onRefresh(); // pulled to refresh
        assertTrue(await(() -> AppTests.find(root, R.id.st_detail_waiting_floor_tv, null) == null
                && AppTests.find(root, R.id.st_floor_tv, "1楼") != null));
    }

    /** An entry another writer sends while the round's newest-first tab is open lists no entry of its first page again on the next. */
    @Test
    public void anEntrySentMeanwhileRepeatsNoEntryOnTheNextPageOfTheNewest() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = AppTests.story("", "the opening", false);
        Store.Story first = AppTests.story(head.id, "entry 1", false);
        synchronized (AppTests.store()) {
            for (int i = 2; i <= Store.PAGE_SIZE + 1; i++) AppTests.story(head.id, "entry " + i, false).waiting = true; // a page holds 20
        }
        ShiritoriDetailActivity detail = openWaiting(head, first);
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> root.findViewById(R.id.st_detail_vp) != null
                && ((android.support.v4.view.ViewPager) root.findViewById(R.id.st_detail_vp)).getAdapter() != null));
        CampaignFragment newest = (CampaignFragment) ((android.support.v4.app.FragmentPagerAdapter)
                ((android.support.v4.view.ViewPager) root.findViewById(R.id.st_detail_vp)).getAdapter()).getItem(0); // 最新, Order 2
        assertTrue(await(() -> newest.getView() != null && ((com.jude.easyrecyclerview.EasyRecyclerView) newest.getView().findViewById(R.id.erv))
                .getRecyclerView().getAdapter().getItemCount() >= Store.PAGE_SIZE));
        synchronized (AppTests.store()) {
            AppTests.story(head.id, "entry " + (Store.PAGE_SIZE + 2), false).waiting = true; // another writer's, meanwhile
        }
        RecyclerView list = ((com.jude.easyrecyclerview.EasyRecyclerView) newest.getView().findViewById(R.id.erv)).getRecyclerView();
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        assertTrue(await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1); // to the end, which loads the next page
            return rows.getAllData().stream().anyMatch(f -> "entry 1".equals(((FloorJson) f).Content));
        }));
        assertEquals(Store.PAGE_SIZE + 1, rows.getAllData().stream().map(f -> ((FloorJson) f).Content).distinct().count());
        assertEquals(Store.PAGE_SIZE + 1, rows.getCount());
    }

    /** Opens the story's detail page, shown on the screen. */
    private static ShiritoriDetailActivity open(Store.Story head) {
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openShiritoriDetail(app, head.id);
        return Robolectric.buildActivity(ShiritoriDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
    }

    /** Opens the story's detail page with the entry waiting in a round that ends in a minute. */
    private static ShiritoriDetailActivity openWaiting(Store.Story head, Store.Story entry) {
        synchronized (AppTests.store()) {
            entry.waiting = true;
            head.roundEnds = System.currentTimeMillis() + 60000;
        }
        return open(head);
    }

    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }
}
