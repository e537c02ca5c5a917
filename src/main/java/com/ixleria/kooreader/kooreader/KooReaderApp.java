package com.ixleria.kooreader.kooreader;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.download.ChapterDownloader;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity;
import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.core.library.ZLibrary;
import com.ixleria.klibrary.core.options.Config;
import com.ixleria.klibrary.core.util.SystemInfo;
import com.ixleria.klibrary.core.view.ZLViewWidget;
import com.ixleria.klibrary.text.view.FixedTextPosition;
import com.ixleria.klibrary.text.view.TextCursor;
import com.ixleria.kooreader.book.Book;
import com.ixleria.kooreader.book.Bookmark;
import com.ixleria.kooreader.book.IBookCollection;
import com.ixleria.kooreader.bookmodel.BookModel;
import com.ixleria.kooreader.bookmodel.TOCTree;
import com.ixleria.kooreader.kooreader.options.ReadingOptions;
import com.ixleria.kooreader.kooreader.options.ViewOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The book reader application: the open book, its page view, the reading options, the saved
 * reading position (per book, as chapter id + paragraph offset, so it survives a chapter being
 * filled in), and the per-page tap areas and paragraph comment counts the page hooks register.
 */
public final class KooReaderApp extends ZLApplication implements Config.Listener {
    public final IBookCollection Collection;
    public final ViewOptions ViewOptions;
    public final ViewOptions.PageTurning PageTurningOptions = new ViewOptions.PageTurning();
    public volatile BookModel Model;
    public final KooView BookTextView;

    private final SystemInfo systemInfo;
    private final Map<String, List<Click_Entity>> clickEntities = new HashMap<>();
    private final Map<String, String> tuCaoNums = new HashMap<>();
    private final List<Bookmark> invisibleBookmarks = new ArrayList<>();
    private ExecutorService background = Executors.newSingleThreadExecutor();
    private String shownChapterId;
    /** True while a page is painted: a refresh asked for by the painting itself is not repeated. */
    volatile boolean painting;

    public static KooReaderApp Instance() {
        return (KooReaderApp) ZLApplication.Instance();
    }

