/*
 * Presents a bottom-anchored, full-width menu for a book-list tab, with manage, create and cancel
 * entries; its arguments say whether the tab shows the user's own lists. Manage opens the
 * list-management screen with the current user id and a title chosen by that flag. Create only
 * posts a CollectionNoOpMsg, which MineBookListFragment answers by showing its create dialog.
 * Every choice, cancel included, then dismisses the menu.
 */
package com.selverio.galaxy.module.main.booklist;

import android.os.Bundle;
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
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.collection.CollectionNoOpMsg;

import org.greenrobot.eventbus.EventBus;

public class BookListMenuDialog extends BaseDialogFragment {
    private static final String argIsMineKey = "ARG_IS_MINE";

    @Bind(R.id.menu_manager_list_tv)
    TextView menuManagerListTv;
    @Bind(R.id.menu_create_list_tv)
    TextView menuCreateListTv;
    @Bind(R.id.menu_cancel_tv)
    TextView menuCancelTv;

    /**
     * Read once in onCreate from the arguments, and false when no arguments were set.
     */
    private boolean isMine;

    @OnClick({R.id.menu_manager_list_tv, R.id.menu_create_list_tv, R.id.menu_cancel_tv})
    public void onClick(View view) {
        // Cancel has no case here and goes straight to the dismiss below.
        switch (view.getId()) {
            case R.id.menu_manager_list_tv:
                String userId = AppPreferences.getInstance(context).getUserId();
                String title = isMine ? "我的书单" : "我收藏的书单";
                IntentRouter.openManagerBookList(context, isMine, userId, title);
                break;
            case R.id.menu_create_list_tv:
                // The menu does not create the list itself; only a registered MineBookListFragment
                // reacts to this message.
                EventBus.getDefault().post(new CollectionNoOpMsg());
                break;
        }

        dismiss();
    }

    /**
     * Instances come from newInstance, so isMine lives in the fragment arguments and survives when
     * the system recreates the dialog.
     */
    public static void showDialog(boolean isMine, FragmentManager fm, String tag) {
        newInstance(isMine).show(fm, tag);
    }

    public static BookListMenuDialog newInstance(boolean isMine) {
        BookListMenuDialog fragment = new BookListMenuDialog();
        Bundle args = new Bundle();
        args.putBoolean(argIsMineKey, isMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isMine = getArguments().getBoolean(argIsMineKey);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_booklist_menu;
    }

    @Override
    public void initViews() {
        // Create is hidden on the favourites menu, so its click case only fires from an own-lists
        // menu.
        menuManagerListTv.setText(isMine ? R.string.bs_booklist_manager_mine_list : R.string.bs_booklist_manager_collected_list);
        UiUtils.setViewVisible(menuCreateListTv, isMine);
    }

    @Override
    public void configureWindow() {
        super.configureWindow();
        // After the base setup, the window gets the screen's pixel width and bottom gravity.
        DisplayMetrics metrics = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = metrics.widthPixels;
        window.setAttributes(params);
    }
}
