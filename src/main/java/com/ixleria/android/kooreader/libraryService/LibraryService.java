package com.ixleria.android.kooreader.libraryService;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixleria.kooreader.book.Book;
import com.ixleria.kooreader.book.IBookCollection;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * The reader's book collection: every existing book zip is a book, known by its path and id.
 * It is always ready; bind runs its callback on the main thread and returns once it has run, as
 * a bound service's bind does (the reader sets and clears its jump target around the call).
 */
public final class LibraryService implements IBookCollection {
    private static final Map<Long, Book> BOOKS = new HashMap<>();

    public void bind(Context context, Runnable onBound) {
        if (onBound == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onBound.run();
        } else {
            FutureTask<Void> task = new FutureTask<>(onBound, null);
            new Handler(Looper.getMainLooper()).post(task);
            try {
                task.get();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                throw new RuntimeException(e.getCause());
            }
        }
    }

    public void unbind() {
    }

    public void runWhenReady(Activity activity, Runnable action) {
        bind(activity, action);
    }

    @Override
    public Book getBookByFile(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        final Book book = new Book(path);
        synchronized (BOOKS) {
            BOOKS.put(book.getId(), book);
        }
        return book;
    }

    @Override
    public Book getBookById(long id) {
        synchronized (BOOKS) {
            return BOOKS.get(id);
        }
    }

    /** The books have no links to remember. */
    @Override
    public void markHyperlinkAsVisited(Book book, String linkId) {
    }
}
