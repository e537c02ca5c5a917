/*
 * Connects the views of an EditChapterActivity layout to the activity's fields, and disconnects
 * them again. bind looks up each view by its resource id in source through the ButterKnife Finder,
 * checks its type and stores it in the matching field of target. unbind sets those same fields
 * back to null. bind has to run after a layout holding every listed id is in place, and the two
 * methods must list the same fields.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selverio.galaxy.R;
import com.selverio.galaxy.widget.MyScrollView;

import io.github.fensalio.knife.KnifeText;

/**
 * The type parameter lets this binder serve any subclass of EditChapterActivity, because it only
 * touches fields that EditChapterActivity declares.
 */
public class EditChapterActivity$$ViewBinder<T extends EditChapterActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * source is the object searched for views. The quoted descriptions appear only in the error
   * thrown when findRequiredView finds no view for an id or castView finds a view of the wrong
   * type, so the first missing or mistyped id stops the rest of the binding.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
    target.top_layout = finder.castView(view, R.id.top_layout, "field 'top_layout'");
    view = finder.findRequiredView(source, R.id.top_layout_tline, "field 'top_layout_tline'");
    // top_layout_tline is stored as returned, with no castView step, so any view class is accepted
    // under this id; top_layout_bline and blank_view are handled the same way.
    target.top_layout_tline = view;
    view = finder.findRequiredView(source, R.id.top_layout_bline, "field 'top_layout_bline'");
    target.top_layout_bline = view;
    view = finder.findRequiredView(source, R.id.head_bar, "field 'head_bar'");
    target.head_bar = finder.castView(view, R.id.head_bar, "field 'head_bar'");
    // The resource id and the field name differ here: the view with id publish_icon_layout goes
    // into icon_layout. Several later lookups (publish_unselect_icon, title_text, back_text,
    // publish_content_kt and others) also map to fields with other names, so renaming an id in the
    // layout means changing only the R.id side of the pair.
    view = finder.findRequiredView(source, R.id.publish_icon_layout, "field 'icon_layout'");
    target.icon_layout = finder.castView(view, R.id.publish_icon_layout, "field 'icon_layout'");
    view = finder.findRequiredView(source, R.id.publish_content_words_num, "field 'publish_content_words_num'");
    target.publish_content_words_num = finder.castView(view, R.id.publish_content_words_num, "field 'publish_content_words_num'");
    view = finder.findRequiredView(source, R.id.publish_unselect_icon, "field 'unselectPic_img'");
    target.unselectPic_img = finder.castView(view, R.id.publish_unselect_icon, "field 'unselectPic_img'");
    view = finder.findRequiredView(source, R.id.publish_icon, "field 'pic_img'");
    target.pic_img = finder.castView(view, R.id.publish_icon, "field 'pic_img'");
    view = finder.findRequiredView(source, R.id.publish_icon_delete, "field 'delete_icon'");
    target.delete_icon = finder.castView(view, R.id.publish_icon_delete, "field 'delete_icon'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'head_title'");
    target.head_title = finder.castView(view, R.id.title_text, "field 'head_title'");
    view = finder.findRequiredView(source, R.id.back_text, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back_text, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // knifeText receives the view at publish_content_kt, and castView checks it against the
    // field's declared type, so the layout element with that id must be of a class assignable to
    // the field.
    view = finder.findRequiredView(source, R.id.publish_content_kt, "field 'knifeText'");
    target.knifeText = finder.castView(view, R.id.publish_content_kt, "field 'knifeText'");
    view = finder.findRequiredView(source, R.id.publish_title_et, "field 'title'");
    target.title = finder.castView(view, R.id.publish_title_et, "field 'title'");
    view = finder.findRequiredView(source, R.id.text_undo, "field 'undo_text'");
    target.undo_text = finder.castView(view, R.id.text_undo, "field 'undo_text'");
    view = finder.findRequiredView(source, R.id.text_redo, "field 'redo_text'");
    target.redo_text = finder.castView(view, R.id.text_redo, "field 'redo_text'");
    view = finder.findRequiredView(source, R.id.text_style, "field 'style_text'");
    target.style_text = finder.castView(view, R.id.text_style, "field 'style_text'");
    view = finder.findRequiredView(source, R.id.text_insert_img, "field 'insert_img_text'");
    target.insert_img_text = finder.castView(view, R.id.text_insert_img, "field 'insert_img_text'");
    view = finder.findRequiredView(source, R.id.text_insert_music, "field 'insert_music_text'");
    target.insert_music_text = finder.castView(view, R.id.text_insert_music, "field 'insert_music_text'");
    view = finder.findRequiredView(source, R.id.text_softpan, "field 'softpan_text'");
    target.softpan_text = finder.castView(view, R.id.text_softpan, "field 'softpan_text'");
    view = finder.findRequiredView(source, R.id.submit_text, "field 'submit'");
    target.submit = finder.castView(view, R.id.submit_text, "field 'submit'");
    view = finder.findRequiredView(source, R.id.blank_view, "field 'blank_view'");
    target.blank_view = view;
    view = finder.findRequiredView(source, R.id.editchapter_style_root_layout, "field 'editchapter_style_root_layout'");
    target.editchapter_style_root_layout = finder.castView(view, R.id.editchapter_style_root_layout, "field 'editchapter_style_root_layout'");
    // The six style buttons, for bold, italic, underline and three alignments, are all required
    // lookups, so a layout variant lacking any one of them fails inside bind.
    view = finder.findRequiredView(source, R.id.bold_img, "field 'bold_img'");
    target.bold_img = finder.castView(view, R.id.bold_img, "field 'bold_img'");
    view = finder.findRequiredView(source, R.id.italic_img, "field 'italic_img'");
    target.italic_img = finder.castView(view, R.id.italic_img, "field 'italic_img'");
    view = finder.findRequiredView(source, R.id.underline_img, "field 'underline_img'");
    target.underline_img = finder.castView(view, R.id.underline_img, "field 'underline_img'");
    view = finder.findRequiredView(source, R.id.align_left_img, "field 'left_align_img'");
    target.left_align_img = finder.castView(view, R.id.align_left_img, "field 'left_align_img'");
    view = finder.findRequiredView(source, R.id.align_center_img, "field 'center_align_img'");
    target.center_align_img = finder.castView(view, R.id.align_center_img, "field 'center_align_img'");
    view = finder.findRequiredView(source, R.id.align_right_img, "field 'right_align_img'");
    target.right_align_img = finder.castView(view, R.id.align_right_img, "field 'right_align_img'");
    // The save status layout and image are the last lookups; any binding added after them must
    // also be cleared in unbind.
    view = finder.findRequiredView(source, R.id.edit_chapter_save_status_layout, "field 'edit_chapter_save_status_layout'");
    target.edit_chapter_save_status_layout = finder.castView(view, R.id.edit_chapter_save_status_layout, "field 'edit_chapter_save_status_layout'");
    view = finder.findRequiredView(source, R.id.edit_chapter_save_status_img, "field 'edit_chapter_save_status_img'");
    target.edit_chapter_save_status_img = finder.castView(view, R.id.edit_chapter_save_status_img, "field 'edit_chapter_save_status_img'");
  }

  /**
   * Clears every field that bind filled, in the same order, so the activity keeps no references to
   * views after unbinding; the views themselves are left untouched.
   */
  @Override
  public void unbind(T target) {
    target.rootView = null;
    target.top_layout = null;
    target.top_layout_tline = null;
    target.top_layout_bline = null;
    target.head_bar = null;
    target.icon_layout = null;
    target.publish_content_words_num = null;
    target.unselectPic_img = null;
    target.pic_img = null;
    target.delete_icon = null;
    target.head_title = null;
    target.mBack = null;
    target.scrollView = null;
    target.knifeText = null;
    target.title = null;
    target.undo_text = null;
    target.redo_text = null;
    target.style_text = null;
    target.insert_img_text = null;
    target.insert_music_text = null;
    target.softpan_text = null;
    target.submit = null;
    target.blank_view = null;
    target.editchapter_style_root_layout = null;
    target.bold_img = null;
    target.italic_img = null;
    target.underline_img = null;
    target.left_align_img = null;
    target.center_align_img = null;
    target.right_align_img = null;
    target.edit_chapter_save_status_layout = null;
    target.edit_chapter_save_status_img = null;
  }
}
