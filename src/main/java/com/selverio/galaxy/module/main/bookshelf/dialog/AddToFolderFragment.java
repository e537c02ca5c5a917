package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.bookshelf.BooksMoveToFolderEvent;
import com.selverio.galaxy.http.api.BookshelfApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BsUiEntity;
import com.selverio.galaxy.module.main.bookshelf.BookshelfDataManager;
import com.zhy.a.a.a_2;
import com.zhy.a.a.c;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog listing other folders as move targets, plus headers to create a folder and, outside the
 * shelf root, move back to the shelf.
 */
public class AddToFolderFragment extends BaseAddToFragment {

    private a_2<BsUiEntity> folderAdapter;

    public static void show(String folderId, String bookIds, FragmentManager fragmentManager) {
        LogUtils.d("bookIds:" + bookIds);
        AddToFolderFragment addToFolderFragment = AddToFolderFragment.newInstance(folderId, bookIds);
        addToFolderFragment.show(fragmentManager, "AddToFolderFragment");
    }

    public static AddToFolderFragment newInstance(String folderId, String bookIds) {
        Bundle bundle = new Bundle();
        bundle.putString("key_folder_id", folderId);
        bundle.putString("key_book_ids", bookIds);
        AddToFolderFragment fe = new AddToFolderFragment();
        fe.setArguments(bundle);
        return fe;
    }

    @Override
    public void loadData() {
        add_title_tv.setText("移动到文件夹");
        BookshelfDataManager bsdm = BookshelfDataManager.getInstance();
        // Passes the current folder id, which goes to the data manager when it builds the target
        // list.
        List<BsUiEntity> folders = bsdm.getFolders(folderId);
        showFolders(folders);
    }

    public void showFolders(List<BsUiEntity> folders) {
        // Built only once; later calls with a new list change nothing.
        if (folderAdapter == null) {
            folderAdapter = new a_2<BsUiEntity>(context, R.layout.item_add_to_list_item, folders) {
                @Override
                protected void a(c helper, final BsUiEntity item, int position) {
                    helper.a(R.id.item_name_tv, item.folderName);
                    // Hides the divider under the last row.
                    helper.a(R.id.divider_v, position != folderAdapter.getCount() - 1);
                    helper.a().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            moveBooksToFolder(item.id);
                        }
                    });
                }
            };
            add_list_lv.setAdapter(folderAdapter);
            // "0" is treated as the shelf root, where a move-to-shelf entry would be pointless.
            if (!"0".equals(folderId)) {
                add_list_lv.addHeaderView(createMoveToShelfHeader());
            }
            // Headers are added after setAdapter; each is added above the list, so the new-folder
            // header is added last.
            add_list_lv.addHeaderView(createNewFolderHeader());
        }
    }

    public View createNewFolderHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_add_to_list_item, add_list_lv, false);
        TextView tvNewFolder = (TextView) headerView.findViewById(R.id.item_name_tv);
        tvNewFolder.setTextColor(Color.parseColor("#449ef6"));
        tvNewFolder.setText("新建文件夹");
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands on the source folder and book ids so the new folder is filled with these
                // books.
                CreateFolderDialog.show(folderId, bookIds, getFragmentManager());
                dismiss();
            }
        });
        return headerView;
    }


    public View createMoveToShelfHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_add_to_list_item, add_list_lv, false);
        TextView tvNewFolder = (TextView) headerView.findViewById(R.id.item_name_tv);
        tvNewFolder.setTextColor(Color.parseColor("#ff0000"));
        tvNewFolder.setText("移到书架");
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveBooksToShelf();
            }
        });
        return headerView;
    }

    /**
     * 移动到文件夹
     */
    private void moveBooksToFolder(String folderId) {
        // Here the parameter folderId is the target, while the field of the same name is the
        // source.
        BookshelfApi.moveBooksToFolder(folderId, bookIds, new ProgressSubscriber<JsonNull>(getActivity()) {
            @Override
            public void onNext(JsonNull jsonNull) {
                onSuccess(jsonNull);
            }

            public void onSuccess(JsonNull jsonNull) {
                ToastUtils.show(AddToFolderFragment.this.getActivity(), "移动成功");
                List<String> ids = Arrays.asList(TextUtils.split(bookIds, ","));
                // Posts the source folder id, which FolderFragment matches against its own id to
                // drop the moved books.
                EventBus.getDefault().post(new BooksMoveToFolderEvent(AddToFolderFragment.this.folderId, ids));
                AddToFolderFragment.this.dismiss();
            }
        });
    }

    /**
     * 移动到书架
     */
    private void moveBooksToShelf() {
        // The source folder id and the comma-joined book ids are what the server call receives.
        BookshelfApi.moveBooksToShelf(folderId, bookIds, new ProgressSubscriber<JsonNull>(getActivity()) {
            @Override
            public void onNext(JsonNull jsonNull) {
                onSuccess(jsonNull);
            }

            public void onSuccess(JsonNull jsonNull) {
                ToastUtils.show(AddToFolderFragment.this.getActivity(), "移动成功");
                List<String> ids = Arrays.asList(TextUtils.split(bookIds, ","));
                EventBus.getDefault().post(new BooksMoveToFolderEvent(AddToFolderFragment.this.folderId, ids));
                AddToFolderFragment.this.dismiss();
            }
        });
    }
}
