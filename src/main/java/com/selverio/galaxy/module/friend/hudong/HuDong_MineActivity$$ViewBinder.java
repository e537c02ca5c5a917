/*
 * Binds the two toolbar text views of the my-posts activity to its fields, and sends back-arrow
 * taps to its onClick. Both lookups are required, so a missing id fails during bind. unbind clears
 * both fields so the activity no longer holds the views.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuDong_MineActivity$$ViewBinder<T extends HuDong_MineActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.mTextRight = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_reward_record_tv, "field 'mTextRight'"), R.id.toolbar_reward_record_tv, "field 'mTextRight'");
        target.mTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'mTitle'"), R.id.toolbar_title_tv, "field 'mTitle'");
        ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                // The debouncing listener drops a tap that follows another too quickly, so a rapid
                // double tap does not finish the activity twice.
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.mTextRight = null;
        target.mTitle = null;
    }

}
