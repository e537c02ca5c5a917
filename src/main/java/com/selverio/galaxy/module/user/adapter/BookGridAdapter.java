/*
 * A ListView or GridView adapter that shows books from a list the caller passes in, filling in the
 * name, description, cover, author avatar, author name and counts for each cell. getView inflates
 * a cell only when no recycled view is offered. It caches the cell's child views in a
 * BookGridViewHolder stored as the view's tag, so reused cells skip the findViewById lookups. The
 * list is held as given, so addBooks, removeBook and clearBooks also change the caller's list.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class BookGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the same list object the constructor received; it is not copied.
     */
    private List<UserBooksEntity> books;

    public BookGridAdapter(Context context, List<UserBooksEntity> books) {
        this.context = context;
        this.books = books;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends to the end of the held list and redraws the view.
     */
    public void addBooks(List<UserBooksEntity> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    /**
     * Removal is by index; a position outside 0..size-1 throws IndexOutOfBoundsException from the
     * list.
     */
    public void removeBook(int position) {
        this.books.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Unlike addBooks and removeBook, this does not call notifyDataSetChanged, so the view is
     * redrawn only when something else triggers it.
     */
    public void clearBooks() {
        this.books.clear();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no cells.
        return books == null ? 0 : books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a book before it is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookGridViewHolder holder = null;

        if (convertView == null) {
            // Inflating with a null parent means the root element's layout_ attributes are not
            // applied from any parent.
            convertView = inflater.inflate(R.layout.item_allarticle_rc_book, null);
            holder = new BookGridViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.book_name_tv);
            holder.descTv = (TextView) convertView.findViewById(R.id.book_des_tv);
            holder.coverIv = (ImageView) convertView.findViewById(R.id.book_cover_iv);
            holder.authorAvatar = (CircleImageView) convertView.findViewById(R.id.book_author_civ);
            holder.authorTv = (TextView) convertView.findViewById(R.id.book_author_tv);
            holder.viewNumTv = (TextView) convertView.findViewById(R.id.book_view_num_tv);
            holder.collectNumTv = (TextView) convertView.findViewById(R.id.book_collect_num_tv);
            holder.chapterNumTv = (TextView) convertView.findViewById(R.id.book_chapter_num_tv);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder it was given when it was created.
            holder = (BookGridViewHolder) convertView.getTag();
        }

        UserBooksEntity book = books.get(position);
        // 展示
        holder.nameTv.setText(book.BookName);
        holder.descTv.setText(book.NoteForMobile);
        BitmapUtils.displayCover(holder.coverIv, book.CoverUrlM);
        BitmapUtils.displayAvatar(holder.authorAvatar, book.AvatarUrlS);
        holder.authorTv.setText(book.NickName);
        holder.viewNumTv.setText(UiUtils.formatCompactCount(book.TotalPV));
        // Concatenating with "" turns the count into text before it is set.
        holder.collectNumTv.setText("" + book.FavoriteNum);
        holder.chapterNumTv.setText(book.TotalWordsStr);
        return convertView;
    }

    /**
     * Caches one cell's child views so binding needs no repeated lookups.
     */
    class BookGridViewHolder {
        TextView nameTv;
        TextView descTv;
        ImageView coverIv;
        CircleImageView authorAvatar;
        TextView authorTv;
        TextView viewNumTv;
        TextView collectNumTv;
        TextView chapterNumTv;
    }
}
