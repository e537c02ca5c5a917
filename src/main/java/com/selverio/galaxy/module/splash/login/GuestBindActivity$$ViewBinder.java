/*
 * Attaches GuestBindActivity's views once its layout is in place. The avatar and name views are
 * looked up by id and stored in the activity's fields. The back, mobile, WeChat, Weibo and QQ
 * views each get a click listener that forwards to the activity's single onClick. unbind clears
 * only the two stored fields, so the listeners stay on their views.
 */
package com.selverio.galaxy.module.splash.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GuestBindActivity$$ViewBinder<T extends com.selverio.galaxy.module.splash.login.GuestBindActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // and castView fails if the view is not a CircleImageView, so a renamed id or a changed type
    // shows up as soon as binding runs.
    target.bind_guest_avatar_civ = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.bind_guest_avatar_civ, "field 'bind_guest_avatar_civ'"), R.id.bind_guest_avatar_civ, "field 'bind_guest_avatar_civ'"));
    target.bind_guest_name_tv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.bind_guest_name_tv, "field 'bind_guest_name_tv'"), R.id.bind_guest_name_tv, "field 'bind_guest_name_tv'"));
    ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      // DebouncingOnClickListener drops a click that follows an accepted one too closely, so a
      // double tap is forwarded to onClick only once.
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.bind_mobile_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.bind_wechat_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.bind_weibo_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.bind_qq_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClick(view);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    target.bind_guest_avatar_civ = null;
    target.bind_guest_name_tv = null;
  }
}
