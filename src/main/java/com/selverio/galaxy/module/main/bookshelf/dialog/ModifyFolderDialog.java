/*
 * Rename dialog for a bookshelf folder, built on EditDialog. showModifyDialog stores the folder id
 * and current name, setupViews prefills the field with that name, and onSubmit sends the new name
 * to BookshelfApi. When the call succeeds, it shows a toast, posts FolderRenamedMsg with the id
 * and new name, and dismisses.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.event.bookshelf.FolderRenamedMsg;
import com.selverio.galaxy.http.api.BookshelfApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

public class ModifyFolderDialog extends EditDialog {
    protected String  folderId;
    private   String  folderName;


    @Override
    public void setupViews() {
        edit_title_tv.setText("修改文件夹名");
        if (getArguments() != null) {
            // Arguments overwrite the fields, so after recreation the values come from the bundle.
            folderId = getArguments().getString("folderId");
            folderName = getArguments().getString("folderName");
        }
        edit_content_et.setText(folderName);
        // Puts the cursor after the preset name. For "Novels" the cursor goes to index 6.
        edit_content_et.setSelection(folderName.length());
        edit_cancel_tv.setText("取消");
        edit_ok_tv.setText("确定");
    }

    public static void showModifyDialog(String folderId, String folderName, FragmentManager fragmentManager) {
        ModifyFolderDialog fragment = new ModifyFolderDialog();
        // The values are also kept as arguments, so they survive if the system recreates
        // the fragment.
        fragment.folderId = folderId;
        fragment.folderName = folderName;
        Bundle args = new Bundle();
        args.putString("folderId", folderId);
        args.putString("folderName", folderName);
        fragment.setArguments(args);
        fragment.show(fragmentManager, "EditDialog");
    }

    @Override
    public void onSubmit(final String newName) {
        // The progress subscriber wraps the request. Its onNext casts the result to JsonNull
        // before passing it on.
        BookshelfApi.renameFolder(folderId,newName,new ProgressSubscriber(getActivity()) {
            @Override
            public void onNext(Object o) {
                onSuccess((JsonNull) o);
            }

            public void onSuccess(JsonNull jsonNull) {
                ToastUtils.show(ModifyFolderDialog.this.getActivity(),"修改成功");
                // Listeners elsewhere learn of the rename through this event. Dismissal happens
                // only here on success, so after a failure the dialog stays open with the typed
                // text.
                EventBus.getDefault().post(new FolderRenamedMsg(ModifyFolderDialog.this.folderId,newName));
                ModifyFolderDialog.this.dismiss();
            }
        });
    }
}
