/*
 * Robolectric tests for the "My works" list run against a stub server whose shared Store holds the
 * users, books, chapters and purchases. Each test logs in a writer and seeds the store inside
 * synchronized(store) blocks, then builds AllArticleActivity and waits for the expected text in
 * its rows. The income tests check how coins turn into yuan: a 150-coin chapter bought shows 1.5,
 * and a 100-coin reward shows 1. The later tests tap a row into ContinueEditActivity, change the
 * work in a child screen, finish the editors, and expect the list to show the change when it is
 * visible again.
 */
package com.selverio.galaxy.module.creation.allarticle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.api.UserApi;
import com.ixleria.android.kooreader.galaxy.api.GalaxyService;
import com.selverio.galaxy.module.creation.AddArticleDecsActivity;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.editcontent.MyDialogFragment;
import com.selverio.galaxy.module.user.income.IncomeDetailListActivity;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import java.util.Collections;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A work whose chapters readers bought shows its subscription income, which opens the income details. */
@RunWith(WithStubServer.class)
public class AllArticleActivityTest {

    /**
     * Purchases count as subscription income, and that income row is the way into the income
     * details.
     */
    @Test
    public void boughtChaptersShowAsSubscriptionIncome() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        // Every test takes the store's monitor around changes to it, so a book, its chapter and
        // the purchase are all in place before any request reads them.
        synchronized (store) {
            Store.Book book = store.addBook(me, "Paid Work", "", "", 101);
            // The chapter is priced at 150 coins and published, so it can be bought at once.
            Store.Chapter c = store.addChapter(book, "One", "<p>Text.</p>", 150, true);
            Store.User reader = store.newUser("Reader ");
            // 500 coins covers the 150-coin price, so the purchase goes through and counts toward
            // the writer's income.
            reader.coin = 500;
            store.buy(reader, Collections.singletonList(c));
        }
        // visible() attaches the window so rows are laid out and can be clicked; the next test
        // also needs real view positions from it.
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        AppTests.waitFor(all, R.id.book_name_tv, "Paid Work");
        // 150 coins show as 1.5, which implies 100 coins to the yuan; the reward test's 100 coins
        // showing as 1 agrees.
        AppTests.waitFor(all, R.id.book_subscription_tv, "订阅收入：1.5").performClick();
        AppTests.started(IncomeDetailListActivity.class);
    }

    /** A work's income line stands under the work it counts, whose name heads it (it stood above it, under the work before; the name stood under the work's class and blurb). */
    @Test
    public void aWorksIncomeStandsUnderIt() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        synchronized (store) {
            Store.Chapter c = store.addChapter(store.addBook(me, "Paid Work", "", "", 101), "One", "<p>Text.</p>", 150, true);
            Store.User reader = store.newUser("Reader ");
            reader.coin = 500;
            store.buy(reader, Collections.singletonList(c));
        }
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        View income = AppTests.waitFor(all, R.id.book_subscription_tv, "订阅收入：1.5");
        // The income view's parent row also holds the work's own layout, so their tops can be
        // compared within one row.
        View work = ((View) income.getParent()).findViewById(R.id.item_allarticle_layout);
        // Tops only differ once layout has run, which is why the activity was made visible.
        org.junit.Assert.assertTrue(income.getTop() > work.getTop());
        org.junit.Assert.assertTrue(work.findViewById(R.id.book_name_tv).getTop() < work.findViewById(R.id.book_author_tv).getTop()); // the name heads the work
    }

    /** A reward to a work shows as its reward income in yuan, as its income records show it (it showed the coins). */
    @Test
    public void rewardShowsAsRewardIncomeInYuan() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store.Book book;
        synchronized (AppTests.store()) {
            book = AppTests.store().addBook(me, "Gift Work", "", "", 101);
            AppTests.store().addChapter(book, "One", "<p>Text.</p>", 0, true);
        }
        // The reward must come from a reader's session, so the current login is switched to the
        // reader before the call.
        Store.User reader = AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            reader.coin = 100;
        }
        // toBlocking().first() waits for the server's reply, so the reward is stored before the
        // list loads.
        ApiClient.createApi(GalaxyService.class).rewardBook(book.id, "1", "1", "").toBlocking().first(); // one 鲜花, 100 coins
        assertEquals(Integer.valueOf(1), AppTests.store().takeNotify(me.id).get(6)); // the write tab's dot
        // The list loads the logged-in user's works, so the writer's session is brought back with
        // their guest token before it opens.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).saveLoginUser(
                ApiClient.createApi(UserApi.class).guestLogin(me.guestToken).toBlocking().first().Data); // the writer again
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        AppTests.waitFor(all, R.id.book_reward_tv, "打赏收入：1");
    }

    /** A work renamed in continue-editing, opened from its row in My works, shows its new name in My works on coming back. */
    @Test
    public void aWorkRenamedFromMyWorksShowsItsNewName() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        synchronized (store) {
            Store.Book book = store.addBook(me, "Old Name", "", "", 101);
            store.addChapter(book, "One", "<p>Text.</p>", 0, true);
        }
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        ((View) AppTests.waitFor(all, R.id.book_name_tv, "Old Name").getParent()).performClick(); // a tap on the work's row
        // AppTests.next picks up the activity that the row tap started.
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        AppTests.waitFor(edit, R.id.continue_edit_bookname, "Old Name");
        AppTests.waitUntil(() -> true);
        edit.findViewById(R.id.continue_edit_bookname_layout).performClick();
        AddArticleDecsActivity title = AppTests.next(AddArticleDecsActivity.class);
        AppTests.waitFor(title, 0, "完成");
        ((EditText) title.findViewById(R.id.article_decs)).setText("New Name");
        title.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(title::isFinishing);
        // Robolectric does not pass results between activities by itself, so the title screen's
        // result is handed to the edit screen here.
        shadowOf(edit).receiveResult(title.getIntent(), shadowOf(title).getResultCode(), shadowOf(title).getResultIntent());
        // Finishing the edit screen brings the list back to the front, where it has to show the
        // new name.
        edit.finish();
        AppTests.waitFor(all, R.id.book_name_tv, "New Name");
    }

    /** A chapter published from continue-editing, opened from My works, counts in the work's row on coming back. */
    @Test
    public void aChapterPublishedFromMyWorksCountsInItsRow() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        synchronized (store) {
            store.addChapter(store.addBook(me, "Growing", "", "", 101), "One", "<p>Text.</p>", 0, true);
        }
        AllArticleActivity all = Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get();
        ((View) AppTests.waitFor(all, R.id.book_name_tv, "Growing").getParent()).performClick();
        ContinueEditActivity edit = AppTests.next(ContinueEditActivity.class);
        AppTests.waitFor(edit, R.id.continue_edit_bookname, "Growing");
        AppTests.waitUntil(() -> true);
        edit.findViewById(R.id.continue_edit_add_chapter).performClick();
        EditChapterActivity chapter = AppTests.next(EditChapterActivity.class);
        ((EditText) chapter.findViewById(R.id.publish_title_et)).setText("Two");
        ((EditText) chapter.findViewById(R.id.publish_content_kt)).setText("More text");
        chapter.findViewById(R.id.submit_text).performClick();
        // A one-element array lets the lambda below hand the dialog it finds back to the test.
        DialogFragment[] sheet = new DialogFragment[1];
        AppTests.waitUntil(() -> {
            for (Fragment f : chapter.getSupportFragmentManager().getFragments()) {
                // Only a MyDialogFragment whose dialog already exists counts, so the wait lasts
                // until the publish sheet is actually shown.
                if (f instanceof MyDialogFragment && ((DialogFragment) f).getDialog() != null) sheet[0] = (DialogFragment) f;
            }
            return sheet[0] != null;
        });
        sheet[0].getDialog().findViewById(R.id.moreoption_submit).performClick();
        AppTests.waitUntil(chapter::isFinishing);
        edit.finish();
        // The seeded chapter plus the one just published make two published chapters and no
        // drafts.
        AppTests.waitFor(all, R.id.book_des_tv, "2个章节已发表，\n0个章节保存为草稿");
    }
}
