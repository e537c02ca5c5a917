/*
 * Checks the shiritori lists against the stub server's store. Each test builds stories and floors
 * under a lock on the store, then opens either the main screen's shiritori page through
 * openShiritoriTab or the my-shiritori activity, and awaits the rows. Deletes go through a row's
 * option button, a menu dialog in the list fragment's child manager, then a confirm dialog tagged
 * "delete" in the activity's manager. Paging tests add one relay more than Store.PAGE_SIZE, change
 * the store while the first page shows, and scroll to the end until the rest loads.
 */
package com.selverio.galaxy.module.shiritori;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;
import com.selverio.galaxy.http.json.shiritori.StoryWithReplyJson;
import com.selverio.galaxy.module.friend.hudong.HuDong_MyShiritoriActivity;
import com.selverio.galaxy.module.shiritori.detail.ShiritoriDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

/** The shiritori page of tab 3 lists the stories on the server; my shiritori lists mine, and I delete one there. */
@RunWith(WithStubServer.class)
public class ShiritoriFragmentTest {

    @Test
    public void tabThreeListsTheShiritori() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Author ");
            Store.Story story = null;
            // Two relays are created in turn; story is left holding the later one, "relay two".
            for (String title : new String[]{"relay one", "relay two"}) {
                (story = AppTests.store().addStory(author, "", title + " begins", false)).title = title;
            }
            // Four floors go on relay two. The row shows three and counts one more, as the check
            // below reads.
            for (int floor = 1; floor <= 4; floor++) AppTests.store().addStory(author, story.id, "floor " + floor, false);
        }
        View root = openShiritoriTab();
        assertTrue(await(() -> findText(root, "relay two") != null));
        assertTrue(AppTests.find(root, R.id.st_comment_more_tv, "更多 1") != null); // three floors shown, one more
        // Scrolling past relay two brings relay one into view, the earlier-made relay being listed
        // after it.
        AppTests.scrollTo(findText(root, "relay two"), 1);
        assertTrue(await(() -> findText(root, "relay one") != null));
    }

    @Test
    public void hottestTabPutsTheMostVotedRelayFirst() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Author ");
            Store.Story hot = AppTests.store().addStory(author, "", "hot begins", false);
            hot.title = "hot relay";
            Store.Story floor = AppTests.store().addStory(author, hot.id, "a liked floor", false);
            // The two votes sit on a floor, not on the relay's start, yet this relay has to rank
            // first.
            floor.voters.add(AppTests.store().newUser("Fan ").id);
            floor.voters.add(AppTests.store().newUser("Fan ").id);
            // The relay added last would lead a newest-first list, so finding "hot relay" first
            // shows the order differs.
            AppTests.store().addStory(author, "", "new begins", false).title = "new relay";
        }
        View root = openShiritoriTab();
        assertTrue(await(() -> root.findViewById(R.id.shiritori_vp) != null));
        ViewPager tabs = (ViewPager) root.findViewById(R.id.shiritori_vp);
        // The pager's second page is the hottest list.
        tabs.setCurrentItem(1); // ListType 2
        // The page must be built and show a relay; " relay" matches either title.
        assertTrue(await(() -> tabs.getChildCount() > 1 && findText(tabs.getChildAt(1), " relay") != null));
        // The recycler's first child is the top row on screen.
        View first = ((EasyRecyclerView) tabs.getChildAt(1).findViewById(R.id.erv)).getRecyclerView().getChildAt(0);
        assertTrue(findText(first, "hot relay") != null);
    }

    @Test
    public void myShiritoriListsMyStoryAndMyFloorAndDeletesTheStory() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        Store.Story mine;
        synchronized (AppTests.store()) {
            mine = AppTests.store().addStory(me, "", "my beginning", false);
            mine.title = "my relay";
            Store.Story theirs = AppTests.store().addStory(AppTests.store().newUser("Other "), "", "their beginning", false);
            theirs.title = "their relay";
            AppTests.store().addStory(me, theirs.id, "my floor", false);
        }
        HuDong_MyShiritoriActivity page = Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get();
        View root = page.getWindow().getDecorView();
        // My floor shows with the "接了1F" label beside it.
        assertTrue(await(() -> findText(root, "my floor") != null && findText(root, "接了1F") != null));
        AppTests.scrollTo(findText(root, "my floor"), 2);
        assertTrue(await(() -> findText(root, "my relay") != null));
        View row = findText(root, "my beginning");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.st_shiritori_option_btn_iv).performClick();
        Fragment list = null;
        // The menu opens in this list fragment's child manager, so the fragment is looked up
        // first; the last match wins.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof UserShiritoriListFragment) list = f;
        FragmentManager menus = list.getChildFragmentManager();
        assertTrue(await(() -> menus.findFragmentByTag("TopicOptionDialogFragment") != null));
        ((DialogFragment) menus.findFragmentByTag("TopicOptionDialogFragment")).getDialog().findViewById(R.id.ps_option_delete_tv).performClick();
        FragmentManager fm = page.getSupportFragmentManager();
        // The confirm dialog, by contrast, is added to the activity's own manager under the tag
        // "delete".
        assertTrue(await(() -> fm.findFragmentByTag("delete") != null));
        ((DialogFragment) fm.findFragmentByTag("delete")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        String id = mine.id;
        // Both must hold: the story is gone from the store's map and its title is gone from the
        // screen.
        assertTrue(await(() -> !AppTests.store().stories.containsKey(id) && findText(root, "my relay") == null));
    }

    /** My only entry of a running round, deleted from my shiritori, ends that round; the next entry runs a full one. */
    @Test
    public void deletingMyOnlyEntryLetsTheNextRunAFullRound() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        Store.Story story;
        synchronized (AppTests.store()) {
            story = AppTests.store().addStory(AppTests.store().newUser("Other "), "", "their beginning", false);
            // My entry waits in the running round, and it is the only entry there.
            AppTests.store().addStory(me, story.id, "my only entry", false).waiting = true;
            story.roundEnds = System.currentTimeMillis() + 60000; // the round's last minute
        }
        delete(Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get(), "my only entry");
        // A new entry is sent straight through StoryApi; the subscriber ignores both result and
        // error, and the outcome is read from the store.
        StoryApi.addSolitaire(story.id, "", "a new entry for the floor", 0, new ApiSubscriber<StoryResultJson>() { // as the entry box sends it
            @Override
            public void onNext(StoryResultJson result) {
            }

            @Override
            public void showError(String msg) {
            }
        });
        // Before the delete the round ended one minute ahead. After the new entry it must end more
        // than nine minutes ahead, so a fresh round has started rather than the old one carrying
        // on.
        assertTrue(await(() -> story.roundEnds > System.currentTimeMillis() + 9 * 60 * 1000)); // a round of its own, not the old one's last minute
    }

    /** A relay started while the list shows its first page moves none of that page onto the next (listed twice). */
    @Test
    public void aRelayStartedMeanwhileListsNoRelayTwice() {
        AppTests.loginWithInterest("Reader ");
        Store.User author;
        synchronized (AppTests.store()) {
            author = AppTests.store().newUser("Author ");
            // i runs from 0 to PAGE_SIZE, one relay more than a page. The first made, "the oldest
            // listed relay", is the one a first page of the newest leaves out.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) AppTests.store().addStory(author, "", "it begins", false).title = i == 0 ? "the oldest listed relay" : "listed relay " + i;
        }
        View root = openShiritoriTab();
        // The first page is in once the newest relay, numbered PAGE_SIZE, shows.
        assertTrue(await(() -> findText(root, "listed relay " + Store.PAGE_SIZE) != null));
        View row = findText(root, "listed relay " + Store.PAGE_SIZE);
        while (!(row instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row;
        synchronized (AppTests.store()) {
            // A relay added after the first page has loaded. If the next page shifted by one
            // because of it, the last row of page one would come back a second time.
            AppTests.store().addStory(author, "", "it begins", false).title = "a new relay";
        }
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Each poll scrolls to the last row so the list asks for its next page, and it stops once
        // the oldest relay is in the adapter's data.
        assertTrue(await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1);
            return rows.getAllData().stream().anyMatch(story -> "the oldest listed relay".equals(((StoryWithReplyJson) story).Title));
        }));
        Set<String> ids = new HashSet<>(); // each relay listed once
        // HashSet.add returns false for an id already seen, which fails the check on the first
        // duplicate.
        for (Object story : rows.getAllData()) assertTrue(ids.add(((StoryWithReplyJson) story).Id));
    }

    /** A relay deleted from my shiritori of more than a page leaves out none of the next page (it began a row later, past the first one not yet shown). */
    @Test
    public void theNextPageAfterADeleteLeavesOutNoRelay() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        synchronized (AppTests.store()) {
            // PAGE_SIZE + 1 of my own relays; the oldest start falls past the first page.
            for (int i = 0; i <= Store.PAGE_SIZE; i++) AppTests.store().addStory(me, "", i == 0 ? "my oldest start" : "my start " + i, false).title = "my relay " + i;
        }
        HuDong_MyShiritoriActivity page = Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get();
        View root = page.getWindow().getDecorView();
        // Deleting the newest shown row leaves the first page one short before the next page is
        // asked for.
        RecyclerView list = delete(page, "my start " + Store.PAGE_SIZE);
        assertTrue(await(() -> {
            // Scrolling to the end each poll loads further pages until the oldest start appears.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return findText(root, "my oldest start") != null;
        }));
    }

    /** A favourite taken back on its page, past the first page of my favourites (tab 4), is not listed by the tab's next page. */
    @Test
    public void aRelayUnfavouritedMeanwhileLeavesTheNextPageOfMyFavourites() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.Story dropped;
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Author ");
            AppTests.store().addStory(author, "", "it begins", false).title = "kept favourite";
            (dropped = AppTests.store().addStory(author, "", "it begins", false)).title = "dropped favourite";
            // With "kept" and "dropped" made first, there are PAGE_SIZE + 2 relays, and the two
            // oldest sit past a newest-first first page.
            for (int i = 1; i <= Store.PAGE_SIZE; i++) AppTests.store().addStory(author, "", "it begins", false).title = "favourite " + i;
            // Every story in the store becomes one of my favourites.
            for (Store.Story s : AppTests.store().stories.values()) s.favUsers.add(me.id);
        }
        View root = openShiritoriTab();
        assertTrue(await(() -> root.findViewById(R.id.shiritori_vp) != null));
        ((ViewPager) root.findViewById(R.id.shiritori_vp)).setCurrentItem(3); // ListType 4, my favourites
        // A one-slot array lets the await lambda keep the fragment it finds.
        ShiritoriListFragment[] favourites = new ShiritoriListFragment[1];
        // The wait ends only when the favourites tab is found with a view and its first page of at
        // least PAGE_SIZE rows is in.
        assertTrue(await(() -> (favourites[0] = favouritesTab(((MainActivity) root.findViewById(R.id.shiritori_vp).getContext()).getSupportFragmentManager())) != null
                && ((EasyRecyclerView) favourites[0].getView().findViewById(R.id.erv)).getRecyclerView().getAdapter().getItemCount() >= Store.PAGE_SIZE));
        // The dropped relay is opened from its id; its row has not been loaded into the list yet.
        IntentRouter.openShiritoriDetail(root.getContext(), dropped.id);
        ShiritoriDetailActivity detail = AppTests.next(ShiritoriDetailActivity.class);
        // The favourite button is tapped only once it reads "已收藏", which shows the detail page has
        // loaded its state.
        assertTrue(await(() -> "已收藏".equals(((TextView) detail.findViewById(R.id.st_action_follow_tv)).getText().toString())));
        detail.findViewById(R.id.st_action_follow_fl).performClick(); // taken back on the relay's page
        // The store has dropped my id from the relay's favourites before the list pages on.
        assertTrue(await(() -> !dropped.favUsers.contains(me.id)));
        RecyclerView list = ((EasyRecyclerView) favourites[0].getView().findViewById(R.id.erv)).getRecyclerView();
        RecyclerArrayAdapter<?> rows = (RecyclerArrayAdapter<?>) list.getAdapter();
        // Scrolling to the end each poll pulls the next page until "kept favourite" appears in the
        // data.
        assertTrue(await(() -> {
            list.scrollToPosition(rows.getItemCount() - 1);
            return rows.getAllData().stream().anyMatch(story -> "kept favourite".equals(((StoryWithReplyJson) story).Title));
        }));
        // The next page must not bring back the relay taken back meanwhile.
        assertFalse(rows.getAllData().stream().anyMatch(story -> "dropped favourite".equals(((StoryWithReplyJson) story).Title)));
    }

    /**
     * Searches depth first through each fragment and its child manager for a ShiritoriListFragment
     * with a view whose "key_content_type" argument is 4. It returns the first such fragment, or
     * null when none is found.
     */
    private static ShiritoriListFragment favouritesTab(FragmentManager manager) {
        // getFragments can be null on an empty manager, so that case ends the search.
        if (manager.getFragments() == null) return null;
        for (Fragment f : manager.getFragments()) {
            // Null entries in the fragment list are skipped.
            if (f == null) continue;
            if (f instanceof ShiritoriListFragment && f.getView() != null && f.getArguments().getInt("key_content_type") == 4) return (ShiritoriListFragment) f;
            ShiritoriListFragment found = favouritesTab(f.getChildFragmentManager());
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void aRelayWithoutFloorsShowsNoFloorList() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            AppTests.store().addStory(AppTests.store().newUser("Author "), "", "bare begins", false).title = "bare relay";
        }
        View root = openShiritoriTab();
        assertTrue(await(() -> findText(root, "bare relay") != null));
        View row = findText(root, "bare relay");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // With no floors, neither the floor list nor the "more" label is shown.
        assertFalse(row.findViewById(R.id.st_comment_nlv).isShown());
        assertFalse(row.findViewById(R.id.st_comment_more_tv).isShown());
    }

    /** A relay row reads its title, its writer and opening, then its floors, each floor under its writer (the writers stood under what they wrote, the floors above the relay, under the row before). */
    @Test
    public void aRelayRowReadsWriterOpeningThenFloors() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Author ");
            Store.Story story = AppTests.store().addStory(author, "", "lone begins", false);
            story.title = "lone relay";
            AppTests.store().addStory(author, story.id, "floor one", false);
        }
        View root = openShiritoriTab();
        assertTrue(await(() -> findText(root, "floor one") != null));
        View opening = AppTests.find(root, R.id.st_content_tv, "lone begins");
        // The writer's name lies above the opening text in the same parent.
        assertTrue(((View) opening.getParent()).findViewById(R.id.st_user_name_tv).getTop() < opening.getTop());
        assertTrue(((View) opening.getParent()).findViewById(R.id.st_title_tv).getTop() < ((View) opening.getParent()).findViewById(R.id.st_time_tv).getTop()); // the title heads the row
        View row = opening;
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // story is the lower of the two tops, opening or writer, so the floors must start below
        // both of them and below the title.
        int story = Math.max(row.findViewById(R.id.st_content_tv).getTop(), row.findViewById(R.id.st_user_name_tv).getTop());
        assertTrue(row.findViewById(R.id.st_comment_ll).getTop() > Math.max(story, row.findViewById(R.id.st_title_tv).getTop()));
        View floor = findText(root, "floor one");
        // A floor's writer name lies above the floor's text.
        assertTrue(((View) floor.getParent()).findViewById(R.id.st_comment_name_tv).getTop() < floor.getTop());
    }

    /** My shiritori row shows its title, then its writer above what they wrote (the title stood under it, the writer over the next row); my floor's row quotes the floor it followed under my text (the quote stood above it). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h2400dp-mdpi") // both rows on the screen
    public void myStoryRowShowsItsWriterAboveIt() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        synchronized (AppTests.store()) {
            AppTests.store().addStory(me, "", "my signed beginning", false);
            AppTests.store().addStory(me, AppTests.store().addStory(AppTests.store().newUser("Other "), "", "their beginning", false).id, "my quoting floor", false);
        }
        View root = Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> AppTests.find(root, R.id.st_content_tv, "my signed beginning") != null));
        View story = AppTests.find(root, R.id.st_content_tv, "my signed beginning");
        // The writer lies above the text they wrote.
        assertTrue(((View) story.getParent()).findViewById(R.id.st_user_name_tv).getTop() < story.getTop());
        assertTrue(((View) story.getParent()).findViewById(R.id.st_title_tv).getTop() < ((View) story.getParent()).findViewById(R.id.st_time_tv).getTop()); // the title heads the row
        View floor = AppTests.find(root, R.id.st_content_tv, "my quoting floor");
        // On the floor's row, the quote of the story it followed lies below my text.
        assertTrue(((View) floor.getParent()).findViewById(R.id.myshiritori_item_quote_ll).getTop() > floor.getTop());
    }

    @Test
    public void myStoryRowQuotesNothing() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        synchronized (AppTests.store()) {
            AppTests.store().addStory(me, "", "my beginning", false).title = "my relay";
        }
        HuDong_MyShiritoriActivity page = Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get();
        View root = page.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "my relay") != null));
        View row = findText(root, "my relay");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertFalse(row.findViewById(R.id.myshiritori_item_quote_user_avatar_civ).isShown());
    }

    @Test
    public void myEntryThatLostItsRoundShowsAsFailed() {
        Store.User me = AppTests.loginWithInterest("Starter ");
        synchronized (AppTests.store()) {
            Store.Story story = AppTests.store().addStory(AppTests.store().newUser("Other "), "", "their beginning", false);
            // My entry waits in the round with no votes.
            AppTests.store().addStory(me, story.id, "my losing entry", false).waiting = true;
            Store.Story winner = AppTests.store().addStory(AppTests.store().newUser("Rival "), story.id, "the winning entry", false);
            winner.waiting = true;
            // The rival's entry has one vote, and the round ended a millisecond ago, so mine lost.
            winner.voters.add(AppTests.store().newUser("Fan ").id);
            story.roundEnds = System.currentTimeMillis() - 1; // the round is over
        }
        HuDong_MyShiritoriActivity page = Robolectric.buildActivity(HuDong_MyShiritoriActivity.class).setup().visible().get();
        View root = page.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "my losing entry") != null));
        View row = findText(root, "my losing entry");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // My entry is still labelled as the first floor.
        assertTrue(AppTests.find(row, R.id.st_shiritori_floor, "接了1F") != null);
        // The result image must come from the failure drawable, compared by the resource it was
        // created from.
        assertEquals(R.drawable.shiritori_result_failure, shadowOf(((ImageView) row.findViewById(R.id.st_shiritori_floor_result_iv)).getDrawable()).getCreatedFromResId());
    }

    /** The main screen on its shiritori page (tab 3, second page); its window's root. */
    /** Deletes the row showing text from my shiritori through its menu: the list it was on. */
    private static RecyclerView delete(HuDong_MyShiritoriActivity page, String text) {
        View root = page.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, text) != null));
        View row = findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.st_shiritori_option_btn_iv).performClick();
        // The list fragment is found with AppTests.fragment rather than by a loop as in the test
        // above.
        FragmentManager menus = AppTests.fragment(page.getSupportFragmentManager(), UserShiritoriListFragment.class).getChildFragmentManager();
        assertTrue(await(() -> menus.findFragmentByTag("TopicOptionDialogFragment") != null));
        ((DialogFragment) menus.findFragmentByTag("TopicOptionDialogFragment")).getDialog().findViewById(R.id.ps_option_delete_tv).performClick();
        assertTrue(await(() -> page.getSupportFragmentManager().findFragmentByTag("delete") != null));
        ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("delete")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The delete counts as done once the text has left the screen.
        assertTrue(await(() -> findText(root, text) == null));
        return (RecyclerView) row.getParent();
    }

    /**
     * Builds MainActivity, switches the tab host to index 3, waits for the "friend_vp" pager and
     * turns it to page 1, then returns the window's decor view.
     */
    private static View openShiritoriTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        // The pager exists only after the tab's content is built, so the wait comes before its
        // page is set.
        assertTrue(await(() -> root.findViewById(R.id.friend_vp) != null));
        ((ViewPager) root.findViewById(R.id.friend_vp)).setCurrentItem(1);
        return root;
    }
}
