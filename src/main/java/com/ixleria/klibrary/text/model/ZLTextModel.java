package com.ixleria.klibrary.text.model;

/**
 * The paragraphs of a book, in reading order, grouped into chapters.
 */
public interface ZLTextModel {
    int getParagraphsNumber();

    TextParagraph getParagraph(int index);

    int getChapterCount();

    /** Index of the chapter's first paragraph (its empty chapter-start paragraph). */
    int getChapterStart(int chapter);

    /** Index one past the chapter's last paragraph. */
    int getChapterEnd(int chapter);

    int chapterOf(int paragraph);

    String getChapterId(int chapter);

    /** The chapter with this id, or -1. */
    int findChapter(String chapterId);
}
