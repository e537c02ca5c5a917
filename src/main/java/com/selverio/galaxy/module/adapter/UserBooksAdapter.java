/*
 * Binds each UserBooksEntity to an item_user_books view, showing its medium cover through
 * BitmapUtils and its name, and opens the book's detail page through IntentRouter on a tap. The
 * holder looks up both views once, so each bind only sets their content.
 */
package com.selverio.galaxy.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import java.util.List;

/**
 * A user's books in a horizontal row: cover and name; a tap opens the book's detail page.
 */
public class UserBooksAdapter extends RecyclerView.Adapter<UserBooksAdapter.BookHolder> {

    private Context context;
    private List<UserBooksEntity> books;

    public UserBooksAdapter(Context context, List<UserBooksEntity> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public BookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookHolder(LayoutInflater.from(context).inflate(R.layout.item_user_books, parent, false));
    }

    @Override
    public void onBindViewHolder(BookHolder holder, int position) {
        final UserBooksEntity book = books.get(position);
        BitmapUtils.displayCover(holder.coverIv, book.CoverUrlM);
        holder.nameTv.setText(book.BookName);
        // The listener is replaced on every bind, so a recycled view opens the book it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending an empty string turns the book id into the text form that
                // openBookDetail takes.
                IntentRouter.openBookDetail(context, book.BookId + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with it.
        return books == null ? 0 : books.size();
    }

    static class BookHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView nameTv;

        BookHolder(View itemView) {
            super(itemView);
            coverIv = (ImageView) itemView.findViewById(R.id.user_books_cover_iv);
            nameTv = (TextView) itemView.findViewById(R.id.user_books_name_tv);
        }
    }
}
