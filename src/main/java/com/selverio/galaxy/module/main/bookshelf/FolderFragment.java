/*
 * Shows the books of one bookshelf folder as a paged list, on top of a base editing fragment whose
 * shared fields (folderId, isEditModel, adapter, toolbar views) it fills. onCreate reads the
 * folder id and edit flag from the arguments and fetches the folder from bookshelfDataManager, and
 * onActivityCreated then needs that folder for the toolbar title. Paging runs from loadPage to
 * loadBooks, which cuts the folder's sorted book-id list into pages of 20, serves the first page
 * once from the local store and fetches later pages from the server. Move and rename events keep
 * the folder's id list and title current.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.event.bookshelf.BooksMoveToFolderEvent;
import com.selverio.galaxy.event.bookshelf.FolderRenamedMsg;
import com.selverio.galaxy.http.api.BookshelfApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.bookshelf.BookIdJson;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.http.json.bookshelf.BsUiEntity;
import com.selverio.galaxy.module.main.bookshelf.dialog.ModifyFolderDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FolderFragment extends
        BaseEditFragment {
    public final static String KEY_FOLDER_ID = "key_folder_id";
    public final static String KEY_FOLDER_POSITION = "key_folder_position";
    public final static String KEY_IS_EDIT_MODEL = "key_is_edit_model";
    private BsUiEntity folder;
    private boolean preferCache = true;

    /**
     * Arguments go into a Bundle so that onCreate can read them again after the system recreates
     * the fragment.
     */
    public static FolderFragment newInstance(String folderId, boolean isEditModel) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FOLDER_ID, folderId);
        bundle.putBoolean(KEY_IS_EDIT_MODEL, isEditModel);
        FolderFragment fm = new FolderFragment();
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null) {
            folderId = getArguments().getString(KEY_FOLDER_ID);
            isEditModel = getArguments().getBoolean(KEY_IS_EDIT_MODEL);
            // folder is needed by onActivityCreated and getBookIdsPage, and it stays null when no
            // arguments were set.
            folder = bookshelfDataManager.getFolder(folderId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        erv.setBackgroundColor(Color.WHITE);
        toolbar_title_tv.setText(folder.folderName);
        toolbar_title_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title opens the rename dialog, and the new name comes back through
                // onModifyFolderNameMsg.
                ModifyFolderDialog.showModifyDialog(folderId, folder.folderName, getFragmentManager());
            }
        });
        // When the fragment opens straight into edit mode, the toggle button is hidden, so this
        // toolbar cannot switch the mode back.
        if (isEditModel) {
            toolbar_ok_tv.setVisibility(View.GONE);
        }
        updateEditModeViews();
    }

    /**
     * Matches the toolbar and edit-tools bar to isEditModel. In edit mode only the toggle text and
     * the tools bar change, and select-all and cancel keep their state. Outside edit mode,
     * select-all is shown and cancel is hidden.
     */
    private void updateEditModeViews() {
        if (isEditModel) {
            toolbar_ok_tv.setText("取消");
            bs_edit_tools_ll.setVisibility(View.VISIBLE);
        } else {
            toolbar_ok_tv.setText("编辑");
            bs_edit_tools_ll.setVisibility(View.GONE);
            toolbar_all_tv.setVisibility(View.VISIBLE);
            toolbar_cancel_tv.setVisibility(View.GONE);
        }
    }

    /**
     * 切换编辑模式
     */
    @Override
    protected void confirmEdit() {
        // The flag is flipped first because refreshEditMode and updateEditModeViews both read the
        // new mode. Selections are then cleared before updateSelection applies the mode, so no
        // book stays checked across a switch.
        isEditModel = !isEditModel;
        refreshEditMode();
        updateEditModeViews();
        List<BsBookJson> checkedList = getBooks();
        clearSelection(checkedList);
        updateSelection(checkedList, isEditModel);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelf_folder;
    }

    @Override
    protected void loadPage(int nextPage, PagingCallback loader) {
        loadBooks(nextPage, loader);
    }

    /**
     * 清除选中状态
     */
    private void clearSelection(List<BsBookJson> checkedList) {
        if (checkedList != null && !checkedList.isEmpty()) {
            for (BsBookJson bookUiEntity : checkedList) {
                bookUiEntity.selected = false;
            }
        }
    }

    private void loadBooks(int nextPage, final PagingCallback loader) {
        // Page 1 is answered synchronously from the local store only once. Clearing preferCache
        // sends any later reload of page 1 to the server.
        if (nextPage == 1 && preferCache) {
            JsonArray<BsBookJson> books = bookshelfDataManager.getBooks(getBookIdsPage(1));
            preferCache = false;
            loader.onPageLoaded(books);
        } else {
            String bookIdsStr = getBookIdsPage(nextPage);
            // Past the end of the folder the id string is empty, so an empty page is delivered
            // without a request.
            if (TextUtils.isEmpty(bookIdsStr)) {
                loader.onPageLoaded(new JsonArray<BsBookJson>());
            } else {
                ApiCallback<JsonArray<BsBookJson>> apiCallback = new ApiCallback<JsonArray<BsBookJson>>() {
                    @Override
                    public void onNext(JsonArray<BsBookJson> data) {
                        onBooksLoaded(data);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        ToastUtils.show(getActivity(), errorMsg);
                        loader.onLoadFailed();
                    }

                    public void onBooksLoaded(JsonArray<BsBookJson> data) {
                        if (data != null) {
                            // Fetched books are stored under userId so that the local store can
                            // answer the next cached first page.
                            bookshelfDataManager.saveBooks(userId, data);
                            loader.onPageLoaded(data);
                        } else {
                            // A null response counts as an empty page, not a failure.
                            loader.onPageLoaded(new JsonArray<BsBookJson>());
                        }
                    }
                };
                BookshelfApi.fetchBooks(bookIdsStr, apiCallback);
            }
        }
    }

    /**
     * Returns the comma-joined ids for a 1-based page of 20. With 45 ids, page 3 gives start 40
     * and end 60, which is clamped to 45, so 5 ids come back. Page 4 gives start 60 and end 45, so
     * the loop never runs and the result is "". Sorting happens only when page 1 is asked for, so
     * later pages rely on the order set at that point.
     */
    public String getBookIdsPage(int page) {
        if (page == 1 && folder.bookIds != null && folder.bookIds.size() > 0) {
            BookIdJson.sort(folder.bookIds);
        }
        int page_size = 20;
        int start = (page - 1) * page_size;
        int end = page * page_size;
        if (start < 0) {
            start = 0;
        }
        if (end > folder.bookIds.size()) {
            end = folder.bookIds.size();
        }
        List<String> ids = new ArrayList<>();
        for (; start < end; start++) {
            ids.add(folder.bookIds.get(start).getBookId());
        }
        return TextUtils.join(",", ids);
    }

    @Override
    public void onBooksMoveToFolder(BooksMoveToFolderEvent event) {
        // Moved books are taken off the shown list whatever folder the event names. The folder's
        // own id list is trimmed only when the event's source folder is this one, so later pages
        // skip those ids.
        removeBooksByIds(event.bookIds);
        if (event.folderId.equals(folderId)) {
            folder.removeBooks(event.bookIds);
            LogUtils.d(folder.bookIds.size() + "");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyFolderNameMsg(FolderRenamedMsg msg) {
        LogUtils.d("onModifyFolderNameMsg:" + msg.toString());
        folder.folderName = msg.folderName;
        toolbar_title_tv.setText(folder.folderName);
    }

}
