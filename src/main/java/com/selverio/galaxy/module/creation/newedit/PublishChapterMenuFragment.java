/*
 * Bottom-anchored dialog offering publish actions for one chapter of a book. newInstance packs the
 * book, the chapter and an edit-mode flag into arguments, onCreate reads them back, and
 * updateMenuVisibility picks the visible entries from book status, chapter count, chapter status
 * and that flag. A click either posts a ChapterActionEvent carrying fromEdit and a numeric action
 * code on the default EventBus or opens another dialog, then dismisses. actionTaken is cleared on
 * resume and set by each handled entry, and a dismissal without it posts code 102.
 */
package com.selverio.galaxy.module.creation.newedit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.event.ChapterActionEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.module.creation.UIUtil.EditAlertDialogFragment;
import com.selverio.galaxy.module.creation.UIUtil.BookDialogUtil;
import com.selverio.galaxy.module.creation.editcontent.PredetermineDialogFragment;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import org.greenrobot.eventbus.EventBus;

public class PublishChapterMenuFragment extends BaseDialogFragment {

    @Bind(R.id.menu_cancle_publish_tv)
    TextView menu_cancle_publish_tv;
    @Bind(R.id.menu_instant_publish_tv)
    TextView menu_instant_publish_tv;
    @Bind(R.id.menu_will_time_publish_tv)
    TextView menu_will_time_publish_tv;
    @Bind(R.id.menu_save_draft_tv)
    TextView menu_save_draft_tv;
    @Bind(R.id.menu_chapter_toll_tv)
    TextView menu_chapter_toll_tv;
    @Bind(R.id.menu_chapter_preview_tv)
    TextView menu_chapter_preview_tv;
    @Bind(R.id.menu_chapter_delete_tv)
    TextView menu_chapter_delete_tv;

    /**
     * Filled from arguments in onCreate or by setBookAndChapter. While either is null,
     * updateMenuVisibility leaves the layout as inflated and onClick ignores every tap, the cancel
     * entry included, so the dialog stays open.
     */
    private BookEntity book;
    private ChapterEntity chapter;
    /**
     * Copied into every posted event. In updateMenuVisibility it swaps the cancel-publish, preview
     * and delete entries for the save-draft entry.
     */
    private boolean fromEdit;

    /**
     * Set by a handled entry before it calls dismiss, and read by onDismiss to decide whether to
     * post the fallback event.
     */
    private boolean actionTaken;

    /**
     * Kept across clicks so showPretimeDialog builds the timed-publish dialog once and reuses it.
     */
    private PredetermineDialogFragment predetermineDialog;

    public static void showMenu(FragmentManager fm, boolean fromEdit, BookEntity book, ChapterEntity chapter, String tag) {
        PublishChapterMenuFragment dialog = PublishChapterMenuFragment.newInstance(fromEdit, book, chapter);
        dialog.show(fm, tag);
    }

    /**
     * Values in the arguments Bundle are restored with the fragment, unlike fields set through
     * setBookAndChapter.
     */
    public static PublishChapterMenuFragment newInstance(boolean fromEdit, BookEntity book, ChapterEntity chapter) {
        PublishChapterMenuFragment fragment = new PublishChapterMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable("BookEntity", book);
        args.putSerializable("ChapterEntity", chapter);
        args.putBoolean("FromEdit", fromEdit);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_chapter_menu;
    }

