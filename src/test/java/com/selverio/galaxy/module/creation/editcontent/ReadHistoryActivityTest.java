/*
 * Opens ReadHistoryActivity directly with a hand-built chapter and an empty book entity, then
 * inspects what the preview's knife editor builds from the chapter HTML. The music test registers
 * fake media with ShadowMediaPlayer and plays the audio span. It reads the activity's private
 * player by reflection and checks it across the lifecycle. The other tests check the alignment
 * span and paragraph id that follow an empty paragraph, and that the title view lies inside the
 * window when the content is long.
 */
package com.selverio.galaxy.module.creation.editcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Editable;

import com.selverio.galaxy.AppTests;
import com.selverio.galaxy.module.creation.editcontent.music.service.MusicPlayerManager;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import io.github.fensalio.knife.AudioSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.WithStubServer;

/** Tapping a music span in a history preview plays the song and keeps it playing until the preview closes. */
@RunWith(WithStubServer.class)
public class ReadHistoryActivityTest {

    @Test
    public void tappedMusicKeepsPlaying() throws Exception {
        // A guest login is enough, because nothing here is read from the store.
        AppTests.loginGuest();
        String song = "/sdcard/song.mp3";
        // ShadowMediaPlayer only prepares data sources that have registered media info; here that
        // is a 60000 ms duration and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(60000, 100));
        ChapterEntity chapter = new ChapterEntity();
        chapter.Title = "Music";
        // The audio tag's src must equal the registered path, or the player finds no media.
        chapter.Content = "<p>Words<audio src=\"" + song + "\" data-original-width=\"10\"></audio></p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class)
                .putExtra("EDIT_CHAPTER_ENTITY", chapter).putExtra("NEWBOOK_ENTITY", new BookEntity()).putExtra("IsFromHistory", true);
        // The controller is kept so the test can drive pause, stop and destroy later.
        org.robolectric.android.controller.ActivityController<ReadHistoryActivity> controller = Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup().visible();
        ReadHistoryActivity preview = controller.get();
        Editable text = preview.knifeText.getText();
        // Takes the first AudioSpan parsed from the audio tag; the index throws if none was built.
        AudioSpan span = text.getSpans(0, text.length(), AudioSpan.class)[0];
        // Plays the span over its own range, as a tap on it would.
        span.play(preview.knifeText, text.getSpanStart(span), text.getSpanEnd(span));
        for (int i = 0; i < 25; i++) AppTests.waitUntil(() -> true); // half a second, past the 300 ms icon refresh
        // musicManager is private, so reflection reads the instance the preview holds.
        java.lang.reflect.Field f = ReadHistoryActivity.class.getDeclaredField("musicManager");
        f.setAccessible(true);
        MusicPlayerManager player = (MusicPlayerManager) f.get(preview);
        assertEquals(MusicPlayerManager.STATE_PLAYING, player.getState());
        // Full teardown; afterwards the same player must report idle.
        controller.pause().stop().destroy();
        assertEquals(MusicPlayerManager.STATE_IDLE, player.getState()); // released (it played on)
    }

    /** In a version with an empty line, the paragraph after it keeps its own alignment and id (the empty line took them). */
    @Test
    public void paragraphAfterAnEmptyLineKeepsItsAlignment() {
        AppTests.loginGuest();
        ChapterEntity chapter = new ChapterEntity();
        chapter.Title = "Lines";
        // There are three paragraphs: id 1, an empty id 9 holding only a line break, and a centred
        // id 2.
        chapter.Content = "<p id=\"1\">Alpha</p><p id=\"9\"><br/></p><p id=\"2\" style=\"text-align:center;\">Beta</p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class)
                .putExtra("EDIT_CHAPTER_ENTITY", chapter).putExtra("NEWBOOK_ENTITY", new BookEntity()).putExtra("IsFromHistory", true);
        ReadHistoryActivity preview = Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup().visible().get();
        Editable text = preview.knifeText.getText();
        // Collects alignment spans that overlap the four characters of "Beta".
        io.github.fensalio.knife.KnifeAlignmentSpan[] beta = text.getSpans(text.toString().indexOf("Beta"), text.toString().indexOf("Beta") + 4, io.github.fensalio.knife.KnifeAlignmentSpan.class);
        // Exactly one span, so the empty paragraph's span does not reach into Beta's line.
        assertEquals(1, beta.length);
        assertEquals(android.text.Layout.Alignment.ALIGN_CENTER, beta[0].getAlignment());
        assertEquals("2", beta[0].getParagraphId());
    }

    /** The preview of a chapter longer than the screen shows its title on the screen, over the text (it stood after the text, off the screen). */
    @Test
    public void longChapterPreviewShowsItsTitle() {
        AppTests.loginGuest();
        ChapterEntity chapter = new ChapterEntity();
        chapter.Title = "Long";
        // A char array of 60 NULs, each replaced, yields sixty "Line" paragraphs that share one
        // id. This preview omits the IsFromHistory extra.
        chapter.Content = new String(new char[60]).replace("\0", "<p id=\"1\">Line</p>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadHistoryActivity.class)
                .putExtra("EDIT_CHAPTER_ENTITY", chapter).putExtra("NEWBOOK_ENTITY", new BookEntity());
        ReadHistoryActivity preview = Robolectric.buildActivity(ReadHistoryActivity.class, intent).setup().visible().get();
        int[] at = new int[2];
        preview.title.getLocationInWindow(at);
        // The title must have height, and its bottom in window coordinates must not pass the decor
        // view's height.
        assertTrue(preview.title.getHeight() > 0 && at[1] + preview.title.getHeight() <= preview.getWindow().getDecorView().getHeight());
    }
}
