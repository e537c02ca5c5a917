/*
 * Lists book search results. loadPage requests one page from SearchApi for the current keyWord.
 * The response posts the total count as result type 0. It flags the array as the last page when
 * the loaded page equals max_page, attaches the static search keyword to the response, and passes
 * the array to the paging callback. Each row shows the cover, the author avatar, the name with the
 * matched word highlighted, view, favorite and word counts, and a two-line description. A tag flow
 * list is shown only when the book has tags.
 */
package com.selverio.galaxy.module.search.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.SearchApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.TagsJson;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.SearchBookJson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ResultBookFragment extends AbstractResultFragment<BookJson> {

    @Override
    protected BaseRcAdapter<BookJson> createAdapter() {
        return new BookAdapter(context);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // The query uses the fragment's keyWord. onNext casts the untyped result to
        // SearchBookJson.
        SearchApi.searchBooks(keyWord, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchBookJson) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }

            public void handleResult(SearchBookJson data) {
                // 0 is the books tab index in SearchResultFragment's title arrays, so that tab
                // shows max_num.
                postResultNum(0, data.max_num);
                // 结果
                if (callback != null) {
                    JsonArray array = data.data;
                    // Example: with max_page 5, loading page 5 sets NoMore and page 4 does not. A
                    // null array skips the flag and is still handed to the callback.
                    if (array != null && page == data.max_page) {
                        array.NoMore = true;
                    }
                    data.addKeyWorld(searchKeyWord);
                    callback.onPageLoaded(array);
                }
            }
        });
    }

    public class BookAdapter extends BaseRcAdapter<BookJson> {

        public BookAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookViewHolder(parent);
        }

        public class BookViewHolder extends BaseRcViewHolder<BookJson> {

            public BookViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_rc_book_match_parent);
            }

            @Override
            public void bind(final BookJson book, int position) {
                // book.highlightWork supplies the text colored in the title and in the tags below.
                loadCover(R.id.book_cover_iv, book.CoverUrlM)
                        .loadAvatar(R.id.book_author_civ, book.AvatarUrlM)
                        .setHighlightText(R.id.book_name_tv, book.BookName, book.highlightWork,
                                R.color.search_keyword_highlight)
                        .setFormattedText(R.id.book_author_tv, R.string.format_2_str,
                                new Object[]{book.NickName, book.BookClassName})
                        .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                        .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                        .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                        .setText(R.id.book_des_tv, book.NoteForMobile);

                // 标签
                ((TextView) findView(R.id.book_des_tv)).setMaxLines(2);
                // Rows are recycled, so the else branch has to hide the tag view again. Without
                // it, a book with no tags could show the tags of a book bound earlier.
                if (book.Tags != null && book.Tags.size() > 0) {
                    setVisible(R.id.tags_tfl, true);
                    final TagFlowLayout tagFlowLayout = (TagFlowLayout) findView(R.id.tags_tfl);
                    tagFlowLayout.setAdapter(new TagAdapter<TagsJson>(book.Tags) {
                        @Override
                        public View getView(FlowLayout parent, int position, TagsJson tagsJson) {
                            // Inflating with attachToRoot false returns the bare TextView, and the
                            // flow layout adds it itself.
                            TextView textView = (TextView) LayoutInflater
                                    .from(context)
                                    .inflate(R.layout.item_search_tags_item, tagFlowLayout, false);
                            // Each tag is shown with a "#" prefix, and any occurrence of
                            // highlightWork in it is colored.
                            textView.setText(
                                    UiUtils.colorMatches(context, "#" + tagsJson.TagName,
                                            book.highlightWork,
                                            R.color.search_keyword_highlight));
                            return textView;
                        }
                    });
                } else {
                    setVisible(R.id.tags_tfl, false);
                }

                // The whole row is wired to the book's id, and the author avatar separately to the
                // author's UserId.
                setBookDetailClick(rootView, book.BookId)
                        .setUserCenterAction(R.id.book_author_civ, book.UserId);
            }
        }

    }
}
