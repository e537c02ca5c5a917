/*
 * Wires QuoteBookListFragment to its layout through ButterKnife. bind casts four required views
 * into the fragment's fields and attaches debounced click listeners to two views, the delete icon
 * and the whole row, both forwarding to the same onClick. unbind nulls the four view fields but
 * leaves the listeners set on the views.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class QuoteBookListFragment$$ViewBinder<T extends QuoteBookListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is absent from the inflated layout. The string only
        // labels the field in that error.
        target.sendBooklistCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.send_booklist_cover_iv, "field 'sendBooklistCoverIv'"), R.id.send_booklist_cover_iv, "field 'sendBooklistCoverIv'");
        target.sendBooklistNameTv = finder.castView((View) finder.findRequiredView(source, R.id.send_booklist_name_tv, "field 'sendBooklistNameTv'"), R.id.send_booklist_name_tv, "field 'sendBooklistNameTv'");
        target.sendBooklistBookNumTv = finder.castView((View) finder.findRequiredView(source, R.id.send_booklist_book_num_tv, "field 'sendBooklistBookNumTv'"), R.id.send_booklist_book_num_tv, "field 'sendBooklistBookNumTv'");
        target.send_booklist_collect_num_tv = finder.castView((View) finder.findRequiredView(source, R.id.send_booklist_collect_num_tv, "field 'send_booklist_collect_num_tv'"), R.id.send_booklist_collect_num_tv, "field 'send_booklist_collect_num_tv'");
        ((View) finder.findRequiredView(source, R.id.send_booklist_delete_iv, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        ((View) finder.findRequiredView(source, R.id.send_booklist_rl, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // The whole row gets the same handler as the delete icon. onClick tells the
                    // two apart by view id.
                    target.onClick(view);
                }
            });
    }

    @Override public void unbind(T target) {
        target.sendBooklistCoverIv = null;
        target.sendBooklistNameTv = null;
        target.sendBooklistBookNumTv = null;
        target.send_booklist_collect_num_tv = null;
    }
}
