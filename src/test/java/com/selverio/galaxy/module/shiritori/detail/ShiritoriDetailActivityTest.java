package com.selverio.galaxy.module.shiritori.detail;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** K2: a shiritori opened through the router shows its head and its floors. */
@RunWith(WithStubServer.class)
public class ShiritoriDetailActivityTest {

    @Test
    public void detailShowsHeadAndFloors() {
        AppTests.loginWithInterest("Reader ");
        Store.Story head = story("", "the opening");
        story(head.id, "floor one text");
        story(head.id, "floor two text");
        Application app = RuntimeEnvironment.getApplication();
        IntentRouter.openShiritoriDetail(app, head.id);
        ShiritoriDetailActivity detail = Robolectric.buildActivity(ShiritoriDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = detail.getWindow().getDecorView();
        assertTrue(await(() -> findText(root, "Author ") != null));
        for (int floor = 1; floor <= 2; floor++) {
            AppTests.scrollTo(findText(root, "Author "), floor);
            String text = floor == 1 ? "floor one text" : "floor two text";
            assertTrue(await(() -> findText(root, text) != null));
        }
    }

    private static Store.Story story(String parentId, String content) {
        synchronized (AppTests.store()) {
            Store.Story s = new Store.Story();
            s.id = AppTests.store().newId();
            s.parentId = parentId;
            s.userId = AppTests.store().newUser("Author ").id;
            s.title = content;
            s.content = content;
            AppTests.store().stories.put(s.id, s);
            return s;
        }
    }
}
