/*
 * Drives the Mine drawer's screens for finding people against the store of the WithStubServer
 * runner. Each test first seeds users, books or phone contacts into AppTests.store(). It then
 * reaches an activity, either by clicking through MainScreen with the drawer and open helpers or
 * by building the activity directly with Robolectric. Finally it waits with await or waitUntil
 * until the seeded names show, and checks the store or the started intent. PhoneBook supplies the
 * contact rows once it is registered under the contacts authority. Tests that press a row's button
 * climb from a found text view through its parents to the view holding that button.
 */
package com.selverio.galaxy.module.main.invite;

import static com.selverio.galaxy.AppTests.await;
import static com.selverio.galaxy.AppTests.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import backend.Store;
import backend.WithStubServer;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.ixleria.android.kooreader.galaxy.json.HuDong_MingRenListJson;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.MainScreen;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.friend.mingren.MinRenActivity;
import com.selverio.galaxy.module.main.contacts.ContactsActivity;
import com.selverio.galaxy.module.user.ta.TaCenterActivity;
import com.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** From the Mine drawer: people I know, Weibo friends (bound or not), the famous-users hall, phone contacts and a scanned QR card. */
@RunWith(WithStubServer.class)
public class FindPeopleTest {

    /**
     * Every test reads started activities and grants permissions through this application's
     * shadow, so the started-intent queue read after each click is shared by all the steps of one
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void knownPeopleWeiboAndFamousUsers() throws Exception {
        MainScreen screen = new MainScreen(0);
        Store.User me;
        // All seeding happens while holding the store's monitor, the same lock
        // nextPageListsEachBookOnce takes, so the group of changes is made under one lock.
        synchronized (AppTests.store()) {
            me = AppTests.store().users.get(screen.me.UserId);
            Store.User pal = AppTests.store().newUser("Pal ");
            pal.following.add(me.id);
            me.following.add(pal.id);
            Store.User famous = AppTests.store().newUser("Famous ");
            // The famous user's book gets a chapter with the last argument true, and the loop
            // below gives them three followers.
            AppTests.store().addChapter(AppTests.store().addBook(famous, "Famous Work", "", "", 0), "One", "text", 0, true);
            for (int i = 0; i < 3; i++) AppTests.store().newUser("Fan ").following.add(famous.id);
        }
        drawer(screen);
        View people = open(screen, R.id.toolbar_add_friend_iv, InviteAddFriendActivity.class);
        assertTrue(await(() -> findText(people, "Pal ") != null));
        people.findViewById(R.id.add_friend_weibo_iv).performClick(); // binds Weibo, then opens its friends
        Intent next = AppTests.nextActivity();
        // me is the store's own user object read under the lock above, so the Weibo binding the
        // click made shows on it without a reload.
        assertEquals(1, me.weiBo);
        assertEquals(WeiboFriendActivity.class.getName(), next.getComponent().getClassName());
        // The activity is built from the intent the app started, so it gets the app's extras; no
        // Weibo friends are seeded, and the empty holder must become visible.
        View weibo = Robolectric.buildActivity(WeiboFriendActivity.class, next).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> weibo.findViewById(R.id.holder_empty_ll).isShown()));
        // open clicks on the main screen again, so the hall is reached from the drawer, not from
        // the add-friend activity built above.
        View famous = open(screen, R.id.mine_mingreng_tv, MinRenActivity.class);
        assertTrue(await(() -> findText(famous, "Famous ") != null));
    }

    @Test
    public void scanningAUsersCardOpensTheirPage() throws Exception {
        MainScreen screen = new MainScreen(0);
        Store.User other = AppTests.store().newUser("Carded ");
        drawer(screen);
        screen.main.findViewById(R.id.toolbar_scan_iv).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // The intent is checked before the activity is built, so a click that started some other
        // screen fails here rather than in setup.
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        scan.putExtra(Intents.Scan.BEEP_ENABLED, false); // the host can't close the beep's sound file
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        BarcodeView camera = ((DecoratedBarcodeView) capture.findViewById(R.id.capture_scanner_dbv)).getBarcodeView();
        // BarcodeView keeps its decode callback in a private field named callback; reading it by
        // reflection lets the test hand a decoded QR result straight to the capture screen without
        // a camera frame.
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(
                new Result("yinher://user?user_id=" + other.id, null, null, BarcodeFormat.QR_CODE), null));
        // Idling the main looper runs what the callback posted, so the activity it starts is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent ta = shadowOf(app).getNextStartedActivity();
        assertEquals(TaCenterActivity.class.getName(), ta.getComponent().getClassName());
        // toUri(0) flattens the intent and its extras into one string, so the check holds
        // whichever extra carries the user id.
        assertTrue(ta.toUri(0).contains(other.id));
    }

    /** A scanned plain text with a colon is shown, not opened as a link (no app could open it). */
    @Test
    public void scannedTextWithAColonIsShown() throws Exception {
        AppTests.loginWithInterest("Scanner ");
        // The camera permission is granted before the capture activity is built, which here starts
        // from a plain intent with no main screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent scan = new Intent(app, CaptureActivity.class).putExtra(Intents.Scan.BEEP_ENABLED, false);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        BarcodeView camera = ((DecoratedBarcodeView) capture.findViewById(R.id.capture_scanner_dbv)).getBarcodeView();
        Field callback = BarcodeView.class.getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(camera)).barcodeResult(new BarcodeResult(new Result("Time: 12:30", null, null, BarcodeFormat.QR_CODE), null));
        shadowOf(Looper.getMainLooper()).idle();
        // The text has a colon like a URI scheme, yet no activity may start; the latest toast must
        // carry the text unchanged.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Time: 12:30", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsShowUsersAndInviteTheOthersBySms() throws Exception {
        MainScreen screen = new MainScreen(0);
        Store.User known = AppTests.store().newUser("Known ");
        // PhoneBook lists this number as "+86 138 0000 0001", so the 銀河 line for Known awaited
        // below appears only when the two forms are matched.
        known.mobile = "13800000001";
        // Routes contact queries for ContactsContract.AUTHORITY to PhoneBook; the READ_CONTACTS
        // grant comes before the contacts screen is opened.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        drawer(screen);
        View people = open(screen, R.id.toolbar_add_friend_iv, InviteAddFriendActivity.class);
        people.findViewById(R.id.add_friend_mobile_iv).performClick();
        Intent next = AppTests.nextActivity();
        View contacts = Robolectric.buildActivity(ContactsActivity.class, next).setup().get().getWindow().getDecorView();
        // No store user has Stranger's number, so Stranger's row is the one with an invite button.
        assertTrue(await(() -> findText(contacts, "银河：Known ") != null && findText(contacts, "Stranger") != null));
        View row = findText(contacts, "Stranger");
        while (row.findViewById(R.id.fr_state_invite_tv) == null) row = (View) row.getParent();
        row.findViewById(R.id.fr_state_invite_tv).performClick();
        Store.User me = AppTests.store().users.get(screen.me.UserId);
        // The store records an invite as the inviter's id, 1 and the number joined by slashes;
        // 13800000002 is Stranger's number in PhoneBook.
        assertTrue(await(() -> AppTests.store().invites.contains(me.id + "/1/13800000002")));
    }

    @Test
    public void aContactFollowedFromTheListSaysSo() {
        // loginWithInterest returns the store's user object, whose following set is watched after
        // the click.
        Store.User me = AppTests.loginWithInterest("Reader ");
        AppTests.store().newUser("Known ").mobile = "13800000001";
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // visible() shows the window so the rows are laid out and getTop below compares positions
        // on screen.
        View contacts = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(contacts, "银河：Known ") != null));
        View row = findText(contacts, "银河：Known ");
        while (row.findViewById(R.id.fr_state_unfollow_tv) == null) row = (View) row.getParent();
        assertTrue(row.findViewById(R.id.fr_name_tv).getTop() < row.findViewById(R.id.fr_name_sub_tv).getTop()); // the contact's name heads their 银河 line
        row.findViewById(R.id.fr_state_unfollow_tv).performClick();
        // await polls until the follow reaches the store; waitUntil then waits for the row to show
        // its followed label.
        assertTrue(await(() -> me.following.size() == 1));
        AppTests.waitUntil(() -> AppTests.find(contacts, R.id.fr_state_followed_tv, "已关注") != null);
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void contactsShowEachLetterOnce() {
        AppTests.loginWithInterest("Reader ");
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        View contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(contacts, "Stranger") != null && findText(contacts, "Sam") != null));
        int headers = 0;
        // Stranger and Sam both start with S, so of their two index views exactly one may be
        // shown, whichever row it sits on.
        for (String name : new String[]{"Stranger", "Sam"}) {
            View row = findText(contacts, name);
            while (row.findViewById(R.id.ct_index_tv) == null) row = (View) row.getParent();
            // isShown is false for a view that is gone or inside a hidden parent, so only a header
            // that is on screen is counted.
            if (row.findViewById(R.id.ct_index_tv).isShown()) headers++;
        }
        assertEquals(1, headers); // one S header over both
    }

    /** A phone contact with an accented name ("Émile") who is on the server is listed, not a failed load. */
    @Test
    public void aContactWithAnAccentedNameIsListed() {
        AppTests.loginWithInterest("Reader ");
        // The store user's nickname is unaccented while the contact name is Émile; the two share
        // the number 13800000004, and both names must appear.
        AppTests.store().newUser("Emile ").mobile = "13800000004";
        // Registers this anonymous PhoneBook under the contacts authority, so query returns only
        // Émile's row. The row's four values follow the order of PhoneBook's rows, because
        // MatrixCursor requires each row to have as many values as the projection has columns.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new PhoneBook() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor rows = new MatrixCursor(projection);
                rows.addRow(new Object[]{"13800000004", "Émile", 4, 0L});
                return rows;
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        View contacts = Robolectric.buildActivity(ContactsActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(contacts, "Émile") != null && findText(contacts, "银河：Emile ") != null));
    }

    @Test
    public void followingAFamousUserFromTheHall() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        Store.User famous;
        synchronized (AppTests.store()) {
            famous = AppTests.store().newUser("Famous ");
            AppTests.store().addChapter(AppTests.store().addBook(famous, "Famous Work", "", "", 0), "One", "text", 0, true);
            // Only this fan follows the famous user, and their click is checked through the
            // store's following set below.
            AppTests.store().newUser("Fan ").following.add(famous.id); // first in the hall
        }
        View hall = Robolectric.buildActivity(MinRenActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(hall, "Famous ") != null));
        View row = findText(hall, "Famous ");
        while (row.findViewById(R.id.mingren_checkbox) == null) row = (View) row.getParent();
        View follow = row.findViewById(R.id.mingren_checkbox);
        // The follow control is pressed with AppTests.tap on the hall's decor view, and await then
        // polls until the store's following set holds the famous user's id.
        AppTests.tap(hall, follow);
        assertTrue(await(() -> me.following.contains(famous.id)));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void theHallShowsAFamousUsersPublishedWorksOnly() {
        AppTests.loginWithInterest("Reader ");
        synchronized (AppTests.store()) {
            Store.User author = AppTests.store().newUser("Renowned ");
            AppTests.store().addChapter(AppTests.store().addBook(author, "Renowned Work", "", "", 0), "One", "text", 0, true);
            // A Draft gets no chapter, and neither does Drafter's only book. With h1600dp the hall
            // fits the screen, so Drafter's absence below does not come from scrolling.
            AppTests.store().addBook(author, "A Draft", "", "", 0);
            AppTests.store().addBook(AppTests.store().newUser("Drafter "), "Only A Draft", "", "", 0);
        }
        View hall = Robolectric.buildActivity(MinRenActivity.class).setup().visible().get().getWindow().getDecorView();
        assertTrue(await(() -> findText(hall, "Renowned ") != null));
        View row = findText(hall, "Renowned ");
        while (row.findViewById(R.id.rc_content_rv) == null) row = (View) row.getParent();
        // The row's inner list must hold one item, the book with a chapter; A Draft must not be
        // listed.
        assertEquals(1, ((RecyclerView) row.findViewById(R.id.rc_content_rv)).getAdapter().getItemCount());
        // The info text is matched whole: its 1 and 0 agree with the one book that has a chapter
        // and the zero followers seeded for Renowned.
        assertTrue(AppTests.find(row, R.id.mingren_info, "作品1 · 粉丝0") != null);
        assertTrue(row.findViewById(R.id.mingren_name).getTop() < row.findViewById(R.id.mingren_info).getTop()); // the name heads the counts and follow button
        assertNull(findText(hall, "Drafter "));
    }

    /** An author unfollowed from the hall's first page leaves out none of the next page (the one it falls behind moved up onto the first). */
    @Test
    public void theNextPageOfTheHallAfterAnUnfollowLeavesOutNoAuthor() {
        Store.User me = AppTests.loginWithInterest("Reader ");
        // The returned users are passed to AppTests.remove in finally, so they leave the store
        // even when an assertion fails.
        java.util.List<Store.User> made = AppTests.authorsOverAPage(me, 101);
        try {
            View hall = Robolectric.buildActivity(MinRenActivity.class).setup().visible().get().getWindow().getDecorView();
            // The rows returned after the next page loads are HuDong_MingRenListJson items; one
            // whose NickName starts with Rising must be among them.
            assertTrue(AppTests.unfollowDroppingAndLoadTheNextPage(me, hall, R.id.mingren_checkbox).stream().anyMatch(r -> ((HuDong_MingRenListJson) r).NickName.startsWith("Rising ")));
        } finally {
            AppTests.remove(made);
        }
    }

    /** The phone's contacts: a user of the app and a stranger. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Ignores uri, selection, args and order and returns the same three rows for any query.
         * MatrixCursor checks each row's length against projection, so the caller must ask for
         * four columns in this order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{"+86 138 0000 0001", "Known Friend", 1, 0L});
            rows.addRow(new Object[]{"13800000002", "Stranger", 2, 0L});
            rows.addRow(new Object[]{"13800000003", "Sam", 3, 0L});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as created, so it can answer queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing: insert returns no uri, and delete and update report
         * zero rows, since the tests only read contacts.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Opens the Mine drawer from the toolbar avatar and blocks until its name-and-sex view is
     * found, so the drawer buttons that tests click next are present.
     */
    private static void drawer(MainScreen screen) {
        screen.main.findViewById(R.id.toolbar_avatar_civ).performClick();
        screen.waitFor(R.id.mine_nameandsex_tv, null);
    }

    /**
     * Idles the main looper so work posted by earlier clicks has run, then clicks the view with
     * the given id on the main screen. It checks that the next started intent names the expected
     * activity, and builds that activity from the same intent to return its decor view for text
     * searches. An earlier started intent left unread would be taken here instead and fail the
     * class check.
     */
    private View open(MainScreen screen, int id, Class<? extends Activity> type) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.main.findViewById(id).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get().getWindow().getDecorView();
    }
}
