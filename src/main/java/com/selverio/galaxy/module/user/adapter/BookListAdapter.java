/*
 * Shows a list of book lists. Each row has a title, a line with the book count and favorite count,
 * and a horizontal RecyclerView of the list's books. Tapping the header opens the list through
 * IntentRouter when isMine is set; otherwise it starts NewBookListDetailActivity with the list id.
 * The inner adapter is built once per UserBookList and stored on the entity, so later binds reuse
 * it. When isMine is false, an empty UserBooksEntity carrying the list id is appended, and
 * AddButtonDelegate renders it as an add tile that opens BookListAddBookActivity. The two
 * delegates split items by whether BookId is 0.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.UserBookList;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.mine.BookListAddBookActivity;
import com.selverio.galaxy.module.user.mine.NewBookListDetailActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BookListAdapter extends CommonAdapter<UserBookList> {
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean isMine;

    public BookListAdapter(Context context, ArrayList<UserBookList> datas) {
        super(context, R.layout.item_person_mycreate_booklist, datas);
    }

    public BookListAdapter(Context context, ArrayList<UserBookList> datas, boolean isMine) {
        super(context, R.layout.item_person_mycreate_booklist, datas);
        this.isMine = isMine;
    }

    /**
     * Clears and refills the inherited data list in place, so the adapter keeps the same list
     * object and every row is redrawn.
     */
    public void refresh(ArrayList<UserBookList> bookLists) {
        mDatas.clear();
        mDatas.addAll(bookLists);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(final ViewHolder holder, final UserBookList bookList, final int position) {


        // The description fills booklist_num_info_format with BookNum, then FavNumStr.
        holder.setText(R.id.rc_title_tv, bookList.ListName)
                .setText(R.id.rc_des_tv, UiUtils.getFormattedString(mContext, R.string.booklist_num_info_format, new Object[]{bookList.BookNum, bookList.FavNumStr}))
                .setOnClickListener(R.id.rc_top_rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMine) {
                            IntentRouter.openUserBookList(mContext, bookList.Id);
                        } else {
                            mContext.startActivity(new Intent(mContext, NewBookListDetailActivity.class).putExtra("my_booklist_id", bookList.Id));
                        }
                    }
                });


        RecyclerView contentRc = holder.getView(R.id.rc_content_rv);
        // Rows are recycled, so the horizontal layout manager is created only the first time this
        // RecyclerView is bound, not on every bind.
        if (contentRc.getLayoutManager() == null) {
            contentRc.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }


        // The adapter cached on the entity also guards the placeholder below; without this check,
        // each rebind would append another add tile to Books.
        if (bookList.adapter == null) {
            if (!isMine) {
                //加上一个添加书籍的条目
                UserBooksEntity booksEntity = new UserBooksEntity();
                booksEntity.SaltId = bookList.Id;
                // The placeholder goes into the entity's own Books list, so it becomes part of the
                // data the caller holds.
                bookList.Books.add(booksEntity);
            }
            bookList.adapter = new MultiItemTypeAdapter<>(mContext, bookList.Books);
            bookList.adapter.addItemViewDelegate(new BookItemDelegate());
            bookList.adapter.addItemViewDelegate(new AddButtonDelegate());
            // The adapter is set in both branches because a recycled RecyclerView may still hold
            // the adapter of the list it showed before.
            contentRc.setAdapter(bookList.adapter);
        } else {
            contentRc.setAdapter(bookList.adapter);
        }
    }

    public class AddButtonDelegate implements ItemViewDelegate<UserBooksEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_mine_booklist_additem;
        }

        @Override
        public boolean isForViewType(UserBooksEntity item, int position) {
            // For any item exactly one of the two delegates matches, since they test BookId == 0
            // and BookId != 0.
            return item.BookId == 0;
        }

        @Override
        public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final UserBooksEntity booksEntity, int position) {
            holder.setOnClickListener(R.id.booklist_additem_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list id is passed under the same "my_booklist_id" key that the header
                    // click uses for the detail screen.
                    mContext.startActivity(new Intent(mContext, BookListAddBookActivity.class).putExtra("my_booklist_id", booksEntity.SaltId));
                }
            });
        }
    }

    public class BookItemDelegate implements ItemViewDelegate<UserBooksEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_person_create_book;
        }

        @Override
        public boolean isForViewType(UserBooksEntity item, int position) {
            return item.BookId != 0;
        }

        @Override
        public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final UserBooksEntity book, final int position) {
            holder.setText(R.id.book_name_tv, book.BookName)
                    .setText(R.id.book_author_tv, getAuthorLine(book))
                    .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(book.TotalPV))
                    .setText(R.id.book_collect_num_tv, book.FavoriteNum + "")
                    .setText(R.id.book_chapter_num_tv, book.TotalWordsStr)
                    .setText(R.id.book_des_tv, book.NoteForMobile);

            BitmapUtils.displayCover((ImageView) holder.getView(R.id.book_cover_iv), book.CoverUrlM);
            // This adapter uses the medium avatar URL, while BookGridAdapter uses AvatarUrlS.
            BitmapUtils.displayAvatar((CircleImageView) holder.getView(R.id.book_author_civ), book.AvatarUrlM);

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The router takes the numeric book id as a string.
                    IntentRouter.openBookDetail(mContext, book.BookId + "");
                }
            });
        }

        /**
         * Fills the two placeholders of format_2_str with the nickname, then the book's class
         * name.
         */
        public String getAuthorLine(UserBooksEntity book) {
            return String.format(mContext.getResources().getString(R.string.format_2_str), book.NickName, book.BookClassName);
        }
    }
}
