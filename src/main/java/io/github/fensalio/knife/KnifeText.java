package io.github.fensalio.knife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * Rich text editor of the chapter editor: bold, italic, underline and paragraph alignment on the
 * selection, a typing style for the cursor (FORMAT_STYPE 1 bold, 2 italic, 3 both, and
 * isUnderline), inline images, undo/redo, export to HTML (KnifeHtml), a word count listener and
 * a history save at most every SAVE_INTERVAL_MS while the text changes.
 */
public class KnifeText extends EditText {

    public static final int FORMAT_BOLD = 1;
    public static final int FORMAT_ITALIC = 2;

    private static final long SAVE_INTERVAL_MS = 30 * 1000;
    private static final int HISTORY_SIZE = 50;
    private static final char OBJECT_CHAR = '\uFFFC';

    /**
     * Word count listener: called with the number of characters of the text, line breaks not
     * counted (as the editor counts a loaded chapter), after every change.
     */
    public interface ContentListener {
        void onContentChanged(int wordCount);
    }

    /**
     * History listener: called with the text as HTML when a change comes SAVE_INTERVAL_MS or
     * more after the last saved one.
     */
    public interface SaveHistoryListener {
        void onSaveHistory(String html);
    }

    public int FORMAT_STYPE;
    public boolean isUnderline;

    private ContentListener contentListener;
    private SaveHistoryListener saveHistoryListener;
    private long lastDate;
    private int targetWidth;
    private int musicId;
    private boolean tagSensitive;

    private LinkedList<State> undoStack;
    private LinkedList<State> redoStack;
    private State pending;
    private boolean restoring;
    private boolean loading;

    private static final class State {
        final SpannableStringBuilder text;
        final int selection;

        State(CharSequence text, int selection) {
            this.text = new SpannableStringBuilder(text);
            this.selection = selection;
        }
    }

