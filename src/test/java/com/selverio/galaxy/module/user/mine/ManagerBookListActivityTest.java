package com.selverio.galaxy.module.user.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainActivity;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.main.BsContainerFragment;
import com.selverio.galaxy.module.user.entity.UserBookList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** On the shelf tab, my lists: delete one by its row, remove one in the manager and create one there; my favourites: un-favourite one in the manager and the other by its row, leaving the empty view. */
@RunWith(WithStubServer.class)
public class ManagerBookListActivityTest {

    @Test
    public void managesCreatedAndFavouritedLists() throws Exception {
        Store store = AppTests.store();
        // Logging in as the other user creates that user; the second login leaves me as the user
        // the screens act for.
        Store.User other = AppTests.loginWithInterest("Other ");
        Store.User me = AppTests.loginWithInterest("Keeper ");
        AppTests.bookList(me.id, "Keep List");
        // Each list is seeded through the shared helper with its owner, and the kept references
        // let the test check the store later.
        Store.BookList gone = AppTests.bookList(me.id, "Gone List"), dropped = AppTests.bookList(me.id, "Drop List"), fav = AppTests.bookList(other.id, "Fav List");
        fav.favUsers.add(me.id);
        Store.BookList held = AppTests.bookList(other.id, "Held List");
        // Both favourited lists belong to the other user, so un-favouriting must leave them in the
        // store.
        held.favUsers.add(me.id);

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        // The tab's content is built after the switch, so the pager is waited for before its page
        // is set to my lists.
        AppTests.waitUntil(() -> main.findViewById(R.id.bs_vp) != null);
        ((ViewPager) main.findViewById(R.id.bs_vp)).setCurrentItem(1);
        remove(main, "Drop List");
        // The row's delete must remove the list from the store, not just from the screen.
        AppTests.waitUntil(() -> !store.bookLists.containsKey(dropped.id));
        AppTests.waitFor(main, R.id.booklist_name_tv, "Gone List");
        // The menu dialog lives in the container fragment's child manager, not in the activity's
        // manager, hence the search below.
        main.findViewById(R.id.bs_menu_iv).performClick();
        FragmentManager menus = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BsContainerFragment) menus = f.getChildFragmentManager();
        }
        // The loop keeps the child manager of the last BsContainerFragment it sees; the copy is
        // effectively final so the lambdas below can use it.
        FragmentManager fm = menus;
        AppTests.waitUntil(() -> fm.findFragmentByTag("BookListMenuDialog") != null);
        ((DialogFragment) fm.findFragmentByTag("BookListMenuDialog")).getDialog().findViewById(R.id.menu_manager_list_tv).performClick();
        // The manager is built from the intent the menu started, so its extras reach it.
        ManagerBookListActivity manager = Robolectric.buildActivity(ManagerBookListActivity.class, AppTests.nextActivity()).setup().visible().get();
        // Climbing to root_layout gives the row's own view, whose remove button is used after edit
        // mode shows it.
        View row = AppTests.waitFor(manager, R.id.booklist_name_tv, "Gone List");
        while (row.getId() != R.id.root_layout) row = (View) row.getParent();
        // The commit button turns on edit mode; waiting with a null text waits for the remove
        // buttons to appear at all.
        manager.findViewById(R.id.toolbar_commit_tv).performClick();
        AppTests.waitFor(manager, R.id.click_remove, null);
        // The tap goes through the drag-sort list's touch handling, as a finger would, rather than
        // a direct click.
        AppTests.tap(manager.findViewById(R.id.manager_booklist_dslv), row.findViewById(R.id.click_remove));
        AppTests.waitUntil(() -> !store.bookLists.containsKey(gone.id));

        AppTests.waitFor(manager, R.id.booklist_name_tv, "Keep List");
        manager.findViewById(R.id.toolbar_addbook).performClick(); // a new list, named in the dialog
        AppTests.waitUntil(() -> manager.getSupportFragmentManager().findFragmentByTag("AddBookList") != null);
        DialogFragment create = (DialogFragment) manager.getSupportFragmentManager().findFragmentByTag("AddBookList");
        // With an empty name the OK press must leave the dialog open, which the next wait checks.
        create.getDialog().findViewById(R.id.alert_ok_tv).performClick(); // no name yet: the dialog stays open for one
        AppTests.waitUntil(() -> create.getDialog() != null && create.getDialog().isShowing());
        ((EditText) create.getDialog().findViewById(R.id.alert_dialog_booklist_name)).setText("New List");
        create.getDialog().findViewById(R.id.alert_ok_tv).performClick();
        // The new list must be stored under my id, not just shown.
        AppTests.waitUntil(() -> store.bookLists.values().stream().anyMatch(l -> l.name.equals("New List") && l.ownerId.equals(me.id)));
        // Creating a list goes straight on to adding books to it.
        assertEquals(BookListAddBookActivity.class.getName(), AppTests.nextActivity().getComponent().getClassName()); // books are added to it next
        ((ViewPager) main.findViewById(R.id.bs_vp)).setCurrentItem(2);
        // Page 2 holds my favourites.
        AppTests.waitFor(main, R.id.booklist_name_tv, "Held List");
        main.findViewById(R.id.bs_menu_iv).performClick(); // the favourites' manager un-favourites one by its row
        AppTests.waitUntil(() -> fm.findFragmentByTag("BookListMenuDialog") != null);
        ((DialogFragment) fm.findFragmentByTag("BookListMenuDialog")).getDialog().findViewById(R.id.menu_manager_list_tv).performClick();
        // A second manager, started from the favourites' menu, handles favourites instead of my
        // own lists.
        ManagerBookListActivity favs = Robolectric.buildActivity(ManagerBookListActivity.class, AppTests.nextActivity()).setup().visible().get();
        View heldRow = AppTests.waitFor(favs, R.id.booklist_name_tv, "Held List");
        while (heldRow.getId() != R.id.root_layout) heldRow = (View) heldRow.getParent();
        favs.findViewById(R.id.toolbar_commit_tv).performClick();
        AppTests.waitFor(favs, R.id.click_remove, null);
        AppTests.tap(favs.findViewById(R.id.manager_booklist_dslv), heldRow.findViewById(R.id.click_remove));
        // The remove button of a favourite only drops my id from its favourite users.
        AppTests.waitUntil(() -> !held.favUsers.contains(me.id));
        AppTests.waitUntil(() -> AppTests.findText(main.getWindow().getDecorView(), "Held List") == null); // the favourites tab reloaded
        // A favourite's row delete un-favourites it, so the list stays in the store while my id
        // leaves it.
        remove(main, "Fav List");
        AppTests.waitUntil(() -> AppTests.findText(main.getWindow().getDecorView(), "Fav List") == null);
        assertFalse(fav.favUsers.contains(me.id));
        assertTrue(store.bookLists.containsKey(fav.id));
        // Exactly one shown copy of the text means the empty view shows and no other visible text
        // repeats it.
        assertEquals(1, shown(main.getWindow().getDecorView(), "搜索书单")); // the emptied tab's list (its footer) gives way to its empty view
    }

    /**
     * Counts the TextViews under v, v included, that are shown and read the text. isShown needs
     * every ancestor visible, so a hidden footer adds 0. For example, a visible empty view plus a
     * gone footer with the same text gives 1. A view that is not a group runs the loop zero times.
     */
    private static int shown(View v, String text) {
        int n = v instanceof android.widget.TextView && v.isShown() && text.equals(((android.widget.TextView) v).getText().toString()) ? 1 : 0;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) n += shown(((android.view.ViewGroup) v).getChildAt(i), text);
        return n;
    }


    /** Presses the labelled delete item of the list row that shows the name, and confirms. */
    private static void remove(MainActivity main, String name) throws Exception {
        View row = AppTests.waitFor(main, R.id.booklist_name_tv, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The delete item is found by its label inside the row's menu; its parent is pressed
        // because it is the parent that takes the click.
        View delete = AppTests.findText(row.findViewById(R.id.menu_delete_fl), "删除"); // the item says what it does
        ((View) delete.getParent()).performClick();
        // The confirm dialog is added to the main activity's own fragment manager after the press.
        AppTests.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("deleteAlert") != null);
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("deleteAlert")).getDialog().findViewById(R.id.alert_ok_tv).performClick();
    }


    /** While my lists load, the manager shows no failure box with its 刷新. */
    @Test
    public void noFailureBoxWhileTheListsLoad() {
        Store.User me = AppTests.loginWithInterest("Waiter ");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerBookListActivity.class)
                .putExtra("KEY_SELF_BOOK_LIST", true).putExtra("user_id", me.id);
        // Holding the store's lock keeps the server from answering, so the check below sees the
        // loading state and not a result.
        synchronized (AppTests.store()) { // the server answers only after the check
            ManagerBookListActivity manager = Robolectric.buildActivity(ManagerBookListActivity.class, intent).setup().visible().get();
            assertFalse(manager.findViewById(R.id.holder_empty_connect_fail_ll).isShown());
        }
    }

    /** A row dragged by its handle onto the next row and back to its own place stays where it was. */
    @Test
    public void aRowDraggedBackToItsPlaceStays() {
        Store.User me = AppTests.loginWithInterest("Sorter ");
        AppTests.bookList(me.id, "First List");
        AppTests.bookList(me.id, "Second List");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManagerBookListActivity.class)
                .putExtra("KEY_SELF_BOOK_LIST", true).putExtra("user_id", me.id);
        ManagerBookListActivity manager = Robolectric.buildActivity(ManagerBookListActivity.class, intent).setup().visible().get();
        AppTests.waitFor(manager, R.id.booklist_name_tv, "Second List");
        manager.findViewById(R.id.toolbar_commit_tv).performClick();
        AppTests.waitFor(manager, R.id.click_remove, null);
        ViewGroup list = (ViewGroup) manager.findViewById(R.id.manager_booklist_dslv);
        // The drag starts from the first row's handle, as only a press there starts a drag.
        View first = list.getChildAt(0), handle = first.findViewById(R.id.drag_handle);
        String name = ((TextView) first.findViewById(R.id.booklist_name_tv)).getText().toString();
        // x is the handle's centre, y0 the first row's centre and y1 one row height lower. For
        // example, a row at top 0 with height 100 gives y0 50 and y1 150, the next row's centre if
        // rows are equal in height.
        float x = handle.getLeft() + handle.getWidth() / 2f, y0 = first.getTop() + first.getHeight() / 2f, y1 = y0 + first.getHeight();
        long t = SystemClock.uptimeMillis();
        // The events go down, move onto the next row, move back and lift, all with one timestamp.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y0, 0));
        // The item at position 0 must still be the one that was first before the drag.
        assertEquals(name, ((UserBookList) ((ListView) list).getItemAtPosition(0)).ListName);
    }
}
