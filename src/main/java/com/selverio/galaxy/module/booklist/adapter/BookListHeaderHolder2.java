/*
 * Inflates the book-list header layout once, in the constructor, and keeps its cover, name, intro
 * and info views in protected fields so subclasses can change them later. setData then fills those
 * views from the entity given at construction. getView hands the inflated view to whoever places
 * it on screen.
 */
package com.selverio.galaxy.module.booklist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;

/**
 * The header of a book list: cover, name, number of books and favourites.
 */
public class BookListHeaderHolder2 {

    protected View view;
    protected UserBookListDetailEntity entity;
    protected ImageView coverIv;
    protected TextView nameTv;
    protected TextView introTv;
    protected TextView infoTv;

    public BookListHeaderHolder2(ViewGroup parent, UserBookListDetailEntity entity) {
        this.entity = entity;
        // attachToRoot is false, so the view takes the parent's layout params but is not added to
        // it; the caller must add getView() itself.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booklist_header, parent, false);
        coverIv = (ImageView) view.findViewById(R.id.booklist_header_cover_iv);
        nameTv = (TextView) view.findViewById(R.id.booklist_header_name_tv);
        introTv = (TextView) view.findViewById(R.id.booklist_header_intro_tv);
        infoTv = (TextView) view.findViewById(R.id.booklist_header_info_tv);
    }

    /**
     * Shows the list; showInfo also shows the line with its book and favourite counts.
     */
    public void setData(boolean showInfo, int position) {
        // With no entity, the views keep whatever the layout gives them.
        if (entity == null) {
            return;
        }
        // setData does not touch introTv, so it keeps the layout's text and visibility until a
        // subclass sets it.
        BitmapUtils.displayCover(coverIv, entity.Cover);
        nameTv.setText(entity.ListName);
        // The count line joins the two values with " · ", e.g. BookTotalNum 12 and FavNumStr "3"
        // give "12 · 3". Its text is set even when showInfo hides it.
        infoTv.setText(entity.BookTotalNum + " · " + entity.FavNumStr);
        infoTv.setVisibility(showInfo ? View.VISIBLE : View.GONE);
    }

    public View getView() {
        return view;
    }
}
