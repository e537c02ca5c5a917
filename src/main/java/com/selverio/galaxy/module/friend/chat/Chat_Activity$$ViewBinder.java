/*
 * Connects Chat_Activity to its layout. bind looks up the toolbar reward text, the toolbar title
 * and the EasyRecyclerView by id and casts them into the activity's fields. It also routes clicks
 * on the reward text and the back icon to the activity's onClick through debouncing listeners.
 * unbind clears the same three fields, and the click listeners stay on the views.
 */
package com.selverio.galaxy.module.friend.chat;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;

public class Chat_Activity$$ViewBinder<T extends com.selverio.galaxy.module.friend.chat.Chat_Activity> implements ButterKnife.ViewBinder<T> {
    public Chat_Activity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The reward text view is looked up once and serves as both the mTextRight field and a
        // click source, so its description names both the field and the method.
        View view = (View)finder.findRequiredView(source, R.id.toolbar_reward_tv, "field \'mTextRight\' and method \'onClick\'");
        target.mTextRight = (TextView)finder.castView(view, R.id.toolbar_reward_tv, "field \'mTextRight\'");
        ((View)view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title_tv, "field \'mTitle\'"), R.id.toolbar_title_tv, "field \'mTitle\'");
        target.subscription_books_erv = (EasyRecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.erv, "field \'subscription_books_erv\'"), R.id.erv, "field \'subscription_books_erv\'");
        ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method \'onClick\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTextRight = null;
        target.mTitle = null;
        target.subscription_books_erv = null;
    }
}
