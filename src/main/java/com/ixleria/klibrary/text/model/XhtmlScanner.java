/*
 * Turns markup into a flat list of paragraphs in one pass, with a fresh scanner for each call.
 * Character data is gathered into a buffer, and flush cuts it into a paragraph at every block tag,
 * line break and image. The open block's attributes and whether it is a heading are kept between
 * tags, so flush can make the buffered text a TEXT, TITLE or MARKER paragraph. Comments,
 * processing instructions, declarations and the content of head, script and style are dropped.
 * Other tags are ignored, and their text stays in the current paragraph.
 */
package com.ixleria.klibrary.text.model;

import com.ixleria.android.kooreader.galaxy.catalog.TagCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a chapter's XHTML into paragraphs. It scans tags tolerantly (HTML entities such as &nbsp;
 * are no XML), so a broken chapter still yields its text. Paragraphs with font-size:0 are the
 * app's page markers "flag*_#bookId#_*chapterId", read from the id or else the font-family.
 */
public final class XhtmlScanner {
    /**
     * One name=value pair: group 2 is a double-quoted value, group 3 a single-quoted one and group
     * 4 an unquoted one. Exactly one of them is set on each match.
     */
    private static final Pattern ATTRIBUTE =
            Pattern.compile("([A-Za-z_:][-A-Za-z0-9_:.]*)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+))");

    /**
     * Paragraphs in document order; scan returns this list itself.
     */
    private final List<TextParagraph> result = new ArrayList<>();
    /**
     * Text of the block being read; flush empties it.
     */
    private final StringBuilder text = new StringBuilder();
    /**
     * Attributes of the last opened block tag, read by flush for id and style. A closing block tag
     * or a marker resets it to empty.
     */
    private Map<String, String> blockAttributes = new HashMap<>();
    /**
     * Whether the open block is h1 to h6, which makes its text a TITLE.
     */
    private boolean title;

    private XhtmlScanner() {
    }

    /**
     * Each call works on its own scanner, so no state carries over from one chapter to the next.
     */
    public static List<TextParagraph> scan(String html) {
        final XhtmlScanner scanner = new XhtmlScanner();
        scanner.run(html);
        return scanner.result;
    }

    private void run(String html) {
        final int length = html.length();
        int skipUntilClosing = -1;
        String skipTag = null;
        int i = 0;
        while (i < length) {
            final char c = html.charAt(i);
            if (c != '<') {
                // Jumps to the next tag in one step; with no further '<', the rest of the input is
                // taken as text.
                final int next = html.indexOf('<', i);
                final int end = next < 0 ? length : next;
                if (skipTag == null) {
                    // Entities are decoded here, before white space is collapsed, so &nbsp;
                    // survives collapse as U+00A0.
                    text.append(decodeEntities(html.substring(i, end)));
                }
                i = end;
                continue;
            }
            // An unclosed comment swallows everything to the end of the input.
            if (html.startsWith("<!--", i)) {
                final int end = html.indexOf("-->", i + 4);
                i = end < 0 ? length : end + 3;
                continue;
            }
            // end is the index of the closing '>', or the input length when none is found. In that
            // case i moves past the length and the loop ends after this tag.
            final int end = tagEnd(html, i + 1);
            final String tag = html.substring(i + 1, Math.min(end, length));
            i = end + 1;
            // Covers processing instructions, doctype and CDATA openers.
            if (tag.startsWith("?") || tag.startsWith("!")) {
                continue;
            }
            final boolean closing = tag.startsWith("/");
            final String body = closing ? tag.substring(1) : tag;
            int nameEnd = 0;
            // The name ends at white space or '/', so "br/" and "img src=…" both give a bare
            // lower-case name.
            while (nameEnd < body.length() && !Character.isWhitespace(body.charAt(nameEnd))
                    && body.charAt(nameEnd) != '/') {
                nameEnd++;
            }
            final String name = body.substring(0, nameEnd).toLowerCase();
            // Inside head, script or style, every tag except the matching closing tag is dropped,
            // and text is already held back above.
            if (skipTag != null) {
                if (closing && name.equals(skipTag)) {
                    skipTag = null;
                }
                continue;
            }
            // A self-closed "<style/>" has nothing to skip, so it is not treated as opening.
            if (!closing && (name.equals("head") || name.equals("script") || name.equals("style"))
                    && !body.endsWith("/")) {
                skipTag = name;
                continue;
            }
            // Both HTML img and SVG image are read, and the SVG form takes its path from
            // xlink:href.
            if (name.equals("img") || name.equals("image")) {
                final Map<String, String> attrs = attributes(body);
                String src = attrs.get("src");
                if (src == null) {
                    src = attrs.get("xlink:href");
                }
                // Text before the image becomes its own paragraph first, so the image keeps its
                // place in the order.
                flush();
                if (src != null && !src.isEmpty()) {
                    result.add(TextParagraph.text(TextParagraph.Kind.IMAGE, src, null));
                }
            } else if (name.equals("br")) {
                flush();
            } else if (name.equals("p") || name.equals("div") || name.equals("li") || isHeading(name)) {
                flush();
                if (closing) {
                    blockAttributes = new HashMap<>();
                    title = false;
                } else {
                    blockAttributes = attributes(body);
                    title = isHeading(name);
                }
            }
        }
        // Text left after the last tag becomes the final paragraph.
        flush();
    }

