/*
 * Converts styled text to and from HTML. fromHtml hands parsing to the platform Html parser, while
 * toHtml walks the spans itself. appendBlocks cuts the text at paragraph-span boundaries and picks
 * a writer by the kinds of spans found. The list, quote and alignment writers nest their tags and
 * pass each range down to appendLines, which splits it at newlines, and then to appendStyledRun,
 * which emits character tags and escaped text. Each toHtml call clears the static usedIds list,
 * which every caller shares, so that fresh random paragraph ids do not repeat; tidyParagraphs or
 * trimParagraphs then post-processes the string.
 */
package io.github.fensalio.knife;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.ParagraphStyle;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KnifeHtml {
    /**
     * Holds the paragraph ids written so far in the current conversion; a random id is only
     * accepted if it is not already here.
     */
    private static ArrayList<String> usedIds = new ArrayList<>();
    private static String idPrefix;

    public static Spanned fromHtml(String source) {
        return Html.fromHtml(source, null, new ListStrikeTagHandler());
    }

    /**
     * Behaves like the three-argument form with replace false: newlines become <br/> tags and
     * paragraphs go through tidyParagraphs.
     */
    public static String toHtml(Spanned text, String userId) {
        StringBuilder out = new StringBuilder();
        idPrefix = userId;
        usedIds.clear();
        appendBlocks(false, out, text);
        return tidyParagraphs(out.toString());
    }

    /**
     * With replace true, newlines produce no <br/>, and the result goes through trimParagraphs,
     * which trims paragraph content and drops empty paragraphs.
     */
    public static String toHtml(Spanned text, boolean replace, String id) {
        StringBuilder out = new StringBuilder();
        idPrefix = id;
        usedIds.clear();
        appendBlocks(replace, out, text);
        return replace ? trimParagraphs(out.toString()) : tidyParagraphs(out.toString());
    }

    /**
     * Each pass covers the range up to the next change in paragraph spans. Two spans are matched
     * by their order: bullet then quote, quote then bullet, or two alignments. A single span is
     * matched by its type. Three or more spans all go to the alignment writer, and anything else
     * is written as plain lines.
     */
    private static void appendBlocks(Boolean replace, StringBuilder out, Spanned text) {
        int next;
        for (int i = 0; i < text.length(); i = next) {
            next = text.nextSpanTransition(i, text.length(), ParagraphStyle.class);

            ParagraphStyle[] spans = text.getSpans(i, next, ParagraphStyle.class);
            if (spans.length == 2) {
                if (spans[0] instanceof BulletSpan &&
                        spans[1] instanceof QuoteSpan) {
                    // The post-increment passes the boundary as the range end and then moves the
                    // loop one character past it, so the character at the boundary is never
                    // written. The appendLines branches skip nothing.
                    appendBulletList(replace, out, text, i, next++);
                } else if (spans[0] instanceof QuoteSpan &&
                        spans[1] instanceof BulletSpan) {
                    appendQuoteWithList(replace, out, text, i, next++);
                } else if (spans[0] instanceof AlignmentSpan &&
                        spans[1] instanceof AlignmentSpan) {
                    appendAlignedParagraphs(replace, out, text, i, next++);
                } else {
                    appendLines(replace, out, text, i, next);
                }
            } else if (spans.length == 1) {
                if (spans[0] instanceof BulletSpan) {
                    appendBulletItems(replace, out, text, i, next++);
                } else if (spans[0] instanceof QuoteSpan) {
                    appendQuoteItems(replace, out, text, i, next++);
                } else if (spans[0] instanceof AlignmentSpan) {
                    appendAlignedParagraphs(replace, out, text, i, next++);
                } else {
                    appendLines(replace, out, text, i, next);
                }
            } else if (spans.length == 0) {
                appendLines(replace, out, text, i, next);
            } else {
                appendAlignedParagraphs(replace, out, text, i, next++);
            }
        }
    }

    /**
     * Writes one p element for each sub-range of constant alignment, taking the id and alignment
     * from the last span returned. That span is cast to KnifeAlignmentSpan, so every alignment
     * span reaching here must be one; sub-ranges with no alignment span get no p tag.
     */
    private static void appendAlignedParagraphs(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        int next;
        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, AlignmentSpan.class);
            AlignmentSpan[] spans = text.getSpans(i, next, AlignmentSpan.class);

            if (spans.length > 0) {
                // Draws random non-negative ints until one is not in usedIds. The drawn id is
                // replaced below if the span already carries an id.
                String rId = "" + (int)(Math.random() * Integer.MAX_VALUE);
                while (usedIds.contains("" + rId)) {
                    rId = "" + (int)(Math.random() * Integer.MAX_VALUE);
                }
                // 已有段落id时沿用
                if (!TextUtils.isEmpty(((KnifeAlignmentSpan)spans[spans.length - 1]).getParagraphId())) {
                    // A stored id wins, so a paragraph keeps the same id across repeated
                    // conversions.
                    rId = ((KnifeAlignmentSpan)spans[spans.length - 1]).getParagraphId();
                }
                // ALIGN_NORMAL gives a plain p tag, ALIGN_CENTER adds text-align:center, and
                // ALIGN_OPPOSITE adds text-align:right.
                if ("ALIGN_NORMAL".equals(spans[spans.length - 1].getAlignment().name())) {
                    out.append("<p id=\"" + rId + "\">");
                } else if ("ALIGN_CENTER".equals(spans[spans.length - 1].getAlignment().name())) {
                    out.append("<p id=\"" + rId + "\" style=\"text-align:center;\">");
                } else if ("ALIGN_OPPOSITE".equals(spans[spans.length - 1].getAlignment().name())) {
                    out.append("<p id=\"" + rId + "\" style=\"text-align:right;\">");
                }

                ((KnifeAlignmentSpan)spans[spans.length - 1]).setParagraphId(rId);
                // The id, new or stored, is also written back onto the span, so later calls and
                // MyTextView.containAlign see it. Recording it here keeps later random ids,
                // including the ones tidyParagraphs draws, from repeating it.
                usedIds.add(rId);
            }

            appendLines(replace, out, text, i, next);

            if (spans.length > 0) {
                out.append("</p>");
            }
        }
    }

    /**
     * Used when a bullet span comes before a quote span: the quote writer's output becomes one
     * list item in one list.
     */
    private static void appendBulletList(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        out.append("<ul><li>");
        appendQuoteItems(replace, out, text, start, end);
        out.append("</li></ul>");
    }

    private static void appendQuoteWithList(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        out.append("<blockquote>");
        appendBulletItems(replace, out, text, start, end);
        out.append("</blockquote>");
    }

    /**
     * Opens a single ul for the whole range. Inside it, each sub-range gets one li per bullet span
     * that covers it, and the li tags close after the text.
     */
    private static void appendBulletItems(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        int next;

        out.append("<ul>");

        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, BulletSpan.class);

            BulletSpan[] spans = text.getSpans(i, next, BulletSpan.class);
            for (BulletSpan span : spans) {
                out.append("<li>");
            }

            appendLines(replace, out, text, i, next);

            for (BulletSpan span : spans) {
                out.append("</li>");
            }
        }

        out.append("</ul>");
    }

    /**
     * Wraps each sub-range in as many blockquote tags as there are quote spans covering it, and
     * adds no outer element.
     */
    private static void appendQuoteItems(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        int next;

        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, QuoteSpan.class);

            QuoteSpan[] spans = text.getSpans(i, next, QuoteSpan.class);
            for (QuoteSpan span : spans) {
                out.append("<blockquote>");
            }

            appendLines(replace, out, text, i, next);

            for (QuoteSpan span : spans) {
                out.append("</blockquote>");
            }
        }
    }

    /**
     * Splits the range into runs, each ending in a group of consecutive newlines, which are
     * counted instead of written. For "ab", two newlines, "cd" over 0 to 6: the newline at 2
     * starts a group of two, so next is 4, nl is 2, and appendStyledRun(0, 2, 2) follows. No
     * newline is found after that, so "cd" goes out with nl 0.
     */
    private static void appendLines(Boolean replace, StringBuilder out, Spanned text, int start, int end) {
        int next;

        for (int i = start; i < end; i = next) {
            next = TextUtils.indexOf(text, '\n', i, end);

            if (next < 0) {
                next = end;
            }

            int nl = 0;

            while (next < end && text.charAt(next) == '\n') {
                next++;
                nl++;
            }

            appendStyledRun(replace, out, text, i, next - nl, nl);
        }
    }

    /**
     * Splits the run wherever the character spans change. For each piece it opens tags for every
     * span covering it, writes the escaped text, and then closes the tags in reverse order so they
     * nest. Afterwards, each counted newline becomes a <br/> unless replace is set.
     */
    private static void appendStyledRun(Boolean replace, StringBuilder out, Spanned text, int start, int end, int newlines) {
        int next;

        for (int i = start; i < end; i = next) {
            next = text.nextSpanTransition(i, end, CharacterStyle.class);

            CharacterStyle[] spans = text.getSpans(i, next, CharacterStyle.class);

            for (int j = 0; j < spans.length; j++) {
                if (spans[j] instanceof StyleSpan) {
                    // Bold and italic are tested as separate bits, so BOLD_ITALIC opens <b><i> and
                    // closes </i></b>.
                    int style = ((StyleSpan) spans[j]).getStyle();

                    if ((style & Typeface.BOLD) != 0) {
                        out.append("<b>");
                    }

                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("<i>");
                    }
                }

                if (spans[j] instanceof UnderlineSpan) {
                    out.append("<u>");
                }

                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("<del>");
                }

                if (spans[j] instanceof URLSpan) {
                    out.append("<a href=\"");
                    // Double quotes in the URL become &quot; so the href attribute is not cut
                    // short.
                    out.append(((URLSpan) spans[j]).getURL().replace("\"", "&quot;"));
                    out.append("\">");
                }

                // AudioSpan is also an ImageSpan, so it is excluded here and written only once, by
                // the audio branch. Moving i to next leaves appendEscaped an empty range.
                if (spans[j] instanceof ImageSpan &&
                        !(spans[j] instanceof AudioSpan)) {
                    out.append("<img src=\"");
                    out.append(((ImageSpan) spans[j]).getSource());
                    out.append("\" />");
                    // Don't output the dummy character underlying the image.
                    i = next;
                }

                // The audio tag records the span source, plus the drawable's intrinsic width and
                // height.
                if (spans[j] instanceof AudioSpan) {
                    out.append("<audio src=\"");
                    out.append(((ImageSpan) spans[j]).getSource());
                    out.append("\" data-original-width=\"" + ((ImageSpan) spans[j]).getDrawable().getIntrinsicWidth() + "\" data-original-height=\"" + ((ImageSpan) spans[j]).getDrawable().getIntrinsicHeight() + "\"></audio>");
                    // Don't output the dummy character underlying the audio.
                    i = next;
                }
            }

            appendEscaped(out, text, i, next);

            for (int j = spans.length - 1; j >= 0; j--) {
                if (spans[j] instanceof URLSpan) {
                    out.append("</a>");
                }

                if (spans[j] instanceof StrikethroughSpan) {
                    out.append("</del>");
                }

                if (spans[j] instanceof UnderlineSpan) {
                    out.append("</u>");
                }

                if (spans[j] instanceof StyleSpan) {
                    int style = ((StyleSpan) spans[j]).getStyle();

                    if ((style & Typeface.ITALIC) != 0) {
                        out.append("</i>");
                    }

                    if ((style & Typeface.BOLD) != 0) {
                        out.append("</b>");
                    }
                }
            }
        }

        if (!replace) {
            for (int i = 0; i < newlines; i++) {
                out.append("<br/>");
            }
        }
    }

    /**
     * Only <, > and & are turned into entities. Every other character, including surrogates,
     * control characters and non-ASCII text, is copied unchanged.
     */
    private static void appendEscaped(StringBuilder out, CharSequence text, int start, int end) {
        int c;

        for (int i = start; i < end; i++) {
            c = text.charAt(i);

            if (c == '<') {
                out.append("&lt;");
            } else if (c == '>') {
                out.append("&gt;");
            } else if (c == '&') {
                out.append("&amp;");
            } else if (c >= 0xD800 && c <= 0xDFFF) {
                out.append((char) c);
            } else if (c > 0x7E || c < ' ') {
                out.append((char) c);
            } else if (c == ' ') {
                out.append(' ');
            } else {
                out.append((char) c);
            }
        }
    }

    /**
     * Post-processes the output when replace is false. The content of each p element, taken
     * between the first "> and </p>, loses exactly two leading whitespace characters, and a
     * paragraph left empty becomes a single <br/>. Then a p with a fresh id is opened after each
     * </p><br/>, a paragraph is closed before each <br/><p, and a trailing open paragraph is
     * closed.
     */
    private static String tidyParagraphs(String message) {
        Pattern pattern = Pattern.compile("<p [\\s\\S]+?</p>");
        Matcher matcher = pattern.matcher(message);
        while(matcher.find()) {
            String oldHtml = matcher.group();
            String goldHtml = matcher.group().substring(matcher.group().indexOf("\">") + 2, matcher.group().indexOf("</p>"));
            // Example: content with three leading spaces and "hi" keeps one space; content of
            // exactly two spaces becomes empty.
            String newHtml = goldHtml.replaceAll("^\\s{2}", "");
            if (TextUtils.isEmpty(newHtml)){
                message = message.replace(oldHtml, "<br/>");
            } else {
                message = message.replace(oldHtml, oldHtml.replace(goldHtml + "</p>", newHtml + "</p>"));
            }
        }

        // Example: </p><br/> becomes </p>, then a new p tag with a fresh id, then <br/>. Each pass
        // rewrites the first occurrence and records the new id.
        while (message.contains("</p><br/>")) {
            String rId = "" + (int)(Math.random() * Integer.MAX_VALUE);
            while (usedIds.contains("" + rId)) {
                rId = "" + (int)(Math.random() * Integer.MAX_VALUE);
            }
            String ss = "<p id=\"" + rId + "\">";
            message = message.replaceFirst("</p><br/>", "</p>" + ss + "<br/>");
            usedIds.add(rId);
        }

        // One pass rewrites every occurrence, and the result no longer contains the pattern, so
        // the loop ends there.
        while (message.contains("<br/><p")) {
            message =  message.replace("<br/><p", "<br/></p><p");
        }
        // When the string ends in <br/> and the last "<p " comes after the last </p>, that
        // paragraph is still open and is closed here.
        if (!TextUtils.isEmpty(message) && message.length() > 5) {
            String k = message.substring(message.length() - 5, message.length());
            if ("<br/>".equals(k) && message.lastIndexOf("<p ") > message.lastIndexOf("</p>"))
                return message + "</p>";
        }
        return message;
    }

    /**
     * Post-processes the output in replace mode. Each p element's content loses all leading and
     * trailing whitespace and non-breaking spaces, so a space, "hi" and a non-breaking space
     * become "hi". A paragraph with nothing left is removed, tags included.
     */
    private static String trimParagraphs(String message) {

        Matcher matcherReplace = Pattern.compile("(<br/>)+").matcher(message);
        if (matcherReplace.groupCount() > 1) {
            message = message.replaceAll("(<br/>)+", "");
        }

        Pattern pattern = Pattern.compile("<p [\\s\\S]+?</p>");
        Matcher matcher = pattern.matcher(message);
        while(matcher.find()) {
            String oldHtml = matcher.group();
            String goldHtml = matcher.group().substring(matcher.group().indexOf("\">") + 2, matcher.group().indexOf("</p>"));
            String newHtml = goldHtml.replaceAll("^[\\s\\u00A0]+|[\\s\\u00A0]+$", "");
            if (TextUtils.isEmpty(newHtml)){
                message = message.replace(oldHtml, "");
            } else {
                message = message.replace(oldHtml, oldHtml.replace(goldHtml + "</p>", newHtml + "</p>"));
            }
        }
        return message;
    }
}
