/*
 * Hosts the book reader screen: start() records a read time and launches it with a serialized
 * OpenBookEvent, and onCreate wires the shared KooReaderApp to this window, its popups, its named
 * actions and a broadcast receiver before calling loadBook. loadBook works on a background
 * executor: it syncs the chapter catalog, loads the book info into the static currentBookInfo,
 * packs the book into a zip and then calls openReader, either at once or after downloading the
 * chapter. openReader binds the library service, opens the zip by path and jumps to
 * pendingChapterId. ActionReceiver and the EventBus subscriber react to chapter downloads,
 * dialogs, repaint requests and taps on page elements. The fields paused, loading,
 * pendingChapterId and chapterDownloaded carry state between these paths.
 */
package com.ixleria.android.kooreader;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixleria.android.kooreader.api.BookIntentReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.BookDbHelper;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.catalog.EpubExporter;
import com.ixleria.android.kooreader.galaxy.db.ReadingDbManager;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookCatalog;
import com.ixleria.android.kooreader.galaxy.db.tables.Table_BookInfo;
import com.ixleria.android.kooreader.galaxy.download.ChapterDownloader;
import com.ixleria.android.kooreader.galaxy.download.DownloadCallback;
import com.ixleria.android.kooreader.galaxy.download.ReadRecordSync;
import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Ad;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Author;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Book;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Comment;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_EmptyPage;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Follow;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_HeaderImage;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayCheck;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_PayOne;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Reward;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_Share;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_TuCao;
import com.ixleria.android.kooreader.galaxy.model.Click_Entity_VIP;
import com.ixleria.android.kooreader.galaxy.ui.OrderDialog_BookShelf_Fragment;
import com.ixleria.android.kooreader.galaxy.ui.ReadingAddDialogFragment;
import com.ixleria.android.kooreader.galaxy.ui.ReadingShareDialogFragment;
import com.ixleria.android.kooreader.galaxy.ui.SangDialogFragment;
import com.ixleria.android.kooreader.httpd.DataService;
import com.ixleria.android.kooreader.libraryService.LibraryService;
import com.ixleria.android.util.DataCleanManager;
import com.ixleria.android.util.UIMessageUtil;
import com.ixleria.android.util.UIUtil;
import com.ixleria.klibrary.core.application.ZLApplication;
import com.ixleria.klibrary.core.application.ZLApplicationWindow;
import com.ixleria.klibrary.core.filesystem.ZLFile;
import com.ixleria.klibrary.core.options.Config;
import com.ixleria.klibrary.core.util.ZLColor;
import com.ixleria.klibrary.core.view.ZLViewWidget;
import com.ixleria.klibrary.text.view.TextPageView;
import com.ixleria.klibrary.ui.android.view.ReaderViewState;
import com.ixleria.klibrary.ui.android.view.ViewRefresher;
import com.ixleria.klibrary.ui.android.view.ZLAndroidWidget;
import com.ixleria.kooreader.Paths;
import com.ixleria.kooreader.book.Book;
import com.ixleria.kooreader.book.BookUtil;
import com.ixleria.kooreader.bookmodel.BookModel;
import com.ixleria.kooreader.bookmodel.TOCTree;
import com.ixleria.kooreader.kooreader.KooReaderApp;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.entity.ShareNoteTag;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonResponse;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the ZLApplicationWindow of the shared KooReaderApp, so the app calls back here for error
 * messages, executors, the view widget and closing; most lifecycle methods also forward to the
 * app.
 */
