/*
 * Connects a NewEditChapterActivity to its layout. bind resolves every required view by id and
 * stores most of them in the activity's fields. It gives the toolbar, formatting, alignment,
 * setting, publish, editor and punctuation controls a debounced click listener that forwards to
 * the activity's single onClick, which can tell them apart only by view id. Some views are stored
 * without a listener, and some buttons get a listener without being stored. unbind clears every
 * stored field after bind.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selverio.galaxy.R;

public class NewEditChapterActivity$$ViewBinder<T extends NewEditChapterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * A missing id or wrong view type stops binding at that point with an error quoting the
     * description. Fields set before it stay assigned, and those after it are left untouched.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // These three containers are stored without a click listener.
        target.rootView = finder.castView((View) finder.findRequiredView(source, R.id.activity_new_edit_chapter, "field 'rootView'"), R.id.activity_new_edit_chapter, "field 'rootView'");
        target.top_tools_layout = finder.castView((View) finder.findRequiredView(source, R.id.head_bar, "field 'top_tools_layout'"), R.id.head_bar, "field 'top_tools_layout'");
        target.bottom_tools_layout = finder.castView((View) finder.findRequiredView(source, R.id.unedit_chapter_bottom_tools_layout, "field 'bottom_tools_layout'"), R.id.unedit_chapter_bottom_tools_layout, "field 'bottom_tools_layout'");
        // One View variable is reused for each view that needs both a field and a listener, so a
        // single lookup serves both the cast and the listener.
        View view;
        // The description names both the field and the method, so a lookup failure points at both
        // uses of this id.
        view = finder.findRequiredView(source, R.id.back_text, "field 'back_text' and method 'onClick'");
        target.back_text = finder.castView(view, R.id.back_text, "field 'back_text'");
        // DebouncingOnClickListener shares one enabled flag across all its instances. After any
        // click, further clicks on any of these views are dropped until the flag is reset by a
        // runnable posted to the main thread.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Like every control here, submit passes its own view to onClick, so two controls can only
        // be told apart by v.getId().
        view = finder.findRequiredView(source, R.id.submit_text, "field 'submit_text' and method 'onClick'");
        target.submit_text = finder.castView(view, R.id.submit_text, "field 'submit_text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Undo and redo follow the same pattern: a stored field for the activity and the shared
        // onClick for taps.
        view = finder.findRequiredView(source, R.id.text_undo, "field 'text_undo' and method 'onClick'");
        target.text_undo = finder.castView(view, R.id.text_undo, "field 'text_undo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.text_redo, "field 'text_redo' and method 'onClick'");
        target.text_redo = finder.castView(view, R.id.text_redo, "field 'text_redo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Image and music insertion share the same handler; the debounce keeps a fast double tap
        // from reaching onClick twice before the reset runs.
        view = finder.findRequiredView(source, R.id.text_insert_img, "field 'text_insert_img' and method 'onClick'");
        target.text_insert_img = finder.castView(view, R.id.text_insert_img, "field 'text_insert_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.text_insert_music, "field 'text_insert_music' and method 'onClick'");
        target.text_insert_music = finder.castView(view, R.id.text_insert_music, "field 'text_insert_music'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bold, italic and underline each get a field and the shared listener. Their order here
        // affects only which failure is reported first.
        view = finder.findRequiredView(source, R.id.bold_img, "field 'bold_img' and method 'onClick'");
        target.bold_img = finder.castView(view, R.id.bold_img, "field 'bold_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.italic_img, "field 'italic_img' and method 'onClick'");
        target.italic_img = finder.castView(view, R.id.italic_img, "field 'italic_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Like every cast field here, underline_img goes through castView, which checks the view
        // against the field's declared type when bind runs.
        view = finder.findRequiredView(source, R.id.underline_img, "field 'underline_img' and method 'onClick'");
        target.underline_img = finder.castView(view, R.id.underline_img, "field 'underline_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The three alignment controls are bound the same way, and onClick receives the tapped
        // one, not the group.
        view = finder.findRequiredView(source, R.id.align_left_img, "field 'align_left_img' and method 'onClick'");
        target.align_left_img = finder.castView(view, R.id.align_left_img, "field 'align_left_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.align_center_img, "field 'align_center_img' and method 'onClick'");
        target.align_center_img = finder.castView(view, R.id.align_center_img, "field 'align_center_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.align_right_img, "field 'align_right_img' and method 'onClick'");
        target.align_right_img = finder.castView(view, R.id.align_right_img, "field 'align_right_img'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This container is stored without a listener, unlike the setting controls that follow.
        target.edit_chapter_bottom_tools_layout = finder.castView((View) finder.findRequiredView(source, R.id.edit_chapter_bottom_tools_layout, "field 'edit_chapter_bottom_tools_layout'"), R.id.edit_chapter_bottom_tools_layout, "field 'edit_chapter_bottom_tools_layout'");
        // The three edit_setting controls each pass their own view to onClick.
        view = finder.findRequiredView(source, R.id.edit_setting_dayornight, "field 'edit_setting_dayornight' and method 'onClick'");
        target.edit_setting_dayornight = finder.castView(view, R.id.edit_setting_dayornight, "field 'edit_setting_dayornight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_setting_tools, "field 'edit_setting_tools' and method 'onClick'");
        target.edit_setting_tools = finder.castView(view, R.id.edit_setting_tools, "field 'edit_setting_tools'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.edit_setting_chapterlist, "field 'edit_setting_chapterlist' and method 'onClick'");
        target.edit_setting_chapterlist = finder.castView(view, R.id.edit_setting_chapterlist, "field 'edit_setting_chapterlist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The publish layout and the icons inside it each carry a listener. A tap handled by an
        // icon reaches onClick with the icon's id, not the layout's.
        view = finder.findRequiredView(source, R.id.publish_icon_layout, "field 'publish_icon_layout' and method 'onClick'");
        target.publish_icon_layout = finder.castView(view, R.id.publish_icon_layout, "field 'publish_icon_layout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.publish_unselect_icon, "field 'publish_unselect_icon' and method 'onClick'");
        target.publish_unselect_icon = finder.castView(view, R.id.publish_unselect_icon, "field 'publish_unselect_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // publish_icon and publish_unselect_icon are separate views, each with its own field and
        // listener.
        view = finder.findRequiredView(source, R.id.publish_icon, "field 'publish_icon' and method 'onClick'");
        target.publish_icon = finder.castView(view, R.id.publish_icon, "field 'publish_icon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The delete icon is bound like the others, and its listener stays attached after unbind.
        view = finder.findRequiredView(source, R.id.publish_icon_delete, "field 'publish_icon_delete' and method 'onClick'");
        target.publish_icon_delete = finder.castView(view, R.id.publish_icon_delete, "field 'publish_icon_delete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The content container and the title field are stored without a listener.
        target.publish_content_ll = finder.castView((View) finder.findRequiredView(source, R.id.publish_content_ll, "field 'publish_content_ll'"), R.id.publish_content_ll, "field 'publish_content_ll'");
        target.publish_title_et = finder.castView((View) finder.findRequiredView(source, R.id.publish_title_et, "field 'publish_title_et'"), R.id.publish_title_et, "field 'publish_title_et'");
        // The field name knifeText differs from the id name, and the error text uses the field
        // name. Taps on this editor also go to onClick.
        view = finder.findRequiredView(source, R.id.publish_content_kt, "field 'knifeText' and method 'onClick'");
        target.knifeText = finder.castView(view, R.id.publish_content_kt, "field 'knifeText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These two are assigned straight from findRequiredView without castView, so their fields
        // are typed as View or a supertype of it.
        target.edit_line = finder.findRequiredView(source, R.id.edit_line, "field 'edit_line'");
        target.edit_chapter_line02 = finder.findRequiredView(source, R.id.edit_chapter_line02, "field 'edit_chapter_line02'");
        // The word count, the save status layout and the save status image are stored without a
        // listener.
        target.publish_content_words_num = finder.castView((View) finder.findRequiredView(source, R.id.publish_content_words_num, "field 'publish_content_words_num'"), R.id.publish_content_words_num, "field 'publish_content_words_num'");
        target.edit_chapter_save_status_layout = finder.castView((View) finder.findRequiredView(source, R.id.edit_chapter_save_status_layout, "field 'edit_chapter_save_status_layout'"), R.id.edit_chapter_save_status_layout, "field 'edit_chapter_save_status_layout'");
        target.edit_chapter_save_status_img = finder.castView((View) finder.findRequiredView(source, R.id.edit_chapter_save_status_img, "field 'edit_chapter_save_status_img'"), R.id.edit_chapter_save_status_img, "field 'edit_chapter_save_status_img'");
        ((View) finder.findRequiredView(source, R.id.edit_cahpter_dot, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // From here on, each button gets only a listener and no field, so unbind does
                    // not touch them and onClick must recognise each of these ids.
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_period, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_exclamation, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_question, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // All these punctuation buttons share the debounce flag, so a tap on a second
                    // button is dropped only if it arrives before the reset posted by the first
                    // has run.
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_colon, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_double_quote, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_comma, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_semicolon, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_to_right, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.edit_chapter_to_left, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // edit_chapter_to_right and edit_chapter_to_left are bound like the
                    // punctuation buttons, with no field.
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
        ((View) finder.findRequiredView(source, R.id.text_softpan, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
                    // text_softpan is the last binding, so a failure on it leaves every earlier
                    // field assigned.
                    @Override public void doClick(View v) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Nulls the fields in the order bind set them. The listeners, which hold the target, stay on
     * the views, and calling bind again overwrites the fields.
     */
    @Override public void unbind(T target) {
        target.rootView = null;
        target.top_tools_layout = null;
        target.bottom_tools_layout = null;
        target.back_text = null;
        target.submit_text = null;
        target.text_undo = null;
        target.text_redo = null;
        target.text_insert_img = null;
        target.text_insert_music = null;
        target.bold_img = null;
        target.italic_img = null;
        target.underline_img = null;
        target.align_left_img = null;
        target.align_center_img = null;
        target.align_right_img = null;
        target.edit_chapter_bottom_tools_layout = null;
        target.edit_setting_dayornight = null;
        target.edit_setting_tools = null;
        target.edit_setting_chapterlist = null;
        target.publish_icon_layout = null;
        target.publish_unselect_icon = null;
        target.publish_icon = null;
        target.publish_icon_delete = null;
        target.publish_content_ll = null;
        target.publish_title_et = null;
        // The editor field is cleared along with the rest; no view is detached or reset.
        target.knifeText = null;
        target.edit_line = null;
        target.edit_chapter_line02 = null;
        target.publish_content_words_num = null;
        target.edit_chapter_save_status_layout = null;
        target.edit_chapter_save_status_img = null;
    }
}
