package com.selverio.galaxy.module.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.creation.allarticle.AllArticleActivity;
import com.selverio.galaxy.module.creation.editcontent.ChooseLimitClassActivity;
import com.selverio.galaxy.module.creation.editcontent.EditChapterActivity;
import com.selverio.galaxy.module.creation.editcontent.MyDialogFragment;

import backend.Store;
import backend.WithStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** A new story made on the create screen is added on the server and opens the chapter editor. */
@RunWith(WithStubServer.class)
public class CreateNewStoryActivityTest {

    @Test
    public void nextCreatesTheBookAndOpensTheEditor() {
        UserJson me = AppTests.loginGuest();
        resetEditor();
        CreateNewStoryActivity activity = Robolectric.setupActivity(CreateNewStoryActivity.class);
        activity.newstory_title.setText("Story A");
        activity.newstory_describe.setText("About A");
        activity.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditChapterActivity.class.getName(), next.getComponent().getClassName());
        Store store = WithStubServer.server().store;
        synchronized (store) {
            Store.Book book = null;
            for (Store.Book b : store.books.values()) if (b.name.equals("Story A")) book = b;
            assertEquals(me.UserId + "", book.authorId);
            assertEquals("About A", book.note);
        }
    }

    /** A story left without a title (the publish sheet asks for its name later) is still made and opens the editor. */
    @Test
    public void untitledStoryOpensTheEditor() {
        UserJson me = AppTests.loginGuest();
        resetEditor();
        CreateNewStoryActivity activity = Robolectric.setupActivity(CreateNewStoryActivity.class);
        activity.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.started(EditChapterActivity.class);
        Store store = WithStubServer.server().store;
        synchronized (store) {
            assertEquals(1, store.books.values().stream().filter(b -> b.authorId.equals(me.UserId)).count());
        }
    }

    /** A story for an event without a title prefix that admits two classes shows the event, but no empty prefix or class rows; its publish sheet's class row opens the event's classes. */
    @Test
    public void eventWithoutPrefixOrSingleClassShowsNoEmptyRows() {
        AppTests.loginGuest();
        resetEditor();
        Store store = AppTests.store();
        Map<String, Object> event;
        synchronized (store) {
            event = ChooseCategoryActivityTest.contest(store);
            event.put("IsShow", 1);
        }
        CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class, new Intent()
                .putExtra("key_is_from_huodong", true).putExtra("key_huodong_id", (String) event.get("Id"))).setup().visible().get();
        AppTests.waitFor(activity, R.id.newstory_huodong_head_tv, "Contest");
        assertEquals(View.GONE, activity.newstory_huodong_title.getVisibility());
        assertEquals(View.GONE, activity.newstory_huodong_category.getVisibility());
        assertEquals(View.GONE, activity.newstory_huodong_category_line.getVisibility());

        publishSheet(activity).getDialog().findViewById(R.id.cagetory_layout).performClick();
        AppTests.started(ChooseLimitClassActivity.class);
    }

    /** A story for an event with a title prefix goes out under the name its publish dialog confirms, the prefix first, as my works then shows it. */
    @Test
    public void publishedEventStoryCarriesTheEventPrefix() {
        AppTests.loginWithInterest("Entrant ");
        resetEditor();
        Store store = AppTests.store();
        Map<String, Object> event;
        synchronized (store) {
            event = ChooseCategoryActivityTest.contest(store);
            event.put("Prefix", "[Contest]");
            ((java.util.List<?>) event.get("LimitClass")).remove(1);
        }
        CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class, new Intent()
                .putExtra("key_is_from_huodong", true).putExtra("key_huodong_id", (String) event.get("Id"))).setup().visible().get();
        AppTests.waitFor(activity, R.id.newstory_huodong_title, "[Contest]");
        activity.newstory_title.setText("Story P");
        MyDialogFragment sheet = publishSheet(activity);
        EditChapterActivity editor = (EditChapterActivity) sheet.getActivity();
        sheet.getDialog().findViewById(R.id.moreoption_submit).performClick();
        AppTests.waitUntil(() -> AppTests.fragment(editor.getSupportFragmentManager(), NewAlertDialogFragment.class) != null);
        NewAlertDialogFragment confirm = AppTests.fragment(editor.getSupportFragmentManager(), NewAlertDialogFragment.class);
        assertNotNull(AppTests.findText(confirm.getDialog().getWindow().getDecorView(), "《[Contest]Story P》"));
        confirm.getDialog().findViewById(R.id.alert_ok_tv).performClick();
        AppTests.waitUntil(editor::isFinishing);
        AppTests.waitFor(Robolectric.buildActivity(AllArticleActivity.class).setup().visible().get(), 0, "[Contest]Story P");
    }

    /** Goes on from the new story to its editor and opens the publish sheet of a first chapter. */
    private static MyDialogFragment publishSheet(CreateNewStoryActivity activity) {
        activity.findViewById(R.id.toolbar_next_tv).performClick();
        EditChapterActivity editor = Robolectric.buildActivity(EditChapterActivity.class, AppTests.started(EditChapterActivity.class)).setup().get();
        ((EditText) editor.findViewById(R.id.publish_title_et)).setText("One");
        ((EditText) editor.findViewById(R.id.publish_content_kt)).setText("Text");
        editor.findViewById(R.id.submit_text).performClick();
        AppTests.waitUntil(() -> AppTests.fragment(editor.getSupportFragmentManager(), MyDialogFragment.class) != null);
        return AppTests.fragment(editor.getSupportFragmentManager(), MyDialogFragment.class);
    }

    /** The title field stands above the intro, so a long intro leaves it on screen (under the intro it went 0px high). */
    @Test
    public void longIntroLeavesTheTitleOnScreen() {
        AppTests.loginGuest();
        resetEditor();
        CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class).setup().visible().get();
        activity.newstory_describe.setText(String.join("\n", java.util.Collections.nCopies(40, "About the story")));
        AppTests.await(() -> true);
        assertTrue(activity.newstory_title.getHeight() > 0 && activity.newstory_title.getBottom() <= activity.newstory_describe.getTop());
    }

    /** Before a cover is chosen, the cover label says 添加封面 and opens the cover chooser. */
    @Test
    public void coverLabelOpensTheCoverChooser() {
        AppTests.loginGuest();
        resetEditor();
        CreateNewStoryActivity activity = Robolectric.buildActivity(CreateNewStoryActivity.class).setup().visible().get();
        AppTests.waitFor(activity, R.id.newstory_cover_text, "添加封面").performClick();
        AppTests.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("covermune") != null);
    }

    /** The editor helper is kept for the process; each test is a new start of the app. */
    static void resetEditor() {
        try {
            java.lang.reflect.Field f = com.selverio.galaxy.module.creation.editcontent.EditContentManager.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