public final class KooReader extends KooReaderMainActivity implements ZLApplicationWindow {
    /**
     * Request code checked in onActivityResult; a result for it is read as a picked book.
     */
    public static final int REQUEST_PICK_BOOK = 1;
    /**
     * Key under which start() stores the OpenBookEvent; onCreate and onNewIntent read the event
     * back from this extra.
     */
    private static final String EXTRA_READER_PARAM = "GalaxyReaderParam";
    public static boolean debugFlag = false;
    public static int instanceCounter = 0;
    /**
     * Static, so it outlives the activity instance; it is set on the background thread in loadBook
     * and cleared in onDestroy, and many handlers below read it without a null check, so they rely
     * on loadBook having finished.
     */
    public static Table_BookInfo currentBookInfo;
    private KooReaderApp app;
    /**
     * Volatile because openBookByPath writes it and a Runnable passed to Config.runOnConnect reads
     * it.
     */
    private volatile Book currentBook;
    private RelativeLayout rootView;
    private ZLAndroidWidget mainView;
    private OpenBookEvent openEvent;
    private ActionReceiver actionReceiver;
    private BookmarkAction bookmarkAction;
    private boolean initialized = false;
    /**
     * Computed in loadBook and computed again on back press; the NEED_TO_SHOW_ADD_DIALOG broadcast
     * shows its dialog only while this is false.
     */
    private boolean inBookshelf = false; // 当前正在阅读的书籍，是否在书架中
    final DataService.Binding dataService = new DataService.Binding();
    /**
     * Set false at the end of onResume and true at the start of onPause; while true,
     * DOWNLOADED_CHAPTER broadcasts are ignored.
     */
    volatile boolean paused = false;
    /**
     * Stays true until the bind callback in openReader has opened the book and jumped;
     * chapter-download broadcasts are ignored until then.
     */
    public boolean loading = true;
    /**
     * An empty string means there is nothing to jump to; loadBook sets it, and openReader's
     * callback consumes it through gotoChapter.
     */
    private String pendingChapterId = ""; // 未加载完的章节
    /**
     * Decides whether openReader clears pendingChapterId after the jump; true when the chapter
     * after the current one is missing or already downloaded.
     */
    private boolean chapterDownloaded = false; // 下一章是否已下载
    /**
     * Shared timestamp for the timing logs; loadBook, the download callback and openReader all
     * overwrite it, so each log only measures the step just before it.
     */
    private long startTime = 0;
    private DataCleanManager cleanManager;
    /**
     * Receives share results from ShareHelper (it is passed to its constructor in onCreate) and
     * shows a toast for each of the three known codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                // Result codes from the share helper.
                // Other codes are ignored.
                case ShareHelper.MSG_CANCELLED:
                    //取消分享
                    ToastUtils.showToast(KooReader.this, "取消了");
                    break;
                case ShareHelper.MSG_FAILED:
                    //分享失败
                    ToastUtils.showToast(KooReader.this, "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    //分享成功
                    ToastUtils.showToast(KooReader.this, "分享成功了");
                    break;
            }
        }
    };
    /**
     * Created in onCreate; it is also handed activity results and Sina share events so it can
     * finish a share that leaves the app.
     */
    private ShareHelper thirdPartyShare;

    /**
     * 记录阅读时间并打开阅读页
     */
    public static synchronized void start(Context context, OpenBookEvent event) {
        // Stores the open time in whole seconds, e.g. 1,700,000,000,123 ms becomes 1,700,000,000;
        // the int cast holds until the seconds count passes 2,147,483,647.
        BookshelfHelper.saveReadTime(context, event.getBookId(), (int) (System.currentTimeMillis() / 1000));

        Intent intent = new Intent(context, KooReader.class);
        intent.setAction("android.kooreader.action.VIEW");
        // Activities above an existing reader are removed from the task; when that instance is
        // reused, onNewIntent reloads it with the new event.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The event travels as a Serializable extra and is cast back to OpenBookEvent on the
        // receiving side.
        intent.putExtra(EXTRA_READER_PARAM, event);
        context.startActivity(intent);

    }

    /**
     * An empty path leaves currentBook unchanged; when a book is found it is opened inside
     * Config.runOnConnect, so the open and the refresh may run after this method has returned.
     */
    private synchronized void openBookByPath(String path) {

        if (!path.isEmpty()) {
            currentBook = findBookByFile(ZLFile.createFileByPath(path));
        }

        if (currentBook == null) {
            ZLFile bookFile = BookUtil.fileByBook(currentBook);
            if (!bookFile.exists()) {
                if (bookFile.getPhysicalFile() != null) {
                    bookFile = bookFile.getPhysicalFile();
                }
                UIMessageUtil.showErrorMessage(this, "fileNotFound", bookFile.getPath());
                currentBook = null;
            }
        } else {
            // The Runnable reads the volatile field instead of a local copy, so it opens whatever
            // book the field holds when it runs.
            Config.Instance().runOnConnect(new Runnable() {
                public void run() {
                    app.openBook(currentBook);
                    ViewRefresher.refresh();
                }
            });
        }
    }

    /**
     * Looks up a library Book for a file by its path; for an archive whose own path is unknown it
     * tries each child path in turn and returns the first match, and it returns null when nothing
     * matches or the file is null.
     */
    private Book findBookByFile(ZLFile bookFile) {
        if (bookFile == null)
            return null;
        Book book = app.Collection.getBookByFile(bookFile.getPath());
        if (book != null) {
            return book;
        }
        if (bookFile.isArchive()) {
            for (ZLFile zLFile : bookFile.children()) {
                book = app.Collection.getBookByFile(zLFile.getPath());
                if (book != null) {
                    return book;
                }
            }
        }
        return null;
    }

