/*
 * A full-width dialog pinned to the bottom of the screen, in which the user picks a chapter's
 * price type and a price made of three wheel-picked digits. setChapterData must be called before
 * onActivityCreated, or the dialog dismisses itself at once. Once the chapter is set,
 * onActivityCreated binds the views through ButterKnife and fills them from the chapter. The
 * confirm click writes the chosen type and price into that same ChapterEntity reference and
 * dismisses. Every dismiss that has a chapter posts a BookChangedEvent on the default EventBus.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.widget.WheelPicker;

import org.greenrobot.eventbus.EventBus;

public class TollSettingDialogFragment extends DialogFragment {

  private static final String KEY_TYPE = "type";
  private static final String KEY_PRICE = "price";

  private int type;
  private float price;

  private View rootView;
  @Bind(R.id.toll_catage) RadioGroup toll_catage;
  @Bind(R.id.toll_catage_qianzi) RadioButton toll_catage_qianzi;
  @Bind(R.id.yuan) WheelPicker yuan;
  @Bind(R.id.jiao) WheelPicker jiao;
  @Bind(R.id.fen) WheelPicker fen;

  private BookEntity book;
  private ChapterEntity chapter;
  private int wordCount;

  /**
   * A dialog shown only through this method never receives chapter data, so it dismisses itself in
   * onActivityCreated.
   */
  public static void showDialog(int type, float price, FragmentManager fm, String tag) {
    newInstance(type, price).show(fm, tag);
  }

  /**
   * type and price travel in the fragment arguments and are read back in onCreate. The chapter is
   * set by a plain setter and is not in the arguments.
   */
  public static TollSettingDialogFragment newInstance(int type, float price) {
    TollSettingDialogFragment fragment = new TollSettingDialogFragment();
    Bundle args = new Bundle();
    args.putInt(KEY_TYPE, type);
    args.putFloat(KEY_PRICE, price);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, type and price keep their default of 0.
    if (getArguments() != null) {
      type = getArguments().getInt(KEY_TYPE);
      price = getArguments().getFloat(KEY_PRICE);
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // The dialog closes on back or on an outside touch; both paths still reach onDismiss.
    Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    setupWindowLayout(dialog);
    return dialog;
  }

  @SuppressLint("InflateParams")
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is cached in rootView. When it is reused, it is first detached from its
    // old parent, because Android throws if a view that already has a parent is added again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.pop_set_tollstate, container, false);
    } else {
      if (rootView.getParent() != null) {
        ((ViewGroup) rootView.getParent()).removeView(rootView);
      }
    }
    return rootView;
  }

  private void refreshViews() {
    // PriceType 2 selects qianzi and 3 selects danzhang. Any other value, including 0 and 1,
    // selects free.
    switch (chapter.PriceType) {
    case 2:
      toll_catage.check(R.id.toll_catage_qianzi);
      break;
    case 3:
      toll_catage.check(R.id.toll_catage_danzhang);
      break;
    default:
      toll_catage.check(R.id.toll_catage_free);
    }

    if (chapter.PriceType == 2 || chapter.PriceType == 3) {
      // split the price into yuan, jiao and fen digits
      int yuanNum = (int) chapter.Price / 1;
      // Example: a price of 3.45 gives yuan 3, jiao 4, fen 5. The digits come from the price
      // rounded to whole fen, as a float such as 2.1 lies just under 2.10.
      int jiaoNum = Math.round(chapter.Price * 100) / 10 % 10;
      int fenNum = Math.round(chapter.Price * 100) % 10;

      // Each digit is used directly as a picker position, which is how onClick reads the positions
      // back.
      yuan.setSelectedItemPosition(yuanNum);
      jiao.setSelectedItemPosition(jiaoNum);
      fen.setSelectedItemPosition(fenNum);
    } else {
      yuan.setSelectedItemPosition(0);
      jiao.setSelectedItemPosition(0);
      fen.setSelectedItemPosition(0);
    }

    // Below 1000 words, qianzi is greyed out and made unclickable. The check call above can still
    // select it when PriceType is 2.
    if (wordCount < 1000) {
      toll_catage_qianzi.setClickable(false);
      toll_catage_qianzi.setTextColor(Color.parseColor("#999999"));
      toll_catage_qianzi.setCompoundDrawables(null, null, null, null);
    } else {
      toll_catage_qianzi.setClickable(true);
      toll_catage_qianzi.setTextColor(Color.parseColor("#222222"));
      Drawable drawableRight = getResources().getDrawable(R.drawable.sl_toll_type_state);
      // setCompoundDrawables draws only within explicit bounds, so the bounds are set to the
      // drawable's minimum size first.
      drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
      toll_catage_qianzi.setCompoundDrawables(null, null, drawableRight, null);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Dismissing before binding keeps refreshViews from reading a null chapter; onDismiss then
    // posts nothing.
    if (chapter == null) {
      dismiss();
      return;
    }
    // getView returns the rootView built in onCreateView.
    ButterKnife.bind(this, getView());
    getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    refreshViews();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The dialog is laid out again on each resume, so its width follows the current screen width,
    // for example after a rotation.
    setupWindowLayout(getDialog());
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Posted on every dismiss of a dialog handed its chapter, including cancel, whether or not the
    // chapter was changed.
    if (chapter != null) EventBus.getDefault().post(new BookChangedEvent(7, ""));
  }

  /**
   * set window layout
   *
   * @param dialog dialog
   */
  public void setupWindowLayout(Dialog dialog) {
    // The dialog width is the display's widthPixels; on a 1080 px wide screen the dialog is 1080
    // px wide, anchored at the bottom.
    DisplayMetrics dm = getDisplayMetrics(getActivity());
    Window window = dialog.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.gravity = Gravity.BOTTOM;
    params.width = dm.widthPixels;
    window.setAttributes(params);
  }

  /**
   * get current activity display metrics
   *
   * @param activity current activity
   * @return DisplayMetrics
   */
  public DisplayMetrics getDisplayMetrics(Activity activity) {
    DisplayMetrics dm = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    return dm;
  }

  public void setChapterData(BookEntity book, ChapterEntity chapter, int wordCount) {
    this.book = book;
    this.chapter = chapter;
    this.wordCount = wordCount;
  }

  @OnClick({R.id.quedin})
  void onClick(View v) {
    switch (v.getId()) {
    case R.id.quedin:
      // If no button is checked, no case matches and PriceType keeps its earlier value.
      switch (toll_catage.getCheckedRadioButtonId()) {
      case R.id.toll_catage_free:
        chapter.PriceType = 1;
        break;
      case R.id.toll_catage_qianzi:
        chapter.PriceType = 2;
        break;
      case R.id.toll_catage_danzhang:
        chapter.PriceType = 3;
        break;
      }

      // Types 0 and 1 carry no price.
      if (chapter.PriceType == 1 || chapter.PriceType == 0) {
        chapter.Price = 0;
      } else {
        // The value is computed in double and then cast; positions 3, 4 and 5 give the nearest
        // float to 3.45.
        chapter.Price = (float) (yuan.getCurrentItemPosition() + (0.1 * jiao.getCurrentItemPosition()) + (0.01 * fen
            .getCurrentItemPosition()));
      }

      // dismiss runs onDismiss, which posts the change event.
      dismiss();
      break;
    }
  }
}
