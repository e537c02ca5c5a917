/*
 * Tests category browsing against the stub store. They cover picking a class on the home
 * categories grid, and the filter menu's tag, length and order rows. They also cover paging by
 * shelf counts while the counts change, the big/small row toggle, the order of a row's views, and
 * a tap on a row's stars. Tests that seed books do it under the store's lock. Tests that create
 * users remove them in a finally block. listed() reads the adapter's data rather than its views,
 * so it sees rows not yet laid out, and it keeps only the names this file creates.
 */
package com.selverio.galaxy.module.main.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A class picked on the categories page lists its books; a tag from the filter menu narrows the list. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CategoryActivityTest {

    @Test
    public void tagFilterNarrowsTheClassList() {
        Store store = WithStubServer.server().store;
        String className;
        synchronized (store) {
            Store.Book first = null;
            for (Store.Book b : store.books.values()) if (b.name.equals("Book 1")) first = b;
            // Book 1 gains tagA while the new Book 7 in the same class gets no tag, so the tag
            // filter must keep Book 1 and drop Book 7.
            first.tags.add("tagA");
            store.addChapter(store.addBook(store.users.get(first.authorId), "Book 7", "", "", first.classId), "One", "<p>x</p>", 0, true);
            className = store.findClass(first.classId).name;
        }
        // The main screen is built only after seeding, so its first load already sees both books.
        MainScreen screen = new MainScreen(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((android.support.v4.view.ViewPager) screen.main.findViewById(R.id.home_vp)).setCurrentItem(1);
        TextView name = screen.waitFor(R.id.category_name_tv, className);
        GridView grid = (GridView) screen.main.findViewById(R.id.classify_gv);
        View cell = name;
        while (cell.getParent() != grid) cell = (View) cell.getParent();
        int position = grid.getPositionForView(cell);
        grid.performItemClick(cell, position, grid.getItemIdAtPosition(position));

        // The class click starts CategoryActivity, which is built here from the recorded intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, next).setup().visible().get();
        AppTests.waitFor(category, R.id.book_name_tv, "Book 7");
        AppTests.waitFor(category, 0, "tagA").performClick();
        AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        // After filtering, Book 7 must be absent from the whole window, not just hidden in the
        // list.
        assertNull(AppTests.find(category.getWindow().getDecorView(), R.id.book_name_tv, "Book 7"));
    }

    /** The menu's length row leaves the books of the length chosen, its order row reorders the list, both with a tag; the defaults list all again. */
    @Test
    public void lengthAndOrderChoicesFilterAndSortTheList() {
        AppTests.loginWithInterest("Filter ");
        Store.User author = AppTests.store().newUser("Lengths ");
        synchronized (AppTests.store()) {
            AppTests.store().addChapter(AppTests.store().addBook(author, "Untagged", "", "", 101), "One", "text", 0, true);
            // Short and Long share tagL and class 101; Untagged is in the same class with no tag.
            Store.Book shortBook = AppTests.store().addBook(author, "Short", "", "", 101), longBook = AppTests.store().addBook(author, "Long", "", "", 101);
            AppTests.store().addChapter(shortBook, "One", "text", 0, true);
            // One 500,000-character chapter makes Long far longer than Short, so the length option
            // pressed later keeps Long and drops Short.
            AppTests.store().addChapter(longBook, "One", new String(new char[500000]).replace('\0', 'x'), 0, true);
            shortBook.tags.add("tagL");
            longBook.tags.add("tagL");
            shortBook.pv = 10; // the most viewed; Long is on the most shelves
            AppTests.store().shelf(author.id).add(longBook.id);
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                    .putExtra(CategoryActivity.ARG_ID, 101).putExtra(CategoryActivity.ARG_NAME, "C");
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
            java.util.List<String> all = java.util.Arrays.asList("Long", "Short", "Untagged"); // by shelves, ties newest first
            // Long is on one shelf and the others on none. Short was added after Untagged, so
            // newest-first puts it ahead.
            AppTests.waitUntil(() -> listed(category).equals(all));
            // Choosing 点击 as the order and then tagL leaves the two tagged books. Short comes
            // first because its pv of 10 is the highest.
            AppTests.waitFor(category, 0, "点击").performClick();
            AppTests.waitFor(category, 0, "tagL").performClick();
            AppTests.waitUntil(() -> listed(category).equals(java.util.Arrays.asList("Short", "Long")));
            // Adding 长篇 on top of the tag keeps only Long, the book with the 500,000-character
            // chapter.
            AppTests.waitFor(category, 0, "长篇").performClick();
            AppTests.waitUntil(() -> listed(category).equals(java.util.Collections.singletonList("Long")));
            // 全部 resets the length and 收藏 resets the order to shelves. Tapping tagL again clears
            // it, since Untagged must return and all three come back in the first order.
            AppTests.waitFor(category, 0, "全部").performClick();
            AppTests.waitFor(category, 0, "收藏").performClick();
            AppTests.waitFor(category, 0, "tagL").performClick();
            AppTests.waitUntil(() -> listed(category).equals(all));
        } finally {
            // The created author is removed even when an assertion above fails.
            AppTests.remove(java.util.Collections.singletonList(author));
        }
    }

    /** The test's books that the class list holds, in its order. */
    private static java.util.List<String> listed(CategoryActivity category) {
        java.util.List<String> names = new java.util.ArrayList<>();
        com.jude.easyrecyclerview.EasyRecyclerView list = (com.jude.easyrecyclerview.EasyRecyclerView) category.findViewById(R.id.erv);
        // Before the list view exists the result is empty, which never equals an expected list, so
        // waitUntil keeps polling.
        if (list == null) return names;
        for (Object b : ((com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter<?>) list.getRecyclerView().getAdapter()).getAllData()) {
            String name = ((com.selverio.galaxy.http.json.home.impl.RcBookJson) b).BookName;
            // Books from the seeded catalogue are skipped, so each comparison depends only on this
            // file's three names.
            if (name.matches("Long|Short|Untagged")) names.add(name);
        }
        return names;
    }

    /** A book other readers shelve onto the first page of a class's list (by shelf counts) while it is open lists no book of that page again on the next. */
    @Test
    public void theNextPageAfterOthersShelveABookListsNoBookTwice() {
        AppTests.loginWithInterest("Browser ");
        java.util.List<Store.User> made = new java.util.ArrayList<>();
        Store.Book last = null;
        synchronized (AppTests.store()) {
            // most is the highest shelf count of any existing book; every new book is shelved by
            // more readers than that, so all of them rank above the catalogue.
            int most = AppTests.store().books.values().stream().mapToInt(b -> AppTests.store().shelfUsers(b.id).size()).max().orElse(0);
            java.util.List<Store.User> readers = new java.util.ArrayList<>();
            for (int k = 0; k < most + Store.PAGE_SIZE + 1; k++) readers.add(AppTests.store().newUser("Shelver "));
            made.addAll(readers);
            for (int i = 0; i <= Store.PAGE_SIZE; i++) { // a page holds 20: the 21st is on the fewest shelves
                Store.User author = AppTests.store().newUser("Ranked ");
                made.add(author);
                last = AppTests.store().addBook(author, "Shelved " + i, "", "", 101);
                AppTests.store().addChapter(last, "One", "text", 0, true);
                // Book i is shelved by most + 1 + PAGE_SIZE - i readers. With most 3 and a page of
                // 20, Shelved 0 gets 24 and Shelved 20 gets 4, still above every older book, so
                // the 21 new books rank in order and the last starts page two.
                for (Store.User r : readers.subList(0, most + 1 + Store.PAGE_SIZE - i)) AppTests.store().shelf(r.id).add(last.id);
            }
        }
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                    .putExtra(CategoryActivity.ARG_ID, 101).putExtra(CategoryActivity.ARG_NAME, "C");
            CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get(); // sorted by shelf counts
            Store.Book fewest = last;
            // The loaded Shelved 0 row, a step that changes the ranking, and Shelved PAGE_SIZE as
            // the next page's book are handed to the shared paging check from RankActivityTest.
            com.selverio.galaxy.module.main.rank.RankActivityTest.nextPageListsEachBookOnce(AppTests.waitFor(category, R.id.book_name_tv, "Shelved 0"), () -> {
                // PAGE_SIZE + 1 new readers lift fewest from most + 1 to most + PAGE_SIZE + 2
                // shelves; with most 3 and a page of 20 that is 25, above Shelved 0's 24.
                for (int k = 0; k < Store.PAGE_SIZE + 1; k++) { // other readers', meanwhile: to the top
                    Store.User r = AppTests.store().newUser("Shelver ");
                    made.add(r);
                    AppTests.store().shelf(r.id).add(fewest.id);
                }
            }, "Shelved " + Store.PAGE_SIZE);
        } finally {
            // Every user made here, readers and authors alike, is collected in made and removed at
            // the end.
            AppTests.remove(made);
        }
    }

    /** The list opens with big rows (the toggle reads 大图), so the first tap on the toggle switches to small ones; a tag's new list, with big rows again, ticks the toggle again. */
    @Test
    public void firstTapOnTheToggleShowsSmallRows() {
        AppTests.loginWithInterest("Toggler ");
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Book 1")) book = b;
        book.tags.add("tagA");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.ARG_ID, book.classId).putExtra(CategoryActivity.ARG_NAME, "C");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
        AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        assertEquals("大图", ((TextView) category.findViewById(R.id.category_toolbar_rb)).getText().toString());
        // Tapping the toggle switches to small rows; idling the looper lets the adapter rebind
        // before the row is read.
        category.findViewById(R.id.category_toolbar_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View row = AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // View type 2 is expected for a small row here, and type 1 for a big row below.
        assertEquals(2, ((RecyclerView) row.getParent()).getChildViewHolder(row).getItemViewType());
        // Picking a tag loads a new list that comes back with big rows, and the toggle must be
        // checked again to match.
        AppTests.waitFor(category, 0, "tagA").performClick();
        AppTests.waitUntil(() -> { // the tag's list shows big rows
            View big = AppTests.find(category.getWindow().getDecorView(), R.id.book_name_tv, "Book 1");
            while (big != null && !(big.getParent() instanceof RecyclerView)) big = (View) big.getParent();
            return big != null && ((RecyclerView) big.getParent()).getChildViewHolder(big).getItemViewType() == 1;
        });
        assertTrue(((CheckBox) category.findViewById(R.id.category_toolbar_rb)).isChecked());
    }

    /** A big and a small row start with the book's name (it stood under the author and blurb, so row N's author read under row N-1's name). */
    @Test
    public void bigAndSmallRowsStartWithTheName() {
        AppTests.loginWithInterest("Namer ");
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Book 1")) book = b;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.ARG_ID, book.classId).putExtra(CategoryActivity.ARG_NAME, "C");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
        View big = AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        // The author view is looked up within the name's parent, so both views belong to the same
        // row.
        assertTrue(big.getTop() < ((View) big.getParent()).findViewById(R.id.book_author_tv).getTop());
        category.findViewById(R.id.category_toolbar_rb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The wait lasts until the name view is a different instance, because the rows are rebuilt
        // for the small layout; reading earlier would check the big row twice.
        AppTests.waitUntil(() -> AppTests.find(category.getWindow().getDecorView(), R.id.book_name_tv, "Book 1") != big);
        View small = AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        assertTrue(small.getTop() < ((View) small.getParent()).findViewById(R.id.book_author_tv).getTop());
    }

    /** A tap on a row's stars opens its book like the rest of the row; the stars only show the book's heat and keep it. */
    @Test
    public void tapOnTheStarsOpensTheBook() {
        AppTests.loginWithInterest("Stars ");
        Store.Book book = null;
        for (Store.Book b : AppTests.store().books.values()) if (b.name.equals("Book 1")) book = b;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra(CategoryActivity.ARG_ID, book.classId).putExtra(CategoryActivity.ARG_NAME, "C");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class, intent).setup().visible().get();
        View row = AppTests.waitFor(category, R.id.book_name_tv, "Book 1");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        RatingBar stars = (RatingBar) row.findViewById(R.id.book_rating);
        // The rating is read before the tap and compared after it with zero tolerance, so the tap
        // must leave the stars unchanged.
        float rating = stars.getRating();
        AppTests.tap(row, stars);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rating, stars.getRating(), 0f);
        // The opened screen must receive the row's book id in the key_book_id extra.
        assertEquals(book.id, AppTests.nextActivity().getStringExtra("key_book_id"));
    }
}
