/*
 * Shows a user's book lists in a drag-sort list and lets the owner reorder, delete and create
 * lists. onCreate reads the list kind, the user id and the title from the intent and derives
 * isOwner. initViews then wires the list callbacks, hides owner-only toolbar actions and starts
 * loadBookList. The load picks the own-lists or favourites endpoint: on success showBookList
 * attaches the adapter, and on failure the error holder replaces the list. isEditMode is toggled
 * by the manage button and blocks row taps while set, and a removal goes to the server first, with
 * the row leaving the adapter only on success.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.adapter.BookListManagerAdapter;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.widget.dslv.DragSortListView;

import org.greenrobot.eventbus.EventBus;

/**
 * 书单管理界面
 */
public class ManagerBookListActivity extends BaseActivity {

    @Bind(R.id.manager_booklist_dslv)
    DragSortListView booklist_dslv;

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_commit_tv)
    TextView toolbar_commit_tv;

    @Bind(R.id.toolbar_addbook)
    ImageView toolbar_addbook;

    @Bind(R.id.holder_empty_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;

    private BookListManagerAdapter adapter;
    private String bookListTitle;

    /**
     * isSelfBookList chooses the endpoints for loading and removing, isOwner gates the owner-only
     * toolbar actions and server removals, and isEditMode is flipped by the manage button.
     */
    private boolean isSelfBookList, isOwner, isEditMode;

    private String userId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_book_list);
        // Binding has to happen before initViews, which dereferences the bound views straight
        // away.
        ButterKnife.bind(this);

        // A missing KEY_SELF_BOOK_LIST extra counts as false, so the favourites endpoint is used.
        isSelfBookList = getIntent().getBooleanExtra("KEY_SELF_BOOK_LIST", false);
        userId = getIntent().getStringExtra("user_id");
        bookListTitle = getIntent().getStringExtra("key_booklist_title");
        // isOwner must be set before initViews, which reads it to hide the add and manage buttons.
        isOwner = UiUtils.isCurrentUserId(userId);
        initViews();
    }

    private void initViews() {
        booklist_dslv.setDropListener(dropListener);
        booklist_dslv.setRemoveListener(removeListener);
        booklist_dslv.setDragScrollProfile(dragScrollProfile);
        if (!this.isOwner) {
            this.toolbar_addbook.setVisibility(View.GONE);
            this.toolbar_commit_tv.setVisibility(View.GONE);
        }
        toolbar_title_tv.setText(bookListTitle);

        booklist_dslv.setOnItemClickListener
                (new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps do nothing in edit mode. Otherwise an owner viewing their own lists
                        // opens the list through openBookList, and every other case opens it
                        // through openUserBookList, guarded against a null row.
                        if (!isEditMode) {
                            if (isOwner && isSelfBookList) {
                                IntentRouter.openBookList(activity, adapter.getItem(position).Id);
                            } else {
                                if (adapter.getItem(position) != null) {
                                    IntentRouter.openUserBookList(activity, adapter.getItem(position).Id);
                                }
                            }
                        }
                    }
                });
        loadBookList();
    }

    /**
     * One handler serves all four clickable ids; the view's id picks the action, and ids outside
     * these cases are ignored.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_addbook, R.id.toolbar_commit_tv, R.id.holder_refresh_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_commit_tv:
                // The manage toggle does nothing until a load has built the adapter and the
                // adapter holds at least one row.
                if (adapter != null && adapter.getCount() > 0) {
                    isEditMode = !isEditMode;
                    adapter.setEditable(isEditMode);
                    toolbar_commit_tv.setText(isEditMode ? "取消" : "管理");
                }
                break;
            case R.id.toolbar_addbook:
                // Creating a list sends the dialog's confirmed text to createBookList. On success,
                // the first element of the returned array is passed on as the new list's id to
                // BookListAddBookActivity and a BookListEvent is posted. Errors are only toasted,
                // and cancelling does nothing.
                AddBookListAlertDialogFragment.BookListListener listener = new AddBookListAlertDialogFragment.BookListListener() {

                    @Override
                    public void onConfirm(String editString) {
                        RequestHelper.subscribe(
                                ApiClient.createApi(BookListService.class).createBookList(editString, "1"),
                                new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleCreateSuccess((JsonArray<String>) o);
                                    }

                                    @Override
                                    public void showError(String errorMsg) {
                                        ToastUtils.showToast(activity, errorMsg);
                                    }

                                    public void handleCreateSuccess(JsonArray<String> result) {
                                        startActivity(new Intent(activity, BookListAddBookActivity.class).putExtra("my_booklist_id", result.get(0)));
                                        EventBus.getDefault().post(new BookListEvent(8, ""));
                                    }
                                }
                        );
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                AddBookListAlertDialogFragment.showDialog(new AddBookListAlertDialogFragment.DialogInfoEntity("创建书单",
                        "给你的书单一个名称", "确认",
                        R.drawable.shape_bookdetail_read_btn_bg_n),
                        listener, getSupportFragmentManager(), "AddBookList");
                break;
            case R.id.holder_refresh_tv:
                loadBookList();
                break;
        }
    }

    private void loadBookList() {
        // Both endpoints report through this one subscriber. An error shows a toast and swaps the
        // list for the connect-fail holder, and a result swaps them back, so a later successful
        // retry restores the list.
        ActivitySubscriber subscriber = new ActivitySubscriber(activity) {
            @Override
            public void onNext(Object o) {
                handleBookListLoaded((JsonArray<UserBookList>) o);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(activity, errorMsg);

                holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
                booklist_dslv.setVisibility(View.GONE);
            }

            public void handleBookListLoaded(JsonArray<UserBookList> result) {
                holder_empty_connect_fail_ll.setVisibility(View.GONE);
                booklist_dslv.setVisibility(View.VISIBLE);

                showBookList(result);
            }
        };

        // Own lists load through getUserBookLists; otherwise getFavBookLists is called with false
        // and 1 as its other arguments.
        if (isSelfBookList) {
            UserBookListApi.getUserBookLists(userId, subscriber);
        } else {
            UserBookListApi.getFavBookLists(false, userId, 1, subscriber);
        }
    }

    private void showBookList(JsonArray<UserBookList> datas) {
        // Only the first successful load builds and attaches the adapter; once one exists, later
        // results passed in are not applied to it.
        if (adapter == null) {
            adapter = new BookListManagerAdapter(this, R.layout.item_manager_booklist, datas, isOwner);
            booklist_dslv.setAdapter(adapter);
        }
    }

    /**
     * A drag only reorders the adapter locally, and no request is sent. Example with rows [A, B,
     * C] and drop(0, 2): A is taken out, leaving [B, C], and is then inserted at index 2, giving
     * [B, C, A].
     */
    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // The item is read before removal, since from no longer points at it afterwards.
            final UserBookList item = adapter.getItem(from);

            adapter.notifyDataSetChanged();
            adapter.remove(item);
            adapter.insert(item, to);


        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(final int position) {
            final UserBookList removed = adapter.getItem(position);


            ActivitySubscriber subcriber = new ActivitySubscriber(activity) {
                @Override
                public void onNext(Object o) {
                    handleDeleteSuccess((JsonNull) o);
                }

                @Override
                public void showError(String errorMsg) {
                    // On failure the row stays in the adapter and only the error is shown.
                    ToastUtils.showToast(activity, errorMsg);
                }

                public void handleDeleteSuccess(JsonNull result) {
                    ToastUtils.showToast(activity, "删除成功！");
                    // The row was captured when the gesture happened, so the same row is removed
                    // even if the list shifted before the response arrives.
                    adapter.remove(removed);
                    EventBus.getDefault().post(new BookListEvent(7, ""));
                }
            };

            // Non-owners send no request at all. For own lists this deletes the list; otherwise it
            // calls unfavoriteBookList on the row.
            if (isOwner) {
                if (isSelfBookList) {
                    UserBookListApi.deleteBookList(adapter.getItem(position).Id, subcriber);
                } else {
                    UserBookListApi.unfavoriteBookList(adapter.getItem(position).Id, subcriber);
                }
            }
        }
    };

    /**
     * Sets the drag scroll speed from the width argument. Above 0.8 the speed is the row count
     * divided by 0.001, that is the count times 1000; otherwise it is ten times the width. For 20
     * rows, width 0.9 gives 20000 and width 0.5 gives 5. The time argument is not used.
     */
    private DragSortListView.DragScrollProfile dragScrollProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float width, long time) {
            if (width > 0.8f) {
                return adapter.getCount() / 0.001f;
            } else {
                return 10.0f * width;
            }
        }
    };
}
