package com.selverio.galaxy.module.main.rank;

import static com.selverio.galaxy.AppTests.await;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** C4: a channel's rankings (the author rank). */
@RunWith(WithStubServer.class)
public class RankActivityTest {

    /** C4: an author unfollowed from the author rank's first page leaves out none of the next page (the one it falls behind moved up onto the first). */
    @Test
    public void theNextPageOfTheAuthorRankAfterAnUnfollowLeavesOutNoAuthor() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        List<Store.User> made = AppTests.authorsOverAPage(me, 101);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra(RankActivity.RANK_CLASS_ID_KEY, 101);
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().visible().get();
            ((ViewPager) rank.findViewById(R.id.rank_vp)).setCurrentItem(3);
            assertTrue(await(() -> AppTests.fragment(rank.getSupportFragmentManager(), UserRankFragment.class) != null));
            View authors = AppTests.fragment(rank.getSupportFragmentManager(), UserRankFragment.class).getView();
            assertTrue(AppTests.unfollowDroppingAndLoadTheNextPage(me, authors, R.id.user_relation_iv).stream().anyMatch(r -> ((RcUserJson) r).NickName.startsWith("Rising ")));
        } finally {
            AppTests.remove(made);
        }
    }

    /** C4: a ranked book's row starts with its name and a ranked author's name stands above their counts (they stood under the author and blurb, the counts). */
    @Test
    public void rankRowsStartWithTheName() {
        AppTests.loginWithInterest("Reader ");
        Store.User author;
        synchronized (AppTests.store()) {
            author = AppTests.store().newUser("Ranked ");
            AppTests.store().addChapter(AppTests.store().addBook(author, "Ranked work", "", "", 101), "One", "text", 0, true);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankActivity.class).putExtra(RankActivity.RANK_CLASS_ID_KEY, 101);
            RankActivity rank = Robolectric.buildActivity(RankActivity.class, intent).setup().visible().get();
            View book = AppTests.waitFor(rank, R.id.book_name_tv, null);
            assertTrue(book.getTop() < ((View) book.getParent()).findViewById(R.id.book_author_tv).getTop());
            ((ViewPager) rank.findViewById(R.id.rank_vp)).setCurrentItem(3);
            View user = AppTests.waitFor(rank, R.id.user_name_tv, null);
            assertTrue(user.getTop() < ((View) user.getParent()).findViewById(R.id.user_des_tv).getTop());
        } finally {
            AppTests.remove(java.util.Collections.singletonList(author));
        }
    }
}
