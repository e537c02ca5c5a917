/*
 * Dialog for adding the chosen books to one of the user's book lists. loadData requests the user's
 * lists from the server behind a progress indicator and fills the list view when they arrive.
 * Tapping a list adds the comma-separated book ids to it, then posts BookListAddEvent with the
 * source folder id and closes. The header row opens CreateListDialog with the same ids instead.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.bookshelf.BookListAddEvent;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddToListFragment extends BaseAddToFragment {

    private CommonAdapter<UserBookList> listAdapter;

    public static void show(String folderId, String bookIds, FragmentManager fragmentManager) {
        LogUtils.d("bookIds:" + bookIds);
        AddToListFragment addToListDialogFragment = AddToListFragment.newInstance(folderId, bookIds);
        addToListDialogFragment.show(fragmentManager, "AddToListFragment");
    }

    public static AddToListFragment newInstance(String folderId, String bookIds) {
        Bundle bundle = new Bundle();
        bundle.putString("key_folder_id", folderId);
        bundle.putString("key_book_ids", bookIds);
        AddToListFragment fe = new AddToListFragment();
        fe.setArguments(bundle);
        return fe;
    }

    @Override
    public void loadData() {
        add_title_tv.setText("添加到书单");
        // The lists arrive asynchronously, and until then the list view stays empty.
        UserBookListApi.getMyBookLists(false, new ProgressSubscriber<JsonArray<UserBookList>>(getActivity()){
            @Override
            public void onNext(JsonArray<UserBookList> userBookLists) {
                onSuccess(userBookLists);
            }

            public void onSuccess(JsonArray<UserBookList> userBookLists) {
                showLists(userBookLists);
            }
        });
    }

    public void showLists(List<UserBookList> lists) {
        // The adapter is built only once, so a second response would not replace the lists.
        if (listAdapter == null) {
            listAdapter = new CommonAdapter<UserBookList>(context, R.layout.item_add_to_list_item, lists) {
                @Override
                protected void convert(ViewHolder helper, final UserBookList item, int position) {
                    helper.setText(R.id.item_name_tv, item.ListName);
                    // The divider is hidden under the last list row, and getCount leaves the
                    // header out.
                    helper.setVisible(R.id.divider_v, position != listAdapter.getCount() - 1);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addBooksToList(item.Id);
                        }
                    });
                }
            };
            add_list_lv.setAdapter(listAdapter);
            // The header row is added after the adapter is set and appears above every list.
            add_list_lv.addHeaderView(createNewListHeader());
        }
    }

    public View createNewListHeader() {
        View headerView = LayoutInflater.from(context).inflate(R.layout.item_add_to_list_item, add_list_lv, false);
        TextView tvNewFolder = (TextView) headerView.findViewById(R.id.item_name_tv);
        tvNewFolder.setTextColor(Color.parseColor("#449ef6"));
        tvNewFolder.setText("创建新书单");
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // folderId is forwarded so the create dialog's success event names the same source
                // folder.
                CreateListDialog.show(folderId, bookIds, getFragmentManager());
                dismiss();
            }
        });
        return headerView;
    }

    private void addBooksToList(String listId) {
        // The list payload in the response is not used, and only a successful response leads to
        // the toast, event and dismiss.
        UserBookListApi.addBooksToList(listId, bookIds, new ProgressSubscriber<JsonArray<UserBookList>>(getActivity()) {
            @Override
            public void onNext(JsonArray<UserBookList> userBookLists) {
                onSuccess(userBookLists);
            }

            public void onSuccess(JsonArray<UserBookList> userBookLists) {
                ToastUtils.show(AddToListFragment.this.getActivity(), "添加成功");
                EventBus.getDefault().post(new BookListAddEvent(folderId));
                AddToListFragment.this.dismiss();
            }
        });

    }

}
