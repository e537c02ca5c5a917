/*
 * Runs MainActivity against the stub server, logged in with an interest and with one story added
 * to the store, and switches the tab host to index 3. It waits for the 动态, 即刻 and 神接龙 labels to
 * appear, then clicks 神接龙 and expects the story's title to show.
 */
package com.selverio.galaxy.module.main;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class FriendFragmentTest {

    @Test
    public void friendsTabHoldsPostsShiritoriAndInstantsAndShowsAStory() {
        Store.User me = AppTests.loginWithInterest("Friend ");
        Store.Story story = AppTests.store().addStory(me, "", "The lamp went out.", false);
        story.title = "Lighthouse keeper";
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        // The test fails unless await returns true, which happens only when all three labels are
        // found under the decor view.
        assertTrue(AppTests.await(() -> AppTests.findText(root, "动态") != null
                && AppTests.findText(root, "即刻") != null && AppTests.findText(root, "神接龙") != null));
        AppTests.findText(root, "神接龙").performClick();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Lighthouse keeper") != null));
    }
}
