package com.selverio.galaxy.common;

import android.content.Context;
import android.content.Intent;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.selverio.galaxy.module.booklist.BookListContributeActivity;
import com.selverio.galaxy.module.booklist.BookListDetailActivity;
import com.selverio.galaxy.module.booklist.EditBookListDetailActivity;
import com.selverio.galaxy.module.creation.BookManagerActivity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.newedit.NewEditChapterActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Routes of the book-list screens (detail, edit, contribute) and of the book manager with its
 * chapter editor; the other routes are in IntentRouter.
 */
public final class BookListNavigator {

    private BookListNavigator() {
    }

    public static void openDetail(Context context, String bookListId, String bookListName) {
        Intent intent = new Intent(context, BookListDetailActivity.class);
        intent.putExtra("book_list_id", bookListId);
        intent.putExtra("book_list_name", bookListName);
        context.startActivity(intent);
    }

    public static void openEdit(Context context, String bookListId, String bookListName, int bookNum) {
        Intent intent = new Intent(context, EditBookListDetailActivity.class);
        intent.putExtra("book_list_id", bookListId);
        intent.putExtra("book_list_name", bookListName);
        intent.putExtra("book_list_book_num", bookNum);
        context.startActivity(intent);
    }

    public static void openSubmission(Context context) {
        context.startActivity(new Intent(context, BookListContributeActivity.class));
    }

    /** The manager of one of my books, loaded from the server by id. */
    public static void openBookById(Context context, String bookId) {
        Intent intent = new Intent(context, BookManagerActivity.class);
        intent.putExtra("BookId", bookId);
        context.startActivity(intent);
    }

    /** The manager of one of my books as stored here, for use offline. */
    public static void openLocalBook(Context context, BookEntity book) {
        Intent intent = new Intent(context, BookManagerActivity.class);
        intent.putExtra("BookEntity", book);
        intent.putExtra("BookId", book.BookId + "");
        context.startActivity(intent);
    }

    /** Opens an existing chapter in the editor (option type 3). */
    public static void openChapter(Context context, BookEntity book, ChapterEntity chapter) {
        Intent intent = new Intent(context, NewEditChapterActivity.class);
        intent.putExtra("CHAPTER_OPTION_TYPE", 3);
        intent.putExtra("NEWBOOK_ENTITY", book);
        intent.putExtra("EDIT_CHAPTER_ENTITY", chapter);
        context.startActivity(intent);
    }

    /** Reads my published book as readers see it, from its first chapter. */
    public static void openReadMode(Context context, String bookId) {
        EventBus.getDefault().post(new OpenBookEvent(bookId, 0, ""));
    }
}