    public KooReaderApp(SystemInfo systemInfo, IBookCollection collection) {
        this.systemInfo = systemInfo;
        Collection = collection;
        final ZLibrary library = ZLibrary.Instance();
        final float density = library != null ? library.getDPI() : 1;
        final float sp = library != null && library.getContext() != null
                ? library.getContext().getResources().getDisplayMetrics().scaledDensity : density;
        ViewOptions = new ViewOptions(density, sp);
        BookTextView = new KooView(this);
        Config.Instance().addListener(this);
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public KooView getTextView() {
        return BookTextView;
    }

    public Book getCurrentBook() {
        final BookModel model = Model;
        return model != null ? model.Book : null;
    }

    private String bookId() {
        final Book book = getCurrentBook();
        return book != null ? book.getBookId() : "";
    }

    // ---- opening and reloading ----

    public void openBook(Book book) {
        if (book == null) {
            return;
        }
        shownChapterId = null; // the catalog read anew on each open took the local reading mark: the shown chapter marks it again
        try {
            Model = BookModel.load(book);
        } catch (IOException e) {
            if (getWindow() != null) {
                getWindow().processException(e);
            }
            return;
        }
        BookTextView.setModel(Model.TextModel, book.getBookId());
        restorePosition();
        showBookTextView();
    }

    /** The book file changed (a chapter was written); with reloadNow the open model is read again. */
    public void onChapterUpdate(Book book, boolean reloadNow) {
        if (!reloadNow || book == null || Model == null || !book.equals(Model.Book)) {
            return;
        }
        storePosition();
        openBook(book);
    }

    public void onBookUpdated(Book book) {
        final ZLViewWidget widget = getViewWidget();
        if (widget != null && book != null && book.equals(getCurrentBook())) {
            widget.repaint();
        }
    }

    public void showBookTextView() {
        setView(BookTextView);
    }

    public void clearTextCaches() {
        BookTextView.clearCaches();
    }

    // ---- position ----

    public TOCTree getCurrentTOCElement() {
        final BookModel model = Model;
        if (model == null || model.TextModel.getChapterCount() == 0) {
            return null;
        }
        final int chapter = model.TextModel.chapterOf(BookTextView.getStartCursor().ParagraphIndex);
        return chapter < model.TOCTree.subtrees().size() ? model.TOCTree.subtrees().get(chapter) : null;
    }

    /** Kept per book file, which is the logged-in account's own (novels/UserId/...): each account resumes where it left off. */
    public void storePosition() {
        final BookModel model = Model;
        if (model != null && model.TextModel.getChapterCount() > 0) {
            Config.Instance().setValue("Position", model.Book.Path,
                    ReadingPosition.encode(model.TextModel, BookTextView.getStartCursor()));
        }
    }

    private void restorePosition() {
        final TextCursor cursor = ReadingPosition.decode(Model.TextModel,
                Config.Instance().getValue("Position", Model.Book.Path, ""));
        BookTextView.gotoPosition(cursor.ParagraphIndex, 0, cursor.CharIndex);
    }

    @Override
    public void onWindowClosing() {
        storePosition();
    }

    /** A page is painted: its tap areas are registered anew; a new chapter is marked read and the next one preloaded. */
    void onPageShown(final String chapterId, int pageIndex) {
        final String bookId = bookId();
        synchronized (clickEntities) {
            clickEntities.remove(bookId + chapterId + pageIndex);
        }
        if (chapterId.equals(shownChapterId)) {
            return;
        }
        shownChapterId = chapterId;
        if (background.isShutdown()) {
            return;
        }
        background.execute(new Runnable() {
            public void run() {
                try {
                    BookDbHelper.markChapterReading(bookId, chapterId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // its paragraphs' 吐槽 counts: the open asks only for the chapter it opens and the preload
                // only for a chapter it still downloads, so a chapter downloaded with the open showed none
                CatalogSync.requestComedyNums(bookId, chapterId);
                ChapterDownloader.getInstance().startPreload();
            }
        });
    }

    public void removeThread() {
        background.shutdown();
        Config.Instance().removeListener(this);
    }

    /** The shared reading signals: repaint, or tell the reader a preloaded chapter is in the book. */
    @Override
    public void onOptionChanged(String group, String name, String value) {
        if (!ReadingOptions.GROUP.equals(group) || !"true".equals(value)) {
            return;
        }
        if ("IsNeedToRefreshUI".equals(name) && !painting) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    final ZLViewWidget widget = getViewWidget();
                    if (widget != null) {
                        widget.reset();
                        widget.repaint();
                    }
                }
            });
        } else if ("IsDownLoadPreAndNextChapter".equals(name) && getCurrentBook() != null
                && ZLibrary.Instance() != null) {
            final Context context = ZLibrary.Instance().getContext();
            final Intent intent = new Intent("DOWNLOADED_CHAPTER");
            intent.setPackage(context.getPackageName());
            intent.putExtra("BookId", bookId());
            context.sendBroadcast(intent);
        }
    }

    // ---- selection, bookmarks, footnotes ----

    public void addInvisibleBookmark(FixedTextPosition position) {
        final BookModel model = Model;
        if (model != null) {
            final int chapter = model.TextModel.chapterOf(position.ParagraphIndex);
            invisibleBookmarks.add(new Bookmark(bookId(), model.TextModel.getChapterId(chapter),
                    position.ParagraphIndex, position.CharIndex, "", false));
        }
    }

    public Bookmark addSelectionBookmark() {
        final String text = BookTextView.getSelectedText();
        if (text == null) {
            return null;
        }
        final TextCursor start = BookTextView.getSelectionStart();
        final Bookmark bookmark = new Bookmark(bookId(), getChapterId(), start.ParagraphIndex, start.CharIndex, text, true);
        BookTextView.clearSelection();
        return bookmark;
    }

    private int selectedOrShownParagraph() {
        final TextCursor start = BookTextView.getSelectionStart();
        return start != null ? start.ParagraphIndex : BookTextView.getStartCursor().ParagraphIndex;
    }

    /** Server id of the selected (else the page's first) paragraph, "" when it has none. */
    public String getPID() {
        final BookModel model = Model;
        if (model == null || model.TextModel.getParagraphsNumber() == 0) {
            return "";
        }
        final String pid = model.TextModel.getParagraph(selectedOrShownParagraph()).pid;
        return pid != null ? pid : "";
    }

    public String getChapterId() {
        final BookModel model = Model;
        if (model == null || model.TextModel.getChapterCount() == 0) {
            return "";
        }
        return model.TextModel.getChapterId(model.TextModel.chapterOf(selectedOrShownParagraph()));
    }

    /** The books have no footnotes. */
    public Object getFootnoteData(String id) {
        return null;
    }

    public void tryOpenFootnote(String id) {
    }

    // ---- page data the page hooks register ----

    public void addClickEntity(String key, Click_Entity entity) {
        synchronized (clickEntities) {
            List<Click_Entity> list = clickEntities.get(key);
            if (list == null) {
                list = new ArrayList<>();
                clickEntities.put(key, list);
            }
            list.add(entity);
        }
    }

    /** The tap area of this page that holds (x, y), the last registered first; or null. */
    public Click_Entity findClickEntity(String key, int x, int y) {
        synchronized (clickEntities) {
            final List<Click_Entity> list = clickEntities.get(key);
            if (list != null) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    final Click_Entity e = list.get(i);
                    if (e.getRegion() != null && e.getRegion().contains(x, y)) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    public void putTuCaoNum(String key, String num) {
        synchronized (tuCaoNums) {
            tuCaoNums.put(key, num);
        }
    }

    public String getTuCaoNum(String key) {
        synchronized (tuCaoNums) {
            return tuCaoNums.get(key);
        }
    }

    public String getCommentNum(String key) {
        return getTuCaoNum(key);
    }
}
