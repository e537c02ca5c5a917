/*
 * Shows a small popup for one book, where the user can shelve or unshelve it, follow or unfollow
 * its author, add it to one of their book lists, or create a new list holding it. The caller
 * passes an AddBookPara through the fragment arguments, and onCreate restores it. loadData builds
 * the header, marks the book shelved at once, auto-follows when the preference asks for it, then
 * fetches the book's status to correct the header and fill the list. Most successful actions show
 * a toast and dismiss the dialog. While attached, follow changes posted on the EventBus update the
 * stored flag and the header.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.JsonTag;
import com.selverio.galaxy.http.json.book.BookStatusJson;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.mine.AddBookListAlertDialogFragment;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddBookDialogFragmentNew extends BaseDialogFragment {

    /**
     * Bundle key under which newInstance stores the AddBookPara and onCreate reads it back.
     */
    public static final String KEY_ADD_BOOK = "key_add_book";
    /**
     * Set in onCreate from the arguments. loadData, updateWindowPosition and the click handlers
     * dereference it without a null check, so it must be set before they run.
     */
    private AddBookPara addBookPara;

    @Bind(R.id.add_book_lv)
    ListView add_book_lv;
    @Bind(R.id.add_arrow_top_iv)
    ImageView add_arrow_top_iv;
    @Bind(R.id.add_arrow_bottom_iv)
    ImageView add_arrow_bottom_iv;

    /**
     * Opens a name prompt. On confirm, a list with that name is created holding this book, then
     * the dialog toasts, dismisses and posts a BookListEvent so other subscribers see the change.
     * Cancel does nothing.
     */
    @OnClick({R.id.add_create_booklist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_create_booklist:
                AddBookListAlertDialogFragment.BookListListener listener = new AddBookListAlertDialogFragment.BookListListener() {
                    @Override
                    public void onConfirm(String s) {
                        UserBookListApi.createBookList(s, addBookPara.bookId, new ActivitySubscriber<JsonArray<String>>(getActivity()) {
                            @Override
                            public void onNext(JsonArray<String> jsonArray) {
                                ToastUtils.showToast(getActivity(), "添加成功");
                                dismiss();
                                // 发布用户书单改变消息
                                EventBus.getDefault().post(new BookListEvent(8, null));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                };
                AddBookListAlertDialogFragment.showDialog(new AddBookListAlertDialogFragment.DialogInfoEntity("创建书单",
                                "给你的书单一个名称", "确认", R.drawable.sl_dialog_btn_bg),
                        listener, getFragmentManager(), "AddBookList");
                break;
        }
    }

    /**
     * Input for the dialog. followFlag is a bit field: following sets bit 0x01, and unfollowing
     * keeps only bit 0x02. top is a pixel position that updateWindowPosition compares against a
     * dp-based threshold to place the popup.
     */
    public static class AddBookPara implements JsonTag {
        public String bookId;
        public int followFlag;
        public String userId;
        public String avatarUrl;
        public int top;

        public AddBookPara(String bookId, int followFlag, String userId, String avatarUrl, int top) {
            this.bookId = bookId;
            this.followFlag = followFlag;
            this.userId = userId;
            this.avatarUrl = avatarUrl;
            this.top = top;
        }

        @Override
        public String toString() {
            return "AddBookPara{" +
                    "bookId='" + bookId + '\'' +
                    ", followFlag=" + followFlag +
                    ", userId='" + userId + '\'' +
                    ", avatarUrl='" + avatarUrl + '\'' +
                    ", top=" + top +
                    '}';
        }
    }

    //////////////////////////////// Statics ////////////////////////////////////////////////////////
    public static void showDialog(AddBookPara addBookPara, FragmentManager fm) {
        // Goes through newInstance so the parameters sit in the fragment arguments, which the
        // fragment manager keeps across recreation, then shows the dialog under a fixed tag.
        AddBookDialogFragmentNew dialogFragment = AddBookDialogFragmentNew.newInstance(addBookPara);
        dialogFragment.show(fm, "AddBookDialogFragmentNew");
    }

    public static AddBookDialogFragmentNew newInstance(AddBookPara addBookPara) {
        // addBookPara must be non-null, since it is logged before it is stored.
        LogUtils.debug(addBookPara.toString());
        Bundle args = new Bundle();
        args.putSerializable(KEY_ADD_BOOK, addBookPara);
        AddBookDialogFragmentNew fragment = new AddBookDialogFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }


    //////////////////////////////// Base ///////////////////////////////////////////////////////////
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments addBookPara stays null, and only the EventBus handler checks for that.
        if (getArguments() != null) {
            addBookPara = (AddBookPara) getArguments().getSerializable(KEY_ADD_BOOK);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bd_add_book;
    }

    @Override
    public void loadData() {
        // createHeaderView must run first, because setBookShelved and setFollowState look up views
        // inside headerView.
        createHeaderView();
        // Shows the book as shelved before the server answers; the status reply below sets the
        // final state.
        setBookShelved(true);
        followIfNeeded();
        // If the server reports the book as not shelved, BookShelfStatus is set to 1 locally and a
        // shelf add is sent. So setBookShelved(true) runs at once, and only a failed add flips it
        // back to false. Otherwise the server value is used. Follow state comes from followFlag,
        // and lists are shown only when BookList is non-null.
        BookApi.getBookStatus(addBookPara.bookId, new ActivitySubscriber<BookStatusJson>(getActivity()) {
            @Override
            public void onNext(BookStatusJson item) {
                if (item != null) {
                    if (!UiUtils.isTrue(item.BookShelfStatus)) {
                        item.BookShelfStatus = 1;
                        BookshelfApi.addBookToShelf(addBookPara.bookId, new ApiSubscriber<JsonNull>() {
                            @Override
                            public void showError(String errorMsg) {
                                ToastUtils.showToast(getActivity(), "加入书架失败");
                                setBookShelved(false);
                            }

                            @Override
                            public void onNext(JsonNull jsonNull) {
                                ToastUtils.showToast(getActivity(), "加入书架成功");
                                // Keeps the local shelf record in step with the server after the
                                // automatic add.
                                BookshelfHelper.addBook(context, addBookPara.bookId);
                            }
                        });
                    }
                    setBookShelved(UiUtils.isTrue(item.BookShelfStatus));
                    setFollowState(UiUtils.isOdd(addBookPara.followFlag));
                    if (item.BookList != null) {
                        showBookLists(item.BookList);
                    }
                }
            }
        });
    }

    /**
     * Follows the author only when the auto-follow preference is set and the flag does not already
     * mark a follow. A failure is ignored silently. A success sets bit 0x01 and refreshes the
     * header. The preference itself is written by the follow button in the header.
     */
    private void followIfNeeded() {
        if (AppPreferences.getInstance(context).isAutoFollowAuthor()) {
            if (!UiUtils.isOdd(addBookPara.followFlag)) {
                UserApi.followUser(addBookPara.userId, new ApiSubscriber<JsonNull>() {
                    @Override
                    public void showError(String errorMsg) {
                    }

                    @Override
                    public void onNext(JsonNull jsonNull) {
                        addBookPara.followFlag |= 0x01;
                        setFollowState(UiUtils.isOdd(addBookPara.followFlag));
                    }
                });
            }
        }
    }

    /**
     * Created by createHeaderView and holding the shelf and follow rows. setBookShelved and
     * setFollowState need it non-null.
     */
    private View headerView;

    /**
     * Inflates the header with add_book_lv as the layout parent but without attaching it, wires
     * the shelf and follow rows, loads the author avatar, and adds it as the list header. It
     * relies on views being bound already, and loadData calls it before showBookLists sets the
     * adapter.
     */
    public void createHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.item_add_bookshelf_item, add_book_lv, false);
        headerView.findViewById(R.id.add_book_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses remove or add from bookShelved, the state last passed to setBookShelved.
                // Only success updates the header, dismisses and syncs BookshelfHelper; a failure
                // just toasts and leaves the dialog open.
                if (bookShelved) {
                    BookshelfApi.removeBooksFromShelf(addBookPara.bookId, new ApiSubscriber<JsonNull>() {
                        @Override
                        public void showError(String errorMsg) {
                            ToastUtils.showToast(getActivity(), "取消收藏失败");
                        }

                        @Override
                        public void onNext(JsonNull jsonNull) {
                            ToastUtils.showToast(getActivity(), "取消收藏成功");
                            setBookShelved(false);
                            dismiss();
                            BookshelfHelper.removeBook(context, addBookPara.bookId);
                        }
                    });
                } else {
                    BookshelfApi.addBookToShelf(addBookPara.bookId, new ApiSubscriber<JsonNull>() {
                        @Override
                        public void showError(String errorMsg) {
                            ToastUtils.showToast(getActivity(), "加入书架失败");
                        }

                        @Override
                        public void onNext(JsonNull jsonNull) {
                            ToastUtils.showToast(getActivity(), "加入书架成功");
                            setBookShelved(true);
                            dismiss();
                            BookshelfHelper.addBook(context, addBookPara.bookId);
                        }
                    });
                }
            }
        });
        headerView.findViewById(R.id.add_follow_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each explicit follow or unfollow also rewrites the auto-follow preference, so
                // the user's last choice decides whether followIfNeeded follows authors
                // automatically in later dialogs.
                if (!UiUtils.isOdd(addBookPara.followFlag)) {
                    UserApi.followUser(addBookPara.userId, new ApiSubscriber<JsonNull>() {
                        @Override
                        public void showError(String errorMsg) {
                            ToastUtils.showToast(getActivity(), errorMsg);
                        }

                        @Override
                        public void onNext(JsonNull jsonNull) {
                            AppPreferences.getInstance(context).setAutoFollowAuthor(true);
                            // Setting bit 0x01 turns a flag of 2 into 3, and 0 into 1.
                            addBookPara.followFlag |= 0x01;
                            setFollowState(UiUtils.isOdd(addBookPara.followFlag));
                            ToastUtils.showToast(getActivity(), "关注成功");
                            dismiss();
                        }
                    });
                } else {
                    UserApi.unfollowUser(addBookPara.userId, new ApiSubscriber<JsonNull>() {
                        @Override
                        public void showError(String errorMsg) {
                            ToastUtils.showToast(getActivity(), errorMsg);
                        }

                        @Override
                        public void onNext(JsonNull jsonNull) {
                            AppPreferences.getInstance(context).setAutoFollowAuthor(false);
                            // Keeps only bit 0x02: a flag of 3 becomes 2, and 1 becomes 0.
                            addBookPara.followFlag &= 0x02;
                            setFollowState(UiUtils.isOdd(addBookPara.followFlag));
                            ToastUtils.showToast(getActivity(), "取消关注成功");
                            dismiss();
                        }
                    });
                }
            }
        });
        BitmapUtils.displayAvatar((ImageView) headerView.findViewById(R.id.add_follow_civ),
                addBookPara.avatarUrl);
        // The header scrolls with the list and is added before showBookLists sets the adapter.
        add_book_lv.addHeaderView(headerView);
    }

    /**
     * Mirrors the header's shelf display; the shelf row's click handler reads it to decide between
     * remove and add.
     */
    private boolean bookShelved;

    /**
     * Updates the field and the header views together, so the shelf click handler and the display
     * agree.
     */
    public void setBookShelved(boolean shelved) {
        bookShelved = shelved;
        headerView.findViewById(R.id.add_book_icon_iv).setSelected(bookShelved);
        headerView.findViewById(R.id.add_book_name_tv).setSelected(bookShelved);
        UiUtils.setViewVisible(headerView.findViewById(R.id.add_book_state_iv), bookShelved);
    }

    /**
     * Changes only the header views; the follow state itself is kept in addBookPara.followFlag.
     */
    public void setFollowState(boolean followed) {
        headerView.findViewById(R.id.add_follow_tv).setSelected(followed);
        UiUtils.setViewVisible(headerView.findViewById(R.id.add_follow_state_tv), followed);
    }

    /**
     * Built on the first showBookLists call and kept afterwards.
     */
    private CommonAdapter<BookStatusJson.BookListBean> bookListAdapter;

    /**
     * Only the first call builds the adapter around the given list and sets it on the ListView.
     * Later calls leave the existing adapter and its data unchanged.
     */
    public void showBookLists(final List<BookStatusJson.BookListBean> list) {
        if (bookListAdapter == null) {
            bookListAdapter = new CommonAdapter<BookStatusJson.BookListBean>(context, R.layout.item_add_booklist_item, list) {
                @Override
                protected void convert(ViewHolder viewHolder, final BookStatusJson.BookListBean item, int position) {
                    // exists is captured when the row is bound, so tapping a list that already
                    // holds the book shows a notice and sends no request.
                    final boolean exists = UiUtils.isTrue(item.BookExist);
                    viewHolder.getView(R.id.add_book_icon_iv).setSelected(exists);
                    viewHolder.getView(R.id.add_book_name_tv).setSelected(exists);
                    viewHolder.setVisible(R.id.add_book_state_iv, exists);
                    viewHolder.setText(R.id.add_book_name_tv, item.ListName);
                    viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (exists) {
                                ToastUtils.showToast(getActivity(), "已经添加过了哦");
                            } else {
                                UserBookListApi.addBooksToList(item.ListId, addBookPara.bookId, new ActivitySubscriber<JsonArray<UserBookList>>(getActivity()) {
                                    @Override
                                    public void onNext(JsonArray<UserBookList> jsonArray) {
                                        ToastUtils.showToast(getActivity(), "加入书单成功");
                                        // Marks the row's item locally, so a rebind would show the
                                        // list as holding the book.
                                        item.BookExist = 1;
                                        dismiss();
                                    }
                                });
                            }
                        }
                    });
                }
            };
            add_book_lv.setAdapter(bookListAdapter);
        }
    }

    /**
     * Fixes the popup at 279dp wide, anchored top-right with a 10dp offset from the right edge.
     * When top is above the 400dp threshold, the popup sits 15dp above it with the top arrow.
     * Otherwise it moves 267dp up and shows the bottom arrow, so it opens upward. Example, if
     * dp2px doubles its input: top 600 is below 800, so y = 600 - 30 = 570; top 1000 gives y =
     * 1000 - 534 = 466 with the bottom arrow.
     */
    @Override
    public void updateWindowPosition() {
        super.updateWindowPosition();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.dp2px(context, 279);
        lp.x = DensityUtil.dp2px(context, 10);
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        if (addBookPara.top < DensityUtil.dp2px(context, 400)) {
            lp.y = addBookPara.top - DensityUtil.dp2px(context, 15);
        } else {
            lp.y = addBookPara.top - DensityUtil.dp2px(context, 267);
            add_arrow_top_iv.setVisibility(View.GONE);
            add_arrow_bottom_iv.setVisibility(View.VISIBLE);
        }
        window.setAttributes(lp);
    }

    //////////////////////////////// EventBus ///////////////////////////////////////////////////////
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here and unregistration in onDetach stay paired, so events reach the
        // handler only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views. followFlag changes only when the event's
     * userId equals this author's, which must be non-null, since equals is called on it. A
     * followed event sets bit 0x01; an unfollow keeps only bit 0x02.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent urcm) {
        LogUtils.debug("onUserRelationChangeMsg:" + urcm.toString());
        if (addBookPara != null) {
            if (addBookPara.userId.equals(urcm.userId)) {
                if (urcm.followed) {
                    addBookPara.followFlag |= 0x01;
                } else {
                    addBookPara.followFlag &= 0x02;
                }
            }
            // The follow view is updated from this author's follow flag.
            setFollowState(UiUtils.isOdd(addBookPara.followFlag));
        }
    }
}