    /**
     * 加载书籍
     */
    private void loadBook() {

        // Cleared first so that a chapter left pending by a previously opened book is not jumped
        // to in this one.
        pendingChapterId = "";

        // The event's show-progress flag chooses the executor, so a reload can run with or without
        // a visible progress indicator.
        UIUtil.createExecutor(this, openEvent.getIsShowProgress()).execute(new Runnable() {
            public void run() {
                try {
                    // 先获取章节目录
                    startTime = System.currentTimeMillis();

                    // The catalog is synced from the server in two cases: when there is no local
                    // store at all, and when the store has no files for this book. With local
                    // files it is synced only if isBookNeedRefresh says the event's last-modify
                    // time makes them stale.
                    if (cleanManager.fileIsExists()) {
                        if (!cleanManager.searchFilesName(openEvent.getBookId())) {
                            CatalogSync.syncBookCatalog(openEvent.getBookId());
                        } else {
                            //有本地文件需要判断章节文件是否需要更新
                            boolean isrefresh = CatalogSync.isBookNeedRefresh(openEvent.getBookId(), openEvent.getLastModifyTime());
                            if (isrefresh) {
                                CatalogSync.syncBookCatalog(openEvent.getBookId());
                            }
                        }
                    } else {
                        CatalogSync.syncBookCatalog(openEvent.getBookId());
                    }

                    com.litesuits.android.log.Log.i("获取服务器目录数据及存储耗时：" + (System.currentTimeMillis() - startTime));
                    startTime = System.currentTimeMillis();
                    // Optional per-open data from the event is written to the reading database
                    // before the book info is read; without it, the stored record is left alone.
                    if (openEvent.getRealTimeInfo() != null) {
                        ReadingDbManager.getInstance().getDb().saveOrUpdate(openEvent.getRealTimeInfo());
                    }
                    // 书籍信息
                    currentBookInfo = BookDbHelper.findBookInfo(openEvent.getBookId());
                    // The book counts as on the shelf when the bookshelf DAO has a row keyed by
                    // its BookId.
                    inBookshelf = GalaxyDbHelper.getBsBookJsonDao(KooReader.this).load(currentBookInfo.BookId) != null;

                    // pendingChapterId keeps the event's raw chapter id, while chapterId is the id
                    // resolved by CatalogSync; the resolved id is the one marked as reading,
                    // looked up and downloaded.
                    pendingChapterId = openEvent.getChapterId();
                    String chapterId = CatalogSync.getChapterId(openEvent.getBookId(), openEvent.getChapterId());
                    // 更新正在阅读的章节
                    BookDbHelper.markChapterReading(currentBookInfo.BookId, chapterId);
                    CatalogSync.requestComedyNums(openEvent.getBookId(), chapterId);

                    com.litesuits.android.log.Log.i("其他耗时：" + (System.currentTimeMillis() - startTime));
                    startTime = System.currentTimeMillis();

                    // Both lookups rely on the catalog synced above; a null curCatalog makes the
                    // IsDownLoaded check below throw into the catch.
                    Table_BookCatalog curCatalog = BookDbHelper.findCatalog(currentBookInfo.BookId, chapterId);
                    Table_BookCatalog nextCatalog = BookDbHelper.findNextCatalog(curCatalog);

                    // A last chapter has no next catalog entry and counts as downloaded, so
                    // openReader can clear the pending jump right after making it.
                    if (nextCatalog == null || nextCatalog.IsDownLoaded) {
                        chapterDownloaded = true;
                    } else {
                        chapterDownloaded = false;
                    }

                    startTime = System.currentTimeMillis();
                    // 打包书籍
                    EpubExporter.packBook(currentBookInfo.BookId);
                    com.litesuits.android.log.Log.i("构建ZIP书籍耗时：" + (System.currentTimeMillis() - startTime));

                    // Opens straight away only when the catalog marks the chapter downloaded and
                    // the packed zip really holds it; otherwise the current chapter is downloaded
                    // first.
                    if (curCatalog.IsDownLoaded && EpubExporter.isChapterCached(currentBookInfo.BookId, chapterId)) {
                        LogUtils.error(EpubExporter.getBookZipPath(currentBookInfo.BookId) + "-----");
                        openReader();
                    } else {
                        LogUtils.error("下载后openBook----------------");
                        // 下载书籍
                        startTime = System.currentTimeMillis();
                        // On success the zip is looked up again and the app is told the book
                        // changed before opening. chapterDownloaded is forced false so the pending
                        // jump survives openReader and is cleared later by the DOWNLOADED_CHAPTER
                        // broadcast.
                        ChapterDownloader.getInstance().downloadBook(curCatalog, new DownloadCallback() {
                            @Override
                            public void onSuccess() {
                                com.litesuits.android.log.Log.i("下载一章书籍章节耗时：" + (System.currentTimeMillis() - startTime));
                                Book updatedBook = findBookByFile(ZLFile.createFileByPath(EpubExporter.getBookZipPath(currentBookInfo.BookId)));
                                if (updatedBook != null) {
                                    app.onChapterUpdate(updatedBook, false);
                                }
                                pendingChapterId = chapterId;
                                chapterDownloaded = false;
                                openReader();
                            }

                            @Override
                            public void onError(String error) {
                                // A failed download still opens the reader at the resolved
                                // chapter; pendingChapterId is set for openReader and cleared once
                                // that call returns.
                                pendingChapterId = chapterId;
                                openReader();
                                pendingChapterId = "";
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(KooReader.this, "打开失败，请关闭后台进程重新打开或检查存储权限~");
                    System.gc();
                    finish();
                }
            }
        }, null);
    }

    /**
     * Opening runs in the callback of the library bind; the catalog is synced again first, and the
     * first-run guide is started right after bind is called, without waiting for the callback.
     */
    private void openReader() {
        CatalogSync.syncBookCatalog(currentBookInfo.BookId);
        getBookCollection().bind(this, new Runnable() {
            public void run() {
                // The callback can run after onDestroy has cleared the static book info, and the
                // reader then just closes.
                if (currentBookInfo == null) {
                    finish();
                    return;
                }
                String path = EpubExporter.getBookZipPath(currentBookInfo.BookId);
                startTime = System.currentTimeMillis();
                openBookByPath(path);
                com.litesuits.android.log.Log.i("打开书籍耗时：" + (System.currentTimeMillis() - startTime));
                // The jump happens only when a chapter is pending. The id is cleared after the
                // jump only when the next chapter is already there; otherwise it stays for the
                // download broadcast to clear.
                if (!pendingChapterId.isEmpty()) {
                    gotoChapter(pendingChapterId);
                    if (chapterDownloaded) {
                        pendingChapterId = "";
                    }
                }
                // Only from here on does ActionReceiver act on DOWNLOADED_CHAPTER broadcasts.
                loading = false;
            }
        });
        // The guide screen is shown each time this preference reports first use, and it fades in
        // over the reader.
        if (AppPreferences.getInstance(this).isReaderFirst()) {
            Intent intent = new Intent(this, ReaderFirstActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * 跳到书籍某章节
     */
    private void gotoChapter(String chapterId) {
        // Nothing moves until a book model with a TOC exists, so calling this before the book is
        // open is a no-op.
        if (app.Model == null || app.Model.TOCTree == null) {
            return;
        }
        TOCTree tree = app.Model.TOCTree;
        int r = 0;
        if (tree != null && tree.subtrees() != null) {
            for (int k = 0; k < tree.subtrees().size(); ++k) {
                TOCTree chTree = tree.subtrees().get(k);
                if (chapterId.equals(chTree.getText())) {
                    r = chTree.getReference().ParagraphIndex;
                    if(r != 0){
                        r--;
                    }
                    break;
                }
            }
        }
        // Jumps to paragraph r with both remaining offsets at 0, then brings the text view forward
        // and stores the position.
        app.BookTextView.gotoPosition(r, 0, 0);
        app.showBookTextView();
        app.storePosition();
        com.litesuits.android.log.Log.i("跳跃E" + r);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        PushAgent.getInstance(this).onAppStart();
        requestWindowFeature(Window.FEATURE_NO_TITLE); //这行代码一定要放在setContentView之前
        setContentView(R.layout.main);
        EventBus.getDefault().register(this);

        rootView = (RelativeLayout) findViewById(R.id.root_view);
        mainView = (ZLAndroidWidget) findViewById(R.id.main_view);
        // Reuses the process-wide app when one exists, so its popups and actions can outlive an
        // earlier reader instance; otherwise a new one is built around a LibraryService.
        app = KooReaderApp.Instance();
        if (app == null) {
            app = new KooReaderApp(Paths.systemInfo(this), new LibraryService());
        }
        // Binds with no callback; later binds in openReader and onResume pass the work that needs
        // the service.
        getBookCollection().bind(this, null);

        actionReceiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DOWNLOADED_CHAPTER");
        intentFilter.addAction("ACTION_CLICK_EVENT");
        intentFilter.addAction("NEED_TO_SHOW_ADD_DIALOG");
        intentFilter.addAction("NEED_TO_SHOW_SHARE_DIALOG");
        intentFilter.addAction("SHOW_SHARE_ALL_DIALOG");
        intentFilter.addAction("NEED_TO_REPAIN");
        // From Android 13 (TIRAMISU) a receiver registered at run time must declare whether it is
        // exported; RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, intentFilter);
        }

        app.setWindow(this);
        app.initWindow();
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each popup is created only when the app has none with that id; the new object is not
        // kept here, and later code fetches it with getPopupById and casts it.
        if (app.getPopupById("NavigationPopup") == null) {
            new NavigationPopupPanel(app);
        }

        if (app.getPopupById("SelectionPopup") == null) {
            new SelectionPopup(app);
        }

        app.addAction("navigate", new NavigateAction(this, app));
        app.addAction("processHyperlink", new HyperlinkAction(this, app));
        app.addAction("hideToast", new HideToastAction(this, app));
        // Kept in a field as well as registered, unlike the other actions.
        bookmarkAction = new BookmarkAction(this, app);
        app.addAction("selectionBookmark", bookmarkAction);
        app.addAction("selectionShowPanel", new SelectionPanelShowAction(this, app));
        app.addAction("selectionHidePanel", new SelectionPanelHideAction(this, app));
        app.addAction("selectionCopyToClipboard", new CopyToClipboardAction(this, app));
        app.addAction("selectionShare", new SelectionShareAction(this, app));

        // Reset so that openBookByPath cannot reuse a book left from an earlier open.
        currentBook = null;
        openEvent = (OpenBookEvent) getIntent().getSerializableExtra(EXTRA_READER_PARAM);
        // Static hook to the app that onDestroy sets back to null.
        ReaderViewState.app = app;

        //第三方分享
        thirdPartyShare = new ShareHelper(this, messageHandler);

        cleanManager = new DataCleanManager(this);

        ((NavigationPopupPanel) app.getPopupById("NavigationPopup")).bindReader(KooReader.this, rootView);
        ((SelectionPopupView) app.getPopupById("SelectionPopup")).attachHost(this, rootView);

        // Starts the background open; the screen stays in its loading state until openReader's
        // callback runs.
        loadBook();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ((NavigationPopupPanel) app.getPopupById("NavigationPopup")).bindReader(KooReader.this, rootView);
        ((SelectionPopupView) app.getPopupById("SelectionPopup")).attachHost(this, rootView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);

        Config.Instance().runOnConnect(new Runnable() {
            public void run() {
                final int brightnessLevel = getDisplayOptions().brightnessOption.getValue();
                if (brightnessLevel != 0) {
                    getViewWidget().setScreenBrightness(brightnessLevel);
                } else {
                    useSystemBrightness();
                }
                getBookCollection().bind(KooReader.this, new Runnable() {
                    public void run() {
                        final BookModel bmm = app.Model;
                        if (bmm != null && bmm.Book != null) {
                            updateBook(app.Collection.getBookById(bmm.Book.getId()));
                        }
                    }
                });
            }
        });

        // Cleared last, after the asynchronous setup has been queued.
        paused = false;
    }

    @Override
    protected void onPause() {
        // Set before anything else so broadcasts arriving during the pause are ignored.
        paused = true;
        app.onWindowClosing();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Starts syncing reading records each time the reader leaves the screen.
        super.onStop();
        ReadRecordSync.getInstance().startSync();
    }

    @Override
    protected void onDestroy() {
        getBookCollection().unbind();
        EventBus.getDefault().unregister(this);
        try {
            unregisterReceiver(actionReceiver);
            app.removeThread();
            mainView.GCBitMap();
            mainView = null;
            app = null;
            currentBookInfo = null;
            ReaderViewState.app = null;
            // Clears the app's singleton after the local references are dropped, so the next
            // reader builds a new KooReaderApp in onCreate.
            ZLApplication.Instance().setNull();
        } catch (IllegalArgumentException e) {
            com.litesuits.android.log.Log.i("内存释放失败：" + e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        openEvent = (OpenBookEvent) intent.getSerializableExtra(EXTRA_READER_PARAM);
        loadBook();
        super.onNewIntent(intent);
    }

    @Override
    public void onLowMemory() {
        app.onWindowClosing();
        super.onLowMemory();
    }

    /**
     * Places the selection popup by the selection's start and end coordinates taken from the
     * current text view, then marks it as the active popup.
     */
    public void showSelectionPopup() {
        final TextPageView textView = app.getTextView();
        ((SelectionPopup) app.getPopupById("SelectionPopup")).showAt(
                textView.getSelectionStartY(),
                textView.getSelectionEndY(),
                textView.getSelectionStartX(),
                textView.getSelectionEndX(), KooReader.this, rootView);
        app.showPopup("SelectionPopup");
    }

    public void hideSelectionPopup() {
        // Hides the active popup only when it is the selection popup, so other open popups are
        // left as they are.
        final ZLApplication.PopupPanel popup = app.getActivePopup();
        if (popup != null && popup.getId() == "SelectionPopup") {
            app.hideActivePopup();
        }
    }

    /**
     * The view is refreshed before the app receives the updated book.
     */
    private void updateBook(Book book) {
        ViewRefresher.refresh();
        app.onBookUpdated(book);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_BOOK:
                if ((resultCode != 1) && (data != null)) {
                    final Book book = BookIntentReader.getBook(data, app.Collection);
                    if (book != null) {
                        getBookCollection().bind(this, new Runnable() {
                            public void run() {
                                updateBook(book);
                            }
                        });
                    }
                }
                break;
            case 6:
                if (resultCode == 7) {
                    app.ViewOptions.getColorProfile().SelectionBackgroundOption.setValue(new ZLColor(199, 221, 254));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

        if (thirdPartyShare != null) {
            thirdPartyShare.handleActivityResult(requestCode, resultCode, data);
        }

    }


    @Override
    public void resetWindow() {
        app.getTextView().hideOutline();
        app.getViewWidget().reset();
        app.getViewWidget().repaint();
    }

    /**
     * Opens or closes the navigation panel for the book of the current event.
     */
    public void showNavigation() {
        ((NavigationPopupPanel) app.getPopupById("NavigationPopup")).toggleForBook(openEvent.getBookId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (mainView != null && mainView.onKeyDown(keyCode, event))
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return (mainView != null && mainView.onKeyUp(keyCode, event))
                || super.onKeyUp(keyCode, event);
    }

    /**
     * Assumes the collection is a LibraryService, which holds for an app built in onCreate.
     */
    private LibraryService getBookCollection() {
        return (LibraryService) app.Collection;
    }

    // methods from ZLApplicationWindow interface
    @Override
    public void showErrorMessage(String key) {
        UIMessageUtil.showErrorMessage(this, key);
    }

    @Override
    public void showErrorMessage(String key, String parameter) {
        UIMessageUtil.showErrorMessage(this, key, parameter);
    }

    @Override
    public ZLApplication.SynchronousExecutor createExecutor(String key) {
        return UIUtil.createExecutor(this, key);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public ZLViewWidget getViewWidget() {
        return mainView;
    }



    @Override
    public void hideViewWidget(boolean isHide) {
        if (mainView != null) {
            if (isHide) {
                mainView.setVisibility(View.GONE);
            } else {
                mainView.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, "view 切换错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void refresh() {
    }

    @Override
    public void processException(Exception exception) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (currentBookInfo == null) {
            finish();
        } else {
            // Checked again here because the book may have been added to the shelf while reading.
            inBookshelf = GalaxyDbHelper.getBsBookJsonDao(this).load(currentBookInfo.BookId) != null;
            if (inBookshelf) {
                finish();
            } else {
                NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        BookshelfApi.addBookToShelf(currentBookInfo.BookId, new ActivitySubscriber<JsonNull>(KooReader.this) {
                            @Override
                            public void onNext(JsonNull result) {
                                onAdded(result);
                            }

                            public void onAdded(JsonNull booksShelfJson) {
                                ToastUtils.showToast(KooReader.this, "添加成功");
                                BookshelfHelper.addBook(KooReader.this,
                                        currentBookInfo.BookId // bookid
                                );
                                finish();
                            }
                        });
                    }
                };
                NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity(
                        "",
                        "是否加入书架", // 加入书架
                        "否", "是", R.drawable.shape_alert_dialog_cancel_btn_bg,
                        Color.parseColor("#999999"), R.drawable.shape_alert_dialog_download_btn_bg,
                        Color.parseColor("#ffffff"), false);
                NewAlertDialogFragment.showDialog(infoEntity, listener, getSupportFragmentManager(),
                        "Add_BookShelf");
            }
        }
    }

    /**
     * Builds the share content from the current book info. With a null platform it shows the share
     * dialog; otherwise it first fetches the share note from the server and uses it as the circle
     * text before sharing to that platform.
     */
    private void share(SHARE_MEDIA platform) {
        final String mTitle = "《" + currentBookInfo.BookName + "》 | " + currentBookInfo.BookClassName + " | 作者：" + currentBookInfo.NickName;
        final String mNoteForMobile = currentBookInfo.NoteForMobile;
        final String mCoverUrlM = currentBookInfo.CoverUrlM;
        final String webUrl = currentBookInfo.ShareUrl;
        final ShareEntity shareEntity = new ShareEntity(
                2, 3,
                currentBookInfo.BookId,// bookid
                mTitle,
                mNoteForMobile,
                "",
                mCoverUrlM, // covm
                webUrl, // url
                1
        );
        // A null platform comes from the "share all" paths.
        if (platform == null) {
            NewShareDialogFragment.showDialog(getSupportFragmentManager(), shareEntity);
        } else {
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getShareNote(3, currentBookInfo.BookId), new ActivitySubscriber<ShareNoteTag>(this) {
                @Override
                public void onNext(ShareNoteTag result) {
                    onTagLoaded(result);
                }

                public void onTagLoaded(ShareNoteTag data) {
                    shareEntity.nShareCicleContent = data.Note;
                    thirdPartyShare.shareArticle(platform, shareEntity);
                }
            });
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg shareSinaMsg) {
        if (getClass().getName().equals(shareSinaMsg.title)) {
            thirdPartyShare.handleShareRequest(shareSinaMsg);
        }

    }

    /**
     * Returns null after onDestroy.
     */
    public KooReaderApp getApp() {
        return app;
    }

    /**
     * Runs on the main thread for the actions registered in onCreate and dispatches on the action
     * string.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            final String action = intent.getAction();
            // Chapter updates apply only while the reader is resumed and done loading, and only
            // for broadcasts about the current book.
            if (action.equals("DOWNLOADED_CHAPTER") && !paused && !loading) {
                String bookid = intent.getStringExtra("BookId");
                if (bookid.equals(currentBookInfo.BookId)) {
                    // The zip is looked up again after Config connects, so the updated book
                    // replaces the open one, the page is redrawn and any pending jump is dropped.
                    Config.Instance().runOnConnect(new Runnable() {
                        public void run() {
                            Book updatedBook = findBookByFile(ZLFile.createFileByPath(EpubExporter.getBookZipPath(currentBookInfo.BookId)));
                            if (updatedBook != null) {
                                com.litesuits.android.log.Log.i("跳跃A");
                                app.onChapterUpdate(updatedBook, true);
                                getViewWidget().reset();
                                getViewWidget().repaint();
                                if (!TextUtils.isEmpty(pendingChapterId)) {
                                    pendingChapterId = "";
                                }
                            }
                        }
                    });
                }
            } else if (action.equals("NEED_TO_SHOW_ADD_DIALOG")) {
                // The add-to-shelf dialog is offered only for books not on the shelf, and the tap
                // is recorded for analytics.
                if (!inBookshelf) {
                    ReadingAddDialogFragment.showDialog(getSupportFragmentManager(), "open_add_dialog");
                    AnalyticsHelper.recordEvent(context, "id_readr_dialog_add_bs_click");
                }
            } else if (action.equals("NEED_TO_SHOW_SHARE_DIALOG")) {
                ReadingShareDialogFragment.showDialog(getSupportFragmentManager(), "open_add_dialog");
                AnalyticsHelper.recordEvent(context, "id_readr_dialog_share_click");
                AnalyticsHelper.recordEvent(context, "id_readr_lastpage_share_click");
            } else if (action.equals("SHOW_SHARE_ALL_DIALOG")) {
                share(null);
            } else if (action.equals("NEED_TO_REPAIN")) {
                // Skips the redraw while the widget reports work in progress.
                if (!mainView.isInProgress()) {
                    app.getViewWidget().reset();
                    app.getViewWidget().repaint();
                }
            } else if (action.equals("ACTION_CLICK_EVENT")) {
                // The tapped page element arrives as a Parcelable extra, and each subtype is
                // dispatched by instanceof.
                Click_Entity entity = intent.getParcelableExtra("ACTION_CLICK_EVENT");
                if (entity != null) {
                    if (entity instanceof Click_Entity_VIP) {
                        Click_Entity_VIP entityVIP = (Click_Entity_VIP) entity;
                        OrderDialog_BookShelf_Fragment.showDialog(entityVIP.title, entityVIP.description, currentBookInfo.LastModifyTime, 2,
                                getSupportFragmentManager(), "Bookshelf_download");
                    } else if (entity instanceof Click_Entity_PayOne) {
                        final Click_Entity_PayOne payOne = (Click_Entity_PayOne) entity;
                        // The purchase runs on the "loadingBook" executor. Success posts an
                        // OpenBookEvent for the current book with the product name in the chapter
                        // position; error code 11 opens the recharge alert, and any other code
                        // shows the server's message.
                        createExecutor("loadingBook").execute(new Runnable() {
                            public void run() {
                                GalaxyApi.subscribeChaptersAsync(payOne.productId, 3, payOne.productName,
                                        payOne.payFlag, new ApiSubscriber<JsonResponse>() {
                                            @Override
                                            public void showError(String msg) {
                                            }

                                            @Override
                                            public void onErrorCode(int errorCode, String msg) {
                                                if (errorCode == 11) {
                                                    IntentRouter.showRechargeAlert(KooReader.this, getSupportFragmentManager());
                                                } else {
                                                    ToastUtils.showToast(KooReader.this, msg);
                                                }
                                            }

                                            @Override
                                            public void onNext(JsonResponse nullJsonResponse) {
                                                onPurchased(nullJsonResponse);
                                            }

                                            public void onPurchased(JsonResponse data) {
                                                EventBus.getDefault().post(new OpenBookEvent(currentBookInfo.BookId,
                                                        currentBookInfo.LastModifyTime, payOne.productName));
                                            }
                                        });
                            }
                        }, null);
                    } else if (entity instanceof Click_Entity_TuCao) {
                        Click_Entity_TuCao tucao = (Click_Entity_TuCao) entity;
                        // Opens the paragraph comment dialog with the book, chapter, paragraph
                        // index and text carried by the tap.
                        IntentRouter.showPCommentDialog(getSupportFragmentManager(), tucao.bookId, tucao.chapterId, tucao.paragraphIndex, tucao.paragraphText);
                    } else if (entity instanceof Click_Entity_Book) {
                        Click_Entity_Book book = (Click_Entity_Book) entity;
                        IntentRouter.openBookDetail(KooReader.this, book.bookId);
                        // The same navigation is logged under two analytics ids, depending on
                        // whether the tap came from the last page.
                        if (book.onLastPage) {
                            AnalyticsHelper.recordEvent(context, "id_readr_lastpage_book_click");
                        } else {
                            AnalyticsHelper.recordEvent(context, "id_readr_transient_book_click");
                        }
                    } else if (entity instanceof Click_Entity_Author) {
                        Click_Entity_Author author = (Click_Entity_Author) entity;
                        IntentRouter.openTaCenterById(KooReader.this, author.userId);
                        if (author.onLastPage) {
                            AnalyticsHelper.recordEvent(context, "id_readr_lastpage_avatar_click");
                        } else {
                            AnalyticsHelper.recordEvent(context, "id_readr_transient_avatar_click");
                        }
                    } else if (entity instanceof Click_Entity_Share) {
                        // WeChat, Weibo and QQ go through share(); SMS, the system chooser and
                        // copy use the book name followed by the share URL as the text.
                        switch (((Click_Entity_Share) entity).shareType) {
                            case Click_Entity_Share.ShareType.WECHAT: // 微信
                                share(SHARE_MEDIA.WEIXIN);
                                break;
                            case Click_Entity_Share.ShareType.WEIBO: // 新浪
                                share(SHARE_MEDIA.SINA);
                                break;
                            case Click_Entity_Share.ShareType.QQ: // QQ
                                share(SHARE_MEDIA.QQ);
                                break;
                            case Click_Entity_Share.ShareType.SMS: // 短信
                                Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:"));
                                sendIntent.putExtra("sms_body", currentBookInfo.BookName + currentBookInfo.ShareUrl);
                                sendIntent.setType("vnd.android-dir/mms-sms");
                                // The request code 10001 matches no case in onActivityResult, so
                                // it goes to the default branch and the share helper.
                                startActivityForResult(sendIntent, 10000 + 1);
                                break;
                            case Click_Entity_Share.ShareType.MORE: // 更多
                                Intent intent2 = new Intent(Intent.ACTION_SEND);
                                intent2.setType("text/plain");
                                intent2.putExtra(Intent.EXTRA_TEXT,
                                        currentBookInfo.BookName + currentBookInfo.ShareUrl);
                                startActivity(Intent.createChooser(intent2, "分享"));
                                break;
                            case Click_Entity_Share.ShareType.COPY: // 复制
                                com.litesuits.common.utils.ClipboardUtil.copyToClipboardSupport(KooReader.this, currentBookInfo.BookName + currentBookInfo.ShareUrl);
                                ToastUtils.showToast(KooReader.this, "复制成功");
                                break;
                            case Click_Entity_Share.ShareType.ALL: // 分享所有
                                share(null);
                                break;
                        }
                    } else if (entity instanceof Click_Entity_Reward) { // 打赏
                        SangDialogFragment.show(currentBookInfo.BookId, true, getSupportFragmentManager(), "reward");
                    } else if (entity instanceof Click_Entity_Comment) { // 评论
                        IntentRouter.showReadingCommentDialog(getSupportFragmentManager(), currentBookInfo.BookId, currentBookInfo.CommentNum + "评论");
                    } else if (entity instanceof Click_Entity_Follow) { // 关注
                        final Click_Entity_Follow follow = (Click_Entity_Follow) entity;
                        // The recommended entry is found by the tap's chapter id and list
                        // position. FollowFlag 1 or 3 leads to unfollow, which sets it to 2 on
                        // success; any other value leads to follow, which sets it to 1. The page
                        // is repainted after each.
                        final BookRecommendJson.BookBean recommendBook = ZLApplication.Instance().getRecommmentJson(follow.chapterId).List.get(follow.position);
                        if (recommendBook.FollowFlag == 1 || recommendBook.FollowFlag == 3) { // 已经关注,取消关注
                            UserApi.unfollowUser(recommendBook.UserId + "", new ApiSubscriber<JsonNull>() {
                                @Override
                                public void onNext(JsonNull value) {
                                    onUnfollowed(value);
                                }

                                @Override
                                public void showError(String msg) {
                                    ToastUtils.showToast(KooReader.this, msg);
                                }

                                public void onUnfollowed(JsonNull data) {
                                    recommendBook.FollowFlag = 2;
                                    app.getViewWidget().reset();
                                    app.getViewWidget().repaint();
                                }
                            });
                        } else { // 未关注
                            AnalyticsHelper.recordEvent(context, "id_readr_transient_follow_click");
                            UserApi.followUser(recommendBook.UserId + "", new ApiSubscriber<JsonNull>() {
                                @Override
                                public void onNext(JsonNull value) {
                                    onFollowed(value);
                                }

                                @Override
                                public void showError(String msg) {
                                    ToastUtils.showToast(KooReader.this, msg);
                                }

                                public void onFollowed(JsonNull data) {
                                    recommendBook.FollowFlag = 1;
                                    app.getViewWidget().reset();
                                    app.getViewWidget().repaint();
                                }
                            });
                        }
                    } else if (entity instanceof Click_Entity_PayCheck) {
                        // Flips the static paid flag and redraws so the page is rendered with the
                        // new value.
                        ReaderViewState.isPaid = !ReaderViewState.isPaid;
                        app.getViewWidget().reset();
                        app.getViewWidget().repaint();
                    } else if (entity instanceof Click_Entity_HeaderImage) {
                        Click_Entity_HeaderImage headerImage = (Click_Entity_HeaderImage) entity;
                        IntentRouter.openImagePreviewFromRoot(KooReader.this, headerImage.imageUrl);
                    } else if (entity instanceof Click_Entity_Ad) {
                        Click_Entity_Ad ad = (Click_Entity_Ad) entity;
                        // TargetType is parsed as an int, so a non-numeric value throws
                        // NumberFormatException here.
                        IntentRouter.routeByType(KooReader.this, Integer.parseInt(ad.adBean.TargetType), ad.adBean.TartgetValue, ad.adBean.Title);
                        AnalyticsHelper.recordEvent(context, "id_readr_transient_ad_click");
                    } else if (entity instanceof Click_Entity_EmptyPage) {
                        Click_Entity_EmptyPage emptyPage = (Click_Entity_EmptyPage) entity;
                        // Without loaded book info, Integer.MAX_VALUE is used as the last-modify
                        // time in the posted OpenBookEvent.
                        int lastModifyTime = currentBookInfo != null ?  currentBookInfo.LastModifyTime : Integer.MAX_VALUE;
                        EventBus.getDefault().post(new OpenBookEvent(
                                emptyPage.bookId, // bookid
                                lastModifyTime, // lastModifyTime
                                emptyPage.chapterId
                        ));

                    }

                }
            }
        }
    }

}
