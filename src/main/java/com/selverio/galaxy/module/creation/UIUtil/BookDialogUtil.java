/*
 * Shows NewAlertDialogFragment dialogs for the book editing screens. showTipDialog builds a
 * one-button dialog whose listener methods are empty, so it only informs, and the three-argument
 * showAlert and showCloseTollDialog pass straight to it. showAuthorizeDialog checks the book's
 * class id against the ids that may charge. It falls back to the tip dialog when the class is
 * absent, and otherwise shows a two-button dialog whose OK opens AccreditActivity01 for that book.
 * The four-argument showAlert, showTollSettingDialog and showAccreditDialog all route to
 * showAuthorizeDialog.
 */
package com.selverio.galaxy.module.creation.UIUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.module.creation.AccreditActivity01;
import com.selverio.galaxy.module.creation.entity.BookEntity;

import java.util.List;

/**
 * Dialogs of the book editing screens: a one-button tip, and the offer to authorise a book to the
 * site (the contract flow from AccreditActivity01) before it may charge.
 */
public class BookDialogUtil {

    private BookDialogUtil() {
    }

    public static void showTipDialog(String title, String message, FragmentManager fm) {
        // Every caller of this method and its aliases shows the dialog under the same tag,
        // tip_dialog; either button only closes it.
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(title, message, "确定",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.WHITE, true, true), new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
            }

            @Override
            public void onCancel() {
            }
        }, fm, "tip_dialog");
    }

    public static void showAlert(String title, String message, FragmentManager fm) {
        showTipDialog(title, message, fm);
    }

    public static void showCloseTollDialog(String title, String message, FragmentManager fm) {
        showTipDialog(title, message, fm);
    }

    /**
     * A book whose class may be authorised is offered the contract flow; any other class cannot
     * charge at all.
     */
    public static void showAuthorizeDialog(final Activity activity, List<String> classIds, final BookEntity book, FragmentManager fm) {
        // BookClassId is turned into a string by concatenation so it can match the string ids in
        // classIds; class 12 is looked up as "12". A null list is treated like a list without the
        // class.
        if (classIds == null || !classIds.contains(book.BookClassId + "")) {
            showTipDialog("重要提示", "当前分类不能进行收费", fm);
            return;
        }
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("重要提示", "当前作品需要对银河官方授权才能进行收费哦~",
                "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.WHITE, 0, 0, true), new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                // Only the book id is handed over, under the extra key ACCREDIT_BOOK_ID; Cancel
                // below does nothing beyond closing the dialog.
                activity.startActivity(new Intent(activity, AccreditActivity01.class).putExtra("ACCREDIT_BOOK_ID", book.BookId));
            }

            @Override
            public void onCancel() {
            }
        }, fm, "authorize_dialog");
    }

    public static void showAlert(Activity activity, List<String> classIds, BookEntity book, FragmentManager fm) {
        showAuthorizeDialog(activity, classIds, book, fm);
    }

    public static void showTollSettingDialog(Activity activity, List<String> classIds, BookEntity book, FragmentManager fm) {
        showAuthorizeDialog(activity, classIds, book, fm);
    }

    public static void showAccreditDialog(Activity activity, List<String> classIds, BookEntity book, FragmentManager fm) {
        showAuthorizeDialog(activity, classIds, book, fm);
    }
}
