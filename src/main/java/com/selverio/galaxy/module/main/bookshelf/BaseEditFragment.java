/*
 * Base screen for editing bookshelf books. Each book's own selected flag in the getBooks() list
 * holds the selection, and every query rescans that list instead of keeping a separate set.
 * onClick turns toolbar and tool-row taps into actions on the selected books: add to list, move to
 * folder, download one, delete, select all or none, and confirm. updateToolbar,
 * onSelectedCountChanged and refreshToolbar keep the select-all/cancel toggle, the download
 * enablement and the delete label in step with the selection. Two main-thread EventBus handlers
 * drop books moved out of this folder and reload after a list add that targets this shelf.
 * Subclasses supply confirmEdit.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.ixleria.android.kooreader.galaxy.download.BookDownloader;
import com.ixleria.android.kooreader.galaxy.ui.OrderDialog_BookShelf_Fragment;
import com.litesuits.common.assist.Network;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.bookshelf.BookDeleteEvent;
import com.selverio.galaxy.event.bookshelf.BookListAddEvent;
import com.selverio.galaxy.event.bookshelf.BooksMoveToFolderEvent;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.module.main.bookshelf.adapter.BookshelfBookAdapter;
import com.selverio.galaxy.module.main.bookshelf.adapter.EditBookAdapter;
import com.selverio.galaxy.module.main.bookshelf.dialog.AddToFolderFragment;
import com.selverio.galaxy.module.main.bookshelf.dialog.AddToListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEditFragment extends BaseBookShelfFragment {

    @Bind(R.id.toolbar_all_fl)
    FrameLayout toolbar_all_fl;
    @Bind(R.id.toolbar_all_tv)
    TextView toolbar_all_tv;
    @Bind(R.id.toolbar_cancel_tv)
    TextView toolbar_cancel_tv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_ok_tv)
    TextView toolbar_ok_tv;

    /**
     * Tool row shown while editing. Each of the four TextViews below is wired to onClick.
     */
    @Bind(R.id.bs_edit_tools_ll)
    LinearLayout bs_edit_tools_ll;
    @Bind(R.id.edit_add_list_tv)
    TextView edit_add_list_tv;
    @Bind(R.id.edit_move_folder_tv)
    TextView edit_move_folder_tv;
    @Bind(R.id.edit_download_tv)
    TextView edit_download_tv;
    @Bind(R.id.edit_delete_tv)
    TextView edit_delete_tv;

    @OnClick({R.id.edit_add_list_tv, R.id.edit_move_folder_tv, R.id.edit_download_tv, R.id.edit_delete_tv
            , R.id.toolbar_all_tv, R.id.toolbar_cancel_tv, R.id.toolbar_ok_tv})
    public void onClick(View v) {
        // Each case that acts on books first calls checkSelectionEmpty, which shows a toast and
        // blocks the action when nothing is selected.
        switch (v.getId()) {
            case R.id.edit_add_list_tv:
                if (!checkSelectionEmpty()) {
                    // The ids go out as one joined string from BsBookJson.getBookIds, the same
                    // form that deleteBooks later splits on commas.
                    AddToListFragment.show(folderId, BsBookJson.getBookIds(getSelectedBooks()), getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.edit_move_folder_tv:
                if (!checkSelectionEmpty()) {
                    AddToFolderFragment.show(folderId, BsBookJson.getBookIds(getSelectedBooks()), getActivity().getSupportFragmentManager());
                }
                break;
            case R.id.edit_download_tv:
                if (!checkSelectionEmpty()) {
                    // Only the first selected book in list order is used. updateToolbar disables
                    // this button once two or more books are selected, so normally exactly one is
                    // selected here.
                    final BsBookJson book = getSelectedBooks().get(0);
                    // Download right away on Wi-Fi, otherwise ask the user first
                    if (Network.isWifiConnected(context)) {
                        downloadBook(book);
                    } else {
                        // onCancel does nothing, so dismissing the alert leaves the selection as
                        // it was.
                        AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
                            @Override
                            public void onConfirm() {
                                downloadBook(book);
                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        AlertDialogFragment.showAlert(new AlertDialogFragment.DialogInfoEntity("友情提示", "没有WIFI呦~缓存会消耗你的流量，是否继续下载", "下载", R.drawable.shape_alert_dialog_download_btn_bg)
                                , listener, getFragmentManager(), "DownloadAlert");
                    }
                }
                break;
            case R.id.edit_delete_tv:
                if (!checkSelectionEmpty()) {
                    // The selection is captured when the dialog opens, so confirming deletes those
                    // books even if the flags change while the dialog is up.
                    final List<BsBookJson> selectedBooks = getSelectedBooks();
                    AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            deleteBooks(selectedBooks);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // The message includes the selected count: with 3 books selected it reads with
                    // " 3 " in the middle.
                    AlertDialogFragment.showAlert(new AlertDialogFragment.DialogInfoEntity("删除作品", "是否删除选中的 " + selectedBooks.size() + " 本作品?", "删除", R.drawable.shape_alert_dialog_delete_btn_bg)
                            , listener, getActivity().getSupportFragmentManager(), "deleteAlert");
                }
                break;
            case R.id.toolbar_all_tv:
                // Marks every book, then updateToolbar(true) hides the select-all control and
                // shows cancel.
                setAllSelected(true);
                break;
            case R.id.toolbar_cancel_tv:
                setAllSelected(false);
                break;
            case R.id.toolbar_ok_tv:
                // What "done" means is left to the subclass.
                confirmEdit();
                break;
        }
    }

    /**
     * Books whose VIP chapter flag UiUtils.isTrue accepts go through the order dialog instead of
     * downloading directly.
     */
    private void downloadBook(BsBookJson book) {
        if (UiUtils.isTrue(book.getHasVipChapter())) {
            OrderDialog_BookShelf_Fragment.showDialog(book.BookId, book.LastChapterId + "", book.LastModifyTime, 1, getFragmentManager(), "Bookshelf_download");
        } else {
            // A book without VIP chapters is handed to the BookDownloader singleton with its id
            // and last modify time.
            BookDownloader.getInstance().download(getContext(), book.BookId, book.LastModifyTime);
        }
    }

    /**
     * Returns true to mean "stop", so callers continue only on false. An empty book list also
     * counts as an empty selection.
     */
    private boolean checkSelectionEmpty() {
        if (getSelectedBooks().isEmpty()) {
            ToastUtils.show(getActivity(), "请先选择作品");
            return true;
        }
        return false;
    }

    /**
     * Writes the flag on every book in getBooks() and repaints the whole adapter before the
     * toolbar is recomputed.
     */
    public void setAllSelected(boolean selected) {
        List<BsBookJson> books = getBooks();
        for (BsBookJson book : books) {
            book.selected = selected;
        }
        adapter.notifyDataSetChanged();
        updateToolbar(selected);
    }

    /**
     * The flag only decides which of the two toggle controls is visible. Download stays enabled
     * for 0 or 1 selected books (count 2 disables it), and an enabled tap with 0 selected is
     * caught by checkSelectionEmpty.
     */
    protected void updateToolbar(boolean allSelected) {
        UiUtils.setViewVisible(toolbar_all_tv, !allSelected);
        UiUtils.setViewVisible(toolbar_cancel_tv, allSelected);
        int selectedCount = getSelectedBooks().size();
        edit_download_tv.setEnabled(selectedCount < 2);
        updateDeleteButton(selectedCount);
    }

    /**
     * Runs the same checks as updateToolbar but leaves the select-all/cancel toggle alone, so
     * single-item taps do not flip it.
     */
    @Override
    protected void onSelectedCountChanged(int count) {
        edit_download_tv.setEnabled(count < 2);
        updateDeleteButton(count);
    }

    /**
     * For example, a count of 0 gives the plain label and a count of 3 appends " (3)".
     */
    protected void updateDeleteButton(int count) {
        if (count < 1) {
            edit_delete_tv.setText("删除");
        } else {
            edit_delete_tv.setText("删除 (" + count + ")");
        }
    }

    /**
     * Builds a new list on each call by scanning every book. This is O(n) and keeps the books in
     * list order, which the download case relies on when it takes index 0.
     */
    private List<BsBookJson> getSelectedBooks() {
        List<BsBookJson> books = getBooks();
        List<BsBookJson> selectedBooks = new ArrayList<>();
        for (BsBookJson book : books) {
            if (book.selected) {
                selectedBooks.add(book);
            }
        }
        return selectedBooks;
    }

    protected abstract void confirmEdit();

    @Override
    protected BookshelfBookAdapter createViewHolder(ViewGroup parent) {
        // Edit screens use the edit-specific adapter for their rows.
        return new EditBookAdapter(parent);
    }

    /**
     * Books moved out of this folder leave its list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBooksMoveToFolder(BooksMoveToFolderEvent event) {
        // folderId is the receiver of equals, so it must be non-null. A null event.folderId simply
        // does not match.
        if (folderId.equals(event.folderId)) {
            removeBooksByIds(event.bookIds);
        }
    }

    private void deleteBooks(final List<BsBookJson> books) {

        // The joined id string is sent to the server and, on success, split back on "," to drive
        // the local clean-up.
        final String ids = BsBookJson.getBookIds(books);
        BookshelfApi.removeBooksFromShelf(ids, new ProgressSubscriber<JsonNull>(getActivity()) {
            @Override
            public void onResult(JsonNull data) {
                ToastUtils.show(getActivity(), "删除成功");
                List<String> deletedIds = Arrays.asList(TextUtils.split(ids, ","));
                // The local rows are removed only after the server call succeeds, in one greenDAO
                // transaction over all the keys.
                GalaxyDbHelper.getBsBookJsonDao(context).deleteByKeyInTx(deletedIds);
                removeBooksByIds(deletedIds);
                // Tells other screens which ids left which folder.
                EventBus.getDefault().post(new BookDeleteEvent(deletedIds, folderId));
                // Resets the toggle to select-all and recounts the selection after the removed
                // books are gone.
                updateToolbar(false);
            }

        });
    }

    /**
     * Stops at the first unselected book. An empty list returns true, so refreshToolbar on an
     * empty shelf shows cancel.
     */
    protected boolean isAllSelected() {
        boolean allSelected = true;
        List<BsBookJson> books = getBooks();
        for (BsBookJson book : books) {
            if (!book.selected) {
                allSelected = false;
                break;
            }
        }
        return allSelected;
    }

    @Override
    protected void refreshToolbar() {
        updateToolbar(isAllSelected());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoveToListMsg(BookListAddEvent event) {
        // Any exception from the reload is caught and printed, so a failed reload does not reach
        // EventBus delivery.
        try {
            LogUtils.log("onBooksMoveToFolder:" + event);
            // The event's shelfId is matched against this screen's folder before reloading.
            if (folderId.equals(event.shelfId)) {
                reloadData();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
