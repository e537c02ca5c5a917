/*
 * Lists book-list search results with the same paging flow as the book list. Each load requests
 * one SearchApi page for keyWord and posts the count as result type 2. The last page is flagged
 * when the page equals max_page, and the array is then handed to the callback. Rows show the
 * cover, the list name with keyWord highlighted, the creator's avatar and nickname, and the book
 * and favorite counts. The row is wired to the book list's id, and the avatar and nickname both to
 * the creator's UserId.
 */
package com.selverio.galaxy.module.search.result;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.http.api2.SearchApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.http.json.search.SearchBookListJson;

public class ResultBookListFragment extends AbstractResultFragment<BookListJson> {

    @Override
    protected BaseRcAdapter<BookListJson> createAdapter() {
        return new BookListAdapter(context);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // onNext casts the untyped result to SearchBookListJson before handling it.
        SearchApi.searchBookLists(keyWord, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchBookListJson) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }

            public void handleResult(SearchBookListJson data) {
                // 2 is the book-list tab index, so this count replaces the third tab title.
                postResultNum(2, data.max_num);
                // 结果
                JsonArray array = data.data;
                // Example: on page 3 with max_page 3, NoMore is set so no further page is
                // requested. A null array is passed on unchanged.
                if (array != null && page == data.max_page) {
                    array.NoMore = true;
                }
                callback.onPageLoaded(array);
            }
        });
    }

    public class BookListAdapter extends BaseRcAdapter<BookListJson> {

        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookListViewHolder(parent);
        }

        public class BookListViewHolder extends BaseRcViewHolder<BookListJson> {

            public BookListViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_search_booklist_item);
            }

            @Override
            public void bind(final BookListJson json, int position) {
                // Highlighting uses the current keyWord, so rows bound after a LabelEvent color
                // the new label.
                loadCover(R.id.booklist_cover_iv, json.Cover)
                        .setHighlightText(R.id.booklist_name_tv, json.ListName,
                                keyWord, R.color.search_keyword_highlight)
                        .loadAvatar(R.id.booklist_avator_civ, json.AvatarUrlM)
                        .setText(R.id.booklist_author_info_tv, json.NickName)
                        .setFormattedText(R.id.booklist_num_tv, R.string.booklist_num_info_format,
                                new Object[]{json.BookNum, json.FavNumStr});

                // The same user-center action is attached to both the avatar and the nickname
                // views.
                setUserBookListClick(rootView, json.BookListId)
                        .setUserCenterActionForIds(json.UserId, new int[]{R.id.booklist_avator_civ,
                                R.id.booklist_author_info_tv});
            }
        }

    }
}
