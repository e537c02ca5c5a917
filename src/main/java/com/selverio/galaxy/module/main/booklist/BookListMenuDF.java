/*
 * Shows a bottom-anchored, full-width option menu for a book list. Each tap is turned into a
 * numeric option code and posted on the default EventBus as a BookListOptionEvent, and then the
 * dialog closes. The caller passes a flag through newInstance's arguments, and onCreate reads it
 * back. The flag decides whether the edit option is visible, which updateEditVisibility applies as
 * a BaseDialogFragment hook; setupWindow is the hook that sizes the window.
 */
package com.selverio.galaxy.module.main.booklist;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.app.event.BookListOptionEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.UiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 书单options
 */
public class BookListMenuDF extends BaseDialogFragment {

    /**
     * True for lists the user created; it stays false when no arguments were set.
     */
    private boolean isCreate;

    @Bind(R.id.booklist_menu_edit_tv)
    TextView booklist_menu_edit_tv;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_booklist_menu;
    }

    @OnClick({R.id.booklist_menu_view_tv, R.id.booklist_menu_edit_tv, R.id.booklist_menu_share_tv, R.id.ps_option_delete_tv, R.id.ps_option_cancel_tv})
    public void onClick(View view) {
        // The codes are 0 view, 1 edit, 2 share and 3 delete. Any other id, which here means the
        // cancel view, becomes 4, so cancel is also reported to subscribers.
        int op;
        switch (view.getId()) {
            case R.id.booklist_menu_view_tv:
                op = 0;
                break;
            case R.id.booklist_menu_edit_tv:
                op = 1;
                break;
            case R.id.booklist_menu_share_tv:
                op = 2;
                break;
            case R.id.ps_option_delete_tv:
                op = 3;
                break;
            default:
                op = 4;
                break;
        }
        // The event is posted before dismiss, so a main-thread subscriber can still read its own
        // selection state even though this dialog is closing.
        EventBus.getDefault().post(new BookListOptionEvent(op));
        dismiss();
    }

    /**
     * @param create 是否为'我创建的'
     */
    public static void showDialog(boolean create, FragmentManager fm) {
        // The fixed tag means every menu shown this way shares one fragment tag.
        newInstance(create).show(fm, "BookListMenuDF");
    }

    public static BookListMenuDF newInstance(boolean create) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreate, or the edit option stays hidden.
        args.putBoolean("key_book_list_is_create", create);
        BookListMenuDF fragment = new BookListMenuDF();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If there are no arguments, isCreate keeps its default of false.
        if (getArguments() != null) {
            isCreate = getArguments().getBoolean("key_book_list_is_create");
        }
    }

    @Override
    public void updateEditVisibility() {
        // The edit option appears only for lists the user created, because favorited lists cannot
        // be edited from here.
        UiUtils.setViewVisible(booklist_menu_edit_tv, isCreate);
    }

    @Override
    public void setupWindow() {
        super.setupWindow();

        DisplayMetrics outMetrics = DeviceUtil.getDisplayMetrics(getActivity());

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Bottom gravity plus the full screen width turns the dialog into a bottom sheet that
        // spans the display.
        params.gravity = Gravity.BOTTOM;
        params.width = outMetrics.widthPixels;
        window.setAttributes(params);
    }

}
