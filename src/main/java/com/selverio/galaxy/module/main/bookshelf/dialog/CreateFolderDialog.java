/*
 * Dialog that asks for a folder name and then has the server create a folder holding the given
 * books. show sets the source folder id and book ids both as fields and as arguments, and onCreate
 * reads them back. On success it posts BooksMoveToFolderEvent with the source folder id, so the
 * source screen drops the moved books, then closes. An empty name only shows a toast and leaves
 * the dialog open.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.event.bookshelf.BooksMoveToFolderEvent;
import com.selverio.galaxy.http.api.BookshelfApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CreateFolderDialog extends EditDialog {
    protected String folderId;
    private String bookIds;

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
        edit_title_tv.setText("文件夹名");
        edit_content_et.setHint("给你的文件夹一个名称");
        edit_cancel_tv.setText("取消");
        edit_ok_tv.setText("文件夹");
    }

    public static void show(String folderId, String bookIds, FragmentManager fragmentManager) {
        CreateFolderDialog cfd = new CreateFolderDialog();
        // Also kept in arguments so they survive if the dialog is recreated by the system.
        cfd.folderId = folderId;
        cfd.bookIds = bookIds;
        Bundle args = new Bundle();
        args.putString("folderId", folderId);
        args.putString("bookIds", bookIds);
        cfd.setArguments(args);
        cfd.show(fragmentManager, "");
    }

    @Override
    public void onSubmit(String folderName) {
        // TextUtils.isEmpty treats null and "" alike, so either one stops the request.
        if (TextUtils.isEmpty(folderName)) {
            ToastUtils.show(getActivity(), "文件夹名不能为空");
        } else {
            // Only the name and book ids go to the server, and folderId is used only in the
            // success event.
            BookshelfApi.createFolder(folderName, bookIds, new ProgressSubscriber<JsonNull>(getActivity()) {
                @Override
                public void onNext(JsonNull jsonNull) {
                    onSuccess(jsonNull);
                }

                public void onSuccess(JsonNull jsonNull) {
                    ToastUtils.show(CreateFolderDialog.this.getActivity(), "添加成功");
                    // Splits the comma-separated ids, so "5,9" becomes ["5", "9"] for listeners
                    // that remove those books.
                    List<String> ids = Arrays.asList(TextUtils.split(bookIds, ","));
                    EventBus.getDefault().post(new BooksMoveToFolderEvent(folderId, ids));
                    CreateFolderDialog.this.dismiss();
                }
            });
        }
    }

}
