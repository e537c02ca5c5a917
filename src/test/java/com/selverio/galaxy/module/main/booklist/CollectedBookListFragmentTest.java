package com.selverio.galaxy.module.main.booklist;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(WithStubServer.class)
public class CollectedBookListFragmentTest {

    /** H1: a list un-favourited on the shelf's 收藏 tab of more than a page leaves out none of the next page (it began a list later). */
    @Test
    public void theNextPageAfterAnUnfavouriteLeavesOutNoList() throws Exception {
        Store.User other = AppTests.loginWithInterest("Curator ");
        Store.User me = AppTests.loginWithInterest("Collector ");
        for (int i = 0; i <= Store.PAGE_SIZE; i++) { // the oldest alone on the second page
            AppTests.bookList(other.id, i == 0 ? "Oldest" : "Fav " + i).favUsers.add(me.id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        AppTests.waitUntil(() -> main.findViewById(R.id.bs_vp) != null);
        ((ViewPager) main.findViewById(R.id.bs_vp)).setCurrentItem(2);
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, "Fav " + Store.PAGE_SIZE);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RecyclerView list = (RecyclerView) row.getParent();
        ((View) AppTests.findText(row.findViewById(R.id.menu_delete_fl), "删除").getParent()).performClick();
        AppTests.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("deleteAlert") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppTests.await(() -> AppTests.findText(root, "Fav " + Store.PAGE_SIZE) == null));
        assertTrue(AppTests.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return AppTests.find(root, R.id.booklist_name_tv, "Oldest") != null;
        }));
    }
}
