/*
 * Encodes a cursor in a small model as chapter id, paragraph within the chapter and character,
 * then decodes it in a model whose first chapter has grown. A second test checks the fallbacks for
 * an empty string, an unknown chapter and an out-of-range paragraph.
 */
package com.ixleria.kooreader.kooreader;

import static org.junit.Assert.assertEquals;

import com.ixleria.klibrary.text.model.BookTextModel;
import com.ixleria.klibrary.text.model.TextParagraph;
import com.ixleria.klibrary.text.view.TextCursor;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A saved position comes back in its chapter, even after earlier chapters changed size. */
public class ReadingPositionTest {
    /**
     * c1 gets the given number of paragraphs, so between models built with different numbers only
     * c2's start moves.
     */
    private static BookTextModel model(int firstChapterParagraphs) {
        BookTextModel model = new BookTextModel();
        List<TextParagraph> first = new ArrayList<>();
        for (int i = 0; i < firstChapterParagraphs; i++) {
            first.add(TextParagraph.text(TextParagraph.Kind.TEXT, "x" + i, null));
        }
        model.addChapter("c1", first);
        model.addChapter("c2", Arrays.asList(TextParagraph.text(TextParagraph.Kind.TEXT, "a", null),
                TextParagraph.text(TextParagraph.Kind.TEXT, "bcdef", null)));
        return model;
    }

    @Test
    public void positionSurvivesAnEarlierChapterBeingFilledIn() {
        BookTextModel placeholder = model(1);
        TextCursor reading = new TextCursor(placeholder.getChapterStart(1) + 2, 3);
        String saved = ReadingPosition.encode(placeholder, reading);
        // The paragraph part counts from the chapter's start paragraph, so start + 2 encodes as 2.
        assertEquals("c2|2|3", saved);

        BookTextModel downloaded = model(40);
        assertEquals(new TextCursor(downloaded.getChapterStart(1) + 2, 3), ReadingPosition.decode(downloaded, saved));
    }

    @Test
    public void unknownOrTooFarPositionsFallBackInsideTheBook() {
        BookTextModel model = model(3);
        assertEquals(new TextCursor(0, 0), ReadingPosition.decode(model, ""));
        assertEquals(new TextCursor(0, 0), ReadingPosition.decode(model, "gone|1|1"));
        // c2 has no paragraph at offset 9, so decoding falls to the book's last paragraph at
        // character 0. An empty string or an unknown chapter id gives (0, 0).
        assertEquals(new TextCursor(model.getParagraphsNumber() - 1, 0), ReadingPosition.decode(model, "c2|9|4"));
    }
}
