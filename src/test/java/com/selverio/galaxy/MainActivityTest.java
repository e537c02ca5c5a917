package com.selverio.galaxy;

import static com.selverio.galaxy.AppTests.store;
import static com.selverio.galaxy.AppTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.selverio.base.ui.widget.AppDialog;
import com.selverio.galaxy.module.main.BsContainerFragment;
import com.selverio.galaxy.module.main.FriendFragment;
import com.selverio.galaxy.module.main.InterestContainerFragment;
import com.selverio.galaxy.module.main.NewMineFragment;
import com.selverio.galaxy.module.main.WriteFragment;
import com.selverio.galaxy.module.main.home.DiscoveryFragmentNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import backend.WithStubServer;

@RunWith(WithStubServer.class)
public class MainActivityTest {

    @Test
    public void tabsSwitchOverlaysOpenAndTheAvatarBadgeCountsMessages() throws Exception {
        Store.User user = AppTests.userWithInterest("13900000003");
        AppTests.login(user.mobile);
        store().notify(user.id, 3, 2);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View avatar = main.findViewById(R.id.toolbar_avatar_civ);
        final ViewGroup holder = (ViewGroup) avatar.getParent();
        waitUntil(() -> "2".equals(((TextView) holder.getChildAt(holder.getChildCount() - 1)).getText().toString()));

        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        Class<?>[] content = {DiscoveryFragmentNew.class, InterestContainerFragment.class, null,
                FriendFragment.class, BsContainerFragment.class};
        for (int i : new int[]{1, 3, 4, 0}) {
            tabs.setCurrentTab(i);
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
            assertEquals(content[i], shown.getClass());
            assertTrue(shown.isVisible());
        }

        main.findViewById(R.id.tab_icon_cb).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.VISIBLE, main.findViewById(R.id.write_fg_fl).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.write_fg_fl) instanceof WriteFragment);

        avatar.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.mine_fg_fl) instanceof NewMineFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_fg_fl).getVisibility());
    }

    @Test
    public void aNewerVersionOnTheServerOffersTheUpdate() throws Exception {
        AppTests.login(AppTests.userWithInterest("13900000006").mobile);
        String name = store().version.name;
        store().version.name = "99.0";
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AppDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.Cancle).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            store().version.name = name;
        }
    }
}
