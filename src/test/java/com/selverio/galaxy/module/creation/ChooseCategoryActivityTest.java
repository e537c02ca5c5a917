/*
 * Drives the book-editing screens with Robolectric against the stub server's Store: each test
 * seeds the store, opens continue-editing through continueEdit, clicks into a child screen brought
 * up by open, and hands that screen's result back with back before checking the store. Robolectric
 * only records a started activity and never launches it, so after each click the test must call
 * open to build the next screen, then call back once that screen has finished. All Store reads and
 * writes are done while holding the store's monitor, which contest also expects of its caller.
 * contest is also used by the other creation tests to seed an event.
 */
package com.selverio.galaxy.module.creation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity;
import com.selverio.galaxy.module.user.account.AccountDetailListActivity;
import com.selverio.galaxy.module.user.account.AccountPayMoneyActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** From continue-editing, a title change is free, an intro is saved, a class change once the free ones are used costs coins, tags are replaced, a picked cover is set; an event's book picks among the event's classes. */
@RunWith(WithStubServer.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ChooseCategoryActivityTest {

    @Test
    public void titleFreeThenClassPaid() throws Exception {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        Store.Book book;
        synchronized (store) {
            // The book starts in class 101; the class change further down moves it to 201, which
            // the store check at the end confirms.
            book = store.addBook(me, "Old Name", "", "", 101);
            store.addChapter(book, "One", "<p>Text.</p>", 0, true);
            // With this count set, the class change of this published book is charged; the
            // unpublished test sets the same count and is not charged.
            book.edits[2] = 3;
            book.tags.add("Old");
            // Starting from 500, the charge of 100 that the wallet later lists leaves the 400
            // asserted at the end.
            me.coin = 500;
        }
        // Waits until the old name is on screen, so the book has loaded before anything is
        // clicked.
        ContinueEditActivity edit = continueEdit(book, "Old Name");

        edit.findViewById(R.id.continue_edit_bookname_layout).performClick();
        AddArticleDecsActivity title = (AddArticleDecsActivity) open(edit);
        AppTests.waitFor(title, 0, "完成");
        title.article_decs.setText("New – Name"); // a dash is no emoji
        title.findViewById(R.id.toolbar_next_tv).performClick();
        // The title editor only returns its text as an activity result, and back delivers that
        // result to the edit screen.
        back(edit, title);
        AppTests.waitFor(edit, 0, "New – Name");

        edit.findViewById(R.id.continue_edit_bookdecs_layout).performClick();
        AddArticleDecsActivity intro = (AddArticleDecsActivity) open(edit);
        intro.article_decs.setText("New intro");
        intro.findViewById(R.id.toolbar_next_tv).performClick();
        back(edit, intro);
        AppTests.waitFor(edit, 0, "New intro");

        // Because the free changes are used up, confirming class 201 brings up the payMoneyAlert
        // dialog; the chooser only finishes after its OK is pressed.
        ChooseCategoryActivity category = chooseClass(edit, store.findClass(201).name);
        AppTests.waitUntil(() -> category.getSupportFragmentManager().findFragmentByTag("payMoneyAlert") != null);
        ((DialogFragment) category.getSupportFragmentManager().findFragmentByTag("payMoneyAlert"))
                .getDialog().findViewById(R.id.alert_ok_tv).performClick();
        back(edit, category);
        AppTests.waitFor(edit, 0, store.findClass(201).name);

        edit.findViewById(R.id.continue_edit_booktag_layout).performClick();
        AddAriticleTagActivity tags = (AddAriticleTagActivity) open(edit);
        // Removes the existing Old tag first, so the book ends with New as its only tag and not
        // both.
        tags.findViewById(R.id.tag_delete_img).performClick();
        tags.article_tag.setText("New");
        tags.findViewById(R.id.toolbar_next_tv).performClick();
        back(edit, tags);
        // The edit screen shows each tag with a leading hash and space.
        AppTests.waitFor(edit, 0, "# New");

        // Grants storage permission before the cover label is tapped; idling the main looper then
        // runs the tasks already posted to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.continue_edit_bookcover_text).performClick();
        AppTests.waitUntil(() -> edit.getSupportFragmentManager().findFragmentByTag("cover_choose") != null);
        ((DialogFragment) edit.getSupportFragmentManager().findFragmentByTag("cover_choose")).getDialog().findViewById(R.id.menu_cover_photo_tv).performClick();
        // A real 8 by 8 PNG in the app's cache directory, whose path is handed back as the
        // gallery's pick.
        File cover = File.createTempFile("cover", ".png", edit.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", cover);
        // The intent started by the photo menu item stands for the gallery; answering it with
        // RESULT_OK and the path under select_result acts as a completed pick.
        Intent gallery = shadowOf(edit).getNextStartedActivity();
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList(cover.getPath()))));
        AppTests.waitUntil(() -> { synchronized (store) { return !book.cover.isEmpty(); } }); // the picked cover is uploaded and set
        synchronized (store) {
            assertEquals(Collections.singletonList("New"), book.tags);
            assertEquals("New – Name", book.name);
            assertEquals("New intro", book.note);
            assertEquals(201, book.classId);
            assertEquals(400, me.coin);
        }
        // The charge is listed in the wallet's details under the book.
        AccountDetailListActivity wallet = Robolectric.buildActivity(AccountDetailListActivity.class).setup().visible().get();
        // The wallet's detail list shows the class-change charge as -100, next to the book's new
        // name.
        AppTests.waitFor(wallet, R.id.income_detail_coin, "-100");
        AppTests.waitFor(wallet, R.id.income_detail_title, "New – Name");
    }

    @Test
    public void unpublishedBookChangesClassFreely() {
        Store.User me = AppTests.loginWithInterest("Writer ");
        Store store = AppTests.store();
        Store.Book book;
        synchronized (store) {
            book = store.addBook(me, "Draft Book", "", "", 101);
            // The false flag leaves the only chapter unpublished, so the book itself counts as
            // unpublished.
            store.addChapter(book, "One", "<p>Text.</p>", 0, false);
            book.edits[2] = 3;
        }
        ContinueEditActivity edit = continueEdit(book, "Draft Book");
        // Unlike the published case, no payMoneyAlert appears, so back can follow the confirm
        // directly.
        ChooseCategoryActivity category = chooseClass(edit, store.findClass(201).name);
        back(edit, category);
        AppTests.waitFor(edit, 0, store.findClass(201).name);
        synchronized (store) {
            assertEquals(201, book.classId);
        }
    }

    @Test
    public void eventBookChoosesAmongTheEventsClasses() {
        Store.User me = AppTests.loginWithInterest("Entrant ");
        Store store = AppTests.store();
        Store.Book book;
        synchronized (store) {
            // The event admits classes 101 and 102, and its Prefix is shown in the limited
            // chooser's header.
            Map<String, Object> event = contest(store);
            event.put("Prefix", "[Contest]");
            book = store.addBook(me, "Entry", "", "", 101);
            // Linking the book to the event makes the class row open ChooseLimitClassActivity
            // instead of the normal class chooser.
            book.activityId = (String) event.get("Id");
            store.addChapter(book, "One", "<p>Text.</p>", 0, true);
        }
        ContinueEditActivity edit = continueEdit(book, store.findClass(101).name);
        edit.findViewById(R.id.continue_edit_bookcategory_layout).performClick();
        ChooseLimitClassActivity limited = (ChooseLimitClassActivity) open(edit);
        AppTests.waitFor(limited, R.id.limitclass_activity_name, "[Contest]活动限制以下分类作品参赛");
        View row = AppTests.waitFor(limited, R.id.limitclass_title_tv, store.findClass(102).name);
        ((View) row.getParent()).performClick();
        limited.findViewById(R.id.toolbar_next_tv).performClick();
        back(edit, limited);
        AppTests.waitFor(edit, 0, store.findClass(102).name);
        synchronized (store) {
            assertEquals(102, book.classId);
        }
    }

    /** A paid change of an event book's class without the coins: the recharge prompt's 去充值 opens the recharge page. */
    @Test
    public void limitedClassChangeWithoutCoinsOffersRecharge() {
        Store.User me = AppTests.loginWithInterest("Poor entrant ");
        Store store = AppTests.store();
        Store.Book book;
        synchronized (store) {
            book = store.addBook(me, "Poor Entry", "", "", 101);
            book.activityId = (String) contest(store).get("Id");
            store.addChapter(book, "One", "<p>Text.</p>", 0, true);
            // The same count as in the first test, so this class change is charged too, but the
            // balance is set to zero.
            book.edits[2] = 3;
            me.coin = 0;
        }
        ContinueEditActivity edit = continueEdit(book, store.findClass(101).name);
        edit.findViewById(R.id.continue_edit_bookcategory_layout).performClick();
        ChooseLimitClassActivity limited = (ChooseLimitClassActivity) open(edit);
        View row = AppTests.waitFor(limited, R.id.limitclass_title_tv, store.findClass(102).name);
        ((View) row.getParent()).performClick();
        limited.findViewById(R.id.toolbar_next_tv).performClick();
        // Confirming the charge with no coins leads to a second dialog, tagged chongzhi, whose
        // cancel button carries the recharge action.
        AppTests.waitUntil(() -> limited.getSupportFragmentManager().findFragmentByTag("payMoneyAlert") != null);
        ((DialogFragment) limited.getSupportFragmentManager().findFragmentByTag("payMoneyAlert"))
                .getDialog().findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(() -> limited.getSupportFragmentManager().findFragmentByTag("chongzhi") != null);
        ((DialogFragment) limited.getSupportFragmentManager().findFragmentByTag("chongzhi"))
                .getDialog().findViewById(R.id.alert_cancel_tv).performClick();
        Intent next = shadowOf(limited).getNextStartedActivity();
        // A null intent becomes a null class name, so a missing start fails this assertion instead
        // of throwing a NullPointerException.
        assertEquals(AccountPayMoneyActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** Opens continue-editing for the book, as the Write tab does, once it shows the text. */
    private static ContinueEditActivity continueEdit(Store.Book book, String shown) {
        // A bare activity stands in for the launching screen; IntentRouter records the intent on
        // its shadow, and that intent is used to build the real screen.
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openContinueEdit(from, book.id);
        ContinueEditActivity edit = Robolectric.buildActivity(ContinueEditActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().visible().get();
        AppTests.waitFor(edit, 0, shown);
        return edit;
    }

    /** Picks the class by name in the class chooser opened from continue-editing, and confirms it. */
    private static ChooseCategoryActivity chooseClass(ContinueEditActivity edit, String name) {
        edit.findViewById(R.id.continue_edit_bookcategory_layout).performClick();
        ChooseCategoryActivity category = (ChooseCategoryActivity) open(edit);
        View row = AppTests.waitFor(category, R.id.secondary_title_tv, name);
        while (row.getId() != R.id.interest_secondary_rl) row = (View) row.getParent();
        row.performClick();
        // Lets the selection's posted work run before the confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        category.findViewById(R.id.toolbar_next_tv).performClick();
        return category;
    }

    private static Activity open(Activity from) {
        // Peeks at the intent without removing it from the queue, then brings up the activity
        // class that the intent names; an unknown class name fails the test as an AssertionError.
        Intent next = shadowOf(from).peekNextStartedActivity();
        try {
            return AppTests.next(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen to finish and hands its result to the one that opened it. */
    private static void back(Activity to, Activity from) {
        // The result is only final once the child calls finish, so delivery waits for that.
        AppTests.waitUntil(from::isFinishing);
        // Delivers the child's recorded result code and data to the parent, using the child's own
        // intent as the request.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** An event "Contest" that admits classes 101 and 102, in the store's events; call holding the store. */
    static Map<String, Object> contest(Store store) {
        // One LimitClass entry per admitted class, with ClassId, ParentId and ClassName taken from
        // the store's class of that id.
        List<Map<String, Object>> limit = new ArrayList<>();
        for (int id : new int[]{101, 102}) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("ClassId", id);
            c.put("ParentId", store.findClass(id).parentId);
            c.put("ClassName", store.findClass(id).name);
            limit.add(c);
        }
        Map<String, Object> event = new LinkedHashMap<>();
        // A fresh store id; adding the map to store.events is what makes the stub server return
        // this event.
        event.put("Id", store.newId());
        event.put("Title", "Contest");
        event.put("LimitClass", limit);
        store.events.add(event);
        return event;
    }
}
