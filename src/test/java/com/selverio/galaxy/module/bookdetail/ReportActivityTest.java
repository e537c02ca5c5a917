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
import java.util.Collections;
import java.util.Map;

@RunWith(WithStubServer.class)
public class ReportActivityTest {

    @Test
    public void reportsABookWithReasonNoteAndImageOnlyOnceAReasonIsChosen() throws IOException {
        Store.User me = AppTests.loginWithInterest("Reporter ");
        Store.Book book = BookDetailActivityTest.book("Book 2");
        Activity from = Robolectric.setupActivity(Activity.class);
        IntentRouter.openReportPost(from, book.id, book.authorId);
        ReportActivity report = (ReportActivity) CommentListActivityTest.next(from);
        File image = new File(report.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        report.addSelectedImages(Collections.singletonList(image.getPath()));
        ((EditText) report.findViewById(R.id.report_content_et)).setText("Copied chapters");
        report.findViewById(R.id.toolbar_next_tv).performClick();
        AppTests.await(() -> true);
        assertEquals("您还没有选择举报类型哦", ShadowToast.getTextOfLatestToast());
        assertTrue(AppTests.store().reports.isEmpty());
        report.findViewById(R.id.report_type_1_error).performClick();
        report.findViewById(R.id.toolbar_next_tv).performClick();
        assertTrue(AppTests.await(() -> !AppTests.store().reports.isEmpty() && report.isFinishing()));
        Map<String, Object> sent = AppTests.store().reports.get(0);
        assertEquals(me.id, sent.get("UserId"));
        assertEquals(book.id, sent.get("BookId"));
        assertEquals("Copied chapters", sent.get("Note"));
        assertTrue(sent.get("Images").toString().contains("files/"));
    }
}
