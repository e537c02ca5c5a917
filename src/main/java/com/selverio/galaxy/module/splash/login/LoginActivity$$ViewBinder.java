/*
 * Attaches LoginActivity's views once its layout is in place. Six views are stored in the
 * activity's fields, and seven views get click listeners that forward to the activity's single
 * onClick. The guest name and register labels are both stored and clickable, so each is looked up
 * once, and the same instance is cast and given its listener. unbind nulls the six fields and
 * leaves the listeners in place.
 */
package com.selverio.galaxy.module.splash.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LoginActivity$$ViewBinder<T extends com.selverio.galaxy.module.splash.login.LoginActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // and castView fails when the view has another type, so binding stops at the first mismatch.
    target.login_guest_info_ll = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.login_guest_info_ll, "field 'login_guest_info_ll'"), R.id.login_guest_info_ll, "field 'login_guest_info_ll'"));
    target.login_guest_avatar_civ = ((CircleImageView)finder.castView((View)finder.findRequiredView(source, R.id.login_guest_avatar_civ, "field 'login_guest_avatar_civ'"), R.id.login_guest_avatar_civ, "field 'login_guest_avatar_civ'"));
    // The description names both the field and the method, so an error for this id tells which two
    // uses depend on it.
    View view = (View)finder.findRequiredView(source, R.id.login_guest_name_tv, "field 'login_guest_name_tv' and method 'onClick'");
    target.login_guest_name_tv = ((TextView)finder.castView(view, R.id.login_guest_name_tv, "field 'login_guest_name_tv'"));
    // The listener goes on the same view that was just stored in the field.
    // DebouncingOnClickListener drops a click that comes too soon after one it has already passed
    // on.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.login_guest_tip_tv = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.login_guest_tip_tv, "field 'login_guest_tip_tv'"), R.id.login_guest_tip_tv, "field 'login_guest_tip_tv'"));
    // Same pattern as the name view: one lookup serves both the field and the click listener.
    View registerView = (View)finder.findRequiredView(source, R.id.login_guest_register_tv, "field 'login_guest_register_tv' and method 'onClick'");
    target.login_guest_register_tv = ((TextView)finder.castView(registerView, R.id.login_guest_register_tv, "field 'login_guest_register_tv'"));
    registerView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The switch layout is only stored and gets no listener; the activity sets its visibility.
    target.login_switch_rl = ((RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.login_switch_rl, "field 'login_switch_rl'"), R.id.login_switch_rl, "field 'login_switch_rl'"));
    ((View)finder.findRequiredView(source, R.id.toolbar_back_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_wechat_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_qq_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_weibo_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    ((View)finder.findRequiredView(source, R.id.login_mobile_iv, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
  }
  
  @Override
  public void unbind(T target)
  {
    // Only the six fields are cleared; the seven listeners keep their reference to the target.
    target.login_guest_info_ll = null;
    target.login_guest_avatar_civ = null;
    target.login_guest_name_tv = null;
    target.login_guest_tip_tv = null;
    target.login_guest_register_tv = null;
    target.login_switch_rl = null;
  }
}
