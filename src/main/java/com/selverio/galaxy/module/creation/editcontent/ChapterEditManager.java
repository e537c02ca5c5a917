package com.selverio.galaxy.module.creation.editcontent;

import android.app.Activity;
import android.text.Editable;

import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import java.util.HashMap;

import io.github.fensalio.knife.ParagraphEntity;

/**
 * The book and chapter operations under the names the book manager, chapter list and new chapter
 * editor use; each is the EditContentManager operation of the same job.
 */
public class ChapterEditManager extends EditContentManager {

    private static ChapterEditManager instance;

    private final Activity boundActivity;

    public synchronized static ChapterEditManager getInstance(Activity act) {
        if (null == instance || instance.boundActivity != act)
            instance = new ChapterEditManager(act);
        return instance;
    }

    public ChapterEditManager(Activity act) {
        super(act);
        boundActivity = act;
    }

    public String extractParagraphs(String textClean, HashMap<Integer, ParagraphEntity> paragraphMap) {
        return parseParagraphs(textClean, paragraphMap);
    }

    public void formatSpans(Editable editable) {
        replaceItalicSpans(editable);
    }

    public void saveLocal(ChapterEntity chapter, String oldBookId, String oldChapterId) {
        saveChapterLocal(chapter, oldBookId, oldChapterId);
    }

    public void saveChapter(ChapterEntity chapter, String oldBookId, String oldChapterId) {
        saveChapterLocal(chapter, oldBookId, oldChapterId);
    }

    public void setChapter(ChapterEntity chapter, String oldBookId, String oldChapterId) {
        saveChapterLocal(chapter, oldBookId, oldChapterId);
    }

    public void saveBook(BookEntity book, String oldId) {
        saveBookLocal(book, oldId);
    }

    public void setBook(BookEntity book, String oldId) {
        saveBookLocal(book, oldId);
    }

    public void saveBook(BookEntity book, boolean needOpenEditor, boolean needPostEvent) {
        createBook(book, needOpenEditor, needPostEvent);
    }

    /**
     * Saves the chapter to the server, publishing it when isPublish is set, else as a draft.
     */
    public void saveChapter(BookEntity book, ChapterEntity chapter, boolean isPublish) {
        saveBookAndChapter(book, chapter, isPublish);
    }

    /**
     * publish: publish the chapter (a book not on the server yet is created first, a book never
     * published is updated first); otherwise keep it on the server as a draft.
     */
    public void submitChapter(BookEntity book, ChapterEntity chapter, boolean publish) {
        saveBookAndChapter(book, chapter, publish);
    }

    /**
     * A published chapter's new content, its images uploaded first; done is BookChangedEvent 8.
     */
    public void updateChapter(BookEntity book, ChapterEntity chapter) {
        uploadImagesAndPublish(book, chapter);
    }

    /**
     * publish: publish the chapter (a draft is published, a published one is edited); otherwise
     * only its content, publish flag and time are updated.
     */
    public void updateChapter(BookEntity book, ChapterEntity chapter, boolean publish) {
        if (publish) {
            saveBookAndChapter(book, chapter, true);
        } else {
            updateChapter(chapter);
        }
    }

    /**
     * Takes a published chapter back to a draft; done is BookChangedEvent 100.
     */
    public void cancelPublish(ChapterEntity chapter) {
        deleteChapter(chapter);
    }
}
