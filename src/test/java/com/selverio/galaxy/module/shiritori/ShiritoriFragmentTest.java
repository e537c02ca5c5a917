package com.selverio.galaxy.module.shiritori;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** K1: the shiritori page of tab 3 lists the stories on the server. */
@RunWith(WithStubServer.class)
public class ShiritoriFragmentTest {

    @Test
    public void tabThreeListsTheShiritori() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Author ");
            for (String title : new String[]{"relay one", "relay two"}) {
                AppTests.store().addStory(author, "", title + " begins", false).title = title;
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        View root = main.getWindow().getDecorView();
        assertTrue(await(() -> root.findViewById(R.id.friend_vp) != null));
        ((ViewPager) root.findViewById(R.id.friend_vp)).setCurrentItem(1);
        assertTrue(await(() -> findText(root, "relay two") != null));
        AppTests.scrollTo(findText(root, "relay two"), 1);
        assertTrue(await(() -> findText(root, "relay one") != null));
    }
}