    private static boolean isHeading(String name) {
        return name.length() == 2 && name.charAt(0) == 'h' && name.charAt(1) >= '1' && name.charAt(1) <= '6';
    }

    /**
     * Returns the index of the first '>' outside quotes, so a '>' inside an attribute value does
     * not end the tag. It returns the length when there is none.
     */
    private static int tagEnd(String html, int from) {
        char quote = 0;
        for (int i = from; i < html.length(); i++) {
            final char c = html.charAt(i);
            if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        return html.length();
    }

    /**
     * Names are lower-cased and values entity-decoded. For a duplicate name, the last value wins.
     */
    private static Map<String, String> attributes(String tagBody) {
        final Map<String, String> map = new HashMap<>();
        final Matcher m = ATTRIBUTE.matcher(tagBody);
        while (m.find()) {
            // A value of "" is a real group, not null, so an empty quoted value is stored as an
            // empty string.
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            map.put(m.group(1).toLowerCase(), decodeEntities(value));
        }
        return map;
    }

    /** The value of a CSS property in a style attribute, or null. */
    static String styleValue(String style, String property) {
        if (style == null) {
            return null;
        }
        // Properties are matched case-insensitively, and the first match wins. For example,
        // "font-size:0; margin-top:30px" gives "30px" for margin-top.
        for (String declaration : style.split(";")) {
            final int colon = declaration.indexOf(':');
            if (colon > 0 && declaration.substring(0, colon).trim().equalsIgnoreCase(property)) {
                return declaration.substring(colon + 1).trim();
            }
        }
        return null;
    }

    /**
     * Reads the leading number and drops its unit. "12.7px" gives 12, while "auto" or null give 0.
     */
    private static int pixels(String value) {
        if (value == null) {
            return 0;
        }
        int i = 0;
        // A value such as "1.2.3" stops at a number that Float.parseFloat rejects, and the catch
        // returns 0.
        while (i < value.length() && (Character.isDigit(value.charAt(i)) || value.charAt(i) == '.')) {
            i++;
        }
        try {
            return i == 0 ? 0 : (int) Float.parseFloat(value.substring(0, i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Turns the buffer into at most one paragraph and empties it, so a call with nothing buffered
     * adds nothing unless the block is a marker.
     */
    private void flush() {
        final String content = collapse(text);
        text.setLength(0);
        final String id = blockAttributes.get("id");
        final String style = blockAttributes.get("style");
        final String fontSize = styleValue(style, "font-size");
        // The size must read as 0 px and start with '0', so "0", "0px" and "0.5em" make a marker,
        // while "small" does not.
        if (fontSize != null && pixels(fontSize) == 0 && fontSize.trim().startsWith("0")) {
            // The key comes from the id if it holds the start separator, and otherwise from the
            // font-family, where it may be quoted.
            String key = id != null && id.contains(TagCodec.START_SEPARATOR) ? id : styleValue(style, "font-family");
            if (key != null && key.contains(TagCodec.START_SEPARATOR) && key.contains(TagCodec.END_SEPARATOR)) {
                key = key.replace("\"", "").replace("'", "").trim();
                result.add(TextParagraph.marker(TagCodec.decodeHead(key), TagCodec.decodeMiddle(key),
                        TagCodec.decodeTail(key), pixels(styleValue(style, "margin-top"))));
            }
            blockAttributes = new HashMap<>();
            return;
        }
        // A block of only spaces or &nbsp; adds no paragraph.
        if (content.replace('\u00a0', ' ').trim().isEmpty()) {
            return;
        }
        String pid = null;
        if (id != null) {
            // A coded id keeps only its tail part as the paragraph id. A plain id is used as it
            // is.
            pid = id.contains(TagCodec.END_SEPARATOR) ? TagCodec.decodeTail(id) : id;
        }
        result.add(TextParagraph.text(title ? TextParagraph.Kind.TITLE : TextParagraph.Kind.TEXT, content, pid));
        // text after an inline break or image continues the block but is not the same paragraph id
        blockAttributes.remove("id");
    }

    /** Collapses XML white space (not &nbsp;) to single spaces and trims it. */
    private static String collapse(CharSequence s) {
        // Leading white space is dropped because space is set only once out holds a character.
        // Trailing white space is dropped because no character follows to write it.
        final StringBuilder out = new StringBuilder(s.length());
        boolean space = false;
        for (int i = 0; i < s.length(); i++) {
            final char c = s.charAt(i);
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                space = out.length() > 0;
            } else {
                if (space) {
                    out.append(' ');
                    space = false;
                }
                out.append(c);
            }
        }
        return out.toString();
    }

    public static String decodeEntities(String s) {
        // Text with no '&' is returned as it is, without copying.
        if (s.indexOf('&') < 0) {
            return s;
        }
        final StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (i < s.length()) {
            final char c = s.charAt(i);
            final int semi = c == '&' ? s.indexOf(';', i) : -1;
            // A '&' with no ';' within 10 characters stays literal, which keeps a stray '&' from
            // eating text up to a far-off ';'.
            if (semi < 0 || semi - i > 10) {
                out.append(c);
                i++;
                continue;
            }
            final String name = s.substring(i + 1, semi);
            String value = null;
            if (name.equals("nbsp")) {
                value = "\u00a0";
            } else if (name.equals("amp")) {
                value = "&";
            } else if (name.equals("lt")) {
                value = "<";
            } else if (name.equals("gt")) {
                value = ">";
            } else if (name.equals("quot")) {
                value = "\"";
            } else if (name.equals("apos")) {
                value = "'";
            } else if (name.startsWith("#")) {
                try {
                    // "&#65;" and "&#x41;" both give "A". A bad number, or a code outside the
                    // Unicode range that Character.toChars rejects, ends in the catch and leaves
                    // the '&' literal.
                    final int code = name.startsWith("#x") || name.startsWith("#X")
                            ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                    value = new String(Character.toChars(code));
                } catch (IllegalArgumentException e) {
                    value = null;
                }
            }
            // For unknown names such as "&copy;" only the '&' is written, and the rest is copied
            // as ordinary characters.
            if (value == null) {
                out.append(c);
                i++;
            } else {
                out.append(value);
                i = semi + 1;
            }
        }
        return out.toString();
    }
}
