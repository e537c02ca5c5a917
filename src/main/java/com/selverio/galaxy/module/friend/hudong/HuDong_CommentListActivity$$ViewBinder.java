/*
 * Binds the comment-list activity's views to its fields and wires its back arrow. bind looks up
 * the right-hand toolbar text, the title and the recycler by id; each lookup is required, so a
 * missing id fails at bind time rather than later. Back-arrow taps go to the activity's onClick.
 * unbind nulls the three fields so the activity stops referencing the views.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class HuDong_CommentListActivity$$ViewBinder<T extends HuDong_CommentListActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mTextRight = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "field 'mTextRight'"), R.id.toolbar_reward_record_tv, "field 'mTextRight'");
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
        target.subscription_books_erv = (EasyRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.erv, "field 'subscription_books_erv'"), R.id.erv, "field 'subscription_books_erv'");
        ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                // The debouncing listener ignores a tap that follows another too quickly, so a
                // fast double tap does not call finish twice.
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mTextRight = null;
        target.mTitle = null;
        target.subscription_books_erv = null;
    }

}