    /**
     * Runs in two passes. The first sets the instant and timed entries from book and chapter
     * state, and the second applies fromEdit. Later calls win, so the save-draft visibility from
     * the first pass is always replaced. Example: book Status 1, TotalChapters 3, chapter Status
     * 4, fromEdit false gives a visible timed entry with the modify label, save draft shown then
     * hidden, cancel publish hidden and instant publish shown.
     */
    @Override
    public void updateMenuVisibility() {
        if (null == book || null == chapter)
            return;

        // Only a book with nonzero Status and at least one chapter can show the timed entry; the
        // else branch hides it.
        if (book.Status != 0 && book.TotalChapters > 0) {
            if (chapter.Status == 2) {
                menu_instant_publish_tv.setText("");
                menu_will_time_publish_tv.setVisibility(View.GONE);
                menu_save_draft_tv.setVisibility(View.GONE);
            } else if (chapter.Status == 4) {
                menu_instant_publish_tv.setText("");
                menu_will_time_publish_tv.setVisibility(View.VISIBLE);
                menu_will_time_publish_tv.setText("修改定时发布");
                menu_save_draft_tv.setVisibility(View.VISIBLE);
            } else {
                if (chapter.Status == 0) {
                    menu_save_draft_tv.setVisibility(View.VISIBLE);
                } else {
                    menu_save_draft_tv.setVisibility(View.GONE);
                }
                menu_instant_publish_tv.setText("");
                menu_will_time_publish_tv.setVisibility(View.VISIBLE);
                menu_will_time_publish_tv.setText("");
            }
        } else {
            menu_instant_publish_tv.setText("");
            menu_will_time_publish_tv.setVisibility(View.GONE);
        }

        // The toll entry is hidden in every case this method handles.
        menu_chapter_toll_tv.setVisibility(View.GONE);

        // In edit mode the instant entry's visibility is not set here, so it keeps the value from
        // the layout.
        if (fromEdit) {
            menu_cancle_publish_tv.setVisibility(View.GONE);
            menu_chapter_preview_tv.setVisibility(View.GONE);
            menu_chapter_delete_tv.setVisibility(View.GONE);
            menu_save_draft_tv.setVisibility(View.VISIBLE);
        } else {
            menu_cancle_publish_tv.setVisibility(View.VISIBLE);
            menu_chapter_preview_tv.setVisibility(View.VISIBLE);
            menu_chapter_delete_tv.setVisibility(View.VISIBLE);
            menu_save_draft_tv.setVisibility(View.GONE);

            // Only Status 0 or 4 shows instant publish instead of cancel publish. For example,
            // Status 2 shows cancel publish and hides instant publish.
            if (chapter.Status == 0 || chapter.Status == 4) {
                menu_cancle_publish_tv.setVisibility(View.GONE);
                menu_instant_publish_tv.setVisibility(View.VISIBLE);
            } else {
                menu_cancle_publish_tv.setVisibility(View.VISIBLE);
                menu_instant_publish_tv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after any setBookAndChapter call made before it and overwrites those fields whenever
     * arguments exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = (BookEntity) getArguments().getSerializable("BookEntity");
            chapter = (ChapterEntity) getArguments().getSerializable("ChapterEntity");
            fromEdit = getArguments().getBoolean("FromEdit");
        }
    }

    /**
     * Clearing on each resume makes the flag describe only the current showing of the menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        actionTaken = false;
    }

    /**
     * Any dismissal that no entry marked, such as the cancel entry or back, posts code 102 so
     * listeners still learn the menu closed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!actionTaken) {
            EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 102, ""));
        }
    }

    /**
     * Pins the window to the bottom at full screen width in pixels. getDialog() must already
     * exist, so this is only valid after the dialog has been created.
     */
    @Override
    public void configureWindow() {
        super.configureWindow();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = dm.widthPixels;
        window.setAttributes(lp);
    }

    @OnClick({R.id.menu_cancel_tv, R.id.menu_cancle_publish_tv, R.id.menu_instant_publish_tv, R.id.menu_will_time_publish_tv,
            R.id.menu_save_draft_tv, R.id.menu_chapter_toll_tv, R.id.menu_chapter_preview_tv, R.id.menu_chapter_delete_tv})
    public void onClick(View view) {
        // The guard returns without dismissing. Each handled branch sets actionTaken before
        // dismiss so onDismiss sees it and skips code 102.
        if (null == book || null == chapter)
            return;

        switch (view.getId()) {
            case R.id.menu_cancle_publish_tv:
                EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 6, ""));
                actionTaken = true;
                dismiss();
                break;
            case R.id.menu_instant_publish_tv:
                // A book with Status 0 or no chapters cannot publish directly, so an alert is
                // shown instead. Its text uses ActivityPrefix only when ActivityId is non-empty
                // and not "0" and the prefix is non-empty. The alert's cancel callback posts code
                // 2.
                if (book.Status == 0 || book.TotalChapters <= 0) {
                    EditAlertDialogFragment.ButtonListener listener = new EditAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onConfirm() {

                        }

                        @Override
                        public void onCancel() {
                            EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 2, ""));
                        }
                    };
                    EditAlertDialogFragment.EditDialogInfoEntity info = new EditAlertDialogFragment.EditDialogInfoEntity("",
                            new StringBuilder().append("").append((TextUtils.isEmpty(book.ActivityId) || "0".equals(book.ActivityId) || TextUtils.isEmpty(book.ActivityPrefix)) ? "" : book.ActivityPrefix)
                                    .append(book.BookName).append("").toString(),
                            "", "", 1, true, false);
                    EditAlertDialogFragment.showDialog(info, listener, getActivity().getSupportFragmentManager(), "publishAlert");
                } else {
                    // Status 2 posts code 1 with no network check. Any other status posts code 2
                    // only when the network is available; otherwise it shows a toast, posts
                    // nothing and still counts as handled.
                    if (chapter.Status == 2) {
                        EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 1, ""));
                    } else if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 2, ""));
                    } else {
                        ToastUtils.show(getActivity(), "无网络链接请稍后再试");
                    }
                }
                actionTaken = true;
                dismiss();
                break;
            // The timed dialog is shown on the activity's fragment manager, so it stays up after
            // this menu dismisses.
            case R.id.menu_will_time_publish_tv:
                showPretimeDialog();

                actionTaken = true;
                dismiss();
                break;
            case R.id.menu_save_draft_tv:
                EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 3, ""));
                actionTaken = true;
                dismiss();
                break;
            case R.id.menu_chapter_toll_tv:
                // The toll dialog also goes on the activity's fragment manager and outlives this
                // menu.
                BookDialogUtil.showCloseTollDialog("", getString(R.string.closetoll), getActivity().getSupportFragmentManager());
                actionTaken = true;
                dismiss();
                break;
            case R.id.menu_chapter_preview_tv:
                EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 7, ""));
                actionTaken = true;
                dismiss();
                break;
            case R.id.menu_chapter_delete_tv:
                EventBus.getDefault().post(new ChapterActionEvent(fromEdit, 8, ""));
                actionTaken = true;
                dismiss();
                break;
            // Cancel and any unknown id leave actionTaken false, so onDismiss posts code 102.
            case R.id.menu_cancel_tv:
            default:
                dismiss();
                break;
        }
    }

    /**
     * These fields are not written to the arguments, and onCreate replaces them when arguments are
     * present.
     */
    public void setBookAndChapter(BookEntity book, ChapterEntity chapter) {
        this.book = book;
        this.chapter = chapter;
    }

    /**
     * setInfo pushes the current book and chapter on every call, because the dialog instance is
     * reused. Any exception from setInfo or show is logged and swallowed, so this menu still
     * dismisses normally.
     */
    private void showPretimeDialog() {
        if (predetermineDialog == null)
            predetermineDialog = PredetermineDialogFragment.newInstance(fromEdit, "");
        try {
            predetermineDialog.setInfo(fromEdit, book, chapter, "");
            predetermineDialog.show(getActivity().getSupportFragmentManager(), "pretimeAlert");
        } catch (Exception ex) {
            LogUtils.error(ex.toString());
        }
    }
}
