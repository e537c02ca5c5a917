/*
 * Turns del, strike and s tags into strikethrough spans and li tags into bullet spans while
 * Html.fromHtml parses markup. An opening tag drops a zero-width Mark at the current end of the
 * output. The matching closing tag swaps the latest Mark for the real span over the text appended
 * since. The li and ul tags also start a fresh line, so each bullet covers whole lines.
 */
package io.github.fensalio.knife;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.BulletSpan;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Reads back the tags KnifeHtml writes that Html.fromHtml leaves out: del/strike/s as
 * strikethrough, and ul/li as bulleted lines.
 */
public class ListStrikeTagHandler implements Html.TagHandler {

    /**
     * Marks where an open tag began; replaced by the real span when the tag closes.
     */
    private static class Mark {
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Lowercasing lets DEL, Strike or LI match the same branches.
        String name = tag.toLowerCase();
        if (name.equals("del") || name.equals("strike") || name.equals("s")) {
            if (opening) {
                start(output);
            } else {
                end(output, new StrikethroughSpan());
            }
        } else if (name.equals("li")) {
            if (opening) {
                // The line break comes before the Mark so the bullet starts at a line start; the
                // one before end makes the span take in its trailing newline.
                newLine(output);
                start(output);
            } else {
                newLine(output);
                end(output, new BulletSpan());
            }
        } else if (name.equals("ul")) {
            newLine(output);
        }
    }

    private static void newLine(Editable output) {
        // Only appends when text exists and doesn't already end a line, so nested or adjacent tags
        // add no blank lines: "a" becomes "a\n", while "a\n" and "" stay as they are.
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
            output.append('\n');
        }
    }

    private static void start(Editable output) {
        int len = output.length();
        // SPAN_MARK_MARK keeps the zero-length Mark at this offset while later text is appended
        // after it.
        output.setSpan(new Mark(), len, len, Spannable.SPAN_MARK_MARK);
    }

    private static void end(Editable output, Object span) {
        Mark[] marks = output.getSpans(0, output.length(), Mark.class);
        // A closing tag with no open Mark is ignored.
        if (marks.length == 0) {
            return;
        }
        // Marks are shared by all tag kinds, and the last one returned is taken as the tag being
        // closed.
        Mark last = marks[marks.length - 1];
        int start = output.getSpanStart(last);
        output.removeSpan(last);
        int end = output.length();
        // An empty element such as <del></del> adds no span.
        if (start != end) {
            output.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
