/*
 * Shows a user's book lists in a paged, swipeable list, shared by an own-lists tab and a
 * favourites tab that differ only in what isMine() returns. loadPage picks the API call from
 * isMine() and reports the outcome to the paging callback. Each row opens its list on tap and
 * offers delete and share behind a swipe. A footer, which also serves as the empty view, offers
 * creating or searching lists. Deleting removes the row locally, while creating a list posts a
 * BookListEvent that the EventBus subscriber here answers with a full reload, registered from
 * onActivityCreated to onDestroy.
 */
package com.selverio.galaxy.module.main.booklist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.swipeitemlayout.BGASwipeItemLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.main.bookshelf.AlertDialogFragment;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.mine.AddBookListAlertDialogFragment;
import com.selverio.galaxy.module.user.mine.BookListAddBookActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply only isMine(), which is read again at each load, tap, footer build and delete,
 * so it should keep one answer for the fragment's whole life.
 */
public abstract class BaseBookListFragment extends BasePagingFragment<UserBookList> {
    /**
     * The single footer item; apart from holding it, its null check is what stops initEmptyView
     * from adding a second footer.
     */
    private RecyclerArrayAdapter.ItemView emptyView;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createInsetDivider(context);
    }

    @Override
    protected BaseRcAdapter createAdapter() {
        return new BookListAdapter(context);
    }

    /**
     * Keeps at most one swipe item open at a time.
     */
    public class BookListAdapter extends BaseRcAdapter<UserBookList> {

        /**
         * Swipe layouts currently open, filled and emptied only by the delegate set in bindData;
         * in practice it holds zero or one entry.
         */
        private List<BGASwipeItemLayout> openedLayouts = new ArrayList<>();

        public BookListAdapter(Context _context) {
            super(_context);
        }

        /**
         * Animates every recorded layout closed and then forgets them all. It runs whenever a row
         * starts or finishes opening, so the previously open row slides shut as the new one opens.
         */
        public void closeAllSwipeItems() {
            for (BGASwipeItemLayout openedLayout : openedLayouts) {
                openedLayout.closeWithAnim();
            }
            openedLayouts.clear();
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookItemViewHolder(parent);
        }

        public class BookItemViewHolder extends BaseRcViewHolder<UserBookList> {

            public BookItemViewHolder(ViewGroup container) {
                super(container, R.layout.item_bs_booklist_item);
            }

            /**
             * Everything is rebound on each bind because holders are recycled: the click listeners
             * capture this bookList, so a stale listener would delete, share or open the list
             * previously shown in this view. The root view is cast to BGASwipeItemLayout, so the
             * row layout's root must be one.
             */
            @Override
            public void bindData(final UserBookList bookList, int position) {
                loadCover(R.id.booklist_cover_iv, bookList.Cover)
                        .setText(R.id.booklist_name_tv, bookList.ListName)
                        .setFormattedText(R.id.booklist_num_tv, R.string.booklist_num_info_format, bookList.BookNum, bookList.FavNumStr)
                        .setClickAction(R.id.menu_delete_fl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteDialog(bookList);
                            }
                        })
                        .setClickAction(R.id.menu_share_fl, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareBookList(bookList);
                            }
                        });


                ((BGASwipeItemLayout) getRootView()).setDelegate(new BGASwipeItemLayout.BGASwipeItemLayoutDelegate() {
                    @Override
                    public void onBGASwipeItemLayoutOpened(BGASwipeItemLayout swipeItemLayout) {
                        // Start-open already closed the others; opening clears once more and then
                        // records just this layout, which keeps openedLayouts at a single entry.
                        closeAllSwipeItems();
                        openedLayouts.add(swipeItemLayout);
                    }

                    @Override
                    public void onBGASwipeItemLayoutClosed(BGASwipeItemLayout swipeItemLayout) {
                        // Dropping a closed row keeps a later close-all from animating a row that
                        // is already shut.
                        openedLayouts.remove(swipeItemLayout);
                    }

                    @Override
                    public void onBGASwipeItemLayoutStartOpen(BGASwipeItemLayout swipeItemLayout) {
                        // Closes the open row as soon as another begins to move, not only once
                        // that row has finished opening.
                        closeAllSwipeItems();
                    }
                });

                getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The route is chosen by isMine(); both routes receive only the list Id.
                        if (isMine())
                            IntentRouter.openBookList(context, bookList.Id);
                        else
                            IntentRouter.openUserBookList(context, bookList.Id);
                    }
                });

            }
        }
    }

    @Override
    protected void setupList() {
        // initEmptyView and the lines after it use adapter and erv, so the superclass setup runs
        // before them.
        super.setupList();
        initEmptyView();
        // Sets the layout the adapter shows once paging reports that no more data is coming.
        adapter.setNoMore(R.layout.state_more_nomore_gone);
        erv.getParent().requestDisallowInterceptTouchEvent(true);      // keep the parent from intercepting touches meant for the list
        erv.setBackgroundResource(R.color.white);
    }

    private void initEmptyView() {
        // Returns on any later call, so the footer is added to the adapter only once.
        if (emptyView != null)
            return;

        emptyView = new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                // Each call inflates a fresh footer bound at position 0, so the footer row and the
                // empty view are two separate views showing the same entry.
                FooterViewHolder holder = new FooterViewHolder(parent);
                holder.bindData(isMine(), 0);
                return holder.getRootView();
            }

            // Nothing to rebind: the content depends only on isMine(), which was already applied
            // when the view was made.
            @Override
            public void onBindView(View headerView) {
            }
        };

        adapter.addFooter(emptyView);

        // Calls onCreateView directly to get a second, independent copy for erv's empty state, so
        // the create or search entry still shows when there are no lists.
        erv.setEmptyView(emptyView.onCreateView(erv));
    }

    /**
     * Binds from a Boolean flag rather than an entity; position is not used.
     */
    public class FooterViewHolder extends BaseRcViewHolder<Boolean> {

        public FooterViewHolder(ViewGroup container) {
            super(container, R.layout.item_bs_booklist_footer);
        }

        @Override
        public void bindData(Boolean isMine, int position) {
            // The Boolean is unboxed here, so null would throw; initEmptyView always passes the
            // primitive result of isMine(), which cannot be null.
            if (isMine) {
                setBackgroundRes(R.id.booklist_cover_fl, R.drawable.icon_bs_booklist_add)
                        .setTextRes(R.id.booklist_name_tv, R.string.bs_booklist_add_booklist);

                getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the same create dialog as the menu path. The analytics event is
                        // recorded as soon as the dialog is shown, whatever the user then chooses.
                        showCreateBookListDialog();

                        AnalyticsHelper.recordEvent(context, "id_bs_mbl_create_click");
                    }
                });
            } else {
                setBackgroundRes(R.id.booklist_cover_fl, R.drawable.icon_bs_booklist_search)
                        .setTextRes(R.id.booklist_name_tv, R.string.bs_booklist_search_booklist);

                getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openSearch(context);

                        AnalyticsHelper.recordEvent(context, "id_bs_cbl_search_click");
                    }
                });
            }
        }
    }

    @Override
    protected void loadPage(final int pageNum, final PagingCallback callback) {
        // Success and failure both report to the PagingCallback, so the paging base always learns
        // the outcome; showError also shows the message as a toast.
        ApiSubscriber<JsonArray<UserBookList>> subscriber = new ApiSubscriber<JsonArray<UserBookList>>() {
            @Override
            public void onNext(JsonArray<UserBookList> object) {
                onPageLoaded(object);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(getActivity(), errorMsg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<UserBookList> bookLists) {
                callback.onPageLoaded(bookLists);
            }
        };

        // Only the favourites request receives pageNum and the current user id from
        // AppPreferences; the own-lists call takes just the flag, which is false in both calls.
        if (isMine())
            UserBookListApi.getMyBookLists(false, subscriber);
        else
            UserBookListApi.getFavBookLists(false, AppPreferences.getInstance(context).getUserId(), pageNum, subscriber);
    }

    /**
     * The empty-state image and text are the same for both tabs and do not depend on isMine().
     */
    @Override
    public int getEmptyImage() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    /**
     * Asks for confirmation before removing bookList, with the list name placed in the dialog
     * text; cancelling does nothing.
     */
    public void showDeleteDialog(final UserBookList bookList) {
        AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
            @Override
            public void onConfirm() {
                ActivitySubscriber<JsonNull> subscriber = new ActivitySubscriber<JsonNull>(getActivity()) {

                    @Override
                    public void onNext(JsonNull jsonNull) {
                        onDeleted(jsonNull);
                    }

                    public void onDeleted(JsonNull jsonNull) {
                        // Runs only after the server call succeeds, and removes the row from the
                        // adapter instead of reloading every page.
                        adapter.remove(bookList);
                        ToastUtils.showToast(getActivity(), "删除成功");
                    }
                };

                // The same confirmation deletes an own list outright, or on the favourites tab
                // only un-favourites it.
                if (isMine()) UserBookListApi.deleteBookList(bookList.Id, subscriber);
                else UserBookListApi.unfavoriteBookList(bookList.Id, subscriber);
            }

            @Override
            public void onCancel() {

            }
        };
        AlertDialogFragment.showAlert(
                new AlertDialogFragment.DialogInfoEntity("删除书单", "是否删除" + bookList.ListName + "?",
                        "删除", R.drawable.shape_alert_dialog_delete_btn_bg), listener, getActivity().getSupportFragmentManager(), "deleteAlert");
    }

    /**
     * Fetches the list's detail, with 0 as the second argument, because the share text uses the
     * detail's total count, books, cover and share URL rather than the row's fields.
     */
    public void shareBookList(UserBookList bookList) {
        UserBookListApi
                .getBookListDetail(bookList.Id, 0, new ActivitySubscriber<UserBookListDetailEntity>(getActivity()) {

                    @Override
                    public void onNext(UserBookListDetailEntity entity) {
                        onDetailLoaded(entity);
                    }

                    public void onDetailLoaded(UserBookListDetailEntity entity) {
                        // Joins ListName, BookTotalNum and a fixed suffix with " | ", so a list
                        // named X with 12 books gives a title starting "X | 12".
                        String title = entity.ListName + " | " + entity.BookTotalNum + "部作品 | 来自晨曦书苑";
                        String subTile = "";
                        if (entity.Books != null && entity.Books.size() > 0) {
                            for (int i = 0; i < entity.Books.size(); i++) {
                                // Writes each book as NickName《BookName》 with a separator after
                                // every entry but the last. Two books give n1《b1》；n2《b2》, and a
                                // null or empty Books leaves subTile empty.
                                subTile += entity.Books.get(i).NickName + "《" + entity.Books.get(i).BookName + "》" + (i < entity.Books.size() - 1 ? "；" : "");
                            }
                        }
                        String shareImage = entity.Cover;
                        String shareTarget = entity.ShareUrl;
                        ShareEntity shareEntity = new ShareEntity(3,
                                5, entity.BookListId, title, subTile, "",
                                shareImage, shareTarget, 1);
                        NewShareDialogFragment.showDialog(getFragmentManager(), shareEntity);
                    }
                });
    }

    /**
     * Asks for a name; on confirm it creates the list, and only on success goes straight to adding
     * books to it.
     */
    public void showCreateBookListDialog() {
        AddBookListAlertDialogFragment.BookListListener listener = new AddBookListAlertDialogFragment.BookListListener() {

            @Override
            public void onConfirm(String listName) {
                UserBookListApi.createBookList(listName, "1", new ActivitySubscriber<JsonArray<String>>(getActivity()) {
                    @Override
                    public void onNext(JsonArray<String> objects) {
                        onCreated(objects);
                    }

                    public void onCreated(JsonArray<String> objects) {
                        // The first element of the create response is passed on as the new list's
                        // id.
                        startActivity(new Intent(getActivity(), BookListAddBookActivity.class)
                                .putExtra("my_booklist_id", objects.get(0)));

                        // Type 8 falls within the 5 to 8 range that onBookListChangedMsg handles,
                        // so every registered book-list fragment, this one included, reloads and
                        // shows the new list.
                        EventBus.getDefault().post(new BookListEvent(8, ""));

                    }
                });
            }

            @Override
            public void onCancel() {

            }
        };
        AddBookListAlertDialogFragment.showDialog(
                new AddBookListAlertDialogFragment.DialogInfoEntity("创建书单", "给你的书单一个名称", "确认", R.drawable.sl_dialog_btn_bg), listener, getFragmentManager(), "AddBookList");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // register(this) also finds @Subscribe methods declared in subclasses, so both tab
        // subclasses get their events without registering themselves; the matching unregister is
        // in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * A list created, renamed, deleted or un-favourited, or its books changed, on its own screens
     * (BookListEvent 5 to 8, which reached only the other version's BookListActivity): the tab
     * loads its lists again, so a deleted list no longer stays on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookListChangedMsg(BookListEvent event) {
        if (event.type >= 5 && event.type <= 8) onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Chooses the load API, the row tap route, the footer entry and the delete call; subclasses
     * return a constant.
     */
    public abstract boolean isMine();
}
