/*
 * Seeds the stub server's shared store, drives the events list, an event's page and the official
 * video page through Robolectric, and checks what each screen loads, starts or pays. Screens hand
 * off through started intents: each test pops the next intent from the application's shadow queue
 * and builds the following activity from it, so a click must come before the matching
 * getNextStartedActivity call. The page tests call the WebViewClient's shouldOverrideUrlLoading
 * directly with the app's scheme links, then check the loaded URL, the next intent, the saved
 * share info or the user's coins.
 */
package com.selverio.galaxy.module.huodong;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.module.bookdetail.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** The events list (a banner's type 7) opens an event's page, whose in-page book link opens the book; an official video page shares its video. */
@RunWith(WithStubServer.class)
public class HuoDongListActivityTest {

    /** The list opens from the home feed's last banner (no answer held a type 7). */
    @Test
    public void eventPageOpensFromTheList() {
        // Each event's ActivityUrl is this prefix plus its id, so the startsWith check on the
        // detail page holds whichever card is opened.
        String page = WithStubServer.server().baseUrl() + "huodong/detail?id=";
        for (String title : new String[]{"Spring contest", "Summer contest"}) {
            Map<String, Object> event = new LinkedHashMap<>();
            // The store is also read by the stub server, so every write to it is made under the
            // store's lock.
            synchronized (AppTests.store()) {
                event.put("Id", AppTests.store().newId());
                event.put("Title", title);
                event.put("SubTitle", "");
                event.put("Pic", "");
                // Reads back the id put two lines above, so the URL and the event's Id always
                // match.
                event.put("ActivityUrl", page + event.get("Id"));
                AppTests.store().events.add(event);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        MainScreen home = new MainScreen(1);
        AppTests.waitUntil(() -> home.main.findViewById(R.id.home_rc_ad_iv) != null);
        // The banner image's grandparent is taken as the RecyclerView that holds every banner.
        RecyclerView banners = (RecyclerView) home.main.findViewById(R.id.home_rc_ad_iv).getParent().getParent();
        // Waits for three banners; position 2 is then the last one, the banner that opens the
        // events list.
        AppTests.waitUntil(() -> banners.getAdapter().getItemCount() == 3);
        // Off-screen rows have no view holder, so the list is scrolled before position 2's holder
        // is asked for.
        banners.scrollToPosition(2);
        AppTests.waitUntil(() -> banners.findViewHolderForAdapterPosition(2) != null);
        banners.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Builds the list from the intent for HuoDongListActivity that AppTests.started gives, not
        // from a fresh one.
        HuoDongListActivity list = Robolectric.buildActivity(HuoDongListActivity.class,
                AppTests.started(HuoDongListActivity.class)).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Spring contest") != null && findText(root, "Summer contest") != null));
        // The title text is not the clickable view; its ancestors are climbed to the card with id
        // huodong_layout.
        View card = findText(root, "Spring contest");
        while (card.getId() != R.id.huodong_layout) card = (View) card.getParent();
        card.performClick();
        // Pops the intent the card click started; the detail activity is built from it.
        Intent next = shadowOf(app).getNextStartedActivity();
        HuoDongDetailActivity detail = Robolectric.buildActivity(HuoDongDetailActivity.class, next).setup().get();
        WebView web = (WebView) detail.findViewById(R.id.huodong_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(page));
        // A true return means the client took the link itself instead of letting the WebView load
        // it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yinher://activity?activityId=5")); // handled: the WebView loads no app link
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://")); // it carries the user's id and code
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yinher://book?book_id=7"));
        // The book link's intent comes after any popped earlier, so the book detail class is
        // checked on this fresh pop.
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** An official video shared from its page pays its reward once; a second share pays nothing. */
    @Test
    public void officialVideoPageSharesTheVideo() {
        backend.Store.User viewer = AppTests.loginWithInterest("Viewer ");
        // The coin count before sharing, against which the single reward of 5 is checked.
        long coins = viewer.coin;
        Map<String, Object> video = new LinkedHashMap<>();
        video.put("Id", "2");
        video.put("Title", "Official video");
        video.put("Content", "");
        video.put("VideoUrl", WithStubServer.server().baseUrl() + "files/video");
        // The reward the store pays per share; the later check expects exactly coins plus this 5.
        video.put("Coin", 5);
        synchronized (AppTests.store()) {
            AppTests.store().videos.add(video);
        }
        Application app = RuntimeEnvironment.getApplication();
        String page = WithStubServer.server().baseUrl() + "huodong/officialvideo?id=2";
        // Routing with type 4 starts WebViewWithVideoActivity, which is popped from the shadow
        // queue on the next line.
        IntentRouter.routeByType(app, 4, page, "");
        WebViewWithVideoActivity watch = Robolectric.buildActivity(WebViewWithVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        WebView web = (WebView) watch.findViewById(R.id.web_ad_web_video);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yinher://shareAd?VideoId=2");
        // The share info is saved once the share request returns, so it is awaited before its
        // Title is read.
        assertTrue(await(() -> AppPreferences.getInstance(app).getShareVideoInfo("2") != null));
        assertEquals("Official video", AppPreferences.getInstance(app).getShareVideoInfo("2").Title);
        assertTrue(await(() -> viewer.coin == coins + 5));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yinher://shareAd?VideoId=2");
        // Two sharevideo entries in the ledger show the second share reached the server, yet the
        // next line finds the coins still at coins plus 5.
        assertTrue(await(() -> AppTests.store().ledger.stream().filter(t -> t.userId.equals(viewer.id) && "sharevideo".equals(t.kind)).count() == 2));
        assertEquals(coins + 5, viewer.coin);
    }

    /** The official video page's toolbar title stays hidden over the video until the page is scrolled. */
    @Test
    public void officialVideoTitleShowsOnceScrolled() {
        AppTests.loginWithInterest("Viewer ");
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.routeByType(app, 4, WithStubServer.server().baseUrl() + "huodong/officialvideo?id=3", "Video");
        WebViewWithVideoActivity watch = Robolectric.buildActivity(WebViewWithVideoActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        View title = watch.findViewById(R.id.toolbar_title_tv);
        assertFalse(title.isShown());
        // A 20 pixel scroll is enough to show the title, and the check follows at once with no
        // waiting.
        watch.findViewById(R.id.web_ad_web_video).scrollTo(0, 20);
        assertTrue(title.isShown());
    }
}
