/*
 * Lets the user put the given book ids into one of their book lists, into a newly created list, or
 * onto the bookshelf. newInstance stores the ids and a position in the arguments, and onCreate
 * reads them back. loadData fetches the user's lists into the list view, and setupDialogWindow
 * sizes and places the window from the position. Each successful add shows a toast and dismisses
 * the dialog; creating a list also posts a BookListEvent.
 */
package com.selverio.galaxy.module.bookdetail.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.mine.AddBookListAlertDialogFragment;

import java.util.List;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import org.greenrobot.eventbus.EventBus;

public class AddBookDialogFragment extends BaseDialogFragment {
    @Bind(R.id.add_bookshelf_tv)
    TextView add_bookshelf_tv;
    @Bind(R.id.add_arrow_bottom)
    ImageView add_arrow_bottom;
    @Bind(R.id.add_arrow_top)
    ImageView add_arrow_top;
    @Bind(R.id.add_book_lv)
    ListView add_booklist_lv;
    public static final String KEY_BOOK_IDS = "key_book_ids";
    public static final String KEY_POSITION = "key_position";
    /**
     * Book ids as passed in, sent unchanged to every add and create request.
     */
    private String bookIds;
    /**
     * Either a PositionType code or, for any other value, a vertical pixel offset from the top of
     * the window.
     */
    private int position;
    private CommonAdapter<UserBookList> bookListAdapter;

    @OnClick({R.id.add_bookshelf_tv, R.id.add_create_booklist})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_bookshelf_tv:
                addToBookshelf();
                break;
            case R.id.add_create_booklist:
                // Runs when the name dialog is confirmed and creates the new list already holding
                // bookIds; cancelling does nothing.
                AddBookListAlertDialogFragment.BookListListener listener = new AddBookListAlertDialogFragment.BookListListener() {
                    @Override
                    public void onConfirm(String bookListName) {
                        UserBookListApi.createBookList(bookListName, bookIds, new ActivitySubscriber<JsonArray<String>>(getActivity()) {

                            @Override
                            public void onNext(JsonArray<String> bookListBookIds) {
                                ToastUtils.showToast(getActivity(), "添加成功");
                                dismiss();
                                //刷新页面
                                EventBus.getDefault().post(new BookListEvent(8, null));
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                AddBookListAlertDialogFragment.showDialog(new AddBookListAlertDialogFragment.DialogInfoEntity("创建书单", "给你的书单一个名称", "确认", R.drawable.sl_dialog_btn_bg), listener, getFragmentManager(), "AddBookList");
                break;
        }
    }

    public static void showDialog(String bookIds, int position, FragmentManager ft) {
        newInstance(bookIds, position).show(ft, "AddBookDialogFragment");
    }

    /**
     * The values go into the arguments Bundle because it is restored when the fragment is
     * recreated, while plain fields would be lost.
     */
    public static AddBookDialogFragment newInstance(String bookIds, int position) {
        LogUtils.debug("bookIds:" + bookIds);
        LogUtils.debug("position:" + position);
        Bundle args = new Bundle();
        args.putString(KEY_BOOK_IDS, bookIds);
        args.putInt(KEY_POSITION, position);
        AddBookDialogFragment fragment = new AddBookDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bookIds stays null and position stays 0, which setupDialogWindow
        // treats as CENTER.
        if (getArguments() != null) {
            bookIds = getArguments().getString(KEY_BOOK_IDS);
            position = getArguments().getInt(KEY_POSITION);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_book;
    }

    @Override
    public void loadData() {
        UserBookListApi.getMyBookLists(false, new ActivitySubscriber<JsonArray<UserBookList>>(getActivity()) {

            @Override
            public void onNext(JsonArray<UserBookList> lists) {
                setBookLists(lists);
            }
        });
    }

    @Override
    public void setupDialogWindow() {
        super.setupDialogWindow();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams param = window.getAttributes();
        // Width is fixed at 279 dp, converted to pixels.
        param.width = DensityUtil.dip2px(context, 279);
        // Position 1 gives a bottom-left window showing the bottom arrow, and 0 gives a centred
        // window with no arrows; both hide the bookshelf button. Any other value shows the
        // bookshelf button and top arrow and anchors the window to the top right, with y set to
        // position minus 15 dp. For example, position 300 with 15 dp equal to 30 px gives y 270.
        // Offsets of 0 or 1 cannot be asked for this way.
        switch (position) {
            case PositionType.BOTTOM_LEFT:
                add_bookshelf_tv.setVisibility(View.GONE);
                add_arrow_top.setVisibility(View.GONE);
                add_arrow_bottom.setVisibility(View.VISIBLE);
                param.gravity = Gravity.BOTTOM | Gravity.LEFT;
                param.x = DensityUtil.dip2px(context, 10);
                param.y = DensityUtil.dip2px(context, 60);
                break;
            case PositionType.CENTER:
                add_bookshelf_tv.setVisibility(View.GONE);
                add_arrow_top.setVisibility(View.GONE);
                add_arrow_bottom.setVisibility(View.GONE);
                param.gravity = Gravity.CENTER;
                break;
            default:
                add_bookshelf_tv.setVisibility(View.VISIBLE);
                add_arrow_top.setVisibility(View.VISIBLE);
                add_arrow_bottom.setVisibility(View.GONE);
                param.gravity = Gravity.RIGHT | Gravity.TOP;
                param.x = DensityUtil.dip2px(context, 10);
                param.y = position - DensityUtil.dip2px(context, 15);
                break;
        }
        // The edited attributes take effect only when written back to the window.
        window.setAttributes(param);
    }

    public void setBookLists(List<UserBookList> bookLists) {
        // The adapter is built only on the first call; later calls leave the list view on the list
        // it was first given.
        if (bookListAdapter == null) {
            bookListAdapter = new CommonAdapter<UserBookList>(context, R.layout.item_add_booklist_item, bookLists) {
                @Override
                protected void convert(ViewHolder helper, final UserBookList item, int position) {
                    helper.setText(R.id.add_book_name_tv, item.ListName);
                    // Tapping a row adds the books to that list.
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            addBookToList(item.Id);
                        }
                    });
                }
            };
            add_booklist_lv.setAdapter(bookListAdapter);
        }
    }

    /**
     * The response body is not used; success only shows a toast and dismisses the dialog.
     */
    private void addBookToList(String bookListId) {
        UserBookListApi.addBooksToList(bookListId, bookIds, new ActivitySubscriber<JsonArray<UserBookList>>(getActivity()) {

            @Override
            public void onNext(JsonArray<UserBookList> userBookListJsonArray) {
                ToastUtils.showToast(getActivity(), "添加成功");
                dismiss();
            }
        });
    }

    @Deprecated
    private void addToBookshelf() {
        // On success the toast shows, the dialog is dismissed, and then the ids are recorded
        // through BookshelfHelper.
        BookshelfApi.addBookToShelf(bookIds, new ActivitySubscriber<JsonNull>(getActivity()) {

            @Override
            public void onNext(JsonNull jsonNullJsonArrayJson) {
                ToastUtils.showToast(getActivity(), "收藏成功");
                dismiss();
                BookshelfHelper.addBook(getActivity(), bookIds);
            }
        });
    }

    /**
     * Codes compared against position in setupDialogWindow; every other value is taken as a pixel
     * offset.
     */
    public interface PositionType {
        //处于中间
        int CENTER = 0;
        //处于底部左边
        int BOTTOM_LEFT = 1;
    }

}
