/*
 * Robolectric tests of the report screen, which IntentRouter opens from a bare activity and
 * CommentListActivityTest.next sets up. The stub store keeps each sent report as a map of fields
 * in its reports list. Each test notes the list's size first and then reads the new entries from
 * that index. Sending without a reason shows a toast and stores nothing, while sending with a
 * reason appends one report and closes the screen. Other tests check that a long note leaves the
 * reasons laid out above it, and that reports of a user, a shiritori and an instant are stored.
 */
package com.selverio.galaxy.module.bookdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import backend.Store;
import backend.WithStubServer;

import com.selverio.galaxy.R;
import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.bookdetail.comment.CommentListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

@RunWith(WithStubServer.class)
public class ReportActivityTest {

    @Test
    public void reportsABookWithReasonNoteAndImageOnlyOnceAReasonIsChosen() throws IOException {
        Store.User me = AppTests.loginWithInterest("Reporter ");
        Store.Book book = BookDetailActivityTest.book("Book 2");
        // New reports are appended, so the one this test sends lands at index before.
        int before = AppTests.store().reports.size(); // the class's other test may have reported first
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openReportPost(from, book.id, book.authorId);
        ReportActivity report = (ReportActivity) CommentListActivityTest.next(from);
        // The images are small files in the activity's cache dir, written with a few bytes; the
        // test does not check their content.
        File image = new File(report.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        File second = new File(report.getCacheDir(), "shot2.png");
        // A copy gives a second path, so the report carries two images.
        Files.copy(image.toPath(), second.toPath());
        report.addSelectedImages(Arrays.asList(image.getPath(), second.getPath()));
        ((EditText) report.findViewById(R.id.report_content_et)).setText("Copied chapters");
        report.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.await(() -> true);
        assertEquals("您还没有选择举报类型哦", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the refused send stored nothing.
        assertEquals(before, AppTests.store().reports.size());
        report.findViewById(R.id.report_type_1_error).performClick();
        report.findViewById(R.id.toolbar_next_tv).performClick();
        // The send is confirmed both by a new report and by the screen finishing.
        assertTrue(AppTests.await(() -> AppTests.store().reports.size() > before && report.isFinishing()));
        Map<String, Object> sent = AppTests.store().reports.get(before);
        assertEquals(me.id, sent.get("UserId"));
        assertEquals(book.id, sent.get("BookId"));
        assertEquals("Copied chapters", sent.get("Note"));
        // Splitting on "files/" gives one more piece than there are occurrences, so 3 pieces means
        // both images were sent.
        assertEquals(3, sent.get("Images").toString().split("files/").length); // both images
    }

    /** The reasons stand above the note, in the order the send checks them, and a long note leaves them on screen (they stood under it and went 0px high). */
    @Test
    public void longNoteLeavesTheReasonsOnScreen() {
        AppTests.loginWithInterest("Reporter ");
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openReportPost(from, BookDetailActivityTest.book("Book 3").id, "1");
        ReportActivity report = (ReportActivity) CommentListActivityTest.next(from);
        ((EditText) report.findViewById(R.id.report_content_et)).setText(String.join("\n", Collections.nCopies(40, "Copied chapters")));
        AppTests.await(() -> true);
        // The reason group must end at or above the note's top.
        assertTrue(report.findViewById(R.id.report_select_rg).getBottom() <= report.findViewById(R.id.report_content_et).getTop());
        // The last reason must keep a non-zero height under the long note.
        assertTrue(report.findViewById(R.id.report_type_5_other).getHeight() > 0);
    }

    /** A report of a user, a shiritori or an instant is kept by the server as a book's is. */
    @Test
    public void reportsAUserAShiritoriAndAnInstant() throws IOException {
        AppTests.loginWithInterest("Reporter ");
        Store.User other;
        Store.Story story = AppTests.story("0", "A relay", false);
        Store.Instant instant = new Store.Instant();
        // The other user and the instant are created under the store's lock, and the instant is
        // registered in the instants map under its new id.
        synchronized (AppTests.store()) {
            other = AppTests.store().newUser("Other ");
            instant.id = AppTests.store().newId();
            instant.userId = other.id;
            instant.bookId = BookDetailActivityTest.book("Book 1").id;
            AppTests.store().instants.put(instant.id, instant);
        }
        Activity from = Robolectric.setupActivity(Activity.class);
        // Targets are listed in the order the loop reports them, index n matching pass n.
        String[] targets = {other.id, story.id, instant.id};
        int before = AppTests.store().reports.size();
        for (int n = 0; n < targets.length; n++) {
            // Each pass opens the report screen through a different IntentRouter entry with its
            // own target id.
            if (n == 0) IntentRouter.openReportComment(from, other.id);
            if (n == 1) IntentRouter.openReportUser(from, story.id, story.userId);
            if (n == 2) IntentRouter.openReportContent(from, instant.id, other.id);
            ReportActivity report = (ReportActivity) CommentListActivityTest.next(from);
            File image = new File(report.getCacheDir(), "shot.png");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            report.addSelectedImages(Collections.singletonList(image.getPath()));
            report.findViewById(R.id.report_type_2_sexandpolitics).performClick();
            report.findViewById(R.id.toolbar_next_tv).performClick();
            // For example, with before at 2, pass n=1 expects 4 reports and reads its own at index
            // 3.
            int count = before + n + 1;
            assertTrue(AppTests.await(() -> AppTests.store().reports.size() == count && report.isFinishing()));
            // containsValue finds the target id among the report's fields, whatever key holds it.
            assertTrue(AppTests.store().reports.get(count - 1).containsValue(targets[n]));
        }
    }
}
