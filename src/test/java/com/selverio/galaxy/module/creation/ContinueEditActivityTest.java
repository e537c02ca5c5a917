/*
 * Checks the continue-editing screen against the stub server's Store: how it lists a book's
 * chapters and their publish states, how it carries an event's title prefix and page link, and
 * that deleting a book takes its instants out of another user's instant stream. Each test seeds
 * books, chapters, events or instants straight into the store and then opens the screen through
 * IntentRouter.openContinueEdit from a bare activity. ChooseCategoryActivityTest.contest supplies
 * the event seeding.
 */
package com.selverio.galaxy.module.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;
import com.selverio.galaxy.module.huodong.HuoDongDetailActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.module.friend.instant.HuDongFragment_Instant_AllLook;

/**
 * Each test logs in its own user, seeds the store and then drives the screens it opens.
 */
@RunWith(WithStubServer.class)
public class ContinueEditActivityTest {

    @Test
    public void showsTheWritersBookAndItsChapters() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book = AppTests.store().addBook(me, "Night Trains", "", "", 101);
        AppTests.store().addChapter(book, "Departure", "<p id=\"1\">Steam.</p>", 0, true);
        // Two hours before now, so the chapter's publish time has already passed when the list
        // loads.
        long due = System.currentTimeMillis() - 7200000L;
        AppTests.store().addChapter(book, "Arrival", "<p id=\"1\">Rain.</p>", 0, false).willPublish = due; // timed, its time come two hours ago
        AppTests.store().addChapter(book, "Sketch", "<p id=\"1\">Fog.</p>", 0, false);
        // One day ahead, so this chapter stays timed.
        AppTests.store().addChapter(book, "Later", "<p id=\"1\">Snow.</p>", 0, false).willPublish = System.currentTimeMillis() + 86400000L;
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, book.id);
        // Brings up the continue-editing activity from the intent that the bare activity recorded.
        ContinueEditActivity edit = (ContinueEditActivity) CommentListActivityTest.next(from);
        View root = edit.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Night Trains") != null
                && AppTests.findText(root, "Arrival") != null));
        // Each chapter shows its state: published, a saved draft, timed with its time.
        ListView list = (ListView) edit.findViewById(R.id.chapter_list_menu);
        // Waits for the adapter to hold all four seeded chapters before reading their rows.
        assertTrue(AppTests.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            states.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.publishState)).getText()).append('|');
        }
        // In seeding order, Departure and Arrival both read 已发布 because Arrival's time has passed,
        // Sketch reads 草稿已保存, and Later reads 定时发布 followed by its time.
        assertTrue(states.toString(), states.toString().matches("已发布\\|已发布\\|草稿已保存\\|定时发布 .+\\|"));
        // Row 1 is Arrival, whose date shows the time it was due, formatted with
        // backend.Views.time.
        assertEquals(backend.Views.time(due), ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.modifyDate)).getText().toString()); // published at its time
        assertTrue(AppTests.findText(root, "Later") != null); // the page scrolls to every chapter's row, the last one too
    }

    /** Renaming an unpublished event work shows the event's title prefix in the title editor, as the publish sheet does; its event row opens the event's page at its address. */
    @Test
    public void renamingAnUnpublishedEventWorkShowsTheEventPrefix() {
        Store.User me = AppTests.loginWithInterest("Entrant ");
        Store.Book book;
        // The event's page address on the stub server; the event id is appended to form
        // ActivityUrl, and the loaded page must start with it.
        String page = WithStubServer.server().baseUrl() + "huodong/detail?id=";
        synchronized (AppTests.store()) {
            Map<String, Object> event = ChooseCategoryActivityTest.contest(AppTests.store());
            event.put("Prefix", "[Contest]");
            event.put("IsShow", 1);
            event.put("ActivityUrl", page + event.get("Id"));
            book = AppTests.store().addBook(me, "Entry", "", "", 101);
            // The book is linked to the event and never gets a chapter, so it stays unpublished.
            book.activityId = (String) event.get("Id");
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, book.id);
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        // The edit screen's own prefix label shows the event prefix before the title row is
        // tapped.
        AppTests.waitFor(edit, R.id.continue_edit_bookname_tips_prefix, "[Contest]");
        AppTests.waitUntil(() -> true);
        edit.findViewById(R.id.continue_edit_bookname_layout).performClick();
        AddArticleDecsActivity title = AppTests.next(AddArticleDecsActivity.class);
        TextView prefix = (TextView) title.findViewById(R.id.article_huodong_title);
        assertEquals(View.VISIBLE, prefix.getVisibility());
        assertEquals("[Contest]", prefix.getText().toString());
        AppTests.waitUntil(() -> true);
        assertEquals(prefix.getBottom(), title.findViewById(R.id.article_decs).getTop()); // before the title it goes in front of (it stood after)

        AppTests.waitUntil(() -> true);
        edit.findViewById(R.id.continue_huodong_head_layout).performClick();
        HuoDongDetailActivity detail = AppTests.next(HuoDongDetailActivity.class);
        // Tapping the event header opens the event detail screen, whose web view must load the
        // event's address.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.huodong_web)).getLastLoadedUrl().startsWith(page + book.activityId));
    }

    /** A work its writer deletes takes its instants along: the instant stream no longer deals a card of the gone book. */
    @Test
    public void deletedWorkLeavesNoInstantCardInTheStream() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book;
        String otherPoster;
        synchronized (AppTests.store()) {
            // Any seeded book; the other user's instant on its first chapter should survive the
            // deletion and head the stream.
            Store.Book seeded = AppTests.store().books.values().iterator().next();
            Store.User other = AppTests.store().newUser("Other ");
            AppTests.store().addInstant(other, seeded.id, seeded.chapters.get(0).id, "1");
            otherPoster = other.nickName;
            book = AppTests.store().addBook(me, "Gone Soon", "", "", 101);
            Store.Chapter c = AppTests.store().addChapter(book, "One", "<p id=\"1\">Ash.</p>", 0, true);
            // The only instant on the book about to be deleted, posted by a separate user.
            AppTests.store().addInstant(AppTests.store().newUser("Fan "), book.id, c.id, "1");
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, book.id);
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        AppTests.waitFor(edit, 0, "Gone Soon");
        // The more button opens the delete_book confirmation, and its OK deletes the book and
        // finishes the screen.
        edit.findViewById(R.id.toolbar_more_iv).performClick();
        AppTests.waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("delete_book") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("delete_book")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(edit::isFinishing);

        // A different user now views the stream, so neither instant belongs to the viewer.
        AppTests.loginWithInterest("Reader ");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        assertTrue(AppTests.await(() -> main.findViewById(R.id.friend_vp) != null));
        ((ViewPager) main.findViewById(R.id.friend_vp)).setCurrentItem(2);
        assertTrue(AppTests.await(() -> AppTests.fragment(main.getSupportFragmentManager(), HuDongFragment_Instant_AllLook.class) != null));
        ViewGroup cards = (ViewGroup) AppTests.fragment(main.getSupportFragmentManager(), HuDongFragment_Instant_AllLook.class).getView().findViewById(R.id.swipCardsView);
        AppTests.await(() -> cards.getChildCount() > 0);
        // Reads the card added last to the card view, which the test treats as the top card, and
        // expects the other user's instant there instead of the one on the deleted book.
        TextView top = AppTests.find(cards.getChildAt(cards.getChildCount() - 1), R.id.hudong_instant_user_name, null);
        assertEquals(otherPoster, top.getText().toString());
    }
}
