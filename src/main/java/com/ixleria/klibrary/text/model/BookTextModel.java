/*
 * Builds one text model from chapters added in order, keeping every paragraph in a single list and
 * recording the index where each chapter begins. Each chapter's range starts at its empty
 * CHAPTER_START marker and runs up to the next chapter's start, or to the end for the last one.
 * chapterOf maps a paragraph back to its chapter by binary search over the start indices, and
 * chapter ids are stored in parallel.
 */
package com.ixleria.klibrary.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A text model built chapter by chapter; each chapter begins with an empty CHAPTER_START paragraph.
 */
public final class BookTextModel implements ZLTextModel {
    private final List<TextParagraph> paragraphs = new ArrayList<>();
    /**
     * starts and ids are parallel lists with one slot per chapter, and start indices rise strictly
     * because each chapter adds at least its marker.
     */
    private final List<Integer> starts = new ArrayList<>();
    private final List<String> ids = new ArrayList<>();

    public void addChapter(String chapterId, List<TextParagraph> content) {
        // A first chapter of three paragraphs gives starts [0] and four paragraphs; a second
        // chapter then starts at 4.
        starts.add(paragraphs.size());
        ids.add(chapterId);
        paragraphs.add(TextParagraph.text(TextParagraph.Kind.CHAPTER_START, "", null));
        paragraphs.addAll(content);
    }

    @Override
    public int getParagraphsNumber() {
        return paragraphs.size();
    }

    @Override
    public TextParagraph getParagraph(int index) {
        return paragraphs.get(index);
    }

    @Override
    public int getChapterCount() {
        return starts.size();
    }

    @Override
    public int getChapterStart(int chapter) {
        return starts.get(chapter);
    }

    @Override
    public int getChapterEnd(int chapter) {
        // The end is exclusive: with starts [0, 4] and 9 paragraphs, chapter 0 covers 0..3 and
        // chapter 1 covers 4..8.
        return chapter + 1 < starts.size() ? starts.get(chapter + 1) : paragraphs.size();
    }

    @Override
    public int chapterOf(int paragraph) {
        // Finds the last chapter whose start is at most paragraph; an empty model skips the loop
        // and returns 0.
        int lo = 0;
        int hi = starts.size() - 1;
        while (lo < hi) {
            // Rounding mid up moves lo forward when hi is lo + 1, so the loop cannot stall. With
            // starts [0, 4], paragraph 5 gives mid 1 and lo 1; paragraph 2 gives hi 0 and returns
            // 0.
            final int mid = (lo + hi + 1) / 2;
            if (starts.get(mid) <= paragraph) {
                lo = mid;
            } else {
                hi = mid - 1;
            }
        }
        return lo;
    }

    @Override
    public String getChapterId(int chapter) {
        return ids.get(chapter);
    }

    @Override
    public int findChapter(String chapterId) {
        // An unknown id gives -1, and for a repeated id the first chapter with that id wins.
        return ids.indexOf(chapterId);
    }
}
