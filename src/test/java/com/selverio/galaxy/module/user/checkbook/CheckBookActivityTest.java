/*
 * Tests the book-review screen for a VIP user whose Store holds books waiting for review. The
 * first test walks from the Mine page into CheckBookActivity, goes through its guide, and gives
 * three verdicts through verdict. verdict reads the private field checkBook by reflection to learn
 * which book is on screen, clicks a verdict button and, for all but the class-error button, waits
 * for a different book before returning the server's copy of the judged one. The other tests
 * collect a pending book twice and fetch the review page the screen loads. The qualifiers fix the
 * screen at 480 by 800 dp at mdpi.
 */
package com.selverio.galaxy.module.user.checkbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.user.entity.CheckBookEntity;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** From my page a checker sees the guide, passes one book, rejects the next and flags the class of a third. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CheckBookActivityTest {

    @Test
    public void passRejectAndFlagTheClass() throws Exception {
        MainScreen screen = new MainScreen(0);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            // The reviewer is marked VIP directly in the store, under its lock, before any screen
            // opens.
            store.users.get(screen.me.UserId).isVip = 1;
            Store.User author = store.newUser("Author");
            // Three books by one author, each with one chapter, give each of the three verdicts
            // its own book.
            for (String name : new String[]{"Check A", "Check B", "Check C"}) {
                store.addChapter(store.addBook(author, name, "", "", 101), "One", "<p>Text.</p>", 0, true);
            }
        }
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
        screen.main.findViewById(R.id.mine_check_tv).performClick();
        // Robolectric records started intents instead of launching them, so the test waits for the
        // intent and builds CheckBookActivity from it.
        AppTests.waitUntil(() -> shadowOf(screen.main).peekNextStartedActivity() != null);
        CheckBookActivity check = Robolectric.buildActivity(CheckBookActivity.class,
                shadowOf(screen.main).getNextStartedActivity()).setup().visible().get();
        // The guide's intent is the next one CheckBookActivity recorded after it was created.
        android.content.Intent guideIntent = shadowOf(check).getNextStartedActivity();
        assertEquals(CheckGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // The guide's first two steps show their pictures (the code sets only the later ones).
        CheckGuideActivity guide = Robolectric.buildActivity(CheckGuideActivity.class, guideIntent).setup().get();
        // getCreatedFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.check_book_guide01, shadowOf(guide.centertips_img.getDrawable()).getCreatedFromResId());
        // One click on the guide layout moves on to the second step.
        guide.guide_layout.performClick();
        assertEquals(R.drawable.check_book_guide02, shadowOf(guide.tips_img.getDrawable()).getCreatedFromResId());

        ViewGroup page = (ViewGroup) check.findViewById(R.id.check_book_web).getParent(); // the verdicts stand under the book they judge
        // The verdict buttons share a parent with the web view, so a larger child index means they
        // come after it in the layout.
        assertTrue(page.indexOfChild(check.findViewById(R.id.chrck_book_normal)) > page.indexOfChild(check.findViewById(R.id.check_book_web)));

        Store.Book first = verdict(store, check, R.id.chrck_book_normal);
        // A pass is stored as approval 1.
        assertEquals(1, first.approval);
        Store.Book second = verdict(store, check, R.id.chrck_book_inanition);
        // A reject is stored as approval 2.
        assertEquals(2, second.approval);

        // This verdict starts CategoryErrorActivity instead of moving on, so that screen is built
        // next from the recorded intent.
        Store.Book third = verdict(store, check, R.id.chrck_book_error_category);
        CategoryErrorActivity error = Robolectric.buildActivity(CategoryErrorActivity.class,
                shadowOf(check).getNextStartedActivity()).setup().visible().get();
        // The class with id 201 supplies the name of the row to pick.
        String className = store.findClass(201).name;
        View row = AppTests.waitFor(error, R.id.secondary_title_tv, className);
        while (row.getId() != R.id.interest_secondary_rl) row = (View) row.getParent();
        row.performClick();
        // Idling the main looper runs the tasks the click posted, so the selection is in place
        // before the toolbar's next button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        error.findViewById(R.id.toolbar_next_tv).performClick();
        // The screen finishing shows the flag was sent; the store then holds approval 1 with the
        // chosen class name.
        AppTests.waitUntil(error::isFinishing);
        synchronized (store) {
            assertEquals(1, third.approval);
            assertEquals(className, third.approvalClass);
        }
    }

    /** 收藏本书 again on the book still waiting for a verdict (its shelf row is kept) is confirmed, with no blank error after it. */
    @Test
    public void collectTheSameBookAgain() {
        Store.User me = AppTests.userWithInterest("13900000051");
        me.isVip = 1;
        AppTests.login(me.mobile);
        // Each round builds a fresh screen and finishes it without a verdict, so round two gets
        // the same book and collects it a second time; both rounds must end on the success toast.
        for (int round = 0; round < 2; round++) { // left without a verdict, the book comes back
            CheckBookActivity check = Robolectric.setupActivity(CheckBookActivity.class);
            AppTests.waitFor(check, R.id.toolbar_next_tv, "收藏本书").performClick();
            // The toolbar label turning to 已收藏 shows the collect call came back.
            AppTests.waitFor(check, R.id.toolbar_next_tv, "已收藏");
            assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
            check.finish();
        }
    }

    /** The book under review shows: the screen loads its review page, which the stand-in serves with its name and chapter text (it loaded an empty address). */
    @Test
    public void theBookUnderReviewShowsOnItsPage() throws Exception {
        Store.User me = AppTests.userWithInterest("13900000052");
        me.isVip = 1;
        AppTests.login(me.mobile);
        CheckBookActivity check = Robolectric.setupActivity(CheckBookActivity.class);
        // checkBook is private and is filled once the server hands over a book, so the test reads
        // it by reflection and waits for it.
        Field served = CheckBookActivity.class.getDeclaredField("checkBook");
        served.setAccessible(true);
        AppTests.waitUntil(() -> served.get(check) != null);
        Store.Book book = WithStubServer.server().store.books.get(String.valueOf(((CheckBookEntity) served.get(check)).BookId));
        String url = shadowOf((android.webkit.WebView) check.findViewById(R.id.check_book_web)).getLastLoadedUrl();
        // The URL and then the HTML are passed as messages so a failure shows what was loaded.
        assertTrue(url, url.startsWith(WithStubServer.server().baseUrl()));
        // A Scanner split on the \A delimiter returns the whole stream as one token.
        String html = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(book.name) && html.contains(book.chapters.get(0).content));
    }

    /** Waits for the book under review, clicks the verdict and returns that book as the server holds it. */
    private static Store.Book verdict(Store store, CheckBookActivity check, int id) throws Exception {
        Field served = CheckBookActivity.class.getDeclaredField("checkBook");
        served.setAccessible(true);
        AppTests.waitUntil(() -> served.get(check) != null);
        int bookId = ((CheckBookEntity) served.get(check)).BookId;
        check.findViewById(id).performClick();
        // The class-error verdict is finished in CategoryErrorActivity, so there is no next book
        // to wait for here.
        if (id != R.id.chrck_book_error_category) {
            AppTests.waitUntil(() -> served.get(check) != null && ((CheckBookEntity) served.get(check)).BookId != bookId);
        }
        // The Store keys books by the id as a string.
        return store.books.get(String.valueOf(bookId));
    }
}
