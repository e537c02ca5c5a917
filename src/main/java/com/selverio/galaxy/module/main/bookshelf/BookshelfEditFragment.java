/*
 * Shows the shelf in selection mode: tapping a row toggles its selected flag, and the toolbar
 * actions act on whichever books are selected at that moment. Adding opens AddBookDialogFragment
 * with the id string from BsBookJson.getBookIds. Deleting asks for confirmation, sends one server
 * request, then drops the books from the list and local database and posts a BookIdMsg so the main
 * shelf removes them too.
 */
package com.selverio.galaxy.module.main.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.BookshelfHelper;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.event.book.BookIdMsg;
import com.selverio.galaxy.http.api2.BookshelfApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;
import com.selverio.galaxy.module.bookdetail.dialog.AddBookDialogFragment;
import com.selverio.galaxy.module.main.bookshelf.adapter.BookshelfBookAdapter;
import com.selverio.galaxy.module.main.bookshelf.adapter.EditBookAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:编辑书架
 */
public class BookshelfEditFragment extends BaseBookShelfFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelf_edit;
    }

    @Override
    protected BookshelfBookAdapter createViewHolder(ViewGroup parent) {
        return new EditBookAdapter(parent);
    }

    @OnClick({R.id.toolbar_title_tv, R.id.toolbar_back_tv, R.id.edit_add_list_tv, R.id.edit_delete_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_title_tv:
                // A title tap is consumed with no action.
                break;
            case R.id.toolbar_back_tv:
                getActivity().finish();
                break;
            case R.id.edit_add_list_tv:
                // isSelectionEmpty already shows the toast, so an empty selection needs no further
                // handling here.
                if (!isSelectionEmpty()) {
                    AddBookDialogFragment.showDialog(BsBookJson.getBookIds(getSelectedBooks()), 1, getActivity().getSupportFragmentManager());
                }

                break;
            case R.id.edit_delete_iv:
                if (!isSelectionEmpty()) {
                    // The selection is captured when the dialog opens; onConfirm deletes that list
                    // even if rows are toggled meanwhile, and the prompt shows its size, e.g. 3
                    // selected books gives a count of 3.
                    final List<BsBookJson> selected = getSelectedBooks();
                    AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            deleteBooks(selected);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    String dialogTitle = "删除作品";
                    String dialogContent = "是否删除选中的 " + selected.size() + " 本作品?";
                    String confirmText = "删除";
                    int confirmBtnDrawableId = R.drawable.shape_alert_dialog_delete_btn_bg;
                    AlertDialogFragment.DialogInfoEntity dialogInfoEntity = new AlertDialogFragment.DialogInfoEntity(dialogTitle,
                            dialogContent,
                            confirmText,
                            confirmBtnDrawableId
                    );
                    AlertDialogFragment.showAlert(dialogInfoEntity, listener, getActivity().getSupportFragmentManager(), "deleteAlert");
                }
                break;
        }
    }

    @Override
    protected void setupList() {
        super.setupList();
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BsBookJson book = adapter.getItem(position);
                // Only the flag flips here; getSelectedBooks reads it back when an action runs.
                book.selected = !book.selected;
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * Returns true and shows a toast when nothing is selected, so callers only need to test the
     * result.
     */
    private boolean isSelectionEmpty() {

        if (getSelectedBooks().isEmpty()) {
            ToastUtils.showToast(getActivity(), "请先选择作品");
            return true;
        }
        return false;
    }


    public static BookshelfEditFragment newInstance() {
        BookshelfEditFragment fragment = new BookshelfEditFragment();
        // The arguments Bundle stays empty; nothing here reads from it.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Rebuilt on every call by scanning all loaded books, so the result follows list order.
     */
    public List<BsBookJson> getSelectedBooks() {
        List<BsBookJson> all = adapter.getAllData();
        List<BsBookJson> selected = new ArrayList<>();
        for (BsBookJson book : all) {
            if (book.selected) {
                selected.add(book);
            }
        }
        return selected;
    }

    public void deleteBooks(final List<BsBookJson> books) {
        // All books go in one request using the joined id string; the list, database and
        // recommendation store change only in onNext, after the server responds.
        final String bookIds = BsBookJson.getBookIds(books);
        BookshelfApi.removeBooksFromShelf(bookIds, new ActivitySubscriber(getActivity()) {
            @Override
            public void onNext(Object result) {
                onDeleteSuccess((JsonNull) result);
            }

            public void onDeleteSuccess(JsonNull result) {
                ToastUtils.showToast(BookshelfEditFragment.this.getActivity(), "删除成功");
                for (BsBookJson book : books) {
                    adapter.remove(book);
                    GalaxyDbHelper.getBsBookJsonDao(BookshelfEditFragment.this.context).delete(book);
                    BookshelfHelper.removeRecommendBooks(Arrays.asList(TextUtils.split(bookIds, ",")));
                }
                // BookShelfFragment.onBooksDeleteMsg splits this same id string on commas and
                // removes each matching book from the main shelf.
                EventBus.getDefault().post(new BookIdMsg(bookIds));
            }
        });
    }
}
