/*
 * Shows the user's book lists as two collapsible groups, created and favorited, and each group is
 * one row of a paged outer list with a three-column grid inside. The first page loads the
 * favorited lists and then the created lists, filling both groups; later pages only append
 * favorited lists. A long press stores the pressed list in selectedList and selectedIsMine and
 * opens BookListMenuDF. The chosen option comes back over EventBus to onBsBookListOptionMsg, which
 * opens, edits, shares or deletes that list. The fragment listens on EventBus from
 * onActivityCreated until onDestroy.
 */
package com.selverio.galaxy.module.main.booklist;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.app.event.BookListOptionEvent;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.base.paging.BaseItemViewHolder;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.UserJson;
import com.selverio.galaxy.module.main.bookshelf.AlertDialogFragment;
import com.selverio.galaxy.module.main.bookshelf.dialog.CreateListDialog;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.widget.NestedGridLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书架-书单
 */
public class BsBookListFragment extends BasePagingFragment<BsBookListUiEntity> {

    /**
     * Set in setupList from the account manager.
     */
    private UserJson currentUser;
    /**
     * Holds the two outer rows, with index 0 for created lists and index 1 for favorited lists;
     * loadPage, deleteList and the adapters all rely on this order.
     */
    private JsonArray<BsBookListUiEntity> uiEntities;
    /**
     * Set together with selectedList on each long press. It is true when the list came from the
     * created group, and it chooses between delete and unfavorite.
     */
    private boolean selectedIsMine;
    /**
     * The most recently long-pressed list. It stays null until the first long press, and option
     * events are ignored while it is null.
     */
    private UserBookList selectedList;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createZeroSpacingDecoration(context);
    }

    @Override
    protected BaseRcAdapter createAdapter() {
        return new BsBookListUiAdapter(context);
    }

    @Override
    protected void setupList() {

        currentUser = AccountManager.get(context).getUser();

        // The groups must exist before super.setupList, which may start the first page load.
        uiEntities = new JsonArray<>();
        // Both titles are format strings; UiEntityViewHolder.bindData fills each with its group's
        // item count.
        uiEntities.add(new BsBookListUiEntity(getResources().getString(R.string.bs_create_list_name_format)));
        uiEntities.add(new BsBookListUiEntity(getResources().getString(R.string.bs_fav_list_name_format)));

        super.setupList();

        erv.setFocusable(true);
        erv.setFocusableInTouchMode(true);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback loader) {
        // Page numbers and NoMore come from this favorited-lists request; the created lists are
        // fetched only on page 1.
        UserBookListApi.getFavBookLists(false, AccountManager.get(context).getUserId(), page, new ApiCallback() {

            @Override
            public void onNext(Object o) {
                onLoaded((JsonArray<UserBookList>) o);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.show(getActivity(), errMsg);
                loader.onLoadFailed();
            }

            public void onLoaded(final JsonArray<UserBookList> result) {
                // Page 1, the first load or a refresh, rebuilds both groups, and the outer list
                // goes to the loader only after both requests succeed.
                if (page == 1) {
                    // the first page also reloads the lists created by the user
                    UserBookListApi.getMyBookLists(false, new ApiCallback() {

                        @Override
                        public void onError(String errMsg) {
                            ToastUtils.show(getActivity(), errMsg);
                            // A failure of either request fails the whole page load.
                            loader.onLoadFailed();
                        }

                        @Override
                        public void onNext(Object o) {
                            onLoaded((JsonArray<UserBookList>) o);
                        }

                        public void onLoaded(final JsonArray<UserBookList> create) {
                            // Both groups are filled as page 1, so addMore clears them first and a
                            // refresh does not duplicate lists.
                            uiEntities.get(0).addMore(1, create);
                            uiEntities.get(1).addMore(1, result);
                            // The outer list takes NoMore from the favorited result, which tells
                            // the paging base whether to request page 2.
                            uiEntities.NoMore = result.NoMore;
                            // The same two-entry list is handed over on every first page, while
                            // its groups change inside it.
                            loader.onPageLoaded(uiEntities);
                        }
                    });
                } else {
                    // Later pages skip the loader and grow the favorited group in place. Only
                    // outer row 1 is redrawn, so the outer list keeps exactly two rows.
                    uiEntities.get(1).addMore(page, result);
                    if (result != null && result.size() > 0) {
                        adapter.notifyItemChanged(1);
                    }
                    if (erv != null) {
                        // Refreshing is cleared here directly because onPageLoaded is not called
                        // on this path.
                        erv.setRefreshing(false);
                    }
                    if (result != null && result.NoMore) {
                        adapter.stopMore();
                    }
                }
            }
        });
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    public void shareList(final UserBookList list) {
        // The detail request supplies the cover, the share link and the book names used below, and
        // ProgressSubscriber shows progress while it runs.
        UserBookListApi.getBookListDetail(list.Id, 0, new ProgressSubscriber(getActivity()) {

            @Override
            public void onNext(Object o) {
                showShare((UserBookListDetailEntity) o);
            }

            public void showShare(UserBookListDetailEntity result) {
                // For a list named Poems with 12 books, the title reads Poems | 12部作品 | 来自示例书城.
                final String title = result.ListName + " | " + result.BookTotalNum + "部作品 | 来自示例书城";
                String desc = "";
                // A null or empty Books list leaves the description empty.
                if (result.Books != null && result.Books.size() > 0) {
                    for (int i = 0; i < result.Books.size(); i++) {
                        // A separator follows every book except the last. For example, three books
                        // give A；B；C.
                        desc += result.Books.get(i).NickName + "《" + result.Books.get(i).BookName + "》" + (i < result.Books.size() - 1 ? "；" : "");
                    }
                }
                final String imageUrl = result.Cover;
                final String targetUrl = result.ShareUrl;

                ShareEntity shareEntity = new ShareEntity(3, 5, result.BookListId, title, desc, "", imageUrl, targetUrl, 1);
                NewShareDialogFragment.showDialog(getFragmentManager(), shareEntity);
            }
        });
    }

    public void deleteList(final UserBookList list) {
        // Nothing is removed until the user confirms in the alert.
        AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {

            @Override
            public void onConfirm() {
                // One subscriber serves both requests. On success it removes selectedList from the
                // group chosen by selectedIsMine and redraws that outer row.
                ProgressSubscriber subscriber = new ProgressSubscriber(getActivity()) {

                    @Override
                    public void onNext(Object o) {
                        onDeleted((JsonNull) o);
                    }

                    public void onDeleted(JsonNull result) {
                        ToastUtils.show(getActivity(), "删除成功");
                        if (selectedIsMine) {
                            uiEntities.get(0).removeList(selectedList);
                            adapter.notifyItemChanged(0);
                        } else {
                            uiEntities.get(1).removeList(selectedList);
                            adapter.notifyItemChanged(1);
                        }
                    }
                };
                // Lists the user created are deleted on the server, while favorited lists are only
                // unfavorited.
                if (selectedIsMine) {
                    UserBookListApi.deleteBookList(list.Id, subscriber);
                } else {
                    UserBookListApi.unfavoriteBookList(list.Id, subscriber);
                }
            }

            @Override
            public void onCancel() {

            }
        };
        AlertDialogFragment.DialogInfoEntity entity = new AlertDialogFragment.DialogInfoEntity("删除书单", "是否删除" + list.ListName + "?", "删除", R.drawable.shape_alert_dialog_delete_btn_bg);
        AlertDialogFragment.showAlert(entity, listener, getActivity().getSupportFragmentManager(), "deleteAlert");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered here and unregistered in onDestroy, so menu and refresh events reach this
        // fragment only between those two callbacks.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBsBookListOptionMsg(BookListOptionEvent event) {
        // Every BookListOptionEvent on the default bus arrives here, and without a selected list
        // there is nothing to act on.
        if (event == null || selectedList == null) return;
        LogUtils.d("onBsBookListOptionMsg:" + event.toString());
        // The codes match BookListMenuDF.onClick: 0 view, 1 edit, 2 share and 3 delete. Code 4,
        // from cancel, falls to default and does nothing.
        switch (event.option) {
            case 0:
                BookListNavigator.openDetail(context, selectedList.Id, selectedList.ListName);
                break;
            case 1:
                // BookNum is held as a string and is parsed into the int that the edit screen
                // takes.
                BookListNavigator.openEdit(context, selectedList.Id, selectedList.ListName, Integer.parseInt(selectedList.BookNum));
                break;
            case 2:
                shareList(selectedList);
                break;
            case 3:
                deleteList(selectedList);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshBookListMsg(RefreshBookListEvent event) {
        LogUtils.d("onRefreshBookListMsg" );
        // Another screen signals that lists changed, and the paging base's refresh reloads them.
        onRefresh();
    }

    /**
     * The outer adapter shows one row per group in uiEntities.
     */
    public class BsBookListUiAdapter extends BaseRcAdapter<BsBookListUiEntity> {

        public BsBookListUiAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int i) {
            return new UiEntityViewHolder(viewGroup);
        }

        public class UiEntityViewHolder extends BaseItemViewHolder<BsBookListUiEntity> {

            public UiEntityViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bs_booklist_ui_item);
            }

            /**
             * The arrow points down while the group is collapsed and up while it is expanded.
             */
            @DrawableRes
            public int getArrowIcon(boolean hide) {
                return hide ? R.drawable.icon_bs_arrow_bottom : R.drawable.icon_bs_arrow_top;
            }

            @Override
            public void bindData(final BsBookListUiEntity entity, int position) {

                // The title count is one less than data.size(), which leaves out the footer; for
                // example, three lists plus the footer show 3.
                setText(R.id.bs_list_name_tv, String.format(entity.title, entity.data.size() - 1)).setImageResource(R.id.bs_list_arrow_iv, getArrowIcon(entity.hideContent)).setVisible(R.id.bs_list_rc, !entity.hideContent);
                findView(R.id.bs_list_arrow_iv).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The collapsed state lives on the entity, so it survives rebinding. The
                        // click updates this holder directly instead of notifying the adapter.
                        entity.hideContent = !entity.hideContent;
                        UiEntityViewHolder.this.setImageResource(R.id.bs_list_arrow_iv, getArrowIcon(entity.hideContent)).setVisible(R.id.bs_list_rc, !entity.hideContent);
                    }
                });

                RecyclerView listRc = (RecyclerView) findView(R.id.bs_list_rc);
                // Nested scrolling is turned off so the inner grid does not scroll on its own
                // inside the outer list.
                listRc.setNestedScrollingEnabled(false);
                // The inner adapter is created once per group and cached on the entity, so addMore
                // and removeList can notify it later. Position 0 marks the created group, whose
                // footer offers create.
                if (entity.adapter == null) {
                    entity.adapter = new BookListAdapter(context, entity.data, position == 0);
                }
                listRc.setAdapter(entity.adapter);
                // A recycled holder keeps its layout manager, so only a fresh holder gets the
                // three-column grid.
                if (listRc.getLayoutManager() == null) {
                    listRc.setLayoutManager(new NestedGridLayoutManager(context, 3));
                }
            }
        }
    }

    /**
     * The grid adapter for one group. isCreateMode is true for the created group and decides the
     * footer's icon and action and whether the menu shows edit.
     */
    public class BookListAdapter extends BaseRcAdapter<UserBookList> {

        private boolean isCreateMode = false;

        public BookListAdapter(Context ctx, List<UserBookList> list, boolean isCreateMode) {
            super(ctx, list);
            this.isCreateMode = isCreateMode;
        }

        public BookListAdapter(Context ctx, boolean isCreateMode) {
            super(ctx);
            this.isCreateMode = isCreateMode;
        }

        @Override
        public int getViewType(int position) {
            // The footer item appended by BsBookListUiEntity.addMore gets view type -1, and every
            // other list gets 0.
            return getItem(position).isFooterItem() ? -1 : 0;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == -1 ? new FooterViewHolder(parent) : new BookListViewHolder(parent);
        }

        public class FooterViewHolder extends BaseItemViewHolder<UserBookList> {

            public FooterViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bs_booklist_item_footer);
            }

            @Override
            public void bindData(UserBookList list, int position) {
                setImageResource(R.id.bs_bl_cover_iv, isCreateMode ? R.drawable.icon_bs_booklist_add : R.drawable.icon_bs_booklist_search);
                getItemView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The created group's footer opens the create dialog, and the favorited
                        // group's footer opens search so the user can find lists to favorite.
                        if (isCreateMode) {
                            CreateListDialog.showNew(getFragmentManager());
                            AnalyticsHelper.recordEvent(context, "id_bs_mbl_create_click");
                        } else {
                            IntentRouter.openSearch(context);
                            AnalyticsHelper.recordEvent(context, "id_bs_cbl_search_click");
                        }
                    }
                });
            }

        }

        public class BookListViewHolder extends BaseItemViewHolder<UserBookList> {

            public BookListViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_bs_booklist_item_new);
            }

            @Override
            public void bindData(final UserBookList list, int position) {
                setImageUrl(R.id.bs_bl_cover_iv, list.Cover).setText(R.id.bs_bl_name_tv, list.ListName).setFormattedText(R.id.bs_bl_num_tv, R.string.bs_bl_num_format, new Object[]{list.BookNum});
                getItemView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        BookListNavigator.openDetail(context, list.Id, list.ListName);
                    }
                });

                getItemView().setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // The menu is shown before the selection is stored. This still works
                        // because the option event only arrives after a later tap on the menu.
                        BookListMenuDF.showDialog(isCreateMode, getFragmentManager());
                        selectedList = list;
                        selectedIsMine = isCreateMode;
                        // Returning true consumes the long press, so the click listener does not
                        // also open the detail.
                        return true;
                    }
                });
            }
        }
    }
}