    public KnifeText(Context context) {
        super(context);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KnifeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        undoStack = new LinkedList<>();
        redoStack = new LinkedList<>();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoring && !loading) {
                    pending = new State(s, getSelectionStart());
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (restoring || loading || count == 0) {
                    return;
                }
                Editable text = getEditableText();
                int end = start + count;
                if ((FORMAT_STYPE & FORMAT_BOLD) != 0) {
                    text.setSpan(new MyStyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if ((FORMAT_STYPE & FORMAT_ITALIC) != 0) {
                    text.setSpan(new MyStyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (isUnderline) {
                    text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!tagSensitive) {
                    // an edit clears the sensitive-word colour of what it touches
                    for (ForegroundColorSpan span : text.getSpans(start, end, ForegroundColorSpan.class)) {
                        text.removeSpan(span);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!restoring && !loading && pending != null) {
                    undoStack.push(pending);
                    if (undoStack.size() > HISTORY_SIZE) {
                        undoStack.removeLast();
                    }
                    redoStack.clear();
                }
                pending = null;
                if (contentListener != null) {
                    contentListener.onContentChanged(wordCount(s));
                }
                if (!loading && saveHistoryListener != null
                        && System.currentTimeMillis() - lastDate >= SAVE_INTERVAL_MS) {
                    lastDate = System.currentTimeMillis();
                    saveHistoryListener.onSaveHistory(toHtml(true)); // in the form chapters are kept in, which a version's preview and restore read (false kept each indent, so they showed it twice)
                }
            }
        });
    }

    /**
     * New text starts a new history; it is not itself an undoable change.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        loading = true;
        try {
            super.setText(text, type);
        } finally {
            loading = false;
        }
        if (undoStack != null) {
            undoStack.clear();
            redoStack.clear();
        }
    }

    public void setContentListener(ContentListener listener) {
        this.contentListener = listener;
    }

    public void setSaveHistoryListener(SaveHistoryListener listener) {
        this.saveHistoryListener = listener;
    }

    public void setLastDate(long lastDate) {
        this.lastDate = lastDate;
    }

    /**
     * Width of inserted images in pixels; 0 uses the editor's width.
     */
    public void setTargetWidth(int targetWidth) {
        this.targetWidth = targetWidth;
    }

    /**
     * Index of the next music span, after those already in the text.
     */
    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    /**
     * While true, coloured (sensitive word) spans in set or typed text are kept.
     */
    public void setTagSensitive(boolean tagSensitive) {
        this.tagSensitive = tagSensitive;
    }

    /**
     * Switches bold (1) or italic (2) on or off for the text typed at the cursor.
     */
    public void setFormatType(int format) {
        FORMAT_STYPE ^= format;
    }

    public void setUnderline(boolean underline) {
        this.isUnderline = underline;
    }

    public void bold(boolean valid) {
        style(Typeface.BOLD, valid);
    }

    public void italic(boolean valid) {
        style(Typeface.ITALIC, valid);
    }

    public void underline(boolean valid) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        recordChange();
        for (UnderlineSpan span : text.getSpans(start, end, UnderlineSpan.class)) {
            splitAround(text, span, start, end);
        }
        if (valid) {
            text.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Whether the whole selection (or the character before the cursor) is bold (1) or italic (2).
     */
    public boolean contains(int format) {
        final int style = format == FORMAT_BOLD ? Typeface.BOLD : format == FORMAT_ITALIC ? Typeface.ITALIC : -1;
        if (style < 0) {
            return false;
        }
        int[] range = checkedRange(getSelectionStart(), getSelectionEnd());
        if (range == null) {
            return false;
        }
        Editable text = getEditableText();
        for (int i = range[0]; i < range[1]; i++) {
            boolean found = false;
            for (StyleSpan span : text.getSpans(i, i + 1, StyleSpan.class)) {
                if ((span.getStyle() & style) != 0) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the whole range (or the character before start when it is empty) is underlined.
     */
    public boolean containUnderline(int start, int end) {
        int[] range = checkedRange(start, end);
        if (range == null) {
            return false;
        }
        Editable text = getEditableText();
        for (int i = range[0]; i < range[1]; i++) {
            if (text.getSpans(i, i + 1, UnderlineSpan.class).length == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Gives the paragraphs of the selection the alignment (valid) or back the normal one, keeping
     * each paragraph's id.
     */
    public void align(Layout.Alignment alignment, boolean valid) {
        Editable text = getEditableText();
        int start = paragraphStart(text, getSelectionStart());
        int end = paragraphEnd(text, getSelectionEnd());
        recordChange();
        for (int p = start; p <= end && p <= text.length(); ) {
            int pEnd = paragraphEnd(text, p);
            String id = null;
            for (AlignmentSpan span : text.getSpans(p, pEnd, AlignmentSpan.class)) {
                if (span instanceof KnifeAlignmentSpan && id == null) {
                    id = ((KnifeAlignmentSpan) span).getParagraphId();
                }
                text.removeSpan(span);
            }
            if (pEnd > p) {
                text.setSpan(new KnifeAlignmentSpan(valid ? alignment : Layout.Alignment.ALIGN_NORMAL, id),
                        p, pEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            p = pEnd + 1;
        }
    }

    /**
     * Sets the alignment and id of each non-empty line from the map: entry n for the n-th
     * non-empty line, as the chapter parsers fill it.
     */
    public void alignInit(HashMap<Integer, ParagraphEntity> paragraphs) {
        Editable text = getEditableText();
        int mapIndex = 0;
        int lineStart = 0;
        while (lineStart <= text.length()) {
            int lineEnd = paragraphEnd(text, lineStart);
            if (text.subSequence(lineStart, lineEnd).toString().replace('\u00A0', ' ').trim().length() > 0) { // an empty paragraph is only its indent here
                ParagraphEntity align = paragraphs.get(mapIndex++);
                if (align != null && align.pAlig != null) {
                    text.setSpan(new KnifeAlignmentSpan(align.pAlig, align.pId),
                            lineStart, lineEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            lineStart = lineEnd + 1;
        }
    }

    /**
     * Inserts the image file on its own line at the cursor, scaled to the target width.
     */
    public void insertImage(String path) {
        int width = targetWidth > 0 ? targetWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        Bitmap bitmap = getScaledBitmap(path, width);
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() > width && width > 0) {
            bitmap = getMusicScaledBitmap(bitmap, width);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Editable text = getEditableText();
        int start = Math.max(0, getSelectionStart());
        SpannableStringBuilder image = new SpannableStringBuilder();
        if (start > 0 && text.charAt(start - 1) != '\n') {
            image.append('\n');
        }
        int at = image.length();
        image.append(OBJECT_CHAR);
        image.setSpan(new ImageSpan(drawable, path), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        image.append('\n');
        text.insert(start, image);
        setSelection(Math.min(text.length(), start + image.length()));
    }

    /**
     * Local paths of the images in the text still to be uploaded, in text order; images already
     * on the server (http:// URLs, as the editor tells them apart) and music spans not included.
     */
    public ArrayList<String> getContentImagePath() {
        Editable text = getEditableText();
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        ArrayList<ImageSpan> images = new ArrayList<>();
        for (ImageSpan span : spans) {
            if (!(span instanceof AudioSpan) && span.getSource() != null && !span.getSource().contains("http://")) {
                images.add(span);
            }
        }
        ArrayList<String> paths = new ArrayList<>();
        while (!images.isEmpty()) {
            ImageSpan first = images.get(0);
            for (ImageSpan span : images) {
                if (text.getSpanStart(span) < text.getSpanStart(first)) {
                    first = span;
                }
            }
            images.remove(first);
            paths.add(first.getSource());
        }
        return paths;
    }

    /**
     * Decodes the image file sampled down towards width (the result may stay somewhat wider);
     * null when it can't be read.
     */
    public Bitmap getScaledBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        options.inSampleSize = width > 0 && options.outWidth > width
                ? (int) Math.ceil((double) options.outWidth / width) : 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The bitmap scaled to width, keeping its aspect ratio.
     */
    public Bitmap getMusicScaledBitmap(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        float scale = width / (float) bitmap.getWidth();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The text as HTML; replace leaves out line breaks and empty paragraphs (see KnifeHtml).
     */
    public String toHtml(boolean replace) {
        Editable text = getEditableText();
        for (int p = 0; p < text.length(); p = paragraphEnd(text, p) + 1) { // KnifeHtml writes one paragraph per alignment span
            int end = paragraphEnd(text, p);
            KnifeAlignmentSpan[] spans = text.getSpans(p, end, KnifeAlignmentSpan.class);
            if (end > p && (spans.length != 1 || text.getSpanStart(spans[0]) != p || text.getSpanEnd(spans[0]) != end)) {
                for (KnifeAlignmentSpan span : spans) {
                    text.removeSpan(span);
                }
                text.setSpan(spans.length == 0 ? new KnifeAlignmentSpan(Layout.Alignment.ALIGN_NORMAL, null)
                        : new KnifeAlignmentSpan(spans[0].getAlignment(), spans[0].getParagraphId()), p, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return KnifeHtml.toHtml(text, replace, "");
    }

    public boolean undoValid() {
        return !undoStack.isEmpty();
    }

    public boolean redoValid() {
        return !redoStack.isEmpty();
    }

    public void undo() {
        if (undoValid()) {
            redoStack.push(new State(getEditableText(), getSelectionStart()));
            restore(undoStack.pop());
        }
    }

    public void redo() {
        if (redoValid()) {
            undoStack.push(new State(getEditableText(), getSelectionStart()));
            restore(redoStack.pop());
        }
    }

    private void restore(State state) {
        restoring = true;
        try {
            Editable text = getEditableText();
            text.replace(0, text.length(), state.text);
            setSelection(Math.max(0, Math.min(state.selection, text.length())));
        } finally {
            restoring = false;
        }
    }

    /**
     * Saves the text before a change of spans only, which the text watcher does not see.
     */
    private void recordChange() {
        undoStack.push(new State(getEditableText(), getSelectionStart()));
        if (undoStack.size() > HISTORY_SIZE) {
            undoStack.removeLast();
        }
        redoStack.clear();
    }

    private void style(int style, boolean valid) {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start >= end) {
            return;
        }
        Editable text = getEditableText();
        recordChange();
        for (StyleSpan span : text.getSpans(start, end, StyleSpan.class)) {
            if ((span.getStyle() & style) != 0) {
                splitAround(text, span, start, end);
            }
        }
        if (valid) {
            text.setSpan(new MyStyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Removes the span from start..end, keeping it on the parts outside.
     */
    private static void splitAround(Spannable text, Object span, int start, int end) {
        int spanStart = text.getSpanStart(span);
        int spanEnd = text.getSpanEnd(span);
        text.removeSpan(span);
        if (spanStart < start) {
            text.setSpan(copyOf(span), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spanEnd > end) {
            text.setSpan(copyOf(span), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new MyStyleSpan(((StyleSpan) span).getStyle());
        }
        return new UnderlineSpan();
    }

    private int[] checkedRange(int start, int end) {
        if (start < 0 || end < 0) {
            return null;
        }
        if (start == end) {
            if (start == 0) {
                return null;
            }
            return new int[]{start - 1, start};
        }
        return new int[]{Math.min(start, end), Math.max(start, end)};
    }

    private static int paragraphStart(CharSequence text, int offset) {
        int i = Math.max(0, Math.min(offset, text.length()));
        while (i > 0 && text.charAt(i - 1) != '\n') {
            i--;
        }
        return i;
    }

    private static int paragraphEnd(CharSequence text, int offset) {
        int i = Math.max(0, Math.min(offset, text.length()));
        while (i < text.length() && text.charAt(i) != '\n') {
            i++;
        }
        return i;
    }

    private static int wordCount(CharSequence text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\n') {
                count++;
            }
        }
        return count;
    }
}
