/*
 * Dialog that asks for a book-list name and creates the list on the server with the given book
 * ids. Three entry points fill bookIds and folderId through arguments: show takes both,
 * showForBooks uses folder id "0", and showNew passes "1" as bookIds with no folder id. On success
 * it posts BookListAddEvent and a BookListEvent with code 8, opens the editor for the new list and
 * closes. An empty name only shows a toast.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event.bookshelf.BookListAddEvent;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;

import org.greenrobot.eventbus.EventBus;

public class CreateListDialog extends EditDialog {
    private String bookIds;
    private String folderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            folderId = args.getString("folderId");
            bookIds = args.getString("bookIds");
        }
    }

    @Override
    public void initData() {
        edit_title_tv.setText("请输入书单名");
        edit_content_et.setHint("给你的书单一个名称");
        edit_cancel_tv.setText("取消");
        edit_ok_tv.setText("创建书单");
    }

    /**
     * Uses "0" as the folder id, the same value AddToFolderFragment checks before adding its shelf
     * row.
     */
    public static void showForBooks(String bookIds, FragmentManager fragmentManager) {
        CreateListDialog.show("0", bookIds, fragmentManager);
    }

    public static void show(String folderId, String bookIds, FragmentManager fragmentManager) {
        CreateListDialog cfd = new CreateListDialog();
        cfd.bookIds = bookIds;
        cfd.folderId = folderId;
        Bundle args = new Bundle();
        args.putString("folderId", folderId);
        args.putString("bookIds", bookIds);
        cfd.setArguments(args);
        cfd.show(fragmentManager, "");
    }

    /**
     * folderId is never set here, so the BookListAddEvent posted on success carries null.
     */
    public static void showNew(FragmentManager fragmentManager) {
        CreateListDialog cfd = new CreateListDialog();
        cfd.bookIds = "1";
        Bundle args = new Bundle();
        args.putString("bookIds", cfd.bookIds);
        cfd.setArguments(args);
        cfd.show(fragmentManager, "");
    }

    @Override
    public void onSubmit(final String name) {
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getActivity(), "书单名不能为空");
        } else {
            UserBookListApi.createBookList(name, bookIds, new ProgressSubscriber<JsonArray<String>>(getActivity()) {
                @Override
                public void onNext(JsonArray<String> strings) {
                    onSuccess(strings);
                }

                public void onSuccess(JsonArray<String> strings) {
                    ToastUtils.show(CreateListDialog.this.getActivity(), "添加成功");
                    EventBus.getDefault().post(new BookListAddEvent(folderId));
                    EventBus.getDefault().post(new BookListEvent(8, null));
                    // The first string of the response goes to openEdit together with the entered
                    // name. The dialog closes only after the editor has been opened.
                    BookListNavigator.openEdit(CreateListDialog.this.context, strings.get(0), name, 0);
                    CreateListDialog.this.dismiss();
                }
            });
        }
    }
}
