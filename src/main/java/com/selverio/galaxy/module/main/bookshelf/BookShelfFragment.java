/*
 * Drives the main bookshelf list on top of BaseBookShelfFragment. Each loaded page first gets
 * last-read times merged in from BookshelfHelper's local store. A tap opens a book or its detail
 * page, and a long press raises BookMenuFragment. Every refresh also fetches the user's classes,
 * shown as tag chips both in a list header and in the empty view, plus an interest notice that is
 * checked until one request succeeds. EventBus messages, registered in onActivityCreated and
 * unregistered in onDestroy, handle deletions, menu actions, download progress, share requests and
 * deferred refreshes; shouldRefresh is set by a shelf message and consumed in the next onResume.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.download.ChapterDownloader;
import com.ixleria.android.kooreader.galaxy.ui.OrderDialog_BookShelf_Fragment;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event.book.BookDownloadEvent;
import com.selverio.galaxy.event.book.BookIdMsg;
import com.selverio.galaxy.event.book.BookNoOpMsg;
import com.selverio.galaxy.event.book.BookOptionMsg;
import com.selverio.galaxy.event.book.BookShelfMsg;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BookLastReadTimeJson;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.InterestNotifyJson;
import com.selverio.galaxy.http.json.user.ClassJson;
import com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragment;
import com.selverio.galaxy.module.main.bookshelf.adapter.BookshelfBookAdapter;
import com.selverio.galaxy.module.main.bookshelf.adapter.DownloadBookAdapter;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShelfFragment extends BaseBookShelfFragment {

    private long lastActionTime;

    /**
     * Set once the interest-notice request delivers a result, so later refreshes skip that
     * request; showError does nothing, so a failed request leaves it false and the next refresh
     * asks again.
     */
    private boolean interestNotifyChecked = false;
    /**
     * Set by onBookShelfMsg and cleared in onResume after one refresh, so a shelf change signalled
     * while the user is elsewhere reloads the list when the fragment comes back.
     */
    private boolean shouldRefresh = false;
    /**
     * The header currently added to the adapter, kept so it can be removed before a replacement is
     * added.
     */
    private RecyclerArrayAdapter.ItemView classHeaderView;
    private ShareHelper shareHelper;
    /**
     * Tag container inside the empty view; it stays null until createEmptyView runs, and while
     * null showClassEmptyTags does nothing.
     */
    private FrameLayout emptyFindMoreLayout;

    /**
     * Turns share result codes posted by ShareHelper into toasts; other codes are ignored silently.
     */
    @SuppressLint("HandlerLeak")
    private Handler shareResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // ShareHelper is given this handler in onActivityCreated; any code other than the
            // three below shows nothing.
            switch (msg.what) {
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(getActivity(), "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(getActivity(), "分享成功了");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(getActivity(), "取消了");
                    break;
            }
        }
    };

    @Override
    protected BookshelfBookAdapter createViewHolder(ViewGroup parent) {
        // The main shelf builds its rows with DownloadBookAdapter, while the edit screen gives the
        // same base fragment EditBookAdapter.
        return new DownloadBookAdapter(parent);
    }

    @Override
    public void onPageLoaded(JsonArray<BsBookJson> jsonArray) {
        // Read times are merged before the base class receives the page, so the books it adds
        // already carry them.
        fillLastReadTimes(jsonArray);
        super.onPageLoaded(jsonArray);
    }

    /**
     * Copies stored last-read times onto books by matching BookId; each book scans the stored list
     * and stops at its first match, so cost grows with books times stored entries. Books with no
     * stored entry keep their current value, and a null list on either side changes nothing.
     */
    private void fillLastReadTimes(List<BsBookJson> books) {
        LogUtils.debug("loadStart:" + System.currentTimeMillis());
        List<BookLastReadTimeJson> bookLastReadTimes = BookshelfHelper.loadReadTimes(context);
        if(books != null){
            if(bookLastReadTimes != null){
                for(BsBookJson bookJson : books){
                    for(BookLastReadTimeJson readTimeJson : bookLastReadTimes){
                        if(bookJson.BookId.equals(readTimeJson.bookId)){
                            bookJson.lastReadTime = readTimeJson.lastReadTime;
                            break;
                        }
                    }
                }
            }
        }
        LogUtils.debug("loadEnd:" + System.currentTimeMillis());
    }

    @Override
    protected void setupList() {
        super.setupList();
        // Creating the empty view here also sets emptyFindMoreLayout, which the class tags are
        // later drawn into.
        erv.setEmptyView(createEmptyView());
        adapter.setNoMore(R.layout.state_more_nomore_holder);
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    final BsBookJson book = adapter.getItem(position);
                    // Time is stored in whole seconds, e.g. 12345678 ms becomes 12345, and it is
                    // saved at once so fillLastReadTimes restores it after a reload or on resume.
                    book.lastReadTime = (int) (System.currentTimeMillis() / 1000);
                    adapter.notifyItemChanged(position + adapter.getHeaderCount()); // past the class tags
                    BookshelfHelper.saveReadTime(context, book.BookId, book.lastReadTime);
                    // Recommended entries (isRc) never open the reader; they go to the detail page
                    // instead.
                    if (book.isRc) {
                        IntentRouter.openBookDetail(context, book.BookId);
                    } else {
                        // Only Status values 1 through 9 are readable; 0 or below, or 10 or above,
                        // shows a toast and nothing opens.
                        if (book.Status <= 0 || book.Status >= 10) {
                            ToastUtils.showToast(getActivity(), "该作品暂时不能阅读~");
                        } else {
                            // The reader is opened by posting an OpenBookEvent with the book id
                            // and last modify time, not by a direct call.
                            EventBus.getDefault().post(new OpenBookEvent(book.BookId, book.LastModifyTime, ""));
                            // move the opened book to the top once the reader has started
                            erv.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The book is held as an object rather than a position, so the
                                    // move still finds it if the list changed during the
                                    // one-second delay; the full notify then redraws every row.
                                    adapter.remove(book);
                                    adapter.insert(book, 0);
                                    adapter.notifyDataSetChanged();
                                }
                            }, 1000);
                        }
                    }
                } catch (Exception e) {
                    // Any failure in the tap handler, such as a position with no item, is caught
                    // and printed instead of propagating.
                    e.printStackTrace();
                }
            }
        });
        adapter.setOnItemLongClickListener(new RecyclerArrayAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int position) {
                try {
                    BsBookJson book = adapter.getItem(position);
                    BookMenuFragment.showMenu(book, getChildFragmentManager(), "menu");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Class tags reload on every refresh, separately from the base list load.
        loadClassTags();
        if (interestNotifyChecked == false) {
            BookshelfApi.getInterestNotify(new ApiSubscriber() {
                @Override
                public void showError(String s) {

                }

                @Override
                public void onNext(Object result) {
                    handleInterestNotify((InterestNotifyJson) result);
                }

                public void handleInterestNotify(InterestNotifyJson result) {
                    interestNotifyChecked = true;
                    // The dialog appears only when Total is at least 3 and List is non-null; e.g.
                    // Total 2 still marks the check done but shows nothing.
                    if (result != null && result.Total >= 3 && result.List != null) {
                        InterestNotifyDialogFm.showDialog(result, getFragmentManager(), "InterestNotify");
                    }
                }
            });
        }
    }

    /**
     * Loads the user's classes and rebuilds both the list header tags and
     * the empty-page tags.
     */
    private void loadClassTags() {
        // showError does nothing, so a failed request leaves the existing header and empty-page
        // tags as they were.
        UserApi.getClasses(new ApiSubscriber() {
            @Override
            public void showError(String s) {

            }

            @Override
            public void onNext(Object result) {
                handleClasses((JsonArray<ClassJson>) result);
            }

            public void handleClasses(JsonArray<ClassJson> classJson) {
                // The same list feeds both places, keeping the header and the empty page showing
                // the same classes.
                showClassHeader(classJson);
                showClassEmptyTags(classJson);
            }
        });
    }

    /**
     * @Description:显示订阅标签头
     */
    public void showClassHeader(final List<ClassJson> classes) {
        // Removing the previous header first keeps repeated refreshes from stacking tag headers,
        // so at most one is present.
        if (classHeaderView != null) {
            adapter.removeHeader(classHeaderView);
        }
        classHeaderView = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // The holder is created and bound only when the adapter asks for the header view,
                // and onBindView does nothing, so a new class list needs a new ItemView; that is
                // why the header is replaced rather than updated.
                final ClassTagsHolder holder = new ClassTagsHolder(parent);
                holder.bind(classes, 0);
                return holder.getRootView();
            }

            @Override
            public void onBindView(View headerView) {

            }
        };
        adapter.addHeader(classHeaderView);
    }

    /**
     * @Description:空页标签
     */
    public void showClassEmptyTags(final List<ClassJson> classes) {
        if (emptyFindMoreLayout != null) {
            // The holder inflates its layout against the container, then the container's old
            // children are cleared and the new layout becomes its only child.
            ClassTagsHolder holder = new ClassTagsHolder(emptyFindMoreLayout);
            holder.bind(classes, 0);
            emptyFindMoreLayout.removeAllViews();
            emptyFindMoreLayout.addView(holder.getRootView());
        }
    }

    @Override
    public View createEmptyView() {
        // Inflated without a parent; setupList hands the returned view to erv.setEmptyView.
        View headerView = LayoutInflater.from(context)
                .inflate(R.layout.holder_empty_bookshelf, null);
        emptyFindMoreLayout = (FrameLayout) headerView.findViewById(R.id.find_more_fl);
        headerView.findViewById(R.id.empty_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openSearch(context);
                AnalyticsHelper.recordEvent(context,"id_bs_bs_empty_search_click");
            }
        });
        return headerView;
    }

    /**
     * Binds a list of classes into the TagFlowLayout of include_bookshelf_footer; it serves both
     * the list header and the empty page, and each tag click opens that class's category page.
     */
    private class ClassTagsHolder extends
            BaseViewHolder<List<ClassJson>> {
        public ClassTagsHolder(ViewGroup parent) {
            super(parent, R.layout.include_bookshelf_footer);
        }

        @Override
        public void bind(final List<ClassJson> tags, int position) {
            final TagFlowLayout tagLayout = findView(R.id.tags_tfl);
            tagLayout.setAdapter(new TagAdapter<ClassJson>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, ClassJson t) {
                    // Each tag is a TextView inflated against the flow layout without being
                    // attached, leaving placement to the TagAdapter.
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
                            R.layout.item_bookshelf_more_item, tagLayout, false);
                    tv.setText(t.ClassName);
                    return tv;
                }
            });
            tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The tapped index refers to the same list given to the TagAdapter; returning
                    // true marks the click handled, and a null entry records nothing and opens
                    // nothing.
                    ClassJson classJson = tags.get(position);
                    if (classJson != null) {
                        AnalyticsHelper.recordEvent(context,"id_bs_bs_category_click");
                        IntentRouter.openCategory(context, classJson.ClassId, classJson.ClassName);
                    }
                    return true;
                }
            });

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Registration here is undone in onDestroy, so the @Subscribe methods below receive
            // events between those two calls; a registration failure is only printed.
            EventBus.getDefault().register(this);
            // onShareSinaEvent forwards share requests to this helper, and results come back
            // through shareResultHandler.
            shareHelper = new ShareHelper(getActivity(), shareResultHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBooksDeleteMsg(BookIdMsg msg) {
        LogUtils.debug("BooksDeleteMsg:" + msg.toString());
        // msg.bookId may list several ids joined by commas, e.g. "12,34" yields two ids; ids with
        // no loaded book are skipped.
        String[] bookIdArr = TextUtils.split(msg.bookId, ",");
        if (bookIdArr != null) {
            LogUtils.debug("delete count:" + bookIdArr.length);
            for (int i = 0; i < bookIdArr.length; i++) {
                BsBookJson book = findBookById(bookIdArr[i]);
                if (book != null) {
                    adapter.remove(book);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.debug("mShouldRefresh:" + shouldRefresh);
        // A refresh requested while away runs once and the flag is cleared, so later resumes skip
        // it.
        if (shouldRefresh){
            onRefresh();
            shouldRefresh = false;
        }
        if(adapter != null){
            // Read times are reapplied to every loaded book on each resume, picking up times saved
            // while another screen was open, then every row is redrawn.
            fillLastReadTimes(adapter.getAllData());
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookShelfMsg(BookShelfMsg msg) {
        LogUtils.debug("onBookShelfMsg:" + msg.toString());
        // Only a message with a non-empty bookId marks the shelf for refresh, and nothing reloads
        // until the next onResume.
        if (msg != null && !TextUtils.isEmpty(msg.bookId)) {
            shouldRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookOptionMsg(BookOptionMsg msg) {
        LogUtils.debug("onBookOptionMsg:" + msg.toString());
        final BsBookJson book = findBookById(msg.bookId);
        if (book == null) {
            ToastUtils.showToast(getActivity(), "操作的作品不存在");
        } else {
            // optionType 1 opens details, 2 downloads, 3 shares, 4 shows the add-book dialog and 5
            // removes the book; any other value does nothing.
            switch (msg.optionType) {
                case 1:
                    IntentRouter.openBookDetail(context, msg.bookId);
                    break;
                case 2:
                    // When UiUtils.isMale returns false for the VIP-chapter flag, the whole book
                    // downloads directly; otherwise the order dialog opens with LastChapterId
                    // converted to a string.
                    if (!UiUtils.isMale(book.getHasVipChapter()))
                        ChapterDownloader.getInstance().downloadWholeBook(getContext(), book.BookId, book.LastModifyTime);
                    else
                        OrderDialog_BookShelf_Fragment.showDialog(book.BookId, book.LastChapterId + "", book.LastModifyTime, 1, getFragmentManager(), "Bookshelf_download");
                    break;
                case 3:
                    String title = "《" + book.BookName + "》 | " + book.BookClassName + " | 作者：" + book.NickName;
                    String desc = book.NoteForMobile;
                    String cover = book.CoverUrlM;
                    String url = book.ShareUrl;
                    ShareEntity shareEntity = new ShareEntity(2, 3, book.BookId, title, desc, "", cover, url, 1);
                    NewShareDialogFragment.showDialog(getActivity().getSupportFragmentManager(), shareEntity);
                    break;
                case 4:
                    AddBookDialogFragment.showDialog(book.BookId, 0, getActivity().getSupportFragmentManager());
                    break;
                case 5:
                    // Recommended entries are removed through BookshelfHelper and from the list at
                    // once, without a request; other books leave the list and local database only
                    // in onNext, after the server responds.
                    if (book.isRc) {
                        BookshelfHelper.removeRecommendBook(book.BookId);
                        adapter.remove(book);
                    } else {
                        BookshelfApi.removeBooksFromShelf(book.BookId, new ActivitySubscriber(getActivity()) {

                            @Override
                            public void onNext(Object result) {
                                handleDeleted((JsonNull) result);
                            }

                            public void handleDeleted(JsonNull result) {
                                adapter.remove(book);
                                // The local row is deleted by key, using BookId as that key.
                                GalaxyDbHelper.getBsBookJsonDao(BookShelfFragment.this.context).deleteByKey(book.BookId);
                            }
                        });
                    }
                    break;
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookDownloadEvent(BookDownloadEvent event) {
        LogUtils.debug("onBookDownloadEvent:" + event);
        BsBookJson book = findBookById(event.bookId);
        if (book == null) {
            LogUtils.debug("not exist:" + event.bookId);
        } else {
            // State 1 switches the progress display on; other states leave showProgress unchanged
            // until progress reaches 100.
            if (event.downloadState == 1) {
                book.showProgress = true;
            }
            book.downloadState = event.downloadState;
            if (event.totalNum == 0) {
                book.downloadProgress = 0;
            } else {
                // Integer percentage: 3 of 12 chapters gives 300 / 12 = 25; a total of 0 gives 0
                // instead of dividing by zero.
                book.downloadProgress = event.downloadedNum * 100 / event.totalNum;
            }
            // At 100 or more the progress display is hidden and a completion toast shows; every
            // event at 100 shows the toast again.
            if (book.downloadProgress >= 100) {
                book.showProgress = false;
                ToastUtils.showToast(getActivity(), "下载完成");
            }
            // the list's rows start after its headers (the class tags)
            adapter.notifyItemChanged(adapter.getPosition(book) + adapter.getHeaderCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg msg) {
        // msg.title carries the target activity's class name, so only the activity that started
        // the share handles it; within it, the shelf only while its tab shows (the invite card
        // shares from another tab).
        if (getActivity().getClass().getName().equals(msg.title) && !getParentFragment().isHidden()) {
            shareHelper.handleShareRequest(msg);
        }
    }

    /**
     * Linear search over all loaded books for an exact BookId match; returns the first match, or
     * null for an empty id or when nothing matches.
     */
    public BsBookJson findBookById(String bookId) {
        if (!TextUtils.isEmpty(bookId)) {
            for (BsBookJson book : adapter.getAllData()) {
                if (bookId.equals(book.BookId)) {
                    return book;
                }
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFindMoreChangeEvent(BookNoOpMsg msg) {
        // This message only reloads the class tags and leaves the book list untouched.
        loadClassTags();
    }


}
