/*
 * Wires QuoteBookFragment to its layout through ButterKnife. bind finds each required view by id
 * in the source, casts it into the matching fragment field, and attaches a debounced click
 * listener on the delete icon that forwards to the fragment's onClick. unbind clears the six view
 * fields so the fragment keeps no views after onDestroyView; the click listener stays set on the
 * view itself.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class QuoteBookFragment$$ViewBinder<T extends QuoteBookFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is missing from the layout. The quoted field name
        // appears only in that error message.
        target.sendBookCoverIv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_cover_iv, "field 'sendBookCoverIv'"), R.id.send_book_cover_iv, "field 'sendBookCoverIv'");
        target.sendBookNameTv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_name_tv, "field 'sendBookNameTv'"), R.id.send_book_name_tv, "field 'sendBookNameTv'");
        target.sendBookDesTv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_des_tv, "field 'sendBookDesTv'"), R.id.send_book_des_tv, "field 'sendBookDesTv'");
        target.sendBookViewNumTv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_view_num_tv, "field 'sendBookViewNumTv'"), R.id.send_book_view_num_tv, "field 'sendBookViewNumTv'");
        target.sendBookCollectNumTv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_collect_num_tv, "field 'sendBookCollectNumTv'"), R.id.send_book_collect_num_tv, "field 'sendBookCollectNumTv'");
        target.sendBookChapterNumTv = finder.castView((View) finder.findRequiredView(source, R.id.send_book_chapter_num_tv, "field 'sendBookChapterNumTv'"), R.id.send_book_chapter_num_tv, "field 'sendBookChapterNumTv'");
        ((View) finder.findRequiredView(source, R.id.send_book_delete_iv, "method 'onClick'")).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so
                    // a rapid double tap on delete forwards a single click.
                    target.onClick(view);
                }
            });
    }

    @Override public void unbind(T target) {
        target.sendBookCoverIv = null;
        target.sendBookNameTv = null;
        target.sendBookDesTv = null;
        target.sendBookViewNumTv = null;
        target.sendBookCollectNumTv = null;
        target.sendBookChapterNumTv = null;
    }
}
