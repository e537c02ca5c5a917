/*
 * Binds the title and next-button text views of the my-shiritori activity, and sends back-arrow
 * taps to its click method. Both lookups are required, so a missing id fails during bind. unbind
 * clears both fields.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class HuDong_MyShiritoriActivity$$ViewBinder<T extends HuDong_MyShiritoriActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        target.toolbar_title_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_title_tv, "field 'toolbar_title_tv'"), R.id.toolbar_title_tv, "field 'toolbar_title_tv'");
        target.toolbar_next_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.toolbar_next_tv, "field 'toolbar_next_tv'"), R.id.toolbar_next_tv, "field 'toolbar_next_tv'");
        ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'click'")).setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                // click has package access, and so do the bound fields. This binder sits in the
                // same package, which is what lets it call and assign them directly.
                target.click(view);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        target.toolbar_title_tv = null;
        target.toolbar_next_tv = null;
    }

}
